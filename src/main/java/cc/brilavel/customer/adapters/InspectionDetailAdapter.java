/*
 * Shows inspection job texts as rows of the partial_detail layout, each marked with the same check
 * icon; the rows do nothing when tapped.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

/**
 * One checked row per job of an inspection's full description list.
 */
public class InspectionDetailAdapter extends ArrayAdapter<String> {
    public InspectionDetailAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String job = getItem(position);

        View jobView = LayoutInflater.from(getContext()).inflate(R.layout.partial_detail, parent, false);

        // The icon slot takes the icon_check string resource rather than an image, and the
        // description slot takes the job text unchanged.
        ViewMagics.at(jobView)
                .setTextFor(R.id.icon, getContext().getString(R.string.icon_check))
                .setTextFor(R.id.description, job);

        return jobView;
    }
}
