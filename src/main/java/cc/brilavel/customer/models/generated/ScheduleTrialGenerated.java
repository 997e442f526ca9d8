/*
 * Logs one attempt made on a schedule, with a note, an outcome flag and its creation date.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Schedule;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ScheduleTrialGenerated {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public UUID ScheduleId;
    @Expose @Nullable public String Obs;
    /**
     * Success is a boxed Boolean, so null means no outcome was recorded.
     */
    @Expose @Nullable public Boolean Success;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public Schedule Schedule;
}
