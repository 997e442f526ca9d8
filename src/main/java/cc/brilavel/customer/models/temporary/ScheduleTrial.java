/*
 * Serializable record tied to a schedule by ScheduleId and by reference, holding a note, a
 * creation date and a Success flag.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ScheduleTrial {
    @Expose public UUID Id;
    @Expose public UUID ScheduleId;
    @Expose public String Obs;
    @Expose public Date DateCreated;
    @Expose public Boolean Success;
    @Expose public Schedule Schedule;
}
