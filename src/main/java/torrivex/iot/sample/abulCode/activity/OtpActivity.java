/*
 * Phone verification screen for the mobile number and user id passed in the Intent. On creation it
 * asks the server to send a code and keeps the reply's summary in verifyToken; the resend link
 * repeats that call. A code reaches verification two ways: the verify button, or onOtpEntered,
 * which is passed as the callback to the OtpInputWatcher built in onCreate. Either path sends
 * mobile, user id and code to the confirm endpoint once verifyToken is set. A reply containing
 * "Success" opens the login screen.
 */
package torrivex.iot.sample.abulCode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.abulCode.model.ReportTemplate;
import torrivex.iot.sample.abulCode.otp.OtpInputWatcher;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.older.activity.login_screen;
import torrivex.iot.sample.older.databinding.ActivityOtpBinding;

public class OtpActivity extends AppCompatActivity {

    private ActivityOtpBinding binding;

    private String mobile, userId;
    private String enteredOtp = "";
    /**
     * Null until requestOtp succeeds, and both verify paths refuse to call the server while it is
     * null. Its value is never sent.
     */
    private String verifyToken = null;


    Disposable request;

    /**
     * Reassigns request, so a resend replaces the handle that hideLoading disposes.
     */
    private void requestOtp() {

        LoadingDialog.showProgress(this);
        request = RetrofitClient.apiService.sendTwoFactorCode(mobile, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(this::hideLoading)
                .subscribe(this::onOtpReceived, e -> Log.e("error", "" + e.getMessage()));
    }

    private void hideLoading() throws Exception {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        LoadingDialog.dismissProgress();
    }


    /**
     * Logs only whether a summary arrived, not its value.
     */
    private void onOtpReceived(ReportTemplate report) throws Exception {

        verifyToken = report.getSummary();

        Log.e("server otp", "" + (verifyToken != null));
    }

    private void onResendClick(View view) {

        requestOtp();

    }

    private void onVerifyClick(View view) {

        // The button path needs exactly four characters, so "123" and "12345" are both rejected;
        // onOtpEntered skips this check.
        if (enteredOtp == null || enteredOtp.length() != 4) {
            Toast.makeText(this, "Please enter valid otp.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (verifyToken == null) {
            Toast.makeText(this, "Otp not received", Toast.LENGTH_SHORT).show();
        } else {
            verifyOtp();
        }

    }

    private void onOtpEntered(String code) {
        enteredOtp = code;
        if (verifyToken == null) {
            Toast.makeText(this, "Otp not received", Toast.LENGTH_SHORT).show();
        } else {
            verifyOtp();
        }
    }

    /**
     * Same steps as hideLoading, used for the verify call.
     */
    private void hideProgress() throws Exception {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        LoadingDialog.dismissProgress();
    }

    private void onVerifyResponse(ResponseBody body) throws Exception {

        // the body can only be read once
        String result = body.string();

        // Success is detected by a substring match anywhere in the raw body; any other reply is
        // only logged.
        if (result.contains("Success")) {

            Toast.makeText(this, "Mobile number verified successfully.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(OtpActivity.this, login_screen.class));
        }

        Log.e("res", "" + result);
    }

    /**
     * Unlike a failed code request, a failed verify is shown to the user.
     */
    private void onVerifyError(Throwable e) throws Exception {
        Toast.makeText(this, "Please retry again.", Toast.LENGTH_SHORT).show();
        Log.e("error", "" + e.getMessage());

    }

    private void verifyOtp() {
        LoadingDialog.showProgress(this);
        request = RetrofitClient.apiService.confirmPhone(mobile, userId, enteredOtp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(this::hideProgress)
                .subscribe(this::onVerifyResponse, this::onVerifyError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_otp);

        mobile = getIntent().getStringExtra("mobile");
        userId = getIntent().getStringExtra("userId");


        requestOtp();

        binding.tvResend.setOnClickListener(this::onResendClick);
        binding.btnVerify.setOnClickListener(this::onVerifyClick);

        new OtpInputWatcher(this, binding, this::onOtpEntered);


    }
}
