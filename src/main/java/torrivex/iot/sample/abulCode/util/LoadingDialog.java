/*
 * Static helpers for one shared progress dialog and for untitled dialogs with a transparent
 * background. obtainProgressDialog keeps a single ProgressDialog tied to the last Context that
 * asked for it, and replaces it when a different Context asks. showProgress and dismissProgress
 * both act on that shared instance.
 */
package torrivex.iot.sample.abulCode.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

public class LoadingDialog {
    private static ProgressDialog progressDialog ;

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

   /**
    * Returns null if building the dialog throws, so callers must check the result before using it.
    */
   public static Dialog createDialog(Context context, int layout) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Log.e("dialog", "dialog");
            return dialog;
        } catch (Exception e) {
            Log.e("dialog", e.getMessage());
            return null;
        }
    }

    public static final ProgressDialog obtainProgressDialog(Context context){
        if(progressDialog == null){
            progressDialog=new ProgressDialog(context);
        }else if(progressDialog.getContext()!=context){
            progressDialog.dismiss();
            progressDialog=new ProgressDialog(context);
        }else{
            return progressDialog;
        }
        // Only newly created dialogs reach these lines. A reused dialog keeps the settings it got
        // when it was created.
        progressDialog.setMessage("Please wait ...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void showProgress(Context context){
        // Both calls return the same instance because the context does not change between them.
        if(obtainProgressDialog(context).isShowing()){
            return;
        }else{
            obtainProgressDialog(context).show();
        }
    }
}
