/*
 * Collects the nineteen child views of the scroll_detail layout, which has a ScrollView root, into
 * final fields. bind checks, in order, an ImageView, a LinearLayout, a RadiusLinearLayout and
 * sixteen TextViews. It throws a NullPointerException naming the first id it cannot find. inflate
 * inflates the layout and then calls bind. Labels 1 to 12 come from detail_label1 to
 * detail_label12, but labels 13 to 16 come from ids outside that sequence, so a field's number
 * does not show its id.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.view.clipview.RadiusLinearLayout;

import views.ViewFinder;

public final class ScrollDetailBinding {
   @NonNull
   public final ImageView cover;

   @NonNull
   public final LinearLayout container;

   /**
    * The root as given to bind, cast to ScrollView there; getRoot returns it.
    */
   @NonNull
   public final ScrollView rootScroll;

   /**
    * Typed as RadiusLinearLayout, so the view under llNetError must be that class or a subclass,
    * or bind's cast fails.
    */
   @NonNull
   public final RadiusLinearLayout radiusCard;

   @NonNull
   public final TextView detailLabel1;

   @NonNull
   public final TextView detailLabel10;

   @NonNull
   public final TextView detailLabel11;

   @NonNull
   public final TextView detailLabel12;

   @NonNull
   public final TextView detailLabel13;

   @NonNull
   public final TextView detailLabel14;

   @NonNull
   public final TextView detailLabel15;

   @NonNull
   public final TextView detailLabel16;

   @NonNull
   public final TextView detailLabel2;

   @NonNull
   public final TextView detailLabel3;

   @NonNull
   public final TextView detailLabel4;

   @NonNull
   public final TextView detailLabel5;

   @NonNull
   public final TextView detailLabel6;

   @NonNull
   public final TextView detailLabel7;

   @NonNull
   public final TextView detailLabel8;

   @NonNull
   public final TextView detailLabel9;

   public ScrollDetailBinding(@NonNull ScrollView rootView, @NonNull ImageView cover,
       @NonNull LinearLayout container, @NonNull RadiusLinearLayout radiusCard,
       @NonNull TextView detailLabel1, @NonNull TextView detailLabel2,
       @NonNull TextView detailLabel3, @NonNull TextView detailLabel4,
       @NonNull TextView detailLabel5, @NonNull TextView detailLabel6,
       @NonNull TextView detailLabel7, @NonNull TextView detailLabel8,
       @NonNull TextView detailLabel9, @NonNull TextView detailLabel10,
       @NonNull TextView detailLabel11, @NonNull TextView detailLabel12,
       @NonNull TextView detailLabel13, @NonNull TextView detailLabel14,
       @NonNull TextView detailLabel15, @NonNull TextView detailLabel16) {
      this.rootScroll = rootView;
      this.cover = cover;
      this.container = container;
      this.radiusCard = radiusCard;
      this.detailLabel1 = detailLabel1;
      this.detailLabel2 = detailLabel2;
      this.detailLabel3 = detailLabel3;
      this.detailLabel4 = detailLabel4;
      this.detailLabel5 = detailLabel5;
      this.detailLabel6 = detailLabel6;
      this.detailLabel7 = detailLabel7;
      this.detailLabel8 = detailLabel8;
      this.detailLabel9 = detailLabel9;
      this.detailLabel10 = detailLabel10;
      this.detailLabel11 = detailLabel11;
      this.detailLabel12 = detailLabel12;
      this.detailLabel13 = detailLabel13;
      this.detailLabel14 = detailLabel14;
      this.detailLabel15 = detailLabel15;
      this.detailLabel16 = detailLabel16;
   }

   @NonNull
   public static ScrollDetailBinding bind(@NonNull View rootView) {
      // id holds the id of the current lookup, so after a break it names the missing view in the
      // exception.
      int id;
      missingId: {
         // cover comes from ivCloseNetError, container from llMetalDetail and radiusCard from
         // llNetError.
         id = R.id.ivCloseNetError;
         ImageView cover = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (cover == null) {
            break missingId;
         }

         id = R.id.llMetalDetail;
         LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (container == null) {
            break missingId;
         }

         id = R.id.llNetError;
         RadiusLinearLayout radiusCard = (RadiusLinearLayout) ViewFinder.findChildViewById(rootView, id);
         if (radiusCard == null) {
            break missingId;
         }

         // The sixteen TextView lookups run after the three container views, so a missing
         // container is reported before any missing label.
         id = R.id.detail_label1;
         TextView detailLabel1 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel1 == null) {
            break missingId;
         }

         id = R.id.detail_label2;
         TextView detailLabel2 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel2 == null) {
            break missingId;
         }

         id = R.id.detail_label3;
         TextView detailLabel3 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel3 == null) {
            break missingId;
         }

         id = R.id.detail_label4;
         TextView detailLabel4 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel4 == null) {
            break missingId;
         }

         id = R.id.detail_label5;
         TextView detailLabel5 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel5 == null) {
            break missingId;
         }

         id = R.id.detail_label6;
         TextView detailLabel6 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel6 == null) {
            break missingId;
         }

         id = R.id.detail_label7;
         TextView detailLabel7 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel7 == null) {
            break missingId;
         }

         id = R.id.detail_label8;
         TextView detailLabel8 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel8 == null) {
            break missingId;
         }

         id = R.id.detail_label9;
         TextView detailLabel9 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel9 == null) {
            break missingId;
         }

         id = R.id.detail_label10;
         TextView detailLabel10 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel10 == null) {
            break missingId;
         }

         id = R.id.detail_label11;
         TextView detailLabel11 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel11 == null) {
            break missingId;
         }

         id = R.id.detail_label12;
         TextView detailLabel12 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel12 == null) {
            break missingId;
         }

         // From here the ids change: detailLabel13 to detailLabel16 are read from ip_asn, ksq,
         // ip_cn and ip_company.
         id = R.id.ip_asn;
         TextView detailLabel13 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel13 == null) {
            break missingId;
         }

         id = R.id.ksq;
         TextView detailLabel14 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel14 == null) {
            break missingId;
         }

         id = R.id.ip_cn;
         TextView detailLabel15 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel15 == null) {
            break missingId;
         }

         id = R.id.ip_company;
         TextView detailLabel16 = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (detailLabel16 == null) {
            break missingId;
         }

         // Reached only when all nineteen lookups succeeded; rootView must be a ScrollView, or
         // this cast throws ClassCastException.
         return new ScrollDetailBinding((ScrollView) rootView, cover, container, radiusCard,
             detailLabel1, detailLabel2, detailLabel3, detailLabel4, detailLabel5, detailLabel6,
             detailLabel7, detailLabel8, detailLabel9, detailLabel10, detailLabel11, detailLabel12,
             detailLabel13, detailLabel14, detailLabel15, detailLabel16);
      }
      // Gives the readable package:type/name form of the first missing id; the later lookups never
      // ran.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so the returned view is the ScrollView root that bind casts, not the
      // parent.
      View root = inflater.inflate(R.layout.scroll_detail, parent, false);
      if (attachToParent) {
         // Needs a non-null parent when attachToParent is true, or it throws NullPointerException;
         // a later bind failure leaves the root already attached.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public ScrollView getRoot() {
      // Returns the same ScrollView on every call, since the field is final.
      return rootScroll;
   }
}
