/*
 * Defines the subscriptions table, each row holding a client handle, host, topic, notify flag and
 * QoS, with static hooks that create it and step through upgrades on a given SQLiteDatabase.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Implementing BaseColumns brings in the _ID constant, whose value is "_id", used as the key
 * column below.
 */
public class SubscriptionDb implements BaseColumns {

    public static final String COLUMN_CLIENT_HANDLE = "clientHandle";

    public static final String COLUMN_HOST = "host";

    public static final String SUBSCRIPTIONS_COLUMN_TOPIC = "topic";

    public static final String SUBSCRIPTIONS_COLUMN_NOTIFY = "notify";

    public static final String SUBSCRIPTIONS_COLUMN_QOS = "qos";

    public static final String TABLE_SUBSCRIPTIONS = "subscriptions";

    private static final String TEXT_TYPE = " TEXT";

    private static final String INT_TYPE = " INTEGER";

    private static final String COMMA_SEP = ",";

    /**
     * _ID is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid, and
     * the id of a deleted highest row can be handed out again. Each column fragment is built as
     * name, type constant, then comma, and the last column drops the comma before the closing
     * parenthesis.
     */
    private static final String SQL_CREATE_SUBSCRIPTION_ENTRIES = "CREATE TABLE "
            + TABLE_SUBSCRIPTIONS
            + " ("
            + _ID
            + INT_TYPE
            + " PRIMARY KEY"
            + COMMA_SEP
            + COLUMN_CLIENT_HANDLE
            + TEXT_TYPE
            + COMMA_SEP
            + COLUMN_HOST
            + TEXT_TYPE
            + COMMA_SEP
            +

            SUBSCRIPTIONS_COLUMN_TOPIC
            + TEXT_TYPE
            + COMMA_SEP
            + SUBSCRIPTIONS_COLUMN_NOTIFY
            + INT_TYPE
            + COMMA_SEP
            + SUBSCRIPTIONS_COLUMN_QOS + INT_TYPE + // no comma on last column
            ");";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SUBSCRIPTION_ENTRIES);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DeviceStorage.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will maintain all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
            }
        }
    }

}
