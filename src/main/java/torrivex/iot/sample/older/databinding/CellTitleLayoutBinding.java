/*
 * Declares the typed view holder for R.layout.cell_title_layout: one final reference per view of a
 * device title card, plus an int status that decides how the card is styled. Every static inflate
 * and bind overload ends in ViewDataBinding, which inflates or maps that layout and returns it as
 * this type. Callers then pass a value to setStatus. The subclass stores it in mStatus and
 * schedules a rebind that restyles the card, its inner row and the three value texts.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;

/**
 * Subclasses must implement setStatus so that the value lands in mStatus and a rebind is
 * requested; getStatus only reads that field back.
 */
@SuppressWarnings("unchecked")
public abstract class CellTitleLayoutBinding extends ViewDataBinding {
    /**
     * Outer card; the subclass sets its elevation from status on each rebind.
     */
    @NonNull
    public final CardView activityRegistration;

    @NonNull
    public final ImageView ivDevice;

    @NonNull
    public final ImageView ivDeviceStatus;

    @NonNull
    public final LinearLayout ll11;

    @NonNull
    public final LinearLayout ll12;

    @NonNull
    public final LinearLayout ll13;

    @NonNull
    public final LinearLayout llSwitch;

    @NonNull
    public final LinearLayout llValue;

    @NonNull
    public final ImageView titleFromToDots;

    @NonNull
    public final TextView tvKey11;

    @NonNull
    public final TextView tvKey12;

    @NonNull
    public final TextView tvKey13;

    @NonNull
    public final TextView tvParam11;

    @NonNull
    public final TextView tvParam12;

    @NonNull
    public final TextView tvParam13;

    @NonNull
    public final ImageView tvSwitch1;

    @NonNull
    public final ImageView tvSwitch2;

    @NonNull
    public final ImageView tvSwitch3;

    @NonNull
    public final ImageView tvSwitch4;

    @NonNull
    public final TextView tvSwitcher;

    /**
     * The text colour of tvValue11, tvValue12 and tvValue13 follows status; their text is not set
     * by this binding.
     */
    @NonNull
    public final TextView tvValue11;

    @NonNull
    public final TextView tvValue12;

    @NonNull
    public final TextView tvValue13;

    @NonNull
    public final ImageView wifiConnection;

    /**
     * Holds the last value passed to setStatus and is 0 until the first call; the subclass treats
     * every value except 1 as the disconnected look.
     */
    protected int mStatus;

    /**
     * Stores the views that the subclass casts out of its bindings array. _localFieldCount is the
     * number of observable fields the base class tracks, and CellTitleLayoutBindingImpl passes 0.
     */
    protected CellTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView activityRegistration, ImageView ivDevice, ImageView ivDeviceStatus,
        LinearLayout ll11, LinearLayout ll12, LinearLayout ll13, LinearLayout llSwitch,
        LinearLayout llValue, ImageView titleFromToDots, TextView tvKey11, TextView tvKey12,
        TextView tvKey13, TextView tvParam11, TextView tvParam12, TextView tvParam13,
        ImageView tvSwitch1, ImageView tvSwitch2, ImageView tvSwitch3, ImageView tvSwitch4,
        TextView tvSwitcher, TextView tvValue11, TextView tvValue12, TextView tvValue13,
        ImageView wifiConnection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityRegistration = activityRegistration;
        this.ivDevice = ivDevice;
        this.ivDeviceStatus = ivDeviceStatus;
        this.ll11 = ll11;
        this.ll12 = ll12;
        this.ll13 = ll13;
        this.llSwitch = llSwitch;
        this.llValue = llValue;
        this.titleFromToDots = titleFromToDots;
        this.tvKey11 = tvKey11;
        this.tvKey12 = tvKey12;
        this.tvKey13 = tvKey13;
        this.tvParam11 = tvParam11;
        this.tvParam12 = tvParam12;
        this.tvParam13 = tvParam13;
        this.tvSwitch1 = tvSwitch1;
        this.tvSwitch2 = tvSwitch2;
        this.tvSwitch3 = tvSwitch3;
        this.tvSwitch4 = tvSwitch4;
        this.tvSwitcher = tvSwitcher;
        this.tvValue11 = tvValue11;
        this.tvValue12 = tvValue12;
        this.tvValue13 = tvValue13;
        this.wifiConnection = wifiConnection;
    }

    public abstract void setStatus(int status);

    public int getStatus() {
        return mStatus;
    }

    /**
     * Inflates with no parent, using whatever DataBindingUtil holds as the default component,
     * which may be null.
     */
    @NonNull
    public static CellTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CellTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the root's layout parameters are not resolved
        // against any container, and the returned view is detached.
        return ViewDataBinding.<CellTitleLayoutBinding>inflateInternal(inflater, R.layout.cell_title_layout, null, false, bindingComponent);
    }

    /**
     * Passing the parent lets the root's layout parameters be built for that container;
     * attachToRoot decides whether the view is also added to it.
     */
    @NonNull
    public static CellTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CellTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<CellTitleLayoutBinding>inflateInternal(inflater, R.layout.cell_title_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * Wraps a view tree that was already inflated from cell_title_layout instead of inflating a
     * new one.
     */
    @NonNull
    public static CellTitleLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CellTitleLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes that the view given was inflated from R.layout.cell_title_layout.
        return (CellTitleLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.cell_title_layout);
    }
}
