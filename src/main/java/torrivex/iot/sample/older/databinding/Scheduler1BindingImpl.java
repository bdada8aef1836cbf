/*
 * Walks the inflated scheduler1 tree once through mapBindings, which fills a 14-slot array
 * numbered by sViewsWithIds, and passes the entries to the parent as typed views. The root
 * ScrollView sits in slot 0 and is kept privately. No variables are bound, so the dirty flag is
 * set by invalidateAll, which asks for a rebind. It is cleared by executeBindings and read by
 * hasPendingBindings.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.widget.TimePicker;

@SuppressWarnings("unchecked")
public class Scheduler1BindingImpl extends Scheduler1Binding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root, so the 13 ids take slots 1 to 13, which is why
        // mapBindings is asked for 14.
        sViewsWithIds.put(R.id.switchRequset, 1);
        sViewsWithIds.put(R.id.cbDaily, 2);
        sViewsWithIds.put(R.id.cbWeekly, 3);
        sViewsWithIds.put(R.id.tmEditTime, 4);
        sViewsWithIds.put(R.id.llOther, 5);
        sViewsWithIds.put(R.id.cbOff, 6);
        sViewsWithIds.put(R.id.cbON, 7);
        sViewsWithIds.put(R.id.llSwitch, 8);
        sViewsWithIds.put(R.id.cbSwitch1, 9);
        sViewsWithIds.put(R.id.cbSwitch2, 10);
        sViewsWithIds.put(R.id.cbSwitch3, 11);
        sViewsWithIds.put(R.id.cbSwitch4, 12);
        sViewsWithIds.put(R.id.btnConfigure, 13);
    }
    private final ScrollView mboundView0;
    private long mDirtyFlags = -1;
    public Scheduler1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private Scheduler1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in parent parameter order: btnConfigure comes first from slot 13,
        // cbDaily from slot 2, and tmEditTime last from slot 4. Swapping two same-typed slots,
        // such as 9 and 10, would still compile but attach the wrong check box to a field.
        super(bindingComponent, root, 0
            , (Button) bindings[13]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (CheckBox) bindings[9]
            , (CheckBox) bindings[10]
            , (CheckBox) bindings[11]
            , (CheckBox) bindings[12]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (SwitchCompat) bindings[1]
            , (TimePicker) bindings[4]
            );
        // The cast relies on the scheduler1 root being a ScrollView.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so a first rebind is requested as soon as it is built.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, and only executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flag is all a rebind does.
            mDirtyFlags = 0;
        }
    }
}
