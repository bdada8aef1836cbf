/*
 * Linear layout manager whose vertical scrolling also depends on scrollEnabled. The flag starts
 * true, so by default it scrolls like LinearLayoutManager.
 */
package torrivex.iot.sample.abulCode.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomGridLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();

    }

}
