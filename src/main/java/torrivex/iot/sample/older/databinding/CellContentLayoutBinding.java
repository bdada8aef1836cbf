/*
 * Exposes the views of the cell_content_layout layout as 38 final references; the root is the
 * CardView activityRegistration. It also holds one bindable int, status, that drives the card's
 * elevation. Callers change status through setStatus, which the concrete subclass implements to
 * record the value and schedule a rebind, while getStatus only reads the stored field. Static
 * inflate and bind factories all end in a ViewDataBinding call keyed by
 * R.layout.cell_content_layout, and the overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import torrivex.iot.sample.older.R;

public abstract class CellContentLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton CurrStatus;

    @NonNull
    public final AppCompatImageView EnableDevice;

    @NonNull
    public final ImageButton KwhStatus;

    @NonNull
    public final ImageButton VoltStatus;

    /**
     * Root view of the layout, filled from slot 0 of the bindings array; its card elevation is the
     * only property the binding changes.
     */
    @NonNull
    public final CardView activityRegistration;

    @NonNull
    public final ImageButton btnBackward;

    @NonNull
    public final ImageButton btnForward;

    @NonNull
    public final Button btnInfraRed;

    @NonNull
    public final ImageButton btnPlay;

    @NonNull
    public final AppCompatImageView btnReport;

    @NonNull
    public final ImageView imageNetConfig;

    @NonNull
    public final AppCompatImageView imgHistory;

    @NonNull
    public final AppCompatImageView imgSettings;

    @NonNull
    public final AppCompatImageView ivDevice;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final ImageView ivTime;

    @NonNull
    public final LinearLayout lPlayPause;

    @NonNull
    public final RecyclerView llField;

    @NonNull
    public final LinearLayout llSwitch;

    @NonNull
    public final LinearLayout llSwitchTag;

    @NonNull
    public final LinearLayout llValueList;

    @NonNull
    public final LinearLayout lnrMfmPanel;

    @NonNull
    public final LinearLayout lnrPlayPause;

    @NonNull
    public final LinearLayout lnrSeek;

    @NonNull
    public final LinearLayout lnrSettingPanel;

    @NonNull
    public final Button nextButtonGen;

    @NonNull
    public final SeekBar seekDimmerBar;

    @NonNull
    public final TextView tvOnMsg;

    @NonNull
    public final Button tvSwitch1;

    @NonNull
    public final TextView tvSwitch1Tag;

    @NonNull
    public final Button tvSwitch2;

    @NonNull
    public final TextView tvSwitch2Tag;

    @NonNull
    public final Button tvSwitch3;

    @NonNull
    public final TextView tvSwitch3Tag;

    @NonNull
    public final Button tvSwitch4;

    @NonNull
    public final TextView tvSwitch4Tag;

    @NonNull
    public final TextView tvTilte;

    @Bindable
    protected int mStatus;

    /**
     * Parameters follow the field names in character order, with capitalised names first, not the
     * layout order. Each cast view must land in its matching position; swapping two views of the
     * same type would still compile but bind the wrong view.
     */
    protected CellContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageButton CurrStatus, AppCompatImageView EnableDevice, ImageButton KwhStatus, ImageButton VoltStatus,
                                       CardView activityRegistration, ImageButton btnBackward, ImageButton btnForward, Button btnInfraRed,
                                       ImageButton btnPlay, AppCompatImageView btnReport, ImageView imageNetConfig,
                                       AppCompatImageView imgHistory, AppCompatImageView imgSettings, AppCompatImageView ivDevice,
                                       ImageView ivMenu, ImageView ivRefresh, ImageView ivTime, LinearLayout lPlayPause, RecyclerView llField,
                                       LinearLayout llSwitch, LinearLayout llSwitchTag, LinearLayout llValueList, LinearLayout lnrMfmPanel,
                                       LinearLayout lnrPlayPause, LinearLayout lnrSeek, LinearLayout lnrSettingPanel, Button nextButtonGen,
                                       SeekBar seekDimmerBar, TextView tvOnMsg, Button tvSwitch1, TextView tvSwitch1Tag, Button tvSwitch2,
                                       TextView tvSwitch2Tag, Button tvSwitch3, TextView tvSwitch3Tag, Button tvSwitch4, TextView tvSwitch4Tag,
                                       TextView tvTilte) {
        super(_bindingComponent, _root, _localFieldCount);
        this.CurrStatus = CurrStatus;
        this.EnableDevice = EnableDevice;
        this.KwhStatus = KwhStatus;
        this.VoltStatus = VoltStatus;
        this.activityRegistration = activityRegistration;
        this.btnBackward = btnBackward;
        this.btnForward = btnForward;
        this.btnInfraRed = btnInfraRed;
        this.btnPlay = btnPlay;
        this.btnReport = btnReport;
        this.imageNetConfig = imageNetConfig;
        this.imgHistory = imgHistory;
        this.imgSettings = imgSettings;
        this.ivDevice = ivDevice;
        this.ivMenu = ivMenu;
        this.ivRefresh = ivRefresh;
        this.ivTime = ivTime;
        this.lPlayPause = lPlayPause;
        this.llField = llField;
        this.llSwitch = llSwitch;
        this.llSwitchTag = llSwitchTag;
        this.llValueList = llValueList;
        this.lnrMfmPanel = lnrMfmPanel;
        this.lnrPlayPause = lnrPlayPause;
        this.lnrSeek = lnrSeek;
        this.lnrSettingPanel = lnrSettingPanel;
        this.nextButtonGen = nextButtonGen;
        this.seekDimmerBar = seekDimmerBar;
        this.tvOnMsg = tvOnMsg;
        this.tvSwitch1 = tvSwitch1;
        this.tvSwitch1Tag = tvSwitch1Tag;
        this.tvSwitch2 = tvSwitch2;
        this.tvSwitch2Tag = tvSwitch2Tag;
        this.tvSwitch3 = tvSwitch3;
        this.tvSwitch3Tag = tvSwitch3Tag;
        this.tvSwitch4 = tvSwitch4;
        this.tvSwitch4Tag = tvSwitch4Tag;
        this.tvTilte = tvTilte;
    }

    /**
     * The subclass implements this to store the value, mark it dirty, notify observers of
     * BR.status and request a rebind. Any int is accepted, but only 1 is treated differently from
     * the rest.
     */
    public abstract void setStatus(int status);
    /**
     * Returns the last value given to setStatus, or 0 if none was given.
     */
    public int getStatus() {
        return mStatus;
    }
    
    /**
     * With attachToRoot false, root only supplies layout parameters, and the caller decides when
     * to attach the returned view.
     */
    public static CellContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Creates a detached hierarchy with no parent, so the CardView root gets no layout parameters
     * from a container until it is added to one.
     */
    public static CellContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Binds a view already inflated from cell_content_layout without creating new views; the
     * binding applies status on its next pass.
     */
    public static CellContentLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    public static CellContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot, @Nullable Object component) {
        // The other inflate overloads end here or in the next overload, and the layout id decides
        // which concrete binding the library builds.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_content_layout, root, attachToRoot, component);
    }

    
    @Deprecated
    public static CellContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_content_layout, null, false, component);
    }

    
    @Deprecated
    public static CellContentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (CellContentLayoutBinding)bind(component, view, R.layout.cell_content_layout);
    }
}
