package torrivex.iot.sample.older.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ramotion.foldingcell.FoldingCell;

/**
 * Holds the views of row_device: the folding cell and the bindings of its two included cards, the
 * unfolded content (cell_content_layout) and the folded title (cell_title_layout).
 */
public abstract class RowDeviceBinding extends ViewDataBinding {
    @NonNull
    public final CellContentLayoutBinding content;

    @NonNull
    public final FoldingCell foldingCell;

    @NonNull
    public final CellTitleLayoutBinding title;

    protected RowDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CellContentLayoutBinding content, FoldingCell foldingCell, CellTitleLayoutBinding title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.foldingCell = foldingCell;
        this.title = title;
    }
}
