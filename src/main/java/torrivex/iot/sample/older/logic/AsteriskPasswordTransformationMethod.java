/*
 * Masks a password field by handing the view a wrapper that reports the real text's length but
 * answers '*' at every index, so one asterisk shows per typed character.
 */
package torrivex.iot.sample.older.logic;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a password field as '*' instead of the platform's dot.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {

        /**
         * Keeps the source itself, so each length() call reads its current size.
         */
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        public char charAt(int index) {
            // Every index gives the same '*', whatever the real character is.
            return '*';
        }

        public int length() {
            return mSource.length();
        }

        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }
    }
}
