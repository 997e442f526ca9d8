/*
 * Shows the windshield cleaner layout at NORMAL priority, using a due date taken from the
 * vehicle's next routine date. The openCheckList button and the card body share a single cardClick
 * listener.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.View;

import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;

public class WindshieldCleanerCard extends Card {
	
	public WindshieldCleanerCard(Activity context) {
		super(context, null, Priorities.NORMAL);
		this.dueDate = Vehicle.getCurrent().getNextRoutineDate(RoutineType.CALIBRATION);
	}
	
	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_windshield_cleaner);
		cardView.findViewById(R.id.openCheckList).setOnClickListener(cardClick);
		cardView.setOnClickListener(cardClick);
		return cardView;
	}
	
	private View.OnClickListener cardClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
}
