package torrivex.iot.sample.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.IotApiServer;
import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.db.AppDatabaseProvider;
import torrivex.iot.sample.abulCode.db.AppExecutors;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;

/**
 * The device report screen, opened from the device list's report icon: readings fetched from the
 * IoT API stand-in and stored in Room, the window and the range slider, clearing and exporting.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {

    private static final String MAC = "18FE34D0EF01CC01";
    private static final String HANDLE = MAC + "_Hall";
    /**
     * One hour in milliseconds. The L keeps the products below, such as 240 * HOUR, in long
     * arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    private IotApiServer api;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        api = ControlScreens.startApi();
        long now = System.currentTimeMillis();
        // The three ages are spread so that the default window lists 1 reading, rbDay lists 2 and
        // rbWeak lists all 3, as the test below asserts.
        api.recordReading(MAC, reading(now - 240 * HOUR, 80.5, 1));
        api.recordReading(MAC, reading(now - 72 * HOUR, 120.25, 0));
        api.recordReading(MAC, reading(now - 2 * HOUR, 230.75, 1));

        // A device keeps the public folders inside the external storage directory; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Application app = RuntimeEnvironment.getApplication();
        // Nulls the static instance field of both singletons, so this test builds fresh ones
        // rather than reusing any left by an earlier test.
        for (Class<?> single : new Class<?>[]{Connections.class, AppDatabaseProvider.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app.getSharedPreferences("torrivexPref", Context.MODE_PRIVATE).edit()
                .putString("nameKey", "owner@example.com").putBoolean("status", true).commit();
        Connection device = Connection.createConnection(HANDLE, "Hall", "127.0.0.1", 1883, MAC, "", "", true, app, false);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setWill(MAC, new byte[0], 0, false);
        device.addConnectionOptions(options);
        Connections.getInstance(app).addConnection(device);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 20 s for the single device row. After the click, it waits until the report
        // adapter holds 1 item, the 2-hour-old reading, which is all the default window shows.
        ControlScreens.idleUntil(() -> deviceRows().getChildCount() == 1, 20000);
        deviceRows().getChildAt(0).findViewById(R.id.btnReport).performClick();
        ControlScreens.idleUntil(() -> listed() == 1, 20000);
    }

    @After
    public void tearDown() {
        ActivityConstants.userType = 0;
        api.stop();
    }

    @Test
    public void readingsAreStoredListedChartedAndFollowWindowAndSlider() throws Exception {
        // Room holds all three fetched readings even though the list shows one, so the window
        // filters only what is displayed.
        assertEquals(3, inRoom());
        RecyclerView list = activity.findViewById(R.id.reportList);
        ControlScreens.idleUntil(() -> list.getChildCount() == 1, 20000);
        // The consumption is shown as the value directly followed by "Watt", with no space.
        assertEquals("230.75Watt", ((TextView) list.getChildAt(0).findViewById(R.id.tvConsumption)).getText().toString());
        assertEquals(1, chartedRows());

        activity.findViewById(R.id.rbDay).performClick();
        // Both the list adapter and the chart must follow the window before the wait ends.
        ControlScreens.idleUntil(() -> listed() == 2 && chartedRows() == 2, 20000);
        activity.findViewById(R.id.rbWeak).performClick();
        ControlScreens.idleUntil(() -> listed() == 3 && chartedRows() == 3, 20000);

        // Drag the slider's left thumb to the middle: the chart keeps the newer half.
        View slider = activity.findViewById(R.id.rbP);
        // The press starts at x = 0, where the left thumb sits, at half the height, and ends at
        // half the width. The chart then keeps 2 rows, including 230.75 from the newest reading,
        // while the list still holds all 3.
        float y = slider.getHeight() / 2f;
        touch(slider, MotionEvent.ACTION_DOWN, 0, y);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, y);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chartedRows());
        assertTrue(chart().contains("230.75"));
        assertEquals(3, listed());
    }

    @Test
    public void clearEmptiesTheStoredReport() throws Exception {
        activity.findViewById(R.id.btnClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ControlScreens.idleUntil(() -> listed() == 0, 20000);
        assertEquals(0, inRoom());
    }

    /** An admin with storage permission, and no report.xls left in Downloads by an earlier export. */
    private static File adminReportFile() {
        ActivityConstants.userType = 0x80;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File xls = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.xls");
        // Removes any report.xls from an earlier export. The boolean result is ignored, so a
        // missing file is fine.
        xls.delete();
        return xls;
    }

    @Test
    public void adminExportWritesTheReportToXlsAndSharesIt() throws Exception {
        File xls = adminReportFile();

        activity.findViewById(R.id.btnReport).performClick();
        Intent[] shared = new Intent[1];
        // Polls for the next started activity on each step and keeps the first intent found. The
        // array lets the lambda store it.
        ControlScreens.idleUntil(() -> (shared[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        assertEquals(Intent.ACTION_CHOOSER, shared[0].getAction());
        Intent send = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Queries the shared URI as a receiving app would. The SIZE column must equal the file's
        // length, which ties the attachment to the file just written.
        try (Cursor attached = activity.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(attached.moveToFirst());   // what the receiving app asks of the attachment
            assertEquals(xls.length(), attached.getLong(attached.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            HSSFSheet sheet = book.getSheet("report");
            // getLastRowNum is zero-based, so 3 means four rows: the header and three readings.
            assertEquals(3, sheet.getLastRowNum());   // header row 0, then the three stored readings
            int handleColumn = -1;
            // The handle column is looked up by its header text, so the check does not depend on
            // column order.
            for (int c = 0; c < sheet.getRow(0).getLastCellNum(); c++) {
                if ("clientHandle".equals(sheet.getRow(0).getCell(c).getStringCellValue())) handleColumn = c;
            }
            // Row 3 is the last stored reading, and it must carry this device's handle.
            assertEquals(HANDLE, sheet.getRow(3).getCell(handleColumn).getStringCellValue());
        }
        // Runs the clear test's steps on this same activity after the export.
        clearEmptiesTheStoredReport();   // the list still follows Room after the export
    }

    @Test
    public void failedExportClosesTheProgressAndSaysSo() throws Exception {
        File xls = adminReportFile();
        // A directory now sits at report.xls's path, so writing the file there fails. mkdir
        // returning true confirms the path was free after the delete.
        assertTrue(xls.mkdir());   // a folder where the export writes its file

        activity.findViewById(R.id.btnReport).performClick();
        ControlScreens.idleUntil(() -> "Report export failed.".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The progress dialog must be closed as well as the failure toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaving while the stored readings are counted, then while the readings are fetched. */
    @Test
    public void leavingWhileTheReportLoadsStopsTheLoad() throws Exception {
        // Records any exception that escapes a thread, for example from work finishing after the
        // screen is gone. The previous handler is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getInstance().getExecutor();
            CountDownLatch busy = new CountDownLatch(1);
            // Pops the report opened in setUp, back to the device list.
            activity.getSupportFragmentManager().popBackStackImmediate();
            // The pool is busy, so the count runs only after the screen is left
            for (int i = 0; i < pool.getCorePoolSize(); i++) pool.execute(() -> awaitQuietly(busy));
            openReport();
            activity.getSupportFragmentManager().popBackStackImmediate();
            // Releasing the latch only after leaving makes the queued count run for a screen that
            // is already gone.
            busy.countDown();
            // Waits until the pool has no active or queued task. The 300 ms idle then runs
            // anything they posted to the main thread.
            ControlScreens.idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 20000);
            ControlScreens.idle(300);
            assertNull(crash[0]);

            // With the API stopped, the second opening's fetch gets no readings back.
            api.stop();
            openReport();
            // One main-looper task at a time, until the fetch has started
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                    && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); ) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
                else shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(ShadowDialog.getLatestDialog().isShowing());   // fetching; its answer is not handled yet
            activity.getSupportFragmentManager().popBackStackImmediate();
            ControlScreens.idle(1000);
            // One second after leaving, the progress dialog must be gone and nothing may have
            // crashed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private void openReport() {
        shadowOf(Looper.getMainLooper()).idle();
        deviceRows().getChildAt(0).findViewById(R.id.btnReport).performClick();
    }

    /**
     * Blocks a pool thread until countDown. An interrupt ends the wait early without a trace.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }

    private static Map<String, Object> reading(long at, double energy, int state) {
        Map<String, Object> r = new HashMap<>();
        r.put("DeviceOnOffDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(at));
        r.put("DeviceCurrentInfo", energy);
        r.put("DeviceState", state);
        return r;
    }

    private RecyclerView deviceRows() {
        return activity.findViewById(R.id.deviceList);
    }

    private int listed() {
        RecyclerView list = activity.findViewById(R.id.reportList);
        // Gives -1 while the list or its adapter does not exist yet, so a wait for 0, as in the
        // clear test, cannot pass before the report screen is up.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private String chart() {
        WebView web = activity.findViewById(R.id.areaChart);
        // This is the HTML last passed to loadDataWithBaseURL, or "" if nothing has been loaded
        // yet.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private int chartedRows() {
        // Counts the chart rows by their "[new Date(" prefix. The -1 limit keeps trailing empty
        // pieces, so "x[new Date(1)y[new Date(2)" splits into 3 pieces, which gives 2 rows.
        return chart().split("\\[new Date\\(", -1).length - 1;
    }

    private int inRoom() throws Exception {
        // Counts only rows with this device's handle. Try-with-resources closes the cursor.
        Callable<Integer> count = () -> {
            try (Cursor c = AppDatabaseProvider.getInstance().getDatabase()
                    .query("SELECT COUNT(*) FROM report WHERE clientHandle = ?", new Object[]{HANDLE})) {
                c.moveToFirst();
                return c.getInt(0);
            }
        };
        // The count runs on the app's executor rather than the test thread, and get() blocks until
        // it returns.
        return AppExecutors.getInstance().getExecutor().submit(count).get();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0. recycle() returns
        // the event to the pool once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
