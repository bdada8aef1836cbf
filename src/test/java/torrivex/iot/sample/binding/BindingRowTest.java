/*
 * Inflates row_device through DataBindingUtil with a plain activity as context. It checks how the
 * included title and content bindings sit inside the folding cell and how a status value recolours
 * them. The status is set on the nested bindings, and the main looper is idled before each check
 * so the pending bindings are applied.
 */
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

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torrivex.iot.sample.R;
import torrivex.iot.sample.older.databinding.RowDeviceBinding;

/** The device row inflated through DataBindingUtil the way DevicesFragment does. */
@RunWith(RobolectricTestRunner.class)
public class BindingRowTest {

    @Test
    public void deviceRowStatusChangesTitleAndContent() {
        // A started Activity supplies a themed context, so the row's theme attributes resolve as
        // they would in the list.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToParent is false: the RelativeLayout only supplies layout params, as a
        // RecyclerView adapter would.
        RowDeviceBinding binding = DataBindingUtil.inflate(inflater, R.layout.row_device, new RelativeLayout(context), false);
        // The folding cell holds the content at index 0 and the title at index 1; both the test
        // and the fold behaviour depend on that order.
        assertSame(binding.foldingCell.getChildAt(0), binding.content.getRoot());
        assertSame(binding.foldingCell.getChildAt(1), binding.title.getRoot());
        // The title's first child is the header whose background colour follows the status.
        View header = ((android.view.ViewGroup) binding.title.getRoot()).getChildAt(0);

        binding.title.setStatus(1);
        binding.content.setStatus(1);
        // Data binding applies changed variables later on the main looper, so idling is needed
        // before reading colours.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(context, R.color.bgTitleConnect), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(context, R.color.mainTextColor), binding.title.tvValue11.getCurrentTextColor());
        // Elevation is a float read from a dimension, so it is compared with a 0.01 tolerance.
        assertEquals(context.getResources().getDimension(R.dimen._3sdp), binding.content.activityRegistration.getCardElevation(), 0.01f);

        // Only the title goes back to 0, so only the header colour is checked for the disconnected
        // state.
        binding.title.setStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(context, R.color.bgTitleDisConnect), ((ColorDrawable) header.getBackground()).getColor());
    }
}
