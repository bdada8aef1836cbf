/*
 * Applies the status-driven styling of cell_title_layout. The constructor maps the inflated tree
 * into a 25-slot array, hands 24 views to the base class, keeps the inner LinearLayout of slot 1
 * as mboundView1, and then invalidates so that the first frame is styled. setStatus sets bit 0x1
 * and invalidateAll sets bit 0x2, each in mDirtyFlags under the object lock, and both request a
 * rebind. executeBindings later takes and clears those bits. When either bit is set, it picks the
 * connected or the disconnected look depending on whether status equals 1. No observable fields
 * are tracked, so only these two calls start a refresh.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import torrivex.iot.sample.older.BR;
import torrivex.iot.sample.older.R;

@SuppressWarnings("unchecked")
public class CellTitleLayoutBindingImpl extends CellTitleLayoutBinding  {
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view ID to its slot in the bindings array. Slots 0 to 4 are left out because those
     * views carry binding expressions and are located by tag; the constructor clears those tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so no child bindings are merged in.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivDevice, 5);
        sViewsWithIds.put(R.id.llSwitch, 6);
        sViewsWithIds.put(R.id.tvSwitch1, 7);
        sViewsWithIds.put(R.id.tvSwitch2, 8);
        sViewsWithIds.put(R.id.tvSwitch3, 9);
        sViewsWithIds.put(R.id.tvSwitch4, 10);
        sViewsWithIds.put(R.id.ivDeviceStatus, 11);
        sViewsWithIds.put(R.id.wifiConnection, 12);
        sViewsWithIds.put(R.id.title_from_to_dots, 13);
        sViewsWithIds.put(R.id.tvSwitcher, 14);
        sViewsWithIds.put(R.id.llValue, 15);
        sViewsWithIds.put(R.id.ll11, 16);
        sViewsWithIds.put(R.id.tvKey11, 17);
        sViewsWithIds.put(R.id.tvParam11, 18);
        sViewsWithIds.put(R.id.ll12, 19);
        sViewsWithIds.put(R.id.tvKey12, 20);
        sViewsWithIds.put(R.id.tvParam12, 21);
        sViewsWithIds.put(R.id.ll13, 22);
        sViewsWithIds.put(R.id.tvKey13, 23);
        sViewsWithIds.put(R.id.tvParam13, 24);
    }
    // views
    @NonNull
    private final LinearLayout mboundView1;

    /**
     * mapBindings walks the root once and fills 25 slots, numbered as in sViewsWithIds and the
     * binding tags. The private constructor then casts each slot to its view type.
     */
    public CellTitleLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * The slots must be passed in the base constructor's parameter order. A wrong index either
     * fails a cast with ClassCastException or silently binds the wrong view of the same type.
     */
    private CellTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            );
        // Clears the tags that mapBindings used to find slots 0 to 4, so the views' own tags are
        // free again; setRootTag then tags the root with this binding.
        this.activityRegistration.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvValue11.setTag(null);
        this.tvValue12.setTag(null);
        this.tvValue13.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x2, so the first executeBindings styles the card for the mStatus
        // of 0 it holds at this point, which is the disconnected look.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits instead of OR-ing them in; 0x2 alone is enough,
                // because executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a setStatus or an invalidateAll has not yet been consumed by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.status, and the value must be a non-null Integer, because the cast unboxes
     * it. Any other id returns false, which tells the caller that the variable does not belong to
     * this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.status == variableId) {
            setStatus((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(int Status) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are notified at once, while the views change only when the scheduled
        // rebind runs.
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the pending bits in one locked step. A setStatus that runs during this
        // pass then sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads status once, so every view in this pass is styled from the same value.
        int status = mStatus;
        float activityRegistrationCardElevationStatus1 = 0f;
        int mboundView1BackgroundStatus1 = 0;
        int tvValue12TextColorStatus1 = 0;
        int tvValue11TextColorStatus1 = 0;
        int tvValue13TextColorStatus1 = 0;
        boolean statusEquals1 = false;

        // The mask 0x3 covers both setStatus (0x1) and invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // Only exactly 1 gives the connected look; 0, 2 and -1, for example, all take the
                // else branches below.
                if (status == 1) {
                    statusEquals1 = true;
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(statusEquals1) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                // getDimension returns pixels: _3sdp when the status is 1, _1sdp otherwise.
                if(statusEquals1) {
                    activityRegistrationCardElevationStatus1 = this.activityRegistration.getResources().getDimension(R.dimen._3sdp);
                } else {
                    activityRegistrationCardElevationStatus1 = this.activityRegistration.getResources().getDimension(R.dimen._1sdp);
                }
                if(statusEquals1) {
                    // getColorFromResource resolves the colour through the given view's context,
                    // and mboundView1 gets bgTitleConnect or bgTitleDisConnect.
                    mboundView1BackgroundStatus1 = getColorFromResource(mboundView1, R.color.bgTitleConnect);
                } else {
                    mboundView1BackgroundStatus1 = getColorFromResource(mboundView1, R.color.bgTitleDisConnect);
                }
                if(statusEquals1) {
                    tvValue12TextColorStatus1 = getColorFromResource(tvValue12, R.color.mainTextColor);
                } else {
                    tvValue12TextColorStatus1 = getColorFromResource(tvValue12, R.color.para_color);
                }
                if(statusEquals1) {
                    tvValue11TextColorStatus1 = getColorFromResource(tvValue11, R.color.mainTextColor);
                } else {
                    tvValue11TextColorStatus1 = getColorFromResource(tvValue11, R.color.para_color);
                }
                if(statusEquals1) {
                    tvValue13TextColorStatus1 = getColorFromResource(tvValue13, R.color.mainTextColor);
                } else {
                    tvValue13TextColorStatus1 = getColorFromResource(tvValue13, R.color.para_color);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.activityRegistration.setCardElevation(activityRegistrationCardElevationStatus1);

            // The colour int is wrapped in a ColorDrawable before it is set as the row's
            // background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidx.databinding.adapters.Converters.convertColorToDrawable(mboundView1BackgroundStatus1));
            this.tvValue11.setTextColor(tvValue11TextColorStatus1);
            this.tvValue12.setTextColor(tvValue12TextColorStatus1);
            this.tvValue13.setTextColor(tvValue13TextColorStatus1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
