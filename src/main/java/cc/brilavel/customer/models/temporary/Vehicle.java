/*
 * Holds a customer's vehicle as a syncable model whose @Expose fields are marked for Gson,
 * together with its child lists of drivers, odometer readings, refuellings, routine logs and
 * schedules. Most odometer methods act on the vehicle returned by getCurrent() rather than on this
 * instance. They keep its km in the CurrentOdometer field and mirror it in Cache under a key built
 * from the vehicle Id. Readings are prepended, so Odometer.first() is the newest entry and last()
 * the oldest, and the validation, the local km fallback and the estimate all rely on that order.
 * Removing a vehicle also drops its driver entry, then either clears the current vehicle or opens
 * the missing-vehicle screen.
 */
package cc.brilavel.customer.models.temporary;

import android.content.Intent;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.VehicleMissingActivity_;
import cc.brilavel.customer.exceptions.OdometerException;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Period;

import com.google.gson.annotations.Expose;

import java.text.NumberFormat;
import java.util.Date;
import java.util.UUID;

public class Vehicle extends Syncable<Vehicle> {
	
	@Expose	public UUID Id;
	@Expose public UUID BranchId;
	@Expose public UUID DealerId;
	@Expose public String Plate;
	@Expose public String Chassi;
	@Expose public UUID ModelId;
	@Expose public UUID CustomerId;
	@Expose public UUID AgentId;
	@Expose public Date DateCreated;
	@Expose public Date DateModified;
	@Expose public Model Model;
	@Expose public Integer ManufacturingYear;
	@Expose public Integer ModelYear;
	@Expose public String Document;
	

	@Local @Expose public Centipede<Inspection> Inspection = new Centipede<Inspection>();
	
	/**
	 * Zero means the km is not known yet, and getCurrentOdometerLocal then looks it up in the
	 * cache or in the odometer history.
	 */
	@Local @Expose public Integer CurrentOdometer = 0;
	
	
	
	
	@Expose public Centipede<Driver> Driver = new Centipede<Driver>();
	@Expose public Centipede<DrivingPermission> DrivingPermission = new Centipede<DrivingPermission>();
	@Expose public Centipede<Occurrence> Occurrence = new Centipede<Occurrence>();
	/**
	 * Kept newest first, because saveOdometer prepends each reading.
	 */
	@Expose public Centipede<Odometer> Odometer = new Centipede<Odometer>();
	@Expose public Centipede<Refuelling> Refuelling = new Centipede<Refuelling>();
	@Expose public Centipede<RoutineLog> RoutineLog = new Centipede<RoutineLog>();
	@Expose public Centipede<Schedule> Schedule = new Centipede<Schedule>();
	@Expose public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<ScheduleRequest>();
	
	@Override protected void addToParent() {
		
	}
	
	@Override public void pushToServer() {
		
	}

	@Override public void deleteOnServer() {
		API.vehicle.delete(this.Id);
	}

	@Override public String toString() {
		// Requires Model to be set; a null Model throws here.
		return Model.ShortName;
	}
	
	
	
	
	public static Vehicle getCurrent() {
		return Customer.getInstance().getVehicle();
	}
	
	public static Vehicle getById(UUID vehicleId) {
		return getById(Vehicle.class, vehicleId);
	}

	public Branch getBranch() {
		return Branch.getById(Branch.class,this.BranchId);
	}
	
	public Date getNextRoutineDate(final RoutineType routineType){
		final RoutineLog lastRoutine = getLastRoutine(routineType);

		Date date;
		// Without a log for this routine type the next routine is due now; otherwise the log's due
		// time, in epoch milliseconds, becomes the date.
		if (lastRoutine == null) {
			date = new Date();

		} else {
			final long nextDate = lastRoutine.getNextDueDate();
			date = new Date(nextDate);
		}
		return date;
	}
	public RoutineLog getLastRoutine(final RoutineType routineType) {
		// Filters the routine logs to the given type, then picks the one with the latest
		// DateCreated.
		final RoutineLog lastRoutine = RoutineLog.where(new Centipede.ItemProcessor<RoutineLog, Boolean>() {
			@Override public Boolean doIt(RoutineLog object) {
				return object.RoutineTypeId == routineType.Id;
			}
		}).max(new Centipede.ItemProcessor<RoutineLog, Date>() {
			@Override public Date doIt(RoutineLog object) {
				return object.DateCreated;
			}
		});
		return lastRoutine;
	}

	public Date getLastRefuelingDate() {
		Refuelling lastRefuelling = Refuelling.max(new Centipede.ItemProcessor<Refuelling, Comparable>() {
			@Override
			public Comparable doIt(Refuelling object) {
				return object.DateCreated;
			}
		});
		// Null when there is no refuelling to report.
		return lastRefuelling == null ? null : lastRefuelling.DateCreated;
	}

