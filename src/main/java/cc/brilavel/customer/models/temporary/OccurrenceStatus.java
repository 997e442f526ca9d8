/*
 * Defines the occurrence status values: six numbered stages, 1 to 6, plus 99 for cancelled.
 * getById maps an integer to one of the shared constants, and getIcon picks a drawable for an
 * instance's Id. Instances can also be built through the no-argument constructor, which is the
 * only constructor that creates the Occurrence collection.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class OccurrenceStatus {
    
    /**
     * getById returns these same instances, so statuses it produces can be compared by identity
     * with the constants.
     */
    public static final OccurrenceStatus Sent = new OccurrenceStatus(1, "Pendente");
    public static final OccurrenceStatus Processing = new OccurrenceStatus(2, "Em análise");
    public static final OccurrenceStatus ScheduleRequired = new OccurrenceStatus(3, "Requer agendamento");
    public static final OccurrenceStatus Scheduled = new OccurrenceStatus(4, "Agendada");
    public static final OccurrenceStatus Solved = new OccurrenceStatus(5, "Resolvida");
    public static final OccurrenceStatus Complete = new OccurrenceStatus(6, "Encerrada");
    public static final OccurrenceStatus Cancelled = new OccurrenceStatus(99, "Cancelada");

    /**
     * Only this constructor initializes Occurrence; the constants, made with the two-argument
     * constructor, keep it null.
     */
    public OccurrenceStatus() {
        Occurrence = new Centipede<>();
    }
    
    @Expose
    public Centipede<Occurrence> Occurrence;
    
    @Expose
    public Integer Id;
    
    @Expose
    public String Name;

    public int getIcon() {
        // Switching on the Integer Id unboxes it, so a null Id throws. Ids 4 and 5 share the blue
        // icon, and 99 or any unlisted id shows the error icon.
        switch (Id) {
            case 1:
                return R.drawable.status_idle;
            case 2:
            case 3:
                return R.drawable.status_pending;
            case 4:
                return R.drawable.status_blue;
            case 5:
                return R.drawable.status_blue;
            case 6:
                return R.drawable.status_ok;
            default:
                return R.drawable.status_error;

        }
    }

    public static OccurrenceStatus getById(int id) {
        // The default branch returns Cancelled for any unlisted id, such as 0 or 7, not just for
        // 99.
        switch (id) {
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
            default:
                return Cancelled;
        }
    }

    public OccurrenceStatus(Integer id, String name) {
        Id = id;
        Name = name;
    }
    
}
