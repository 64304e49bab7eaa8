/*
 * Builds placeholder views for empty and error states. Each method inflates its layout with no
 * parent, writes the message into the text view and the image resource into the image view, and
 * returns the view unattached for the caller to place.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.R;

public class EmptyViewFactory {

  public static View createEmptyView(Context context, int resId, String msg) {
    // With a null parent the root's layout attributes are not applied until the caller adds the
    // view to a container.
    View view = LayoutInflater.from(context).inflate(R.layout.loadlayout_empty_item, null);
    ((TextView) view.findViewById(R.id.tv_empty)).setText(msg);
    ((ImageView) view.findViewById(R.id.iv_empty_image)).setImageResource(resId);
    return view;
  }

  public static View create(Context context, int resId, String msg) {
    return createEmptyView(context, resId, msg);
  }

  public static View createErrorView(Context context, int resId, String msg) {
    // The error layout must also define tv_empty and iv_empty_image, or the lookup returns null
    // and the setter call throws.
    View view = LayoutInflater.from(context).inflate(R.layout.loadlayout_error_item, null);
    ((TextView) view.findViewById(R.id.tv_empty)).setText(msg);
    ((ImageView) view.findViewById(R.id.iv_empty_image)).setImageResource(resId);
    return view;
  }
}
