/*
 * Lists device connections in a RecyclerView of folding rows. Each row is driven by a
 * DeviceController that is created at the row's first bind and kept on its DeviceItem. Callers
 * feed connections through setConnections, addConnection, updateConnection, removeConnection or
 * clearConnections. All but setConnections rebuild deviceItems through refreshDeviceItems, which
 * also drops the remembered expanded positions and notifies the adapter. Tapping a title connects
 * or disconnects through the hosting MainActivity. Swiping a row asks for confirmation and then
 * deletes the device on the server, and a broadcast receiver registered in onResume reloads bound
 * rows when connections change.
 */
package torrivex.iot.sample.abulCode.devices;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;
import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.adapter.CustomGridLayoutManager;
import torrivex.iot.sample.abulCode.adapter.DeviceRowAdapter;
import torrivex.iot.sample.abulCode.adapter.SwipeDeleteCallback;
import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.abulCode.reciever.CallbackReceiver;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.EditConnectionFragment;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.databinding.RowDeviceBinding;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.util.DeviceInfo;

public class DevicesFragment extends Fragment {

    /**
     * Set in onCreateView and read in onActivityCreated, so setupDeviceList relies on the view
     * already existing.
     */
    private View rootView;
    /**
     * Captured in onAttach. It is used for the inflater, the connectivity check and receiver
     * registration.
     */
    private Context context;
    private CallbackReceiver updateReceiver;
    /**
     * Source list for the rows. deviceItems is rebuilt from it with one DeviceItem per connection
     * in the same order, so adapter positions match indexes here.
     */
    List<Connection> connections = new ArrayList<>();
    List<DeviceItem> deviceItems = new ArrayList<>();
    /**
     * Filled with the same items as deviceItems on each refresh. The adapter itself is given
     * deviceItems.
     */
    List<DeviceItem> visibleItems = new ArrayList<>();
    /**
     * A detached row binding that is never shown. Controllers whose real row was recycled to
     * another item are pointed at it, and refreshConnectedCells skips any controller holding it.
     */
    RowDeviceBinding templateBinding;
    /**
     * Read from shared preferences in onActivityCreated. It stays null if the key is absent, and
     * it is sent with delete requests.
     */
    private String userName = null;
    CustomGridLayoutManager layoutManager;
    DeviceRowAdapter deviceAdapter;
    private FloatingActionButton addButton;
    private RecyclerView recyclerView;
    /**
     * Kept so onDeleteComplete can dispose of the request once it ends.
     */
    private io.reactivex.disposables.Disposable deleteSubscription = null;

