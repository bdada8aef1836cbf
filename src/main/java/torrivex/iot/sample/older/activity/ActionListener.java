/*
 * Receives completion callbacks for asynchronous Paho MQTT operations and records each outcome on
 * the matching stored connection. Each instance is built for one Action and one connection.
 * onSuccess or onFailure switches on that action and calls a private handler, which looks the
 * connection up again by client handle in Connections and updates its status or action history;
 * the subscribe and publish handlers also show a toast. After every handler a broadcast tells the
 * rest of the app that the connection changed. A successful connect also re-subscribes to every
 * subscription the connection holds.
 */
package torrivex.iot.sample.older.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

import torrivex.iot.sample.abulCode.TorrivexApplication;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.model.Subscription;

public class ActionListener implements IMqttActionListener {

    private static final String TAG = "ActionListener";

    private static final String activityClass = "MainActivity";

    private Context context;

    private Action action;

    private Connection connection;

    /**
     * Taken from the connection at construction. Every handler uses it to fetch the registered
     * Connection from Connections.
     */
    private String clientHandle;

    public enum Action {
        CONNECT,
        DISCONNECT,
        SUBSCRIBE,
        PUBLISH,
    }

    /**
     * Format arguments for the subscribe and publish toast strings; they fill that string's
     * placeholders in order.
     */
    private String[] additionalArgs;


    public ActionListener(Context context, Action action, Connection connection,  String... additionalArgs) {
        this.context = context;
        this.action = action;
        this.connection = connection;
        clientHandle = connection.getClientHandler();
        this.additionalArgs = additionalArgs;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        switch (action) {
            case CONNECT:
                connect();
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SUBSCRIBE:
                subscribe();
                break;
            case PUBLISH:
                publish();
                break;
        }
        // Runs after the handler for every action, so listeners hear about publishes and
        // subscribes as well as connection changes.
        onConnectionChange();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        switch (action) {
            case CONNECT:
                connect( exception);
                break;
            case DISCONNECT:
                disconnect(exception);
                break;
            case SUBSCRIBE:
                subscribe(exception);
                break;
            case PUBLISH:
                publish(exception);
                break;
        }
        onConnectionChange();
    }
//-----------------------------------------------------------------
// private method that notify for data change
//-----------------------------------------------------------------
    // Notify user that connection has changed
    private void onConnectionChange() {
        Intent intent = new Intent();
        intent.setAction("android.cam.action.IOTConnection");
        // Goes through the static application context rather than the listener's context;
        // receivers must register for this exact action string.
        TorrivexApplication.appContext.sendBroadcast(intent);
    }
//-----------------------------------------------------------------
// private method ion different actions
//-----------------------------------------------------------------
    private void connect() {
        // Status and history go to the registry's instance for clientHandle, while the
        // re-subscription loop below uses the connection passed to the constructor.
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
        connection.addAction("Client Connected");
        Log.i(TAG, connection.getClientHandler() + " connected.");
        // One try covers the whole loop, so the first MqttException skips all remaining
        // subscriptions, and it is only logged.
        try {
            for (Subscription subscription : this.connection.getSubscriptions()) {
                Log.i(TAG, "Auto-subscribing to: " + subscription.getTopic()  + "@ QoS: " +  subscription.getQos());
                this.connection.getClient().subscribe(subscription.getTopic(), subscription.getQos());
            }
        } catch (MqttException e) {
            Log.e(TAG, "Failed to Auto-Subscribe: " + e.getMessage());
        }
    }

    private void connect(Throwable exception) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        // The failure is marked as ERROR status; the exception itself is not stored or shown.
        connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
        connection.addAction("Client failed to connect");
        System.out.println("Client failed to connect");
    }

    private void disconnect() {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        connection.addAction(context.getString(R.string.toast_disconnected));
        Log.i(TAG, connection.getClientHandler() + " disconnected.");
        Intent intent = new Intent();
        intent.setClassName(context, activityClass);
        intent.putExtra("handle", clientHandle);
    }

    private void disconnect(Throwable exception) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        // A failed disconnect still leaves the connection marked DISCONNECTED, with an error entry
        // in its history.
        connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        connection.addAction("Disconnect Failed - an error occured");
    }

    private void subscribe() {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        // additionalArgs is passed as the varargs of getString, so for example a topic argument is
        // substituted into the success message.
        String subscription = context.getString(R.string.toast_sub_success, additionalArgs);;
        connection.addAction(subscription);
        Notify.toast(context,subscription,Toast.LENGTH_SHORT);
        System.out.print(subscription);
    }

    private void subscribe(Throwable exception) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        String subscription = context.getString(R.string.toast_sub_failed, additionalArgs);
        connection.addAction(subscription);
        Notify.toast(context,subscription, Toast.LENGTH_SHORT);
        System.out.print(subscription);
    }

    private void publish() {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        String publish = context.getString(R.string.toast_pub_success, additionalArgs);
        connection.addAction(publish);
        Notify.toast(context,publish,Toast.LENGTH_SHORT);
        System.out.print("Published");
    }

    private void publish(Throwable exception) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        // Same pattern as the success case, using the failure string and the same format
        // arguments.
        String publish = context.getString(R.string.toast_pub_failed, additionalArgs);
        connection.addAction(publish);

        Notify.toast(context,publish,Toast.LENGTH_SHORT);
        System.out.print("Publish failed");
    }

}
