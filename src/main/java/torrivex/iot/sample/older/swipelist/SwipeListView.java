/*
 * Lets each row's front view be dragged sideways by hand. onInterceptTouchEvent records the row
 * under the finger on down and claims the gesture once a horizontal move passes the touch slop.
 * onTouchEvent then moves the front view with the finger, and finishSwipe decides on release
 * whether to snap back, open, close or dismiss. openedPosition and openedRight record the single
 * open row, and RowAdapter applies that offset each time a row view is built or reused. A
 * listener, if set, hears each step.
 */
package torrivex.iot.sample.older.swipelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import torrivex.iot.sample.older.R;

/**
 * ListView whose rows hold a front view (R.id.front) over a back view (R.id.back). Tapping the
 * front reports onClickFrontView; swiping it sideways either reveals the back view or dismisses
 * the row, as the swipe actions say. One row is open at a time.
 */
public class SwipeListView extends ListView {

    /**
     * DEFAULT is meant as the listener's answer "use swipeMode". If swipeMode itself is set to
     * DEFAULT, allows() falls through to false and no direction is allowed.
     */
    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    /**
     * A completed swipe either slides the front view open to uncover the back view (REVEAL) or
     * slides it off and reports onDismiss (DISMISS).
     */
    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DISMISS = 1;

    private BaseSwipeListViewListener swipeListViewListener;
    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    private int swipeActionRight = SWIPE_ACTION_REVEAL;
    /**
     * With an offset of 0 an opened row moves its front view the full row width.
     */
    private float offsetLeft = 0;
    private float offsetRight = 0;
    private long animationTime;
    /**
     * When true, a long press on a closed row opens it.
     */
    private boolean swipeOpenOnLongPress = true;

    private int touchSlop;
    /**
     * Gesture state captured on ACTION_DOWN. downFront is null when the touch missed a row or the
     * row has no front view.
     */
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    /**
     * True from the moment startSwipe claims the gesture until up or cancel.
     */
    private boolean swiping;
    /**
     * The front view's translation when the drag began, so dragging an open row continues from its
     * open offset instead of jumping to 0.
     */
    private float startTranslation;

    /**
     * Adapter position of the one open row, or INVALID_POSITION when none is open.
     */
    private int openedPosition = INVALID_POSITION;
    private boolean openedRight;

