/*
 * Binds the title_pager layout: a LinearLayout root holding a RecyclerView, a TabLayout and a
 * ChildViewPager, all three required. inflate builds the tree and defers to bind, which resolves
 * the children in a fixed order and throws a NullPointerException naming the first one absent. The
 * tab layout id constant is the same one TabbedPanelBinding looks up.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.view.other.ChildViewPager;

public final class PagerTabsBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final RecyclerView recyclerView;

	@NonNull public final TabLayout tabLayout;

	@NonNull public final ChildViewPager viewPager;

	public PagerTabsBinding(
			@NonNull LinearLayout rootView,
			@NonNull RecyclerView recyclerView,
			@NonNull TabLayout tabLayout,
			@NonNull ChildViewPager viewPager) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the root's layout_ attributes yield no LayoutParams and the
		// caller must attach getRoot() itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PagerTabsBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.title_pager, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PagerTabsBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
		missingId: {
			id = R.id.fifth_list;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.tab_layout_0ba4;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}

			id = R.id.view_pager_138b;
			// The generic lookup is cast to the assignment type at the call site. A view with this
			// id that is not a ChildViewPager throws ClassCastException here instead of giving
			// null.
			ChildViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			return new PagerTabsBinding((LinearLayout) rootView, recyclerView, tabLayout, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
