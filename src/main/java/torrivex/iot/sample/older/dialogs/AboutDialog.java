/*
 * Shows a short help dialog for the IR command list with two buttons. Both buttons close it, and
 * only the negative one also turns the dialog off for later by writing false through
 * PreferencesManager.
 */
package torrivex.iot.sample.older.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import torrivex.iot.sample.older.util.PreferencesManager;

/**
 * Explains the IR command list. "Don't show again" stops it through PreferencesManager.
 */
public class AboutDialog extends DialogFragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate the dialog, for
     * example after a configuration change.
     */
    public AboutDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("IR Commands");
        builder.setMessage("Tap a command to send it to the device.\n"
                + "Swipe a command (or long-press it) to rename or delete it.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesManager.getInstance(getActivity()).setShowAbout(false);
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
