/*
 * Builds one list row per department time group: the group's label on top and, below it, one row
 * per opening period, sorted and rendered through OpeningHourAdapter into a plain LinearLayout.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import cc.brilavel.customer.models.DepartmentTimeGroup;
import cc.brilavel.customer.models.DepartmentTimeGroupPeriod;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.ViewMagics;

import java.util.Collections;
import java.util.List;

public class DepartmentTimeGroupAdapter extends ArrayAdapter<DepartmentTimeGroup> {
    public DepartmentTimeGroupAdapter(Context context, List<DepartmentTimeGroup> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentTimeGroup departmentTimeGroup = getItem(position);

        // A fresh layout is inflated on every call and convertView is ignored, so the period rows
        // added below never pile up on a reused view.
        View timeGroupView = LayoutInflater.from(getContext()).inflate(R.layout.partial_time_group, parent, false);

        ViewMagics.at(timeGroupView).setTextFor(R.id.departmentTitle, departmentTimeGroup.Label);

        Centipede<DepartmentTimeGroupPeriod> openingHoursList = departmentTimeGroup.DepartmentTimeGroupPeriod;
        // Sorts the group's own period list in place, by the periods' natural ordering, before it
        // is handed to OpeningHourAdapter.
        Collections.sort(openingHoursList);

        LinearLayout linearLayout = (LinearLayout) timeGroupView.findViewById(R.id.openingHoursListView);
        OpeningHourAdapter openingHourAdapter = new OpeningHourAdapter(getContext(), openingHoursList);

        for (int i = 0; i < openingHourAdapter.getCount(); i++) {
            linearLayout.addView(openingHourAdapter.getView(i, null, linearLayout));
        }

        return timeGroupView;
    }
}
