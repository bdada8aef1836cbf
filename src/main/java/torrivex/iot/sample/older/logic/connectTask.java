package torrivex.iot.sample.older.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;

/**
 * (Re)connects the link to a device: for a connection in local mode it opens the local socket,
 * hands it to MainActivity and reads the device's frames until the socket closes; otherwise it
 * connects the connection's MQTT client.
 */
public class connectTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "connectTask";

    private final Context mContext;
    private final Connection mConnection;
    private final MqttCallbackHandler mHandler;

    public connectTask(Context context, Connection connection) {
        mContext = context;
        mConnection = connection;
        mHandler = new MqttCallbackHandler(context, connection.getClientHandler());
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!mConnection.getLocalConnection())
            return null;
        ClientSocket clientSocket = new ClientSocket(mHandler);
        clientSocket.Connect();
        if (clientSocket.getSocket() == null) {
            Log.e(TAG, "No local link to " + mConnection.getMakAddress());
            return null;
        }
        if (mContext instanceof MainActivity)
            ((MainActivity) mContext).setClientSocket(clientSocket);
        clientSocket.run();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mConnection.getLocalConnection() || mConnection.isConnected())
            return;
        if (mContext instanceof MainActivity)
            ((MainActivity) mContext).connect(mConnection);
    }
}
