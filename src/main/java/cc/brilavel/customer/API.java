/*
 * Builds a single Retrofit RestAdapter when the class loads and creates from it static proxies for
 * every service interface, so callers use fields such as API.customer directly. Each request
 * passes through an interceptor that adds the customer token, the dealer id and a random query
 * parameter. A profiler counts requests in flight and feeds the result into a busy flag on the
 * singleton. Each change to that flag is broadcast to Observers registered on getInstance().
 */
package cc.brilavel.customer;

import cc.brilavel.customer.apis.BranchApi;
import cc.brilavel.customer.apis.CustomerApi;
import cc.brilavel.customer.apis.DriverApi;
import cc.brilavel.customer.apis.ExceptionLogApi;
import cc.brilavel.customer.apis.GamificationApi;
import cc.brilavel.customer.apis.InspectionApi;
import cc.brilavel.customer.apis.MailerApi;
import cc.brilavel.customer.apis.MessageApi;
import cc.brilavel.customer.apis.ModelApi;
import cc.brilavel.customer.apis.OccurrenceApi;
import cc.brilavel.customer.apis.OdometerApi;
import cc.brilavel.customer.apis.PeriodicMaintenanceApi;
import cc.brilavel.customer.apis.RefuellingApi;
import cc.brilavel.customer.apis.RoutineLogApi;
import cc.brilavel.customer.apis.ScheduleApi;
import cc.brilavel.customer.apis.ScheduleRequestApi;
import cc.brilavel.customer.apis.VehicleApi;
import cc.brilavel.customer.exceptions.ApiErrorHandler;
import cc.brilavel.customer.models.Customer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Observable;
import java.util.UUID;

import retrofit.Callback;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class API extends Observable {
    private static API instance = null;
    /**
     * Static fields initialize in textual order, so this must stay above the service fields below;
     * declared after them, it would still be null when they call create().
     */
    private static RestAdapter restAdapter = createRestAdapter();

    public static CustomerApi customer = restAdapter.create(CustomerApi.class);
    public static RefuellingApi refuelling = restAdapter.create(RefuellingApi.class);
    public static OdometerApi odometer = restAdapter.create(OdometerApi.class);
    public static OccurrenceApi occurrence = restAdapter.create(OccurrenceApi.class);
    public static MessageApi message = restAdapter.create(MessageApi.class);
    public static RoutineLogApi routineLog = restAdapter.create(RoutineLogApi.class);
    public static ExceptionLogApi exceptionLog = restAdapter.create(ExceptionLogApi.class);
    public static BranchApi branch = restAdapter.create(BranchApi.class);
    public static ModelApi model = restAdapter.create(ModelApi.class);
    public static MailerApi mailer = restAdapter.create(MailerApi.class);
    public static ScheduleApi schedule = restAdapter.create(ScheduleApi.class);
    public static InspectionApi inspection = restAdapter.create(InspectionApi.class);
    public static PeriodicMaintenanceApi periodicMaintenance = restAdapter.create(PeriodicMaintenanceApi.class);
    public static ScheduleRequestApi scheduleRequest = restAdapter.create(ScheduleRequestApi.class);
    public static VehicleApi vehicle = restAdapter.create(VehicleApi.class);
    public static DriverApi driver = restAdapter.create(DriverApi.class);
    public static GamificationApi gamification = restAdapter.create(GamificationApi.class);

    /**
     * Shared callback that ignores both success and failure, for requests whose result no caller
     * needs.
     */
    public static final Callback EMPTY_CALLBACK = new Callback() {
        @Override
        public void success(Object o, Response response) {

        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    private boolean busy = false;
    /**
     * Number of requests currently running; the profiler only changes it while holding the
     * API.class lock.
     */
    private static int calls = 0;

    //singleton
    public static API getInstance() {
        // Created on first use; later calls return the same object.
        if (instance == null) {
            instance = new API();
        }
        return instance;
    }

    public static void setBusy(boolean busy) {
        getInstance().busy = busy;

        // Observable.notifyObservers does nothing unless the changed flag is set, so this step is
        // needed; observers are notified on every call, even when busy keeps its value.
        getInstance().setChanged();
        getInstance().notifyObservers();
    }

    public static boolean isBusy() {
        return getInstance().busy;
    }

    public static RestAdapter createRestAdapter() {
        // The pattern reads and writes the time zone as a numeric offset, for example -0300.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The token is read at each request, so a new login takes effect without
                // rebuilding the adapter.
                request.addHeader("token", Customer.getToken());
                request.addHeader("dealer", Constants.DEALER_ID.toString());
                // A fresh UUID per request makes every request URL differ from the previous one.
                request.addQueryParam("random", UUID.randomUUID().toString());
            }
        };

        return new RestAdapter.Builder()
                .setEndpoint(Constants.API_URL)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(ApiErrorHandler.DEFAULT)
                .setProfiler(new Profiler() {
                    @Override
                    public Object beforeCall() {
                        // Runs before every request and afterCall runs after it, so observers see
                        // busy go true and then false once no call is left running.
                        synchronized (API.class) { API.setBusy(++calls > 0); }
                        return null;
                    }

                    @Override
                    public void afterCall(Profiler.RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
                        // Example: two overlapping calls raise calls to 1 and then 2 (busy true);
                        // the first to end leaves 1 (still true); the second leaves 0 (false).
                        synchronized (API.class) { API.setBusy(--calls > 0); }
                    }
                })
                .build();
    }
}
