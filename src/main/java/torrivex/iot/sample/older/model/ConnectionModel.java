/*
 * Holds the add-device form as plain fields with starting values. Getters read every field, but
 * setters exist only for handle, id, MAK address, network name and password, username, password
 * and LWT topic. Every other field keeps its initial value for the object's whole life.
 */
package torrivex.iot.sample.older.model;

/**
 * The add-device form: the device (MAK address, tag, Wi-Fi network), the user it is added for and
 * the broker it is reached through.
 */
public class ConnectionModel {

	/**
	 * String fields start as "" rather than null, so their getters return null only after a setter
	 * is passed null.
	 */
	private String clientHandle = "";
	private String clientId = "";
	private String serverMak = "";
	/**
	 * With no setter, the broker host and port always stay at these values.
	 */
	private String serverHostName = "www.iot-server.example";
	private int serverPort = 1883;
	private String netSsid = "";
	private String netPass = "";
	private String username = "";
	private String password = "";
	private String lwtTopic = "";
	private String lwtMessage = "";
	private int lwtQos = 0;
	private boolean lwtRetain = false;
	/**
	 * Keep-alive, timeout and clean-session cannot be changed through this class.
	 */
	private int keepAlive = 120;
	private int timeout = 80;
	private boolean cleanSession = false;
	/**
	 * With no setter, isLocalConnection and isTlsConnection always return false for this class.
	 */
	private boolean localConnection = false;
	private boolean tlsConnection = false;

	public ConnectionModel() {
	}

	public String getClientHandle() {
		return clientHandle;
	}

	public void setClientHandle(String clientHandle) {
		this.clientHandle = clientHandle;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getServerMak() {
		return serverMak;
	}

	public void setServerMak(String serverMak) {
		this.serverMak = serverMak;
	}

	public String getServerHostName() {
		return serverHostName;
	}

	public int getServerPort() {
		return serverPort;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLwtTopic() {
		return lwtTopic;
	}

	public void setLwtTopic(String lwtTopic) {
		this.lwtTopic = lwtTopic;
	}

	public String getLwtMessage() {
		return lwtMessage;
	}

	public int getLwtQos() {
		return lwtQos;
	}

	public boolean isLwtRetain() {
		return lwtRetain;
	}

	public int getKeepAlive() {
		return keepAlive;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isCleanSession() {
		return cleanSession;
	}

	public boolean isLocalConnection() {
		return localConnection;
	}

	public boolean isTlsConnection() {
		return tlsConnection;
	}
}
