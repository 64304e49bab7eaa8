/*
 * Binds the nine child views of ui_recycler_list, two of them RecyclerViews, to final fields of
 * one object whose root is a LinearLayout. bind checks ids in the order written and stops with a
 * NullPointerException naming the first missing one. inflate inflates the layout, attaches it to a
 * parent if asked, and then delegates to bind.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class RecyclerListBinding {
   @NonNull
   public final ImageView actionIcon;

   @NonNull
   public final ImageView badge;

   /**
    * Also a RecyclerView, taken from list_view_0788, while listView comes from list_view_0752;
    * this class sets no layout manager or adapter on either one.
    */
   @NonNull
   public final RecyclerView gridView;

   @NonNull
   public final ImageView icon;

   @NonNull
   public final RecyclerView listView;

   /**
    * The inflated root as cast by bind; getRoot returns it.
    */
   @NonNull
   public final LinearLayout rootLayout;

   @NonNull
   public final TextView itemDate;

   @NonNull
   public final TextView itemPrice;

   @NonNull
   public final TextView itemSubtitle;

   @NonNull
   public final TextView itemTitle;

   public RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
       @NonNull ImageView badge, @NonNull ImageView actionIcon, @NonNull RecyclerView listView,
       @NonNull RecyclerView gridView, @NonNull TextView itemTitle,
       @NonNull TextView itemSubtitle, @NonNull TextView itemPrice,
       @NonNull TextView itemDate) {
      this.rootLayout = rootView;
      this.icon = icon;
      this.badge = badge;
      this.actionIcon = actionIcon;
      this.listView = listView;
      this.gridView = gridView;
      this.itemTitle = itemTitle;
      this.itemSubtitle = itemSubtitle;
      this.itemPrice = itemPrice;
      this.itemDate = itemDate;
   }

   @NonNull
   public static RecyclerListBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so on a break it holds the missing view's id for the
      // message below.
      int id;
      missingId: {
         // icon, badge and actionIcon come from ivBack, ivKf and iv_shuoming, in that order.
         id = R.id.ivBack;
         ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (icon == null) {
            break missingId;
         }

         id = R.id.ivKf;
         ImageView badge = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (badge == null) {
            break missingId;
         }

         id = R.id.iv_shuoming;
         ImageView actionIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (actionIcon == null) {
            break missingId;
         }

         id = R.id.list_view_0752;
         RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
         if (listView == null) {
            break missingId;
         }

         id = R.id.list_view_0788;
         RecyclerView gridView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
         if (gridView == null) {
            break missingId;
         }

         id = R.id.item_title_08ff;
         TextView itemTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (itemTitle == null) {
            break missingId;
         }

         // itemSubtitle is read from count_view, not from an id with subtitle in its name.
         id = R.id.count_view;
         TextView itemSubtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (itemSubtitle == null) {
            break missingId;
         }

         id = R.id.item_price;
         TextView itemPrice = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (itemPrice == null) {
            break missingId;
         }

         id = R.id.item_date;
         TextView itemDate = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (itemDate == null) {
            break missingId;
         }

         // Reached only if all nine lookups succeeded; a root that is not a LinearLayout throws
         // ClassCastException.
         return new RecyclerListBinding((LinearLayout) rootView, icon, badge, actionIcon,
             listView, gridView, itemTitle, itemSubtitle, itemPrice, itemDate);
      }
      // Reports only the first missing id, in package:type/name form.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so inflate returns the layout root for bind instead of the parent.
      View root = inflater.inflate(R.layout.ui_recycler_list, parent, false);
      if (attachToParent) {
         // attachToParent set to true with a null parent throws NullPointerException here, before
         // any binding happens.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }
}
