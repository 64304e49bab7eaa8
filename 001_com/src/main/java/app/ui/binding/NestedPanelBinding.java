/*
 * Binds the nested_panel layout: a FrameLayout container and an embedded title bar that is bound
 * through TitleBarBinding. inflate builds the layout and then calls bind. bind checks flReport
 * before title and hands the title subtree to TitleBarBinding.bind. Apart from the layout and the
 * container id, it works exactly like NestedPanelAltBinding.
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

public final class NestedPanelBinding {
    /**
     * Bound from R.id.flReport.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout root;

    /**
     * Child binding rooted at the view with id title.
     */
    @NonNull
    public final TitleBarBinding contentBinding;

    public NestedPanelBinding(@NonNull LinearLayout root, @NonNull FrameLayout container,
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
    public static NestedPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NestedPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nested_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NestedPanelBinding bind(@NonNull View rootView) {
        // Fails at once on the first absent view; flReport is checked before title.
        int i = R.id.flReport;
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
        // A missing child inside the title subtree throws from TitleBarBinding.bind, naming that
        // child's id rather than title.
        TitleBarBinding contentBinding = TitleBarBinding.bind(contentBindingView);
        // rootView must be a LinearLayout, or the cast throws ClassCastException.
        return new NestedPanelBinding(((LinearLayout) rootView), container, contentBinding);
    }
}
