package torrivex.iot.sample.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.IotApiServer;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.internal.Connections;

/** Shared set-up of the device-list tests: the IoT API stand-in, a logged-in user, waiting. */
final class DevicesSupport {

    static final String EMAIL = "owner@example.com";

    private DevicesSupport() {
    }

    /** Port 6001 may be held for a moment by another run; wait for it. */
    static IotApiServer startApi() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                return new IotApiServer().start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /**
     * The state a login leaves (login_screen's preferences), with a fresh Connections store, and
     * the host's part of binding Paho's MqttService.
     */
    static void loggedIn(Application context, int userType) throws Exception {
        Field instance = Connections.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Connections.getInstance(context);
        // Paho's LocalBroadcastManager is static: drop what earlier tests' clients left registered.
        Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        ActivityConstants.isAdmin = userType;
        context.getSharedPreferences(ActivityConstants.mypreference, Context.MODE_PRIVATE).edit()
                .putString(ActivityConstants.Name, EMAIL).putString(ActivityConstants.Pass, "secret")
                .putBoolean(ActivityConstants.LOGIN_STATUS, true).commit();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MqttService.class), service.onBind(new Intent()));
    }

    static void disconnectAll(Context context) {
        for (Connection c : Connections.getInstance(context).getConnections().values()) {
            try {
                c.getClient().disconnect();
            } catch (Exception ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Keep late acknowledgements from reaching the next test.
        for (Connection c : Connections.getInstance(context).getConnections().values()) {
            c.getClient().unregisterResources();
        }
    }

    /** Runs the main looper until the condition holds (Rx and HTTP finish on other threads). */
    static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }
}
