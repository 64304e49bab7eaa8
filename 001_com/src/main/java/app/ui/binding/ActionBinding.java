/*
 * Wraps the view tree of R.layout.action, whose LinearLayout root holds one required
 * RadiusTextView with id R.id.zhu_xia. Both inflate overloads end in bind, which looks that child
 * up and throws a NullPointerException naming the id when it is absent, so a returned binding
 * always has both fields set.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.view.clipview.RadiusTextView;

public final class ActionBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final RadiusTextView actionView;

    public ActionBinding(@NonNull LinearLayout rootView,
                         @NonNull RadiusTextView actionView) {
        this.rootView = rootView;
        this.actionView = actionView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching happens separately below, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBinding bind(@NonNull View rootView) {
        RadiusTextView actionView = (RadiusTextView) ViewBindings.findChildViewById(rootView, R.id.zhu_xia);
        if (actionView == null) {
            String name = rootView.getResources().getResourceName(R.id.zhu_xia);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new ActionBinding((LinearLayout) rootView, actionView);
    }
}
