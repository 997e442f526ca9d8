/*
 * Holds unprocessed customer data as flat strings: name, document, contacts, postcode, plate,
 * chassis, number and vehicle. It also keeps a DealerId key and timestamps, with no nested objects
 * at all.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class RawCustomerGenerated {

    @Expose
    @Nullable
    public String Chassi;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public UUID DealerId;
    @Expose
    @Nullable
    public String Document;
    @Expose
    @Nullable
    public String Email;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public String Landline;
    @Expose
    @Nullable
    public String Mobile;
    @Expose
    @Nullable
    public String Name;
    @Expose
    @Nullable
    public String Number;
    @Expose
    @Nullable
    public String Plate;
    @Expose
    @Nullable
    public String Postcode;
    /**
     * Vehicle is a String here, not a Vehicle object, so it carries text only and links to no
     * vehicle record.
     */
    @Expose
    @Nullable
    public String Vehicle;
}
