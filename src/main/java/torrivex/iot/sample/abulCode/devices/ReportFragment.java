/*
 * Shows the stored readings of one device connection as a list and as an area chart, pulls newer
 * readings from the server, and exports the report table to a spreadsheet. onActivityCreated
 * resolves the connection from the fragment arguments, then reads the newest stored timestamp on a
 * background executor and posts back to the UI thread to start a network fetch from that point.
 * Fetched rows are stamped with the connection key and inserted into the database off the UI
 * thread. The ViewModel's observed list feeds updateReadings, which refills the shared readings
 * list behind both the adapter and the chart. buildSummary turns each Report into per-device-type
 * metrics that both views use.
 */
package torrivex.iot.sample.abulCode.devices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.innovattic.rangeseekbar.RangeSeekBar;

import com.ajts.androidmads.library.SQLiteToExcel;
import io.reactivex.disposables.Disposable;

import java.io.Closeable;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.adapter.ReportAdapter;
import torrivex.iot.sample.abulCode.db.AppDatabaseProvider;
import torrivex.iot.sample.abulCode.db.AppExecutors;
import torrivex.iot.sample.abulCode.model.Report;
import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.abulCode.util.LoadingDialog;
import torrivex.iot.sample.abulCode.util.ReportViewModel;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.databinding.FragmentReportBinding;
import torrivex.iot.sample.older.databinding.RowReportBinding;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.util.DeviceInfo;

public class ReportFragment extends Fragment {

    /**
     * Inflated in onCreateView. Every other method reaches views through it, so none of them may
     * run before the view exists.
     */
    private FragmentReportBinding binding;
    /**
     * Shared list behind both the adapter and the chart. updateReadings refills it in place, so
     * the adapter keeps the same reference.
     */
    ArrayList<Report> readings = new ArrayList<>();
    private int interval;
    /**
     * Holds the fetch started by fetchReadings. onFetchFinished and onDestroyView dispose it.
     */
    private Disposable subscription;
    private ReportAdapter adapter;
    /**
     * Read from the arguments. It is both the key into the Connections map and the client handle
     * stamped on every fetched row.
     */
    private String connectionKey;

    /**
     * Number of days back from now passed to the ViewModel trigger. A value of 1 also makes
     * renderChart write times to the minute; any other value writes only the date.
     */
    private int rangeDays = 1;
    private ReportViewModel viewModel;
    private Connection connection;
    /**
     * Locale default date-time format, used only for the start and end labels.
     */
    DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
    private DeviceInfo.DevInfo deviceInfo;
    /**
     * Taken from the "nameKey" shared preference and sent with each fetch. It stays empty when the
     * key is absent.
     */
    private String userName = "";
    /**
     * Raw type from the arguments. It is converted once into deviceInfo, which picks the case in
     * buildSummary.
     */
    private int deviceType;

    /**
     * Fragments need a public no-argument constructor. All per-instance data comes from
     * getArguments in onActivityCreated.
     */
    public ReportFragment() {
        // Required empty public constructor
        String backupPath = Environment.getExternalStorageDirectory().getPath() + "/Backup/users.xls";
        setHasOptionsMenu(true);
    }

    private void clearReport() {
        // The delete runs on the executor, which keeps the database work off the UI thread. This
        // method does not refresh the list itself; any change reaches the screen only through the
        // ViewModel observer.
        AppExecutors.getInstance().getExecutor().execute(this::deleteReadings);
    }

