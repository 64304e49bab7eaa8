/*
 * Wraps the views of the layout_image_grid layout in one object with typed fields. inflate builds
 * the view tree from that layout and passes its root to bind. bind looks up each required child by
 * ID and throws if one is absent. Callers either inflate a fresh tree or bind one that already
 * exists, then reach the children through the final fields or getRoot.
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

public final class ImageRecyclerBinding {
   public final LinearLayout rootView;

   public final ImageView ivBottomSurface;

   public final RecyclerView partList;

   public final RelativeLayout partLayout;

   public final TextView tvSurfaceBottom;

   public final TextView tvSurfaceTop;

   public ImageRecyclerBinding(LinearLayout rootView, ImageView ivBottomSurface, RecyclerView partList,
         RelativeLayout partLayout, TextView tvSurfaceBottom, TextView tvSurfaceTop) {
      this.rootView = rootView;
      this.ivBottomSurface = ivBottomSurface;
      this.partList = partList;
      this.partLayout = partLayout;
      this.tvSurfaceBottom = tvSurfaceBottom;
      this.tvSurfaceTop = tvSurfaceTop;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static ImageRecyclerBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no layout parameters from a container and stays
      // detached.
      return inflate(inflater, null, false);
   }

   public static ImageRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The tree is never attached during inflation; when attachToParent is true it is added on
      // the next lines, so a true flag with a null parent fails at addView with a
      // NullPointerException.
      View root = inflater.inflate(R.layout.layout_image_grid, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ImageRecyclerBinding bind(View rootView) {
      // Records the ID being looked up, so the exception at the end names the first view that was
      // not found. For example, if iv_back is found but partList is not, control falls through
      // with id equal to R.id.partList.
      int id;
      id = R.id.iv_back;
      ImageView ivBottomSurface = (ImageView)ViewFinder.findChildView(rootView, R.id.iv_back);
      if (ivBottomSurface != null) {
         id = R.id.partList;
         RecyclerView partList = (RecyclerView)ViewFinder.findChildView(rootView, R.id.partList);
         if (partList != null) {
            id = com.beizi.ad.R.id.title;
            RelativeLayout partLayout = (RelativeLayout)ViewFinder.findChildView(rootView, com.beizi.ad.R.id.title);
            if (partLayout != null) {
               id = com.luck.picture.lib.R.id.tv;
               TextView tvSurfaceBottom = (TextView)ViewFinder.findChildView(rootView, com.luck.picture.lib.R.id.tv);
               if (tvSurfaceBottom != null) {
                  id = R.id.tv_surface_top;
                  TextView tvSurfaceTop = (TextView)ViewFinder.findChildView(rootView, R.id.tv_surface_top);
                  if (tvSurfaceTop != null) {
                     // All five lookups succeeded; the cast requires the root itself to be a
                     // LinearLayout and raises ClassCastException otherwise.
                     return new ImageRecyclerBinding((LinearLayout)rootView, ivBottomSurface, partList, partLayout, tvSurfaceBottom, tvSurfaceTop);
                  }
               }
            }
         }
      }

      // Resolves the numeric ID to its resource name so the error message is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
