/*
 * Fixed set of occurrence statuses, each pairing a numeric id with a localized display name. The
 * seven shared instances are built when the class first loads and read their names from the
 * current context, so that context must exist before any status is touched. getById maps a stored
 * id back to one of these instances, and getIconColor chooses a color resource by id.
 */
package cc.brilavel.customer.models;

import android.content.Context;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;

import com.google.gson.annotations.Expose;

public class OccurrenceStatus {

    /**
     * Names are resolved once, at class load, so they stay in whatever language was active then.
     */
    public static final OccurrenceStatus Sent               = new OccurrenceStatus(1, Brilavel.getCurrentContext().getString(R.string.status_sent));
    public static final OccurrenceStatus Processing         = new OccurrenceStatus(2, Brilavel.getCurrentContext().getString(R.string.status_processing));
    public static final OccurrenceStatus ScheduleRequired   = new OccurrenceStatus(3, Brilavel.getCurrentContext().getString(R.string.status_scheduleRequired));
    public static final OccurrenceStatus Scheduled          = new OccurrenceStatus(4, Brilavel.getCurrentContext().getString(R.string.status_scheduled));
    public static final OccurrenceStatus Solved             = new OccurrenceStatus(5, Brilavel.getCurrentContext().getString(R.string.status_solved));
    public static final OccurrenceStatus Complete           = new OccurrenceStatus(6, Brilavel.getCurrentContext().getString(R.string.status_complete));
    public static final OccurrenceStatus Cancelled          = new OccurrenceStatus(99, Brilavel.getCurrentContext().getString(R.string.status_cancelled));

    @Expose
    public Integer Id;
    @Expose
    public String Name;

    public int getIconColor() {
        Context context = Brilavel.getCurrentContext();
        // The -1 start value is replaced in every branch, including default.
        int color = -1;
        // Switching on the Integer unboxes it, so a null Id throws. Ids 2 and 3 share the pending
        // color, ids 4 and 5 share the resolved color, and 99 or any unknown id gets the error
        // color.
        switch(this.Id) {
            case 1:
                color =  context.getResources().getColor(R.color.occurrence_idle);
                break;
            case 2:
            case 3:
                color =  context.getResources().getColor(R.color.occurrence_pending);
                break;
            case 4:
            case 5:
                color =  context.getResources().getColor(R.color.occurrence_resolved);
                break;
            case 6:
                color =  context.getResources().getColor(R.color.occurrence_ok);
                break;
            default:
                color =  context.getResources().getColor(R.color.occurrence_error);
                break;
        }
        return color;
    }

    public static OccurrenceStatus getById(int id) {
        // Any id outside 1 to 6 falls through to Cancelled, so an unknown id such as 7 is read as
        // Cancelled rather than raising an error.
        switch(id) {
            case 1:
                return Sent;
            case 2:
                return Processing;
            case 3:
                return ScheduleRequired;
            case 4:
                return Scheduled;
            case 5:
                return Solved;
            case 6:
                return Complete;
            case 99:
            default:
                return Cancelled;
        }
    }

    public OccurrenceStatus(Integer id, String name) {
        this.Id = id;
        this.Name = name;
    }

    public String getName() {
        return this.Name;
    }

}
