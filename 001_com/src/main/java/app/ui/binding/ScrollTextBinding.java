/*
 * Binds the scroll_text layout: a LinearLayout root with a NestedScrollView and three TextViews
 * that must all be present somewhere below it. bind resolves them in declaration order and throws
 * a NullPointerException naming the first missing id, so every returned binding has all five
 * fields set.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.beizi.ad.R;

public final class ScrollTextBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final TextView titleText;
    @NonNull public final TextView bodyText;
    @NonNull public final TextView footerText;

    public ScrollTextBinding(@NonNull LinearLayout rootView,
                             @NonNull NestedScrollView scrollView,
                             @NonNull TextView titleText,
                             @NonNull TextView bodyText,
                             @NonNull TextView footerText) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.footerText = footerText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps parent-based layout params; the
        // addView below does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.scroll_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollTextBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks to the throw with id still set to that view's id; for instance,
        // a layout lacking R.id.body_text but having footer_text reports body_text and never
        // checks footer_text.
        missingId:
        {
            id = R.id.scrollView;
            // The id must mark an androidx NestedScrollView; a framework ScrollView at that id
            // would fail this cast.
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title_text_092c;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.body_text;
            TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root cast needs the layout's top element to be a LinearLayout and runs only once
            // all four children are found.
            return new ScrollTextBinding((LinearLayout) rootView, scrollView, titleText, bodyText, footerText);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
