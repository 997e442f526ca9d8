/*
 * Occurrence model tied to a chat. New occurrences start in the Sent status, are pushed with a
 * create-or-update call, and are prepended to their vehicle's occurrence list. The status is
 * stored as a numeric id, and getOccurrenceStatus maps it back to a shared OccurrenceStatus
 * instance.
 */
package cc.brilavel.customer.models;

import android.support.annotation.Nullable;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.OccurrenceGenerated;

import com.google.gson.annotations.Expose;

public class Occurrence extends OccurrenceGenerated {

    @Expose
    @Nullable
    public OccurrenceStatus OccurrenceStatus;

    @Expose
    public Integer OccurrenceStatusId;

    public Occurrence() {

    }

    public Occurrence(Chat chat, String subject, boolean scheduleRequired) {
        this();
        autoFill();
        // These assignments come after autoFill, so they override any value it set for these
        // fields.
        this.OccurrenceStatusId = OccurrenceStatus.Sent.Id;
        this.Chat = chat;
        // chat must be non-null because its Id is read here.
        this.ChatId = chat.Id;
        this.Subject = subject;
        this.ScheduleRequired = scheduleRequired;
    }

    @Override
    public void pushToServer() {
        API.occurrence.createOrUpdate(this);
    }

    @Override
    public void deleteOnServer() {

    }

    @Override
    protected void addToParent() {
        Vehicle parent = Searchable.getById(Vehicle.class, this.VehicleId);
        if(parent != null) {
            parent.Occurrence.prepend(this);
        }
    }

    public OccurrenceStatus getOccurrenceStatus() {
        // No status id counts as Sent, the status every occurrence starts with.
        return OccurrenceStatus.getById(this.OccurrenceStatusId == null ? OccurrenceStatus.Sent.Id : this.OccurrenceStatusId);
    }

    public boolean haveNewResponse() {
        if(this.Chat == null || this.OccurrenceStatusId == null) {
            return false;
        }
        Message message = this.Chat.lastNotReadResponse();
        // A response counts as new only while the status id is below Solved's 5, that is Sent,
        // Processing, ScheduleRequired or Scheduled. Solved, Complete and Cancelled (99) never
        // report one.
        return ((this.OccurrenceStatusId < OccurrenceStatus.Solved.Id) && (message != null));
    }

    public boolean isLocalOnly() {
        return this.LocalOnly;
    }

    public void setLocalOnly(boolean value) {
        this.LocalOnly = value;
    }

}
