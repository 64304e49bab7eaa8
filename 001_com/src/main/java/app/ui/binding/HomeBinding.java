/*
 * Gives typed access to the views of the home layout, built by bind from an inflated root or by
 * inflate from R.layout.home. bind fetches twenty-one child views by id in a fixed order. It
 * throws a NullPointerException that names the first id to come back null. The view under
 * R.id.title is not stored as it is; ContentPanelBinding.bind wraps it, so titleBar is a nested
 * binding. The ids header_layout_0106, title, text_desc, text_count, text_price_0902 and text_time
 * are also read by ListPageBinding from its own layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.beizi.ad.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lanlenix.view.other.SmmTabLayout;

import views.ViewFinder;

public final class HomeBinding {
   @NonNull
   public final AppBarLayout appBar;

   @NonNull
   public final ImageView avatar;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final ConstraintLayout headerLayout;

   /**
    * The root passed to bind, cast to LinearLayout there, and returned by getRoot.
    */
   @NonNull
   public final LinearLayout rootLayout;

   @NonNull
   public final LinearLayout actionRow;

   @NonNull
   public final LinearLayout tabRow;

   @NonNull
   public final SmmTabLayout tabs;

   /**
    * A nested binding built from the view with id title, not the View itself.
    */
   @NonNull
   public final ContentPanelBinding titleBar;

   @NonNull
   public final TextView textAction;

   @NonNull
   public final TextView textCount;

   @NonNull
   public final TextView textDesc;

   @NonNull
   public final TextView textExtra;

   @NonNull
   public final TextView textHint;

   @NonNull
   public final TextView textLabel;

   @NonNull
   public final TextView textName;

   @NonNull
   public final TextView textNote;

   @NonNull
   public final TextView textPrice;

   @NonNull
   public final TextView textStatus;

   @NonNull
   public final TextView textTag;

   @NonNull
   public final TextView textTime;

   @NonNull
   public final ViewPager viewPager;

   public HomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
       @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout contentLayout,
       @NonNull ImageView avatar, @NonNull LinearLayout actionRow,
       @NonNull LinearLayout tabRow, @NonNull SmmTabLayout tabs,
       @NonNull ContentPanelBinding titleBar, @NonNull TextView textName,
       @NonNull TextView textDesc, @NonNull TextView textCount, @NonNull TextView textPrice,
       @NonNull TextView textTime, @NonNull TextView textStatus, @NonNull TextView textTag,
       @NonNull TextView textLabel, @NonNull TextView textHint, @NonNull TextView textNote,
       @NonNull TextView textExtra, @NonNull TextView textAction, @NonNull ViewPager viewPager) {
      this.rootLayout = rootView;
      this.appBar = appBar;
      this.headerLayout = headerLayout;
      this.contentLayout = contentLayout;
      this.avatar = avatar;
      this.actionRow = actionRow;
      this.tabRow = tabRow;
      this.tabs = tabs;
      this.titleBar = titleBar;
      this.textName = textName;
      this.textDesc = textDesc;
      this.textCount = textCount;
      this.textPrice = textPrice;
      this.textTime = textTime;
      this.textStatus = textStatus;
      this.textTag = textTag;
      this.textLabel = textLabel;
      this.textHint = textHint;
      this.textNote = textNote;
      this.textExtra = textExtra;
      this.textAction = textAction;
      this.viewPager = viewPager;
   }

   @NonNull
   public static HomeBinding bind(@NonNull View rootView) {
      // id always holds the id of the current lookup, so after a break it names the view that was
      // missing when the exception is built.
      int id;
      missingId: {
         // The order of these blocks decides which id is reported when several views are missing;
         // only the first one is named.
         id = R.id.app_bar_006b;
         AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
         if (appBar == null) {
            break missingId;
         }

         id = R.id.header_layout_0106;
         ConstraintLayout headerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
         if (headerLayout == null) {
            break missingId;
         }

         id = R.id.content_layout_0112;
         ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
         if (contentLayout == null) {
            break missingId;
         }

         // Field names do not follow the ids: avatar comes from ivCover, actionRow from llPrice,
         // tabRow from llTextDetails, and textName from subtitle_text.
         id = R.id.ivCover;
         ImageView avatar = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (avatar == null) {
            break missingId;
         }

         id = R.id.llPrice;
         LinearLayout actionRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (actionRow == null) {
            break missingId;
         }

         id = R.id.llTextDetails;
         LinearLayout tabRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (tabRow == null) {
            break missingId;
         }

         id = R.id.tabs_0872;
         SmmTabLayout tabs = (SmmTabLayout) ViewFinder.findChildViewById(rootView, id);
         if (tabs == null) {
            break missingId;
         }

         id = R.id.title;
         // Fetched as a plain View with no cast, because only ContentPanelBinding.bind uses it.
         View titleBar = ViewFinder.findChildViewById(rootView, id);
         if (titleBar == null) {
            break missingId;
         }
         // Runs before the remaining thirteen lookups, so anything this call throws surfaces
         // before any of the text views or the pager is checked.
         ContentPanelBinding binding_titleBar = ContentPanelBinding.bind(titleBar);

         id = R.id.subtitle_text;
         TextView textName = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textName == null) {
            break missingId;
         }

         id = R.id.text_desc;
         TextView textDesc = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textDesc == null) {
            break missingId;
         }

         id = R.id.text_count;
         TextView textCount = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textCount == null) {
            break missingId;
         }

         // The id text_price_0902 fills textPrice here, while ListPageBinding stores the same id
         // as emptyText.
         id = R.id.text_price_0902;
         TextView textPrice = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textPrice == null) {
            break missingId;
         }

         id = R.id.text_time;
         TextView textTime = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textTime == null) {
            break missingId;
         }

         id = R.id.text_status;
         TextView textStatus = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textStatus == null) {
            break missingId;
         }

         id = R.id.text_tag;
         TextView textTag = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textTag == null) {
            break missingId;
         }

         id = R.id.text_label;
         TextView textLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textLabel == null) {
            break missingId;
         }

         id = R.id.text_hint;
         TextView textHint = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textHint == null) {
            break missingId;
         }

         id = R.id.text_note;
         TextView textNote = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textNote == null) {
            break missingId;
         }

         id = R.id.text_extra;
         TextView textExtra = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textExtra == null) {
            break missingId;
         }

         id = R.id.text_action;
         TextView textAction = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (textAction == null) {
            break missingId;
         }

         id = R.id.view_pager_0f56;
         ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(rootView, id);
         if (viewPager == null) {
            break missingId;
         }

         // Reached only when every lookup succeeded; rootView must be a LinearLayout, or this cast
         // throws ClassCastException.
         return new HomeBinding((LinearLayout) rootView, appBar, headerLayout, contentLayout,
             avatar, actionRow, tabRow, tabs, binding_titleBar, textName, textDesc, textCount,
             textPrice, textTime, textStatus, textTag, textLabel, textHint, textNote, textExtra,
             textAction, viewPager);
      }
      // getResourceName gives the readable package:type/name form of the failing id for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // attachToRoot is false so that inflate returns the layout's own root, which bind expects,
      // rather than the parent.
      View root = inflater.inflate(R.layout.home, parent, false);
      if (attachToParent) {
         // Requires a non-null parent when attachToParent is true; otherwise this throws
         // NullPointerException before bind runs.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }
}
