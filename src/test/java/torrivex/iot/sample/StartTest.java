/*
 * Drives the app from its launcher intent through the splash, onboarding and login screens under
 * Robolectric, one screen at a time. Each hop takes the Intent that the previous activity started
 * and builds the next activity from it. The splash hands over from its own thread, so the test
 * polls in real time. The onboarding pager and login screen are then driven on the main looper.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torrivex.iot.sample.abulCode.activity.OnBoardingActivity;
import torrivex.iot.sample.older.activity.Welcome;
import torrivex.iot.sample.older.activity.login_screen;

/** The app started from its launcher: splash, onboarding after 3 s, login from the last page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesOnboardingAndLogin() throws Exception {
        // The launcher intent is looked up the way the home screen would, so a changed manifest
        // entry fails the first assertion rather than a later one.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, which lets the splash begin its timed hand-over.
        Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        Intent next = null;
        // The splash waits about 3 s, so a 10 s real-time deadline leaves room while still failing
        // if it never moves on.
        long end = System.currentTimeMillis() + 10000;
        // The splash thread starts onboarding, then finishes the splash
        while ((next == null || !welcome.isFinishing()) && System.currentTimeMillis() < end) {
            // Sleeping the test thread gives the splash's own thread time to run; the main looper
            // is not idled here.
            Thread.sleep(100);
            // getNextStartedActivity removes the intent it returns, so the first one found is kept
            // and later polls only wait for isFinishing.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("onboarding not opened", next);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.pager_introduction);
        Button getStarted = onboarding.findViewById(R.id.btn_get_started);
        // With 3 pages the last index is 2, the page on which the start button should appear.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, getStarted.getVisibility());
        // Stepping through page 1 before page 2 follows the order of two swipes rather than
        // jumping straight to the end.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Anything the page change posted to the main looper runs before the button's visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        getStarted.performClick();
        // The click starts the login screen from the onboarding activity, so the intent is read
        // from that activity's shadow.
        Intent login = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(login_screen.class.getName(), login.getComponent().getClassName());
        login_screen screen = Robolectric.buildActivity(login_screen.class, login).setup().get();
        // The "Login" label shows that the login layout was inflated, not just that the activity
        // class was started.
        assertEquals("Login", ((TextView) screen.findViewById(R.id.nextButtonGen)).getText().toString());
    }
}
