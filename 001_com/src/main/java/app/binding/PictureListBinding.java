/*
 * Binds the picture_list layout to typed fields: a LinearLayout root plus an ImageView, a
 * RecyclerView, a RelativeLayout and two TextViews, all required. The children and their ids match
 * PictureItemBinding and only the inflated layout differs, so renaming one of those ids affects
 * both classes. inflate creates the tree, optionally attaches it, and passes it to bind, which
 * returns a complete binding or throws for the first absent child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class PictureListBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final ImageView imageView;

	@NonNull public final RecyclerView recyclerView;

	@NonNull public final RelativeLayout titleLayout;

	@NonNull public final TextView numberText;

	@NonNull public final TextView titleText;

	public PictureListBinding(
			@NonNull LinearLayout rootView,
			@NonNull ImageView imageView,
			@NonNull RecyclerView recyclerView,
			@NonNull RelativeLayout titleLayout,
			@NonNull TextView numberText,
			@NonNull TextView titleText) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.recyclerView = recyclerView;
		this.titleLayout = titleLayout;
		this.numberText = numberText;
		this.titleText = titleText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PictureListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PictureListBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attaching and then calling addView keeps the layout root as the view
		// passed to bind. Attaching during inflate would return the parent instead.
		View root = inflater.inflate(R.layout.picture_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PictureListBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
		// The labeled block replaces a chain of nested null checks. Any failed lookup breaks out
		// with id already set, and the only normal exit is the return inside.
		missingId: {
			id = R.id.iv_clearSearch;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.secondary_list;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = R.id.title;
			RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
			if (titleLayout == null) {
				break missingId;
			}

			id = com.luck.picture.lib.R.id.tv;
			TextView numberText = ViewBindings.findChildViewById(rootView, id);
			if (numberText == null) {
				break missingId;
			}

			id = R.id.tv_qd_information_title;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			return new PictureListBinding((LinearLayout) rootView, imageView, recyclerView,
					titleLayout, numberText, titleText);
		}
		// The name is resolved through the root view's own resources. For example, a missing title
		// child gives a message ending in :id/title.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
