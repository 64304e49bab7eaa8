/*
 * Binds the ui_title_pager layout, holding a TitleChangeView and a ViewPager2 beside the
 * LinearLayout root. inflate builds the tree and passes its root to bind, which requires both
 * children and throws naming the first one it cannot find.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanlenix.view.TitleChangeView;

public final class TitlePagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleChangeView titleView;

  @NonNull
  public final ViewPager2 pager;

  public TitlePagerBinding(@NonNull LinearLayout rootView, @NonNull TitleChangeView titleView,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with false and the root is added by hand, so a given parent lends
    // layout parameters either way. attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.ui_title_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitlePagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // titleView is checked before pager, so if both are missing the message names main_badge.
    missingId: {
      id = R.id.main_badge;
      TitleChangeView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.pager_138d;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when both children were found, and the root must be a LinearLayout for this
      // cast.
      return new TitlePagerBinding((LinearLayout) rootView, titleView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
