/*
 * Binds the three_image layout to three ImageViews under a LinearLayout root. bind finds them by
 * id in order and throws, naming the first id it cannot find. The inflate overloads create the
 * layout and pass it through bind.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import views.ViewFinder;

public final class ThreeImageBinding {
  public final LinearLayout rootView;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public ThreeImageBinding(LinearLayout rootView, ImageView imageFirst,
      ImageView imageSecond, ImageView imageThird) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThreeImageBinding bind(View rootView) {
    int id;
    // Each missing view breaks out of this labeled block with id still set to that view, so the
    // code after the block reports exactly that id.
    missingId: {
      id = R.id.image_view_first;
      ImageView imageFirst = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_view_second;
      ImageView imageSecond = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      // The third ImageView is looked up under the ghi_text id. The cast to ImageView fails if
      // that view is of another type.
      id = R.id.ghi_text;
      ImageView imageThird = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      return new ThreeImageBinding((LinearLayout) rootView, imageFirst, imageSecond, imageThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ThreeImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching happens through the explicit addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.three_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
