/*
 * Shows a list of plain strings, one partial_inspection_preview row each, with the text in
 * inspectionItem.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.models.Inspection;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class InspectionPreviewAdapter extends ArrayAdapter<String> {
    public InspectionPreviewAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
    }

    /**
     * Builds the rows from the inspection's description preview list, so the inspection must not
     * be null.
     */
    public InspectionPreviewAdapter(Context context, Inspection inspection) {
        super(context, 0, inspection.getDescriptionPreviewList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String job = getItem(position);

        // A new row is inflated each call; convertView is not reused.
        View jobView = LayoutInflater.from(getContext()).inflate(R.layout.partial_inspection_preview, parent, false);

        ViewMagics.at(jobView)
                .setTextFor(R.id.inspectionItem, job);

        return jobView;
    }
}
