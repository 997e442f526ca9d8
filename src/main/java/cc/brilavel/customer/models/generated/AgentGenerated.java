/*
 * Abstract base for an agent belonging to a dealer and a branch, tied by UUID to an account and an
 * agent role. Scalar fields are nullable, while the two collections are created eagerly so they
 * start non-null.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Service;
import cc.brilavel.customer.models.ServiceParticipation;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AgentGenerated {

    @Expose
    @Nullable
    public UUID Id;

    @Expose
    @Nullable
    public UUID DealerId;

    @Expose
    @Nullable
    public UUID BranchId;

    @Expose
    @Nullable
    public UUID AccountId;

    /**
     * Embedded account beside AccountId; the two are set independently and either may be null.
     */
    @Expose
    @Nullable
    public Account Account;

    @Expose
    @Nullable
    public UUID AgentRoleId;

    @Expose
    @Nullable
    public String Email;

    @Expose
    @Nullable
    public Boolean IsActive;

    @Expose
    @Nullable
    public java.util.Date DateCreated;

    @Expose
    @Nullable
    public java.util.Date DateModified;

    @Expose
    public Centipede<Service> Service = new Centipede<Service>();

    @Expose
    public Centipede<ServiceParticipation> ServiceParticipation = new Centipede<ServiceParticipation>();

}
