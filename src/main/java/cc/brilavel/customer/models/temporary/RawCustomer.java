/*
 * Holds flat customer data: name, document, contacts, postcode and number, plus the vehicle's
 * plate, chassis and description as plain strings. It is linked to a dealer only by DealerId.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class RawCustomer {

    @Expose
    public String Chassi;

    @Expose
    public Date DateCreated;

    @Expose
    public Date DateModified;

    @Expose
    public UUID DealerId;

    @Expose
    public String Document;

    @Expose
    public String Email;

    @Expose
    public UUID Id;

    @Expose
    public String Landline;

    @Expose
    public String Mobile;

    @Expose
    public String Name;

    @Expose
    public String Number;

    @Expose
    public String Plate;

    @Expose
    public String Postcode;

    @Expose
    public String Vehicle;

}
