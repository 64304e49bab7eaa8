/*
 * Holds typed references to the views of the detail_panel layout so callers need not look them up
 * one by one. Either inflate overload builds the view tree and passes it to bind, which finds nine
 * required children under the root and throws if any is absent. bind can also be called directly
 * on a tree that was inflated elsewhere. The fields are final and set once in the constructor, so
 * a binding stays tied to one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

public final class DetailPanelBinding implements ViewBinding {

	/**
	 * bind casts the passed view to LinearLayout, so a root of any other type fails with a
	 * ClassCastException.
	 */
	@NonNull public final LinearLayout rootView;

	@NonNull public final ImageView brandLogo;

	@NonNull public final LinearLayout content1;

	@NonNull public final LinearLayout content2;

	@NonNull public final RecyclerView devList2;

	@NonNull public final RecyclerView devList3;

	@NonNull public final TextView emptyText;

	@NonNull public final TextView infoDet;

	@NonNull public final TextView infoTitle;

	@NonNull public final LinearLayout titleLayout;

	public DetailPanelBinding(
			@NonNull LinearLayout rootView,
			@NonNull ImageView brandLogo,
			@NonNull LinearLayout content1,
			@NonNull LinearLayout content2,
			@NonNull RecyclerView devList2,
			@NonNull RecyclerView devList3,
			@NonNull TextView emptyText,
			@NonNull TextView infoDet,
			@NonNull TextView infoTitle,
			@NonNull LinearLayout titleLayout) {
		this.rootView = rootView;
		this.brandLogo = brandLogo;
		this.content1 = content1;
		this.content2 = content2;
		this.devList2 = devList2;
		this.devList3 = devList3;
		this.emptyText = emptyText;
		this.infoDet = infoDet;
		this.infoTitle = infoTitle;
		this.titleLayout = titleLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent, the root's layout_ attributes produce no LayoutParams and nothing is
		// attached; the caller adds getRoot() itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DetailPanelBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The attach flag is never passed to the inflater, so the parent is used only to build
		// LayoutParams and bind always gets the layout's own root rather than the parent.
		View root = inflater.inflate(R.layout.detail_panel, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true, or this line throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DetailPanelBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
		// Each step sets id before its lookup, so a break leaves id on the failing child. For
		// example, if iv_news and rfl_found_ie resolve but rlGroupUser does not, id still holds
		// R.id.rlGroupUser when the throw runs.
		missingId: {
			id = R.id.iv_news;
			ImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
			if (brandLogo == null) {
				break missingId;
			}

			id = R.id.rfl_found_ie;
			LinearLayout content1 = ViewBindings.findChildViewById(rootView, id);
			if (content1 == null) {
				break missingId;
			}

			id = R.id.rlGroupUser;
			LinearLayout content2 = ViewBindings.findChildViewById(rootView, id);
			if (content2 == null) {
				break missingId;
			}

			id = R.id.dev_list2;
			RecyclerView devList2 = ViewBindings.findChildViewById(rootView, id);
			if (devList2 == null) {
				break missingId;
			}

			id = R.id.dev_list3;
			RecyclerView devList3 = ViewBindings.findChildViewById(rootView, id);
			if (devList3 == null) {
				break missingId;
			}

			id = R.id.tv_empty;
			TextView emptyText = ViewBindings.findChildViewById(rootView, id);
			if (emptyText == null) {
				break missingId;
			}

			id = R.id.tv_qd_four_land_gc1Top1;
			TextView infoDet = ViewBindings.findChildViewById(rootView, id);
			if (infoDet == null) {
				break missingId;
			}

			id = R.id.tv_qd_four_land_gc1Top2;
			TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
			if (infoTitle == null) {
				break missingId;
			}

			id = R.id.tv_qd_information_title;
			LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
			if (titleLayout == null) {
				break missingId;
			}

			return new DetailPanelBinding((LinearLayout) rootView, brandLogo, content1, content2,
					devList2, devList3, emptyText, infoDet, infoTitle, titleLayout);
		}
		// getResourceName gives the package:type/entry form. Only the first missing child is
		// reported, even when later ones are absent too.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
