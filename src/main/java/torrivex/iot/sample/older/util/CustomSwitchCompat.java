/*
 * A switch that still reports taps while it is disabled: a gesture detector spots single taps and
 * fires the click listener by hand, then the event goes on to normal switch handling.
 */
package torrivex.iot.sample.older.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitchCompat extends SwitchCompat {
    private GestureDetector gestureDetector;

    public CustomSwitchCompat(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext(), new SingleTapConfirm());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true only for the up event of a single tap, because the listener
        // answers true from onSingleTapUp.
        if (gestureDetector.onTouchEvent(event)) {

            if (!isEnabled()) {
                //this is the protected click return so that if switch is disabled
                //but you can still execute an action
                callOnClick();
            }

        }
        return super.onTouchEvent(event);
    }

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
