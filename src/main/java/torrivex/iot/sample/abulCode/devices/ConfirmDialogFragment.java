/*
 * Shows a two-button confirmation alert. The title, message and both button labels travel through
 * the fragment's argument Bundle under fixed keys, and the callbacks are set separately with
 * setActions. newInstance packs the texts, and onCreateDialog reads them back to build the
 * AlertDialog. Each button runs its stored action, if there is one, and then cancels the dialog.
 */
package torrivex.iot.sample.abulCode.devices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
    @FunctionalInterface
    public interface ConfirmAction {
        void run();
    }

    /**
     * These are held only in fields and not in the arguments, so they are null after the fragment
     * is recreated from saved state. The click handlers then just cancel the dialog.
     */
    private ConfirmAction positiveAction;
    private ConfirmAction negativeAction;

    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (this.positiveAction != null) this.positiveAction.run();
        dialog.cancel();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        if (this.negativeAction != null) this.negativeAction.run();
        dialog.cancel();
    }

    public static ConfirmDialogFragment newInstance(String title, String msg, String pos, String neg){
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("pos", pos);
        args.putString("neg", neg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this after newInstance and before the dialog is shown. Either action may be null.
     */
    public void setActions(ConfirmAction positiveAction, ConfirmAction negativeAction){
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Bundle args = getArguments();

        String title = args.getString("title");
        String msg = args.getString("msg");

        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(args.getString("pos"), (dialog, which) -> onPositiveClicked(dialog, which));
        builder.setNegativeButton(args.getString("neg"), (dialog, which) -> onNegativeClicked(dialog, which));

        return builder.create();
    }
}
