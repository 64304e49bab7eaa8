/*
 * Binds the ui_single_text layout, whose root is itself a TextView, so there are no children to
 * look up.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {

	@NonNull public final TextView rootView;

	@NonNull public final TextView code;

	public SingleTextBinding(@NonNull TextView rootView, @NonNull TextView code) {
		this.rootView = rootView;
		this.code = code;
	}

	@Override
	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SingleTextBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.ui_single_text, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SingleTextBinding bind(@NonNull View rootView) {
		// There is no id to report, so a null root fails with this explicit check instead of a
		// missing-id message.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// rootView and code end up as the same TextView object. A root that is not a TextView
		// throws ClassCastException on this cast.
		TextView code = (TextView) rootView;

		return new SingleTextBinding((TextView) rootView, code);
	}
}
