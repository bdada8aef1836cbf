package torrivex.iot.sample.abulCode.db;

import b.q.f_2;

/**
 * Abstract. AppDatabase_Impl supplies reportDao() and the table setup.
 */
public abstract class AppDatabase extends f_2 {
    public abstract ReportDao reportDao();
}
