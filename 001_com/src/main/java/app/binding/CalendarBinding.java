/*
 * Wraps the calendar layout, taken from com.beizi.ad.R, in one object with a typed, final field
 * for each required child. inflate builds the view tree and passes its root to bind. bind looks up
 * each child by id in a fixed order, then either builds the binding or throws, naming the first id
 * it could not find. Callers then use the fields and getRoot, and the root must be a LinearLayout
 * because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;
import com.squareup.timessquare.CalendarPickerView;

public final class CalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CalendarPickerView calendarView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final RelativeLayout relativeOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  public CalendarBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarPickerView calendarView, @NonNull ImageView imageOne,
      @NonNull LinearLayout layoutOne, @NonNull RelativeLayout relativeOne,
      @NonNull TextView textOne, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.imageOne = imageOne;
    this.layoutOne = layoutOne;
    this.relativeOne = relativeOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so parent only supplies layout parameters,
   * and the root is added by hand when asked. Passing attachToParent true with a null parent fails
   * in parent.addView.
   */
  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before searching, so after a break id still holds the lookup that failed.
    // For example, if calendar_view and tv are both absent, the message names calendar_view
    // because it is checked first.
    missingId: {
      id = R.id.calendar_view;
      CalendarPickerView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.iv_clearSearch;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.rl_enterSpecial;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout relativeOne = ViewBindings.findChildViewById(rootView, id);
      if (relativeOne == null) {
        break missingId;
      }

      // This id comes from com.luck.picture.lib.R, not from the R used by the other lookups.
      id = com.luck.picture.lib.R.id.tv;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.tv_qd_foot_openservice;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new CalendarBinding((LinearLayout) rootView, calendarView, imageOne, layoutOne,
          relativeOne, textOne, textTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
