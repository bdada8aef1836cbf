/*
 * Concrete binding for activity_otp, a layout with no variables or expressions. mapBindings fills
 * an eleven-slot array: slot 0 holds the root ConstraintLayout and slots 1 to 10 hold the views
 * listed in sViewsWithIds. The private constructor casts each slot and passes them to the parent
 * in its parameter order. Bookkeeping is a single dirty flag that invalidateAll sets and
 * executeBindings clears, and hasPendingBindings reports whether it is still set.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.R;

public class ActivityOtpBindingImpl extends ActivityOtpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the layout's view order and must agree with the indices read in the
        // private constructor; for example, R.id.btnVerify maps to 10, and bindings[10] becomes
        // btnVerify.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide4, 1);
        sViewsWithIds.put(R.id.pin_content_layout, 2);
        sViewsWithIds.put(R.id.pin_layout, 3);
        sViewsWithIds.put(R.id.first_edittext, 4);
        sViewsWithIds.put(R.id.second_edittext, 5);
        sViewsWithIds.put(R.id.third_edittext, 6);
        sViewsWithIds.put(R.id.forth_edittext, 7);
        sViewsWithIds.put(R.id.hidden_edittext, 8);
        sViewsWithIds.put(R.id.tvResend, 9);
        sViewsWithIds.put(R.id.btnVerify, 10);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public ActivityOtpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOtpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag after its slot has been read. setRootTag then records this
        // binding on the root so it can be found again from that view.
        this.boundView0.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
}
