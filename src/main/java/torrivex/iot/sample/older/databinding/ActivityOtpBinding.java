/*
 * Exposes ten views of the activity_otp layout as final references: five EditTexts, a Guideline,
 * two LinearLayouts, a TextView and a Button. Static factories either inflate that layout or bind
 * a view already inflated from it, and all of them end in a ViewDataBinding call keyed by
 * R.layout.activity_otp. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one. As
 * a result, the layout id appears only in the three deprecated methods.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;

public abstract class ActivityOtpBinding extends ViewDataBinding {

    @NonNull
    public final Button btnVerify;

    @NonNull
    public final EditText firstEdittext;

    @NonNull
    public final EditText forthEdittext;

    @NonNull
    public final Guideline guide4;

    @NonNull
    public final EditText hiddenEdittext;

    @NonNull
    public final LinearLayout pinContentLayout;

    @NonNull
    public final LinearLayout pinLayout;

    @NonNull
    public final EditText secondEdittext;

    @NonNull
    public final EditText thirdEdittext;

    @NonNull
    public final TextView tvResend;

    /**
     * Parameters follow the alphabetical order of the field names, not the order of views in the
     * layout, so a subclass must pass each cast view in exactly this position. _localFieldCount is
     * handed to ViewDataBinding for its field change tracking.
     */
    protected ActivityOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 Button btnVerify, EditText firstEdittext, EditText forthEdittext, Guideline guide4,
                                 EditText hiddenEdittext, LinearLayout pinContentLayout, LinearLayout pinLayout,
                                 EditText secondEdittext, EditText thirdEdittext, TextView tvResend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnVerify = btnVerify;
        this.firstEdittext = firstEdittext;
        this.forthEdittext = forthEdittext;
        this.guide4 = guide4;
        this.hiddenEdittext = hiddenEdittext;
        this.pinContentLayout = pinContentLayout;
        this.pinLayout = pinLayout;
        this.secondEdittext = secondEdittext;
        this.thirdEdittext = thirdEdittext;
        this.tvResend = tvResend;
    }

    
    /**
     * When attachToRoot is false, root only produces layout parameters for the inflated root, and
     * the hierarchy stays detached.
     */
    public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityOtpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_otp, root, attachToRoot, component);
    }

    
    @Deprecated
    public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_otp, null, false, component);
    }

    
    @Deprecated
    public static ActivityOtpBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must be the root of an activity_otp layout, since the layout id tells
        // the library which concrete binding to construct.
        return (ActivityOtpBinding)bind(component, view, R.layout.activity_otp);
    }
}
