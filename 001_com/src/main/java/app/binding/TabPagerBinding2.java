/*
 * Binds the tab_pager2 layout: a LinearLayout root holding a custom tab layout and a custom view
 * pager. inflate builds the tree and calls bind, which requires both children and throws
 * NullPointerException naming the first id it cannot find. bind only stores the references and
 * does not link the tab layout to the pager.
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

import com.lanlenix.view.other.ChildViewPager;
import com.lanlenix.view.other.SmmTabLayout;

public final class TabPagerBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmmTabLayout tabLayout;

  @NonNull
  public final ChildViewPager viewPager;

  public TabPagerBinding2(@NonNull LinearLayout rootView, @NonNull SmmTabLayout tabLayout,
      @NonNull ChildViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout params only. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.tab_pager2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tab_layout_0ba4 must belong to a SmmTabLayout and view_pager_138b to a ChildViewPager, or
      // the generic lookup throws ClassCastException.
      id = R.id.tab_layout_0ba4;
      SmmTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager_138b;
      ChildViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new TabPagerBinding2((LinearLayout) rootView, tabLayout, viewPager);
    }
    // id still names the lookup that failed, so the message reports that layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
