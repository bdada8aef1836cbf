/*
 * Abstract RecyclerView adapter for report rows. It inflates each row from the constructor's
 * layout id through data binding and keeps the binding in the holder. Filling the row is left to
 * the subclass's bindItem, which gets the binding, the position and the whole list.
 */
package torrivex.iot.sample.abulCode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import torrivex.iot.sample.abulCode.model.Report;
import torrivex.iot.sample.older.databinding.RowReportBinding;

public abstract class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    public abstract void bindItem(RowReportBinding binding, int pos, List<Report> items);

    private Context context;
    private int layoutId;
    private List<Report> items;

    /**
     * The list is held by reference and may be null.
     */
    public ReportAdapter(Context context, List<Report> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        bindItem(holder.binding, position, items);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RowReportBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return new ReportViewHolder(binding.getRoot(), binding);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists and
        // no bind is then requested.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public RowReportBinding binding;

        public ReportViewHolder(View itemView, RowReportBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
