/*
 * Swipe-to-delete gesture for DeviceRowAdapter rows: rows slide right only, up to a cap, while a
 * delete icon grows and fades in behind them. ItemTouchHelper calls getMovementFlags, which stores
 * the row view and the icon, then calls onChildDraw each frame to move the row and draw the icon.
 * A touch listener on the RecyclerView sees the finger lift. At 70dp or more it reports the
 * adapter position to SwipeListener. convertToAbsoluteDirection then reports no direction, so the
 * row settles back. Removing the item is left to the listener.
 */
package torrivex.iot.sample.abulCode.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import torrivex.iot.sample.R;

public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private final Context context;
    private final SwipeListener listener;

    /**
     * Last dX applied; a smaller dX means the finger is moving back, which is allowed even past
     * the 130dp cap.
     */
    private float lastDx = 0f;

    private static int swipeDirs = ItemTouchHelper.RIGHT;
    private Drawable deleteIcon;
    /**
     * Starts at 1, which toPixels takes to mean the display metrics have not been read yet.
     */
    private float density;

    private RecyclerView.ViewHolder swipedViewHolder;

    /**
     * Fraction from 0 to 1 that drives the icon's scale and alpha.
     */
    private float swipeProgress = 0f;
    private long lastAnimTime = 0;
    private View itemView;
    /**
     * Set by handleTouch on finger up or cancel, and consumed by the next
     * convertToAbsoluteDirection.
     */
    private boolean touchReleased = false;

    /**
     * Limits the haptic tap to one per swipe; cleared, with swiping, once the row is back at 0.
     */
    private boolean hapticFired = false;
    private boolean swiping = false;

    public SwipeDeleteCallback(Context context, SwipeListener listener) {
        super(0, swipeDirs);
        this.context = context;
        this.listener = listener;
        this.density = 1f;
    }

    public interface SwipeListener {
        void onSwiped(int pos);
    }

    private final void updateDensity(Context context) {
        try {
            this.density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final int dpToPx(int dp) {
        return toPixels((float) dp, context);
    }

    private void drawDeleteIcon(Canvas c) {

        if (swipedViewHolder == null) return;

        float trans = itemView.getTranslationX();

        long currentTime = System.currentTimeMillis();
        // The frame gap is capped at 17ms, so the first frame (lastAnimTime 0) or a pause cannot
        // jump ahead. At 1/180 per ms, a full change from 0 to 1 takes about 180ms of frames.
        long elapsedSinceLast = Math.min(17, currentTime - lastAnimTime);
        lastAnimTime = currentTime;

        // At 30dp or more the icon grows. Between 0 and 30dp it shrinks, snapping to 0 below 0.1.
        // At 0 or less all swipe state resets.
        boolean expand = trans >= dpToPx(30);

        if (expand) {
            if (swipeProgress < 1) {
                swipeProgress += (elapsedSinceLast) / 180f;
                if (swipeProgress > 1) {
                    swipeProgress = 1;
                } else {
                    itemView.invalidate();
                }
            }
        } else if(trans<=0){
            swipeProgress=0;
            swiping=false;
            hapticFired=false;
        } else {
            if (swipeProgress > 0) {
                swipeProgress -= (elapsedSinceLast) / 180f;
                if (swipeProgress < 0.1f) {
                    swipeProgress = 0;
                } else {
                    itemView.invalidate();
                }
            }
        }

        float scale;
        float alpha;

        // While growing, scale overshoots to 1.2 at progress 0.8 and falls back to 1.0 at progress
        // 1: 0.4 gives 0.6 and 0.9 gives 1.1. Alpha is full from 0.8 on. While shrinking, scale
        // and alpha follow progress linearly.
        if (expand) {
            if (swipeProgress <= 0.8f) {
                scale = swipeProgress / 0.8f * 1.2f;
            } else {
                scale = 1.2f - (swipeProgress - 0.8f) / (0.2f) * 0.2f;
            }
            alpha = 255 * (swipeProgress / 0.8f);
        } else {
            scale = swipeProgress;
            alpha = 255 * swipeProgress;
        }

        int finalAlpha = (int) Math.min(255, alpha);

        deleteIcon.setAlpha(finalAlpha);

        if (swiping && !hapticFired && itemView.getTranslationX() >= dpToPx(70)) {
            itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            hapticFired = true;
        }

        // The icon is centred halfway into the gap the row leaves, never past 65dp, and sits at
        // the row's vertical middle. At scale 1 it is 24dp wide and 21dp tall.
        int x = itemView.getTranslationX() > dpToPx(130) ? dpToPx(130) / 2 : (int) (itemView.getTranslationX() / 2);
        float y = itemView.getTop() + itemView.getMeasuredHeight() / 2;

        deleteIcon.setBounds((int) (x - dpToPx(12) * scale), (int) (y - dpToPx(11) * scale), (int) (x + dpToPx(12) * scale), (int) (y + dpToPx(10) * scale));
        deleteIcon.draw(c);

        deleteIcon.setAlpha(255);

    }


    private boolean handleTouch(RecyclerView.ViewHolder viewHolder, View view, MotionEvent motionEvent) {

        touchReleased = motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP;

        // Uses the same 70dp threshold as the haptic tap.
        if (touchReleased && Math.abs(itemView.getTranslationX()) >= dpToPx(70)) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }

        return false;
    }

    private void attachTouchListener(RecyclerView source, RecyclerView.ViewHolder viewHolder) {
        // Replaces any earlier listener, so only the holder from the latest swipe frame is
        // reported.
        source.setOnTouchListener((view, motionEvent) -> handleTouch(viewHolder, view, motionEvent));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * Rounds up: at density 2.75, 30dp is 82.5 and so 83px. 0 always gives 0. At a density of
     * exactly 1 the metrics are read again on every call.
     */
    public int toPixels(Float unit, Context ctx) {
        if (density==1f) {
            updateDensity(ctx);
        }
        return (unit == 0f) ? 0 : (int) Math.ceil(density * unit);
    }

    // After the touch is released the row is not swiped away, it settles back
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (touchReleased) {
            touchReleased = false;
            return 0;
        } else {
            return super.convertToAbsoluteDirection(flags, layoutDirection);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drawDeleteIcon relies on both of these being set before the first onChildDraw; the icon
        // is reloaded on every call.
        itemView = viewHolder.itemView;
        deleteIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_delete_vec, null);
        return ItemTouchHelper.Callback.makeMovementFlags(0, swipeDirs);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        DeviceRowAdapter.DeviceRowViewHolder rowHolder = (DeviceRowAdapter.DeviceRowViewHolder) viewHolder;

        // Rows showing activityRegistration are neither moved nor drawn over.
        if (rowHolder.binding.content.activityRegistration.getVisibility() == View.VISIBLE) {
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attachTouchListener(recyclerView, viewHolder);
        }


        // The row stops following the finger at 130dp unless dX shrinks, so it can always move
        // back.
        if (itemView.getTranslationX() < dpToPx(130) || dX < lastDx) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            lastDx = dX;
            swiping = true;
        }

        swipedViewHolder = viewHolder;

        drawDeleteIcon(c);
    }
}
