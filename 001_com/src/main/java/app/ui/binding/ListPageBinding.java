/*
 * Gives typed access to the views of the list_page layout, whose root must be a LinearLayout. bind
 * looks up eight child views by id and wraps the one under R.id.title in a ContentPanelBinding. It
 * throws a NullPointerException naming the first id that is not found. inflate builds the layout,
 * optionally attaches it to a parent, and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.ad.R;

import views.ViewFinder;

public final class ListPageBinding {
   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final LinearLayout rootLayout;

   @NonNull
   public final LinearLayout bodyRow;

   @NonNull
   public final TextView countText;

   @NonNull
   public final TextView emptyText;

   @NonNull
   public final TextView footerText;

   @NonNull
   public final TextView headerText;

   /**
    * Holds the nested binding made from the view with id title, not that view itself.
    */
   @NonNull
   public final ContentPanelBinding titleBar;

   @NonNull
   public final ConstraintLayout toolbar;

   public ListPageBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout toolbar,
       @NonNull LinearLayout bodyRow, @NonNull RecyclerView recyclerView,
       @NonNull ContentPanelBinding titleBar, @NonNull TextView headerText,
       @NonNull TextView countText, @NonNull TextView emptyText, @NonNull TextView footerText) {
      this.rootLayout = rootView;
      this.toolbar = toolbar;
      this.bodyRow = bodyRow;
      this.recyclerView = recyclerView;
      this.titleBar = titleBar;
      this.headerText = headerText;
      this.countText = countText;
      this.emptyText = emptyText;
      this.footerText = footerText;
   }

   @NonNull
   public static ListPageBinding bind(@NonNull View rootView) {
      // id tracks the lookup in progress, so the break leaves it holding the missing view's id for
      // the error message.
      int id;
      missingId: {
         id = R.id.header_layout_0106;
         ConstraintLayout toolbar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
         if (toolbar == null) {
            break missingId;
         }

         id = R.id.llContact;
         LinearLayout bodyRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (bodyRow == null) {
            break missingId;
         }

         id = R.id.recycler_view_0773;
         RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.title;
         View titleBar = ViewFinder.findChildViewById(rootView, id);
         if (titleBar == null) {
            break missingId;
         }
         // Runs before the four text lookups below, so anything it throws comes before their
         // checks.
         ContentPanelBinding binding_titleBar = ContentPanelBinding.bind(titleBar);

         // headerText, countText, emptyText and footerText come from text_desc, text_count,
         // text_price_0902 and text_time; HomeBinding reads these same ids into textDesc,
         // textCount, textPrice and textTime.
         id = R.id.text_desc;
         TextView headerText = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (headerText == null) {
            break missingId;
         }

         id = R.id.text_count;
         TextView countText = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (countText == null) {
            break missingId;
         }

         id = R.id.text_price_0902;
         TextView emptyText = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (emptyText == null) {
            break missingId;
         }

         id = R.id.text_time;
         TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (footerText == null) {
            break missingId;
         }

         // Reached only when all eight views exist; a root that is not a LinearLayout throws
         // ClassCastException here.
         return new ListPageBinding((LinearLayout) rootView, toolbar, bodyRow, recyclerView,
             binding_titleBar, headerText, countText, emptyText, footerText);
      }
      // Names only the first missing id in lookup order, in package:type/name form.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so the returned view is the layout root that bind needs; parent, if
      // given, still supplies layout params.
      View root = inflater.inflate(R.layout.list_page, parent, false);
      if (attachToParent) {
         // A null parent with attachToParent set to true throws NullPointerException here.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }
}