    /**
     * Builds the list each time the activity is created. The template binding is inflated against
     * a throwaway RelativeLayout without attaching to it, so it stays off screen. The adapter
     * subclass binds each row, and a swipe helper routes swipes to showDeleteDialog.
     */
    private void setupDeviceList() {
        recyclerView = rootView.findViewById(R.id.deviceList);
        layoutManager = new CustomGridLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        expandedPositions.clear();
        // This runs before the adapter exists, so it only rebuilds the item lists. The adapter
        // constructed below then receives the filled deviceItems.
        refreshDeviceItems();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        templateBinding = DataBindingUtil.inflate(inflater, R.layout.row_device, new RelativeLayout(context), false);
        deviceAdapter = new DeviceRowAdapter(context, deviceItems, R.layout.row_device) {
            @Override
            public void bindItem(RowDeviceBinding binding, final int position, final List<DeviceItem> deviceItems) {
                DeviceItem item = deviceItems.get(position);
                binding.content.llField.removeAllViews();
                binding.content.ivMenu.setOnClickListener(v -> onSettingsClicked(item, v));
                binding.content.btnReport.setOnClickListener(v -> onReportClicked(item, v));

                // The status stored on the title binding is compared with the live connection
                // state, so the icon is redrawn only when they differ. For example, status 1 with
                // a disconnected connection switches the row to the disconnected icon and status
                // 0.
                int status = binding.title.getStatus();
                if (!item.getConnection().isConnected()) {
                    if (status == 1) setConnectionIcon(item.getConnection().isConnected(), binding);
                } else {
                    if (status == 0) setConnectionIcon(item.getConnection().isConnected(), binding);
                }

                try {
                    // Fold state comes from expandedPositions rather than from the view, because a
                    // recycled binding may still show another row's state.
                    if (expandedPositions.contains(position)) {
                        binding.foldingCell.unfold(true);
                    } else {
                        binding.foldingCell.fold(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The position is captured at bind time, and the row click handler uses it to
                // index deviceItems.
                binding.getRoot().setOnClickListener(v -> onRowClicked(position, deviceItems, binding, v));
                // Taps on either device icon are forwarded to the title dots view, so they toggle
                // the connection too.
                binding.title.ivDevice.setOnClickListener(v -> binding.title.titleFromToDots.performClick());
                binding.content.ivDevice.setOnClickListener(v -> binding.title.titleFromToDots.performClick());
                binding.title.titleFromToDots.setOnClickListener(v -> onTitleClicked(item, v));

                // Detach this recycled binding from any other item that still holds it
                for (final DeviceItem existingItem : DevicesFragment.this.deviceItems) {
                    if (existingItem != item && existingItem.getController() != null) {
                        RowDeviceBinding existingBinding = existingItem.getController().getBinding();
                        if (existingBinding != null && existingBinding == binding) {
                            existingItem.getController().setBinding(templateBinding);
                        }
                    }
                }

                // A controller is created only on an item's first bind and keeps the position it
                // was created with. Later binds just move it to the new binding. Because
                // refreshDeviceItems makes fresh items, every rebuild leads to new controllers.
                DeviceController controller = item.getController();
                if (controller == null) {
                    DeviceController newController = new DeviceController(context, (AppCompatActivity) getActivity(), binding, item.getConnection(), position, new DeviceController.AdminUnlockListener() {
                        @Override
                        public void onDataChanged() {
                            // The controller calls back here to make the adapter rebind every row.
                            deviceAdapter.notifyDataSetChanged();
                        }
                    });
                    newController.setRecyclerView(recyclerView);
                    item.setController(newController);
                } else {
                    controller.setBinding(binding);
                }
            }

            private void onSettingsClicked(DeviceItem item, View v) {
                Fragment fragment = new EditConnectionFragment();
                Bundle args = new Bundle();
                // The editor finds the connection by its client handler.
                args.putString("CONNECTION_KEY", item.getConnection().getClientHandler());
                fragment.setArguments(args);
                ((MainActivity) getActivity()).displayFragment(fragment, "Device Setting", true);
            }

            // The item must already have a controller, because the device tag and type are read
            // from its storage.
            private void onReportClicked(DeviceItem item, View v) {
                ReportFragment fragment = new ReportFragment();
                Bundle args = new Bundle();
                args.putString("name", item.getController().getDeviceStorage().getDeviceTag());
                args.putInt("type", item.getController().getDeviceStorage().getDeviceType());
                args.putString("CONNECTION_KEY", item.getConnection().getClientHandler());
                fragment.setArguments(args);
                ((MainActivity) getActivity()).displayFragment(fragment, "Device Report", true);
            }

            // Scrolling is posted to run later. The fold toggle happens at once, and the new state
            // is recorded in expandedPositions so rebinds keep it. If the type lookup or anything
            // else throws, the toggle is skipped without notice.
            private void onRowClicked(int position, List deviceItems, RowDeviceBinding binding, View v) {
                recyclerView.post(() -> scrollToPosition(position));
                try {
                    if (((DeviceItem) deviceItems.get(position)).getController() != null) {
                        DeviceInfo.DevInfo.fromDbValue(((DeviceItem) deviceItems.get(position)).getController().getDeviceStorage().getDeviceType());
                    }
                    binding.foldingCell.toggle(false);
                    toggleCell(position);
                } catch (Exception ignored) {
                }
            }

            // The toast only warns. toggleConnection is still called when there is no network.
            private void onTitleClicked(DeviceItem item, View v) {
                if (!isNetworkAvailable()) {
                    Toast.makeText(context, "Please check network connection.", Toast.LENGTH_SHORT).show();
                }
                toggleConnection(item.getConnection());
            }

            private void scrollToPosition(int position) {
                recyclerView.scrollToPosition(position);
            }
        };

        // Swiping only opens the confirmation dialog. Deletion runs from the dialog's Delete
        // button.
        ItemTouchHelper.Callback swipeCallback = new SwipeDeleteCallback(getContext(), position -> showDeleteDialog(position));
        ItemTouchHelper itemDecor = new ItemTouchHelper(swipeCallback);
        itemDecor.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Status 1 means connected and 0 means disconnected. The title and content bindings get the
     * same value, which bindItem later reads back from the title.
     */
    private void setConnectionIcon(boolean status, RowDeviceBinding bind) {
        if (status) {
            bind.content.setStatus(1);
            bind.title.setStatus(1);
            bind.title.titleFromToDots.setImageResource(R.drawable.device_connect);
        } else {
            bind.content.setStatus(0);
            bind.title.setStatus(0);
            bind.title.titleFromToDots.setImageResource(R.drawable.device_disconnect);
        }
    }

    /**
     * Reloads only controllers whose binding is a real row. Controllers parked on templateBinding
     * are skipped because their views are off screen.
     */
    private void refreshConnectedCells() {
        for (DeviceItem item : deviceItems) {
            if (item.getController() != null) {
                RowDeviceBinding binding = item.getController().getBinding();
                if (binding != null && binding != templateBinding) {
                    item.getController().reload();
                }
            }
        }
    }

    /**
     * The activity call is chosen from the connection's current state, so a tap on a connected
     * device disconnects it.
     */
    private void toggleConnection(Connection connection) {
        try {
            if (connection.isConnected()) {
                ((MainActivity) getActivity()).disconnect(connection);
            } else {
                ((MainActivity) getActivity()).connect(connection);
            }
        } catch (Exception ex) {
            // If the activity call throws, the connection is marked as a failed call leaves it
            // (disconnected, or ERROR for a failed connect) and the rows are reloaded to show it.
            connection.changeConnectionStatus(connection.isConnected() ? Connection.ConnectionStatus.DISCONNECTED : Connection.ConnectionStatus.ERROR);
            refreshConnectedCells();
        }
    }

    /**
     * Removes the connection in three places: this fragment's list, the shared Connections store
     * and the activity's row.
     */
    private void deleteConnection(Connection connection) {
        removeConnection(connection);
        Connections c = Connections.getInstance(getActivity());
        c.removeConnection(connection);
        ((MainActivity) getActivity()).removeConnectionRow(connection);
    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread. The progress
     * dialog shown here is dismissed in doFinally whether the call succeeds or fails. The device
     * is identified by getMakAddress and userName.
     */
    private void deleteDevice(DeviceItem item) {
        LoadingDialog.showProgress(getContext());
        deleteSubscription = RetrofitClient.apiService
                .deleteUserDevice(item.getConnection().getMakAddress(), userName)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally(this::onDeleteComplete)
                .subscribe(res -> onDeleteResponse(item, res), err -> onDeleteError(err));
    }

    private void onDeleteComplete() throws Exception {
        // This runs after either callback, so the subscription is released once the request has
        // ended.
        if (deleteSubscription != null && !deleteSubscription.isDisposed()){
            deleteSubscription.dispose();
        }
        LoadingDialog.dismissProgress();
    }

    private void onDeleteError(Throwable err) throws Exception {
        Toast.makeText(getContext(), "Please retry again.", Toast.LENGTH_SHORT).show();
        Log.e("error", "" + err.getMessage());
    }

    private void onDeleteResponse(DeviceItem item, ResponseBody res) throws Exception {
        Toast toast = null;
        // Local removal happens only when res.string() contains "Success". Any other reply leaves the
        // list as it is and is shown in a long toast.
        if (res.string().contains("Success")) {
            deleteConnection(item.getConnection());
            toast = Toast.makeText(getContext(), "Device Deleted successfully.", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(getContext(), "No DeviceUser Record found " + res.string(), Toast.LENGTH_LONG);
        }
        toast.show();
        Log.e("res", "" + res.string());
    }

    /**
     * The position comes from the swipe callback and indexes deviceItems directly. The lookup
     * happens when the user confirms, not at the swipe.
     */
    private void deleteDeviceAt(int position) {
        deleteDevice(deviceItems.get(position));
    }

    private void onAddClicked(View v) {
        ((MainActivity) getActivity()).onAddConnectionSelected(v);
    }

    private void onConnectionsChanged() {
        refreshConnectedCells();
    }

    private void showDeleteDialog(int position) {
        // The dialog's positive button is labelled Cancel and does nothing. The negative button,
        // labelled Delete, triggers the deletion, and the dialog cancels itself after either one.
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance("Delete Device", "Are you sure. Want to delete this device", "Cancel", "Delete");
        fragment.setActions(() -> {
        }, () -> deleteDeviceAt(position));
        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * Cleared when the list is set up and on every refreshDeviceItems, since positions shift.
     */
    private HashSet<Integer> expandedPositions = new HashSet<>();

    public void collapseCell(int position) {
        expandedPositions.remove(position);
    }

    /**
     * Only records the state. The view itself is folded by the caller or on the next bind.
     */
    public void toggleCell(int position) {
        if (expandedPositions.contains(position)) {
            collapseCell(position);
        } else {
            expandCell(position);
        }
    }

    public void expandCell(int position) {
        expandedPositions.add(position);
    }

    /**
     * The new DeviceItems have no controllers, so each row gets a new DeviceController on its next
     * bind. The null check allows calls before setupDeviceList has made the adapter.
     */
    public void refreshDeviceItems() {
        expandedPositions.clear();
        deviceItems.clear();
        visibleItems.clear();

        for (Connection connection : this.connections) {
            this.deviceItems.add(new DeviceItem(false, connection));
        }

        visibleItems.addAll(deviceItems);

        if (deviceAdapter != null) deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Updates icons in place on every row with a binding, including rows parked on
     * templateBinding, and then rebinds all rows.
     */
    public void refreshDeviceStatus() {
        for (final DeviceItem item : this.deviceItems) {
            if (item.getController() != null) {

                RowDeviceBinding binding = item.getController().getBinding();

                if (binding != null) {
                    setConnectionIcon(item.getConnection().isConnected(), binding);
                }
            }
        }

        if (deviceAdapter != null) deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Does not rebuild deviceItems. The change shows only after a later refresh, such as the one
     * setupDeviceList performs.
     */
    public void setConnections(List<Connection> connections) {
        this.connections.clear();
        this.connections.addAll(connections);
    }

    public void addConnection(Connection connection) {
        this.connections.add(connection);
        this.refreshDeviceItems();
    }

    public void clearConnections() {
        this.connections.clear();
        this.refreshDeviceItems();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Checks only the active network and returns false when there is none.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this point, so rootView is available for the list and
        // the add button.
        setupDeviceList();
        SharedPreferences shrd = getActivity().getSharedPreferences("torrivexPref", Context.MODE_PRIVATE);
        if (shrd.contains("nameKey")) {
            userName = shrd.getString("nameKey", "");
        }

        addButton = rootView.findViewById(R.id.fab);
        addButton.setOnClickListener(this::onAddClicked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_devices, container, false);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver object is kept and registered again in onResume, so these two calls must
        // stay paired.
        if (updateReceiver != null) this.context.unregisterReceiver(this.updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver and its callback are created once and reused across resumes.
        if (updateReceiver == null) {
            updateReceiver = new CallbackReceiver();
            updateReceiver.setCallback(this::onConnectionsChanged);
        }

        IntentFilter ifilt = new IntentFilter("org.torrivex.android.ui.update");
        this.context.registerReceiver(updateReceiver, ifilt);
    }

    public void removeConnection(Connection connection) {
        // Matches by id, so a different Connection object with the same id is removed as well.
        // Every match is dropped, not only the first.
        Iterator<Connection> i = this.connections.iterator();
        while (i.hasNext()) {
            Connection source = i.next();
            if (source.getId().equals(connection.getId())) {
                i.remove();
            }
        }
        this.refreshDeviceItems();
    }

    public void updateConnection(Connection connection) {
        System.out.println("Updating Connection: " + connection.getId());
        // Replaces the first connection with a matching id in place, keeping its position. If none
        // matches, the list is unchanged but the rows are still rebuilt.
        int index = 0;
        for (Connection source : this.connections) {
            if (source.getId().equals(connection.getId())) {
                this.connections.set(index, connection);
                break;
            }
            index++;
        }

        this.refreshDeviceItems();
    }

    /**
     * Pairs a connection with the controller attached to its row. The selected flag given to the
     * constructor is not stored.
     */
    public class DeviceItem {
        private Connection connection;
        private DeviceController controller;

        public DeviceItem(boolean selected, Connection connection) {
            this.connection = connection;
        }

        public Connection getConnection() {
            return connection;
        }

        public DeviceController getController() {
            return controller;
        }

        public void setController(DeviceController controller) {
            this.controller = controller;
        }
    }
}
