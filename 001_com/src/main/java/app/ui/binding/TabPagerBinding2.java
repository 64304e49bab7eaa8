/*
 * Binds the ui_tab_pager2 layout, a LinearLayout root holding an SmmTabLayout and a
 * ChildViewPager. bind fetches the tab layout first and the pager second, throwing a
 * NullPointerException that names whichever id it could not find first.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.view.other.ChildViewPager;
import com.lanlenix.view.other.SmmTabLayout;

public final class TabPagerBinding2 {
    @NonNull public final LinearLayout rootView;
    @NonNull public final SmmTabLayout tabLayout;
    @NonNull public final ChildViewPager viewPager;

    public TabPagerBinding2(@NonNull LinearLayout rootView,
                            @NonNull SmmTabLayout tabLayout,
                            @NonNull ChildViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; attaching happens through
        // addView, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.ui_tab_pager2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View rootView) {
        int id;
        // If R.id.tabs_0872 is missing, the break leaves id at that value and the pager is never
        // looked up; if only the pager is missing, id holds R.id.view_pager_0f56.
        missingId:
        {
            id = R.id.tabs_0872;
            SmmTabLayout tabLayout = (SmmTabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager_0f56;
            ChildViewPager viewPager = (ChildViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The two views are found independently, and bind does not connect the tab layout to
            // the pager, so callers must do that.
            return new TabPagerBinding2((LinearLayout) rootView, tabLayout, viewPager);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
