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
 * Binding for the row_device_detail layout. No view of the row is read or written through the binding; its users only take the root.
 */
public abstract class RowDeviceDetailBinding extends ViewDataBinding {

    protected RowDeviceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static RowDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<RowDeviceDetailBinding>inflateInternal(inflater, R.layout.row_device_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowDeviceDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDeviceDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (RowDeviceDetailBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.row_device_detail);
    }
}
