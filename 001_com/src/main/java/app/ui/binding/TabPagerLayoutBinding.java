/*
 * Gives typed access to the two children of the chart_panel layout: a material TabLayout and a
 * ChildViewPager under a LinearLayout root. Both inflate overloads call bind, which looks up the
 * tab strip first and then the pager. If either is missing, bind throws a NullPointerException
 * naming whichever id it finds missing first.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.view.other.ChildViewPager;

@SuppressWarnings("all")
public final class TabPagerLayoutBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ChildViewPager pager;

    public TabPagerLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull ChildViewPager pager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static TabPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates chart_panel; the false flag returns the new root, which is attached by hand
        // only when requested, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.chart_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tabs_0872;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) break missingId;

            id = R.id.view_pager_0f56;
            ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) break missingId;

            // The root passed to bind must be a LinearLayout, or this cast throws.
            return new TabPagerLayoutBinding((LinearLayout) rootView, tabLayout, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
