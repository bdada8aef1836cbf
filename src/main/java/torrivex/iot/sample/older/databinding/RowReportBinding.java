/*
 * Holds typed references to the five views of the row_report layout and offers static factories
 * that either inflate that layout or wrap a view already inflated from it. Overloads without a
 * component argument pass DataBindingUtil's default component to the overloads that take one.
 * Those overloads call ViewDataBinding with R.layout.row_report. The constructor only stores the
 * views a subclass has already looked up.
 */
package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import torrivex.iot.sample.older.R;

public abstract class RowReportBinding extends ViewDataBinding {
    public final Guideline gv3;
    public final Guideline gv6;
    public final TextView tvConsumption;
    public final TextView tvStatus;
    public final TextView tvTime;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding, and each view argument is stored as
     * given in its final field.
     */
    protected RowReportBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Guideline gv3, Guideline gv6, TextView tvConsumption, TextView tvStatus
            , TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gv3 = gv3;
        this.gv6 = gv6;
        this.tvConsumption = tvConsumption;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }
    public static RowReportBinding inflate(LayoutInflater inflater
	) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowReportBinding inflate(LayoutInflater inflater, Object component
	) {
        // A null parent and false make the row inflate on its own, not attached to any container.
        return ViewDataBinding.<RowReportBinding>inflateInternal(inflater, R.layout.row_report, null, false, component);
    }
    public static RowReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot
	) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component
	) {
        // When attachToRoot is true the inflated row is added to root as well as returned.
        return ViewDataBinding.<RowReportBinding>inflateInternal(inflater, R.layout.row_report, root, attachToRoot, component);
    }
    public static RowReportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowReportBinding bind(View view, Object component) {
        // The layout id tells ViewDataBinding which binding the view belongs to, so the cast holds
        // only for a view inflated from row_report.
        return (RowReportBinding)bind(component, view, R.layout.row_report);
    }
}
