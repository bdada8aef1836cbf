/*
 * Holds one saved device connection and its paho MqttAndroidClient, which is built from the SSL
 * flag, host and port when the object is created. updateConnection rebuilds that client only when
 * the server URI or client id changes. setHostName and setPort change the fields alone, so the
 * client keeps the URI it was built with until such a rebuild. Other classes set the status with
 * changeConnectionStatus and read it through isConnected. They append timestamped entries with
 * addAction and receive the live history and subscription lists, not copies.
 */
package torrivex.iot.sample.older.activity;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import torrivex.iot.sample.older.model.Subscription;

/**
 * One saved device connection: the broker it is reached through, the device it stands for (MAK
 * address, Wi-Fi network, local socket mode), its MQTT options and client, its status, its
 * subscriptions and a history of what happened on it.
 */
public class Connection {

    public enum ConnectionStatus {
        CONNECTED,
        DISCONNECTED,
        ERROR
    }

    private String clientHandle;
    private String clientId;
    private String host;
    private int port;
    private String makAddress;
    private String accessPoint;
    private String netSsid;
    private String netPass;
    private boolean localConnection;
    private boolean sslConnection;
    private Context context;

    private MqttAndroidClient client;
    private MqttConnectOptions connectionOptions;
    /**
     * Every new connection starts as DISCONNECTED until someone calls changeConnectionStatus.
     */
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
    /**
     * A copy-on-write list: a reader iterating it, as HistoryFragment does with addAll, works on a
     * snapshot and is not disturbed by addAction calls made at the same time.
     */
    private List<String> history = new CopyOnWriteArrayList<String>();
    /**
     * -1 means no persistence id has been assigned yet.
     */
    private long persistenceId = -1;

    /**
     * The MQTT client is bound to the application, so it outlives the screen that made it.
     */
    private Connection(String clientHandle, String clientId, String host, int port, String makAddress,
                       String netSsid, String netPass, boolean localConnection, Context context, boolean sslConnection) {
        this.clientHandle = clientHandle;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.makAddress = makAddress;
        this.netSsid = netSsid;
        this.netPass = netPass;
        this.localConnection = localConnection;
        this.context = context;
        this.sslConnection = sslConnection;
        // Must come after host, port and sslConnection are set, because getServerUri reads all
        // three.
        this.client = new MqttAndroidClient(context.getApplicationContext(), getServerUri(), clientId);
    }

    public static Connection createConnection(String clientHandle, String clientId, String host, int port, String makAddress,
                                              String netSsid, String netPass, boolean localConnection, Context context, boolean sslConnection) {
        return new Connection(clientHandle, clientId, host, port, makAddress, netSsid, netPass, localConnection, context, sslConnection);
    }

    private String getServerUri() {
        return (sslConnection ? "ssl://" : "tcp://") + host + ":" + port;
    }

    /**
     * Takes new broker and device details (e.g. from a configuration echo of the device). The
     * client is built anew when the broker address changed, so the next connect reaches it.
     */
    public void updateConnection(String clientId, String host, int port, String makAddress, boolean localConnection, boolean sslConnection) {
        // The old URI and id are taken before the fields are overwritten, since the comparison
        // below needs both the old and the new values.
        String oldUri = getServerUri();
        String oldId = this.clientId;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.makAddress = makAddress;
        this.localConnection = localConnection;
        this.sslConnection = sslConnection;
        if (!oldUri.equals(getServerUri()) || !oldId.equals(clientId)) {
            if (client != null) {
                // Releases the old client's tie to the service before it is replaced. The new
                // client has no callback and is not connected, and the status, options and
                // subscriptions stay as they were.
                client.unregisterResources();
            }
            client = new MqttAndroidClient(context.getApplicationContext(), getServerUri(), clientId);
        }
    }

    public void addConnectionOptions(MqttConnectOptions connectOptions) {
        this.connectionOptions = connectOptions;
    }

    public MqttConnectOptions getConnectionOptions() {
        return connectionOptions;
    }

    public void assignPersistenceId(long id) {
        this.persistenceId = id;
    }

    public long persistenceId() {
        return persistenceId;
    }

    public String getClientHandler() {
        return clientHandle;
    }

    public String getId() {
        return clientId;
    }

    public String getHostName() {
        return host;
    }

    /**
     * Changes only the stored host. The client's URI is not rebuilt.
     */
    public void setHostName(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getMakAddress() {
        return makAddress;
    }

    public void setMakAddress(String makAddress) {
        this.makAddress = makAddress;
    }

    public String getAccessPoint() {
        return accessPoint;
    }

    public String getNetSsid() {
        return netSsid;
    }

    public void setNetSsid(String netSsid) {
        this.netSsid = netSsid;
    }

    public String getNetPass() {
        return netPass;
    }

    public void setNetPass(String netPass) {
        this.netPass = netPass;
    }

    public boolean getLocalConnection() {
        return localConnection;
    }

    public boolean isSSL() {
        return sslConnection;
    }

    /**
     * Reads the same flag as isSSL.
     */
    public boolean getTlsConnection() {
        return sslConnection;
    }

    public MqttAndroidClient getClient() {
        return client;
    }

    public Context getConnectionContext() {
        return context;
    }

    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    public void changeConnectionStatus(ConnectionStatus connectionStatus) {
        this.status = connectionStatus;
    }

    public void addAction(String action) {
        // Each entry is the action, " : ", then day/month/year hours:minutes:seconds in the
        // phone's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        history.add(action + " : " + sdf.format(new Date()));
    }

    public List<String> getHistory() {
        // The live list is returned, so callers see later additions.
        return history;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(ArrayList<Subscription> subscriptions) {
        // Keeps the caller's list itself as the connection's subscriptions.
        this.subscriptions = subscriptions;
    }

    @Override
    public String toString() {
        // Leaves out the Wi-Fi name and password.
        return "Connection{handle='" + clientHandle + "', id='" + clientId + "', host='" + host + "', port=" + port
                + ", mak='" + makAddress + "', local=" + localConnection + ", ssl=" + sslConnection
                + ", status=" + status + ", subscriptions=" + subscriptions.size() + "}";
    }
}
