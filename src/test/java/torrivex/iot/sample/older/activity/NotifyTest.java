/*
 * Posts two notifications through Notify, each with its own MainActivity intent, and reads them
 * back from the shadow NotificationManager. It checks that both are kept, that each opens the
 * intent it was given, and that each PendingIntent is immutable.
 */
package torrivex.iot.sample.older.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Notify's notifications (the helper is package-private, so the test sits in its package). */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    /** Each notification opens its own intent, immutable as Android 12 and later require. */
    @Test
    public void eachNotificationKeepsItsOwnIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The two intents differ only in the "device" extra, so mixing them up would be caught.
        Notify.notifcation(app, "one", new Intent(app, MainActivity.class).putExtra("device", "1"), torrivex.iot.sample.older.R.string.app_name);
        Notify.notifcation(app, "two", new Intent(app, MainActivity.class).putExtra("device", "2"), torrivex.iot.sample.older.R.string.app_name);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two entries mean the second post did not replace the first.
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // Each notification is matched by its text: "one" must open the intent with device
            // "1", any other the one with "2".
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).equals("one") ? "1" : "2",
                    shadowOf(n.contentIntent).getSavedIntent().getStringExtra("device"));
        }
        // Each content intent must be immutable.
        for (Notification n : shown) assertTrue("immutable", shadowOf(n.contentIntent).isImmutable());
    }
}
