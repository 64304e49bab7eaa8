package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The bindings' lookup of a child view by id (named ViewFinder in the binding classes). */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
