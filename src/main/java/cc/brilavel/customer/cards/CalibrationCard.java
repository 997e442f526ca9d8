/*
 * Shows the last and next calibration dates of the current vehicle and opens CalibrationDialog on
 * tap. The due date is read once in the constructor from the vehicle's next CALIBRATION routine,
 * and priority starts at NORMAL. getView fills both date labels and then calls setStatus, which
 * may lower the priority to LOW, so sorting with Card.compareTo only sees that change after
 * getView has run.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.View;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.CalibrationDialog;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.RoutineType;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;
import cc.brilavel.silvertape.ViewMagics;

import java.util.Date;

public class CalibrationCard extends Card {

	public CalibrationCard(Activity context) {
		super(context, null);
		this.dueDate = Vehicle.getCurrent().getNextRoutineDate(RoutineType.CALIBRATION);
	}

	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_calibration);

		ViewMagics.at(cardView)
			.setTextFor(R.id.lastDate, previousDateString())
			.setTextFor(R.id.nextDate, nextDateString());
		
		setStatus(cardView);
		cardView.setOnClickListener(cardClick);

		return cardView;
	}
	
	private View.OnClickListener cardClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CalibrationDialog dialog = new CalibrationDialog();
			dialog.show(context.getFragmentManager(), null);
		}
	};

	/**
	 * Green check and LOW priority apply only when the due date is more than one day ahead: due in
	 * 36 hours passes, due in 20 hours keeps NORMAL and the layout's default icon.
	 */
	private void setStatus(View cardView) {
		if (new Date().getTime() + Period.days(1) < dueDate.getTime()) {
			ViewMagics.at(cardView).setImageFor(R.id.statusIcon, R.drawable.icon_check_green);
			this.setPriority(Priorities.LOW);
		}
	}

	private String previousDateString() {
		RoutineLog previousCheck = Vehicle.getCurrent().getLastRoutine(RoutineType.CALIBRATION);
		// With no calibration logged yet the card_nullDate string is shown instead of a date.
		return (previousCheck == null) ? Brilavel.getCurrentContext().getString(R.string.card_nullDate) : DateTime.pretty(previousCheck.DateCreated);
	}

	private String nextDateString() {
		// Three outcomes: a null due date or one on today's calendar day gives card_todayDate; a
		// due time already past the current UTC time gives the pretty date cut at the first
		// card_dateLateRegex match, followed by card_dateLate; any later date gives the full
		// pretty date.
		return (dueDate == null || DateTime.getTimeDateOnly(dueDate) == DateTime.getTimeDateOnly())
			? Brilavel.getCurrentContext().getString(R.string.card_todayDate)
			: (dueDate.getTime() < DateTime.UTCNow().getTime()) ? DateTime.pretty(dueDate).split(Brilavel.getCurrentContext().getString(R.string.card_dateLateRegex))[0] + Brilavel.getCurrentContext().getString(R.string.card_dateLate) : DateTime.pretty(dueDate);
	}
	
}
