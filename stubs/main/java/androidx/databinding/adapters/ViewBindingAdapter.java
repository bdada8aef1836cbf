// Stands in for androidx.databinding.adapters.ViewBindingAdapter of the data-binding adapters
// library (androidx.databinding:databinding-adapters, not served here): the View setters the
// generated bindings call.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
