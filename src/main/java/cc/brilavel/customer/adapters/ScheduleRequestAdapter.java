/*
 * Renders schedule requests in recycled rows, each with a coloured type label, the creation time
 * in pretty form, a title and a sync mark. The label text, label colour and title each come from a
 * switch on the request type, so a new type needs a case in all three or it falls to their default
 * branches.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class ScheduleRequestAdapter extends ArrayAdapter<ScheduleRequest> {
    public ScheduleRequestAdapter(Context context, List<ScheduleRequest> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleRequest scheduleRequest = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.partial_requested_schedules, parent, false);
        }

        // The colour passed to setBackgroundFor is the R.color resource id returned by
        // getLabelColor.
        ViewMagics viewMagics = ViewMagics.at(convertView)
                .setTextFor(R.id.requestLabel, getLabel(scheduleRequest))
                .setBackgroundFor(R.id.requestLabel, getLabelColor(scheduleRequest))
                .setTextFor(R.id.prettyTime, DateTime.pretty(scheduleRequest.DateCreated))
                .setTextFor(R.id.title, getTitle(scheduleRequest));

        if (scheduleRequest.LocalOnly) {
            viewMagics.setVisibilityFor(R.id.syncIcon, View.VISIBLE);
        } else {
            // Both branches set visibility so a recycled row never keeps the previous request's
            // sync mark; INVISIBLE keeps the icon's space.
            viewMagics.setVisibilityFor(R.id.syncIcon, View.INVISIBLE);
        }

        return convertView;
    }

    // Request types: 1 = inspection, 2 = periodic maintenance, 4 = occurrence
    public String getLabel(ScheduleRequest scheduleRequest) {
        switch (scheduleRequest.getType()) {
            case ScheduleRequest.Type.INSPECTION:
                return Brilavel.getCurrentContext().getString(R.string.schedule_inspectionLabel);

            case ScheduleRequest.Type.PERIODIC_MAINTENANCE:
                return Brilavel.getCurrentContext().getString(R.string.schedule_maintenanceLabel);

            case ScheduleRequest.Type.OCCURRENCE:
                return Brilavel.getCurrentContext().getString(R.string.schedule_occurrenceLabel);

            default:
                return Brilavel.getCurrentContext().getString(R.string.schedule_undefinedLabel);
        }
    }

    /**
     * Returns a colour resource id, not a colour value; unknown types fall back to R.color.gray.
     */
    public int getLabelColor(ScheduleRequest scheduleRequest) {
        switch (scheduleRequest.getType()) {
            case ScheduleRequest.Type.INSPECTION:
                return R.color.schedule_inspection;

            case ScheduleRequest.Type.PERIODIC_MAINTENANCE:
                return R.color.schedule_periodicMaintenance;

            case ScheduleRequest.Type.OCCURRENCE:
                return R.color.schedule_occurrence;

            default:
                return R.color.gray;
        }
    }

    /**
     * Inspection and occurrence requests take their title from the attached Inspection or
     * Occurrence, which must be non-null for those types; periodic maintenance uses a fixed string
     * and unknown types get schedule_typeNotFound.
     */
    public String getTitle(ScheduleRequest scheduleRequest) {
        switch (scheduleRequest.getType()) {
            case ScheduleRequest.Type.INSPECTION:
                return scheduleRequest.Inspection.getTitleToString();

            case ScheduleRequest.Type.PERIODIC_MAINTENANCE:
                return Brilavel.getCurrentContext().getString(R.string.schedule_newPeriodicMaintanence);

            case ScheduleRequest.Type.OCCURRENCE:
                return scheduleRequest.Occurrence.Subject;

            default:
                return Brilavel.getCurrentContext().getString(R.string.schedule_typeNotFound);
        }
    }
}
