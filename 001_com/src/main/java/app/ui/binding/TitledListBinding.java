/*
 * Binds a layout with two RecyclerViews, a nested title section and a rounded text view to typed
 * final fields. The inflate overloads end in bind, which looks up the four children in order. The
 * title child is handed to ContentPanelBinding.bind, so its own children are bound through that
 * class and exposed as a nested binding. The first missing child stops bind with an exception
 * naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusTextView;

import androidx.viewbinding.ViewBindings;

public final class TitledListBinding {
    public final RelativeLayout rootView;
    public final RecyclerView firstRecyclerView;
    public final RecyclerView secondRecyclerView;
    /**
     * Holds a nested binding made from the view under the title id, not a view itself; that view's
     * own children are reached through this object.
     */
    public final ContentPanelBinding titleBinding;
    public final RadiusTextView radiusText;

    public TitledListBinding(RelativeLayout root, RecyclerView firstRecyclerView, RecyclerView secondRecyclerView, ContentPanelBinding titleBinding, RadiusTextView radiusText) {
        this.rootView = root;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.titleBinding = titleBinding;
        this.radiusText = radiusText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static TitledListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitledListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false and attaching is done below, so bind receives the inflated root;
        // a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.titled_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitledListBinding bind(View rootView) {
        // i names the lookup in progress; if both lists are found but the title view is not, the
        // exception names the title id.
        int i = R.id.listview_focus;
        RecyclerView listviewFocus = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.listview_focus);
        if (listviewFocus != null) {
            i = R.id.listview_recommend;
            RecyclerView listviewRecommend = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.listview_recommend);
            if (listviewRecommend != null) {
                i = R.id.title;
                View infomation = ViewBindings.findChildViewById(rootView, R.id.title);
                if (infomation != null) {
                    // Runs before the follow_button lookup, so the nested binding is built even
                    // when that last view later proves missing and bind throws.
                    ContentPanelBinding binding = ContentPanelBinding.bind(infomation);
                    i = R.id.follow_button;
                    RadiusTextView bankuai = (RadiusTextView) ViewBindings.findChildViewById(rootView, R.id.follow_button);
                    if (bankuai != null) {
                        // The root cast requires the layout's top view to be a RelativeLayout, or
                        // ClassCastException is thrown.
                        return new TitledListBinding((RelativeLayout) rootView, listviewFocus, listviewRecommend, binding, bankuai);
                    }
                }
            }
        }
        // Any null lookup falls through to here, with the full resource name of the id held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
