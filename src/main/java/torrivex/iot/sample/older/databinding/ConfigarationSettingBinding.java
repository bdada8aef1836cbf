/*
 * Declares the typed view holder for R.layout.configaration_setting: a card, the btnConfigure
 * button, an image, one row and four text views, plus a nullable Connection kept in mData. The
 * static inflate and bind overloads pass that layout to ViewDataBinding and return the result as
 * this type. setData, implemented by the subclass, stores the Connection and schedules a pass that
 * writes the values of getHostName, getMakAddress, getNetSsid and getNetPass into the four texts.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.activity.Connection;

@SuppressWarnings("unchecked")
public abstract class ConfigarationSettingBinding extends ViewDataBinding {
    @NonNull
    public final CardView activityRegistration;

    /**
     * No binding expression touches the button, so the code that owns this binding must attach any
     * click handling.
     */
    @NonNull
    public final Button btnConfigure;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final LinearLayout ll11;

    @NonNull
    public final TextView tvDeviceTag;

    @NonNull
    public final TextView tvMacAddress;

    @NonNull
    public final TextView tvWifiSsid;

    @NonNull
    public final TextView tvwifiPassword;

    /**
     * Holds the last Connection passed to setData. It is null until then, or after null is passed,
     * and in that case every bound text receives null and the label reads Device Type.
     */
    protected Connection mData;

    protected ConfigarationSettingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, CardView activityRegistration, Button btnConfigure,
        ImageView imageView6, LinearLayout ll11, TextView tvDeviceTag, TextView tvMacAddress,
        TextView tvWifiSsid, TextView tvwifiPassword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityRegistration = activityRegistration;
        this.btnConfigure = btnConfigure;
        this.imageView6 = imageView6;
        this.ll11 = ll11;
        this.tvDeviceTag = tvDeviceTag;
        this.tvMacAddress = tvMacAddress;
        this.tvWifiSsid = tvWifiSsid;
        this.tvwifiPassword = tvwifiPassword;
    }

    /**
     * Implementations must store data in mData and request a rebind; getData returns that same
     * reference.
     */
    public abstract void setData(@Nullable Connection data);

    @Nullable
    public Connection getData() {
        return mData;
    }

    /**
     * Inflates with no parent and the global default component.
     */
    @NonNull
    public static ConfigarationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ConfigarationSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return ViewDataBinding.<ConfigarationSettingBinding>inflateInternal(inflater, R.layout.configaration_setting, null, false, bindingComponent);
    }

    /**
     * Passing the parent lets the root's layout parameters be built for it; attachToRoot decides
     * whether the view is also added.
     */
    @NonNull
    public static ConfigarationSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ConfigarationSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ConfigarationSettingBinding>inflateInternal(inflater, R.layout.configaration_setting, root, attachToRoot, bindingComponent);
    }

    /**
     * Wraps a view tree already inflated from configaration_setting instead of inflating a new
     * one.
     */
    @NonNull
    public static ConfigarationSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ConfigarationSettingBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (ConfigarationSettingBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.configaration_setting);
    }
}
