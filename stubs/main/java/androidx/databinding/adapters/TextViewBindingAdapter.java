// Stands in for androidx.databinding.adapters.TextViewBindingAdapter of the data-binding adapters
// library (androidx.databinding:databinding-adapters, not served here): sets a TextView's text only
// when it differs, so a rebind does not move the cursor or fire text watchers for nothing.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        CharSequence newText = text == null ? "" : text;
        if (newText == oldText || TextUtils.equals(newText, oldText)) {
            return;
        }
        view.setText(text);
    }
}
