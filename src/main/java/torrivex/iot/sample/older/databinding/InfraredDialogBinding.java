package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;

/**
 * Binding for the infrared_dialog layout. Nothing in the app reads its views through the binding, so it exposes only the root.
 */
public abstract class InfraredDialogBinding extends ViewDataBinding {

    protected InfraredDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static InfraredDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InfraredDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<InfraredDialogBinding>inflateInternal(inflater, R.layout.infrared_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static InfraredDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InfraredDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (InfraredDialogBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.infrared_dialog);
    }
}
