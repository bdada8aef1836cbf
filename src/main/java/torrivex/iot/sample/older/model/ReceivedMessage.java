package torrivex.iot.sample.older.model;

import h.b.a.a.a.o;

import java.util.Date;

public class ReceivedMessage {
	String topic;
	o message;
	Date timestamp;
	
	public ReceivedMessage(String topic, o message) {
		super();
		this.topic = topic;
		this.message = message;
		// Records the local time when the message was wrapped here.
		this.timestamp = new Date();
	}

	public o getMessage() {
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
