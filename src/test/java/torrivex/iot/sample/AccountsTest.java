/*
 * Drives the account screens end to end under Robolectric against three local servers that are
 * started fresh for each test: registration with e-mail confirmation and SMS code, login,
 * forgotten password, and the two web pages. Replies from background work are posted to the main
 * looper. Each test therefore types into views, clicks, and then polls with await until a dialog,
 * toast or started activity appears. Started activities are not launched by Robolectric, so the
 * test builds each next screen itself from the captured intent. Server-side effects are checked
 * through the servers' own accessors, such as sentMails, codeSentTo and isPhoneConfirmed.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.AuthServer;
import stubs.IotApiServer;
import stubs.PortalServer;
import torrivex.iot.sample.abulCode.activity.ForgetPassActivity;
import torrivex.iot.sample.abulCode.activity.OtpActivity;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.ForgetPasswordActivity;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.RegistrationActivity;
import torrivex.iot.sample.older.activity.SettingDeviceFragment;
import torrivex.iot.sample.older.activity.SignUp;
import torrivex.iot.sample.older.activity.login_screen;

/** Account jobs against the portal, auth and IoT API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private PortalServer portal;
    private AuthServer auth;
    private IotApiServer iot;

    /**
     * The auth server is built on the portal instance, so the portal must start first.
     */
    @Before
    public void startServers() throws Exception {
        portal = new PortalServer().start();
        auth = new AuthServer(portal).start();
        iot = new IotApiServer().start();
    }

    @After
    public void stopServers() {
        // Stopped in the reverse of the start order; a test that already stopped the portal itself
        // still reaches this call.
        iot.stop();
        auth.stop();
        portal.stop();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Allows a 20-second deadline. Each pass first idles the main looper so that posted
        // callbacks run before the condition is checked, then sleeps 50 ms to give background
        // threads time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is tested after the condition, so a condition met on the final pass
            // still succeeds.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            Thread.sleep(50);
        }
    }

    private static Intent awaitStarted(Activity from, Class<?> target) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so the first non-null result must be kept.
        Intent[] started = new Intent[1];
        await(target.getSimpleName() + " started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails if the first activity started is a different one, even when the target would
        // follow it.
        assertEquals(target.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerConfirmPhoneAndLogin() throws Exception {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.reg_et_email, "new.user@mail.example");
        type(reg, R.id.reg_et_password, "Secret$12");
        type(reg, R.id.reg_et_name, "newuser");
        type(reg, R.id.reg_et_mobile, "9876543210");
        reg.findViewById(R.id.nextButtonGen).performClick();

        // registration stored, e-mail confirmation sent, then the dialog with the portal's message
        await("verification dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rowtc_btn_accept) != null);
        // The portal records each mail as a text line such as "confirm " plus the address; this is
        // checked only once the dialog shows, i.e. after registration answered.
        assertTrue(portal.sentMails().contains("confirm new.user@mail.example"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rowtc_btn_accept).performClick();
        Intent otpIntent = awaitStarted(reg, OtpActivity.class);

        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, otpIntent).setup().get();
        // The latest dialog right after setup is taken as the progress dialog of the code request,
        // and its closing marks that the request finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        await("code sent", () -> iot.codeSentTo("9876543210") != null && !progress.isShowing());
        // No button is clicked afterwards, so entering the code alone must start verification.
        type(otp, R.id.hidden_edittext, iot.codeSentTo("9876543210"));
        await("phone verified", () -> "Mobile number verified successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(iot.isPhoneConfirmed("9876543210"));
        Intent loginIntent = awaitStarted(otp, login_screen.class);

        login_screen login = Robolectric.buildActivity(login_screen.class, loginIntent).setup().get();
        type(login, R.id.txtEditEmail, "new.user@mail.example");
        type(login, R.id.txtUserPass, "Secret$12");
        login.findViewById(R.id.nextButtonGen).performClick();
        Intent main = awaitStarted(login, MainActivity.class);
        // The e-mail entered at login must reach MainActivity inside the "UserInfo" bundle extra.
        assertEquals("new.user@mail.example", main.getBundleExtra("UserInfo").getString("Email"));
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(mainActivity.isFinishing());
    }

    @Test
    public void otpCodeIsCheckedByTheServer() throws Exception {
        // The mobile and userId extras are supplied directly, so this test needs no prior
        // registration.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class)
                .putExtra("mobile", "9000000003").putExtra("userId", "otp@mail.example");
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        await("code sent", () -> iot.codeSentTo("9000000003") != null && !progress.isShowing());
        String code = iot.codeSentTo("9000000003");
        // Picks whichever of 1234 and 4321 differs from the real code, so the first attempt is
        // wrong every time.
        type(otp, R.id.hidden_edittext, code.equals("1234") ? "4321" : "1234");
        await("wrong code rejected", () -> "Please retry again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(iot.isPhoneConfirmed("9000000003"));
        // A second attempt on the same screen; a rejected code must not block retrying.
        type(otp, R.id.hidden_edittext, code);
        await("phone verified", () -> "Mobile number verified successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(iot.isPhoneConfirmed("9000000003"));
    }

    private static RegistrationActivity register(String email, String name, String phone) {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.reg_et_email, email);
        type(reg, R.id.reg_et_password, "Secret$12");
        type(reg, R.id.reg_et_name, name);
        type(reg, R.id.reg_et_mobile, phone);
        reg.findViewById(R.id.nextButtonGen).performClick();
        return reg;
    }

    @Test
    public void registrationKeepsAccentsAndShowsFailures() throws Exception {
        register("jose@mail.example", "José", "9000000004");
        await("registered", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rowtc_btn_accept) != null);
        // The name must reach the portal unchanged, including the accented letter.
        assertEquals("José", portal.findUser("jose@mail.example").userName);

        // Same e-mail again: the portal's refusal text is expected in the dialog's editText view.
        register("jose@mail.example", "jose2", "9000000005");
        await("rejection shown", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editText) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).getText().toString().contains("already registered"));

        // With the portal down, registration fails, and the generic retry toast is expected in
        // place of a dialog.
        portal.stop();
        register("other@mail.example", "other", "9000000006");
        await("failure toast", () -> "Please retry again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static login_screen logIn(String email, String password) {
        login_screen login = Robolectric.buildActivity(login_screen.class).setup().get();
        type(login, R.id.txtEditEmail, email);
        type(login, R.id.txtUserPass, password);
        login.findViewById(R.id.nextButtonGen).performClick();
        return login;
    }

    @Test
    public void loginWithReservedCharacterInPassword() throws Exception {
        // register returns null on success; the '#' in the password must survive the login request
        // intact.
        assertNull(portal.register("hash@mail.example", "hashuser", "Right#123", "Right#123", "9000000007"));
        login_screen login = logIn("hash@mail.example", "Right#123");
        awaitStarted(login, MainActivity.class);
    }

    @Test
    public void adminLoginReachesTheDeviceSettings() throws Exception {
        // The extra last argument gives the account user type 0x08, under which the device page is
        // expected to show its settings icon.
        assertNull(portal.register("admin@mail.example", "admin", "Admin$123", "Admin$123", "9000000002", 0x08));
        login_screen login = logIn("admin@mail.example", "Admin$123");
        Intent main = awaitStarted(login, MainActivity.class);

        ControlScreens.freshApp();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Connection device = ControlScreens.addDevice(mainActivity, "18FE000ED0EF0A08", "Gate");
        try {
            View page = ControlScreens.open(mainActivity, device).getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.imgSettings).getVisibility());
            page.findViewById(R.id.imgSettings).performClick();
            // Runs the looper so the fragment transaction started by the click completes before
            // the container is inspected.
            ControlScreens.idle(300);
            assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SettingDeviceFragment);
        } finally {
            // userType is a static field, so it is reset in finally to keep the admin type from
            // leaking into later tests, even when an assertion fails.
            ActivityConstants.userType = 0;
            ControlScreens.tearDown(device);
        }
    }

    @Test
    public void wrongPasswordShowsCredentialsToast() throws Exception {
        assertNull(portal.register("known@mail.example", "known", "Right$123", "Right$123", "9000000001"));
        login_screen login = logIn("known@mail.example", "Wrong$123");
        await("credentials toast", () -> "Please check your login credentials".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAnswersKnownEmailOnly() throws Exception {
        assertNull(portal.register("known@mail.example", "known", "Right$123", "Right$123", "9000000001"));
        login_screen login = Robolectric.buildActivity(login_screen.class).setup().get();
        login.findViewById(R.id.login_tv_forget_password).performClick();
        Intent forgot = awaitStarted(login, ForgetPassActivity.class);

        // Two screens are built from the same intent, so each address is tried on a fresh
        // activity.
        ForgetPassActivity unknown = Robolectric.buildActivity(ForgetPassActivity.class, forgot).setup().get();
        type(unknown, R.id.tvEmail, "nobody@mail.example");
        unknown.findViewById(R.id.btnVerify).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await("unknown e-mail answered", () -> !progress.isShowing());
        // An unknown address ends with the progress dialog closed, no toast, and the screen left
        // open.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(unknown.isFinishing());

        ForgetPassActivity known = Robolectric.buildActivity(ForgetPassActivity.class, forgot).setup().get();
        type(known, R.id.tvEmail, "known@mail.example");
        known.findViewById(R.id.btnVerify).performClick();
        await("check your email", () -> "Check your email".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(known.isFinishing());
        // Exactly one mail in total: nothing for the unknown address and a reset mail for the
        // known one.
        assertEquals(1, portal.sentMails().size());
        assertEquals("reset known@mail.example", portal.sentMails().get(0));
    }

    @Test
    public void webPagesOpenOnTheirUrl() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        WebView page = signUp.findViewById(R.id.webSignUp);
        // Each page loads a fixed URL, checked as the last URL that the WebView shadow recorded.
        assertEquals("https://www.iot-portal.example/user/registration?Length=4", shadowOf(page).getLastLoadedUrl());
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        WebView web = forgot.findViewById(R.id.webview);
        assertEquals("https://iotsample.example/Account/ForgotPassword", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signUpClosesItsLoadingDialogWhenLeft() {
        ActivityController<SignUp> signUp = Robolectric.buildActivity(SignUp.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Taking the activity through pause, stop and destroy must dismiss the loading dialog it
        // showed at setup.
        signUp.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
