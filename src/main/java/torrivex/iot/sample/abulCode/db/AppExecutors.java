/*
 * Holds one lazily created fixed pool of three worker threads, shared through getExecutor by every
 * caller of getInstance; tasks beyond three wait in the pool's queue.
 */
package torrivex.iot.sample.abulCode.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static AppExecutors instance;
    private ExecutorService executor;
    private int threadCount = 3;

    private AppExecutors(){
        executor = Executors.newFixedThreadPool(threadCount);
    }


    public static AppExecutors getInstance(){
        if(instance == null){
            instance = new AppExecutors();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
