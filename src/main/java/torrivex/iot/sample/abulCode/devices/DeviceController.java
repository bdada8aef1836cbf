/*
 * Loads one device's stored row from the database, with its voltage and setting rows, using the
 * connection's MAK address. It then fills a row binding from that row. reload re-runs the query
 * and redraws. setBinding only redraws the model already held, so a row that is handed a new
 * binding shows the device without another query. draw builds one title/value/unit list from the
 * device type. The unfolded card's list shows all of it, while the folded title shows either
 * per-relay images for a switcher or the first three entries for any other type.
 */
package torrivex.iot.sample.abulCode.devices;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.adapter.DeviceDetailAdapter;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.databinding.RowDeviceBinding;
import torrivex.iot.sample.older.databinding.RowDeviceDetailBinding;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.model.DeviceStorageModel;
import torrivex.iot.sample.older.model.ViewPagerModel;
import torrivex.iot.sample.older.util.DeviceInfo;

/**
 * Holds one device (Connection) of the list and draws its stored state, as LogicClass keeps it in
 * ZBDeviceStorage and the rows joined to it, into whichever row binding currently shows it.
 */
public class DeviceController {

    public interface AdminUnlockListener {
        void onDataChanged();
    }

    /**
     * The columns Persistence.GetStorageModel reads. The voltage and setting rows hang off the
     * storage row through _devsr.
     */
    private static final String STORAGE_QUERY = "SELECT ZBDeviceStorage.*"
            + ", ZBDeviceVoltage._slvid, ZBDeviceVoltage._regid, ZBDeviceVoltage._command"
            + ", ZBDeviceVoltage._volt1, ZBDeviceVoltage._volt2, ZBDeviceVoltage._volt3"
            + ", ZBDeviceVoltage._crnt1, ZBDeviceVoltage._crnt2, ZBDeviceVoltage._crnt3"
            + ", ZBDeviceVoltage._frequency1, ZBDeviceVoltage._pf1, ZBDeviceVoltage._pf2, ZBDeviceVoltage._pf3"
            + ", ZBDeviceVoltage._kilowatt"
            + ", DeviceSetting._voltcount, DeviceSetting._fcode, DeviceSetting._fref1"
            + " FROM ZBDeviceStorage"
            + " LEFT JOIN ZBDeviceVoltage ON ZBDeviceVoltage._devsr = ZBDeviceStorage._id"
            + " LEFT JOIN DeviceSetting ON DeviceSetting._devsr = ZBDeviceStorage._id"
            + " WHERE ZBDeviceStorage._devid = ?";

    private final Context context;
    private final Connection connection;
    private final Persistence persistence;
    /**
     * Not final: setBinding swaps it when another row binding starts showing this device.
     */
    private RowDeviceBinding binding;
    private RecyclerView recyclerView;
    /**
     * Stays as the last query result. draw does nothing while this is null.
     */
    private DeviceStorageModel deviceStorage;

