/*
 * In onCreate, finds the connection from the handle passed in CONNECTION_KEY. onCreateView fills
 * the form from it, and Save writes the form back. Save first calls updateConnection with the
 * unchanged MAK address, which rebuilds the MQTT client if the host, port, SSL flag or tag
 * changed. It then sets the Wi-Fi name and password and hands the connection to
 * Connections.updateConnection before returning to the previous screen.
 */
package torrivex.iot.sample.older.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;

/**
 * "Device Setting": shows the connection of CONNECTION_KEY and saves what is changed to it and to
 * Persistence. The MAK address keys the device's stored rows, so it is shown, not edited.
 */
public class EditConnectionFragment extends Fragment {

    /**
     * Requires arguments holding the handle of a connection that Connections knows.
     */
    Connection connection;

    private EditText deviceTag, hostName, port, netSsid, netPass;
    private CheckBox localConnection, sslConnection;

    public EditConnectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connection = Connections.getInstance(getActivity()).getConnection(getArguments().getString(ActivityConstants.CONNECTION_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_edit_connection, container, false);
        TextView makAddress = (TextView) layout.findViewById(R.id.tvEditMak);
        deviceTag = (EditText) layout.findViewById(R.id.etEditTag);
        hostName = (EditText) layout.findViewById(R.id.etEditHost);
        port = (EditText) layout.findViewById(R.id.etEditPort);
        netSsid = (EditText) layout.findViewById(R.id.etEditSsid);
        netPass = (EditText) layout.findViewById(R.id.etEditPass);
        localConnection = (CheckBox) layout.findViewById(R.id.chkEditLocal);
        sslConnection = (CheckBox) layout.findViewById(R.id.chkEditSsl);
        Button save = (Button) layout.findViewById(R.id.btnEditSave);

        makAddress.setText(connection.getMakAddress());
        // The tag field shows the client id. Saving passes the edited text back as the client id.
        deviceTag.setText(connection.getId());
        hostName.setText(connection.getHostName());
        port.setText(String.valueOf(connection.getPort()));
        netSsid.setText(connection.getNetSsid());
        netPass.setText(connection.getNetPass());
        localConnection.setChecked(connection.getLocalConnection());
        sslConnection.setChecked(connection.getTlsConnection());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int portNo;
                try {
                    // An empty or non-numeric port, such as "18a", shows a toast and saves
                    // nothing.
                    portNo = Integer.parseInt(port.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Port must be a number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runs before Connections.updateConnection, so the saved connection already
                // carries any rebuilt client.
                connection.updateConnection(deviceTag.getText().toString(), hostName.getText().toString(), portNo,
                        connection.getMakAddress(), localConnection.isChecked(), sslConnection.isChecked());
                connection.setNetSsid(netSsid.getText().toString());
                connection.setNetPass(netPass.getText().toString());
                Connections.getInstance(getActivity()).updateConnection(connection);
                Toast.makeText(getActivity(), "Device setting saved.", Toast.LENGTH_SHORT).show();
                // Leaves the setting screen by popping its back-stack entry.
                getParentFragmentManager().popBackStack();
            }
        });
        return layout;
    }
}
