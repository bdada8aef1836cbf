package torrivex.iot.sample.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.adapter.ReportAdapter;
import torrivex.iot.sample.abulCode.f.Report;
import torrivex.iot.sample.older.databinding.RowDeviceBinding;
import torrivex.iot.sample.older.databinding.RowReportBinding;

/** Rows inflated through DataBindingUtil the way the adapters and DevicesFragment do. */
@RunWith(RobolectricTestRunner.class)
public class BindingRowTest {

    @Test
    public void reportAdapterRowShowsItsReading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<Report> items = Collections.singletonList(
                new Gson().fromJson("{\"DeviceOnOffDateTime\":\"2026-12-16T10:00:00\"}", Report.class));
        list.setAdapter(new ReportAdapter(activity, items, R.layout.row_report) {
            @Override
            public void bindItem(RowReportBinding binding, int pos, List<Report> reports) {
                binding.tvTime.setText(reports.get(pos).getDeviceOnOffDateTime());
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(0);
        assertEquals("2026-12-16T10:00:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void deviceRowStatusChangesTitleAndContent() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RowDeviceBinding binding = DataBindingUtil.inflate(inflater, R.layout.row_device, new RelativeLayout(context), false);
        assertSame(binding.foldingCell.getChildAt(0), binding.content.getRoot());
        assertSame(binding.foldingCell.getChildAt(1), binding.title.getRoot());
        View header = ((android.view.ViewGroup) binding.title.getRoot()).getChildAt(0);

        binding.title.setStatus(1);
        binding.content.setStatus(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(context, R.color.bgTitleConnect), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(context, R.color.mainTextColor), binding.title.tvValue11.getCurrentTextColor());
        assertEquals(context.getResources().getDimension(R.dimen._3sdp), binding.content.activityRegistration.getCardElevation(), 0.01f);

        binding.title.setStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(context, R.color.bgTitleDisConnect), ((ColorDrawable) header.getBackground()).getColor());
    }
}
