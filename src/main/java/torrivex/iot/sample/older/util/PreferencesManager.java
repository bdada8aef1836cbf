/*
 * Keeps one flag in the app's private preferences file and exposes it through a single
 * process-wide instance. The flag reads true until setShowAbout stores false. Writes go through
 * apply, so the call returns before the value reaches disk.
 */
package torrivex.iot.sample.older.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored user choices: whether the help dialog of the IR command list is still shown.
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "torrivexSwipePref";
    private static final String KEY_SHOW_ABOUT = "showAbout";

    private static PreferencesManager instance;
    private final SharedPreferences preferences;

    /**
     * Only the application context is kept, so the singleton never holds on to the activity that
     * first asked for it.
     */
    private PreferencesManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public boolean getShowAbout() {
        return preferences.getBoolean(KEY_SHOW_ABOUT, true);
    }

    public void setShowAbout(boolean showAbout) {
        preferences.edit().putBoolean(KEY_SHOW_ABOUT, showAbout).apply();
    }
}
