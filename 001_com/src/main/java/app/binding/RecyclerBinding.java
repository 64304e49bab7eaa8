/*
 * Wraps the swipe_list layout, whose LinearLayout root must contain one RecyclerView. inflate
 * builds the tree, and bind finds that child or throws naming its id.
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

public final class RecyclerBinding implements ViewBinding {

	@NonNull public final LinearLayout rootView;

	@NonNull public final RecyclerView qlRecyclerView;

	public RecyclerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView qlRecyclerView) {
		this.rootView = rootView;
		this.qlRecyclerView = qlRecyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates without a parent, so the caller decides where getRoot() is added.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RecyclerBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.swipe_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RecyclerBinding bind(@NonNull View rootView) {
		// Looks up the required child; if it is missing, it is reported by its resource name.
		int id;
		missingId: {
			// There is only one lookup, so when the throw below runs, id always holds
			// R.id.ql_recycler_view.
			id = R.id.ql_recycler_view;
			RecyclerView qlRecyclerView = ViewBindings.findChildViewById(rootView, id);
			if (qlRecyclerView == null) {
				break missingId;
			}

			// The LinearLayout cast is the only type check on the root; a root of another type
			// throws ClassCastException.
			return new RecyclerBinding((LinearLayout) rootView, qlRecyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