	public Odometer getCurrentOdometer() {
		
		// The newest reading, or a placeholder with -1 km when none exist;
		// getEstimatedCurrentOdometer treats any non-positive km as 0.
		return Odometer.any() ? Odometer.first() : new Odometer(-1);
	
	}
	public Date getLastOdometerUpdate() {
		return Odometer.any() ? Odometer.first().DateCreated : null;
	}
	private void saveOdometer(Odometer odometer) throws OdometerException {
		// Rejects a reading below the newest stored one, then stores the accepted one at the front
		// of the list.
		if (!validadeOdometerEntry(odometer))
			throw new OdometerException(Brilavel.getCurrentContext().getString(R.string.vehicle_invalidOdometerValue));
		Odometer.prepend(odometer);
	}
	public void addOdometer(int totalKm) throws OdometerException {
		// Compares against the current vehicle's local km, not this instance's; a lower value is
		// refused before anything changes.
		if(totalKm < getCurrent().getCurrentOdometerLocal()){
			throw new OdometerException(Brilavel.getCurrentContext().getString(R.string.vehicle_invalidOdometerValue));
		}
		// The local km and its cache entry are updated even when no new history entry is added
		// below.
		getCurrent().setCurrentOdometerLocal(totalKm);
    	if(getCurrent().Odometer.isEmpty()){
    		saveOdometer(new Odometer(totalKm));
    	}else{
			// Recovers the newest reading's km by stripping every non-digit from its string form
			// and parsing the rest.
			int oldOdometer = Integer.parseInt(getCurrent().Odometer.first().toString().replaceAll("[^0-9]", ""));
			// A reading less than 100 km above the newest stored one only calls
			// Customer.notifyChanges: with 12000 stored, 12050 adds nothing to the history while
			// 12100 is saved. CurrentOdometer was just set to totalKm, so the second test is false
			// only when totalKm is 0.
			if(totalKm < (oldOdometer + 100) && getCurrent().CurrentOdometer != 0) {
				Customer.getInstance().notifyChanges();
			}else{
    			saveOdometer(new Odometer(totalKm));
    		}
    	}
    }
	
	public boolean validadeOdometerEntry(Odometer current) {
		// An empty history accepts any reading; otherwise the reading must compare at or above the
		// newest one.
		return Odometer.isEmpty() ? true : (current.compareTo(Odometer.first()) >= 0);
	}
	
	public String getPhotoUrl() {
		// Fills the format resource with the API base address, the dealer Id, the model Id and the
		// model year, in that order.
		return String.format(Brilavel.getCurrentContext().getString(R.string.vehicle_photoUrlFormat),
				"https://api.vehicles.example/", Constants.DEALER_ID, ModelId, ModelYear);
	}
	
	public boolean isOwner() {
		return isOwner(Customer.getInstance().Id);
	}
	
	public boolean isOwner(UUID customerId) {
		// Throws if CustomerId is null.
		return CustomerId.equals(customerId);
	}

	public boolean isInspectionNear() { 
		return false;
	}

	public Inspection getNearInspection() {
		// Returns the first inspection whose odometer range check passes.
		return Inspection.first(new Centipede.ItemProcessor<Inspection, Boolean>() {
			@Override
			public Boolean doIt(Inspection inspection) {
				return inspection.isOdometerInRange();
			}
		});
	}
	/**
	 * Retorna a String do Veiculo que será exibido quando o Customer possui Veiculo
	 * 
	 */
	public String getMyVehicleToString() {
		// Any exception while building the text, such as from a missing Model or Manufacturer,
		// leaves the empty string as the result.
		String vehicle = "";
		try {
			vehicle = Brilavel.getCurrentContext().getString(R.string.vehicle_my) + " " + getCurrent().Model.Manufacturer.Name;
		} catch (Exception e){}
		return vehicle;
	}
	
	/**
	 * Seta a Quilometragem(KM) na variável local do Veiculo atual, e no Cache principal.
	 * @param km -> Quilometragem atual que será modificada.
	 */
	public void setCurrentOdometerLocal(Integer km) {
		getCurrent().CurrentOdometer = km;
		try {
			// The cache key is the constant prefix followed by the vehicle Id; a failed write is
			// only logged, and the in-memory value stays set.
			Cache.put(Constants.Cache.VEHICLE_CURRENT_ODOMETER + getCurrent().Id.toString(), getCurrent().CurrentOdometer);
		} catch (Exception e) {
			Console.log(Brilavel.getCurrentContext().getString(R.string.exception_failToSaveOdometerCache));
			e.printStackTrace();
		}
	}
	
