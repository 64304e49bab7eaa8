/*
 * Gives typed access to the views of the banner layout, so callers use final fields instead of
 * repeated lookups. A binding is made by inflate, which inflates R.layout.banner and passes the
 * new root to bind, or by calling bind on a view that is already inflated. bind looks up seventeen
 * child views by id in a fixed order and casts each one to its field type. It stops at the first
 * id that yields null and reports that id in a NullPointerException. Every field is final, so a
 * binding keeps the same view objects for its whole life.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.other.SmmLunbo;

import views.ViewFinder;

public final class BannerBinding {
   @NonNull
   public final FrameLayout frame;

   @NonNull
   public final ImageView iconA;

   @NonNull
   public final ImageView iconB;

   @NonNull
   public final ImageView iconC;

   @NonNull
   public final LinearLayout indicatorRow;

   @NonNull
   public final SmmLunbo carousel;

   @NonNull
   public final LinearLayout listRow;

   @NonNull
   public final RelativeLayout headerRow;

   @NonNull
   public final ConstraintLayout infoLayout;

   @NonNull
   public final TabLayout tabLayout;

   @NonNull
   public final TitleChangeView titleView;

   @NonNull
   public final TextView textFive;

   @NonNull
   public final TextView textFour;

   @NonNull
   public final TextView textOne;

   @NonNull
   public final TextView textThree;

   @NonNull
   public final TextView textTwo;

   /**
    * This is the root view given to bind, after bind casts it to RelativeLayout; getRoot returns
    * it, and it is the view to place in a window or parent.
    */
   @NonNull
   public final RelativeLayout rootLayout;

   @NonNull
   public final RelativeLayout footerRow;

   public BannerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frame,
       @NonNull ImageView iconA, @NonNull ImageView iconB, @NonNull ImageView iconC,
       @NonNull LinearLayout indicatorRow, @NonNull SmmLunbo carousel,
       @NonNull LinearLayout listRow, @NonNull RelativeLayout headerRow,
       @NonNull ConstraintLayout infoLayout, @NonNull TabLayout tabLayout,
       @NonNull TitleChangeView titleView, @NonNull TextView textOne, @NonNull TextView textTwo,
       @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive,
       @NonNull RelativeLayout footerRow) {
      this.rootLayout = rootView;
      this.frame = frame;
      this.iconA = iconA;
      this.iconB = iconB;
      this.iconC = iconC;
      this.indicatorRow = indicatorRow;
      this.carousel = carousel;
      this.listRow = listRow;
      this.headerRow = headerRow;
      this.infoLayout = infoLayout;
      this.tabLayout = tabLayout;
      this.titleView = titleView;
      this.textOne = textOne;
      this.textTwo = textTwo;
      this.textThree = textThree;
      this.textFour = textFour;
      this.textFive = textFive;
      this.footerRow = footerRow;
   }

   @NonNull
   public static BannerBinding bind(@NonNull View rootView) {
      // id is set just before each lookup, so when a lookup returns null and control breaks out of
      // the labeled block, id still holds the id that failed.
      int id;
      missingId: {
         id = R.id.futureLayout;
         // Each cast throws ClassCastException if the view found under the id has a type other
         // than the one this field expects.
         FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
         if (frame == null) {
            break missingId;
         }

         id = R.id.ivChange;
         ImageView iconA = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (iconA == null) {
            break missingId;
         }

         // Worked case: if futureLayout and ivChange are found but ivChange3 is not, id equals
         // R.id.ivChange3 at the break, and the exception names that resource; the lookups after
         // it never run.
         id = R.id.ivChange3;
         ImageView iconB = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (iconB == null) {
            break missingId;
         }

         id = R.id.iv_close;
         ImageView iconC = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (iconC == null) {
            break missingId;
         }

         id = R.id.llBottom;
         LinearLayout indicatorRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (indicatorRow == null) {
            break missingId;
         }

         id = R.id.lunbo;
         SmmLunbo carousel = (SmmLunbo) ViewFinder.findChildViewById(rootView, id);
         if (carousel == null) {
            break missingId;
         }

         id = R.id.quotaiton_ll;
         LinearLayout listRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (listRow == null) {
            break missingId;
         }

         id = R.id.rlMain;
         RelativeLayout headerRow = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
         if (headerRow == null) {
            break missingId;
         }

         id = R.id.rl_quotation_title_3;
         ConstraintLayout infoLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
         if (infoLayout == null) {
            break missingId;
         }

         id = R.id.tab_layout_08ac;
         TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(rootView, id);
         if (tabLayout == null) {
            break missingId;
         }

         id = R.id.title_view_08ad;
         TitleChangeView titleView = (TitleChangeView) ViewFinder.findChildViewById(rootView, id);
         if (titleView == null) {
            break missingId;
         }

         id = R.id.tv_quotation_title_1;
         TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textOne == null) {
            break missingId;
         }

         id = R.id.tv_quotation_title_2;
         TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textTwo == null) {
            break missingId;
         }

         id = R.id.tv_quotation_title_3;
         TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textThree == null) {
            break missingId;
         }

         id = R.id.tv_quotation_title_zhangdie;
         TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textFour == null) {
            break missingId;
         }

         id = R.id.tv_quotation_title_zhangdie2;
         TextView textFive = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textFive == null) {
            break missingId;
         }

         id = R.id.footer_row;
         RelativeLayout footerRow = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
         if (footerRow == null) {
            break missingId;
         }

         // Reached only when all seventeen lookups returned non-null; rootView itself must be a
         // RelativeLayout, or this cast throws ClassCastException.
         return new BannerBinding((RelativeLayout) rootView, frame, iconA, iconB, iconC,
             indicatorRow, carousel, listRow, headerRow, infoLayout, tabLayout, titleView, textOne,
             textTwo, textThree, textFour, textFive, footerRow);
      }
      // getResourceName turns the numeric id into its package:type/name form for the message. Only
      // one missing view is ever reported, the first one in lookup order.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so nothing is attached and the root gets no layout params from a
      // parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BannerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false because LayoutInflater.inflate returns the parent, not the
      // inflated layout, when it attaches, and bind would then search the wrong view; a given
      // parent still supplies the root's layout params.
      View root = inflater.inflate(R.layout.banner, parent, false);
      if (attachToParent) {
         // parent must be non-null whenever attachToParent is true, or this call throws
         // NullPointerException.
         parent.addView(root);
      }
      // bind runs after attaching, so a missing view throws while the root is already inside
      // parent.
      return bind(root);
   }

   @NonNull
   public RelativeLayout getRoot() {
      return rootLayout;
   }
}
