/*
 * Exposes the email field and verify button of the activity_forget_pass layout as final view
 * references. Static factories either inflate that layout or bind a view that was already inflated
 * from it, and every factory ends in a ViewDataBinding call keyed by
 * R.layout.activity_forget_pass. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() into the deprecated overloads that take one.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;

public abstract class ActivityForgetPassBinding extends ViewDataBinding {

    @NonNull
    public final Button btnVerify;

    @NonNull
    public final EditText tvEmail;

    /**
     * The concrete subclass passes the views in already cast, in field-name order.
     * _localFieldCount goes to ViewDataBinding, which sizes its per-field change tracking from it.
     */
    protected ActivityForgetPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        Button btnVerify, EditText tvEmail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnVerify = btnVerify;
        this.tvEmail = tvEmail;
    }

    
    public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached and the
     * caller has to set it as content or add it to a parent.
     */
    public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * For a view that is already the root of an activity_forget_pass layout; no new views are
     * created.
     */
    public static ActivityForgetPassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    
    @Deprecated
    public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_forget_pass, root, attachToRoot, component);
    }

    
    @Deprecated
    public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_forget_pass, null, false, component);
    }

    
    @Deprecated
    public static ActivityForgetPassBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityForgetPassBinding)bind(component, view, R.layout.activity_forget_pass);
    }
}
