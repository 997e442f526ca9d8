/*
 * Chat message model that adds a local attachment file to the generated message fields and decides
 * what to send to the server by who wrote the message. When loaded, it adds itself to its parent
 * chat's message list and keeps that list in creation-date order. read() stamps the read time,
 * queues the message with SyncManager and then saves the customer locally.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.MessageGenerated;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.Person;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

public class Message extends MessageGenerated {

    @Local
    @Expose
    public File Attachment;

    public Message() {}

    public Message(UUID chatId, UUID accountId, String content, File attachment) {
        this(chatId, accountId, content, attachment, false, false);
    }

    public Message(UUID chatId, UUID accountId, String content, File attachment, boolean internal, boolean quotation) {
        this();
        this.ChatId = chatId;
        this.AccountId = accountId;
        this.Content = content;
        this.Internal = internal;
        this.Quotation = quotation;
        this.Attachment = attachment;
        // HasAttachment is derived from whether the file is non-null, so hasAttachment() matches
        // the attachment argument.
        this.HasAttachment = (this.Attachment != null);
        autoFill();
    }

    @Override
    public int compareTo(Message another) {
        return this.DateCreated.compareTo(another.DateCreated);
    }

    @Override
    public void pushToServer() {
        // Messages written by the current customer's account are sent in full; any other message
        // only reports the time the customer read it.
        if(this.AccountId.equals(Customer.getInstance().Id)) {
            API.message.send(this);
        } else {
            API.message.logRead(this.Id, this.ReadByCustomer);
        }
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Chat parent = Searchable.getById(Chat.class, this.ChatId);
        if(parent != null) {
            parent.Message.append(this);
            // The whole list is re-sorted after each append through compareTo, so it stays in
            // creation-date order whatever order messages arrive in.
            Collections.sort(parent.Message);
        }
    }

    public boolean isResponse() {
        return !Customer.getInstance().Id.equals(this.AccountId);
    }

    public String getSenderName() {
        return Person.getShortName(this.Account.Name);
    }

    public String messageQuote() {
        // Content longer than 200 characters is cut to its first 200 plus "...", so a
        // 250-character message yields 203 characters inside the quotes.
        String quote = (this.Content.length() > 200) ? this.Content.substring(0, 200) + "..." : this.Content;
        return "\"" + quote + "\"";
    }

    public boolean isNotRead() {
        return this.ReadByCustomer == null;
    }

    public File getAttachment() {
        return this.Attachment;
    }

    public boolean hasAttachment() {
        // A null HasAttachment counts as false rather than failing on unboxing.
        return ((this.HasAttachment != null) && (this.HasAttachment));
    }

    public void read() {
        this.ReadByCustomer = new Date();
        SyncManager.push(this);
        Customer.saveLocal();
    }

}
