/*
 * Binds the views of the tab_pager layout, whose root is a SwipeRefreshLayout wrapping a header, a
 * RecyclerView and several texts. inflate builds the layout and passes its root to bind. bind
 * looks up ten required children in order and throws with the resource name of the first one
 * missing. The root serves as both rootView and swipeRefresh, so bind makes those two fields point
 * at the same object.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListBinding3 {
  public final SwipeRefreshLayout rootView;

  public final ConstraintLayout headerLayout;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final RecyclerView recyclerView;

  /**
   * This field is not looked up: bind fills it with the root, so refresh calls can go through
   * either this field or rootView.
   */
  public final SwipeRefreshLayout swipeRefresh;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView infoText;

  /**
   * actionLayout is cast to LinearLayout although its id is tv_surface_top, so the layout must
   * declare that view as a LinearLayout.
   */
  public final LinearLayout actionLayout;

  public final TextView textOne;

  public final TextView textTwo;

  /**
   * Accepts the root and swipeRefresh separately. bind passes the same view for both, while a
   * direct caller could pass two different ones.
   */
  public RefreshListBinding3(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView infoText,
      @NonNull LinearLayout actionLayout, @NonNull TextView textOne, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.actionLayout = actionLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is tab_pager. Passing false keeps the returned view as the
    // SwipeRefreshLayout root that bind casts. Attaching happens next only if requested, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding3 bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_layout_0112;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.iv_emptyImg;
      ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      // imageOne comes from iv_emptyImg and imageTwo comes from ivOnly.
      id = R.id.ivOnly;
      ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.recycler_view_0777;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups run. A root of the wrong type
      // therefore throws ClassCastException instead of a missing-view message for any later view.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.title_text_08e7;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_0940;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.info_text_09c0;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tv_surface_top;
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.text_one_09cf;
      TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two_0a02;
      TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // rootView is cast a second time here and passed alongside swipeRefresh, which is the same
      // object.
      return new RefreshListBinding3((SwipeRefreshLayout) rootView, headerLayout, imageOne, imageTwo,
          recyclerView, swipeRefresh, titleText, subtitleText, infoText, actionLayout, textOne,
          textTwo);
    }
    // id names the failed lookup. If text_one_09cf is absent, the message ends with
    // "<package>:id/text_one_09cf", and text_two_0a02 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
