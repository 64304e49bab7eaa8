/*
 * Gives typed access to the tabbed_panel layout: a LinearLayout root holding three LinearLayout
 * groups, a TabLayout, six TextViews and a ViewPager, all required. inflate creates the tree,
 * optionally attaches it and calls bind. bind resolves the eleven children in a fixed order and
 * either builds the binding or throws a NullPointerException naming the first missing id. Each
 * field receives whatever view carries its listed id; nothing checks the field names against the
 * layout.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPanelBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final LinearLayout linearLayoutCM;

	@NonNull public final LinearLayout linearLayoutCU;

	@NonNull public final LinearLayout linearLayoutCT;

	@NonNull public final TabLayout tabLayout;

	@NonNull public final TextView tabCM;

	@NonNull public final TextView tabCM2;

	@NonNull public final TextView tabCT;

	@NonNull public final TextView tabCT2;

	@NonNull public final TextView tabCU;

	@NonNull public final TextView tabCU2;

	/**
	 * This is the androidx ViewPager type, whereas PagerTabsBinding looks for a ChildViewPager
	 * under a different id.
	 */
	@NonNull public final ViewPager viewPager;

	public TabbedPanelBinding(
			@NonNull LinearLayout rootView,
			@NonNull LinearLayout linearLayoutCM,
			@NonNull LinearLayout linearLayoutCU,
			@NonNull LinearLayout linearLayoutCT,
			@NonNull TabLayout tabLayout,
			@NonNull TextView tabCM,
			@NonNull TextView tabCM2,
			@NonNull TextView tabCT,
			@NonNull TextView tabCT2,
			@NonNull TextView tabCU,
			@NonNull TextView tabCU2,
			@NonNull ViewPager viewPager) {
		this.rootView = rootView;
		this.linearLayoutCM = linearLayoutCM;
		this.linearLayoutCU = linearLayoutCU;
		this.linearLayoutCT = linearLayoutCT;
		this.tabLayout = tabLayout;
		this.tabCM = tabCM;
		this.tabCM2 = tabCM2;
		this.tabCT = tabCT;
		this.tabCT2 = tabCT2;
		this.tabCU = tabCU;
		this.tabCU2 = tabCU2;
		this.viewPager = viewPager;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TabbedPanelBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with a null parent and no attach, so placing getRoot() is left to the caller.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TabbedPanelBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent is never passed to the inflater. The addView below is the only attach, so
		// bind gets the inflated layout root either way.
		View root = inflater.inflate(R.layout.tabbed_panel, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TabbedPanelBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
		// The three group layouts are resolved first, then the tab strip, the six labels and
		// finally the pager. When several views are missing, only the first in this order is
		// reported.
		missingId: {
			id = R.id.linear_layout_cm;
			LinearLayout linearLayoutCM = ViewBindings.findChildViewById(rootView, id);
			if (linearLayoutCM == null) {
				break missingId;
			}

			id = R.id.linear_layout_cu;
			LinearLayout linearLayoutCU = ViewBindings.findChildViewById(rootView, id);
			if (linearLayoutCU == null) {
				break missingId;
			}

			id = R.id.linear_layout_ct;
			LinearLayout linearLayoutCT = ViewBindings.findChildViewById(rootView, id);
			if (linearLayoutCT == null) {
				break missingId;
			}

			// PagerTabsBinding looks up the same id constant. Each binding searches only under its
			// own root, so the two lookups do not interfere.
			id = R.id.tab_layout_0ba4;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}

			id = R.id.tv_name;
			TextView tabCM = ViewBindings.findChildViewById(rootView, id);
			if (tabCM == null) {
				break missingId;
			}

			id = R.id.tv_name1;
			TextView tabCM2 = ViewBindings.findChildViewById(rootView, id);
			if (tabCM2 == null) {
				break missingId;
			}

			id = R.id.tv_position;
			TextView tabCT = ViewBindings.findChildViewById(rootView, id);
			if (tabCT == null) {
				break missingId;
			}

			id = R.id.tv_position3;
			TextView tabCT2 = ViewBindings.findChildViewById(rootView, id);
			if (tabCT2 == null) {
				break missingId;
			}

			id = R.id.tv_qd_warehorse_time_1month;
			TextView tabCU = ViewBindings.findChildViewById(rootView, id);
			if (tabCU == null) {
				break missingId;
			}

			id = R.id.tv_qd_warehorse_time_1year;
			TextView tabCU2 = ViewBindings.findChildViewById(rootView, id);
			if (tabCU2 == null) {
				break missingId;
			}

			id = R.id.view_pager_138f;
			ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			// The twelve arguments are positional and six share the TextView type, so reordering
			// them would compile but attach labels to the wrong fields.
			return new TabbedPanelBinding((LinearLayout) rootView, linearLayoutCM, linearLayoutCU,
					linearLayoutCT, tabLayout, tabCM, tabCM2, tabCT, tabCT2, tabCU, tabCU2,
					viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
