/*
 * At startup, sets up the drawer and a Google sign-in client, applies any intent extras, and loads
 * the saved connections into the drawer. It then shows the device list on a fresh start and starts
 * MQTT connects for the non-local connections that are not connected. While resumed, the
 * IOTConnection broadcast refreshes each drawer row and the device list. displayView clears the
 * back stack and swaps in a root screen. The detail screens (add, setting, IR, timer) are pushed
 * onto the back stack through displayFragment. persistAndConnect is the path for a new or edited
 * device. publish picks the local socket or MQTT for each frame.
 */
package torrivex.iot.sample.older.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.util.ArrayList;
import java.util.List;

import torrivex.iot.sample.abulCode.devices.DeviceLocationsFragment;
import torrivex.iot.sample.abulCode.devices.DevicesFragment;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.internal.PersistenceException;
import torrivex.iot.sample.older.logic.ClientSocket;
import torrivex.iot.sample.older.logic.MqttCallbackHandler;
import torrivex.iot.sample.older.logic.connectTask;
import torrivex.iot.sample.older.model.ConnectionModel;
import torrivex.iot.sample.older.model.Subscription;
import torrivex.iot.sample.older.util.ConstantClass;

/**
 * The main screen: a navigation drawer with the screens and one row per saved connection, and a
 * body that shows the device list first. It owns the MQTT side of the connections (connect,
 * disconnect, publish) and the local socket of a connection in local mode.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainActivity";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FragmentDrawer drawerFragment;
    private DevicesFragment devicesFragment;
    private GoogleApiClient mGoogleApiClient;
    /**
     * volatile, so a socket stored through setClientSocket from any thread is seen by publish
     * without locking.
     */
    private volatile ClientSocket clientSocket;

    /**
     * Refreshes every known connection's drawer row. updateConnection also appends any connection
     * the drawer lacks. The device list is refreshed only while its fragment is added.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Connection connection : Connections.getInstance(MainActivity.this).getConnections().values()) {
                drawerFragment.updateConnection(connection);
            }
            if (devicesFragment != null && devicesFragment.isAdded()) {
                devicesFragment.refreshDeviceStatus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // After a recreation the fragment manager restores the drawer, so a new one is made only
        // when none is found.
        if (drawerFragment == null) {
            drawerFragment = new FragmentDrawer();
            // commitNow attaches the drawer at once, so the rows built by setConnections below
            // include the fixed entries.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_navigation_drawer, drawerFragment).commitNow();
        }
        drawerFragment.setDrawerListener(this);
        // The drawer toggle needs an action bar, so without one the drawer has no toggle.
        if (getSupportActionBar() != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            drawerToggle.syncState();
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client to this activity's lifecycle and reports failures to
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Runs after drawerFragment is set, because adding a device from the extras updates the
        // drawer and shows the device list.
        readExtras(getIntent());

        List<Connection> saved = new ArrayList<Connection>(Connections.getInstance(this).getConnections().values());
        drawerFragment.setConnections(saved);
        // On recreation the fragment manager restores whatever screen was shown.
        if (savedInstanceState == null) {
            displayView(ConstantClass.DEVICE_LIST);
        }
        for (Connection connection : saved) {
            // Connections in local mode are not connected over MQTT here.
            if (!connection.getLocalConnection() && !connection.isConnected()) {
                connect(connection);
            }
        }
    }

    /**
     * UserInfo (server login) and ConnectionInfo (a device entered before the first start) as
     * login_screen and addNewDevice put them.
     */
    private void readExtras(Intent intent) {
        SharedPreferences prefs = getSharedPreferences(ActivityConstants.mypreference, Context.MODE_PRIVATE);
        Bundle userInfo = intent.getBundleExtra("UserInfo");
        if (userInfo != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Only keys present in the bundle overwrite the stored values.
            if (userInfo.getString("Email") != null) editor.putString(ActivityConstants.Name, userInfo.getString("Email"));
            if (userInfo.getString("Pass") != null) editor.putString(ActivityConstants.Pass, userInfo.getString("Pass"));
            editor.apply();
        }
        Bundle connectionInfo = intent.getBundleExtra("ConnectionInfo");
        if (connectionInfo != null) {
            String mak = connectionInfo.getString("DeviceMak", "");
            String tag = connectionInfo.getString("DeviceTag", "");
            // The handle is MAK + "_" + tag; for example, "A1" and "Hall" give "A1_Hall". An
            // existing connection with that handle means the extras add nothing.
            if (Connections.getInstance(this).getConnection(mak + "_" + tag) == null) {
                ConnectionModel model = new ConnectionModel();
                model.setServerMak(mak);
                // The will topic is the bare MAK address.
                model.setLwtTopic(mak);
                model.setClientId(tag);
                model.setNetSsid(connectionInfo.getString("NetSsid", ""));
                model.setNetPass(connectionInfo.getString("NetPass", ""));
                model.setUsername(connectionInfo.getString("UserId", ""));
                model.setPassword(connectionInfo.getString("UserAuth", ""));
                model.setClientHandle(mak + "_" + tag);
                persistAndConnect(model, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is only active while the activity
        // is resumed.
        registerReceiver(connectionReceiver, new IntentFilter("android.cam.action.IOTConnection"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectionReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        drawerLayout.closeDrawers();
        // -1 is the drawer's add-device row.
        if (position == -1) {
            onAddConnectionSelected(view);
        } else {
            displayView(position);
        }
    }

    public FragmentDrawer getDrawerFragment() {
        return drawerFragment;
    }

    /**
     * DEVICE_LIST: the device list; DEVICE_LOCATIONS: the map of devices; 0 and up: the page of the
     * connection at that position of the drawer.
     */
    public void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        if (position == ConstantClass.DEVICE_LIST) {
            devicesFragment = new DevicesFragment();
            devicesFragment.setConnections(new ArrayList<Connection>(Connections.getInstance(this).getConnections().values()));
            fragment = devicesFragment;
            title = getString(R.string.nav_devices);
        } else if (position == ConstantClass.DEVICE_LOCATIONS) {
            fragment = new DeviceLocationsFragment();
            title = getString(R.string.nav_device_locations);
        } else {
            // Positions from 0 up index the drawer's connections. An unknown position or handle
            // leaves the current screen unchanged.
            String handle = drawerFragment.getHandle(position);
            Connection connection = handle != null ? Connections.getInstance(this).getConnection(handle) : null;
            if (connection != null) {
                drawerFragment.setSelectedConnection(position);
                Bundle bundle = new Bundle();
                bundle.putString(ActivityConstants.CONNECTION_KEY, connection.getClientHandler());
                fragment = new MultiFunctionFragment1();
                fragment.setArguments(bundle);
                title = connection.getId();
            }
        }
        if (fragment != null) {
            // Empties the whole back stack, so root screens replace each other instead of piling
            // up.
            getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            displayFragment(fragment, title, false);
        }
    }

    public void displayFragment(Fragment fragment, String title, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The title is also used as the fragment's tag and as the back-stack entry's name.
        transaction.replace(R.id.container_body, fragment, title);
        if (addToBackStack) {
            transaction.addToBackStack(title);
        }
        transaction.commit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void onAddConnectionSelected(View view) {
        displayFragment(new AddDeviceFragment(), getString(R.string.nav_add_device), true);
    }

    public void onSettingSelected(Bundle bundle) {
        SettingDeviceFragment fragment = new SettingDeviceFragment();
        fragment.setArguments(bundle);
        displayFragment(fragment, "Device Setting", true);
    }

    public void onIrCommandSelected(Bundle bundle) {
        IrCommandActivity fragment = new IrCommandActivity();
        fragment.setArguments(bundle);
        displayFragment(fragment, "IR Commands", true);
    }

    public void onTimerSelected(View view, Bundle bundle) {
        TimerFragment fragment = new TimerFragment();
        fragment.setArguments(bundle);
        displayFragment(fragment, "Timer", true);
    }

    /**
     * Builds the connection of a device: the MQTT options carry the user's name and password and a
     * will on the device's MAK address (commands go to that topic + "_in"); the device answers on
     * MAK + "_out", which is the subscription made here. The connection is saved (Connections
     * persists it) and connected. With update set, an existing connection of that handle is
     * replaced instead.
     */
    public void persistAndConnect(ConnectionModel model, boolean update) {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(model.isCleanSession());
        options.setKeepAliveInterval(model.getKeepAlive());
        options.setConnectionTimeout(model.getTimeout());
        if (model.getUsername() != null && !model.getUsername().isEmpty()) {
            options.setUserName(model.getUsername());
        }
        if (model.getPassword() != null && !model.getPassword().isEmpty()) {
            options.setPassword(model.getPassword().toCharArray());
        }
        // The will payload is encoded with the platform's default charset.
        options.setWill(model.getLwtTopic(), model.getLwtMessage().getBytes(), model.getLwtQos(), model.isLwtRetain());

        // The handle serves as both the client handle and the MQTT client id.
        Connection connection = Connection.createConnection(model.getClientHandle(), model.getClientHandle(),
                model.getServerHostName(), model.getServerPort(), model.getServerMak(), model.getNetSsid(),
                model.getNetPass(), model.isLocalConnection(), this, model.isTlsConnection());
        connection.addConnectionOptions(options);

        Connections connections = Connections.getInstance(this);
        Connection old = connections.getConnection(model.getClientHandle());
        // An update copies the old connection's subscriptions and keeps its persistence id, so the
        // replacement takes the old one's place.
        if (update && old != null) {
            connection.setSubscriptions(new ArrayList<Subscription>(old.getSubscriptions()));
            connection.assignPersistenceId(old.persistenceId());
            connections.updateConnection(connection);
        } else {
            // Example: MAK "A1" gives the topic "A1_out" at QoS 0.
            Subscription subscription = new Subscription(model.getServerMak() + "_out", 0, model.getClientHandle(), true);
            try {
                new Persistence(this).persistSubscription(subscription);
            } catch (PersistenceException e) {
                // If saving fails, the error is only logged. The subscription still goes onto the
                // connection below.
                Log.e(TAG, "Subscription not saved: " + e.getMessage());
            }
            ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
            subscriptions.add(subscription);
            connection.setSubscriptions(subscriptions);
            connections.addConnection(connection);
        }
        // Adds the connection's drawer row, or replaces the row with the same handle.
        drawerFragment.updateConnection(connection);
        if (!connection.getLocalConnection()) {
            connect(connection);
        }
        // The device list is rebuilt, so it includes the new or edited connection.
        displayView(ConstantClass.DEVICE_LIST);
    }

    public void connect(Connection connection) {
        String[] actionArgs = new String[]{connection.getId()};
        ActionListener callback = new ActionListener(this, ActionListener.Action.CONNECT, connection, actionArgs);
        // Set before connecting, so anything that arrives once the connection is up reaches the
        // MqttCallbackHandler.
        connection.getClient().setCallback(new MqttCallbackHandler(this, connection.getClientHandler()));
        try {
            connection.addAction("Client connecting");
            // Asynchronous: the outcome reaches the CONNECT ActionListener. An MqttException
            // thrown here is only logged.
            connection.getClient().connect(connection.getConnectionOptions(), null, callback);
        } catch (MqttException e) {
            Log.e(TAG, "MqttException occurred", e);
        }
    }

    public void disconnect(Connection connection) {
        try {
            // The outcome goes to the DISCONNECT ActionListener. A failure to start is logged and
            // added to the history.
            connection.getClient().disconnect(null, new ActionListener(this, ActionListener.Action.DISCONNECT, connection));
        } catch (MqttException e) {
            Log.e(TAG, "Failed to disconnect the client with the handle " + connection.getClientHandler(), e);
            connection.addAction("Client failed to disconnect");
        }
    }

    /**
     * Sends a frame to the device: over the local socket when the connection is in local mode and
     * its socket is open, otherwise over MQTT.
     */
    public void publish(Connection connection, String topic, String message, int qos, boolean retained) {
        // Read once into a local, so the checks and the send below use the same socket even if
        // setClientSocket replaces it meanwhile.
        ClientSocket socket = clientSocket;
        // A local-mode connection whose socket is missing or closed falls through to MQTT.
        if (connection.getLocalConnection() && socket != null && socket.getSocket() != null && !socket.getSocket().isClosed()) {
            socket.sendMessage(message);
            connection.addAction("Sent " + message);
            return;
        }
        try {
            String[] actionArgs = new String[]{message, topic};
            // The payload uses the platform's default charset. The action arguments are the
            // message first, then the topic.
            connection.getClient().publish(topic, message.getBytes(), qos, retained, null,
                    new ActionListener(this, ActionListener.Action.PUBLISH, connection, actionArgs));
        } catch (MqttException e) {
            Log.e(TAG, "Failed to publish a message from the client with the handle " + connection.getClientHandler(), e);
        }
    }

    /**
     * Drops a connection that was removed from Connections from the drawer and the device list.
     */
    public void removeConnectionRow(Connection connection) {
        // The removed device's client hears no more acknowledgements, so none reaches a listener
        // that would look the connection up again
        connection.getClient().unregisterResources();
        // Only the drawer and the device list are updated here. Connections itself is not touched.
        drawerFragment.removeConnection(connection);
        if (devicesFragment != null) {
            devicesFragment.removeConnection(connection);
        }
    }

    public GoogleApiClient GetGoogleApi() {
        return mGoogleApiClient;
    }

    public void SocketConnect(connectTask task) {
        // The thread-pool executor lets the socket task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ClientSocket getClientSocket() {
        return clientSocket;
    }

    public void setClientSocket(ClientSocket clientSocket) {
        this.clientSocket = clientSocket;
    }

    /**
     * The device screens ask for permissions through this activity (ActivityCompat), so the answer
     * is handed on to the screen shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A sign-in client failure is only logged.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }
}
