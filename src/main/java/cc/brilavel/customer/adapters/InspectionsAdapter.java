/*
 * Renders each inspection as a card with its km and price, a nested list of job-name preview rows,
 * and a click action that opens the inspection's details screen.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.InspectionDetailsActivity_;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class InspectionsAdapter extends ArrayAdapter<Inspection> {
    public InspectionsAdapter(Context context, List<Inspection> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this row's inspection.
        final Inspection inspection = getItem(position);

        View inspectionView = LayoutInflater.from(getContext()).inflate(R.layout.partial_inspection, parent, false);

        ViewMagics.at(inspectionView)
                .setTextFor(R.id.inspectionKm, inspection.getKmToString())
                .setTextFor(R.id.inspection_price, inspection.getPaymentToString());

        inspectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Brilavel.getCurrentContext(), InspectionDetailsActivity_.class);
                // The details screen receives the inspection id as a string under
                // arg_inspectionId.
                intent.putExtra("arg_inspectionId", inspection.Id.toString());

                getContext().startActivity(intent);
            }
        });

        // The preview rows are added to jobPreviewList as child views rather than through an
        // adapter; since the card is freshly inflated on every call, each job name appears once.
        Centipede<String> jobNamesList = inspection.getDescriptionPreviewList();

        LinearLayout jobPreviewContainer = (LinearLayout) inspectionView.findViewById(R.id.jobPreviewList);

        for (String jobName : jobNamesList) {
            // Inflated against parent only for layout parameters, not attached, then added to the
            // container.
            View item = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.partial_inspection_preview, parent, false);

            ViewMagics.at(item).setTextFor(R.id.inspectionItem, jobName);
            jobPreviewContainer.addView(item);
        }

        return inspectionView;
    }
}
