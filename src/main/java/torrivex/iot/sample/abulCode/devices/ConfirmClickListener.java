/*
 * Dialog button listener whose onClick ignores both its arguments and does nothing.
 */
package torrivex.iot.sample.abulCode.devices;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
