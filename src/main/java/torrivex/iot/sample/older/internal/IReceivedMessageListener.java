package torrivex.iot.sample.older.internal;

import torrivex.iot.sample.older.model.ReceivedMessage;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface IReceivedMessageListener {
    // Message received and saved listener.
    void onMessageReceived(ReceivedMessage receivedMessage);
}
