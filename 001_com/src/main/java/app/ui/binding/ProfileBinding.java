/*
 * Binds the profile layout's views into final fields so code can set texts, images and click
 * targets without lookups. inflate creates the layout and passes its root to bind, which looks up
 * twenty-eight required views in a fixed order. Only after all of them are found does it build the
 * binding. A missing view ends the search and throws with that view's resource name. The root
 * itself is not looked up; it is cast to LinearLayout and stored as rootView.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beizi.fusion.R;
import com.lanlenix.view.other.RoundImageView;

public final class ProfileBinding {
  public final LinearLayout rootView;

  /**
   * headerLayout is the view with id content_layout_0112. RefreshListBinding3 also binds an id of
   * that name, but each bind searches only under its own root.
   */
  public final ConstraintLayout headerLayout;

  /**
   * avatarImage is declared with the RoundImageView type, so the view found under ivCover must be
   * of that class or the cast in bind throws.
   */
  public final RoundImageView avatarImage;

  public final ImageView logoImage;

  public final LinearLayout sectionOne;

  public final LinearLayout sectionTwo;

  public final LinearLayout sectionThree;

  public final LinearLayout sectionFour;

  public final LinearLayout sectionFive;

  public final LinearLayout sectionSix;

  public final LinearLayout sectionSeven;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView nameText;

  public final TextView valueOne;

  public final TextView valueTwo;

  public final TextView valueThree;

  public final TextView valueFour;

  public final TextView valueFive;

  public final TextView valueSix;

  public final TextView valueSeven;

  public final TextView valueEight;

  public final TextView valueNine;

  public final TextView valueTen;

  public final TextView valueEleven;

  public final TextView valueTwelve;

  public final TextView noticeText;

  public final TextView hintText;

  public final TextView statusText;

  /**
   * Takes the root plus twenty-eight views in the exact order bind passes them. Many parameters
   * share the TextView type, so swapping two arguments compiles but binds the wrong view to a
   * field.
   */
  public ProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull RoundImageView avatarImage,
      @NonNull ImageView logoImage, @NonNull LinearLayout sectionOne,
      @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree,
      @NonNull LinearLayout sectionFour, @NonNull LinearLayout sectionFive,
      @NonNull LinearLayout sectionSix, @NonNull LinearLayout sectionSeven,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView nameText,
      @NonNull TextView valueOne, @NonNull TextView valueTwo, @NonNull TextView valueThree,
      @NonNull TextView valueFour, @NonNull TextView valueFive, @NonNull TextView valueSix,
      @NonNull TextView valueSeven, @NonNull TextView valueEight, @NonNull TextView valueNine,
      @NonNull TextView valueTen, @NonNull TextView valueEleven, @NonNull TextView valueTwelve,
      @NonNull TextView noticeText, @NonNull TextView hintText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.avatarImage = avatarImage;
    this.logoImage = logoImage;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionFour = sectionFour;
    this.sectionFive = sectionFive;
    this.sectionSix = sectionSix;
    this.sectionSeven = sectionSeven;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
    this.valueEleven = valueEleven;
    this.valueTwelve = valueTwelve;
    this.noticeText = noticeText;
    this.hintText = hintText;
    this.statusText = statusText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes have no container to resolve
    // against and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which bind needs
    // for its cast. Adding to the parent follows only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labelled block to the throw below. The only normal
    // exit is the return at the block's end, so a partly filled binding is never built.
    missingId: {
      // Lookups run in the constructor's field order. When several views are missing, only the
      // first one in this order is reported.
      id = R.id.content_layout_0112;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RoundImageView avatarImage = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_emptyImg;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The seven sections come from llAllReport, llMyReport, llNoReport, llPrice, llReportDate,
      // llSelectReport and llTextDetails, in that order, as sectionOne to sectionSeven.
      id = R.id.llAllReport;
      LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.llMyReport;
      LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.llNoReport;
      LinearLayout sectionThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout sectionFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionFour == null) {
        break missingId;
      }

      id = R.id.llReportDate;
      LinearLayout sectionFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionFive == null) {
        break missingId;
      }

      id = R.id.llSelectReport;
      LinearLayout sectionSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionSix == null) {
        break missingId;
      }

      id = R.id.llTextDetails;
      LinearLayout sectionSeven = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionSeven == null) {
        break missingId;
      }

      // title_text_08e8 and subtitle_text feed titleText and subtitleText. RefreshListBinding3
      // uses differently suffixed title ids, so the two bindings cannot be swapped for each
      // other's layouts.
      id = R.id.title_text_08e8;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // nameText is bound to text_status. Field names here often do not follow the ids, so check
      // these lookups before relying on a field.
      id = R.id.text_status;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Not every field from valueOne to valueTwelve uses a value_ id: valueOne is tvDesc,
      // valueTwo is tv_empty, valueEight is text_note and valueTwelve is text_extra.
      id = R.id.tvDesc;
      TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView valueTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.value_three;
      TextView valueThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.value_four;
      TextView valueFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = R.id.value_five;
      TextView valueFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = R.id.value_six;
      TextView valueSix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueSix == null) {
        break missingId;
      }

      id = R.id.value_seven;
      TextView valueSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueSeven == null) {
        break missingId;
      }

      id = R.id.text_note;
      TextView valueEight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueEight == null) {
        break missingId;
      }

      id = R.id.value_nine;
      TextView valueNine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueNine == null) {
        break missingId;
      }

      id = R.id.value_ten;
      TextView valueTen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTen == null) {
        break missingId;
      }

      id = R.id.value_eleven;
      TextView valueEleven = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueEleven == null) {
        break missingId;
      }

      id = R.id.text_extra;
      TextView valueTwelve = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTwelve == null) {
        break missingId;
      }

      // The last three texts are count_view, intro_row and text_action, stored as noticeText,
      // hintText and statusText.
      id = R.id.count_view;
      TextView noticeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.intro_row;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.text_action;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // This return is reached only when all twenty-eight lookups succeeded. The cast throws
      // ClassCastException if the root given to bind is not a LinearLayout.
      return new ProfileBinding((LinearLayout) rootView, headerLayout, avatarImage, logoImage,
          sectionOne, sectionTwo, sectionThree, sectionFour, sectionFive, sectionSix, sectionSeven,
          titleText, subtitleText, nameText, valueOne, valueTwo, valueThree, valueFour, valueFive,
          valueSix, valueSeven, valueEight, valueNine, valueTen, valueEleven, valueTwelve,
          noticeText, hintText, statusText);
    }
    // id still holds the constant set just before the failed lookup. For a missing llPrice,
    // getResourceName yields "<package>:id/llPrice", and the exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
