package torrivex.iot.sample.older.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import torrivex.iot.sample.abulCode.activity.OnBoardingActivity;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Persistence;

public class Welcome extends AppCompatActivity {

    private Persistence dbAdapter;
    private Thread splashTread;

    /**
     * Reads the login flag stored under "status" in the private "torrivexPref" preferences. It is
     * false when the key was never written.
     */
    public boolean isLogin() {
        SharedPreferences pref = getSharedPreferences("torrivexPref", MODE_PRIVATE);
        boolean isLogin = false;
        if(pref.contains("status")){
            isLogin = pref.getBoolean("status",false);
        }
        return isLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        dbAdapter = new Persistence(this);
        // Show the splash screen

        splashTread = new Thread() {

            @Override
            public void run() {
                try {
                    if(isLogin()){
                        Intent intent = new Intent(Welcome.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    }else{
                        sleep(3000);
                        OnBoardingActivity.start(Welcome.this);
                    }

                    // Removes the splash from the back stack so Back does not return to it.
                    finish();
                } catch (Exception ex) {
                }
            }
        };
        splashTread.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash ends its wait, so onboarding does not open after the user has left.
        splashTread.interrupt();
        super.onDestroy();
    }
}
