package torrivex.iot.sample.abulCode.util;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;

import java.util.List;

import torrivex.iot.sample.abulCode.db.AppDatabaseProvider;
import torrivex.iot.sample.abulCode.f.Report;

public class ReportViewModel extends AndroidViewModel {

    q<Long> trigger =new q<>();

    public ReportViewModel(Application application) {
        super(application);
    }

    public void setTrigger(long time){
        trigger.n(time);
    }

    public LiveData<List<Report>> getDeviceReports(String mcid){
        return androidx.lifecycle.v.a(trigger,aLong -> AppDatabaseProvider.getInstance().getDatabase().reportDao().getReports(mcid,aLong));
    }
}
