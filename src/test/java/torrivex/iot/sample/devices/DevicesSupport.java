package torrivex.iot.sample.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.internal.Connections;

/** Shared set-up of the device-list tests: a logged-in user, and the clean-up after them. */
final class DevicesSupport {

    static final String EMAIL = "owner@example.com";

    private DevicesSupport() {
    }

    /**
     * The state a login leaves (login_screen's preferences), on a fresh app state (ControlScreens.freshApp).
     */
    static void loggedIn(Application context, int userType) throws Exception {
        ControlScreens.freshApp();
        Connections.getInstance(context);
        ActivityConstants.userType = userType;
        context.getSharedPreferences(ActivityConstants.mypreference, Context.MODE_PRIVATE).edit()
                .putString(ActivityConstants.Name, EMAIL).putString(ActivityConstants.Pass, "secret")
                .putBoolean(ActivityConstants.LOGIN_STATUS, true).commit();
    }

    static void disconnectAll(Context context) {
        for (Connection c : Connections.getInstance(context).getConnections().values()) {
            try {
                c.getClient().disconnect();
            } catch (Exception ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ControlScreens.settle();
        // Keep late acknowledgements from reaching the next test.
        for (Connection c : Connections.getInstance(context).getConnections().values()) {
            c.getClient().unregisterResources();
        }
    }
}
