/*
 * Gives typed access to the child views of the layout_image_row layout. inflate creates the tree
 * and delegates to bind. bind checks five children in a fixed order and builds the binding only
 * when all are present. The lookup IDs are the same ones used by the image grid binding, but here
 * they are stored under row-oriented field names.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class ImageRecyclerRowBinding {
   public final LinearLayout rootView;

   public final ImageView ivIcon;

   public final RecyclerView partList;

   public final RelativeLayout partLayout;

   public final TextView tvFirstRow;

   public final TextView tvSecondRow;

   public ImageRecyclerRowBinding(LinearLayout rootView, ImageView ivIcon, RecyclerView partList,
         RelativeLayout partLayout, TextView tvFirstRow, TextView tvSecondRow) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.partList = partList;
      this.partLayout = partLayout;
      this.tvFirstRow = tvFirstRow;
      this.tvSecondRow = tvSecondRow;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static ImageRecyclerRowBinding inflate(LayoutInflater inflater) {
      // Delegates with a null parent and no attachment, leaving the caller to place the returned
      // root.
      return inflate(inflater, null, false);
   }

   public static ImageRecyclerRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent is used only to supply layout parameters; adding the root to it is a separate
      // step, taken only when attachToParent is true, and it needs a non-null parent.
      View root = inflater.inflate(R.layout.layout_image_row, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ImageRecyclerRowBinding bind(View rootView) {
      // Always holds the ID of the lookup in progress. Whichever check first yields null leaves
      // its ID here for the error message.
      int id;
      id = R.id.iv_back;
      ImageView ivIcon = (ImageView)ViewFinder.findChildView(rootView, R.id.iv_back);
      if (ivIcon != null) {
         id = R.id.partList;
         RecyclerView partList = (RecyclerView)ViewFinder.findChildView(rootView, R.id.partList);
         if (partList != null) {
            id = com.beizi.ad.R.id.title;
            RelativeLayout partLayout = (RelativeLayout)ViewFinder.findChildView(rootView, com.beizi.ad.R.id.title);
            if (partLayout != null) {
               id = com.luck.picture.lib.R.id.tv;
               TextView tvFirstRow = (TextView)ViewFinder.findChildView(rootView, com.luck.picture.lib.R.id.tv);
               if (tvFirstRow != null) {
                  id = R.id.tv_surface_top;
                  TextView tvSecondRow = (TextView)ViewFinder.findChildView(rootView, R.id.tv_surface_top);
                  if (tvSecondRow != null) {
                     // Reached only when every child is non-null; the root must be a LinearLayout
                     // for this cast to succeed.
                     return new ImageRecyclerRowBinding((LinearLayout)rootView, ivIcon, partList, partLayout, tvFirstRow, tvSecondRow);
                  }
               }
            }
         }
      }

      // A failed lookup ends in a NullPointerException that carries the resource name of the
      // missing view instead of a raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
