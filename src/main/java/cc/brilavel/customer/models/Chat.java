/*
 * Chat model whose messages arrive through tryAppendMessage. That method skips ids already
 * indexed, sorts the list, drops duplicate ids, reindexes and saves the customer locally, then
 * refreshes the chat screen if it shows this chat. lastResponse and lastNotReadResponse scan the
 * list from opposite ends. readAll marks unread messages as read and pushes each one separately.
 * Chats themselves are never pushed to or deleted on the server from here.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.customer.models.generated.ChatGenerated;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;

import java.util.Collections;
import java.util.Date;

public class Chat extends ChatGenerated {

    @Override
    protected void addToParent() {
        // Never appended to a parent.
    }

    public void tryAppendMessage(Message newMessage) {
        // The lookup uses the global index, so a message already indexed under any chat is
        // skipped.
        Message repeatedMessage = Searchable.getById(Message.class, newMessage.Id);
        if (repeatedMessage == null) {
            this.appendMessage(newMessage);
        }
    }

    private void appendMessage(Message newMessage) {
        Message.append(newMessage);
        // Sorting uses Message's natural order, and duplicates are then matched by Id.
        Collections.sort(this.Message);
        this.Message.removeDuplicates(new Centipede.ItemProcessor<Message, Comparable>() {
            @Override
            public Comparable doIt(Message object) {
                return object.Id;
            }
        });

        // The index is updated before saving, so later getById lookups find the new message.
        Customer.updateIndex();

        Customer.saveLocal();

        if (Brilavel.getCurrentContext() instanceof OccurrenceChatActivity_) {
            OccurrenceChatActivity_ activity_ = (OccurrenceChatActivity_) Brilavel.getCurrentContext();
            // The list is redrawn and the message marked read only when the visible chat activity
            // shows this message's chat.
            if (activity_.getChatId().equals(newMessage.ChatId)) {
                Console.log("Chat screen visible");
                activity_.showMessages();
                newMessage.read();
            }
        }
    }


    public Message lastResponse() {
        // Scans from index 0 and returns the first response found, or null when there is none.
        for (int i = 0; i < this.Message.size(); i++) {
            if (this.Message.get(i).isResponse()) {
                return this.Message.get(i);
            }
        }
        return null;
    }

    public Message lastNotReadResponse() {
        // Scans from the end and returns the response nearest the end that has no ReadByCustomer
        // date.
        for (int i = this.Message.size() - 1; i >= 0; i--) {
            if (this.Message.get(i).isResponse() && this.Message.get(i).ReadByCustomer == null) {
                return this.Message.get(i);
            }
        }
        return null;
    }

    public void readAll() {
        if (!this.Message.isEmpty()) {
            this.Message.foreach(new Centipede.ItemProcessor<Message, Void>() {
                @Override
                public Void doIt(Message message) {
                    // Each unread message gets the current time as its read date and is pushed on
                    // its own, followed by a 3-second sleep. Four unread messages therefore block
                    // the calling thread for about 12 seconds, and the local save runs for every
                    // message, read or not.
                    if (null == message.ReadByCustomer) {
                        message.ReadByCustomer = new Date();
                        SyncManager.push(message);

                        // Aguarda entre os envios de leitura
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Customer.saveLocal();
                    return null;
                }
            });
        }
    }

    @Override
    public void pushToServer() {
        //Never pushed to the server.
    }

    @Override
    public void deleteOnServer() {
        //Never deleted on the server.
    }


}
