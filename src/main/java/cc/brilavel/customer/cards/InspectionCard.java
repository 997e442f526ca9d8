/*
 * Shows an inspection's title, payment text and a preview list of job names. The card always ranks
 * HIGH and sorts on the epoch date. Tapping the schedule button opens InspectionRequestActivity_,
 * and tapping elsewhere on the card opens InspectionDetailsActivity_. Both listeners pass the
 * inspection id and arg_callHome=true in a Bundle.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.InspectionDetailsActivity_;
import cc.brilavel.customer.activities.InspectionRequestActivity_;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.ViewMagics;

import java.util.Date;

public class InspectionCard extends Card {
	
	/**
	 * Holds the same activity as a Context for the string lookup in getView.
	 */
	private Context context;
	private Inspection inspection;
	
	public InspectionCard(Activity context, Inspection inspection) {
		// The epoch date places this card before any other HIGH card that has a later due date.
		super(context, new Date(0), Priorities.HIGH);
		this.context = context;
		this.inspection = inspection;
	}

	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_inspection);
		
		// When the total equals the inspection_defaultPrice resource parsed as a double, the
		// estimate price is hidden; a resource text that does not parse throws
		// NumberFormatException here.
		if (inspection.TotalPrice.equals(Double.parseDouble(context.getString(R.string.inspection_defaultPrice))))
			ViewMagics.at(cardView).setVisibilityFor(R.id.estimatePrice, View.GONE);
		
		ViewMagics.at(cardView)
			.setTextFor(R.id.title, inspection.getTitleToString())
			.setTextFor(R.id.payment, inspection.getPaymentToString());
		
		Centipede<String> jobNamesList = getInspection().getDescriptionPreviewList();
		LinearLayout jobPreviewContainer = (LinearLayout) cardView.findViewById(R.id.jobPreviewList);
		
		// Adds one partial_inspection_preview row per job name, in list order; an empty list
		// leaves the container empty. Each getView call inflates a fresh card, so rows do not pile
		// up across calls.
		for (String jobName: jobNamesList) {
			View item = Brilavel.getInflater().inflate(R.layout.partial_inspection_preview, null, false); 
			ViewMagics.at(item).setTextFor(R.id.inspectionItem, jobName);
			jobPreviewContainer.addView(item);
		}
		
		// The schedule button handles its own clicks, so tapping it opens the request screen and
		// not the details screen.
		cardView.findViewById(R.id.schedule).setOnClickListener(actionOnClick);
		cardView.setOnClickListener(cardClick);
		
		return cardView;
	}
	
	private View.OnClickListener actionOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("arg_inspectionId", inspection.Id.toString());
			bundle.putBoolean("arg_callHome", true);
			Brilavel.goToActivity(InspectionRequestActivity_.class, bundle);
		}
	};
	
	private View.OnClickListener cardClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("arg_inspectionId", inspection.Id.toString());
			bundle.putBoolean("arg_callHome", true);
			Brilavel.goToActivity(InspectionDetailsActivity_.class, bundle);
		}
	};
	
	public Inspection getInspection() {
		return this.inspection;
	}
	
}
