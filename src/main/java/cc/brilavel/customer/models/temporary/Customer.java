/*
 * Holds the signed-in customer as a process-wide singleton that is restored from and saved to
 * Cache, together with the session token and the selected vehicle. getInstance loads the cached
 * customer on first use, login stores a new one, and saveLocal writes it back. updateIndex
 * re-indexes the customer graph and notifies observers. logoff runs on the UI thread, clears the
 * cache and the search index, can keep the token, and opens the login screen. The selected vehicle
 * is persisted as an id in Cache; when none resolves, the first driver's vehicle is used.
 */
package cc.brilavel.customer.models.temporary;

import android.app.Activity;
import android.content.Intent;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.activities.LoginActivity;
import cc.brilavel.customer.activities.LoginActivity_;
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
     * The one customer for the session. It is set by addToParent and by getInstance from Cache,
     * and logoff resets it to null.
     */
    private static Customer current = null;
    /**
     * In-memory copy of the session token; null means it has not yet been read from Cache.
     */
    private static String token = null;
    /**
     * saveLocked and saveTrials keep saveLocal from running inside itself: calls that arrive
     * during a save are counted and answered by one extra save afterwards.
     */
    private static boolean saveLocked = false;
    private static int saveTrials = 0;

    @Expose
    public UUID			Id;
    @Expose
    public Individual 	Individual;
    @Expose
    public Boolean 		IsActive;
    @Expose
    public UUID 		AddressId;
    @Expose
    public String 		Email;
    @Expose
    public Date 		Birthday;
    @Expose
    public Date 		DateCreated;
    @Expose
    public Date 		DateModified;
    @Expose
    public String 		OS;
    @Expose
    public String 		Obs;
    @Expose
    public Boolean 		IsCorporate;
    @Expose
    public String 		APNSId;
    @Expose
    public String 		GCMId;
    @Expose
    public Address 		Address;
    @Expose
    public Account 		Account;
    @Expose
    public Dealer 		Dealer;

    @Expose
    public Centipede<CustomerAuthCode>	CustomerAuthCode = new Centipede<>();
    @Expose
    public Centipede<Driver> 			Driver = new Centipede<>();
    @Expose
    public Centipede<DrivingPermission> DrivingPermission = new Centipede<>();

    @Local @Expose
    public Integer currentGameBalance;
    @Local @Expose
    public Integer previousGameBalance;

    private Vehicle currentVehicle;

    public Customer() {
        super();
    }

    public Customer(Individual individual) {
        this();
        this.Individual = individual;
    }

    /**
     * On the first call, resolves the cached vehicle id through the index. If no vehicle results
     * and the customer has drivers, the first driver's vehicle is selected, which also writes its
     * id to Cache and notifies observers.
     */
    public Vehicle getVehicle() {
        if (currentVehicle == null) {
            UUID currentId = null;

            try {
                currentId = Cache.get(Constants.Cache.VEHICLE_ID, UUID.class);
            } catch (CacheLeakedException e) {
                // A failed cache read leaves currentId null.
                e.printStackTrace();
            }

            currentVehicle = getById(Vehicle.class, currentId);
        }

        if (currentVehicle == null && Driver.any()) {
            UUID vehicleId = Driver.get(0).Vehicle.Id;
            setVehicle(vehicleId);
        }

        return currentVehicle;
    }

    /**
     * Looks up the vehicle, persists the id even when the lookup found nothing, then notifies
     * observers of the session customer.
     */
    public void setVehicle(UUID vehicleId) {
        Console.log(Brilavel.getCurrentContext().getString(R.string.console_changingVehicle));

        currentVehicle =  getById(Vehicle.class, vehicleId);

        try {
            Cache.put(Constants.Cache.VEHICLE_ID, vehicleId);
        } catch (IOException | CacheLeakedException e) {
            e.printStackTrace();
        }

        notifyChanges();
    }

    /**
     * Marks the session customer changed and notifies its observers, so current must be set before
     * this is called.
     */
    public static void notifyChanges() {
        current.setChanged();
        current.notifyObservers();
    }

    /**
     * Restores the customer from cache on first call. On a read error, or when nothing is cached,
     * the session is logged off once with the token kept, unless the screen is the login screen.
     */
    public static Customer getInstance() {
        if (current != null) {
            return current;
        }

        try {
            current = Cache.get(Constants.Cache.CUSTOMER, Customer.class);
            updateIndex();
        }
        catch (Exception e) {
            current = null;
        }
        finally {
            if (current == null) {
                // On the login screen no logoff is triggered, so a missing customer is simply
                // returned as null.
                if (!LoginActivity.class.isAssignableFrom(Brilavel.getCurrentContext().getClass())) {
                    logoff(true);
                }
            }
            else {
                updateIndex();
            }
        }

        return current;
    }

    public static void logoff() {
        logoff(false);
    }

    /**
     * Runs on the UI thread. When the current screen is already the login screen, it only logs and
     * stops the sync proxy.
     */
    public static void logoff(final boolean keepToken) {
        Brilavel.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Console.log(Brilavel.getCurrentContext().getString(R.string.console_logoff));
                if(Customer.isFordCustomer()){
                    Brilavel.getInstance().endSyncProxyService();
                }
                if(!LoginActivity.class.isAssignableFrom(Brilavel.getCurrentContext().getClass())) {
                    try {
                        // The token is read before Cache.clear so it can be written back when
                        // keepToken is set.
                        String tokenCache = Cache.get(Constants.Cache.TOKEN, String.class);

                        Cache.clear();
                        Searchable.reset();

                        token = null;
                        current = null;

                        if (keepToken) {
                            Cache.put(Constants.Cache.TOKEN, tokenCache);
                        }

                        // Only an Activity context starts the login screen; other contexts just
                        // get the cleared state.
                        if (Activity.class.isAssignableFrom(Brilavel.getCurrentContext().getClass())) {
                            Brilavel.getCurrentContext().startActivity(new Intent(Brilavel.getCurrentContext(), LoginActivity_.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * True only when a customer is loaded, its dealer's ManufacturerId equals the configured
     * AppLink manufacturer id, and it has at least one driver. The current != null check comes
     * first, so the getInstance calls that follow return the loaded customer.
     */
    public static boolean isFordCustomer() {
        return Brilavel.getInstance() != null
                && current != null
                && Customer.getInstance().Dealer != null
                && Customer.getInstance().Dealer.ManufacturerId != null
                && Customer.getInstance().Dealer.ManufacturerId.equals(Constants.AppLink.FORD_MANUFACTURER_ID)
                &&!Customer.getInstance().Driver.isEmpty();
    }

    /**
     * Takes the value of the first header whose name is exactly "token" (case-sensitive) and
     * persists it. Without such a header, the stored token stays unchanged.
     */
    public static void setToken(Response httpResponse) {
        String hName;

        List<Header> headers = httpResponse.getHeaders();

        for (Header h : headers) {
            hName = h.getName();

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
     * Reads the token from Cache on first use, passing an empty string as the default. A failed
     * read leaves it null, so the next call tries again.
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
     * The order matters: saveLocal and updateIndex both act on current, which addToParent sets
     * when the customer is added.
     */
    public static void login(Customer customer) {
        customer.addOrUpdate();
        saveLocal();
        updateIndex();
    }

    /**
     * Example: if saveLocal is re-entered twice during a save, saveTrials becomes 2; it is then
     * reset and exactly one more save runs. A failed write is logged and the lock is still
     * released.
     */
    public static void saveLocal() {
        if (saveLocked) {
            saveTrials++;
        }
        else {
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

            if (saveTrials > 0) {
                saveTrials = 0;
                saveLocal();
            }
        }
    }

    public static void updateIndex() {
        if (current != null) {
            Customer.current.index();

            if (Customer.current.currentVehicle != null) {
                // Swaps the held vehicle for the instance now in the index, so it is not left
                // pointing at a copy from before re-indexing.
                Customer.current.currentVehicle = getById(Vehicle.class, Customer.current.currentVehicle.Id);
            }

            Customer.getInstance();
            notifyChanges();
        }
    }

    /**
     * Maps each driver to its Vehicle, keeping the driver order.
     */
    public Centipede<Vehicle> getAllVehicles(){
        return this.Driver.map(new Centipede.ItemProcessor<Driver, Vehicle>() {
            @Override
            public Vehicle doIt(Driver driver) {
                return driver.Vehicle;
            }
        });
    }

    /**
     * Called when this customer is added; makes it the session customer.
     */
    @Override
    protected void addToParent() {
        Customer.current = this;
    }

}
