/*
 * Registers a new user and then moves them on to OTP entry. Text watchers copy the email, mobile,
 * name and password fields into the shared dataModel as the user types. The registration button
 * runs RegistrationRequest, which POSTs the model as JSON on a worker thread and parses the reply
 * into a UserRegistrationResult. onPostExecute then branches: a null result shows a retry toast,
 * success asks the server for a confirmation email through Retrofit and RxJava before showing the
 * message dialog, and anything else shows the dialog directly. Accepting a successful dialog opens
 * OtpActivity with the mobile number and email and closes this screen.
 */
package torrivex.iot.sample.older.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torrivex.iot.sample.abulCode.activity.OtpActivity;
import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.model.RegisterModel;
import torrivex.iot.sample.older.model.UserRegistrationResult;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by requestEmail and sendEmailConfirmation, so it only ever refers to the most
     * recently started email request.
     */
    Disposable disposable ;
    private EditText reg_et_email,reg_et_pass,reg_et_name,reg_et_mobile;
    private Button btnRegistration;
    /**
     * Created in onCreate and updated by the text watchers on every edit; the registration POST
     * and the OTP intent extras both read from it.
     */
    private RegisterModel dataModel;

    private void cancelEmailRequest() throws Exception {
        // The disposed check keeps a second call from doing the work again; this runs from
        // doFinally, after either a success or an error.
        if(disposable != null && !disposable.isDisposed()) disposable.dispose();
        LoadingDialog.dismissProgress();
    }

    /**
     * The response body is ignored; the dialog shows the earlier registration result, not anything
     * from the email endpoint.
     */
    private void onEmailResult(UserRegistrationResult result, ResponseBody body) throws Exception {
        showVerficationDialog(result);
        }

    /**
     * Reads line by line and appends a newline after every line, including the last, so a body of
     * "a\r\nb" becomes "a\nb\n". An IOException part way through returns whatever was read so far,
     * and the stream is closed in either case.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                is));
        StringBuilder sb = new StringBuilder();

        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * doInBackground runs Registration off the main thread; onPreExecute and onPostExecute run on
     * the main thread and show and hide the progress dialog around it.
     */
    private class RegistrationRequest extends  AsyncTask<RegisterModel, Void, UserRegistrationResult>{

        @Override
        protected UserRegistrationResult doInBackground(RegisterModel... models) {
            return Registration(models[0]);
        }

        @Override
        protected void onPostExecute(UserRegistrationResult result) {
            LoadingDialog.dismissProgress();
            try {
                // Registration returns null when the request or the parsing fails; no email
                // request is made then, and a rejected registration shows the server's message.
                if(result == null){
                    Toast.makeText(RegistrationActivity.this, "Please retry again.", Toast.LENGTH_SHORT).show();
                } else if(result.isSuccess()){ //request for email
                    requestEmail(result);
                } else {
                    showVerficationDialog(result);
                }
            } catch (Exception e) {
                // Any exception thrown while branching on the result is only logged, so no dialog
                // or toast appears in that case.
                Log.e(getClass().getSimpleName(), e.getMessage());
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showProgress(RegistrationActivity.this);
        }
    }

    private void cancelConfirmationRequest() throws Exception {
        if(disposable != null && !disposable.isDisposed()) disposable.dispose();

        LoadingDialog.dismissProgress();
    }

    /**
     * Only HTTP 200 moves on to OtpActivity; any other code just lets doFinally dismiss the
     * progress dialog and leaves the user on this screen.
     */
    private void onConfirmationResponse(Response apiResponse) throws Exception {
        if(apiResponse.code() == 200){ //result success
            Intent intent = new Intent(RegistrationActivity.this, OtpActivity.class);
            intent.putExtra("mobile", dataModel.get_mobile());
            intent.putExtra("userId", dataModel.get_email());

            startActivity(intent);
            finish();
        }
    }

    private void initialize(){
        // Looks up the four input fields and the registration button, then puts an icon at the
        // start (left) edge of each field.
        reg_et_email = (EditText)findViewById(R.id.reg_et_email);
        reg_et_pass = (EditText)findViewById(R.id.reg_et_password);
        reg_et_name = (EditText)findViewById(R.id.reg_et_name);
        reg_et_mobile = (EditText)findViewById(R.id.reg_et_mobile);
        btnRegistration = (Button)findViewById(R.id.nextButtonGen);

        Drawable person = ResourcesCompat.getDrawable(getResources(), R.drawable.person_drawable, null);
        Drawable lock = ResourcesCompat.getDrawable(getResources(), R.drawable.lock_drawable, null);
        Drawable msil = ResourcesCompat.getDrawable(getResources(), R.drawable.msil_drawable, null);
        Drawable mobile = ResourcesCompat.getDrawable(getResources(), R.drawable.mob_drawable, null);
        reg_et_name.setCompoundDrawablesWithIntrinsicBounds(person,null,null,null);
        reg_et_pass.setCompoundDrawablesWithIntrinsicBounds(lock,null,null,null);
        reg_et_email.setCompoundDrawablesWithIntrinsicBounds(msil,null,null,null);
        reg_et_mobile.setCompoundDrawablesWithIntrinsicBounds(mobile,null,null,null);
    }

    private void listeners() {
        btnRegistration.setOnClickListener(this);
        // Each watcher writes in afterTextChanged, so the model holds the complete current text
        // after every insertion or deletion.
        reg_et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dataModel.set_email(s.toString());
            }
        });

        reg_et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dataModel.set_mobile(s.toString());
            }
        });

        reg_et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    dataModel.set_userName(s.toString());
            }
        });

        reg_et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This toast fires on every change to the password field, one per keystroke,
                // whatever the content is.
                Toast.makeText(reg_et_pass.getContext(),"Password has to be 8-10 char with atleast one Capital letter, one $pecial letter and 1 numberic",Toast.LENGTH_SHORT).show();
                dataModel.set_password(s.toString());
            }
        });
    }

    private void requestEmail(UserRegistrationResult result){
        LoadingDialog.showProgress(RegistrationActivity.this);
        // This assignment replaces the disposable that sendEmailConfirmation also uses. Only the
        // most recent request can be cancelled through the field. result is passed through so the
        // dialog can show the registration message.
        disposable = RetrofitClient.apiService.sendToDynamicUrl("https://www.iot-portal.example/api/Emailapi/SendEmailConfirmation",dataModel.get_email())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> cancelEmailRequest())
                .subscribe(body -> onEmailResult(result, body), error -> {
                    Log.e("error",""+error.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    private void sendEmailConfirmation(String email){
        LoadingDialog.showProgress(RegistrationActivity.this);
        disposable = RetrofitClient.apiService.sendToDynamicUrlForResponse("https://www.iot-portal.example/api/EmailApi/SendEmailConfirmation",email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> cancelConfirmationRequest())
                .subscribe(apiResponse -> onConfirmationResponse(apiResponse), error -> {
                    Log.e("error",""+error.getMessage());
                });

    }

    private void showVerficationDialog(final UserRegistrationResult result){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.row_tc_new);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.e("dialog","dialog");
        TextView submit=(TextView)dialog.findViewById(R.id.rowtc_btn_accept);
        TextView txt=(TextView)dialog.findViewById(R.id.editText);
        // Shows the message alone when there is no error text, otherwise the two joined by a
        // newline, e.g. "Registration failed" and "Email taken" become "Registration failed\nEmail
        // taken".
        txt.setText(result.getErrorMessage() == null ? result.getMessage() : result.getMessage() + "\n" + result.getErrorMessage());

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A rejected registration only closes the dialog, so the user can edit the fields
                // and try again.
                if(result.isSuccess()){
                    Intent intent = new Intent(RegistrationActivity.this, OtpActivity.class);
                    intent.putExtra("mobile", dataModel.get_mobile());
                    intent.putExtra("userId", dataModel.get_email());

                    startActivity(intent);
                    finish();
                }

            }
        });

        dialog.show();
    }

    /**
     * Returns null whenever building the request, sending it, or parsing the reply throws, because
     * the catch below swallows every exception. It also returns null when the response has no
     * entity. Progress is shown and hidden through runOnUiThread because this runs on the
     * AsyncTask worker thread.
     */
    public UserRegistrationResult Registration(RegisterModel model)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showProgress(RegistrationActivity.this);
            }
        });
        String url = "https://www.iot-portal.example:6001/api/user/registration/model";
        InputStream inputStream = null;
        String result = "";
        UserRegistrationResult registrationResult = null;

        try {
            String data = null;
            // The null test is on the field, but the argument model is what gets serialized.
            if (dataModel != null) {

                data = objectToJsonData(model);
            }
            // 1. create HttpClient
            URL requestUrl = new URL(url);
            HttpClient httpclient = new DefaultHttpClient();

            // Only the connection timeout is set: 10000 ms to establish the connection.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000); //Timeout Limit
            HttpResponse response;

            HttpPost httpPost = new HttpPost(requestUrl.toURI());

            httpPost.setHeader("Content-type", "application/json");
            // The JSON is sent as UTF-8 so that names and passwords with non-ASCII characters
            // reach the server intact.
            StringEntity se = new StringEntity(data, "UTF-8");
            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httpPost.setEntity(se);
            // 6. Execute POST request to the given URL
            response = httpclient.execute(httpPost);

            // 10. convert inputstream to string
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                // retrieve response
                inputStream = entity.getContent();

                result = convertStreamToString(inputStream);

                if (result != null) {
                    Log.e("json", "" + result);
                    JSONObject object = new JSONObject(result);
                    // "Errors" and "Message" are required: if either is missing, a JSONException
                    // leads to a null result. Only the first error string is kept, and Success is
                    // applied only when the key is present.
                    JSONArray array = object.getJSONArray("Errors");
                    registrationResult = new UserRegistrationResult();
                    registrationResult.setMessage(object.getString("Message"));
                    if(array.length() > 0) registrationResult.setErrors(array.getString(0));
                    if (object.has("Success")) {
                        registrationResult.setSuccess(object.getBoolean("Success"));
                    }
                }

                inputStream.close();
            }
        } catch (Exception e) {
            e.toString();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismissProgress();
            }
        });
        return registrationResult;
    }

    /**
     * confirmPassword is filled from the same password, so both fields always match. For example,
     * password "Abc$1234" is sent under both keys.
     */
    public String objectToJsonData(RegisterModel model) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", model.get_email());
        json.put("username", model.get_userName());
        json.put("password", model.get_password());
        json.put("confirmPassword", model.get_password());
        json.put("phone", model.get_mobile());

        return json.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the registration button is wired to this listener.
        if(v.getId() == R.id.nextButtonGen) {
            // The AsyncTask hands this model to Registration as models[0], and that argument is
            // what gets serialized.
            new RegistrationRequest().execute(dataModel);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        initialize();
        listeners();
        // The model is created after the watchers are attached; the watchers touch it only when
        // text changes, which happens after onCreate returns.
        dataModel = new RegisterModel();
    }
}
