/*
 * Builds one row view per Schedule for a list. Each row shows the scheduled moment as a relative
 * phrase and as a formatted date, then one sub-row per attached ScheduleRequest subject, then the
 * consultant's short name or a fallback text. getView calls getRequestView for each request and
 * appends the result into the row's requests container. Every call inflates a fresh row, so no
 * state is carried between rows.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Schedule;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class SchedulesAdapter extends ArrayAdapter<Schedule> {
    public SchedulesAdapter(Context context, List<Schedule> objects) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default view creation is never used.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Schedule schedule = getItem(position);
        // A new view is inflated on every call and convertView is ignored. Reusing it would keep
        // request rows from an earlier schedule, because the loop below only adds children and
        // never removes them.
        View scheduleView = LayoutInflater.from(getContext()).inflate(R.layout.partial_schedule, parent, false);
        PrettyTime prettyTime = new PrettyTime();

        if (schedule.DateScheduled != null)
            ViewMagics.at(scheduleView).setTextFor(R.id.prettyTime, prettyTime.format(schedule.DateScheduled));
        String formattedDate = DateTime.formatWithTimeZoneGMT3(schedule.DateScheduled,
                Brilavel.getCurrentContext().getString(R.string.shedule_dateTimeMask));
        ViewMagics.at(scheduleView).setTextFor(R.id.datetime, formattedDate);
        LinearLayout requestList = (LinearLayout)scheduleView.findViewById(R.id.requests);
        for (ScheduleRequest scheduleRequest : schedule.ScheduleRequest)
            requestList.addView(getRequestView(scheduleRequest));

        String consultantName;
        // With no Agent, the consultant line shows a localized placeholder instead of a name.
        if (schedule.Agent == null)
            consultantName = Brilavel.getCurrentContext().getString(R.string.schedule_noneConsultant);
        else
            consultantName = schedule.Agent.Account.getShortName();
        View consultantView = scheduleView.findViewById(R.id.consultant);
        ViewMagics.at(consultantView)
                .setTextFor(R.id.icon, Brilavel.getCurrentContext().getString(R.string.icon_person))
                .setTextFor(R.id.description, consultantName);

        return scheduleView;
    }

    public View getRequestView(ScheduleRequest request) {
        Resources res = Brilavel.getCurrentContext().getResources();
        View partialDetailView = LayoutInflater.from(getContext()).inflate(R.layout.partial_detail, null);
        ViewMagics.at(partialDetailView)
                .setTextColorFor(R.id.icon, res.getColor(R.color.gray))
                .setTextFor(R.id.description, request.Subject);
        return partialDetailView;
    }
}
