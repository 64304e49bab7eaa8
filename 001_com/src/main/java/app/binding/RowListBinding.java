/*
 * Binds the frame_container layout: a LinearLayout root with five SmmRowView rows, two TextViews
 * and a nested spinner section. bind looks up the eight children in order. For the spinner, it
 * hands the found view to ItemSpinnerBinding.bind, so this binding holds a second binding for that
 * sub-tree. A missing child stops construction before any RowListBinding exists.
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

import com.lanlenix.view.other.SmmRowView;

public final class RowListBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final SmmRowView itemBidFloor;
	@NonNull public final SmmRowView itemBidType;
	@NonNull public final SmmRowView itemBundle;
	@NonNull public final SmmRowView itemPKG;
	@NonNull public final SmmRowView itemPPKG;

	@NonNull public final TextView itemReqId;

	@NonNull public final TextView itemRequest;
	/**
	 * This field holds a nested binding rather than a view; it is built from the child found under
	 * R.id.item_spinner.
	 */
	@NonNull public final ItemSpinnerBinding itemSpinner;

	public RowListBinding(
			@NonNull LinearLayout rootView,
			@NonNull SmmRowView itemBidFloor,
			@NonNull SmmRowView itemBidType,
			@NonNull SmmRowView itemBundle,
			@NonNull SmmRowView itemPKG,
			@NonNull SmmRowView itemPPKG,
			@NonNull TextView itemReqId,
			@NonNull TextView itemRequest,
			@NonNull ItemSpinnerBinding itemSpinner) {
		this.rootView = rootView;
		this.itemBidFloor = itemBidFloor;
		this.itemBidType = itemBidType;
		this.itemBundle = itemBundle;
		this.itemPKG = itemPKG;
		this.itemPPKG = itemPPKG;
		this.itemReqId = itemReqId;
		this.itemRequest = itemRequest;
		this.itemSpinner = itemSpinner;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RowListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RowListBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The attach step comes after inflation, so bind always receives the frame_container root
		// and not the parent.
		View root = inflater.inflate(R.layout.frame_container, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RowListBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first one missing is reported by its resource name.
		int id;
		missingId: {
			id = R.id.item_bid_floor;
			SmmRowView itemBidFloor = ViewBindings.findChildViewById(rootView, id);
			if (itemBidFloor == null) {
				break missingId;
			}

			id = R.id.item_bid_type;
			SmmRowView itemBidType = ViewBindings.findChildViewById(rootView, id);
			if (itemBidType == null) {
				break missingId;
			}

			id = R.id.item_bundle;
			SmmRowView itemBundle = ViewBindings.findChildViewById(rootView, id);
			if (itemBundle == null) {
				break missingId;
			}

			id = R.id.item_pkg;
			SmmRowView itemPKG = ViewBindings.findChildViewById(rootView, id);
			if (itemPKG == null) {
				break missingId;
			}

			id = R.id.item_ppkg;
			SmmRowView itemPPKG = ViewBindings.findChildViewById(rootView, id);
			if (itemPPKG == null) {
				break missingId;
			}

			id = R.id.tv_name_price;
			TextView itemReqId = ViewBindings.findChildViewById(rootView, id);
			if (itemReqId == null) {
				break missingId;
			}

			id = R.id.tv_time;
			TextView itemRequest = ViewBindings.findChildViewById(rootView, id);
			if (itemRequest == null) {
				break missingId;
			}

			id = R.id.item_spinner;
			// It is looked up as a plain View because only the nested binding needs its concrete
			// type.
			View itemSpinner = ViewBindings.findChildViewById(rootView, id);
			if (itemSpinner == null) {
				break missingId;
			}
			// This runs only after the null check above, so the nested bind gets a non-null view.
			// Anything it throws propagates out of this method and does not reach the missing-id
			// message below.
			ItemSpinnerBinding binditemSpinner = ItemSpinnerBinding.bind(itemSpinner);

			return new RowListBinding((LinearLayout) rootView, itemBidFloor, itemBidType, itemBundle,
					itemPKG, itemPPKG, itemReqId, itemRequest, binditemSpinner);
		}
		// This is reached only by a break. For example, if the five rows and tv_name_price are
		// found but tv_time is absent, id holds R.id.tv_time and that name is reported.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
