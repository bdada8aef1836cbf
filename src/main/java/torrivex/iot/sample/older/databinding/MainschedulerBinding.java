package torrivex.iot.sample.older.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the mainscheduler layout. Nothing in the app reads its views through the binding, so it exposes only the root.
 */
public abstract class MainschedulerBinding extends ViewDataBinding {

    protected MainschedulerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
