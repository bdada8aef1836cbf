/*
 * Holds typed references to 13 views of the scheduler1 layout and offers static factories that
 * inflate that layout or wrap a view already inflated from it. The views are a button, five text
 * views, four check boxes, two linear layouts, a SwitchCompat and the app's own TimePicker.
 * Overloads without a component argument pass DataBindingUtil's default component to the overloads
 * that take one. Those overloads call ViewDataBinding with R.layout.scheduler1. The constructor
 * only stores the views a subclass supplies.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.widget.TimePicker;

public abstract class Scheduler1Binding extends ViewDataBinding {
    public final Button btnConfigure;
    public final TextView cbDaily;
    public final TextView cbON;
    public final TextView cbOff;
    public final CheckBox cbSwitch1;
    public final CheckBox cbSwitch2;
    public final CheckBox cbSwitch3;
    public final CheckBox cbSwitch4;
    public final TextView cbWeekly;
    public final LinearLayout llOther;
    public final LinearLayout llSwitch;
    public final SwitchCompat switchRequset;
    public final TimePicker tmEditTime;
    /**
     * The 13 views must come in exactly this parameter order, because a subclass passes them
     * positionally and the types alone do not tell the TextView or CheckBox arguments apart.
     */
    protected Scheduler1Binding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnConfigure, TextView cbDaily, TextView cbON, TextView cbOff, CheckBox cbSwitch1
            , CheckBox cbSwitch2, CheckBox cbSwitch3, CheckBox cbSwitch4, TextView cbWeekly
            , LinearLayout llOther, LinearLayout llSwitch, SwitchCompat switchRequset, TimePicker tmEditTime
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfigure = btnConfigure;
        this.cbDaily = cbDaily;
        this.cbON = cbON;
        this.cbOff = cbOff;
        this.cbSwitch1 = cbSwitch1;
        this.cbSwitch2 = cbSwitch2;
        this.cbSwitch3 = cbSwitch3;
        this.cbSwitch4 = cbSwitch4;
        this.cbWeekly = cbWeekly;
        this.llOther = llOther;
        this.llSwitch = llSwitch;
        this.switchRequset = switchRequset;
        this.tmEditTime = tmEditTime;
    }
    public static Scheduler1Binding inflate(LayoutInflater inflater
	) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static Scheduler1Binding inflate(LayoutInflater inflater, Object component
	) {
        // A null parent and false make the layout inflate on its own, not attached to any
        // container.
        return ViewDataBinding.<Scheduler1Binding>inflateInternal(inflater, R.layout.scheduler1, null, false, component);
    }
    public static Scheduler1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot
	) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static Scheduler1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component
	) {
        // When attachToRoot is true the inflated layout is added to root as well as returned.
        return ViewDataBinding.<Scheduler1Binding>inflateInternal(inflater, R.layout.scheduler1, root, attachToRoot, component);
    }
    public static Scheduler1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static Scheduler1Binding bind(View view, Object component) {
        // ViewDataBinding resolves the binding from the layout id, so the cast holds only for a
        // view inflated from scheduler1.
        return (Scheduler1Binding)bind(component, view, R.layout.scheduler1);
    }
}
