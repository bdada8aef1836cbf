package torrivex.iot.sample.older.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ramotion.foldingcell.FoldingCell;

import torrivex.iot.sample.older.R;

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

    @NonNull
    public static RowDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<RowDeviceBinding>inflateInternal(inflater, R.layout.row_device, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowDeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (RowDeviceBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.row_device);
    }
}
