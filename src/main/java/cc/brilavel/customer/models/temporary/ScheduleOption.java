/*
 * Serializable record pairing an option's Id and When time with its Schedule, by id and by
 * reference.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ScheduleOption {
    @Expose public UUID Id;
    @Expose public UUID ScheduleId;
    @Expose public Date When;
    @Expose public Schedule Schedule;
}
