/*
 * Builds the device row's binding, with the folding cell as the root and the two included cards
 * bound on their own. Each step on the row spreads to the cards. invalidateAll marks all three as
 * dirty, and hasPendingBindings is true while any of the three is pending. executeBindings clears
 * the row's flag and then runs each card's pass.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import torrivex.iot.sample.older.R;

/**
 * Binds no expressions of its own. The two included cards are contained bindings, so their rebinds
 * run from this row's pass.
 */
@SuppressWarnings("unchecked")
public class RowDeviceBindingImpl extends RowDeviceBinding  {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The includes under the root (slot 0) take slots 1 and 2, in the order of the children
        // of the folding cell: content first, then title.
        sIncludes = new IncludedLayouts(3);
        // Slot 0 is the parent of both includes; the layout names, slot indexes and layout ids are
        // parallel arrays read position by position.
        sIncludes.setIncludes(0,
            new String[] {"cell_content_layout", "cell_title_layout"},
            new int[] {1, 2},
            new int[] {R.layout.cell_content_layout, R.layout.cell_title_layout});
        sViewsWithIds = null;
    }

    public RowDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are needed: the cell in slot 0 and the two include bindings in slots 1 and
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to content and slot 2 to title, matching the include table above, and slot 0
        // is cast to the FoldingCell root.
        super(bindingComponent, root, 0
            , (torrivex.iot.sample.older.databinding.CellContentLayoutBinding) bindings[1]
            , (com.ramotion.foldingcell.FoldingCell) bindings[0]
            , (torrivex.iot.sample.older.databinding.CellTitleLayoutBinding) bindings[2]
            );
        // Once a card is contained, its own rebind requests are forwarded to this row, so the
        // cards are rebound during the row's pass.
        setContainedBinding(this.content);
        setContainedBinding(this.title);
        this.foldingCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The cards are invalidated before the row requests its rebind, so the pass that follows
        // finds them pending.
        content.invalidateAll();
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row reports pending while either card is pending, even if the row's own flag is
        // clear.
        if (content.hasPendingBindings()) {
            return true;
        }
        if (title.hasPendingBindings()) {
            return true;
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
            // The row's flag is cleared first; executeBindingsOn then runs each card only if that
            // card has pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(content);
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
