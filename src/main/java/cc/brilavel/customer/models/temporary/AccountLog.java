/*
 * Log entry tying an action string and a creation time to an account, which is held both by id and
 * as an object.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class AccountLog
{
    @Expose
    public UUID Id;
    @Expose
    public UUID AccountId;
    @Expose
    public Account Account;
    @Expose
    public String Action;
    @Expose
    public Date DateCreated;
}
