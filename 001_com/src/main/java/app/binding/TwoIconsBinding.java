/*
 * Binds the two_icons layout: inflate produces a detached LinearLayout root and can add it to a
 * parent, then bind looks up the two image views in order and either builds the binding or throws
 * for the first missing id.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a linear layout holding two image views.
 */
public final class TwoIconsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView iconPrimary;

    @NonNull
    public final ImageView iconSecondary;

    public TwoIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconPrimary,
            @NonNull ImageView iconSecondary) {
        this.rootView = rootView;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoIconsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoIconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root; parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.two_icons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoIconsBinding bind(@NonNull View rootView) {
        // iconPrimary is checked first, so when both views are missing only icon_primary is named.
        int id = R.id.icon_primary;
ImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
        if (iconPrimary == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // id is reused for the second lookup, so each failure message names the id just tried.
        id = R.id.icon_secondary;
ImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
        if (iconSecondary == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast succeeds only if the root of two_icons is a LinearLayout; both lookups have
        // passed by this point.
        return new TwoIconsBinding((LinearLayout) rootView, iconPrimary, iconSecondary);
    }
}
