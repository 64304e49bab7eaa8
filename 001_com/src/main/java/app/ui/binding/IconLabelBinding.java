/*
 * Binds the icon_label layout, whose LinearLayout root also serves as the container field, plus a
 * required ImageView and TextView found beneath it. bind looks up R.id.icon_view and then
 * R.id.label_text_094d, and throws naming the first one missing.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IconLabelBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout container;
    @NonNull public final ImageView iconView;
    @NonNull public final TextView labelText;

    public IconLabelBinding(@NonNull LinearLayout rootView,
                            @NonNull LinearLayout container,
                            @NonNull ImageView iconView,
                            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.container = container;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the root get parent-specific layout
        // params; the explicit addView then attaches it, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.icon_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        // The root is cast up front rather than looked up, since findChildViewById only searches
        // below the root and could not return it; a root of any other type fails here with
        // ClassCastException before any child lookup.
        LinearLayout container = (LinearLayout) rootView;
        int id;
        missingId:
        {
            id = R.id.icon_view;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.label_text_094d;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // rootView and container refer to the same object, so changes made through either
            // field affect the one root view.
            return new IconLabelBinding(container, container, iconView, labelText);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
