package torrivex.iot.sample.older.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.innovattic.rangeseekbar.RangeSeekBar;

/**
 * Holds the views of fragment_report: the time range choice with its start and end labels, the
 * chart, the range slider over the readings, the list of readings and the clear and export
 * buttons.
 */
public abstract class FragmentReportBinding extends ViewDataBinding {
    @NonNull
    public final WebView areaChart;

    @NonNull
    public final Button btnClear;

    @NonNull
    public final Button btnReport;

    @NonNull
    public final RangeSeekBar rbP;

    @NonNull
    public final RecyclerView reportList;

    @NonNull
    public final RadioGroup rgTime;

    @NonNull
    public final TextView tvEnd;

    @NonNull
    public final TextView tvStart;

    protected FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        WebView areaChart, Button btnClear, Button btnReport, RangeSeekBar rbP,
        RecyclerView reportList, RadioGroup rgTime, TextView tvEnd, TextView tvStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.areaChart = areaChart;
        this.btnClear = btnClear;
        this.btnReport = btnReport;
        this.rbP = rbP;
        this.reportList = reportList;
        this.rgTime = rgTime;
        this.tvEnd = tvEnd;
        this.tvStart = tvStart;
    }
}
