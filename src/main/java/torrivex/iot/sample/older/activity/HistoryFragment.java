/*
 * Finds the connection from CONNECTION_KEY in onCreate, and onCreateView sets up an empty list. On
 * each resume the list is refilled from the connection's history. While the fragment is resumed,
 * each "org.torrivex.android.ui.update" broadcast triggers the same refill through a
 * CallbackReceiver, which is registered in onResume and unregistered in onPause.
 */
package torrivex.iot.sample.older.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import torrivex.iot.sample.abulCode.reciever.CallbackReceiver;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;

/**
 * History tab of ConnectionFragment: what happened on the connection of CONNECTION_KEY, the
 * messages received from the device among it. Shown again whenever LogicClass reports new data.
 */
public class HistoryFragment extends Fragment {

    Connection connection;

    private ArrayAdapter<String> arrayAdapter;
    /**
     * Created once and reused, so the receiver registered in onResume is the same one that onPause
     * unregisters.
     */
    private CallbackReceiver updateReceiver;

    public HistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connection = Connections.getInstance(getActivity()).getConnection(getArguments().getString(ActivityConstants.CONNECTION_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history, container, false);
        ListView historyList = (ListView) layout.findViewById(R.id.lvHistory);
        arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        historyList.setAdapter(arrayAdapter);
        return layout;
    }

    private void showHistory() {
        // Clearing first replaces the whole list, so entries from an earlier show are not listed
        // twice.
        arrayAdapter.clear();
        arrayAdapter.addAll(connection.getHistory());
        arrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows entries added while the fragment was paused, before any broadcast arrives.
        showHistory();
        if (updateReceiver == null) {
            updateReceiver = new CallbackReceiver();
            updateReceiver.setCallback(this::showHistory);
        }
        getActivity().registerReceiver(updateReceiver, new IntentFilter("org.torrivex.android.ui.update"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(updateReceiver);
    }
}
