package torrivex.iot.sample.older.swipelist;

/**
 * Callbacks of a SwipeListView. Every method does nothing by default, so a screen overrides only
 * what it needs.
 */
public class BaseSwipeListViewListener {

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * Returns the swipe mode for this row, or SwipeListView.SWIPE_MODE_DEFAULT to keep the list's
     * own mode.
     */
    public int onChangeSwipeMode(int position) {
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }
}
