/*
 * Binds the main_pager layout: it inflates the layout and keeps twenty-five required children as
 * final fields next to the LinearLayout root. These are two images, four LinearLayouts, a
 * RelativeLayout, a ConstraintLayout, sixteen text views and a ViewPager2. inflate produces the
 * tree and passes its root to bind, which walks the ids in a fixed order. bind either builds the
 * binding through the constructor or stops at the first absent id and throws. Fields, constructor
 * parameters and lookups follow the same order, so adding a view means editing all three in
 * matching positions.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class MainPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * imageOne and imageTwo are filled from the ids ivOlderPay and ivOnly, in that order.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  /**
   * The four LinearLayout fields come from rlFutureLive, layout_two, layout_three and layout_four,
   * in that order.
   */
  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutFour;

  /**
   * Filled from text_view_e, and bind requires that view to be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * textOne through textSixteen are filled from sixteen ids in the order of their field names,
   * from text_one_0c3a through tv_time_line_gc2Bottom4.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final TextView textTwelve;

  @NonNull
  public final TextView textThirteen;

  @NonNull
  public final TextView textFourteen;

  @NonNull
  public final TextView textFifteen;

  @NonNull
  public final TextView textSixteen;

  /**
   * The ViewPager2 found under pager_138c. bind stores it but does not set an adapter on it.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * Parameter order must match the call at the end of bind. Many parameters share a type, so a
   * swap would still compile but would put views in the wrong fields.
   */
  public MainPagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo,
      @NonNull LinearLayout layoutThree, @NonNull LinearLayout layoutFour,
      @NonNull RelativeLayout relativeLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull TextView textFour, @NonNull TextView textFive, @NonNull TextView textSix,
      @NonNull TextView textSeven, @NonNull TextView textEight, @NonNull TextView textNine,
      @NonNull TextView textTen, @NonNull TextView textEleven, @NonNull TextView textTwelve,
      @NonNull TextView textThirteen, @NonNull TextView textFourteen, @NonNull TextView textFifteen,
      @NonNull TextView textSixteen, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.relativeLayout = relativeLayout;
    this.constraintLayout = constraintLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.textSixteen = textSixteen;
    this.pager = pager;
  }

  /**
   * Returns the same LinearLayout that bind was given, so callers can set it as content or add it
   * to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. The root's layout_*
   * attributes therefore get no LayoutParams from a parent.
   */
  @NonNull
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout parameters without
    // adding the view. The addView call below is the only place the root is attached.
    View root = inflater.inflate(R.layout.main_pager, parent, false);
    // A true flag with a null parent throws in parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call repeats all twenty-five searches over the tree, so keeping the returned binding
   * avoids repeating them.
   */
  @NonNull
  public static MainPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Leaving the labelled block early skips the return, so control reaches the throw with id set
    // to the failing lookup. For example, if layout_three is absent, the views for imageOne,
    // imageTwo, layoutOne and layoutTwo were already found, and the message names layout_three.
    missingId: {
      id = R.id.ivOlderPay;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.ivOnly;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.rlFutureLive;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layout_two;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.layout_three;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.layout_four;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      // A view with this id that is not a RelativeLayout causes ClassCastException on assignment,
      // not a break.
      id = R.id.text_view_e;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This is the androidx ConstraintLayout, so the layout must use that class or a subclass for
      // the assignment to succeed.
      id = R.id.constraint_layout_0a0d;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.text_one_0c3a;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two_0c3c;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.tv_patent;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.tv_phoneLabel;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.tv_photo4;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.tv_photograph;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.tv_qd_kline_gc2Bottom5;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.text_nine_10b4;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.text_ten_10b5;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.text_eleven_10b6;
      TextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.text_twelve;
      TextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = R.id.text_thirteen;
      TextView textThirteen = ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      id = R.id.tv_sao;
      TextView textFourteen = ViewBindings.findChildViewById(rootView, id);
      if (textFourteen == null) {
        break missingId;
      }

      id = R.id.tv_see;
      TextView textFifteen = ViewBindings.findChildViewById(rootView, id);
      if (textFifteen == null) {
        break missingId;
      }

      id = R.id.tv_time_line_gc2Bottom4;
      TextView textSixteen = ViewBindings.findChildViewById(rootView, id);
      if (textSixteen == null) {
        break missingId;
      }

      // Checked last, so a missing pager is reported only after all twenty-four earlier views were
      // found.
      id = R.id.pager_138c;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null. The cast to LinearLayout
      // throws ClassCastException for any other root.
      return new MainPagerBinding((LinearLayout) rootView, imageOne, imageTwo, layoutOne, layoutTwo,
          layoutThree, layoutFour, relativeLayout, constraintLayout, textOne, textTwo, textThree,
          textFour, textFive, textSix, textSeven, textEight, textNine, textTen, textEleven,
          textTwelve, textThirteen, textFourteen, textFifteen, textSixteen, pager);
    }
    // id still holds the value set by the failing step, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the full resource name, so a missing pager gives a message ending in
    // id/pager_138c.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
