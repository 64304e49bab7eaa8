/*
 * Gathers nine required child views of an inflated layout into one object with typed final fields,
 * plus the LinearLayout root. Its only factory is bind, so callers build the view tree themselves
 * and pass its root in. bind checks ids from com.lanlenix.R one after another. It either returns
 * the filled binding or throws a NullPointerException naming the first absent id. The constructor
 * parameters follow the same order as the lookups.
 */
package app.binding;

import com.lanlenix.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final RelativeLayout relativeOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final RelativeLayout relativeTwo;

  @NonNull
  public final RelativeLayout relativeThree;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  public DetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOne,
      @NonNull RelativeLayout relativeOne, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull ImageView imageTwo, @NonNull RelativeLayout relativeTwo,
      @NonNull RelativeLayout relativeThree, @NonNull TextView textThree,
      @NonNull TextView textFour) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.relativeOne = relativeOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.imageTwo = imageTwo;
    this.relativeTwo = relativeTwo;
    this.relativeThree = relativeThree;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches the root's descendants, so a match on the root's own id is not
   * found. A root that is not a ViewGroup makes every lookup return null, and bind fails on the
   * first id.
   */
  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // When several views are missing, only the first in this order is reported. For example, if
    // ivDel and tv_showhot are both absent, the message names ivDel.
    missingId: {
      id = R.id.ivCloseTips;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.ivCodeExternal;
      RelativeLayout relativeOne = ViewBindings.findChildViewById(rootView, id);
      if (relativeOne == null) {
        break missingId;
      }

      // Each found view is assigned to a typed local, so a view of another class under this id
      // fails with ClassCastException instead of causing a break.
      id = R.id.ivCurrentPlay;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.ivDel;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.rb_vipservice_adapter;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.relative_two;
      RelativeLayout relativeTwo = ViewBindings.findChildViewById(rootView, id);
      if (relativeTwo == null) {
        break missingId;
      }

      id = R.id.relative_three;
      RelativeLayout relativeThree = ViewBindings.findChildViewById(rootView, id);
      if (relativeThree == null) {
        break missingId;
      }

      id = R.id.text_three_0f62;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.tv_showhot;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups succeed, so a wrong root type
      // surfaces here as ClassCastException.
      return new DetailBinding((LinearLayout) rootView, imageOne, relativeOne, textOne, textTwo,
          imageTwo, relativeTwo, relativeThree, textThree, textFour);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
