/*
 * Broadcast receiver that notifies the registered ConnectionListener each time a broadcast
 * arrives, without reading the intent's contents.
 */
package torrivex.iot.sample.abulCode.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionReceiver extends BroadcastReceiver {

    public ConnectionListener listener;

    public ConnectionReceiver() {
        super();
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives before setListener, or after setListener(null), is dropped.
        if (listener != null)
            listener.onConnectionChanged();
    }

    public interface ConnectionListener {
        void onConnectionChanged();
    }
}