    public DeviceController(Context context, AppCompatActivity activity, RowDeviceBinding binding, Connection connection, int position, AdminUnlockListener listener) {
        this.context = context;
        this.binding = binding;
        this.connection = connection;
        // Must exist before reload runs on the next line, because reload queries through it.
        this.persistence = new Persistence(context);
        // The row is filled before the constructor returns, because the query and the draw happen
        // here.
        reload();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RowDeviceBinding getBinding() {
        return binding;
    }

    /**
     * Draws the state already read into the new binding; the database is read again on reload.
     */
    public void setBinding(RowDeviceBinding binding) {
        this.binding = binding;
        draw();
    }

    public DeviceStorageModel getDeviceStorage() {
        return deviceStorage;
    }

    /**
     * Reads the device's stored state again and draws it.
     */
    public void reload() {
        // The one parameter fills the "?" on ZBDeviceStorage._devid. The LEFT JOINs still return
        // the storage row when it has no voltage or setting row; those columns then come back as
        // SQL NULL.
        deviceStorage = persistence.GetStorageModel(STORAGE_QUERY, new String[]{connection.getMakAddress()});
        draw();
    }

    private void draw() {
        // Either a row with no binding yet or a device with no stored row leaves the views
        // untouched.
        if (binding == null || deviceStorage == null) return;

        String tag = deviceStorage.getDeviceTag();
        binding.title.tvSwitcher.setText(tag);
        binding.content.tvTilte.setText(tag);

        // The same icon goes into both the folded title and the unfolded card.
        int icon = DeviceLocationsFragment.getDeviceIcon(deviceStorage.getDeviceType());
        binding.title.ivDevice.setImageResource(icon);
        binding.content.ivDevice.setImageResource(icon);

        List<ViewPagerModel> fields = getFields(deviceStorage);
        // The unfolded card lists every field of the device
        binding.content.llField.setLayoutManager(new LinearLayoutManager(context));
        // Each entry binds as three plain TextViews in title, value, unit order.
        binding.content.llField.setAdapter(new DeviceDetailAdapter(context, fields, R.layout.row_device_detail) {
            @Override
            public void bindItem(RowDeviceDetailBinding detail, int pos, List<ViewPagerModel> items) {
                LinearLayout row = (LinearLayout) detail.getRoot();
                // A recycled row view still holds the TextViews of an earlier item, so they are
                // cleared before three fresh ones are added.
                row.removeAllViews();
                addText(row, items.get(pos).getTitleText());
                addText(row, items.get(pos).getItemText());
                addText(row, items.get(pos).getItemTitle());
            }
        });

        // Compares the raw stored type with the switcher's database value. getFields makes the
        // same choice through fromDbValue.
        if (deviceStorage.getDeviceType() == DeviceInfo.DevInfo.IOT_SWITCHER.getDbValue()) {
            // A switcher shows one on/off image per relay, bit n of the relay status for relay n+1
            binding.title.llSwitch.setVisibility(View.VISIBLE);
            binding.title.llValue.setVisibility(View.GONE);
            ImageView[] switches = {binding.title.tvSwitch1, binding.title.tvSwitch2, binding.title.tvSwitch3, binding.title.tvSwitch4};
            for (int i = 0; i < switches.length; i++) {
                switches[i].setVisibility(i < deviceStorage.getNoRelays() ? View.VISIBLE : View.GONE);
                // Example: relay status 5 (binary 101) with three relays gives relay 1 on, relay 2
                // off, relay 3 on, and the fourth image hidden.
                switches[i].setImageResource(((deviceStorage.getRelayStatus() >> i) & 1) == 1 ? R.drawable.power_on : R.drawable.power_off);
            }
            // A switcher's title shows only the relay images, so the value rows below are never
            // filled for it.
            return;
        }

        binding.title.llSwitch.setVisibility(View.GONE);
        binding.title.llValue.setVisibility(View.VISIBLE);
        // The title shows at most the first three entries. showField hides the slot of any index
        // past the end of the list.
        showField(binding.title.ll11, binding.title.tvKey11, binding.title.tvValue11, binding.title.tvParam11, fields, 0);
        showField(binding.title.ll12, binding.title.tvKey12, binding.title.tvValue12, binding.title.tvParam12, fields, 1);
        showField(binding.title.ll13, binding.title.tvKey13, binding.title.tvValue13, binding.title.tvParam13, fields, 2);
    }

    private void addText(LinearLayout row, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        row.addView(view);
    }

    private void showField(LinearLayout row, TextView key, TextView value, TextView param, List<ViewPagerModel> fields, int index) {
        if (index >= fields.size()) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        key.setText(fields.get(index).getTitleText());
        value.setText(fields.get(index).getItemText());
        param.setText(fields.get(index).getItemTitle());
    }

    /**
     * The readings a row shows for the device type, each as title, value and unit.
     */
    private List<ViewPagerModel> getFields(DeviceStorageModel storage) {
        List<ViewPagerModel> fields = new ArrayList<>();
        // Only a status of exactly 1 reads as "ON" here. Status 3, for example, gives "OFF",
        // unlike the per-bit reading used for switchers.
        String power = storage.getRelayStatus() == 1 ? "ON" : "OFF";
        DeviceInfo.DevInfo type = DeviceInfo.DevInfo.fromDbValue(storage.getDeviceType());
        if (type == DeviceInfo.DevInfo.IOT_SWITCHER) {
            for (int i = 0; i < storage.getNoRelays(); i++) {
                // Example: two relays with status 2 give "Relay 1"/"OFF" and "Relay 2"/"ON".
                fields.add(new ViewPagerModel("Relay " + (i + 1), ((storage.getRelayStatus() >> i) & 1) == 1 ? "ON" : "OFF", ""));
            }
        } else if (type == DeviceInfo.DevInfo.MFM_MODBUS_IOT) {
            // The meter shows the red-phase voltage and current only, plus the kWh reading.
            fields.add(new ViewPagerModel("Voltage", format(storage.getmMultiFModel().getVoltageRed()), "Volt"));
            fields.add(new ViewPagerModel("Current", format(storage.getmMultiFModel().getCurrentRed()), "Amp"));
            fields.add(new ViewPagerModel("Meter Reading", format(storage.getmMultiFModel().getKwh()), "Kwh"));
        } else if (type == DeviceInfo.DevInfo.SMARTPLUG_IOT_RELAY || type == DeviceInfo.DevInfo.IOT_PUMPSTARTER) {
            fields.add(new ViewPagerModel("Power", power, ""));
            fields.add(new ViewPagerModel("Energy", format(storage.getHumidity()), "Watt"));
            // Running hours is taken as a string from the model, not formatted here.
            fields.add(new ViewPagerModel("Running Hours", storage.getRunnungHrs(), "HH:mm"));
        } else {
            fields.add(new ViewPagerModel("Power", power, ""));
            fields.add(new ViewPagerModel("Temperature", format(storage.getmTempratue()), context.getString(R.string.degree) + "C"));
            fields.add(new ViewPagerModel("Humidity", format(storage.getHumidity()), "%"));
        }
        return fields;
    }

    private String format(float value) {
        // Locale.US keeps a dot as the decimal separator whatever the phone's locale. For example,
        // 230.456f becomes "230.46".
        return String.format(Locale.US, "%3.2f", value).trim();
    }
}
