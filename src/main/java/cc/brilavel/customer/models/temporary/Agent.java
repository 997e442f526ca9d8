/*
 * Agent record holding its account both by id and as an object, plus ids for its dealer, branch
 * and role, an active flag and creation and modification times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Agent
{
    @Expose
    public UUID Id;
    @Expose
    public UUID AccountId;
    @Expose
    public String Email;
    @Expose
    public Account Account;
    @Expose
    public UUID DealerId;
    @Expose
    public UUID BranchId;
    @Expose
    public UUID AgentRoleId;
    @Expose
    public Boolean IsActive;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
}
