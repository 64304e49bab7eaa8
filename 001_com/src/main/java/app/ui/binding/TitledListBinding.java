package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for two RecyclerViews, an included title section exposed as its own ContentPanelBinding,
 * and a RadiusTextView.
 */
public final class TitledListBinding {
    public final RelativeLayout rootView;
    public final RecyclerView firstRecyclerView;
    public final RecyclerView secondRecyclerView;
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
        View root = inflater.inflate(2131492969, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitledListBinding bind(View rootView) {
        int i = 2131298131;
        RecyclerView listviewFocus = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131298131);
        if (listviewFocus != null) {
            i = 2131298139;
            RecyclerView listviewRecommend = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131298139);
            if (listviewRecommend != null) {
                // The included section is found by an ID from the com.beizi.ad R class. The view
                // found there is passed whole to ContentPanelBinding.bind.
                i = R.id.title;
                View infomation = ViewBindings.findChildViewById(rootView, R.id.title);
                if (infomation != null) {
                    // This nested bind runs before the RadiusTextView lookup. Any exception it
                    // throws propagates from here, so a problem inside the included section
                    // surfaces before the RadiusTextView check.
                    ContentPanelBinding binding = ContentPanelBinding.bind(infomation);
                    i = 2131298769;
                    RadiusTextView bankuai = (RadiusTextView) ViewBindings.findChildViewById(rootView, 2131298769);
                    if (bankuai != null) {
                        // The root must be a RelativeLayout or this cast throws
                        // ClassCastException.
                        return new TitledListBinding((RelativeLayout) rootView, listviewFocus, listviewRecommend, binding, bankuai);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
