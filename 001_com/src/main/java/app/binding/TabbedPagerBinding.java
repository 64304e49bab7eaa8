/*
 * Binds the tabbed_pager layout, whose LinearLayout root also serves as the container field, plus
 * an icon, a TabLayout and a ViewPager2 found by id. bind casts the root first, then searches the
 * three ids in order and throws naming the first one missing. inflate builds the tree, optionally
 * attaches it, and calls bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * This is the same object as rootView, because bind passes the cast root for both fields.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager2 pager;

    public TabbedPagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull ImageView icon, @NonNull TabLayout tabs, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabbedPagerBinding bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of the wrong type fails at once with
            // ClassCastException rather than with the missing-view error.
            LinearLayout container = (LinearLayout) view;

            id = R.id.iv_arrow;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tabs_0bad;
            TabLayout tabs = ViewBindings.findChildViewById(view, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.pager_1391;
            ViewPager2 pager = ViewBindings.findChildViewById(view, id);
            if (pager == null) {
                break missingId;
            }

            // container is passed twice because the root is also the container field.
            return new TabbedPagerBinding(container, container, icon, tabs, pager);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent. The root is added before bind runs, so a
        // missing child still leaves it attached.
        View root = inflater.inflate(R.layout.tabbed_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
