/*
 * Exposes database reports for a handle as LiveData. The query runs again each time setTrigger
 * supplies a new start time.
 */
package torrivex.iot.sample.abulCode.util;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import torrivex.iot.sample.abulCode.db.AppDatabaseProvider;
import torrivex.iot.sample.abulCode.model.Report;

public class ReportViewModel extends AndroidViewModel {

    /**
     * Holds the start time for the query. Until the first setTrigger, the switchMap result emits
     * nothing.
     */
    MutableLiveData<Long> trigger =new MutableLiveData<>();

    public ReportViewModel(Application application) {
        super(application);
    }

    /**
     * setValue must be called on the main thread.
     */
    public void setTrigger(long time){
        trigger.setValue(time);
    }

    public LiveData<List<Report>> getDeviceReports(String handle){
        // Each call builds a new switchMap LiveData, so observers should call this once per handle
        // rather than on every update.
        return androidx.lifecycle.Transformations.switchMap(trigger,fromTime -> AppDatabaseProvider.getInstance().getDatabase().reportDao().getReportsSince(handle,fromTime));
    }
}
