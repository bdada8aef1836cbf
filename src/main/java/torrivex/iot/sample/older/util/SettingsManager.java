/*
 * Holds the swipe configuration of the command lists in plain fields of one lazily created
 * instance. A value set on it is seen by every later reader in the process, but nothing here
 * persists it, so it is lost when the process ends. Setters store values unchecked. The mode and
 * action fields take the SwipeListView constants they default to, and the offsets start at 80 on
 * both sides.
 */
package torrivex.iot.sample.older.util;

import torrivex.iot.sample.older.swipelist.SwipeListView;

/**
 * Swipe settings of the IR command lists, shared by every screen in this process and edited in
 * SettingsActivity. Offsets are in dp; the screens turn them into pixels.
 */
public class SettingsManager {

    private static SettingsManager instance;

    private int swipeMode = SwipeListView.SWIPE_MODE_BOTH;
    private int swipeActionLeft = SwipeListView.SWIPE_ACTION_REVEAL;
    private int swipeActionRight = SwipeListView.SWIPE_ACTION_REVEAL;
    private float swipeOffsetLeft = 80;
    private float swipeOffsetRight = 80;
    /**
     * Starts at 0 ms; no other default is applied here, so whatever a zero duration means is
     * decided by the list that reads it.
     */
    private long swipeAnimationTime = 0;
    private boolean swipeOpenOnLongPress = true;

    /**
     * Synchronized so that two threads arriving first at once still share one instance; the fields
     * themselves are read and written without any locking.
     */
    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public int getSwipeMode() {
        return swipeMode;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public int getSwipeActionLeft() {
        return swipeActionLeft;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public int getSwipeActionRight() {
        return swipeActionRight;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        this.swipeActionRight = swipeActionRight;
    }

    public float getSwipeOffsetLeft() {
        return swipeOffsetLeft;
    }

    public void setSwipeOffsetLeft(float swipeOffsetLeft) {
        this.swipeOffsetLeft = swipeOffsetLeft;
    }

    public float getSwipeOffsetRight() {
        return swipeOffsetRight;
    }

    public void setSwipeOffsetRight(float swipeOffsetRight) {
        this.swipeOffsetRight = swipeOffsetRight;
    }

    public long getSwipeAnimationTime() {
        return swipeAnimationTime;
    }

    public void setSwipeAnimationTime(long swipeAnimationTime) {
        this.swipeAnimationTime = swipeAnimationTime;
    }

    public boolean isSwipeOpenOnLongPress() {
        return swipeOpenOnLongPress;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }
}
