/*
 * Collects a new device's appliance tag, MAC, Wi‑Fi SSID and Wi‑Fi password, checks them, and
 * registers the device with the backend through Retrofit. When the server replies 200, it hands
 * the built ConnectionModel to MainActivity to persist and connect. onCreate loads the stored
 * account email and password. The button handler builds both a ConnectionModel for MQTT and a
 * DeviceDetail request body. addDevice runs the request on an IO thread behind a loading dialog
 * and gets results back on the main thread. The Disposable field is shared by addDevice,
 * disposeAndHide and onDetach, so the request can be cancelled.
 */
package torrivex.iot.sample.older.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.annotations.SerializedName;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.Random;

import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.logic.AsteriskPasswordTransformationMethod;
import torrivex.iot.sample.older.model.ConnectionModel;
import torrivex.iot.sample.older.util.ConstantClass;

public class AddDeviceFragment extends Fragment {

    static Random random = new Random();
    static int length = 8;
    boolean addNewConnection = true;
    private String UserName = null;
    private String Password = null;
    private ConnectionModel cModel = null;
    private EditText netSsid ,deviceMAC,applianceTag;
    TextInputEditText netPass ;
    private Button nextButton_AddDevice;
    private String email;
    private String password;

    private SharedPreferences mPrefs;
    private Disposable disposable;
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // email and password stay null unless the keys exist. They are later used both as the
        // request's path argument and inside DeviceDetail.
        SharedPreferences pref = getActivity().getSharedPreferences(ActivityConstants.mypreference, Context.MODE_PRIVATE);
        if (pref.contains(ActivityConstants.Name))
            email = pref.getString(ActivityConstants.Name, ActivityConstants.empty);
        if (pref.contains(ActivityConstants.Pass))
            password = pref.getString(ActivityConstants.Pass, ActivityConstants.empty);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_add_new_device, container, false);
        nextButton_AddDevice = (Button) layout.findViewById(R.id.nextButtonGen);
        applianceTag = (EditText) layout.findViewById(R.id.ApplienceName);
        deviceMAC = (EditText) layout.findViewById(R.id.DeviceMack);
        netSsid = (EditText) layout.findViewById(R.id.etNetSsid);
        netPass = (TextInputEditText) layout.findViewById(R.id.etNetSsidPass);
        netPass.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        nextButton_AddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag must have at least 7 characters; a 6‑character tag is rejected and
                // cleared.
                if (applianceTag.getText().toString().length() <= 6) {
                    Toast.makeText(getActivity(), "Appliance Tag must be 6 char more", Toast.LENGTH_SHORT).show();
                    applianceTag.setText("");
                    applianceTag.requestFocus();
                    return;
                }

                // Only a lower bound is checked. Any MAC of 16 or more characters passes, and
                // shorter input is cleared and refocused.
                if (deviceMAC.getText().toString().length() < 16) {

                    Toast.makeText(getActivity(), "Mac Address must be 16 char Exactly", Toast.LENGTH_SHORT).show();
                    deviceMAC.setText("");
                    deviceMAC.requestFocus();
                }else {
                    String clientHandle = null;
                    cModel = new ConnectionModel();
                    // The MAC is uppercased before use, so the handle and topic are
                    // case-independent. The same value is also stored through setLwtTopic.
                    cModel.setServerMak(deviceMAC.getText().toString().toUpperCase());
                    if (cModel.getServerMak() != null) {
                        cModel.setLwtTopic(cModel.getServerMak());
                    }
                    cModel.setClientId(applianceTag.getText().toString());
                    cModel.setNetSsid(netSsid.getText().toString());
                    cModel.setNetPass(netPass.getText().toString());
                    mPrefs = getActivity().getSharedPreferences(ActivityConstants.mypreference, Context.MODE_PRIVATE);
                    // The MQTT username and password are copied into the model only when present
                    // in preferences; otherwise they stay unset.
                    if (mPrefs.contains(ActivityConstants.Name)) {
                        cModel.setUsername(mPrefs.getString(ActivityConstants.Name, ActivityConstants.empty));
                    }
                    if (mPrefs.contains(ActivityConstants.Pass)) {
                        cModel.setPassword(mPrefs.getString(ActivityConstants.Pass, ActivityConstants.empty));
                    }

                    // Example: MAC "a1b2c3d4e5f60708" and tag "Kitchen1" give the handle
                    // "A1B2C3D4E5F60708_Kitchen1".
                    clientHandle = cModel.getServerMak() + "_" + cModel.getClientId();
                    cModel.setClientHandle(clientHandle);
                    // DeviceDetail gets the email twice, as addedBy and as email, and an empty
                    // addedOn. Its constructor then overrides some of these values.
                    addDevice(cModel, new DeviceDetail(applianceTag.getText().toString(),
                            cModel.getServerMak(),cModel.getNetPass(),cModel.getNetSsid(), email,"", email,password));
                }

            }
        });

        // The root view must be focusable and focused to receive key events, including the back
        // key handled below.
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();

        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("SettingDevice", "keyCode: " + keyCode);
                // Reacting only on ACTION_UP handles one press once instead of twice. Returning
                // true consumes it so default back handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //Hard back button pressed
                    ((MainActivity)getActivity()).displayView(ConstantClass.DEVICE_LIST);
                    return true;
                }
                return false;
            }
        });

        return layout;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels a pending request so the handlers, which cast getActivity(), do not run once the
        // fragment has no activity.
        if (disposable != null) disposable.dispose();
    }

    private void addDevice(ConnectionModel cModel, DeviceDetail device) {
        LoadingDialog.showProgress(getContext());
        // subscribeOn puts the network call on the IO scheduler and observeOn delivers the
        // response or error on the main thread for toasts. doFinally hides the dialog after either
        // outcome.
        disposable = RetrofitClient.apiService
                .insertDeviceMap(email, device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(this::disposeAndHide).subscribe(response -> handleAddResponse(cModel, response), this::handleAddError);

    }

    private void disposeAndHide() throws Exception {
        // Called from doFinally, so it runs once per request whether it succeeded or failed; it
        // also clears the dialog shown in addDevice.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        LoadingDialog.dismissProgress();
    }

    private void handleAddResponse(ConnectionModel cModel, Response<ResponseBody> response) throws Exception {

        // Only exactly 200 counts as added. Any other status, including other 2xx codes, shows the
        // failure toast and skips persisting.
        if (response.code() == 200)

        {

          ((MainActivity) getActivity()).persistAndConnect(cModel , false);
            Toast.makeText(getContext(), "Device Added successfully.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Device not added.", Toast.LENGTH_SHORT).show();
        }
        // error responses carry no body
        ResponseBody body = response.body();
        if (body != null) {
            // string() reads and closes the body stream, so the body cannot be read again after
            // this.
            Log.e("res", "" + body.string());
        }
    }

    private void handleAddError(Throwable throwable) throws Exception {
        // Reached for network or conversion errors; HTTP error statuses arrive in
        // handleAddResponse instead.
        Toast.makeText(getContext(), "Please retry again.", Toast.LENGTH_SHORT).show();
        Log.e("error", "" + throwable.getMessage());

    }


    public static class DeviceDetail {
        @SerializedName("DeviceName")
        private String DeviceName;
        @SerializedName("MACAddress")
        private String MACAddress;

        @SerializedName("SSIDPassword")
        private String SSIDPassword;

        @SerializedName("WifiName")
        private String WifiName;


        @SerializedName("AddedBy")
        private String AddedBy;
        @SerializedName("AddedOn")
        private String AddedOn;

        @SerializedName("UserGuid")
        private String UserGuid;

        @SerializedName("Email")
        private String Email;

        @SerializedName("Password")
        private String Password;

        public DeviceDetail(String deviceName, String MACAddress,String SSIDPassword,String WifiName,String addedBy, String addedOn, String email, String password) {
            this.DeviceName = deviceName;
            this.MACAddress = MACAddress;
            this.SSIDPassword = SSIDPassword;
            this.WifiName = WifiName;
            // The addedBy argument is not used: AddedBy is always "1", and UserGuid always starts
            // blank until setUserGuid is called.
            this.AddedBy = "1";

            this.AddedOn = addedOn;
            this.UserGuid = "";
            this.Email = email;

            this.Password = password;
        }

        public String getAddedBy() {
            return AddedBy;
        }

        public String getAddedOn() {
            return AddedOn;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public String getEmail() {
            return Email;
        }

        public String getMACAddress() {
            return MACAddress;
        }
        public String getSSIDPassword() {
            return SSIDPassword;
        }
        public String getWifiName() {
            return WifiName;
        }

        public String getPassword() {
            return Password;
        }

        public String getUserGuid() {
            return UserGuid;
        }
        public void setWifiName(String WifiName) {
            this.WifiName = WifiName;
        }
        public void setSSIDPassword(String SSIDPassword) {
            this.SSIDPassword = SSIDPassword;
        }

        public void setAddedBy(String addedBy) {
            AddedBy = addedBy;
        }

        public void setAddedOn(String addedOn) {
            AddedOn = addedOn;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setMACAddress(String MACAddress) {
            this.MACAddress = MACAddress;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public void setUserGuid(String userGuid) {
            UserGuid = userGuid;
        }
    }


}
