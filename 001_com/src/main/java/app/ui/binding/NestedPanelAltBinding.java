/*
 * Binds the nested_panel_alt layout: a FrameLayout container plus an embedded title bar whose own
 * children are bound through TitleBarBinding. inflate builds the layout and calls bind. bind
 * checks flNews first, then title, and hands the title subtree to TitleBarBinding.bind, so a
 * missing child inside that subtree is reported from there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beizi.ad.R;

import views.ViewFinder;

public final class NestedPanelAltBinding {
    /**
     * Bound from R.id.flNews.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout root;

    /**
     * Child binding whose root is the view with id title, not this layout's root.
     */
    @NonNull
    public final TitleBarBinding contentBinding;

    public NestedPanelAltBinding(@NonNull LinearLayout root, @NonNull FrameLayout container,
            @NonNull TitleBarBinding contentBinding) {
        this.root = root;
        this.container = container;
        this.contentBinding = contentBinding;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NestedPanelAltBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NestedPanelAltBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nested_panel_alt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NestedPanelAltBinding bind(@NonNull View rootView) {
        // Each missing view throws on the spot. flNews is checked before title, so it is the one
        // reported when both are absent.
        int i = R.id.flNews;
        FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, i);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
        }

        i = R.id.title;
        View contentBindingView = ViewFinder.findChildViewById(rootView, i);
        if (contentBindingView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
        }
        // The title view must itself be a LinearLayout that holds every child TitleBarBinding
        // requires, or this call throws.
        TitleBarBinding contentBinding = TitleBarBinding.bind(contentBindingView);
        // rootView must be a LinearLayout, or the cast throws ClassCastException.
        return new NestedPanelAltBinding(((LinearLayout) rootView), container, contentBinding);
    }
}
