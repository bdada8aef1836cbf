package torrivex.iot.sample.abulCode.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import torrivex.iot.sample.abulCode.TorrivexApplication;

public final class AppDatabaseProvider {

    String databaseName = "AppDataBase";

    private AppDatabase database;

    private static AppDatabaseProvider instance;

    private AppDatabaseProvider(){
        if(database == null){
            RoomDatabase.Builder builder = Room.databaseBuilder(TorrivexApplication.appContext,
                            AppDatabase.class,
                            databaseName);

            builder.fallbackToDestructiveMigration();
            database = (AppDatabase) builder.build();
        }
    }

    /**
     * The first call opens the database using TorrivexApplication.appContext, so that context must
     * already be set. Later calls return the same instance.
     */
    public static synchronized AppDatabaseProvider getInstance(){
        if(instance == null){
            instance = new AppDatabaseProvider();
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
