/*
 * Represents one chat message that the Syncable base keeps in sync. Messages are ordered by
 * DateCreated; addToParent attaches each message to its Chat by ChatId and re-sorts that chat's
 * list. read() stamps ReadByCustomer and saves locally. pushToServer then reports that read time,
 * but only for messages the current customer did not write.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.API;
import cc.brilavel.silvertape.Person;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

public class Message extends Syncable<Message> implements Comparable<Message> {

    @Expose
    public Account Account;
    
    @Expose
    public UUID AccountId;
    
    @Expose
    public UUID ChatId;
    
    @Expose
    public String Content;
    
    @Expose
    public Date DateCreated;
    
    @Expose
    public Date DateModified;
    
    @Expose
    public UUID Id;
    
    @Expose
    public Boolean Internal;
    
    @Expose
    public Boolean Quotation;
    
    @Expose
    public Date ReadByCustomer;

    @Local
    @Expose
    public File Attachment;

    @Expose
    public Boolean HasAttachment;

    public Message() {
    }

    /**
     * Marks the message as carrying a local file; HasAttachment is set to true together with
     * Attachment.
     */
    public Message(File attachment) {
        this();
        Attachment = attachment;
        HasAttachment = true;
    }

    @Override
    public int compareTo(Message another) {
        // A null DateCreated on either side throws a NullPointerException.
        return DateCreated.compareTo(another.DateCreated);
    }

    @Override
    public void pushToServer() {
        // Only messages from other accounts report a read time; the customer's own messages send
        // nothing. A null AccountId throws here.
        if (!AccountId.equals(Customer.getInstance().Id)) {
            API.message.logRead(Id, ReadByCustomer);
        }
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        // If no Chat with ChatId is found, the message is left unattached. Sorting after the
        // append keeps the chat's list in DateCreated order.
        Chat parent = getById(Chat.class, ChatId);
        if (parent != null) {
            parent.Message.append(this);
            Collections.sort(parent.Message);
        }
    }
    
    public boolean isResponse() {
        // The call runs on the customer's Id, so a null AccountId gives true, not an exception.
        return !Customer.getInstance().Id.equals(AccountId);
    }


    public String getSenderName() {
        return Person.getShortName(Account.Name);
    }

    public String messageQuote() {
        // Content of 250 characters becomes its first 200 plus "..."; content of exactly 200 is
        // kept whole. The result is then wrapped in double quotes.
        String quote = (Content.length() > 200) ? Content.substring(0, 200) + "..." : Content;
        return "\"" + quote + "\"";
    }

    public boolean isNotRead() {
        return ReadByCustomer == null;
    }

    public File getAttachment() {
        return Attachment;
    }

    public boolean hasAttachment() {
        // A null HasAttachment counts as false.
        return (HasAttachment != null && HasAttachment);
    }

    public void read() {
        // Sets the value that isNotRead checks and pushToServer sends, then saves the customer
        // data locally.
        ReadByCustomer = new Date();
        Customer.saveLocal();
    }
}
