/*
 * Screen that takes an email address and asks the server to send a password reset. A click on the
 * verify button reads the email field and rejects empty text. Any other text is posted to a fixed
 * URL while a loading dialog shows. The reply or error comes back on the main thread, and the
 * dialog is dismissed when the call ends either way.
 */
package torrivex.iot.sample.abulCode.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.older.databinding.ActivityForgetPassBinding;

public class ForgetPassActivity extends AppCompatActivity {

    private ActivityForgetPassBinding binding;

    Disposable request;

    private void requestReset(String input) {

        LoadingDialog.showProgress(this);

        // subscribeOn still runs the request on the IO scheduler even though it follows observeOn.
        // observeOn moves the callbacks to the main thread, where Toast and finish are allowed.
        // Errors are only logged.
        request = RetrofitClient.apiService.sendToDynamicUrlForResponse("https://www.app-host.example/api/UserApi/ForgetPassword", input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(this::hideLoading)
                .subscribe(this::onResetResponse, e -> Log.e("error", "" + e.getMessage()));
    }

    private void hideLoading() throws Exception {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        LoadingDialog.dismissProgress();
    }


    /**
     * Only HTTP 200 closes the screen; any other code leaves the user here with nothing shown, and
     * the status message is logged in both cases.
     */
    private void onResetResponse(Response response) throws Exception {

        if (response.code() == 200) {

            Toast.makeText(getApplicationContext(), "Check your email", Toast.LENGTH_SHORT).show();
            finish();
        }

        Log.e("msg", "" + response.message());
    }

    private void onSubmitClick(View view) {

        String input = binding.tvEmail.getText().toString();

        // Only empty text is rejected; any other string is sent as typed.
        if (input.isEmpty()) {
            Toast.makeText(this, "Enter valid mail id", Toast.LENGTH_SHORT).show();
        } else {

            requestReset(input);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_pass);

        binding.btnVerify.setOnClickListener(this::onSubmitClick);
    }
}
