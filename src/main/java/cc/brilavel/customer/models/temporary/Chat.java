/*
 * Syncable chat whose message list is kept sorted and free of duplicate ids. New messages enter
 * through tryAppendMessage, which then saves the customer locally and, if this chat's screen is
 * showing, redraws it and marks the message read. lastResponse and lastNotReadResponse scan from
 * opposite ends, and readAll stamps unread messages. Server push, delete and parent linking do
 * nothing.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;

import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

public class Chat extends Syncable<Chat>
{
    @Expose
    public UUID Id;
    @Expose
    public UUID DealerId;

    @Remains
    @Expose
    public Centipede<Message> Message = new Centipede<>();

    @Expose
    public Date LastMessage;

    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;

    @Override
    protected void addToParent()
    {

    }

    @Override
    public void pushToServer()
    {

    }

    @Override
    public void deleteOnServer()
    {

    }

    public void tryAppendMessage(Message message)
    {
        // A message whose id the lookup already finds is ignored, so a repeated delivery is not
        // appended twice.
        Message messageToReceiver = Searchable.getById(Message.class, message.Id);
        if (messageToReceiver == null)
        {
            appendMessage(message);
        }
    }

    private void appendMessage(final Message message)
    {
        this.Message.append(message);
        Collections.sort(this.Message);
        // After sorting, entries that share the same Message.Id are removed.
        this.Message.removeDuplicates(new Centipede.ItemProcessor<Message, Comparable>()
        {
            @Override
            public Comparable doIt(Message item)
            {
                return item.Id;
            }
        });
        Customer.updateIndex();
        Customer.saveLocal();

        if (Brilavel.getCurrentContext() instanceof OccurrenceChatActivity_)
        {
            OccurrenceChatActivity_ activity = (OccurrenceChatActivity_) Brilavel.getCurrentContext();
            // Only a screen showing this same chat is refreshed; the new message is then marked
            // read at once.
            if (activity.getChatId().equals(message.ChatId))
            {
                Console.log("Chat screen visible");
                activity.showMessages();
                message.read();
            }
        }
    }

    public Message lastResponse()
    {
        // Scans from the start and returns the first response in list order, or null when there is
        // none.
        for (int i = 0; i < this.Message.size(); i++)
        {
            if (this.Message.get(i).isResponse())
            {
                return this.Message.get(i);
            }
        }
        return null;
    }

    public Message lastNotReadResponse()
    {
        // Scans from the end and returns the last response with no ReadByCustomer stamp, or null.
        for (int i = this.Message.size() - 1; i >= 0; i--)
        {
            if (this.Message.get(i).isResponse() && this.Message.get(i).ReadByCustomer == null)
            {
                return this.Message.get(i);
            }
        }
        return null;
    }

    public void readAll()
    {
        if (!this.Message.isEmpty())
        {
            this.Message.foreach(new Centipede.ItemProcessor<Message, Void>()
            {
                @Override
                public Void doIt(Message item)
                {
                    if (item.ReadByCustomer == null)
                    {
                        item.ReadByCustomer = new Date();
                        try
                        {
                            // Each unread message adds a three-second wait after being stamped, so
                            // readAll blocks its thread, e.g. 4 unread messages take about 12 s.
                            Thread.sleep(3000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    Customer.saveLocal();
                    return null;
                }
            });
        }
    }
}
