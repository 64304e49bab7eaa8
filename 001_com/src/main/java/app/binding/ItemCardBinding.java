/*
 * Wraps the item_card layout with typed references to its LinearLayout root and four required
 * children. It offers only the three-argument inflate, so callers pass a parent, or null, and an
 * attach flag. That overload inflates, optionally attaches, then calls bind, which can also be
 * used on an already inflated view.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final ConstraintLayout constraintLayout;

	@NonNull public final ImageView imageView;

	@NonNull public final TextView titleText;

	@NonNull public final TextView subtitleText;

	public ItemCardBinding(
			@NonNull LinearLayout rootView,
			@NonNull ConstraintLayout constraintLayout,
			@NonNull ImageView imageView,
			@NonNull TextView titleText,
			@NonNull TextView subtitleText) {
		this.rootView = rootView;
		this.constraintLayout = constraintLayout;
		this.imageView = imageView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemCardBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Because attach is false here, the returned view is the layout root. Attaching afterwards
		// keeps it that way while the parent still supplies the LayoutParams.
		View root = inflater.inflate(R.layout.item_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemCardBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
		// Lookups run in the order constraint layout, image, title, subtitle. If tv_ok is missing,
		// the message names that entry even though the first three were found.
		missingId: {
			id = R.id.constraint_layout_0128;
			ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
			if (constraintLayout == null) {
				break missingId;
			}

			id = R.id.ivOnly;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.tv_name_error;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.tv_ok;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			// If all four lookups succeed but the root is not a LinearLayout, this cast throws
			// ClassCastException.
			return new ItemCardBinding((LinearLayout) rootView, constraintLayout, imageView,
					titleText, subtitleText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
