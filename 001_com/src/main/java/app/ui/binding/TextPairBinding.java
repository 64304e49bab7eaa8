/*
 * Binds the text_pair layout, a ConstraintLayout holding a label text view and a content text
 * view. inflate creates the tree and bind checks both children in order. A missing child throws an
 * exception naming that child.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class TextPairBinding {
   public final ConstraintLayout rootView;

   public final TextView labelText;

   public final TextView contentText;

   public TextPairBinding(ConstraintLayout rootView, TextView labelText, TextView contentText) {
      this.rootView = rootView;
      this.labelText = labelText;
      this.contentText = contentText;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static TextPairBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static TextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent is used for layout parameters only; attachment happens afterwards if requested.
      View root = inflater.inflate(R.layout.text_pair, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static TextPairBinding bind(View rootView) {
      // Holds the ID under lookup, so when labelText is present but contentText is not, the
      // message names R.id.contentText.
      int id;
      id = R.id.labelText;
      TextView labelText = (TextView)ViewFinder.findChildView(rootView, R.id.labelText);
      if (labelText != null) {
         id = R.id.contentText;
         TextView contentText = (TextView)ViewFinder.findChildView(rootView, R.id.contentText);
         if (contentText != null) {
            // The root must be a ConstraintLayout for this cast to succeed.
            return new TextPairBinding((ConstraintLayout)rootView, labelText, contentText);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
