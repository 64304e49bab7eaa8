/*
 * Binds the title_pager layout, whose root is a LinearLayout, to a TitleChangeView and a
 * ViewPager2. inflate builds the layout and passes the root to bind. bind looks up the two
 * children in a fixed order and throws NullPointerException naming the first id that is missing.
 * Both references are final.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.lanlenix.view.TitleChangeView;

import views.ViewFinder;

public final class TitlePagerBinding {
    /**
     * Bound from R.id.pager_0f58.
     */
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final LinearLayout root;

    /**
     * Bound from R.id.recycler_view2, and it must be a TitleChangeView.
     */
    @NonNull
    public final TitleChangeView titleView;

    public TitlePagerBinding(@NonNull LinearLayout root, @NonNull TitleChangeView titleView,
            @NonNull ViewPager2 pager) {
        this.root = root;
        this.titleView = titleView;
        this.pager = pager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitlePagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitlePagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, and the view with id recycler_view2 must be a
     * TitleChangeView, or a cast throws ClassCastException.
     */
    @NonNull
    public static TitlePagerBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // recycler_view2 is checked before pager_0f58, so it is the one reported when both are
        // absent.
        missingId: {
            id = R.id.recycler_view2;
            TitleChangeView titleView = (TitleChangeView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.pager_0f58;
            ViewPager2 pager = (ViewPager2) ViewFinder.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            return new TitlePagerBinding(((LinearLayout) rootView), titleView, pager);
        }
        // getResourceName yields the package:type/entry name, or throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
