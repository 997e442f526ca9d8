/*
 * Vehicle model that attaches itself to the current customer as a new Driver on first add, sends
 * creates and deletes through the vehicle API, and tracks the current odometer reading. The
 * reading lives in CurrentOdometerLocal and in Cache, under a key built from
 * VEHICLE_CURRENT_ODOMETER plus a vehicle id. Reads load it lazily, and writes update both stores
 * and then call Customer.notifyChanges. addOdometer validates a new reading, stores it, prepends
 * it to the Odometer list, saves locally and pushes it, and getEstimatedCurrentOdometer projects
 * today's reading from that list.
 */
package cc.brilavel.customer.models;

import android.content.Intent;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.VehicleMissingActivity_;
import cc.brilavel.customer.exceptions.OdometerException;
import cc.brilavel.customer.models.generated.VehicleGenerated;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.UUID;

public class Vehicle extends VehicleGenerated {

    /**
     * Local keeps this list out of merges in Searchable.addOrUpdate, but because it is exposed and
     * not NotIndexed, its items are still indexed.
     */
    @Expose
    @Local
    public Centipede<Inspection> Inspection = new Centipede<Inspection>();

    /**
     * Local, so a merge leaves the registered vehicle's value unchanged; null means not yet loaded
     * or never cached.
     */
    @Local
    public Integer CurrentOdometerLocal;

    @Override
    public String toString() {
        return Model != null ? Model.ShortName : "";
    }

    @Override
    public void pushToServer() {
        API.vehicle.createOrUpdate(this);
    }

    @Override
    public void deleteOnServer() {
        API.vehicle.delete(Id);
    }


    /**
     * Runs from Searchable.addOrUpdate when no vehicle with this id is registered and no custom
     * callback is given; it wraps this vehicle in a Driver appended to the customer's Driver list.
     */
    @Override
    protected void addToParent() {
        final Customer parent = Customer.getInstance();
        Driver driver = new Driver(this);
        parent.Driver.append(driver);
    }

    /**
     * Returns null when there is no Customer instance.
     */
    public static Vehicle getCurrent() {
        Customer customer = Customer.getInstance();
        return customer != null ? customer.getVehicle() : null;
    }

    public static Vehicle getById(UUID vehicleId){
        return Searchable.getById(Vehicle.class, vehicleId);
    }

    public Branch getBranch() {
        return Branch.getById(Branch.class, BranchId);
    }

    /**
     * With no logged routine of this type the next date is now; otherwise it is built from the
     * millisecond value returned by getNextDueDate.
     */
    public Date getNextRoutineDate(final RoutineType routineType) {
        RoutineLog lastRoutine = getLastRoutine(routineType);
        if (lastRoutine == null)
            return new Date();

        final long nextDate = lastRoutine.getNextDueDate();
        return new Date(nextDate);
    }

    /**
     * Filters only on routine type over what RoutineLog.where yields, then takes the log with the
     * latest DateCreated.
     */
    public RoutineLog getLastRoutine(final RoutineType routineType) {
        return RoutineLog.where(new Centipede.ItemProcessor<RoutineLog, Boolean>() {
            @Override
            public Boolean doIt(RoutineLog object) {

                return object.RoutineTypeId == routineType.Id;
            }
        }).max(new Centipede.ItemProcessor<RoutineLog, Date>() {
            @Override
            public Date doIt(RoutineLog object) {
                return object.DateCreated;
            }
        });
    }

    /**
     * Returns null when max finds no refuelling.
     */
    public Date getLastRefuelingDate() {
        Refuelling lastRefuelling = Refuelling.max(new Centipede.ItemProcessor<Refuelling, Comparable>() {
            @Override
            public Comparable doIt(Refuelling object) {
                return object.DateCreated;
            }
        });

        return lastRefuelling == null ? null : lastRefuelling.DateCreated;
    }

    /**
     * Fills the format resource with the API base address, dealer id, model id and model year, in
     * that order.
     */
    public String getPhotoUrl() {

        return String.format(Brilavel.getCurrentContext().getString(R.string.vehicle_photoUrlFormat),
                "https://api.fleetapp.example/", Constants.DEALER_ID, this.ModelId, this.ModelYear);
    }

    public boolean isOwner() {
        return isOwner(Customer.getInstance().Id);
    }

    /**
     * CustomerId must be set; a null one throws NullPointerException.
     */
    public boolean isOwner(UUID customerId) {
        return this.CustomerId.equals(customerId);
    }