    private DataSetObserver listObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rows may have moved: nothing stays open across a change.
            openedPosition = INVALID_POSITION;
            if (swipeListViewListener != null) {
                swipeListViewListener.onListChanged();
            }
        }
    };

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A move must exceed this many pixels sideways before it counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the previous screen adapter, so its later changes no longer reset this
        // list.
        if (getAdapter() instanceof RowAdapter) {
            ((RowAdapter) getAdapter()).getWrappedAdapter().unregisterDataSetObserver(listObserver);
        }
        // An open position belongs to the old data, so it is dropped.
        openedPosition = INVALID_POSITION;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Registered on the caller's adapter itself; RowAdapter passes the list's own observers to
        // the same adapter.
        adapter.registerDataSetObserver(listObserver);
        super.setAdapter(new RowAdapter(adapter));
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        this.swipeActionRight = swipeActionRight;
    }

    /**
     * Pixels of the front view left showing when a row is opened to the left.
     */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /**
     * Pixels of the front view left showing when a row is opened to the right.
     */
    public void setOffsetRight(float offsetRight) {
        this.offsetRight = offsetRight;
    }

    public void setAnimationTime(long animationTime) {
        // Zero or a negative value restores the platform's short animation time.
        if (animationTime > 0) {
            this.animationTime = animationTime;
        } else {
            this.animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    /**
     * Lets the listener override the mode per row, e.g. returning SWIPE_MODE_LEFT for row 2 allows
     * only leftward swipes there.
     */
    private int modeFor(int position) {
        int mode = SWIPE_MODE_DEFAULT;
        if (swipeListViewListener != null) {
            mode = swipeListViewListener.onChangeSwipeMode(position);
        }
        return mode == SWIPE_MODE_DEFAULT ? swipeMode : mode;
    }

    /**
     * right means a drag toward positive x. SWIPE_MODE_NONE and any unknown value allow no
     * direction.
     */
    private boolean allows(int position, boolean right) {
        int mode = modeFor(position);
        if (mode == SWIPE_MODE_BOTH) return true;
        if (mode == SWIPE_MODE_RIGHT) return right;
        if (mode == SWIPE_MODE_LEFT) return !right;
        return false;
    }

    private View frontOf(int position) {
        // getChildAt counts only visible children, so the first visible position is subtracted.
        // For example, position 12 with first visible 10 is child 2, and a scrolled-off row gives
        // null.
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(R.id.front);
    }

    private int rowWidth(View front) {
        // Before layout the list width is 0, so the front view's own width is used.
        return getWidth() > 0 ? getWidth() : front.getWidth();
    }

    private float openTranslation(View front, boolean right) {
        int width = rowWidth(front);
        // Example: width 1080 and offsetRight 200 give 880, leaving 200 px of the front showing.
        // Opening left with offsetLeft 200 gives -880.
        return right ? width - offsetRight : -(width - offsetLeft);
    }

    private void openRow(final int position, final boolean right) {
        View front = frontOf(position);
        if (front == null) return;
        // Opening a second row first closes the open one, which keeps at most one row open.
        if (openedPosition != INVALID_POSITION && openedPosition != position) {
            closeRow(openedPosition);
        }
        // onStartOpen fires only for a row that was not already open, so re-snapping an open row
        // reports only onOpened.
        if (swipeListViewListener != null && openedPosition != position) {
            swipeListViewListener.onStartOpen(position, right ? swipeActionRight : swipeActionLeft, right);
        }
        // State is set before the animation, so a tap during the slide already sees the row as
        // open.
        openedPosition = position;
        openedRight = right;
        front.animate().translationX(openTranslation(front, right)).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (swipeListViewListener != null) {
                            swipeListViewListener.onOpened(position, right);
                        }
                    }
                });
    }

    private void closeRow(final int position) {
        // Captured first; when openRow calls this, openedRight still holds the closing row's
        // direction.
        final boolean fromRight = openedRight;
        if (openedPosition == position) {
            openedPosition = INVALID_POSITION;
        }
        View front = frontOf(position);
        // For an off-screen row the state is still cleared but no animation or callback runs. The
        // next getView lays it at 0 because openedPosition no longer matches.
        if (front == null) return;
        if (swipeListViewListener != null) {
            swipeListViewListener.onStartClose(position, fromRight);
        }
        front.animate().translationX(0).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (swipeListViewListener != null) {
                            swipeListViewListener.onClosed(position, fromRight);
                        }
                    }
                });
    }

    private void dismissRow(final int position, final View front, boolean right) {
        int width = rowWidth(front);
        front.animate().translationX(right ? width : -width).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets the translation so the reused view is not left shifted. This
                        // class only reports the dismissal; the row stays unless the listener
                        // changes the data.
                        front.setTranslationX(0);
                        if (swipeListViewListener != null) {
                            swipeListViewListener.onDismiss(new int[]{position});
                        }
                    }
                });
    }

    /**
     * Claims the gesture only when the sideways move beats both the slop and the vertical move.
     * For example, with slop 16, dx 30 and dy 10 start a swipe, while dx 30 and dy 40 are left to
     * the list's scrolling.
     */
    private boolean startSwipe(MotionEvent ev) {
        if (downFront == null || downPosition == INVALID_POSITION) return false;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        // An open row may be dragged either way so it can be closed; a closed row needs its mode
        // to allow that direction.
        if (openedPosition != downPosition && !allows(downPosition, dx > 0)) return false;
        swiping = true;
        startTranslation = downFront.getTranslationX();
        // Stops parent views from taking over the gesture once the swipe has started.
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                // Touching empty space below the rows gives INVALID_POSITION.
                downPosition = pointToPosition((int) downX, (int) downY);
                downFront = downPosition == INVALID_POSITION ? null : frontOf(downPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true sends the following events to onTouchEvent, and the child that
                // got the down receives ACTION_CANCEL, so its click does not fire.
                if (!swiping && startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child took the down event, moves come straight here without passing through
        // onInterceptTouchEvent, so the swipe must be detected here as well.
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        // Measured from the down point, not from the previous move.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a row open right at 880 and dragged 300 px left sits at 580.
                downFront.setTranslationX(startTranslation + dx);
                if (swipeListViewListener != null) {
                    swipeListViewListener.onMove(downPosition, startTranslation + dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before finishing, so the next gesture starts fresh.
                swiping = false;
                // A cancelled gesture snaps back and does not open, close or dismiss.
                finishSwipe(dx, ev.getActionMasked() == MotionEvent.ACTION_CANCEL);
                return true;
        }
        return true;
    }

    private void finishSwipe(float dx, boolean cancelled) {
        int width = rowWidth(downFront);
        // An open row closes only when dragged toward closed by more than a quarter of the width
        // (270 px of 1080); otherwise it is re-animated to its open offset.
        if (openedPosition == downPosition) {
            // An open row closes once it is dragged a quarter of the way back.
            boolean back = openedRight ? dx < 0 : dx > 0;
            if (!cancelled && back && Math.abs(dx) > width / 4f) {
                closeRow(downPosition);
            } else {
                openRow(downPosition, openedRight);
            }
            return;
        }
        boolean right = dx > 0;
        // A closed row needs more than a third of the width (360 px of 1080). The direction is
        // checked again because the finger may have reversed after the swipe began.
        if (cancelled || Math.abs(dx) <= width / 3f || !allows(downPosition, right)) {
            // Clears any listener left on this view's animator by an earlier open or close, so
            // that old callback does not fire for this snap-back.
            downFront.animate().translationX(0).setDuration(animationTime).setListener(null);
            return;
        }
        int action = right ? swipeActionRight : swipeActionLeft;
        if (action == SWIPE_ACTION_DISMISS) {
            dismissRow(downPosition, downFront, right);
        } else {
            openRow(downPosition, right);
        }
    }

    /**
     * Wraps the screen's adapter so every row's front and back views report their taps, with the
     * row's position found at tap time.
     */
    private class RowAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        RowAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wrapped.getView(position, convertView, parent);
            View front = row.findViewById(R.id.front);
            View back = row.findViewById(R.id.back);
            if (front != null) {
                // A reused row view may still be animating for another position, so that animation
                // is stopped before the offset is set.
                front.animate().cancel();
                // Places the front at its open offset only for the open row and at 0 otherwise.
                front.setTranslationX(position == openedPosition
                        ? openTranslation(front, openedRight) : 0);
                front.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at tap time because the view may have been
                        // reused for another row since binding.
                        int pos = getPositionForView(v);
                        if (pos == INVALID_POSITION) return;
                        // A tap on an open row's front closes it instead of reporting a click.
                        if (pos == openedPosition) {
                            closeRow(pos);
                        } else if (swipeListViewListener != null) {
                            swipeListViewListener.onClickFrontView(pos);
                        }
                    }
                });
                front.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = getPositionForView(v);
                        // A long press is ignored when disabled, off any row, or on the row
                        // already open.
                        if (!swipeOpenOnLongPress || pos == INVALID_POSITION || pos == openedPosition) {
                            return false;
                        }
                        // Left is tried first, so a row whose mode allows only right opens to the
                        // right.
                        if (allows(pos, false)) {
                            openRow(pos, false);
                        } else if (allows(pos, true)) {
                            openRow(pos, true);
                        } else {
                            return false;
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            if (back != null) {
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getPositionForView(v);
                        if (pos != INVALID_POSITION && swipeListViewListener != null) {
                            swipeListViewListener.onClickBackView(pos);
                        }
                    }
                });
            }
            return row;
        }

        /**
         * Every other method passes straight through, so the list sees the screen adapter's items,
         * ids and view types unchanged.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