	/**
	 * Retorna a quilometragem(KM) do Veiculo atual.
	 * Caso o valor local seja 0, busca no Cache ou, se não houver, no historico de odometros.
	 * 
	 * getCurrentOdometer() -> utilizado para obter odometros do historico de odometros existentes.
	 * getCurrentOdometerLocal() -> utilizado para obter a quilometragem atual Local.
	 */
	public Integer getCurrentOdometerLocal() {
		if(getCurrent().CurrentOdometer == 0) {
			try {
				// A cached value is copied into memory only, while a value parsed from the history
				// goes through setCurrentOdometerLocal and is cached too. A CacheLeakedException
				// leaves the result at 0.
				Integer cachedOdometer = Cache.get(Constants.Cache.VEHICLE_CURRENT_ODOMETER + getCurrent().Id.toString(), Integer.class);
				if(cachedOdometer != null) {
					getCurrent().CurrentOdometer = cachedOdometer;
				} else if (getCurrent().Odometer.isEmpty() == false){
					setCurrentOdometerLocal(Integer.parseInt(getCurrent().Odometer.first().toString().replaceAll("[^0-9]", "")));
				}
			} catch (CacheLeakedException e) {
				e.printStackTrace();
			}
		}
		return getCurrent().CurrentOdometer;
	}
	
	/**
	 * Retorna a String padrão de odometro caso a quilometragem seja 0.
	 * Caso a quilometragem seja um valor diferente de 0, será formatada a String que será mostrada.
	 */
	public String getCurrentOdometerLocalFormat(){
		String v;
		Integer Odometro = getCurrent().getCurrentOdometerLocal();
		// Zero, meaning no km is known, shows the default text; otherwise the km is formatted with
		// the default locale's number grouping.
		if(Odometro == 0){
			v = Brilavel.getCurrentContext().getString(R.string.vehicle_defaultOdometer);
		}else{
			NumberFormat nf = NumberFormat.getNumberInstance();
			v = String.format(Brilavel.getCurrentContext().getString(R.string.vehicle_odometerFormat), nf.format(getCurrent().getCurrentOdometerLocal()));
		}
		return v;
	}
	
	public Integer getEstimatedCurrentOdometer() {
		int initialOdometer, currentOdometer, kmDifference;
		// Starts from the newest reading's km, with the -1 placeholder mapped to 0.
		initialOdometer = getCurrentOdometer().Km > 0 ? getCurrentOdometer().Km : 0;
		long week, startTime, finalTime, now, timeDifference;
		double averageKm;
		week = Period.days(7);
		now = DateTime.UTCNow().getTime();
		// The pace depends on how many readings exist. None gives 200 per week since the vehicle
		// was created, and one gives 200 per week since that reading. Two or more give the
		// observed pace since the newest reading.
		switch (Odometer.size()) {
		case 0:
			timeDifference = now - DateCreated.getTime();
			averageKm = 200.0d;
			break;
		case 1:
			timeDifference = now - Odometer.last().DateCreated.getTime();
			averageKm = 200.0d;
			break;
		default:
			startTime = Odometer.first().DateCreated.getTime();
			finalTime = Odometer.last().DateCreated.getTime();
			kmDifference = Odometer.first().Km - Odometer.last().Km;
			// Newest minus oldest, which is positive when readings are in prepend order. Equal
			// timestamps fall back to 200. The pace is in km per week, counted from the newest.
			timeDifference = startTime - finalTime;
			averageKm = timeDifference > 0d ? ((kmDifference / (double)timeDifference) * week) : 200d;
			timeDifference = now - startTime;
			break;
		}
		// Example: the oldest reading is 9000 km and the newest is 10000 km one week later, and
		// now is two weeks after the newest. averageKm is then 1000, the added distance is 2000
		// and the estimate is 12000.
		currentOdometer = (int)((timeDifference * averageKm) / week);
		return initialOdometer + currentOdometer;
	}
	
	public void remove(){
		Centipede<Driver> drivers = Customer.getInstance().Driver;
    	for (int i = 0; i < drivers.size(); i++) {
    		Driver current = drivers.get(i);
    		// Matches by reference or by equals, so null Ids on both sides still match; only the
    		// first matching driver is removed, from both the index and the list.
    		if(current.Vehicle.Id == this.Id || (current.Vehicle.Id != null && current.Vehicle.Id.equals(this.Id))){
    			current.removeFromIndex();
    			drivers.remove(i);
    			break;
    		}
    	}
    	removeFromIndex();
    	// With drivers left the current vehicle is cleared; with none the app opens the
    	// missing-vehicle screen.
    	if (Customer.getInstance().Driver.any())
			Customer.getInstance().setVehicle(null);
    	else Brilavel.getCurrentContext().startActivity(
    			new Intent(Brilavel.getCurrentContext(),
    					VehicleMissingActivity_.class));
	}
}
