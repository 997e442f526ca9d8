/*
 * Records that an account has read a message, keeping both the account and the message as UUID
 * keys and as nested objects, along with a creation date.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Message;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class MessageReadGenerated {

    @Expose
    @Nullable
    public UUID AccountId;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public UUID MessageId;

    @Expose
    @Nullable
    public Account Account;

    @Expose
    @Nullable
    public Message Message;
}
