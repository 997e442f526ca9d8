/*
 * Handles a pushed chat message for an occurrence. The constructor decodes the Bundle through the
 * base class. processMessage then parses the message from the data JSON and appends it to its chat
 * when the chat is known and the message id is new. It finds the occurrence that owns that chat
 * and calls notify. The notification id is a hash of the occurrence id, so messages for one
 * occurrence share a single slot.
 */
package cc.brilavel.customer.services.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.UUID;

public class OccurrenceNotification extends BaseNotification
{
    private Occurrence occurrence;
    private Chat chat;
    private Message message;

    public OccurrenceNotification(Context context, Bundle extras)
    {
        super(context, extras);
        processMessage();
    }

    @Override
    protected Intent getIntent()
    {
        Intent intent = new Intent(Brilavel.getCurrentContext(), OccurrenceChatActivity_.class);
        intent.putExtra(Constants.Arguments.OCCURRENCE_ID, occurrence.Id.toString());
        return intent;
    }

    @Override
    protected int getNotificationId()
    {
        return getNotificationHashId(occurrence.Id);
    }

    private void processMessage()
    {
        // Without data there is no message, occurrence stays null and nothing is posted.
        if (notificationData == null || notificationData.length() == 0)
            return;

        HashMap<UUID, Message> indexedMessages = Searchable.getAll(Message.class);
        HashMap<UUID, Occurrence> indexedOccurrences = Searchable.getAll(Occurrence.class);

        message = new Gson().fromJson(notificationData, Message.class);
        chat = Searchable.getById(Chat.class, message.ChatId);

        // Both indexes are read before tryAppendMessage, so an unknown chat or an already stored
        // message id stops here and a repeated push is not shown twice.
        if (chat != null && !indexedMessages.containsKey(message.Id))
        {
            chat.tryAppendMessage(message);
            Centipede<Occurrence> occurrences = new Centipede<>(indexedOccurrences.values());
            occurrence = occurrences.first(new Centipede.ItemProcessor<Occurrence, Boolean>()
            {
                @Override
                public Boolean doIt(Occurrence object)
                {
                    return object.ChatId.equals(chat.Id);
                }
            });
            notify(message);
        }
    }

    private void notify(final Message message)
    {
        // A chat owned by no stored occurrence posts nothing. While the chat screen is visible,
        // the check runs on the UI thread and posts only if the open chat differs from the
        // message's chat.
        if (occurrence != null)
            if (!OccurrenceChatActivity_.isVisible())
                pushNotification();
            else
                Brilavel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OccurrenceChatActivity_ chatActivity =
                            (OccurrenceChatActivity_)Brilavel.getCurrentContext();

                        // Se o chat que está aberto não é o mesmo da notificação
                        if (!chatActivity.getChatId().equals(message.ChatId))
                            pushNotification();
                    }
                });
    }
}
