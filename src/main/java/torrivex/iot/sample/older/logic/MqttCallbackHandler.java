package torrivex.iot.sample.older.logic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.internal.Connections;

/**
 * Receives what arrives for one connection (over MQTT, or over the local socket) and hands each
 * frame to LogicClass: the type at index 3 picks the handler. The handlers write the database, so
 * they run on one worker thread, in arrival order; LogicClass posts its toasts to the UI thread.
 * A device answers with the type of the request it answers (the network configuration and the
 * timer table mirror the frames the app sends), except settings: 7 (and k) are answered with 8.
 * 1 status, 8 settings, 5 network configuration, m meter values, w timers, 9 calling numbers;
 * 0 is the device's offline notice (its MQTT will).
 * The connection's status follows the link: up on every (re)connect, down when it is lost.
 */
public class MqttCallbackHandler implements MqttCallbackExtended, ClientSocket.OnMessageReceived {

    private static final String TAG = "MqttCallbackHandler";
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String clientHandle;
    private final LogicClass logic;

    /**
     * Must be built on a thread with a Looper (the UI thread): LogicClass keeps a Handler of it.
     */
    public MqttCallbackHandler(Context context, String clientHandle) {
        this.context = context.getApplicationContext();
        this.clientHandle = clientHandle;
        this.logic = new LogicClass(this.context);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        if (connection != null && !connection.isConnected()) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
            connection.addAction("Client Connected");
            Intent intent = new Intent();
            intent.setAction("android.cam.action.IOTConnection");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        if (connection != null) {
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
            connection.addAction("Connection Lost");
        }
        Intent intent = new Intent();
        intent.setAction("android.cam.action.IOTConnection");
        context.sendBroadcast(intent);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        messageReceived(new String(message.getPayload()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageReceived(final String frame) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(frame);
            }
        });
    }

    private void dispatch(String frame) {
        Connection connection = Connections.getInstance(context).getConnection(clientHandle);
        if (connection != null)
            connection.addAction("Received " + frame);
        switch (logic.chk_Msg_Type(frame)) {
            case '1':
                logic.GetStatusUpdateDecode(frame, connection);
                break;
            case '8':
                logic.RelaysSetting(frame, connection);
                break;
            case '5':
                logic.ReconfigureConnection(frame, connection);
                break;
            case 'm':
                logic.GetMfmDecode(frame, connection);
                break;
            case 'w':
                logic.gettingTimerScheduler(frame, connection);
                break;
            case '9':
                logic.CallingConfig(frame, connection);
                break;
            case '0':
                logic.Disconnection(frame, connection);
                break;
            default:
                Log.i(TAG, "Frame of unknown type: " + frame);
                break;
        }
    }
}