    /**
     * Uses the default inspection set when this vehicle has none, then returns the first
     * inspection whose odometer is in range.
     */
    public Inspection getNearInspection() {
        // the field shadows the class name, so the static call is qualified
        Centipede<Inspection> inspections = Inspection.isEmpty()
                ? cc.brilavel.customer.models.Inspection.getInspectionDefault().getInspections()
                : Inspection;
        return inspections.first(new Centipede.ItemProcessor<Inspection, Boolean>() {
            @Override
            public Boolean doIt(Inspection inspection) {
                return inspection.isOdometerInRange();
            }
        });
    }

    /**
     * Describes the current vehicle, not necessarily this one; if any lookup fails, the result is
     * the empty string.
     */
    public String getMyVehicleToString() {
        String s = "";
        try {
            s = Brilavel.getCurrentContext().getString(R.string.vehicle_my) + " " + getCurrent().Model.Manufacturer.Name;
        } catch (Exception e) {
            return s;
        }
        return s;
    }

    /**
     * Order matters: the driver and this vehicle leave the list and registry before Driver.any()
     * is checked, so removing the last vehicle opens VehicleMissingActivity instead of clearing
     * the selection.
     */
    public void remove() {
        //delete on server
        SyncManager.delete(this);

        //remove local
        Centipede<Driver> drivers = Customer.getInstance().Driver;
        // Only the first driver whose vehicle id matches is removed; the loop stops there.
        for (int i = 0; i < drivers.size(); i++) {
            if (drivers.get(i).Vehicle.Id == this.Id || (this.Id != null && this.Id.equals(drivers.get(i).Vehicle.Id))) {
                drivers.get(i).removeFromIndex();
                drivers.remove(i);
                break;
            }
        }

        removeFromIndex();

        if (Customer.getInstance().Driver.any())
            Customer.getInstance().setVehicle(null);
        else
            Brilavel.getCurrentContext().startActivity(new Intent(Brilavel.getCurrentContext(), VehicleMissingActivity_.class));

    }

    /**
     * Loads from Cache only while the field is null, so a missing cache entry is looked up again
     * on the next call. Id must be set, since the key uses Id.toString().
     */
    public Integer getCurrentOdometer() {
        if (CurrentOdometerLocal == null) {
            try {
                CurrentOdometerLocal = Cache.get(Constants.Cache.VEHICLE_CURRENT_ODOMETER + Id.toString(), Integer.class);
            } catch (CacheLeakedException e) {
                e.printStackTrace();
            }
        }

        return CurrentOdometerLocal;
    }

