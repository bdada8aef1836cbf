/*
 * Shows the web registration page in a WebView with JavaScript enabled. A non-cancellable
 * "Loading" dialog stays up until the first page load finishes, and it is dismissed again when the
 * activity is destroyed.
 */
package torrivex.iot.sample.older.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import torrivex.iot.sample.older.R;

public class SignUp extends AppCompatActivity {

    private WebView signUp;
    private Button btnNext,btnPrev;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        signUp = (WebView)findViewById(R.id.webSignUp);
        btnNext = (Button)findViewById(R.id.nextButtonGen);
        btnPrev = (Button)findViewById(R.id.previousButtonGen);
        dialog = new ProgressDialog(this);

        signUp.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url){
                // The isShowing check turns later page loads into no-ops once the dialog is
                // already gone.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        dialog.setMessage("Loading..Please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        signUp.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode zooms the page out so its full width fits the
        // screen.
        signUp.getSettings().setLoadWithOverviewMode(true);
        signUp.getSettings().setUseWideViewPort(true);

        signUp.loadUrl("https://www.iot-portal.example/user/registration?Length=4");

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finished activity.
        dialog.dismiss();
        super.onDestroy();
    }
}
