/*
 * Binds the textview layout, whose root is itself the single TextView, so no child lookup is
 * needed. rootView and textView refer to the same object.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TextViewBinding {
   public final TextView rootView;

   public final TextView textView;

   public TextViewBinding(TextView rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   public TextView getRoot() {
      return this.rootView;
   }

   public static TextViewBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static TextViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated detached; adding it to the parent requires attachToParent to be true and the
      // parent to be non-null.
      View root = inflater.inflate(R.layout.textview, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static TextViewBinding bind(View rootView) {
      // The only null check here is on the argument, because there is no child lookup that could
      // fail.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      }
      // The root is cast twice to TextView, once per field, so both fields hold the same view; a
      // root of any other type raises ClassCastException.
      TextView textView = (TextView)rootView;
      return new TextViewBinding((TextView)rootView, textView);
   }
}
