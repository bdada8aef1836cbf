/*
 * Runs a login screen that signs the user in either through Google Sign-In or through an HTTP
 * credential check, then opens the next activity. onCreate wires the views, builds an auto-managed
 * GoogleApiClient and fills the fields from the "torrivexPref" preferences. onStart then tries a
 * silent Google sign-in, whose result goes to handleSignInResult. Tapping the next button runs
 * TorrivexServerLogin, which checks field lengths and starts LoginCheck; its background step calls
 * Login over the network, and its main-thread step saves the credentials and opens MainActivity on
 * success. FillView, Login and Save share sharedPrefs, which onCreate assigns before any of them
 * can run.
 */
package torrivex.iot.sample.older.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import torrivex.iot.sample.abulCode.activity.ForgetPassActivity;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.abulCode.util.NetworkUtil;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.AsteriskPasswordTransformationMethod;

public class login_screen extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag for the Google sign-in messages; its text is MainActivity's simple name, not this
     * class's.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result; results
     * with any other code are left to the superclass.
     */
    private static final int RC_SIGN_IN = 7;
    private EditText EmailTF;
    private EditText PasswordTF;
    private SharedPreferences sharedPrefs;
    private Button btnSignOut;
    private ProgressDialog mProgressDialog;
    private RelativeLayout rlLoginActivity;
    /**
     * Local store whose connection count decides where a successful Google sign-in leads.
     */
    private Persistence dbAdapter;
    private ImageView imgLogin;
    private Button nextButton_Login;
    private TextView login_tv_signup,login_tv_forget_password;
    /**
     * Built in onCreate with auto-manage, and disconnected in both onStop and onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    private Toolbar toolbar_addDevice;

    /**
     * Opens the Google account picker; the chosen account comes back through onActivityResult
     * under RC_SIGN_IN.
     */
    private void GoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Accepts each field only when its text has at least 7 characters. Shorter input is cleared,
     * so the local copy becomes empty and no request is sent. For example, typing "abc" as the
     * email shows the toast, empties the field and skips LoginCheck. The two fields are checked
     * independently, so both toasts can appear at once.
     */
    private void TorrivexServerLogin() {
        String email;
        if (EmailTF.getText().toString().length() >= 7) {
            email = EmailTF.getText().toString();
        } else {
            Toast.makeText(this, "Please Enter Email or User Name at Least 8 Char with out blank space", Toast.LENGTH_SHORT).show();
            EmailTF.setText("");
            email = EmailTF.getText().toString();
            EmailTF.requestFocus();
        }
        String pass;
        if (PasswordTF.getText().toString().length() >= 7) {
            pass = PasswordTF.getText().toString();
        } else {
            Toast.makeText(this, "Password Length should be 8 Character more", Toast.LENGTH_LONG).show();
            PasswordTF.setText("");
            pass = PasswordTF.getText().toString();
            PasswordTF.requestFocus();
        }
        try {
            // A field rejected above was cleared, so this check is what stops the request; both
            // values must be non-empty.
            if (!email.isEmpty() && !pass.isEmpty()) {
                if (NetworkUtil.isOnline(this)) {
                    // The email is passed first and the password second, the index order that
                    // doInBackground reads them in.
                    new LoginCheck().execute(email, pass);
                } else {
                    Toast.makeText(this, "Please check network connection", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines of the stream, adding "\n" after every line including the last, so a body of
     * lines "a" and "b" becomes "a\nb\n". If a read fails, the text read so far is returned. The
     * finally block closes the stream in every case.
     */
    private String convertStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Called from onActivityResult and from onStart. On success it puts the Google email into the
     * email field, then picks the next screen: MainActivity with type 1 when dbAdapter reports
     * more than zero connections, otherwise addNewDevice. The login screen then finishes. An
     * exception on this path is logged and the screen stays open.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e(TAG, "display name: " + acct.getDisplayName());

            String personName = acct.getDisplayName();
            String personPhotoUrl;
            if (acct.getPhotoUrl() != null) {
                personPhotoUrl = acct.getPhotoUrl().toString();
            }

            String email = acct.getEmail();

            EmailTF.setText(email);
            updateUI(true);


            try {
                if (dbAdapter.getNoOfConnections() > 0) {
                    Intent i = new Intent(this,
                            MainActivity.class);
                    i.putExtra("type", 1);
                    // If a MainActivity is already in the back stack, the activities above it are
                    // removed and that instance receives the intent instead of a new one.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    login_screen.this.startActivity(i);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Email", email);
                    // A Google account supplies no password, so the bundle carries a null Pass
                    // beside the email.
                    bundle.putString("Pass", null);

                    Intent i = new Intent(this,
                            addNewDevice.class);
                    i.putExtra("LoginInfo", bundle);

                    login_screen.this.startActivity(i);
                }
                // Must follow startActivity to replace the default transition for this switch.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                Log.i("LoginScreen", "there is one connection on device");
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }

        } else {
            // Signed out, show unauthenticated UI.
            updateUI(false);
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it early or twice does
     * nothing.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused on later calls.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    /**
     * Entry point for other activities. NEW_TASK together with CLEAR_TASK starts the login screen
     * in a fresh task with every existing activity in it removed, so Back cannot return to the
     * caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, login_screen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Shows or hides the sign-out button and always makes the layout visible; both views are
     * created in code in onCreate, so they are never null here.
     */
    private void updateUI(boolean signedIn) {
        if (signedIn) {
            btnSignOut.setVisibility(View.VISIBLE);

        } else {

            btnSignOut.setVisibility(View.GONE);
        }
        rlLoginActivity.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the fields from nameKey and passKey, the keys Save writes; a missing key leaves its
     * field unchanged.
     */
    public void FillView() {
        sharedPrefs = getSharedPreferences("torrivexPref", MODE_PRIVATE);
        if (sharedPrefs.contains("nameKey")) {
            EmailTF.setText(sharedPrefs.getString("nameKey", ""));
        }
        if (sharedPrefs.contains("passKey")) {
            PasswordTF.setText(sharedPrefs.getString("passKey", ""));
        }

    }

    /**
     * Makes a blocking network call, so it runs on the LoginCheck background thread. Each argument
     * is URL-encoded into its own path segment of the request. The body must be a JSON object
     * whose values are objects. Any exception ends in the catch, and the method returns false.
     */
    public boolean Login(String UserName, String UserPass, String SYNCID) {
        boolean loggedIn = false;
        InputStream is = null;
        try {
            URL url = new URL("https://auth-server.example:6002/MySqlAuth.svc/IsUserAuthenticated/" + Uri.encode(UserName) + "/" + Uri.encode(UserPass) + "/" + Uri.encode(SYNCID));
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            if (connection == null) return loggedIn;
            is = connection.getInputStream();
            String result = convertStreamToString(is);

            if (result != null) {
                JSONObject response = new JSONObject(result);
                // Turns the object's values into an array, one entry per key. Each entry must hold
                // IsAuthenticated, UserAuthInfo, UserName and UserType, or a getter throws and the
                // login fails.
                JSONArray names = response.toJSONArray(response.names());
                String UserAuthInfo = null, uName = null;
                int UType = 0;
                boolean authenticated = false;
                // Every pass overwrites the four values, so only the last entry counts. An empty
                // or malformed body leads to an exception, and the method returns false.
                for (int i = 0; i < names.length(); i++) {
                    JSONObject object = names.getJSONObject(i);
                    authenticated = object.getBoolean("IsAuthenticated");
                    UserAuthInfo = object.getString("UserAuthInfo");
                    uName = object.getString("UserName");

                    UType = object.getInt("UserType");

                }
                // Only accept the answer when the server echoes the submitted credentials
                if (UserAuthInfo.equalsIgnoreCase(UserPass) && uName.equalsIgnoreCase(UserName)) {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("uname", uName);
                    editor.putInt("usertype", UType);
                    // apply writes in the background and does not block this worker thread.
                    editor.apply();

                    // Copies the name and type into static fields of ActivityConstants so they can
                    // be read without the preferences.
                    ActivityConstants.userType = UType;
                    ActivityConstants.uname = uName;
                    loggedIn = authenticated;
                }
            }
            is.close();
        } catch (Exception e) {
            e.toString();
        }

        return loggedIn;
    }

    /**
     * Writes nameKey and passKey, which FillView reads back on the next onCreate, along with
     * status set to true. commit writes synchronously on the calling thread.
     */
    public void Save() {
        final String name = EmailTF.getText().toString();
        final String pass = PasswordTF.getText().toString();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("nameKey", name);
        editor.putString("passKey", pass);
        editor.putBoolean("status", true);
        // The key is ActivityConstants.uname, which Login has just set to the server's user name,
        // so the entry is stored under that name with the typed name as its value.
        editor.putString(ActivityConstants.uname, name);
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        Intent in;
        // Dispatches by view id; onCreate registers the next button and both text links with this
        // listener.
        switch (v.getId()) {
            case R.id.nextButtonGen:
                 {
                        TorrivexServerLogin();
                }
                break;

            case R.id.login_tv_forget_password:
                in = new Intent(this, ForgetPassActivity.class);
                startActivity(in);
                break;

            case R.id.login_tv_signup:
                in = new Intent(this, RegistrationActivity.class);
                startActivity(in);
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        toolbar_addDevice = (Toolbar) findViewById(R.id.tool_bar_login_main);
        setSupportActionBar(toolbar_addDevice);


        imgLogin = (ImageView) findViewById(R.id.imgLogin);
        nextButton_Login = (Button) findViewById(R.id.nextButtonGen);
        EmailTF = (EditText) findViewById(R.id.txtEditEmail);
        PasswordTF = (EditText) findViewById(R.id.txtUserPass);
        // Masks the typed password with asterisks.
        PasswordTF.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        Drawable pers = ResourcesCompat.getDrawable(getResources(), R.drawable.person_drawable, null);
        Drawable lock = ResourcesCompat.getDrawable(getResources(), R.drawable.lock_drawable, null);

        EmailTF.setCompoundDrawablesWithIntrinsicBounds(pers, null, null, null);
        PasswordTF.setCompoundDrawablesWithIntrinsicBounds(lock, null, null, null);

        

        // Created in code rather than found in the layout, so updateUI always has targets, though
        // neither view is added to the screen.
        btnSignOut = new Button(this);
        rlLoginActivity = new RelativeLayout(this);

        login_tv_signup = (TextView) findViewById(R.id.login_tv_signup);

        dbAdapter = new Persistence(this);

        nextButton_Login.setOnClickListener(this);
        login_tv_forget_password = (TextView) findViewById(R.id.login_tv_forget_password);
        login_tv_forget_password.setOnClickListener(this);
        login_tv_signup.setOnClickListener(this);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // Must be assigned before FillView below and before any login can call Login or Save.
        sharedPrefs = getSharedPreferences("torrivexPref", MODE_PRIVATE);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Auto-manage connects and disconnects the client with this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        mGoogleApiClient = builder.build();

        FillView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isConnected skips the teardown when onStop has already disconnected the client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A silent sign-in either finishes at once from cached credentials or finishes later. The
        // pending branch keeps the progress dialog up until the callback fires.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {

            showProgressDialog();
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-manage and disconnects each time the activity leaves the screen.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();

        }
    }

    /**
     * Runs Login off the main thread. It keeps the credentials in fields so onPostExecute can pass
     * them on to MainActivity.
     */
    private class LoginCheck extends AsyncTask<String, Void, Boolean> {

        String Email = null, Password = null;
        boolean Ssos = false;

        @Override
        protected Boolean doInBackground(String... credentials) {
            Email = credentials[0];
            Password = credentials[1];

            // Passes "0" as the third path segment of the request.
            return Login(Email, Password, "0");
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Closes the loading dialog from onPreExecute, whatever the outcome.
            LoadingDialog.dismissProgress();
            try {
                // On success it saves the credentials, then opens MainActivity in a cleared new
                // task with a UserInfo bundle holding the email, the password and type 1. The
                // login screen is then finished.
                if (result) {
                    Save();
                    Bundle bundle = new Bundle();
                    bundle.putString("Email", Email);
                    bundle.putString("Pass", Password);
                    bundle.putInt("type", 1);
                    Intent i = new Intent(login_screen.this,
                            MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("UserInfo", bundle);

                    login_screen.this.startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                    Log.i("LoginScreen", "there is one connection on device");
                } else {
                    // On failure the screen stays open with focus back on the email field.
                    EmailTF.requestFocus();
                    Toast.makeText(login_screen.this, "Please check your login credentials", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LoadingDialog.showProgress(login_screen.this);

        }
    }


}
