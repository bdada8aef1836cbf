/*
 * Abstract RecyclerView adapter for device-detail rows. It inflates each row from the layout id
 * given to the constructor through data binding and keeps the binding in the view holder. Filling
 * the row is left to the subclass's bindItem, which gets the binding, the position and the whole
 * list.
 */
package torrivex.iot.sample.abulCode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import torrivex.iot.sample.older.databinding.RowDeviceDetailBinding;
import torrivex.iot.sample.older.model.ViewPagerModel;

public abstract class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.DeviceDetailViewHolder> {

    /**
     * Called on every bind, including recycled holders that still show an earlier item's values.
     */
    public abstract void bindItem(RowDeviceDetailBinding binding, int pos, List<ViewPagerModel> items);

    private Context context;
    private int layoutId;
    private List<ViewPagerModel> items;

    /**
     * The list is held by reference, so whoever changes it must notify the adapter.
     */
    public DeviceDetailAdapter(Context context, List<ViewPagerModel> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(DeviceDetailViewHolder holder, int position) {
        bindItem(holder.binding, position, items);
    }

    @Override
    public DeviceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // layoutId must name a layout whose generated binding is RowDeviceDetailBinding, or this
        // assignment fails with a cast error.
        RowDeviceDetailBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return new DeviceDetailViewHolder(binding.getRoot(), binding);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return items.size();
    }

    public class DeviceDetailViewHolder extends RecyclerView.ViewHolder {
        public RowDeviceDetailBinding binding;

        public DeviceDetailViewHolder(View itemView, RowDeviceDetailBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
