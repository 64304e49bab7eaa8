/*
 * Wraps the item_check layout: a root LinearLayout holding a CheckBox, an inner LinearLayout,
 * three TextViews and two RadiusTextViews. inflate creates the tree and passes it to bind. bind
 * resolves seven required children by id in a fixed order and stops at the first one that is
 * absent, throwing NullPointerException named after that id. A successful bind returns an instance
 * whose final fields point into that tree, and nothing else is stored.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.clipview.RadiusTextView;

public final class ItemCheckBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final RadiusTextView tvState1;

  @NonNull
  public final RadiusTextView tvState2;

  public ItemCheckBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull LinearLayout layoutMain, @NonNull TextView text, @NonNull TextView tvFeedback,
      @NonNull TextView tvName, @NonNull RadiusTextView tvState1,
      @NonNull RadiusTextView tvState2) {
    this.rootView = rootView;
    this.cb = cb;
    this.layoutMain = layoutMain;
    this.text = text;
    this.tvFeedback = tvFeedback;
    this.tvName = tvName;
    this.tvState1 = tvState1;
    this.tvState2 = tvState2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so it still gets layout params from parent. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it holds the id that was not found.
    missingId: {
      id = R.id.cb;
      // findChildViewById is generic, so a view with this id but of another type throws
      // ClassCastException here instead of taking the missing-id path.
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // From here the ids differ from the field names: text comes from tv_qd_information_mes,
      // tvFeedback from tv_qd_three_top and tvName from tv_showhot.
      id = R.id.tv_qd_information_mes;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_qd_three_top;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_showhot;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both state views must be RadiusTextViews; a plain TextView carrying either id would fail
      // the typed assignment.
      id = R.id.tv_state1;
      RadiusTextView tvState1 = ViewBindings.findChildViewById(rootView, id);
      if (tvState1 == null) {
        break missingId;
      }

      id = R.id.tv_state2;
      RadiusTextView tvState2 = ViewBindings.findChildViewById(rootView, id);
      if (tvState2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups succeed.
      return new ItemCheckBinding((LinearLayout) rootView, cb, layoutMain, text, tvFeedback, tvName,
          tvState1, tvState2);
    }
    // This line is reached only through a break, with id still set to the first child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
