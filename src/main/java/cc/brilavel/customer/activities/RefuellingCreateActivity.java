/*
 * Lets the user log a refuelling for the current vehicle, checks the form, adds the record to the
 * vehicle's in-memory list and pushes it through SyncManager. Location goes through Google Play
 * services in a fixed order: the client is built in createContent, connected in onStart, and asked
 * for updates in onConnected and onResume. Updates stop in onPause and the client disconnects in
 * onStop. The newest fix is kept in lastLocation and is attached only when the location checkbox
 * is ticked. The odometer field shows only while the chosen date is today, so past-dated entries
 * carry no odometer reading.
 */
package cc.brilavel.customer.activities;

import android.app.DatePickerDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.exceptions.OdometerException;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Fuel;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Mask;
import cc.brilavel.silvertape.MaskedEditText;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity public class RefuellingCreateActivity extends CompactTopActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    RadioGroup fuelRadioGroup;
    RadioButton radioAlcohol, radioGasoline, radioDiesel, radioCng;
    EditText unitPrice, totalPrice, totalKm;
    MaskedEditText date;
    View pickDate;

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation;

    /**
     * Only the date picker sets this. While it is false, saveRefuelling ignores the date field
     * text and stamps the record with the current time.
     */
    boolean customDateSelected = false;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_refuelling_create);

        Fabric.with(this, new Crashlytics());

    }
    @Override protected void createContent() {

        super.createContent();

        // checkPlayServices may show a dialog or finish the activity. The client is built only
        // when services are available, so googleApiClient can stay null, and each later use checks
        // for that.
        if (checkPlayServices()) {

            buildGoogleApiClient();
            createLocationRequest();
        }

    }
    @Override protected void onStart() {

        super.onStart();

        if (googleApiClient != null) {

            googleApiClient.connect();
        }
    }
    @Override protected void onResume() {

        super.onResume();

        // The result is ignored here; the call only shows the error dialog again, or finishes the
        // activity, if services became unavailable while paused.
        checkPlayServices();

        if (googleApiClient != null && googleApiClient.isConnected()) {

            startLocationUpdates();
        }
    }
    @Override protected void onPause() {

        super.onPause();

        stopLocationUpdates();
    }
    @Override protected void onStop() {

        super.onStop();

        if (googleApiClient != null && googleApiClient.isConnected()) {

            googleApiClient.disconnect();
        }
    }
    @Override protected synchronized void renderContent() {

        ViewGroup container = (ViewGroup) findViewById(R.id.refuellingContainer);

        View content = getLayoutInflater().inflate(R.layout.partial_refuelling_form, container, false);

        fuelRadioGroup = (RadioGroup) content.findViewById(R.id.fuelRadioGroup);
        radioAlcohol   = (RadioButton) content.findViewById(R.id.radioAlcohol);
        radioGasoline  = (RadioButton) content.findViewById(R.id.radioGasoline);
        radioDiesel    = (RadioButton) content.findViewById(R.id.radioDiesel);
        radioCng       = (RadioButton) content.findViewById(R.id.radioCng);

        unitPrice  = (EditText) content.findViewById(R.id.unitPrice);
        totalPrice = (EditText) content.findViewById(R.id.totalPrice);
        totalKm    = (EditText) content.findViewById(R.id.totalKm);
        date       = (MaskedEditText) content.findViewById(R.id.date);

        // Prefills today's date in the device time zone. This text is only parsed on save once a
        // date has been picked.
        date.setText(DateTime.formatWithDefaultTimeZone(DateTime.UTCNow(), getString(R.string.refuelling_dateFormat)));

        pickDate = content.findViewById(R.id.pickDate);
        pickDate.setOnClickListener(pickDateOnClick);

        // Clearing the container first stops a repeated render from stacking a second copy of the
        // form.
        container.removeAllViews();
        container.addView(content);

        Mask.currencyMask(unitPrice);
        Mask.currencyMask(totalPrice);

        // Must run after the radio buttons are looked up above, because it changes their
        // visibility and checked state.
        updateFuelRadioGroup();
    }
    @Override public void onBackPressed() {

        Bundle bundle = getIntent().getExtras();

        // The "arg_callHome" extra picks the back target: the main screen when it is true,
        // otherwise the refuelling list.
        if (bundle != null && bundle.getBoolean("arg_callHome")) {

            goToActivity(MainActivity_.class);

        } else {

            goToActivity(RefuellingListActivity_.class);
        }
    }

    @Override public void onConnected(Bundle bundle) {

        if (googleApiClient != null) {

            // Seeds lastLocation so that a save made before the first update can still carry a
            // position.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            startLocationUpdates();
        }
    }
    @Override public void onConnectionSuspended(int cause) {

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }
    @Override public void onConnectionFailed(ConnectionResult result) {

        Console.log(getString(R.string.exception_connectionFailed) + " " + result.getErrorCode());
    }
    @Override public void onLocationChanged(Location location) {

        lastLocation = location;

        Console.log(getString(R.string.console_newLocation) + " " + location.getLatitude() + ", " + location.getLongitude());
    }

    @Click void refuelHistory(){ goToActivity(RefuellingListActivity_.class); }

    @Click void saveRefuelling(){

        // Keeps only digits and commas, then turns commas into dots, so masked text such as "R$
        // 1.234,56" becomes "1234.56" for parseDouble.
        String unitPriceString = unitPrice.getText().toString().replaceAll("[^,0-9]", "").replaceAll(",", ".");
        String totalPriceString = totalPrice.getText().toString().replaceAll("[^,0-9]", "").replaceAll(",", ".");
        // The odometer keeps digits only, so "12.345 km" becomes "12345".
        String kmString = totalKm.getText().toString().replaceAll("[^0-9]", "");
        String dateString = date.getText().toString().replaceAll("[^0-9/]", "");

        // Checks run in this order, and the first one that fails shows its toast and saves
        // nothing.
        if (getSelectedFuel() == null){

            Toaster.show(R.string.refuelling_missingFuelType);

        } else if (unitPriceString.length() == 0){

            Toaster.show(R.string.refuelling_missingUnitPrice);

        } else if (totalPriceString.length() == 0){

            Toaster.show(R.string.refuelling_missingTotalPrice);

        } else if (Double.parseDouble(totalPriceString) <= 0) {

            Toaster.show(R.string.refuelling_zeroTotalPrice);

        } else if (Double.parseDouble(unitPriceString) <= 0){

            Toaster.show(R.string.refuelling_zeroUnitPrice);

        } else if (Double.parseDouble(unitPriceString) > Double.parseDouble(totalPriceString)){

            Toaster.show(R.string.refuelling_UnitLagerTotal);

        } else if (totalKm.getVisibility() == View.VISIBLE && kmString.length() == 0){

            Toaster.show(R.string.refuelling_missingKm);

        } else {

            Double unitPriceValue  = Double.parseDouble(unitPriceString);
            Double totalPriceValue = Double.parseDouble(totalPriceString);
            Date dateValue;

            if (customDateSelected) {

                dateValue = getRefuellingDate(dateString);

            } else {

                dateValue = DateTime.UTCNow();
            }

            // A date whose day compares after today is refused. Comparing by day only lets any
            // time earlier today through.
            if (DateTime.compareDateOnly(dateValue, DateTime.UTCNow()) > 0) {

                Toaster.show(R.string.refuelling_futureDate);

            } else {

                Location location = null;

                // Even when the box is ticked, lastLocation can still be null if no fix has
                // arrived yet.
                if (((CheckBox) findViewById(R.id.checkboxLocation)).isChecked()) {

                    location = lastLocation;
                }

                Integer totalKmValue = null;

                if (totalKm.getVisibility() == View.VISIBLE) {

                    totalKmValue = Integer.parseInt(kmString);
                }

                // Only today's entries update the vehicle odometer. If addOdometer throws, the
                // message is shown and the method returns before anything is created or pushed.
                if (totalKm.getVisibility() == View.VISIBLE && DateTime.compareDateOnly(dateValue, DateTime.UTCNow()) == 0) {

                    try {

                        Vehicle.getCurrent().addOdometer(totalKmValue);

                    } catch (OdometerException e) {

                        Toaster.show(e.getMessage());

                        return;
                    }
                }

                createRefuelling(unitPriceValue, totalPriceValue, totalKmValue, dateValue, location);

                goToActivity(RefuellingListActivity_.class);
            }
        }
    }

    /**
     * Appends a fixed 12:00 and parses the result in the device's default time zone, so a picked
     * day always becomes midday of that local day.
     */
    private Date getRefuellingDate(String dateString) {

        return DateTime.parseDate(dateString + " 12:00", getString(R.string.refuelling_dateTimeFormat), TimeZone.getDefault());
    }
    private void createRefuelling(Double unitPriceValue, Double totalPriceValue, Integer totalKm, Date date, Location location) {

        // getSelectedFuel is read again here; saveRefuelling has already made sure it is not null.
        Refuelling refuelling = new Refuelling(getSelectedFuel(), unitPriceValue, totalPriceValue, totalKm, date, location);

        Vehicle.getCurrent().Refuelling.add(refuelling);

        // Sorting and then reversing leaves the vehicle's list in the reverse of Refuelling's
        // natural ordering.
        Collections.sort(Vehicle.getCurrent().Refuelling);
        Collections.reverse(Vehicle.getCurrent().Refuelling);

        // The record is pushed for sync only after it has been added to the local list.
        SyncManager.push(refuelling);
    }
    private void updateKmInputVisibility(Date date) {

        if (DateTime.compareDateOnly(date, DateTime.UTCNow()) == 0) {

            totalKm.setVisibility(View.VISIBLE);

        } else {

            totalKm.setVisibility(View.GONE);
        }
    }
    /**
     * Maps the checked radio button to a Fuel. When nothing is checked, Android reports -1, which
     * falls to the default case and gives null; saveRefuelling reports that as a missing fuel
     * type.
     */
    private Fuel getSelectedFuel() {

        int selectedFuelId = fuelRadioGroup.getCheckedRadioButtonId();

        Fuel fuel;

        switch (selectedFuelId) {

            case R.id.radioAlcohol:

                fuel = Fuel.ETHANOL;
                break;

            case R.id.radioGasoline:

                fuel = Fuel.GASOLINE;
                break;

            case R.id.radioDiesel:

                fuel = Fuel.DIESEL;
                break;

            case R.id.radioCng:

                fuel = Fuel.CNG;
                break;

            default:

                fuel = null;
                break;
        }

        return fuel;
    }
    private void updateFuelRadioGroup(){

        Console.log(getString(R.string.console_refuellingRadioButtonsUpdate));

        Fuel vehicleFuel = Customer.getInstance().getVehicle().Model.Fuel;

        // A diesel vehicle shows only the diesel button. Every other vehicle shows one button for
        // each flag set in its fuel id.
        if (vehicleFuel.Id == Fuel.DIESEL.Id){

            radioDiesel.setVisibility(View.VISIBLE);

        } else {

            // Fuel ids are bit flags, so flex vehicles show every fuel they accept
            if ((vehicleFuel.Id & Fuel.GASOLINE.Id) == Fuel.GASOLINE.Id){

                radioGasoline.setVisibility(View.VISIBLE);
            }

            if ((vehicleFuel.Id & Fuel.ETHANOL.Id) == Fuel.ETHANOL.Id){

                radioAlcohol.setVisibility(View.VISIBLE);
            }

            if ((vehicleFuel.Id & Fuel.CNG.Id) == Fuel.CNG.Id){

                radioCng.setVisibility(View.VISIBLE);
            }
        }

        // Preselects a button when the vehicle takes a single fuel, so single-fuel users need not
        // tap.
        checkSingleFuel();
    }
    private void checkSingleFuel(){

        // Ids 1, 2, 4 and 8 check the alcohol, gasoline, diesel and CNG buttons. Any other id,
        // such as a combined flag value, leaves nothing checked. This reads Vehicle.getCurrent(),
        // while updateFuelRadioGroup reads the vehicle through Customer.getInstance().
        switch (Vehicle.getCurrent().Model.Fuel.Id){

            case 1:

                radioAlcohol.setChecked(true);
                break;

            case 2:

                radioGasoline.setChecked(true);
                break;

            case 4:

                radioDiesel.setChecked(true);
                break;

            case 8:

                radioCng.setChecked(true);
                break;
        }
    }

    /**
     * Returns true only on SUCCESS. A recoverable error opens the resolution dialog. Any other
     * error shows a toast, logs it and finishes the activity.
     */
    private boolean checkPlayServices() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean available;

        if (resultCode == ConnectionResult.SUCCESS) {

            available = true;

        } else {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                GooglePlayServicesUtil.getErrorDialog(resultCode, this, Constants.PLAY_SERVICES_RESOLUTION_REQUEST).show();

            } else {

                Toaster.show(getString(R.string.playservices_cantConnect));
                Console.log(getString(R.string.console_playServicesCantConnect));

                finish();
            }

            available = false;
        }

        return available;
    }
    /**
     * Builds the client once; later calls keep the existing client and its registered callbacks.
     */
    private synchronized void buildGoogleApiClient() {

        if (googleApiClient == null) {

            googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        }
    }
    /**
     * locationRequest is set alongside the client in createContent, so it is not null whenever the
     * client is not null.
     */
    protected void startLocationUpdates() {

        if (googleApiClient != null) {

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }
    /**
     * Updates are removed only while connected, which makes onPause harmless before a connection
     * exists.
     */
    protected void stopLocationUpdates() {

        if (googleApiClient != null && googleApiClient.isConnected()) {

            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }
    protected void createLocationRequest() {

        locationRequest = new LocationRequest()
                .setInterval(Constants.LOCATION_UPDATE_INTERVAL).setFastestInterval(Constants.LOCATION_FATEST_INTERVAL).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(Constants.LOCATION_DISPLACEMENT);
    }

    private View.OnClickListener pickDateOnClick = new View.OnClickListener() {
        @Override public void onClick(View v) {

            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // DatePickerDialog gives zero-based months, so March arrives as 2 and is
                    // stored as 3.
                    String dateString = DateTime.formatDate(dayOfMonth, monthOfYear + 1, year);
                    date.setText(dateString);

                    // Re-parses the text just written to decide whether the odometer field should
                    // show. It then sets the flag so saveRefuelling reads the picked date.
                    updateKmInputVisibility(getRefuellingDate(dateString));

                    customDateSelected = true;
                }
            };

            // The dialog opens on the current day and uses the app's current context rather than
            // this activity.
            DatePickerDialog dateDialog = new DatePickerDialog(Brilavel.getCurrentContext(), dateSetListener,
                DateTime.getYear(DateTime.UTCNow()), DateTime.getMonth(DateTime.UTCNow()), DateTime.getDay(DateTime.UTCNow()));
            dateDialog.show();
        }
    };
}
