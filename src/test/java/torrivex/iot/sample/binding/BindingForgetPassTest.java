/*
 * Checks that ForgetPassActivity's content view carries a data binding whose fields are the very
 * views on screen. It also checks that verifying with an empty address gives the "Enter valid mail
 * id" toast.
 */
package torrivex.iot.sample.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.activity.ForgetPassActivity;
import torrivex.iot.sample.older.databinding.ActivityForgetPassBinding;

/** ForgetPassActivity binds activity_forget_pass through DataBindingUtil.setContentView. */
@RunWith(RobolectricTestRunner.class)
public class BindingForgetPassTest {

    @Test
    public void verifyWithoutMailAsksForOne() {
        ForgetPassActivity activity = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        // setContentView puts the inflated layout as the only child of android.R.id.content, so
        // child 0 is the bound root.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ActivityForgetPassBinding binding = DataBindingUtil.getBinding(root);
        // assertSame rather than assertEquals proves the binding wraps the shown views and not a
        // second inflation of the layout.
        assertSame(activity.findViewById(R.id.tvEmail), binding.tvEmail);
        assertSame(activity.findViewById(R.id.btnVerify), binding.btnVerify);

        ((EditText) activity.findViewById(R.id.tvEmail)).setText("");
        ((Button) activity.findViewById(R.id.btnVerify)).performClick();
        // An empty e-mail must be refused locally with a toast.
        assertEquals("Enter valid mail id", ShadowToast.getTextOfLatestToast());
    }
}
