/*
 * Maps the extra_fields view tree into fourteen slots, passes thirteen of them to the base class
 * and keeps the root LinearLayout as mboundView0. The layout has no variables or expressions, so
 * the dirty-flag cycle only records that a pass is due: invalidateAll sets bit 0x1, and
 * executeBindings clears it without touching any view.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import torrivex.iot.sample.older.R;

@SuppressWarnings("unchecked")
public class ExtraFieldsBindingImpl extends ExtraFieldsBinding  {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view except slot 0 is found by ID, in slots 1 to 13; slot 0 is found by its
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll1, 1);
        sViewsWithIds.put(R.id.ll11, 2);
        sViewsWithIds.put(R.id.tvKey11, 3);
        sViewsWithIds.put(R.id.tvValue11, 4);
        sViewsWithIds.put(R.id.tvParam11, 5);
        sViewsWithIds.put(R.id.ll12, 6);
        sViewsWithIds.put(R.id.tvKey12, 7);
        sViewsWithIds.put(R.id.tvValue12, 8);
        sViewsWithIds.put(R.id.tvParam12, 9);
        sViewsWithIds.put(R.id.ll13, 10);
        sViewsWithIds.put(R.id.tvKey13, 11);
        sViewsWithIds.put(R.id.tvValue13, 12);
        sViewsWithIds.put(R.id.tvParam13, 13);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ExtraFieldsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 covers slots 0 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ExtraFieldsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: the values sit in slots 4, 8 and 12 and the
        // params in 5, 9 and 13, yet the base constructor takes params before values.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find slot 0, before setRootTag tags the root
        // with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because there are no variables to mark separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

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
        // Only resets the bits so that hasPendingBindings turns false; no view is changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
