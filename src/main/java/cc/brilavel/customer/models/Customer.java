/*
 * Keeps one logged-in customer for the whole process in the static current, restored lazily from
 * Cache and written back by saveLocal, plus a session token held both in memory and in Cache.
 * Static methods run the session: login merges then saves and reindexes, getInstance loads or
 * forces a logoff, and logoff wipes Cache and state on the UI thread. Instance methods pick the
 * active vehicle from the customer's Driver records, and notifyChanges always signals the shared
 * current object.
 */
package cc.brilavel.customer.models;

import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.BaseActivity;
import cc.brilavel.customer.activities.LoginActivity;
import cc.brilavel.customer.activities.LoginActivity_;
import cc.brilavel.customer.activities.SimpleActivity;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit.client.Header;
import retrofit.client.Response;

public class Customer extends Searchable<Customer> {

	/**
	 * Null until getInstance reads it from Cache or addToParent assigns it; logoff sets it back to
	 * null.
	 */
	private static Customer current = null;
	/**
	 * In-memory copy of the session token; while null, getToken reads Cache again.
	 */
	private static String token = null;

	private static boolean saveLocked = false;
	private static int saveTrials = 0;

	public Customer() {
		CustomerAuthCode = new Centipede<>();
		Driver = new Centipede<>();
		DrivingPermission = new Centipede<>();
	}

	public Customer(Individual individual) {
		this();
		Individual = individual;
	}

	@Expose
	public UUID Id;
	@Expose
	public Date DateCreated;
	@Expose
	public Date DateModified;
	@Expose
	public String Obs;
	@Expose
	public Individual Individual;
	@Expose
	public Centipede<CustomerAuthCode> CustomerAuthCode;
	@Expose
	public Centipede<Driver> Driver;
	@Expose
	public String OS;
	@Expose
	public String GCMId;
	@Expose
	public String APNSId;
	@Expose
	public Centipede<DrivingPermission> DrivingPermission;
	@Expose
	public Date Birthday;
	@Expose
	public String Email;
	@Expose
	public Boolean IsCorporate;
	@Expose
	public Boolean IsActive;
	@Expose
	public Account Account;
	@Expose
	public Address Address;
	@Expose
	public UUID AddressId;
	@Expose
	public Dealer Dealer;

	@Local
	@Expose
	public Integer currentGameBalance;

	@Local
	@Expose
	public Integer previousGameBalance;

	/**
	 * Tries the vehicle id cached by setVehicle first; if that gives nothing and there is at least
	 * one Driver, the first driver's vehicle becomes current and its id is cached. A cache failure
	 * leaves currentId null and the lookup still runs with it.
	 */
	public Vehicle getVehicle() {
		if (currentVehicle == null) {
			UUID currentId = null;
			try {
				currentId = Cache.get(Constants.Cache.VEHICLE_ID, UUID.class);
			} catch (CacheLeakedException e) {
				e.printStackTrace();
			}
			currentVehicle = Vehicle.getById(Vehicle.class, currentId);
		}
		if (currentVehicle == null && Driver.any()) {
			UUID vehicleId = Driver.get(0).Vehicle.Id;
			setVehicle(vehicleId);
		}

		return currentVehicle;
	}

	public void setVehicle(UUID vehicleId) {
		Console.log(Brilavel.getCurrentContext().getString(R.string.console_changingVehicle));

		currentVehicle = Vehicle.getById(Vehicle.class, vehicleId);
		try {
			Cache.put(Constants.Cache.VEHICLE_ID, vehicleId);
		} catch (IOException | CacheLeakedException e) {
			e.printStackTrace();
		}
		notifyChanges();
	}

	private Vehicle currentVehicle;

	/**
	 * Signals the static current, not the receiver, so a call through any Customer reaches
	 * current's observers.
	 */
	public static void notifyChanges() {
		current.setChanged();
		current.notifyObservers();
	}

	public static Customer getInstance() {
		if (current == null) {
			try {
				current = Cache.get(Constants.Cache.CUSTOMER, Customer.class);
				updateIndex();
			} catch (Exception e) { current = null; }

			// With nothing cached, any screen other than the login one triggers logoff(true);
			// logoff runs later on the UI thread, so this call still returns null.
			if (current == null) {
				Class currContextClass = Brilavel.getCurrentContext().getClass();
				if (!LoginActivity.class.isAssignableFrom(currContextClass))
					logoff(true);
			} else {
				updateIndex();
			}
		}

		return current;
	}

	public static void logoff() { logoff(false);  }

