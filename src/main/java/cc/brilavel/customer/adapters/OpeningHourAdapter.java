/*
 * Renders each opening period as one partial_opening_hour row with the weekday text and the
 * formatted opening hours. DepartmentTimeGroupAdapter also calls getView directly to fill a
 * LinearLayout, passing null as convertView.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.models.DepartmentTimeGroupPeriod;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class OpeningHourAdapter extends ArrayAdapter<DepartmentTimeGroupPeriod> {
    public OpeningHourAdapter(Context context, List<DepartmentTimeGroupPeriod> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentTimeGroupPeriod period = getItem(position);

        // Inflates a new row every call, so a null convertView needs no special handling.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.partial_opening_hour, parent, false);

        ViewMagics.at(content)
                .setTextFor(R.id.departmentOpeningDays, period.Weekdays)
                .setTextFor(R.id.departmentOpenHours, period.openingHoursToString());

        return content;
    }
}
