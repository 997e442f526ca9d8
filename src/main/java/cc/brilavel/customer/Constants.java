/*
 * Holds the app-wide constants: the GCM sender, location and odometer settings, the API base URL
 * and dealer id, and the keys for the cache, bundle arguments, notifications and app link. API
 * reads API_URL and DEALER_ID for every request, and Brilavel reads Cache.INSTALLATION_ID.
 */
package cc.brilavel.customer;

import cc.brilavel.silvertape.Period;

import java.util.UUID;

public class Constants {

    //GCM
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final int LOCATION_UPDATE_INTERVAL = 10000;
    public static final int LOCATION_FATEST_INTERVAL = 5000;
    public static final int LOCATION_DISPLACEMENT = 10;

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final long ODOMETER_UPDATE_INTERVAL = Period.days(7);
    public static final long ODOMETER_CARD_SPAN = Period.days(20);
    public static final int ODOMETER_UPDATE_DISTANCE = 100;

    /**
     * The system property cc.brilavel.api points the app at another server (the stand-in in stubs/).
     */
    public static final String API_URL = System.getProperty("cc.brilavel.api", "https://api.carservice.example/");

    /**
     * Sent as the dealer header on every request by the interceptor in API.
     */
    public static final UUID DEALER_ID = UUID.fromString("bea60777-5a61-4776-a520-513f3973664f");

    /**
     * Keys under which values are stored in Cache; renaming one makes values stored under the old
     * name unreachable.
     */
    public static class Cache {
        public static final String TOKEN = "cache_customerToken";
        public static final String CUSTOMER = "cache_customerCache";
        public static final String VEHICLE_CURRENT_ODOMETER = "cache_current_odometer_";
        public static final String VEHICLE_ID = "cache_vehicleId";
        public static final String INSTALLATION_ID = "cache_installationId";
        public static final String LAST_ODOMETER_UPDATE = "cache_lastOdometerUpdate";
        public static final String LAST_SCHEDULE_SYNC = "cache_lastScheduleSync";
        public static final String GCM_ID = "cache_registrationId";
        public static final String APP_VERSION = "cache_appVersion";
        public static final String DROID_VERSION = "cache_androidVersion";
        public static final String JOB_SCHEDULER = "cache_jobScheduler";
        public static final String LAST_GAMIFICATION_SYNC = "cache_lastGamificationSync";
        public static final String PAST_GAMIFICATION_SYNC = "cache_pastGamificationSync";
        public static final String INSPECTION_DEFAULT = "cache_inspection_default";
        public static final String CUSTOMER_OLD_TEMPORARY = "cache_old_customer";
        public static final String SYNC_QUEUES = "cache_syncQueues";

    }

    //bundle arguments
    public static class Arguments {
        public static final String CALL_HOME = "arg_callHome";

        public static final String ACTIVE_TAB = "arg_activeTab";

        /**
         * Unlike the other keys here, these four have no arg_ prefix.
         */
        public static final String EMAIL = "email";
        public static final String LOGIN = "login";
        public static final String NAME = "name";
        public static final String PHONE = "phone";

        public static final String INSPECTION_ID = "arg_inspectionId";
        public static final String OCCURRENCE_ID = "arg_occurrenceId";
        public static final String DRIVER_ID = "arg_driverId";
        public static final String MEDIA_PATH = "arg_mediaPath";

    }

    public static class Notification {
        /**
         * The three values are distinct powers of two.
         */
        public static final int APP_VERSION = 1;
        public static final int DRIVER = 2;
        public static final int ROUTINE = 4;
    }

    public static class AppLink {

        public static final String APPLINK_ID = "YOUR_APPLINK_APP_ID";
        public static final UUID FORD_MANUFACTURER_ID = UUID.fromString("6fe273d6-908e-4ffb-af0c-efbb4e45f875");

        /**
         * Cache keys for the app link feature, kept apart from the Cache class above.
         */
        public static final String CACHE_APPLINK = "cache_applink";
        public static final String CACHE_LAST_DATE_ALIGNMENT_BALANCING = "cache_last_aligmentSync";

    }
}
