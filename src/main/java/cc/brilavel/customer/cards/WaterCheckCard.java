/*
 * Shows the last and next water check dates of the current vehicle and opens WaterDialog on tap.
 * The due date is read once from the vehicle's next WATER_CHECK routine, and priority starts at
 * NORMAL. Building the view calls setStatusIcon, which may lower the priority to LOW, so ordering
 * by Card.compareTo reflects that only after getView.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.View;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.WaterDialog;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;
import cc.brilavel.silvertape.ViewMagics;

import java.util.Date;

public class WaterCheckCard extends Card {

	public WaterCheckCard(Activity context) {
		super(context, null);
		this.dueDate = Vehicle.getCurrent().getNextRoutineDate(RoutineType.WATER_CHECK);
	}

	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_water_check);

		ViewMagics.at(cardView)
			.setTextFor(R.id.lastDate, previousDateString())
			.setTextFor(R.id.nextDate, nextDateString());
		
		setStatusIcon(cardView);
		cardView.setOnClickListener(cardClick);

		return cardView;
	}
	
	private View.OnClickListener cardClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WaterDialog dialog = new WaterDialog();
			dialog.show(context.getFragmentManager(), null);
		}
	};

	private void setStatusIcon(View cardView) {
		// One day of margin decides the status: due in 48 hours gives the green icon and LOW
		// priority, due in 12 hours leaves NORMAL and the default icon.
		if (new Date().getTime() + Period.days(1) < dueDate.getTime()) {
			ViewMagics.at(cardView).setImageFor(R.id.statusIcon, R.drawable.icon_check_green);
			priority = Priorities.LOW;
		}
	}

	private String previousDateString() {
		RoutineLog previousCheck = Vehicle.getCurrent().getLastRoutine(RoutineType.WATER_CHECK);
		// If no water check has been logged, the card_nullDate string replaces the date.
		return (previousCheck == null) ? Brilavel.getCurrentContext().getString(R.string.card_nullDate) : DateTime.pretty(previousCheck.DateCreated);
	}

	private String nextDateString() {
		// Null or same-day due dates read card_todayDate; an overdue time, compared against UTC
		// now, becomes the pretty date truncated at the first card_dateLateRegex match plus
		// card_dateLate; future dates print in full.
		return (dueDate == null || DateTime.getTimeDateOnly(dueDate) == DateTime.getTimeDateOnly())
			? Brilavel.getCurrentContext().getString(R.string.card_todayDate)
			: (dueDate.getTime() < DateTime.UTCNow().getTime()) ? DateTime.pretty(dueDate).split(Brilavel.getCurrentContext().getString(R.string.card_dateLateRegex))[0] + Brilavel.getCurrentContext().getString(R.string.card_dateLate) : DateTime.pretty(dueDate);
	}
	
}