	public static void logoff(final boolean keepToken) {
		Brilavel.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Console.log(Brilavel.getCurrentContext().getString(R.string.console_logoff));

				// Checked before current is cleared below, since isFordCustomer returns false once
				// current is null.
				if (isFordCustomer())
					Brilavel.getInstance().endSyncProxyService();

				if (Brilavel.getCurrentContext() instanceof BaseActivity
						|| Brilavel.getCurrentContext() instanceof SimpleActivity) {
					try {
						// The token is read before Cache.clear erases it, so keepToken can write
						// it back afterwards.
						String tokenCache = Cache.get(Constants.Cache.TOKEN, String.class);
						Cache.clear();
						Searchable.reset();
						token = null;
						current = null;
						if (keepToken)
							Cache.put(Constants.Cache.TOKEN, tokenCache);
						Brilavel.getCurrentContext().startActivity(new Intent(Brilavel.getCurrentContext(), LoginActivity_.class));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	public Centipede<Vehicle> getAllVehicles() {
		return Driver.map(new Centipede.ItemProcessor<Driver, Vehicle>() {
			@Override
			public Vehicle doIt(Driver driver) {
				return driver.Vehicle;
			}
		});
	}

	/**
	 * current is tested before getInstance so that, with no customer loaded, this returns false
	 * instead of loading from Cache or logging off; it also needs a dealer whose ManufacturerId
	 * equals the constant and a non-empty Driver list.
	 */
	public static boolean isFordCustomer() {
		return	Brilavel.getInstance() != null
				&& current != null &&
				getInstance().Dealer != null &&
				getInstance().Dealer.ManufacturerId != null &&
				getInstance().Dealer.ManufacturerId.equals(Constants.AppLink.FORD_MANUFACTURER_ID) &&
				!getInstance().Driver.isEmpty();
	}

	/**
	 * Stores the value of the first header named exactly "token" in memory and Cache; with no such
	 * header the token is left as it was.
	 */
	public static void setToken(Response httpResponse) {
		List<Header> headers = httpResponse.getHeaders();
		for (Header h : headers) {
			String hName = h.getName();
			if (hName != null && hName.equals("token")) {
				token = h.getValue();
				try {
					Cache.put(Constants.Cache.TOKEN, token);
				} catch (IOException | CacheLeakedException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	public static void setToken(String token) {
		Customer.token = token;

		try {
			Cache.put(Constants.Cache.TOKEN, token);
		} catch (IOException | CacheLeakedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cache miss yields the "" default, which is non-null and so stops further cache reads; a
	 * CacheLeakedException leaves token null and the next call retries.
	 */
	public static String getToken() {
		if (token == null) {
			try {
				token = Cache.get(Constants.Cache.TOKEN, String.class, "");
			} catch (CacheLeakedException e) {
				e.printStackTrace();
			}
		}

		return token;
	}

	/**
	 * saveLocal and updateIndex work on current, not on the argument. A customer already loaded
	 * keeps its Driver list, which the vehicle sync keeps.
	 */
	public static void login(Customer customer) {
		customer.addOrUpdate("Driver");
		saveLocal();
		updateIndex();
	}

	// Calls made while a save is running are counted and collapsed into one more save afterwards.
	public static void saveLocal() {
		if (saveLocked) {
			saveTrials++;
			return;
		}
		saveLocked = true;
		Console.log(Brilavel.getCurrentContext().getString(R.string.console_savingCacheBegin));
		try {
			Cache.put(Constants.Cache.CUSTOMER, current);
		} catch (Exception e) {
			Console.log(Brilavel.getCurrentContext().getString(R.string.console_savingCacheFailure));
			e.printStackTrace();			
		}
		Console.log(Brilavel.getCurrentContext().getString(R.string.console_savingCacheEnd));
		saveLocked = false;
		// Example: two calls during the write raise saveTrials to 2; it is reset to 0 and one
		// further save runs.
		if (saveTrials > 0) {
			saveTrials = 0;
			saveLocal();
		}
	}


	/**
	 * Rebuilds current's index, then re-fetches currentVehicle by Id so it refers to the object
	 * held after reindexing; the getInstance call returns at once because current is set.
	 */
	public static void updateIndex() {
		if (current == null) return;
		current.index();
        if(current.currentVehicle != null)
			current.currentVehicle = Searchable.getById(Vehicle.class, current.currentVehicle.Id);

		getInstance();
		notifyChanges();
	}

	@Override
	protected void addToParent() {
		current = this;
	}
}
