/*
 * Binds the three TextViews of the three_text layout under a LinearLayout root. inflate builds the
 * tree and calls bind, which finds each TextView in order and throws on the first one missing,
 * naming its resource.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ThreeTextBinding {
  public final LinearLayout rootView;

  public final TextView abcText;

  public final TextView defText;

  public final TextView ghiText;

  public ThreeTextBinding(LinearLayout rootView, TextView abcText,
      TextView defText, TextView ghiText) {
    this.rootView = rootView;
    this.abcText = abcText;
    this.defText = defText;
    this.ghiText = ghiText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThreeTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value. addView below attaches it only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.three_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeTextBinding bind(View rootView) {
    int id;
    // id is updated before each lookup so the error path reports the first missing TextView.
    missingId: {
      id = R.id.image_view_first;
      TextView abcText = ViewBindings.findChildViewById(rootView, id);
      if (abcText == null) {
        break missingId;
      }

      id = R.id.image_view_second;
      TextView defText = ViewBindings.findChildViewById(rootView, id);
      if (defText == null) {
        break missingId;
      }

      id = R.id.ghi_text;
      TextView ghiText = ViewBindings.findChildViewById(rootView, id);
      if (ghiText == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other type throws here.
      return new ThreeTextBinding((LinearLayout) rootView, abcText, defText, ghiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
