/*
 * Binds a layout whose only required child is a RecyclerView. The inflate overloads end in bind,
 * which throws if that child is missing and otherwise wraps the root cast to LinearLayout together
 * with the list.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding2 {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;

    public RecyclerListBinding2(LinearLayout root, RecyclerView recyclerView) {
        this.rootView = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RecyclerListBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view below only on request, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.recycler_list2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerListBinding2 bind(View rootView) {
        // i holds the only id looked up, so a failure always names recycler_view_0751.
        int i = R.id.recycler_view_0751;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view_0751);
        if (recyclerView != null) {
            return new RecyclerListBinding2((LinearLayout) rootView, recyclerView);
        }
        // Reached only when the RecyclerView is not found beneath the root's children.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
