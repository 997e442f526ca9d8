/*
 * Downloads messages, adds or updates each one locally, and then saves the customer data once.
 * getUpdates builds the date sent to the API as the epoch. getLastMessageDate computes the newest
 * Chat.LastMessage among cached chats and returns the epoch when no messages are cached.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;

import java.util.Date;
import java.util.List;

public class MessageSync implements BaseSync {

    public void getUpdates() {
        Date lastMessageDate = new Date(0);
        List<Message> messages = API.message.getMessages(DateTime.format(lastMessageDate, "yyyy-MM-dd'T'HH:mm:ssZ"));
        // A null response leaves local data unchanged and skips the save.
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).addOrUpdate();
            }
            Customer.saveLocal();
        }
    }

    private Date getLastMessageDate() {
        // Counts cached messages across all chats. Zero means there is nothing to compare, so the
        // epoch is kept.
        int numberOfAllCachedMessages = Searchable.getAll(Message.class).size();
        Centipede<Chat> chats = new Centipede<>(Searchable.getAll(Chat.class).values());
        Date date = new Date(0);
        if (numberOfAllCachedMessages > 0) {
            // max picks the chat whose LastMessage is greatest, and the date is then read from
            // that chat.
            date = chats.max(new Centipede.ItemProcessor<Chat, Comparable>() {
                @Override
                public Comparable doIt(Chat chat) {
                    return chat.LastMessage;
                }
            }).LastMessage;
        }
        return date;
    }
}
