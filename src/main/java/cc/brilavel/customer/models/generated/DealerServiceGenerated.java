/*
 * Links a dealer, a branch and a service with a price, as Gson-exposed nullable fields: three UUID
 * keys, each paired with a nested object of the matching type.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Service;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class DealerServiceGenerated {

    @Expose
    @Nullable
    public UUID BranchId;
    @Expose
    @Nullable
    public UUID DealerId;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public UUID Id;
    /**
     * Price is a boxed Double, so an absent price reads as null rather than 0.0, and unboxing it
     * unchecked throws NullPointerException.
     */
    @Expose
    @Nullable
    public Double Price;
    @Expose
    @Nullable
    public UUID ServiceId;

    @Expose
    @Nullable
    public Branch Branch;

    @Expose
    @Nullable
    public Dealer Dealer;

    @Expose
    @Nullable
    public Service Service;
}
