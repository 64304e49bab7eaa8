/*
 * Binds the _pager layout: a RecyclerView, a TabLayout and a custom ChildViewPager under a
 * LinearLayout root. inflate produces the tree and bind verifies the three children in order. bind
 * throws at the first one missing, so callers get either a complete binding or an exception.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.view.other.ChildViewPager;

import views.ViewFinder;

public final class TabPagerBinding {
   public final LinearLayout rootView;

   public final RecyclerView partList;

   public final TabLayout tabLayout;

   /**
    * A custom pager type, so the layout must declare that class under R.id.view_pager.
    */
   public final ChildViewPager viewPager;

   public TabPagerBinding(LinearLayout rootView, RecyclerView partList, TabLayout tabLayout, ChildViewPager viewPager) {
      this.rootView = rootView;
      this.partList = partList;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static TabPagerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent shapes layout parameters only; attaching is done separately when requested.
      View root = inflater.inflate(R.layout._pager, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static TabPagerBinding bind(View rootView) {
      // Set before each lookup so the exception names the view that was not found, for example
      // R.id.tabLayout when part_list exists but the tabs do not.
      int id;
      id = R.id.part_list;
      RecyclerView partList = (RecyclerView)ViewFinder.findChildView(rootView, R.id.part_list);
      if (partList != null) {
         id = R.id.tabLayout;
         TabLayout tabLayout = (TabLayout)ViewFinder.findChildView(rootView, R.id.tabLayout);
         if (tabLayout != null) {
            id = R.id.view_pager;
            ChildViewPager viewPager = (ChildViewPager)ViewFinder.findChildView(rootView, R.id.view_pager);
            if (viewPager != null) {
               // Built only with all three children found; the root must be a LinearLayout.
               return new TabPagerBinding((LinearLayout)rootView, partList, tabLayout, viewPager);
            }
         }
      }

      // Converts the failed ID to its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
