package torrivex.iot.sample.older.internal;

/**
 * Exception class used by the Persistence class to indicate any issues with saving or restoring
 * app data
 */
public class PersistenceException extends Exception {
    /**
     * A fixed serial id keeps serialized instances compatible when the class changes.
     */
    private static final long serialVersionUID = 5326458803268855071L;

    public PersistenceException(String detailMessage) {
        super(detailMessage);
    }
}
