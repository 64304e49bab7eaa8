/*
 * Gives typed access to the picture_item layout: a LinearLayout root with an image, a
 * RecyclerView, a RelativeLayout title bar and two text views. Both inflate overloads end in bind,
 * which resolves the five children and throws a NullPointerException naming the first missing
 * resource. Four ids come from the R class imported above, but the number text's id comes from
 * another package's R class, so that constant must exist in the merged resources.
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

public final class PictureItemBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final ImageView imageView;

	@NonNull public final RecyclerView recyclerView;

	@NonNull public final RelativeLayout titleLayout;

	@NonNull public final TextView numberText;

	@NonNull public final TextView titleText;

	public PictureItemBinding(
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
	public static PictureItemBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent and no attach, the root gets no LayoutParams from a container and
		// nothing is added to the hierarchy.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PictureItemBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.picture_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PictureItemBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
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

			// This id is written out in full because it belongs to a different R class than the
			// imported one; the lookup works the same way.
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

			// The arguments are positional and two of them are TextViews, so swapping numberText
			// and titleText would still compile but bind the wrong views.
			return new PictureItemBinding((LinearLayout) rootView, imageView, recyclerView,
					titleLayout, numberText, titleText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
