/*
 * Describes one topic subscription of a connection. Topic, QoS, client handle and notification
 * flag are fixed when it is built, and only the persistence id can change afterwards.
 */
package torrivex.iot.sample.older.model;

/**
 * One MQTT topic a connection subscribes to when it connects (a row of the subscriptions table).
 */
public class Subscription {

	private String topic;
	private int qos;
	private String clientHandle;
	private boolean enableNotifications;
	/**
	 * -1 means no id has been set yet through setPersistenceId.
	 */
	private long persistenceId = -1;

	public Subscription(String topic, int qos, String clientHandle, boolean enableNotifications) {
		this.topic = topic;
		this.qos = qos;
		this.clientHandle = clientHandle;
		this.enableNotifications = enableNotifications;
	}

	public String getClientHandle() {
		return clientHandle;
	}

	public String getTopic() {
		return topic;
	}

	public int getQos() {
		return qos;
	}

	public boolean isEnableNotifications() {
		return enableNotifications;
	}

	public long getPersistenceId() {
		return persistenceId;
	}

	public void setPersistenceId(long persistenceId) {
		this.persistenceId = persistenceId;
	}

	@Override
	public String toString() {
		// Builds a one-line form for logging, e.g. Subscription{topic='a', qos=1,
		// clientHandle='h', notify=true, id=-1}.
		return "Subscription{topic='" + topic + "', qos=" + qos + ", clientHandle='" + clientHandle
				+ "', notify=" + enableNotifications + ", id=" + persistenceId + "}";
	}
}
