/*
 * Binds the only_image_text layout to an object exposing its container, icon and two text views.
 * Unlike most bindings in this package there is no single-argument inflate, so callers always pass
 * a parent and an attach flag. bind checks four children in order and throws on the first one
 * missing.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ImageTextBinding {
   public final LinearLayout rootView;

   public final ConstraintLayout contentLayout;

   public final ImageView iconView;

   public final TextView textFirst;

   public final TextView textSecond;

   public ImageTextBinding(LinearLayout rootView, ConstraintLayout contentLayout, ImageView iconView, TextView textFirst,
         TextView textSecond) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.iconView = iconView;
      this.textFirst = textFirst;
      this.textSecond = textSecond;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated detached from the parent; the parent only shapes the layout parameters, and
      // attaching happens below when requested.
      View root = inflater.inflate(R.layout.only_image_text, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ImageTextBinding bind(View rootView) {
      // Tracks the ID under lookup. For example, if content_layout and iv are found but text_one
      // is missing, id is R.id.text_one when the exception is built.
      int id;
      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout)ViewFinder.findChildView(rootView, R.id.content_layout);
      if (contentLayout != null) {
         id = R.id.iv;
         ImageView iconView = (ImageView)ViewFinder.findChildView(rootView, R.id.iv);
         if (iconView != null) {
            id = R.id.text_one;
            TextView textFirst = (TextView)ViewFinder.findChildView(rootView, R.id.text_one);
            if (textFirst != null) {
               id = R.id.text_two;
               TextView textSecond = (TextView)ViewFinder.findChildView(rootView, R.id.text_two);
               if (textSecond != null) {
                  // The content layout is looked up as a child, yet the root is cast to
                  // LinearLayout, so the inflated root and that container must be separate views
                  // of those two types.
                  return new ImageTextBinding((LinearLayout)rootView, contentLayout, iconView, textFirst, textSecond);
               }
            }
         }
      }

      // Converts the recorded ID to its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
