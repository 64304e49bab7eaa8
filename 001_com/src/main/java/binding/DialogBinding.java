/*
 * A view binding for the dialog layout. inflate inflates it without a parent and looks up the
 * confirm button by id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanlenix.R;

/**
 * Binding for res/layout/dialog.xml: a column with a confirm button.
 */
public final class DialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView confirmButton;

  public DialogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the dialog adds the view
    // itself.
    View root = inflater.inflate(R.layout.dialog, null, false);
    // A root that is not a LinearLayout throws ClassCastException. A layout without confirm_button
    // leaves the field null.
    return new DialogBinding((LinearLayout) root, root.findViewById(R.id.confirm_button));
  }
}
