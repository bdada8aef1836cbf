/*
 * Drives a four-digit OTP entry in which the user types into one hidden EditText and four visible
 * boxes only mirror its characters. When any visible box gains focus, focus and the soft keyboard
 * move to the hidden field. Each text change redraws the boxes from the hidden text's length.
 * Reaching four characters hides the keyboard and passes the full text to the listener. A delete
 * key press on the hidden field clears the box for the last character and trims one character from
 * the hidden text.
 */
package torrivex.iot.sample.abulCode.otp;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.activity.OtpActivity;
import torrivex.iot.sample.older.databinding.ActivityOtpBinding;

public class OtpInputWatcher implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private Activity activity;
    private ActivityOtpBinding binding;
    private OtpCompleteListener listener;

    public interface OtpCompleteListener {
        void onOtpComplete(String otp);
    }

    /**
     * Listeners are attached as soon as the watcher is built, so the binding must already be
     * inflated.
     */
    public OtpInputWatcher(OtpActivity activity, ActivityOtpBinding binding, OtpCompleteListener listener) {
        this.activity = activity;
        this.binding = binding;
        this.listener = listener;
        registerListeners();
    }

    private void registerListeners() {
        binding.hiddenEdittext.addTextChangedListener(this);
        binding.firstEdittext.setOnFocusChangeListener(this);
        binding.secondEdittext.setOnFocusChangeListener(this);
        binding.thirdEdittext.setOnFocusChangeListener(this);
        binding.forthEdittext.setOnFocusChangeListener(this);

        binding.firstEdittext.setOnKeyListener(this);
        binding.secondEdittext.setOnKeyListener(this);
        binding.thirdEdittext.setOnKeyListener(this);
        binding.forthEdittext.setOnKeyListener(this);
        binding.hiddenEdittext.setOnKeyListener(this);
    }

    private void prepareDigit(EditText editText) {
    }

    private void resetDigit(EditText editText) {
    }

    /**
     * The view is made focusable first, because requestFocus has no effect on a view that cannot
     * take focus.
     */
    public static void focusEditText(EditText editTxt) {
        if (editTxt == null)
            return;
        editTxt.setFocusable(true);
        editTxt.setFocusableInTouchMode(true);
        editTxt.requestFocus();
    }

    public void showKeyboard(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Input is redirected only when one of the four visible boxes gains focus. Losing focus,
        // or focus on any other view, is ignored.
        switch (view.getId()) {
            case R.id.first_edittext:
                if (!hasFocus) return;
                break;
            case R.id.second_edittext:
                if (!hasFocus) return;
                break;
            case R.id.third_edittext:
                if (!hasFocus) return;
                break;
            case R.id.forth_edittext:
                if (!hasFocus) return;
                break;
            default:
                return;
        }

        focusEditText(binding.hiddenEdittext);
        showKeyboard(binding.hiddenEdittext);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        resetDigit(binding.firstEdittext);
        resetDigit(binding.secondEdittext);
        resetDigit(binding.thirdEdittext);
        resetDigit(binding.forthEdittext);
        Log.e("add text", "length " + s.length());
        // The box for the newest character is filled and the later boxes are cleared. For example,
        // hidden text "42" sets the second box to 2 and clears the third and fourth, leaving the
        // first as set earlier. Lengths above four change nothing.
        if (s.length() == 0) {
            prepareDigit(binding.firstEdittext);
            binding.firstEdittext.setText("");
        } else if (s.length() == 1) {
            prepareDigit(binding.secondEdittext);
            binding.firstEdittext.setText("" + s.charAt(0));
            binding.secondEdittext.setText("");
            binding.thirdEdittext.setText("");
            binding.forthEdittext.setText("");
        } else if (s.length() == 2) {
            prepareDigit(binding.thirdEdittext);
            binding.secondEdittext.setText("" + s.charAt(1));
            binding.thirdEdittext.setText("");
            binding.forthEdittext.setText("");
        } else if (s.length() == 3) {
            prepareDigit(binding.forthEdittext);
            binding.thirdEdittext.setText("" + s.charAt(2));
            binding.forthEdittext.setText("");

        } else if (s.length() == 4) {
            binding.forthEdittext.setText("" + s.charAt(3));
            prepareDigit(binding.forthEdittext);
            hideKeyboard(binding.forthEdittext);
            // Passes the hidden field's full text, which at this point has exactly four
            // characters.
            listener.onOtpComplete(binding.hiddenEdittext.getText().toString());

        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so each press acts once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.hidden_edittext:
                    // Returning true consumes the delete key, so the one-character trim below is
                    // the only edit. That setText fires onTextChanged, which redraws the boxes.
                    // For example, "123" clears the third box, becomes "12", and then the second
                    // box shows 2.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {//when delete button pressed

                        if (binding.hiddenEdittext.getText().length() == 4) {
                            binding.forthEdittext.setText("");
                        } else if (binding.hiddenEdittext.getText().length() == 3) {
                            binding.thirdEdittext.setText("");
                        } else if (binding.hiddenEdittext.getText().length() == 2) {
                            binding.secondEdittext.setText("");
                        } else if (binding.hiddenEdittext.getText().length() == 1) {
                            binding.firstEdittext.setText("");
                        }

                        if (binding.hiddenEdittext.length() > 0)
                            binding.hiddenEdittext.setText(binding.hiddenEdittext.getText().subSequence(0, binding.hiddenEdittext.length() - 1));

                        // Moves the cursor to the end so the next typed digit is appended.
                        binding.hiddenEdittext.setSelection(binding.hiddenEdittext.length());
                        Log.e("remove text", "length " + binding.hiddenEdittext.length());
                        return true;
                    }
                    return false;
                default:
                    return false;
            }

        }
        return false;
    }
}
