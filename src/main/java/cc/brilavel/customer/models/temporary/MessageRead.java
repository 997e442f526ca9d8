/*
 * Records that an account read a message, at DateCreated. It links the account and the message
 * both as objects and as UUID ids.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class MessageRead {

    @Expose
    public Account Account;

    @Expose
    public UUID AccountId;

    @Expose
    public Date DateCreated;

    @Expose
    public UUID Id;

    @Expose
    public Message Message;

    @Expose
    public UUID MessageId;

}
