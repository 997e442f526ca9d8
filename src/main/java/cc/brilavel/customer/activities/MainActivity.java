/*
 * Shows the main routines screen as a list of cards built from the current vehicle and customer,
 * and reacts to notification extras in the launching intent. onCreate passes the layout to the
 * superclass and creates a JobScheduler, printing its IO or cache errors instead of failing. The
 * superclass calls createContent, which tracks the screen view and then builds the cards. Each
 * onResume checks the intent for pending-vehicle and odometer notification keys, switches to that
 * vehicle if the customer owns it, and for the odometer key opens an update dialog.
 */
package cc.brilavel.customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.dialogs.OdometerUpdateDialog;
import cc.brilavel.customer.adapters.CardsAdapter;
import cc.brilavel.customer.cards.AlignmentAndBalancingCheckCard;
import cc.brilavel.customer.cards.CalibrationCard;
import cc.brilavel.customer.cards.Card;
import cc.brilavel.customer.cards.GameBalanceCard;
import cc.brilavel.customer.cards.InspectionCard;
import cc.brilavel.customer.cards.OccurrenceCard;
import cc.brilavel.customer.cards.OdometerUpdateCard;
import cc.brilavel.customer.cards.OilCheckCard;
import cc.brilavel.customer.cards.WaterCheckCard;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.notification.NotificationOdometer;
import cc.brilavel.customer.services.notification.NotificationPendencyVehicle;
import cc.brilavel.customer.services.scheduling.JobScheduler;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MainActivity extends ExpandedTopActivity {

	@ViewById ListView routinesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_main);
		Fabric.with(this, new Crashlytics());

		try {
			new JobScheduler();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CacheLeakedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void createContent() {
		track();
		renderContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		receivedBundleNotification(NotificationPendencyVehicle.KEY);
		receivedBundleNotification(NotificationOdometer.KEY);
	}
	@Override
	public synchronized void renderContent() {
		Centipede<Card> cards = new Centipede<Card>();
		cards.append(new CalibrationCard(this));
		cards.append(new OilCheckCard(this));
		cards.append(new WaterCheckCard(this));
		// The alignment and balancing card appears only when the customer check at the start of
		// the condition passes and the current vehicle has at least one odometer entry.
		if (Customer.isFordCustomer() && Vehicle.getCurrent().Odometer.any()) {
			cards.append(new AlignmentAndBalancingCheckCard(this));
		}

		Centipede<Occurrence> occurrences = Vehicle.getCurrent().Occurrence;
		if (!occurrences.isEmpty()) {
			for (int i = 0; i < occurrences.size(); i++) {
				// Only occurrences with a response the user has not yet seen get a card, one card
				// per occurrence.
				if (occurrences.get(i).haveNewResponse())
					cards.append(new OccurrenceCard(this, occurrences.get(i)));
			}
		}

		Date lastUpdate = Vehicle.getCurrent().getLastOdometerUpdate();
		// The odometer card shows when no update is recorded or the last one is older than
		// ODOMETER_CARD_SPAN: with an update at time T, the card returns once the UTC now passes T
		// plus the span.
		if (lastUpdate != null && DateTime.UTCNow().getTime() > lastUpdate.getTime() + Constants.ODOMETER_CARD_SPAN) {
			cards.append(new OdometerUpdateCard(this));
		} else if (lastUpdate == null) {
			cards.append(new OdometerUpdateCard(this));
		}
		Inspection nearInspection = Vehicle.getCurrent().getNearInspection();
		if(nearInspection != null){
			cards.append(new InspectionCard(this, nearInspection));
		}

		if (Customer.getInstance().currentGameBalance != null) {
			cards.append(new GameBalanceCard(this));
		}

		// The adapter receives the cards in the order they were appended, so that order is the
		// order on screen.
		CardsAdapter cardsAdapter = new CardsAdapter(this, cards);
		routinesList.setAdapter(cardsAdapter);
	}
	
	@Override
	public void onBackPressed() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	/* Private methods */
	private void track() {
		Tracker tracker = Brilavel.getTracker();
		tracker.setScreenName("Rotinas");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Handles one notification key: its extra holds a vehicle UUID string, and a malformed string
	 * makes UUID.fromString throw.
	 */
	private void receivedBundleNotification(String notificationKey) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String vehicleIdString = extras.getString(notificationKey);
			if (vehicleIdString != null) {
				// Taken once, so a later resume does not act on the notification again.
				getIntent().removeExtra(notificationKey);
				final UUID vehicleId = UUID.fromString(vehicleIdString);
				boolean containsVehicle = Customer.getInstance().getAllVehicles().contains(
						new Centipede.ItemProcessor<Vehicle, Boolean>() {
							@Override
							public Boolean doIt(Vehicle value) {
								return value.Id.equals(vehicleId);
							}
						}
				);

				// A vehicle the customer does not own is ignored, even though its extra has
				// already been removed.
				if (containsVehicle) {
					Customer.getInstance().setVehicle(vehicleId);
					Customer.notifyChanges();
					// Only the odometer notification opens a dialog, seeded with the now-current
					// vehicle's estimated odometer, because setVehicle above has just switched to
					// it.
					if (notificationKey.equals(NotificationOdometer.KEY)) {
						OdometerUpdateDialog dialog = new OdometerUpdateDialog(
								Vehicle.getCurrent().getEstimatedCurrentOdometer()
						);
						dialog.show(getFragmentManager(), "odometer");
					}
				}
			}
		}
	}
}
