/*
 * Broadcast receiver that forwards every broadcast it gets to the Callback its owner sets. Any
 * Throwable from the callback is logged instead of propagated.
 */
package torrivex.iot.sample.abulCode.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import torrivex.iot.sample.abulCode.devices.DeviceController;

public class CallbackReceiver extends BroadcastReceiver {

    private Callback callback;

    public CallbackReceiver() {
        super();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback set, execute throws a NullPointerException, which this block also
        // catches and logs.
        try {
            callback.execute();
        } catch (Throwable e) {
            Log.e(DeviceController.class.getSimpleName(), e.getMessage());
        }
    }

    public interface Callback {
        void execute();
    }
}
