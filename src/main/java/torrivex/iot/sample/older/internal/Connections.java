/*
 * Keeps Connection objects in a map keyed by each one's client handle and mirrors changes into
 * Persistence. One instance is built lazily by getInstance, and its constructor loads every
 * persisted connection into the map. Adding and updating write the map before the database.
 * Removing deletes from both. Persistence errors in the constructor, add and update are printed
 * and not rethrown, so the map can hold entries the database lacks.
 */
package torrivex.iot.sample.older.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;

import torrivex.iot.sample.older.activity.Connection;

/**
 * Singleton store of the client connections, keyed by client handle and backed by Persistence.
 */
public class Connections {

    /**
     * A second connection with the same client handle replaces the first in this map.
     */
    private HashMap<String, Connection> connections = null;
    private Persistence persistence = null;

    private static Connections instance;

    private Connections(Context context) {
        connections = new HashMap<>();
        persistence = new Persistence(context);
        List<Connection> persistedConnections = null;
        try {
            // If restoring throws, the map stays empty but the instance is still created.
            persistedConnections = persistence.restoreConnections(context);
            for (Connection connection : persistedConnections) {
                System.out.println("Connection was persisted.." + connection.getClientHandler());
                connections.put(connection.getClientHandler(), connection);
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }

    public synchronized static Connections getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (instance == null)
            instance = new Connections(context);
        return instance;
    }

    public void addConnection(Connection connection) {
        connections.put(connection.getClientHandler(), connection);
        try {

            // The map entry is already in place, so a failure here leaves the connection in memory
            // only.
            persistence.persistConnection(connection);
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }

    public void clearConnections() {
        List<Connection> connectionList = new ArrayList<Connection>();
        //Doing a copy of objects to avoid concurrent modification of the Map
        for (Map.Entry<String, Connection> entry : connections.entrySet()) {
            connectionList.add(entry.getValue());
        }

        // Each removal also deletes the connection from persistence.
        for (Connection c : connectionList) {
            this.removeConnection(c);
        }
    }

    public MqttAndroidClient createClient(Context context, String broker, String id) {
        // The new client is returned without being added to the map or the database.
        return new MqttAndroidClient(context, broker, id);
    }

    public Connection getConnection(String clientHandle) {
        return connections.get(clientHandle);
    }

    public Map<String, Connection> getConnections() {
        // Returns the live map, so changes made through it bypass persistence.
        return connections;
    }

    public void removeConnection(Connection connection) {
        connections.remove(connection.getClientHandler());
        // Unlike add and update, this method does not catch errors from the database delete.
        persistence.deleteConnection(connection);
    }

    public void updateConnection(Connection connection) {
        connections.put(connection.getClientHandler(), connection);
        SQLiteDatabase db = null;
        try {
            db = persistence.getWritableDatabase();
            // setTransactionSuccessful is reached only if the update throws nothing. Otherwise
            // endTransaction in the finally block ends the transaction without committing, and the
            // database is closed either way.
            db.beginTransaction();
            persistence.updateConnection(db, connection);

            db.setTransactionSuccessful();
        } catch (PersistenceException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
}
