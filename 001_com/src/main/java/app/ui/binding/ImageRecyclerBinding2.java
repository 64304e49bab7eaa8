/*
 * Binds the image_recycler2 layout to final fields: an ImageView, a RecyclerView, a RelativeLayout
 * and a TextView under a LinearLayout root. bind checks the four ids in order and throws with the
 * name of the first missing one. The inflate overloads build the layout and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import com.beizi.ad.R;

public final class ImageRecyclerBinding2 {
  public final LinearLayout rootView;

  public final ImageView imageView;

  public final RecyclerView recyclerView;

  public final RelativeLayout titleLayout;

  public final TextView tvText;

  public ImageRecyclerBinding2(LinearLayout rootView, ImageView imageView,
      RecyclerView recyclerView, RelativeLayout titleLayout,
      TextView tvText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.tvText = tvText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageRecyclerBinding2 bind(View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id left on the view it was looking
    // for, and the code after the block reports that id.
    missingId: {
      id = R.id.iv_back;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view_0765;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout titleLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // This id comes from the com.luck.picture.lib R class instead of the layout's own R class.
      // The lookup still searches this view tree for it.
      id = com.luck.picture.lib.R.id.tv;
      TextView tvText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ImageRecyclerBinding2((LinearLayout) rootView, imageView, recyclerView, titleLayout,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageRecyclerBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageRecyclerBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.image_recycler2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
