/*
 * Declares report storage: bulk insert, plus per-handle latest-time lookup, observable reports
 * since a time, and deletion.
 */
package torrivex.iot.sample.abulCode.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import torrivex.iot.sample.abulCode.model.Report;

public interface ReportDao {

    void insertAll( List<Report> data);

    long latestTimeByHandle(String handle);

    LiveData<List<Report>> getReportsSince(String handle, long fromTime);

    void deleteByHandle(String handle);
}
