/*
 * Pushes to SyncManager each vehicle occurrence that has chat messages but none from anyone other
 * than the current customer, once it is more than two days old. start() walks every driver's
 * vehicle and captures one Calendar for the run. sendOccurrenceNotAnswered then walks each
 * occurrence and its messages. The lastMessage field is scratch state shared between the inner
 * message loop and the age check after it, and it is reset after each occurrence.
 */
package cc.brilavel.customer.services.scheduling.triggers;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Period;

import java.util.Calendar;

public class OccurrenceEnsureJob extends Job {

    private Message lastMessage;
    private Calendar calendar;

    @Override
    public void start() {
        if (Customer.getInstance() != null && !Customer.getInstance().Driver.isEmpty()) {
            // Captured once so every occurrence in this run is measured against the same "now".
            calendar = Calendar.getInstance();
            Customer.getInstance().Driver.foreach(new Centipede.ItemProcessor<Driver, Void>() {
                @Override
                public Void doIt(Driver driver) {
                    if (driver.Vehicle != null && !driver.Vehicle.Occurrence.isEmpty()) {
                        sendOccurrenceNotAnswered(driver.Vehicle.Occurrence);
                    }
                    return null;
                }
            });
        }
    }

    private void sendOccurrenceNotAnswered(Centipede<Occurrence> occurrenceCentipede) {
        occurrenceCentipede.foreach(new Centipede.ItemProcessor<Occurrence, Void>() {
            @Override
            public Void doIt(Occurrence occurrence) {
                // Occurrences with no chat or an empty message list are never pushed here.
                if (occurrence.Chat != null && !occurrence.Chat.Message.isEmpty()) {
                    occurrence.Chat.Message.foreach(new Centipede.ItemProcessor<Message, Void>() {
                        @Override
                        public Void doIt(Message message) {
                            // Only messages whose AccountId differs from the customer's Id count.
                            // After the loop, lastMessage is the last such message in iteration
                            // order, or null if there was none.
                            if (!Customer.getInstance().Id.equals(message.AccountId))
                                lastMessage = message;
                            return null;
                        }
                    });
                    // Example: an occurrence created 3 days ago with only customer messages leaves
                    // lastMessage null, and 3 days is more than 2 days, so it is pushed. At 1 day
                    // old it is not pushed.
                    if (lastMessage == null && calendar.getTimeInMillis() - occurrence.DateCreated.getTime() > Period.days(2)) {
                        SyncManager.push(occurrence);
                    }
                    // Reset so that a message found for one occurrence does not suppress the push
                    // for the next one.
                    lastMessage = null;
                }
                return null;
            }
        });
    }

}
