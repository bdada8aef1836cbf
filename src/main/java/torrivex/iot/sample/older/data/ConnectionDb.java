/*
 * Describes the SQLite table of saved broker connection settings: host, port, client id,
 * credentials, timeouts, SSL and clean-session flags, the last-will topic, message, QoS and retain
 * flag, and local network details. onCreate creates the full current table. onUpgrade adds the
 * columns that older databases lack, one schema version at a time.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Implementing BaseColumns supplies the _ID constant used as the integer primary key.
 */
public class ConnectionDb implements BaseColumns {

    public static final String TABLE_CONNECTIONS = "connections";

    /**
     * These fragments are concatenated into the CREATE statement, so each type string keeps its
     * leading space and columns are joined by COMMA_SEP.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";


    public static final String COLUMN_CLIENT_HANDLE = "clientHandle";
    public static final String COLUMN_HOST = "host";
    public static final String COLUMN_client_ID = "clientID";
    public static final String COLUMN_port = "port";
    public static final String COLUMN_TIME_OUT = "timeout";
    public static final String COLUMN_KEEP_ALIVE = "keepalive";
    public static final String COLUMN_USER_NAME = "username";
    public static final String COLUMN_PASSWORD = "password";
    public static final String Column_Mak_Add = "makAddress";
    public static final String Column_NETSsid = "netSsid";
    public static final String Column_NETPass = "netPass";
    public static final String Column_Socket = "lwtLocal";
    public static final String Column_AccssPoint = "accessPoint";


    //Boolean
    public static final String COLUMN_ssl = "ssl";
    /**
     * SQLite has no boolean type, so ssl and cleanSession are stored as INTEGER columns.
     */
    public static final String COLUMN_CLEAN_SESSION = "cleanSession";

    //Last will And testment's Topic & message pairs
    public static final String COLUMN_TOPIC = "topic";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_QOS = "qos";
    public static final String COLUMN_RETAINED = "retained";

    /**
     * The statement already contains accessPoint and lwtLocal, so a freshly created table does not
     * need the ALTER statements in onUpgrade.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_CONNECTIONS + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CLIENT_HANDLE + TEXT_TYPE + COMMA_SEP +
                    COLUMN_HOST + TEXT_TYPE + COMMA_SEP +
                    COLUMN_client_ID + TEXT_TYPE + COMMA_SEP +
                    COLUMN_port + INT_TYPE + COMMA_SEP +
                    Column_Mak_Add + TEXT_TYPE + COMMA_SEP +
                    Column_AccssPoint + TEXT_TYPE + COMMA_SEP +
                    Column_NETSsid + TEXT_TYPE + COMMA_SEP +
                    Column_NETPass + TEXT_TYPE + COMMA_SEP +
                    Column_Socket + TEXT_TYPE + COMMA_SEP +
                    COLUMN_ssl + INT_TYPE + COMMA_SEP +
                    COLUMN_TIME_OUT + INT_TYPE + COMMA_SEP +
                    COLUMN_KEEP_ALIVE + INT_TYPE + COMMA_SEP +
                    COLUMN_USER_NAME + TEXT_TYPE + COMMA_SEP +
                    COLUMN_PASSWORD + TEXT_TYPE + COMMA_SEP +
                    COLUMN_CLEAN_SESSION + INT_TYPE + COMMA_SEP +
                    COLUMN_TOPIC + TEXT_TYPE + COMMA_SEP +
                    COLUMN_MESSAGE + TEXT_TYPE + COMMA_SEP +
                    COLUMN_QOS + INT_TYPE + COMMA_SEP +
                    COLUMN_RETAINED + INT_TYPE + ");";


    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(SQL_CREATE_ENTRIES);
    }

    // Upgrading database
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        Log.w(DeviceStorage.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will maintain all old data");
        // The loop applies each step from oldVersion up to newVersion minus one, so an upgrade
        // from 9 to 12 runs case 10 and then case 11, while one from 11 to 12 runs only case 11.
        for (int upgradeTo = oldVersion; upgradeTo < newVersion; upgradeTo++) {
            switch (upgradeTo) {
                case 10:
                    // Running this against a table that already has the column makes SQLite raise
                    // an error, so only databases from before this step should reach it.
                    String addAccessPoint = "ALTER TABLE connections ADD COLUMN " +
                            Column_AccssPoint +
                            " TEXT DEFAULT NULL;";

                    database.execSQL(addAccessPoint);
                    break;
                case 11:
                    // The new lwtLocal column defaults to 0, so rows that existed before the
                    // upgrade read as 0.
                    String addLocalConnection = "ALTER TABLE connections ADD COLUMN " +
                            Column_Socket +
                            " INTEGER DEFAULT 0;";

                    database.execSQL(addLocalConnection);
                    break;
            }
        }
    }
}
