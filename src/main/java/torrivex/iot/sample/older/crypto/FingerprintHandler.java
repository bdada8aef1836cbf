/*
 * Turns a fingerprint match into a relay toggle that is published over the app's broker
 * connection. A caller builds the handler with a context, a Connection and a DeviceStorageModel,
 * then calls startAuth, which hands this object to FingerprintManager as its callback. The error,
 * help and failure callbacks only show a Toast. A success goes through update to SendOnOffRequest,
 * which builds the framed command and publishes it through MainActivity.
 */
package torrivex.iot.sample.older.crypto;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.model.DeviceStorageModel;
import torrivex.iot.sample.older.util.ConstantClass;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Created anew on each startAuth call and passed to authenticate; nothing in this class
     * cancels it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Used for the Toasts and the permission check, and cast to MainActivity when publishing, so
     * it must be that activity or the cast throws ClassCastException.
     */
    private Context context;
    private Connection connection;
    private DeviceStorageModel sModel;

    // Constructor
    public FingerprintHandler(Context mContext, Connection mConnection, DeviceStorageModel sModels) {
        context = mContext;
        connection = mConnection;
        sModel = sModels;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Toast.makeText(context, "Authentication error\n" + errString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context, "Authentication failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        update("Success!", true);
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the method returns silently, so no callback and
        // no Toast ever arrives.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * The message argument is not used; only a true success triggers the publish.
     */
    public void update(String message, Boolean success) {

        if (success){

            SendOnOffRequest();
        }

    }

    /**
     * Publishes the On/Off toggle packet for the stored switch
     */
    private void SendOnOffRequest(){
        // When this flag is false, a successful scan sends nothing.
        if(ConstantClass.authOnSameFragment){
            // The topic, QoS and retain flag all come from the connection's last-will settings,
            // e.g. will destination "home" gives topic "home_in".
            String topic = connection.getConnectionOptions().getWillDestination()+"_in";

            // message parameters
            int qos = connection.getConnectionOptions().getWillMessage().getQos();
            boolean retained = connection.getConnectionOptions().getWillMessage().isRetained();

            String command = Integer.toHexString(3)+""+sModel.getDeviceID()+""+sModel.getSwitchID();

            // change the status flag
            String status = "";
            // Sends the opposite state: relay status 3 (the lock shown on) sends "0", and any other value sends "1".
            if(sModel.getRelayStatus() == 3){
                status = Integer.toHexString(0);
            }else{
                status = Integer.toHexString(1);
            }

            command = command+status+">";

            // Example: device "1", switch "2" and relay 3 give command "3120>" (5 chars), so the
            // length is hex(8) = "8" and the payload is "<83120>".
            String length = Integer.toHexString(command.length() + 3);
            // The length is uppercased, so values 10 to 15 appear as "A" to "F"; lengths of 16 and
            // up take two hex digits.
            String payload = "<"+length.toUpperCase()+command;

            // publishing the actual message
            System.out.println("Publising: [topic: "+topic+", message: "+payload+", QoS: "+qos+", Retain: "+retained+"]");
            ((MainActivity) context).publish(connection, topic, payload, qos, retained);
        }
    }

}
