/*
 * Binds the single_text2 layout, whose root is itself a TextView, so bind has no children to look
 * up and both fields refer to the same view object.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** ViewBinding alt sınıfı; TextView düzen kökü için bağlama sağlar. */
public final class SingleTextBinding2 implements ViewBinding {
    /** Kök görünüm. */
    @NonNull
    public final TextView rootView;

    /** XML'deki kök TextView; burada da kök olarak kullanılır. Görünür metin alanı. */
    @NonNull
    public final TextView textView;

    public SingleTextBinding2(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding2 bind(@NonNull View rootView) {
        // Explicit null check in place of any ID lookup: a null root throws NullPointerException
        // with the message "rootView" rather than a missing-view message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a TextView; bind performs no other
        // checks.
        TextView textView = (TextView) rootView;
        return new SingleTextBinding2((TextView) rootView, textView);
    }

    @NonNull
    public static SingleTextBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the TextView root is returned; attachToParent true then
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.single_text2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
