/*
 * Builds a horizontal row of three NumberPicker wheels separated by colon labels, and sends both
 * wheel scrolls and programmatic sets through one private onTimeChanged. That method reads all
 * three wheels, so the listener always gets a complete time, never a single field. Switching
 * between 12- and 24-hour display only swaps the hour wheel's formatter and leaves its 0-23 range
 * and values alone. With no listener set, changes are dropped.
 */
package torrivex.iot.sample.older.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * A time picker with hours, minutes and seconds: three number wheels side by side. The hour is
 * always kept as 0-23; in the 12-hour view it is only shown as 1-12 with AM/PM. Every change of the
 * time, by the user or through setCurrentHour/Minute/Second (a value equal to the shown one is no
 * change), is reported to the listener with the whole time.
 */
public class TimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, int second);
    }

    private NumberPicker mHourPicker, mMinutePicker, mSecondPicker;
    private boolean mIs24HourView = false;
    private OnTimeChangedListener mOnTimeChangedListener;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The wheels and separators are added in this order, so the row reads hour : minute :
        // second; 23 and 59 are the inclusive maxima, and every wheel starts at 0.
        mHourPicker = addWheel(context, 23);
        addSeparator(context);
        mMinutePicker = addWheel(context, 59);
        addSeparator(context);
        mSecondPicker = addWheel(context, 59);
        // Replaces the two-digit formatter that addWheel gave the hour wheel, so a new picker
        // starts in the AM/PM display.
        setIs24HourView(false);
    }

    private NumberPicker addWheel(Context context, int maxValue) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        // Zero-pads to two digits, e.g. 5 shows as 05; for the hour wheel this formatter is
        // overwritten by setIs24HourView.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // All three wheels share this callback, so a scroll on any one of them reports the current
        // values of the other two as well.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                onTimeChanged();
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private void addSeparator(Context context) {
        TextView separator = new TextView(context);
        separator.setText(":");
        addView(separator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIs24HourView(boolean is24HourView) {
        mIs24HourView = is24HourView;
        // The formatter reads mIs24HourView on each call rather than capturing it, so it always
        // follows the flag set last.
        mHourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (mIs24HourView)
                    return String.format(Locale.US, "%02d", value);
                // Maps 0 and 12 to 12 and every other hour to hour modulo 12, e.g. 0 shows as 12
                // AM, 13 as 01 PM, 23 as 11 PM.
                int hour12 = (value % 12 == 0) ? 12 : value % 12;
                return String.format(Locale.US, "%02d %s", hour12, value < 12 ? "AM" : "PM");
            }
        });
        // Forces a redraw so that the values already on screen pick up the new formatter.
        mHourPicker.invalidate();
    }

    public void setCurrentHour(int currentHour) {
        if (currentHour == mHourPicker.getValue())
            return;
        mHourPicker.setValue(currentHour);
        onTimeChanged();
    }

    public void setCurrentMinute(int currentMinute) {
        if (currentMinute == mMinutePicker.getValue())
            return;
        mMinutePicker.setValue(currentMinute);
        onTimeChanged();
    }

    public void setCurrentSecond(int currentSecond) {
        if (currentSecond == mSecondPicker.getValue())
            return;
        mSecondPicker.setValue(currentSecond);
        onTimeChanged();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    private void onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(this, mHourPicker.getValue(), mMinutePicker.getValue(), mSecondPicker.getValue());
        }
    }
}
