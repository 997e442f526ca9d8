/*
 * Represents a customer occurrence raised for a vehicle, with its subject, assigned agent, status
 * and discussion Chat. The Syncable base keeps it in sync. addToParent puts it at the front of its
 * vehicle's Occurrence collection. haveNewResponse combines the status and the chat's unread
 * responses to decide whether something new is waiting.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Console;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Occurrence extends Syncable<Occurrence> {

    @Expose
    public Agent Agent;
    
    @Expose
    public UUID AgentId;
    
    @Remains
    @Expose
    public Chat Chat;
    
    @Expose
    public UUID ChatId;
    
    @Expose
    public UUID CustomerId;
    
    @Expose
    public Date DateCreated;
    
    @Expose
    public Date DateModified;
    
    @Expose
    public UUID Id;
    
    @Expose
    public Integer OccurrenceStatusId;
    
    @Expose
    public Boolean ScheduleRequired;
    
    @Expose
    public String Subject;
    
    @Expose
    public UUID VehicleId;


    @Override
    public void pushToServer() {
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = getById(Vehicle.class, VehicleId);
        if (parent != null) {
            // Placed at the front with prepend, whereas Odometer and Refuelling append to their
            // vehicle's collections.
            parent.Occurrence.prepend(this);
        }
    }
    
    public OccurrenceStatus getOccurrenceStatus() {
        // getById takes an int, so a null OccurrenceStatusId throws on unboxing, and any id
        // outside 1 to 6 maps to Cancelled.
        return OccurrenceStatus.getById(OccurrenceStatusId);
    }


    public boolean haveNewResponse() {
        boolean result = false;
        // With no Chat, the method logs the chatNull message and returns false.
        if(Chat == null) {
            Console.log(Brilavel.getCurrentContext().getString(R.string.exception_chatNull));
        } else {
            Message message = Chat.lastNotReadResponse();
            // Solved.Id is 5, so only statuses 1 to 4 can report a new response. Status 3 with an
            // unread response gives true; status 6 or 99 gives false. A null OccurrenceStatusId
            // throws on unboxing.
            if ( OccurrenceStatusId < OccurrenceStatus.Solved.Id && message != null) {
                result = true;
            }
        }

        return result;
    }
}
