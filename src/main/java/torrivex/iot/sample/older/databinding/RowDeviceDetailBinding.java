package torrivex.iot.sample.older.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the row_device_detail layout. No view of the row is read or written through the binding; its users only take the root.
 */
public abstract class RowDeviceDetailBinding extends ViewDataBinding {

    protected RowDeviceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
