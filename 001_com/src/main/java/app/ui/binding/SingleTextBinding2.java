/*
 * Wraps a view that is itself a TextView, exposing it as both rootView and text. bind rejects null
 * and fails with ClassCastException for any other view type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

public final class SingleTextBinding2 {
  public final TextView rootView;

  public final TextView text;

  public SingleTextBinding2(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public static SingleTextBinding2 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new SingleTextBinding2((TextView) rootView, text);
  }
}
