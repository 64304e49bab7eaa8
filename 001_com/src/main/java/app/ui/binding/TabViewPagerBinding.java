/*
 * Binds the tab_view_pager layout: a LinearLayout root, stored both as rootView and as container,
 * plus an ImageView, a material TabLayout and a ViewPager2 found beneath it. bind casts the root
 * first, then resolves the three children in order and throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabViewPagerBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout container;
    @NonNull public final ImageView iconView;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager2 viewPager;

    public TabViewPagerBinding(@NonNull LinearLayout rootView,
                               @NonNull LinearLayout container,
                               @NonNull ImageView iconView,
                               @NonNull TabLayout tabLayout,
                               @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.container = container;
        this.iconView = iconView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent for layout params but never attaches; the addView below does,
        // and requires parent to be non-null.
        View root = inflater.inflate(R.layout.tab_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabViewPagerBinding bind(@NonNull View rootView) {
        // findChildViewById cannot return the root, so the root is cast directly; a root that is
        // not a LinearLayout fails here with ClassCastException before any child lookup.
        LinearLayout container = (LinearLayout) rootView;
        int id;
        // id keeps the value of the lookup that failed; with R.id.ivMore present and
        // R.id.tab_layout_0876 absent, the message names tab_layout_0876.
        missingId:
        {
            id = R.id.ivMore;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.tab_layout_0876;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager_0f5c;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // container and rootView are the same object, and the tab layout and pager are not
            // linked to each other here.
            return new TabViewPagerBinding(container, container, iconView, tabLayout,
                    viewPager);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
