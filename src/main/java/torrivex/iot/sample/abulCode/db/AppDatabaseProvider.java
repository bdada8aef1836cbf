package torrivex.iot.sample.abulCode.db;

import b.q.e_2;
import b.q.f_2;

import torrivex.iot.sample.abulCode.TorrivexApplication;

public final class AppDatabaseProvider {

    String databaseName = "AppDataBase";

    private AppDatabase database;

    private static AppDatabaseProvider instance;

    private AppDatabaseProvider(){
        if(database == null){
            f_2.a_2 builder = e_2.a(TorrivexApplication.appContext,
                            AppDatabase.class,
                            databaseName);

            builder.b();
            database = (AppDatabase) builder.a();
        }
    }

    /**
     * The first call opens the database using TorrivexApplication.appContext, so that context must
     * already be set. Later calls return the same instance.
     */
    public static AppDatabaseProvider getInstance(){
        if(instance == null){
            instance = new AppDatabaseProvider();
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
