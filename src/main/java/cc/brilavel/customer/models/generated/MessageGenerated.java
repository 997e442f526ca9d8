/*
 * Holds one chat message: its content, flags, timestamps, a ReadByCustomer date, and the sending
 * account both as AccountId and as a nested Account. ChatId is a key only. The class extends
 * Syncable<Message> and declares Comparable<Message>.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Syncable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

/**
 * compareTo is not implemented here, so concrete subclasses must provide compareTo(Message).
 */
public abstract class MessageGenerated extends Syncable<Message> implements Comparable<Message> {

    @Expose
    @Nullable
    public UUID AccountId;
    @Expose
    @Nullable
    public UUID ChatId;
    @Expose
    @Nullable
    public String Content;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    /**
     * DidSync, HasAttachment, Internal and Quotation are boxed Booleans that can be null, so each
     * needs a null check before it is unboxed in a condition.
     */
    @Expose
    @Nullable
    public Boolean DidSync;
    @Expose
    @Nullable
    public Boolean HasAttachment;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public Boolean Internal;
    @Expose
    @Nullable
    public Boolean Quotation;
    /**
     * ReadByCustomer holds a nullable Date rather than a flag.
     */
    @Expose
    @Nullable
    public Date ReadByCustomer;

    @Expose
    @Nullable
    public Account Account;
}
