/*
 * At process start, enables AppCompat vector drawables from resources, keeps the application
 * context in a static field, then initialises RetrofitClient with this application.
 */
package torrivex.iot.sample.abulCode;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import torrivex.iot.sample.abulCode.network.RetrofitClient;

public class TorrivexApplication extends MultiDexApplication {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        appContext=getApplicationContext();


        RetrofitClient.init(this);
    }
}