    /**
     * This runs on the AppExecutors executor, which keeps the database query off the UI thread.
     * The fetch is then started on the UI thread because it opens the progress dialog, unless the
     * user has left the screen by then.
     */
    private void loadLastTimestamp() {
        // The result is handed to fetchReadings as loadFrom, where 0 means "go back 30 days" and
        // any other value is the start time in milliseconds.
        long timestamp = AppDatabaseProvider.getInstance().getDatabase().reportDao().latestTimeByHandle(connection.getClientHandler());

        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdded()) loadReport(timestamp);
        });
    }

    /**
     * Observer for the ViewModel's report list. A null or empty list clears the display rather
     * than keeping old rows.
     */
    private void updateReadings(List<Report> readings) {
        this.readings.clear();
        if (readings != null && !readings.isEmpty()) {
            this.readings.addAll(readings);
        }
        adapter.notifyDataSetChanged();
        // Re-slices the chart with the seek bar's current percentages, so the chart keeps matching
        // the range the user chose after new data arrives.
        applyRange(binding.rbP.getMinThumbValue(), binding.rbP.getMaxThumbValue());
    }

    /**
     * Cancel does nothing. Only the confirm action runs clearReport.
     */
    private void confirmClear(View view) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance("Delete Device",
                "Are you sure. Want to clear report", "Cancel", "Clear Report");
        dialog.setActions(() -> {
            //cancelled
        }, () -> {
            clearReport();
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Export is allowed only when userType has bit 0x80 or bit 0x4 set. Otherwise the click does
     * nothing. When permission is missing, export resumes from onRequestPermissionsResult.
     */
    private void onExportClicked(View view) {
        if ((ActivityConstants.userType & 0x80) != 0 || (ActivityConstants.userType & 0x4) != 0)
            if (ensureStoragePermission())
                exportReport();
    }

    /**
     * The divider and adapter are set once per view. The adapter reads the shared readings list,
     * so later refills need only notifyDataSetChanged.
     */
    private void setupReportList() {
        androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(getContext(),
                RecyclerView.VERTICAL);
        binding.reportList.addItemDecoration(divider);

        adapter = new ReportAdapter(getContext(), readings, R.layout.row_report) {
            @Override
            public void bindItem(RowReportBinding binding, int position, List<Report> items) {
                // Each row shows the time text, the first metric in tvConsumption and the second
                // in tvStatus. For a streetlight reading these are, for example, "2.5Amp" and
                // "ON".
                binding.tvTime.setText(items.get(position).getDeviceOnOffDateTime());
                ReadingSummary summary = buildSummary(items.get(position));
                // When the device type matches no case in buildSummary, the summary is empty and
                // only the time is set.
                if (summary.getMetrics().size() > 0) {
                    binding.tvConsumption.setText(summary.getMetrics().get(0).formatText());
                }

                if (summary.getMetrics().size() > 1) {
                    binding.tvStatus.setText(summary.getMetrics().get(1).formatText());
                }
            }
        };
        binding.reportList.setAdapter(adapter);
    }

    // min and max are percentages of the loaded readings
    private void applyRange(int min, int max) {
        float numOfRecords = readings.size();

        int maxIndex = (int) (numOfRecords * max / 100);
        int minIndex = (int) (numOfRecords * min / 100);

        ArrayList<Report> subList = new ArrayList<>();

        // Stays inside the list as long as max is at most 100, because maxIndex is then at most
        // readings.size().
        for (int i = minIndex; i < maxIndex; i++) {
            subList.add(readings.get(i));
        }

        renderChart(subList);
    }

    /**
     * The first pass finds the value range, and the second writes one JavaScript array row per
     * reading for arrayToDataTable. Both passes recompute each summary with buildSummary.
     */
    private void renderChart(ArrayList<Report> subList) {
        StringBuffer reportStr = new StringBuffer(subList.size() * 30);
        double lowerLimit = -1, upperLimit = 0;
        for (Report rec : subList) {
            ReadingSummary summary = buildSummary(rec);
            // The value -1 marks "not set yet". Because getMinValue never goes above 0, lowerLimit
            // ends at 0 unless a non-alert value is negative. With an empty subList it stays -1.
            if ((lowerLimit == -1 || lowerLimit > summary.getMinValue()))
                lowerLimit = summary.getMinValue();
            if (upperLimit < summary.getMaxValue())
                upperLimit = summary.getMaxValue();
        }

        // The cast applies before the division, so the result is integer division. For example,
        // upper 47.5 and lower 0 give 47 / 10 = 4. On/off metrics are drawn as a step of this
        // height above lowerLimit, scaled to a tenth of the data range.
        int alertOnVal = (int) (upperLimit - lowerLimit) / 10;
        int alertOffVal = (int) lowerLimit;

        boolean first = true;

        for (Report rec : subList) {
            Calendar cal = rec.parseDeviceOnOffDateTime();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);
            ReadingSummary summary = buildSummary(rec);

            // The header row ['Time', label, ...] is written once, from the first reading's metric
            // labels. Every reading gets the same labels because deviceInfo is fixed for the
            // fragment.
            if (first) {
                reportStr.append("          ['Time");
                for (Metric m : summary.getMetrics()) {
                    reportStr.append("', '");
                    reportStr.append(m.getLabel());
                }
                reportStr.append("'],\n");
                first = false;
            }

            if (rangeDays == 1)
                reportStr.append("[new Date(" + year + "," + month + "," + day + "," + hour + "," + min + ")");
            else
                reportStr.append("[new Date(" + year + "," + month + "," + day + ",)");
            for (Metric m : summary.getMetrics()) {
                reportStr.append(",");
                // An alert metric plots alertOnVal only when its value is exactly 1. Every other
                // value, including the -4 used for power down, plots at alertOffVal.
                if (m.alert) {
                    if (m.getValue() == 1)
                        reportStr.append(alertOnVal);
                    else
                        reportStr.append(alertOffVal);
                } else {
                    reportStr.append(m.getValue());
                }
            }
            reportStr.append("],\n");

        }
        // lowerLimit becomes the minimum of the vertical axis window.
        String htmlText = buildChartHtml(reportStr.toString(), lowerLimit, "Time", "Reading");
        // JavaScript must be on because the page loads the chart script and draws from it.
        binding.areaChart.getSettings().setJavaScriptEnabled(true);
        binding.areaChart.loadDataWithBaseURL("", htmlText, "text/html", "UTF-8", "");
    }

    /**
     * Writes the "report" table of the "AppDataBase" database to report.xls in the public
     * Downloads directory. No row filter is passed to exportSingleTable.
     */
    private void exportReport() {

        Closeable res = AppDatabaseProvider.getInstance().getDatabase().getOpenHelper().getReadableDatabase();
        File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        SQLiteToExcel excel = new SQLiteToExcel(getContext(), "AppDataBase", sd.getPath());

        // onCompleted(path) closes the dialog that onStart() opened, then offers the file through a share chooser
        // while the user is still on this screen; onError closes it and says the export failed.
        SQLiteToExcel.ExportListener listener = new SQLiteToExcel.ExportListener() {
            @Override
            public void onCompleted(String path) {
                LoadingDialog.dismissProgress();
                if (!isAdded()) return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The authority string must match a FileProvider declared for the app. The
                // read-grant flag lets the app chosen in the chooser open the URI.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "torrivex.iot.sample.fileprovider", new File(path)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/xls");
                startActivity(Intent.createChooser(intent, "report"));
            }

            @Override
            public void onStart() {
                LoadingDialog.showProgress(getContext());
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissProgress();
                if (isAdded()) Toast.makeText(getContext(), "Report export failed.", Toast.LENGTH_SHORT).show();
            }
        };
        excel.exportSingleTable("report", "report.xls", listener);
    }

    /**
     * reportStr is pasted straight inside the array literal. It must therefore be a header row
     * followed by data rows, each ending in "],". The axis titles are placed inside single quotes
     * in the script. The explorer option allows horizontal drag-to-zoom up to 4x, and right-click
     * resets the zoom.
     */
    private String buildChartHtml(String reportStr, double lowerLimit, String xTitle, String yTitle) {
        return "<html>\n" +
                "  <head>\n" +
                "    <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n" +
                "    <script type=\"text/javascript\">\n" +
                "      google.charts.load('current', {'packages':['corechart']});\n" +
                "      google.charts.setOnLoadCallback(drawChart);\n" +
                "\n" +
                "      function drawChart() {\n" +
                "        var data = google.visualization.arrayToDataTable([\n" +
                reportStr +
                "        ]);\n" +
                "\n" +
                "        var options = {\n" +
                "          title: 'Device Reading',\n" +
                "          legend: {position: 'top', maxLines: 3},           pointSize: 5," +
                "          hAxis: {title: '" + xTitle + "',  titleTextStyle: {color: '#333'}},\n" +
                "           vAxis: { \n" +
                "              title: '" + yTitle + "', \n" +
                "              viewWindowMode:'explicit',\n" +
                "              viewWindow:{\n" +
                "                min:" + lowerLimit +
                "\n              }\n" +
                "            }," +
                "          explorer: {               actions: ['dragToZoom', 'rightClickToReset'],               axis: 'horizontal',                keepInBounds: true ,               maxZoomIn: 4.0           }        };\n" +
                "\n" +
                "        var chart = new google.visualization.AreaChart(document.getElementById('chart_div'));\n" +
                "        chart.draw(data, options);\n" +
                "      }\n" +
                "    </script>\n" +
                "  </head>\n" +
                "  <body>\n" +
                "    <div id=\"chart_div\" style=\"width: 100%; height: 250px;\"></div>\n" +
                "  </body>\n" +
                "</html>";
    }

    /**
     * Metrics keep their insertion order. That order decides which two appear in a list row and
     * the order of the chart's columns.
     */
    class ReadingSummary {
        private List<Metric> metrics;

        public ReadingSummary() {
            metrics = new ArrayList<>();
        }

        public void addMetric(Metric metric) {
            metrics.add(metric);
        }

        /**
         * Largest non-alert value, never below 0. For metrics 2.5, 3.1 and an alert of 1, this
         * returns 3.1.
         */
        public double getMaxValue() {
            double maxValue = 0;
            for (Metric m : metrics) {
                if (maxValue < m.getValue() && !m.alert) {
                    maxValue = m.getValue();
                }
            }
            return maxValue;
        }

        /**
         * Smallest non-alert value, never above 0. For all-positive metrics it returns 0.
         */
        public double getMinValue() {
            double minValue = 0;
            for (Metric m : metrics) {
                if (minValue > m.getValue() && !m.alert) {
                    minValue = m.getValue();
                }
            }
            return minValue;
        }

        public List<Metric> getMetrics() {
            return metrics;
        }
    }

    /**
     * One chart column. The label names the column, the value is plotted, and the unit is a
     * suffix. For an alert metric, the unit holds the whole display text and the value is drawn as
     * an on/off step.
     */
    class Metric {
        private String label;
        private double value;
        private String unit;
        private boolean alert;

        /**
         * alert defaults to false, so metrics built with this constructor count toward getMinValue
         * and getMaxValue.
         */
        public Metric(String label, double value, String unit) {
            this.label = label;
            this.value = value;
            this.unit = unit;
        }

        public Metric(String label, double value, String unit, boolean alert) {
            this.label = label;
            this.value = value;
            this.unit = unit;
            this.alert = alert;
        }

        public String formatText() {
            // Value 2.5 with unit "Amp" gives "2.5Amp". An alert metric shows only its text, such
            // as "ON".
            return alert ? unit : value + unit;
        }

        public String getLabel() {
            return label;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * deviceInfo must be set in onActivityCreated before any call, because switching on a null
     * enum throws NullPointerException. Types with no case return an empty summary.
     */
    private ReadingSummary buildSummary(Report reading) {
        ReadingSummary summary = new ReadingSummary();
        double maxCurrent;
        double phase1, phase2, phase3;
        switch (deviceInfo) {
            case IOT_STREETLIGHT:
                phase1 = reading.getDevicePhase1Current();
                maxCurrent = reading.getDeviceState();
                phase2 = reading.getDevicePhase2Current();
                phase3 = reading.getDevicePhase3Current();

                summary.addMetric(new Metric("P1Cur.", phase1, "Amp"));
                // Device state 1 reads "ON", 4 reads "Power Down", and anything else reads "OFF".
                summary.addMetric(new Metric("Status", maxCurrent,
                        maxCurrent == 1 ? "ON" : maxCurrent == 4 ? "Power Down" : "OFF", true));

                summary.addMetric(new Metric("P2Cur.", phase2, "Amp"));
                summary.addMetric(new Metric("P3Cur.", phase3, "Amp"));
                break;
            case IOT_MQ131_CL2_O3_NO2:
            case IOT_LPG_CH4_MQ5:
            case IOT_GAS_SENSOR_MQ135_ALL:
                double gas = reading.getWaterOilLevel();
                double gasAlertOneTwo = reading.getDeviceState();
                summary.addMetric(new Metric("Gas", gas, "PPM"));
                summary.addMetric(new Metric("Alarm", gasAlertOneTwo, gasAlertOneTwo == 1 ? "ON" : "OFF", true));
                break;
            case IOT_FLUID_TEMPERATURE:
                double temperature = reading.getWaterOilInLiters();
                double alertMonitor = reading.getDeviceState();
                summary.addMetric(new Metric("Temp", temperature, getString(R.string.degree) + "C"));
                summary.addMetric(new Metric("Alarm", alertMonitor, alertMonitor == 1 ? "ON" : "OFF", true));
                break;
            case IOT_GAS_SENSOR_MQ135:
                double minGas = reading.getWaterOilInLiters();
                double alertNotify = reading.getDeviceState();
                double ammonia = reading.getWaterOilLevel();
                double alcohol = reading.getDevicePhase2Voltage();

                summary.addMetric(new Metric("CO2", minGas, "PPM"));
                summary.addMetric(new Metric("Alarm", alertNotify, alertNotify == 1 ? "ON" : "OFF", true));
                summary.addMetric(new Metric("Ammonia", ammonia, "PPM"));
                summary.addMetric(new Metric("Alcohol", alcohol, "PPM"));
                break;
            case IOT_TUBEWELL:
                int ports = reading.getDevicePortsInfo();
                double waterHeight;
                // The bits are tested from 0x80 down, and the first clear bit sets the level. For
                // example, ports 0xE0 (0x80, 0x40 and 0x20 set, 0x10 clear) gives 25. With all
                // four bits set, the level is 0.
                if ((ports & 0x80) == 0)
                    waterHeight = 100;
                else if ((ports & 0x40) == 0)
                    waterHeight = 90;
                else if ((ports & 0x20) == 0)
                    waterHeight = 50;
                else if ((ports & 0x10) == 0)
                    waterHeight = 25;
                else waterHeight = 0;


                // For example, a level reading of 250 gives 250 * 60 / 1000 = 15.
                double flowCount = reading.getWaterOilLevel() * 60 / 1000;

                double pumpStatus = reading.getDeviceState();
                // State 4 is remapped to -4, and -4 selects the "Power Down" text below. In the
                // chart it plots at the off level.
                if (pumpStatus == 4)
                    pumpStatus = -4;

                summary.addMetric(new Metric("Flow Rate", flowCount, "KLph"));
                summary.addMetric(new Metric("Status", pumpStatus,
                        pumpStatus == 1 ? "ON" : pumpStatus == -4 ? "Power Down" : "OFF", true));
                summary.addMetric(new Metric("Water Level", waterHeight, "%"));
                break;
            case IOT_OHT_PUMP:
                ports = reading.getDevicePortsInfo();
                pumpStatus = reading.getDeviceState();
                // The state is inverted for this type: device state 0 is shown as ON and 1 as OFF.
                // State 4 still becomes -4 for "Power Down".
                if (pumpStatus == 1)
                    pumpStatus = 0;
                else if (pumpStatus == 0)
                    pumpStatus = 1;
                else if (pumpStatus == 4)
                    pumpStatus = -4;

                if ((ports & 0x80) == 0)
                    waterHeight = 100;
                else if ((ports & 0x40) == 0)
                    waterHeight = 90;
                else if ((ports & 0x20) == 0)
                    waterHeight = 50;
                else if ((ports & 0x10) == 0)
                    waterHeight = 25;
                else waterHeight = 0;

                // Water Level is added first, so the list row shows the level before the status.
                summary.addMetric(new Metric("Water Level", waterHeight, "%"));
                summary.addMetric(new Metric("Status", pumpStatus,
                        pumpStatus == 1 ? "ON" : pumpStatus == -4 ? "Power Down" : "OFF", true));
                break;
            case IOT_SWITCHER:
                double ptCurrent = reading.getDeviceCurrentInfo();
                ports = reading.getDevicePortsInfo();
                String status = "";
                // Each switch has its own band (0/1, 20/30, 35/45, 50/60), chosen by its bit. The
                // bands do not overlap, so the lines stay apart on the chart.
                double maxSwitch1 = 0, maxSwitch2 = 20, maxSwitch3 = 35, maxSwitch4 = 50;
                // Each of the four low port bits appends "1 " or "0 " in order, so ports 0x05
                // builds "1 0 1 0 ". Switch1 carries this string as its display text.
                if ((ports & 0x01) == 0)
                    status += "0 ";
                else {
                    status += "1 ";
                    maxSwitch1 = 1;
                }
                if ((ports & 0x02) == 0)
                    status += "0 ";
                else {
                    status += "1 ";
                    maxSwitch2 = 30;
                }
                if ((ports & 0x04) == 0)
                    status += "0 ";
                else {
                    status += "1 ";
                    maxSwitch3 = 45;
                }
                if ((ports & 0x08) == 0)
                    status += "0 ";
                else {
                    status += "1 ";
                    maxSwitch4 = 60;
                }

                summary.addMetric(new Metric("Energy", ptCurrent, "Watt"));
                summary.addMetric(new Metric("Switch1",maxSwitch1, maxSwitch1 == 100 ? "ON" : status, true));
                summary.addMetric(new Metric("Switch2",maxSwitch2, " "));
                summary.addMetric(new Metric("Switch3",maxSwitch3, " "));
                summary.addMetric(new Metric("Switch4",maxSwitch4, " "));
                break;
            case IOT_GENSET:
            case IOT_GENSET_TIPL:
                double level = reading.getDeviceCurrentInfo();
                status = "";
                double mode = 0;

                pumpStatus = reading.getDeviceState();
                // Mode plots as 15 when the device state is 0 and as 10 otherwise.
                if (pumpStatus == 0)
                    mode = 15;
                else
                    mode = 10;

                ports = reading.getDevicePortsInfo();
                status = "";
            	double llop = 0, temperature1 = 0, power = 0;
                maxSwitch1 = 0;

                // A clear bit 0x01 gives "R/" and a Status value of 1, while a set bit gives "S/".
                // With ports 0x0F the text is "S/K/K/K", Status is 0, power is 30, temperature is
                // 35 and LLOP is 60.
                if ((ports & 0x01) == 0) {
                    status += "R/";
                    maxSwitch1 = 1;

                } else
                    status += "S/";
                if ((ports & 0x02) == 0) {
                    status += "NP/";
                    power = 20;
                } else {
                    power = 30;
                    status += "K/";
                }
                if ((ports & 0x04) == 0) {
                    temperature1 = 45;
                    status += "HT/";
                } else {
                    temperature1 = 35;
                    status += "K/";
                }
                if ((ports & 0x08) == 0){
                    status += "LL";
                    llop = 50;
                }
                else{
                    status += "K";
                    llop = 60;
                }
                    

                summary.addMetric(new Metric("Fuel",level, "%"));
                summary.addMetric(new Metric("Status",maxSwitch1, maxSwitch1 == 100 ? "ON" : status, true));
                summary.addMetric(new Metric("Mode",mode, " "));
                summary.addMetric(new Metric("Power",power, " "));
                summary.addMetric(new Metric("Temp.",temperature1, " "));
                summary.addMetric(new Metric("LLOP",llop, " "));
                break;
            case DHT_IOT:
                double humidity = reading.getWaterOilLevel();
                temperature1 = reading.getWaterOilInLiters();
                summary.addMetric(new Metric("Humidity",humidity, "%"));
                summary.addMetric(new Metric("Temp",temperature1, getString(R.string.degree) + "C"));
                break;
            case DUSTSENSOR_IOT:
                humidity = reading.getDeviceCurrentInfo();
                temperature1 = reading.getDeviceKwh();
                double pm25 = reading.getWaterOilLevel();
                summary.addMetric(new Metric("Humidity",humidity, "%"));
                summary.addMetric(new Metric("Temp",temperature1, getString(R.string.degree) + "C"));
                summary.addMetric(new Metric("PM.2.5",pm25, "PPM"));
                break;
            case IOT_ALERT_NOTIFY:
                // OK Count is added first and Alarm second, so these two fill the list row. The
                // alarm count and reject count appear only in the chart.
                double alarm = reading.getWaterOilInLiters();
                double alarmStatus = reading.getDeviceState();
                double okCount = reading.getDeviceCurrentInfo();
                double rejectCount = reading.getDeviceKwh();

                summary.addMetric(new Metric("OK Count",okCount, "Pcs"));
                summary.addMetric(new Metric("Alarm", alarmStatus,
                        alarmStatus == 1 ? "ON" : "OFF", true));
                summary.addMetric(new Metric("Alarm Count",alarm, ""));
                summary.addMetric(new Metric("Reject",rejectCount, "Pcs"));
                break;
            case RELAY_ONLY:
            case DIMMER_OP_IOT:
            case SMARTPLUG_IOT_RELAY:
                double ppCurrent = reading.getDeviceCurrentInfo();
                double pumpStatus1 = reading.getDeviceState();
                // Same power-down remap as the tubewell case: state 4 becomes -4, which reads
                // "Power Down".
                if (pumpStatus1 == 4)
                    pumpStatus1 = -4;

                summary.addMetric(new Metric("Energy",ppCurrent, "Watt"));
                summary.addMetric(new Metric("Status",pumpStatus1,
                        pumpStatus1 == 1 ? "ON" : pumpStatus1 == -4 ? "Power Down" : "OFF", true));
                break;
            case IOT_LOCKER:
                double doorStatus = reading.getWaterOilInLiters();
                double doorOpenTime = reading.getDevicePortsInfo();
                summary.addMetric(new Metric("Door Status",doorStatus, "Sec"));
                // The display text comes from the ports value: 0 gives "OPEN" and anything else
                // "CLOSE". In the chart, 1 plots high and every other value plots at the off
                // level.
                summary.addMetric(new Metric("Duration", doorOpenTime,
                        doorOpenTime == 0 ? "OPEN" : "CLOSE", true));
                break;

        }
        return summary;
    }

    /**
     * The window runs from loadFrom (or 30 days back when loadFrom is 0) to now. Both ends are
     * formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
     */
    private void fetchReadings(long loadFrom) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateTo = sdf.format(calendar.getTime());
        if (loadFrom == 0)
            calendar.add(Calendar.DAY_OF_MONTH, -30);
        else {
            calendar.setTimeInMillis(loadFrom);
        }
        String dateFrom = sdf.format(calendar.getTime());
        // The dialog is opened before subscribing. doFinally closes it whether the fetch succeeds
        // or fails.
        LoadingDialog.showProgress(getContext());

        // subscribeOn puts the network call on the io scheduler, and observeOn delivers the
        // callbacks on the main thread, where the Toast and dialog work is done. The Disposable is
        // kept so onDestroyView can cancel the fetch.
        subscription = RetrofitClient.apiService.getDeviceReport(dateFrom, dateTo, connection.getMakAddress(), userName)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally(this::onFetchFinished)
                .subscribe(this::onReadingsFetched, this::onFetchError);
    }

    /**
     * Stamping each row with connectionKey ties it to this connection in the database, and
     * updateTimeMillis fills the row's time value before the insert. Nothing here touches the
     * list; new rows appear only through the ViewModel observer. A null or empty result stores
     * nothing and shows nothing.
     */
    private void onReadingsFetched(List<Report> itemList) throws Exception {
        if (itemList != null && !itemList.isEmpty()) {

            for (Report item : itemList) {
                item.setClientHandle(connectionKey);
                item.updateTimeMillis();
            }
            AppExecutors.getInstance().getExecutor().execute(() -> AppDatabaseProvider.getInstance().getDatabase().reportDao().insertAll(itemList));
        }


    }

    /**
     * Every failure shows the same message. Only the exception text is logged.
     */
    private void onFetchError(Throwable e) throws Exception {
        Toast.makeText(getContext(), "No data available.", Toast.LENGTH_SHORT).show();
        Log.e("error", "" + e.getMessage());
    }


    /**
     * Runs after success or error through doFinally, and closes the dialog opened in
     * fetchReadings.
     */
    private void onFetchFinished() throws Exception {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        LoadingDialog.dismissProgress();
    }

    private void loadReport(long loadFrom) {

        fetchReadings(loadFrom);
    }

    /**
     * Runs a blocking database delete for this connection's handle, so it must stay off the UI
     * thread, as clearReport arranges.
     */
    private void deleteReadings() {
        AppDatabaseProvider.getInstance().
                getDatabase().reportDao().deleteByHandle(connection.getClientHandler());
    }

    /**
     * Returns true when the permission is already granted, or on API levels below 23. Otherwise it
     * asks for the permission with request code 1 and returns false; the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean ensureStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run by this point, so binding is ready. The arguments must
        // carry "CONNECTION_KEY", "type" and "name".
        super.onActivityCreated(savedInstanceState);
        Map<String, Connection> connections = Connections.getInstance(getActivity()).getConnections();
        connectionKey = getArguments().getString("CONNECTION_KEY");
        deviceType = getArguments().getInt("type");
        deviceInfo = DeviceInfo.DevInfo.fromDbValue(deviceType);
        ((torrivex.iot.sample.older.activity.MainActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString("name"));
        // connection must be resolved before the executor task and the ViewModel query below,
        // because both use its client handler.
        connection = connections.get(connectionKey);
        final String PREFS_NAME ="torrivexPref";
        SharedPreferences mSharedPreferences = getActivity().
                getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        if (mSharedPreferences.contains("nameKey"))
            userName  = mSharedPreferences.getString("nameKey", "");
        // The timestamp read runs in the background and posts the fetch back to the main thread.
        AppExecutors.getInstance().getExecutor().execute(this::loadLastTimestamp);

        viewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        viewModel.getDeviceReports(connection.getClientHandler())
                .observe(this, this::updateReadings);

        // Starts with rangeDays at 1: the end label is now, the start label is 24 hours earlier,
        // and that start time is the first trigger value.
        Calendar calendar = Calendar.getInstance();

        binding.tvEnd.setText(dateFormat.format(calendar.getTime()));
        calendar.add(Calendar.DATE, rangeDays * -1);
        viewModel.setTrigger(calendar.getTimeInMillis());
        binding.tvStart.setText(dateFormat.format(calendar.getTime()));

        setupReportList();
        // Each choice sets the look-back and recomputes the window from the current time. For
        // example, rbDay sets 7 days, so the start becomes now minus 7 days. An unlisted id keeps
        // the previous rangeDays but still resets the window.
        binding.rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Calendar calendar1 = Calendar.getInstance();
                binding.tvEnd.setText(dateFormat.format(calendar1.getTime()));
                if (checkedId == R.id.rbDay) {
                    rangeDays = 7;
                    interval = 24 * 3600 * 1000;
                    Toast.makeText(getContext(), "day", Toast.LENGTH_SHORT).show();
                } else if (checkedId == R.id.rbHour) {
                    interval = 60 * 60 * 1000;
                    rangeDays = 1;
                    Toast.makeText(getContext(), "hour", Toast.LENGTH_SHORT).show();
                } else if (checkedId == R.id.rbWeak) {
                    rangeDays = 30;
                    interval = 604800000;
                    Toast.makeText(getContext(), "weak", Toast.LENGTH_SHORT).show();
                }
                calendar1.add(Calendar.DATE, rangeDays * -1);
                binding.tvStart.setText(dateFormat.format(calendar1.getTime()));
                viewModel.setTrigger(calendar1.getTimeInMillis());
            }
        });

        binding.btnClear.setOnClickListener(this::confirmClear);
        binding.btnReport.setOnClickListener(view -> onExportClicked(view));
        // Every thumb move re-slices the chart with the new left and right percentages. The start
        // and stop callbacks do nothing.
        binding.rbP.setSeekBarChangeListener(new RangeSeekBar.SeekBarChangeListener() {
            @Override
            public void onStartedSeeking() {

            }

            @Override
            public void onValueChanged(int left, int right) {
                applyRange(left, right);
            }

            @Override
            public void onStoppedSeeking() {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false), because the fragment manager adds the returned
        // root to the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_report, container, false);

        return binding.getRoot();
    }

    /**
     * The fetch started for this view stops with it; a new view starts its own from onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) subscription.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Export resumes only when the first result is WRITE_EXTERNAL_STORAGE and it was
                // granted. A denial, or any other request code, does nothing.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportReport();
                }
                break;
        }
    }
}
