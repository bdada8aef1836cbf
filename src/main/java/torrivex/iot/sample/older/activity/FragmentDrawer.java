/*
 * Shows a list whose first three rows are fixed screens (device list, device locations, add
 * device), followed by one row per connection. The rows come from drawerItems, and the activity
 * keeps that list current by handle through setConnections, removeConnection and updateConnection.
 * refresh rebuilds the string list that the ArrayAdapter shows. A click turns a row into a
 * position for the listener: the two screen constants, -1 for add device, or the connection index.
 * getHandle later turns that index back into a handle.
 */
package torrivex.iot.sample.older.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.model.NavDrawerItem;
import torrivex.iot.sample.older.util.ConstantClass;

/**
 * MainActivity's navigation drawer: the screens (device list, device locations, add device) and one
 * NavDrawerItem per connection. A connection row reports its position among the connections.
 */
public class FragmentDrawer extends Fragment {

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Connection rows start after this many rows. For example, row 4 is connection 1.
     */
    private static final int FIXED_ROWS = 3;

    private final List<NavDrawerItem> drawerItems = new ArrayList<NavDrawerItem>();
    /**
     * The adapter is built on this same list, so refresh clears and refills it in place and then
     * notifies the adapter.
     */
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private FragmentDrawerListener drawerListener;
    private int selectedConnection = ConstantClass.DEVICE_LIST;

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_activated_1, rows);
        list.setAdapter(adapter);
        // setConnections may have run before the view existed, when the adapter was still null, so
        // the rows are rebuilt here.
        refresh();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                int position;
                if (row == 0) position = ConstantClass.DEVICE_LIST;
                else if (row == 1) position = ConstantClass.DEVICE_LOCATIONS;
                else if (row == 2) position = -1;
                else {
                    position = row - FIXED_ROWS;
                    // Only a connection row changes the remembered selection.
                    selectedConnection = position;
                }
                if (drawerListener != null) drawerListener.onDrawerItemSelected(view, position);
            }
        });
        return list;
    }

    public void setConnections(List<Connection> connections) {
        drawerItems.clear();
        for (Connection connection : connections) {
            drawerItems.add(new NavDrawerItem(connection));
        }
        refresh();
    }

    public void removeConnection(Connection connection) {
        for (int i = 0; i < drawerItems.size(); i++) {
            // Matched by handle. Only the first match is removed, and an unknown handle leaves the
            // list as it was.
            if (drawerItems.get(i).getHandle().equals(connection.getClientHandler())) {
                drawerItems.remove(i);
                break;
            }
        }
        refresh();
    }

    public void updateConnection(Connection connection) {
        for (int i = 0; i < drawerItems.size(); i++) {
            if (drawerItems.get(i).getHandle().equals(connection.getClientHandler())) {
                // Replacing in place keeps every other connection at the same index, so positions
                // already handed out still match.
                drawerItems.set(i, new NavDrawerItem(connection));
                refresh();
                return;
            }
        }
        // A handle not yet listed is appended as a new last row.
        drawerItems.add(new NavDrawerItem(connection));
        refresh();
    }

    /**
     * The handle of the connection at a position, or null.
     */
    public String getHandle(int position) {
        // An index outside the list, such as 5 with two connections, gives null.
        if (position < 0 || position >= drawerItems.size()) return null;
        return drawerItems.get(position).getHandle();
    }

    public int getSelectedConnection() {
        return selectedConnection;
    }

    public void setSelectedConnection(int position) {
        this.selectedConnection = position;
    }

    private void refresh() {
        rows.clear();
        // getString needs an attached context. Before attachment the fixed rows are left out, and
        // onCreateView's refresh adds them.
        if (getContext() != null) {
            rows.add(getString(R.string.nav_devices));
            rows.add(getString(R.string.nav_device_locations));
            rows.add(getString(R.string.nav_add_device));
        }
        for (NavDrawerItem item : drawerItems) {
            // The connection's title, with "  (online)" added when the item reports it as
            // connected.
            rows.add(item.getTitle() + (item.getIsConnected() ? "  (online)" : ""));
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
