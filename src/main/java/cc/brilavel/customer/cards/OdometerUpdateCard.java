/*
 * Prompts for an odometer update and shows the vehicle's estimated current reading, formatted with
 * the default locale's digit grouping. Tapping opens OdometerUpdateDialog, pre-filled with an
 * estimate read again at click time. The card always ranks HIGH.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.View;

import cc.brilavel.customer.activities.dialogs.OdometerUpdateDialog;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.OdometerSync;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Period;
import cc.brilavel.silvertape.ViewMagics;

import java.text.NumberFormat;
import java.util.Date;

public class OdometerUpdateCard extends Card {
	
	private long span = Period.days(14);
	private Date lastDate;
	
	public OdometerUpdateCard(Activity activity) {
		super(activity, null, Priorities.HIGH);
		this.lastDate = OdometerSync.getLastUpdateDate();
		// The due date is fourteen days after the last recorded update: an update at time T gives
		// T + Period.days(14).
		this.dueDate = new Date(lastDate.getTime() + span);
	}
	
	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_odometer_update);
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		Integer suggestedKm = Vehicle.getCurrent().getEstimatedCurrentOdometer();
		ViewMagics.at(cardView).setTextFor(R.id.suggestedKm, numberFormat.format(suggestedKm));
		
		cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OdometerUpdateDialog dialog = new OdometerUpdateDialog(Vehicle.getCurrent().getEstimatedCurrentOdometer());
				dialog.show(context.getFragmentManager(), null);
			}
		});
		
		return cardView;
	}
	
}
