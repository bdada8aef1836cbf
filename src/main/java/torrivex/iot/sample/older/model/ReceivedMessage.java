/*
 * Pairs an MQTT topic with the Paho MqttMessage received on it, and stamps the pair with the time
 * the object was built.
 */
package torrivex.iot.sample.older.model;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.Date;

public class ReceivedMessage {
	String topic;
	MqttMessage message;
	Date timestamp;
	
	public ReceivedMessage(String topic, MqttMessage message) {
		super();
		this.topic = topic;
		this.message = message;
		// The timestamp is taken here, so it records when this object was constructed, not any
		// time carried in the message.
		this.timestamp = new Date();
	}

	public MqttMessage getMessage() {
		return message;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getTopic() {
		return topic;
	}

	@Override
	public String toString() {
		return "ReceivedMessage{topic='" + topic + "', message=" + message
				+ ", timestamp=" + timestamp + "}";
	}
}
