/*
 * Subscription record joining an account to a chat, holding each both by id and as an object, with
 * creation and modification times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ChatSubscription
{
    @Expose
    public UUID Id;
    @Expose
    public UUID ChatId;
    @Expose
    public UUID AccountId;
    @Expose
    public Chat Chat;
    @Expose
    public Account Account;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
}
