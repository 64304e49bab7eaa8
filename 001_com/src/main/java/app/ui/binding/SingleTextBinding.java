/*
 * Binds a layout whose root is itself a single TextView. No child lookup happens, so no missing-id
 * error can arise; both fields refer to that one view, and getRoot returns it.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SingleTextBinding {
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    /**
     * bind passes the same view for both arguments.
     */
    public SingleTextBinding(@NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Returns primaryText, which is also the layout root.
     */
    @NonNull
    public TextView getRoot() {
        return primaryText;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final var root = inflater.inflate(R.layout.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // A null root is rejected here with the message "rootView", before the cast; a non-null
        // root that is not a TextView fails at the cast with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root view is itself the only text view.
        var primaryText = (TextView) rootView;
        // Both fields receive the same view, so a change made through secondaryText also shows
        // through primaryText.
        return new SingleTextBinding(primaryText, primaryText);
    }
}
