/*
 * Abstract RecyclerView adapter for device rows. It inflates each row from the constructor's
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

import torrivex.iot.sample.abulCode.devices.DevicesFragment;
import torrivex.iot.sample.older.databinding.RowDeviceBinding;

public abstract class DeviceRowAdapter extends RecyclerView.Adapter<DeviceRowAdapter.DeviceRowViewHolder> {

    public abstract void bindItem(RowDeviceBinding binding, int pos, List<DevicesFragment.DeviceItem> items);

    private Context context;
    private int layoutId;
    private List<DevicesFragment.DeviceItem> items;

    /**
     * The list is held by reference, so whoever changes it must notify the adapter.
     */
    public DeviceRowAdapter(Context context, List<DevicesFragment.DeviceItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(DeviceRowViewHolder holder, int position) {
        bindItem(holder.binding, position, items);
    }

    @Override
    public DeviceRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // layoutId must name a layout whose generated binding is RowDeviceBinding, or this
        // assignment fails with a cast error.
        RowDeviceBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return new DeviceRowViewHolder(binding.getRoot(), binding);
    }


    @Override
    public int getItemCount() {
        // The list must not be null here.
        return items.size();
    }

    /**
     * SwipeDeleteCallback casts holders to this type and reads binding.content, so that helper
     * works only on lists using this adapter.
     */
    public class DeviceRowViewHolder extends RecyclerView.ViewHolder {
        public RowDeviceBinding binding;

        public DeviceRowViewHolder(View itemView, RowDeviceBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
