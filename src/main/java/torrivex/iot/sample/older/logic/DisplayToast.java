package torrivex.iot.sample.older.logic;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast when run; posted to a Handler so the toast appears on that Handler's thread.
 */
public class DisplayToast implements Runnable {

    private final Context mContext;
    private final String mText;

    public DisplayToast(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void run() {
        Toast.makeText(mContext, mText, Toast.LENGTH_SHORT).show();
    }
}
