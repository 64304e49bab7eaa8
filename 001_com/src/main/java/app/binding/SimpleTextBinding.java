/*
 * Wraps a layout whose only view is a TextView, exposing that one view both as the root and as
 * text.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SimpleTextBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView text;

    public SimpleTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View view) {
        // The check is made explicitly because the @NonNull annotation is not enforced at runtime.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the view is not a TextView. When it succeeds,
        // rootView and text refer to the same object.
        TextView text = (TextView) view;
        return new SimpleTextBinding(text, text);
    }
}
