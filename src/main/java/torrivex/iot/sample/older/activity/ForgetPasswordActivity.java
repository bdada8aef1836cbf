/*
 * Shows the forgot-password web page inside this activity's WebView.
 */
package torrivex.iot.sample.older.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import torrivex.iot.sample.older.R;

public class ForgetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        WebView webView = (WebView) findViewById(R.id.webview);
        // The page loads into the WebView from the layout, so nothing opens outside the app.
        webView.loadUrl("https://iotsample.example/Account/ForgotPassword");
    }
}
