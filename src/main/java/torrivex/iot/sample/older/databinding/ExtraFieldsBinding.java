/*
 * Declares the typed view holder for R.layout.extra_fields: four LinearLayouts (ll1 and ll11 to
 * ll13) and nine TextViews named by the suffixes 11, 12 and 13, with no binding variables. The
 * static inflate and bind overloads pass that layout to ViewDataBinding and return the result as
 * this type. Nothing here writes to the views, so callers set their text and visibility directly
 * through these fields.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;

/**
 * Declares no variables or setters, so an instance carries only view references.
 */
@SuppressWarnings("unchecked")
public abstract class ExtraFieldsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout ll1;

    @NonNull
    public final LinearLayout ll11;

    @NonNull
    public final LinearLayout ll12;

    @NonNull
    public final LinearLayout ll13;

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
    public final TextView tvValue11;

    @NonNull
    public final TextView tvValue12;

    @NonNull
    public final TextView tvValue13;

    /**
     * Takes the views in the order ll1, ll11 to ll13, then keys, params and values, and the
     * subclass must pass its slots in exactly this order.
     */
    protected ExtraFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout ll1, LinearLayout ll11, LinearLayout ll12, LinearLayout ll13, TextView tvKey11,
        TextView tvKey12, TextView tvKey13, TextView tvParam11, TextView tvParam12,
        TextView tvParam13, TextView tvValue11, TextView tvValue12, TextView tvValue13) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ll1 = ll1;
        this.ll11 = ll11;
        this.ll12 = ll12;
        this.ll13 = ll13;
        this.tvKey11 = tvKey11;
        this.tvKey12 = tvKey12;
        this.tvKey13 = tvKey13;
        this.tvParam11 = tvParam11;
        this.tvParam12 = tvParam12;
        this.tvParam13 = tvParam13;
        this.tvValue11 = tvValue11;
        this.tvValue12 = tvValue12;
        this.tvValue13 = tvValue13;
    }

    /**
     * Inflates with no parent and the global default component.
     */
    @NonNull
    public static ExtraFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExtraFieldsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the returned view is detached and its layout
        // parameters are not resolved against any container.
        return ViewDataBinding.<ExtraFieldsBinding>inflateInternal(inflater, R.layout.extra_fields, null, false, bindingComponent);
    }

    /**
     * Passing the parent lets the root's layout parameters be built for that container.
     */
    @NonNull
    public static ExtraFieldsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExtraFieldsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ExtraFieldsBinding>inflateInternal(inflater, R.layout.extra_fields, root, attachToRoot, bindingComponent);
    }

    /**
     * Wraps a view tree already inflated from extra_fields instead of inflating a new one.
     */
    @NonNull
    public static ExtraFieldsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExtraFieldsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ExtraFieldsBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.extra_fields);
    }
}
