/*
 * Shared key strings and defaults used across the app for intent extras, SharedPreferences entries
 * and fragment positions, plus two mutable statics, uname and userType, that any class can change.
 */
package torrivex.iot.sample.older.activity;

public class ActivityConstants {

    public static final String CONNECTED = "CONNECTEd" ;
    public static final String ConnectionStatusProperty = "connectionStatus";

    public static final String CONNECTION_KEY = "CONNECTION_KEY";

    /**
     * The intent data to hold the whether to enable automatic reconnect or not.
     */
    public static final String AUTO_CONNECT = "AUTO_CONNECT";

    public static final String LOGGING_KEY = "LOGGING_ENABLED";

    public static final String historyProperty = "history";

    public static final String LOGIN_STATUS = "status";

    // Shared Preferences
    public static final String mypreference = "torrivexPref";

    /**
     * Name and Pass are keys inside the mypreference file. AddDeviceFragment reads them to get the
     * account email and password.
     */
    public static final String Name = "nameKey";

    public static final String Pass = "passKey";
    public static String uname = "me";

    /**
     * Passed as the default to the guarded preference reads in AddDeviceFragment.
     */
    public static final String empty = new String() ;
    public static int userType = 0;

    // fragment position
    public static final int FRAGMENT_SCHEDULER1 = 0;
    public static final int FRAGMENT_SCHEDULER2 = 1;
    public static final int FRAGMENT_SCHEDULER3 = 2;
    public static final int FRAGMENT_SCHEDULER4 = 3;
    public static final int FRAGMENT_TIMER = 4;

}
