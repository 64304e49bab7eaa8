/*
 * Holds direct references to the views of the banner_item layout so callers skip repeated lookups.
 * Either inflate overload creates the layout and hands its root to bind, which looks up eight
 * required children in a fixed order and throws with the missing view's resource name if any is
 * absent. Callers can also call bind on a view they inflated themselves. Every field is final and
 * set once in the constructor, so a binding always reflects the tree it was built from.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BannerItemBinding {
  public final RelativeLayout rootView;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  public final LinearLayout boxOne;

  public final LinearLayout boxTwo;

  public final LinearLayout boxThree;

  public final TextView labelOne;

  public final TextView labelTwo;

  public BannerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree, @NonNull LinearLayout boxOne,
      @NonNull LinearLayout boxTwo, @NonNull LinearLayout boxThree, @NonNull TextView labelOne,
      @NonNull TextView labelTwo) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.boxOne = boxOne;
    this.boxTwo = boxTwo;
    this.boxThree = boxThree;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root, which
    // bind needs. A given parent still supplies layout parameters. Attaching is done next by hand,
    // and a true flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The field names do not follow the ids: imageOne holds ivClose, imageTwo holds ivIcon and
      // imageThree holds ivMore.
      id = R.id.ivClose;
      ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.llLine;
      LinearLayout boxOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (boxOne == null) {
        break missingId;
      }

      id = R.id.llPhoneContact;
      LinearLayout boxTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (boxTwo == null) {
        break missingId;
      }

      id = R.id.llWxContact;
      LinearLayout boxThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (boxThree == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new BannerItemBinding((RelativeLayout) rootView, imageOne, imageTwo, imageThree, boxOne,
          boxTwo, boxThree, labelOne, labelTwo);
    }
    // This line is reached only by a break, so id holds the first lookup that failed. If ivIcon is
    // missing, the message reads "Missing required view with ID: <package>:id/ivIcon" even when
    // later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
