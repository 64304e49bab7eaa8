/*
 * Binds the forums_tabs layout, which has eleven required children: three container layouts, a
 * TabLayout, six text views and a ViewPager. inflate builds the tree and passes the root to bind.
 * bind looks the children up one after another in a fixed order and stops at the first one
 * missing. It then throws with that child's resource name, so a returned binding never holds a
 * null field. The text views come in pairs, each plain name matched by one ending in Up, and each
 * pair has its own ID.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import views.ViewFinder;

public final class TabsPagerBinding {
   public final LinearLayout rootView;

   /**
    * The three container layouts are plain LinearLayouts, checked first in bind.
    */
   public final LinearLayout layoutForumsHz;

   public final LinearLayout layoutForumsPe;

   public final LinearLayout layoutForumsQuestion;

   public final TabLayout tabLayout;

   public final TextView textForumsAllPlus;

   public final TextView textForumsAllPlusUp;

   /**
    * Each text field has a separate partner field ending in Up, found under its own ID; both
    * members of a pair are required.
    */
   public final TextView textForumsPlus;

   public final TextView textForumsPlusUp;

   public final TextView textForumsTime;

   public final TextView textForumsTimeUp;

   /**
    * A standard ViewPager, looked up last, so it is reported only when every other child exists.
    */
   public final ViewPager viewPager;

   public TabsPagerBinding(LinearLayout rootView, LinearLayout layoutForumsHz, LinearLayout layoutForumsPe,
         LinearLayout layoutForumsQuestion, TabLayout tabLayout, TextView textForumsAllPlus, TextView textForumsAllPlusUp,
         TextView textForumsPlus, TextView textForumsPlusUp, TextView textForumsTime, TextView textForumsTimeUp,
         ViewPager viewPager) {
      this.rootView = rootView;
      this.layoutForumsHz = layoutForumsHz;
      this.layoutForumsPe = layoutForumsPe;
      this.layoutForumsQuestion = layoutForumsQuestion;
      this.tabLayout = tabLayout;
      this.textForumsAllPlus = textForumsAllPlus;
      this.textForumsAllPlusUp = textForumsAllPlusUp;
      this.textForumsPlus = textForumsPlus;
      this.textForumsPlusUp = textForumsPlusUp;
      this.textForumsTime = textForumsTime;
      this.textForumsTimeUp = textForumsTimeUp;
      this.viewPager = viewPager;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static TabsPagerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static TabsPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated detached; the parent supplies layout parameters, and the view is added to it
      // below only when attachToParent is true, which requires a non-null parent.
      View root = inflater.inflate(R.layout.forums_tabs, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static TabsPagerBinding bind(View rootView) {
      // Tracks the ID being resolved. Each success moves it to the next ID, so a failure leaves
      // the failing ID behind. For example, with the three layouts and the tabs found but
      // textForumsAllPlus missing, id is R.id.textForumsAllPlus.
      int id;
      id = R.id.layoutForumsHz;
      LinearLayout layoutForumsHz = (LinearLayout)ViewFinder.findChildView(rootView, R.id.layoutForumsHz);
      if (layoutForumsHz != null) {
         id = R.id.layoutForumsPe;
         LinearLayout layoutForumsPe = (LinearLayout)ViewFinder.findChildView(rootView, R.id.layoutForumsPe);
         if (layoutForumsPe != null) {
            id = R.id.layoutForumsQuestion;
            LinearLayout layoutForumsQuestion = (LinearLayout)ViewFinder.findChildView(rootView, R.id.layoutForumsQuestion);
            if (layoutForumsQuestion != null) {
               id = R.id.tabLayout;
               // A lookup result of the wrong widget type throws ClassCastException at the cast
               // instead of reaching the missing-view message.
               TabLayout tabLayout = (TabLayout)ViewFinder.findChildView(rootView, R.id.tabLayout);
               if (tabLayout != null) {
                  id = R.id.textForumsAllPlus;
                  TextView textForumsAllPlus = (TextView)ViewFinder.findChildView(rootView, R.id.textForumsAllPlus);
                  if (textForumsAllPlus != null) {
                     id = R.id.textForumsAllPlusUp;
                     TextView textForumsAllPlusUp = (TextView)ViewFinder.findChildView(rootView, R.id.textForumsAllPlusUp);
                     if (textForumsAllPlusUp != null) {
                        id = R.id.textForumsPlus;
                        TextView textForumsPlus = (TextView)ViewFinder.findChildView(rootView, R.id.textForumsPlus);
                        if (textForumsPlus != null) {
                           id = R.id.textForumsPlusUp;
                           TextView textForumsPlusUp = (TextView)ViewFinder.findChildView(rootView, R.id.textForumsPlusUp);
                           if (textForumsPlusUp != null) {
                              id = R.id.textForumsTime;
                              TextView textForumsTime = (TextView)ViewFinder.findChildView(rootView, R.id.textForumsTime);
                              if (textForumsTime != null) {
                                 id = R.id.textForumsTimeUp;
                                 TextView textForumsTimeUp = (TextView)ViewFinder.findChildView(rootView, R.id.textForumsTimeUp);
                                 if (textForumsTimeUp != null) {
                                    id = R.id.viewPager;
                                    ViewPager viewPager = (ViewPager)ViewFinder.findChildView(rootView, R.id.viewPager);
                                    if (viewPager != null) {
                                       // All eleven lookups succeeded; the root must itself be a
                                       // LinearLayout, separate from the three child layouts.
                                       return new TabsPagerBinding((LinearLayout)rootView, layoutForumsHz, layoutForumsPe, layoutForumsQuestion, tabLayout,
                                             textForumsAllPlus, textForumsAllPlusUp, textForumsPlus, textForumsPlusUp, textForumsTime, textForumsTimeUp,
                                             viewPager);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Resolves the recorded ID to its resource name so the message says which of the eleven
      // children was absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