    /**
     * Always reloads from Cache, replacing any value already in memory, even with null.
     */
    public void recoverCurrentOdometerLocal(){
        try {
            CurrentOdometerLocal = Cache.get(Constants.Cache.VEHICLE_CURRENT_ODOMETER + Id.toString(), Integer.class);
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is set before the cache write, so if Cache.put fails, memory holds the new value
     * while notifyChanges is not called.
     */
    public void saveCurrentOdometer(Integer newValue) {
        try {
            this.CurrentOdometerLocal = newValue;
            Cache.put(Constants.Cache.VEHICLE_CURRENT_ODOMETER + Id.toString(), newValue);
            Customer.notifyChanges();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads any vehicle's cached reading by id string without touching this instance.
     */
    public Integer getCurrentOdometerLocalByIdVehicle(String vehicleId) {
        Integer odometer = null;
        try {
            odometer = Cache.get(Constants.Cache.VEHICLE_CURRENT_ODOMETER + vehicleId, Integer.class);
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
        return odometer;
    }

    public void setCurrentOdometerLocalByIdVehicle(String vehicleId, Integer newValue) {
        try {
            // Sets this vehicle's field only when vehicleId names this vehicle.
            if (vehicleId.equals(String.valueOf(Id)))
                this.CurrentOdometerLocal = newValue;
            // The cache entry is written for whatever vehicle the id names.
            Cache.put(Constants.Cache.VEHICLE_CURRENT_ODOMETER + vehicleId, newValue);
            Customer.notifyChanges();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
    }

    /**
     * addOdometer prepends readings, so the first entry is the newest one it added; the result is
     * null when the list is empty.
     */
    public Date getLastOdometerUpdate() {
        return Odometer.any() ? Odometer.first().DateCreated : null;
    }

    public void addOdometer(int kmInput) throws OdometerException {
        // Checks against this vehicle's reading. Equal values are accepted, and with no
        // reading anything is.
        Integer currentOdometer = getCurrentOdometer();
        // Example: with a reading of 12000, an input of 11999 throws and 12000 is accepted.
        if(currentOdometer != null)
            if(kmInput < currentOdometer)
                throw new OdometerException(Brilavel.getCurrentContext().getString(R.string.vehicle_invalidOdometerValue));

        // Cache and memory are updated first; then the reading goes to the head of the list, the
        // index is updated and the customer saved locally, and only then is the reading pushed.
        saveCurrentOdometer(kmInput);
        Odometer newOdometer = new Odometer(kmInput);
        newOdometer.VehicleId = Id;
        Odometer.prepend(newOdometer);

        Customer.updateIndex();
        Customer.saveLocal();

        SyncManager.push(newOdometer);
    }

    /**
     * Formats with the default locale's number grouping, so 12345 becomes "12,345 km" in an
     * English locale; with no reading, it returns the default resource text.
     */
    public String currentOdometerToString() {

        Integer odometerVehicle = getCurrentOdometer();
        String odometer;
        if (getCurrentOdometer() == null) {
            odometer = Brilavel.getCurrentContext().getString(R.string.vehicle_defaultOdometer);
        } else {
            NumberFormat n = NumberFormat.getNumberInstance();
            odometer = n.format(odometerVehicle) + " km";
        }
        return odometer;
    }

    /**
     * Millisecond spans are divided by Period.days(1) to get days throughout. Example with no
     * cached reading: a vehicle created 10 days ago gives 20 × 10 = 200.
     */
    public int getEstimatedCurrentOdometer() {
        double elapsedMillis;
        // current time expressed as millis from the epoch
        double currentTime = new Date().getTime();

        // default pace is 20 km per day
        double pace = 20;

        double totalTimeElapsed = currentTime - DateCreated.getTime();
        double delta = totalTimeElapsed;
        double km;

        if (getCurrentOdometer() == null) {
            km = pace * delta / Period.days(1);
        } else {

            // Readings are taken as newest first, as addOdometer keeps them: first is the latest
            // and last the oldest.
            switch (Odometer.size()) {
                // Example: cached 15000, created 5 days ago, no readings, gives 15000 + 100.
                case 0:
                    km = pace * delta / Period.days(1);
                    return getCurrentOdometer() + (int) km;
                // With one reading, the default pace runs from that reading's date.
                case 1:
                    delta = currentTime - Odometer.last().DateCreated.getTime();
                    break;
                default:
                    Centipede<Odometer> odometersInLastThreeWeeks = Odometer.where(new Centipede.ItemProcessor<Odometer, Boolean>() {
                        @Override
                        public Boolean doIt(Odometer odometer) {
                            long elapsedSinceRegistry = DateTime.UTCNow().getTime() - odometer.DateCreated.getTime();
                            return elapsedSinceRegistry <= Period.days(21);
                        }
                    });

                    // Recent readings are those at most 21 days old. With none, time counts from
                    // the newest reading; with one, from that reading.
                    switch (odometersInLastThreeWeeks.size()) {
                        case 0:
                            delta = currentTime - Odometer.first().DateCreated.getTime();
                            break;
                        case 1:
                            delta = currentTime - odometersInLastThreeWeeks.first().DateCreated.getTime();
                            break;
                        // Example: newest recent reading 12000 five days ago, oldest 11700 fifteen
                        // days ago, gives a pace of 300 km over 10 days, or 30 km/day, so 30 × 5 =
                        // 150 is added.
                        default:
                            Odometer first = odometersInLastThreeWeeks.first();
                            Odometer last = odometersInLastThreeWeeks.last();

                            km = first.Km - last.Km;
                            delta = first.DateCreated.getTime() - last.DateCreated.getTime();

                            //m = dy / dx
                            pace = km / delta * Period.days(1);
                            delta = currentTime - first.DateCreated.getTime();

                            break;
                    }
            }

            // Truncated to whole km before the check below.
            km = (int) (pace * delta / Period.days(1));

            // Zero or negative results fall back to 20 km per day since DateCreated; this covers
            // equal readings, which give a pace of 0, and estimates under 1 km.
            if (km <= 0) {
                // fallback to 20 km/day
                elapsedMillis = new Date().getTime() - DateCreated.getTime();
                km = 20 * elapsedMillis / Period.days(1);
            }
            return getCurrentOdometer() + (int) km;
        }

        // Reached only when no reading is cached.
        return (int) km;
    }
}
