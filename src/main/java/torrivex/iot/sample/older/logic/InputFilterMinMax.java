package torrivex.iot.sample.older.logic;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the text of an EditText a whole number within [min, max]. An edit whose result falls
 * outside the range, or is not a number, is refused and the text stays as it was. An empty field
 * is allowed, and so is a lone "-" while typing a negative value when min is below 0.
 */
public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the field would hold after this edit
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        if (result.length() == 0)
            return null;
        if (result.equals("-") && min < 0)
            return null;
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max)
                return null;
        } catch (NumberFormatException e) {
            // not a number: refused below
        }
        // Refuse the edit: the replaced part of dest stays
        return dest.subSequence(dstart, dend);
    }
}
