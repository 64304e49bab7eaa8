/*
 * Holds final references to the nineteen views of the settings layout: a LinearLayout root and
 * eighteen children, among them four rounded card containers, two switches, two rounded text views
 * and a list. inflate creates the tree from the layout and hands its root to bind, which may also
 * be called on an existing tree. bind resolves the children one by one in field order and throws
 * at the first absent id, so a binding returned by bind never has a null field. The layout and
 * most ids resolve through the R class imported here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

public final class SettingsBinding implements ViewBinding {
  /**
   * The root view. bind casts its argument to LinearLayout, so the layout's outermost element must
   * be one, or ClassCastException is thrown before the constructor runs.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final RadiusLinearLayout firstCard;

  @NonNull
  public final RadiusLinearLayout secondCard;

  @NonNull
  public final RadiusLinearLayout thirdCard;

  @NonNull
  public final RadiusLinearLayout fourthCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RadiusTextView firstButton;

  @NonNull
  public final RadiusTextView secondButton;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  /**
   * Assigns each argument as given. The non-null guarantee comes from bind, not from any check
   * here.
   */
  public SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull RadiusLinearLayout firstCard, @NonNull RadiusLinearLayout secondCard,
      @NonNull RadiusLinearLayout thirdCard, @NonNull RadiusLinearLayout fourthCard,
      @NonNull RecyclerView recyclerView, @NonNull Switch firstSwitch, @NonNull Switch secondSwitch,
      @NonNull RelativeLayout titleLayout, @NonNull TextView titleText,
      @NonNull RadiusTextView firstButton, @NonNull RadiusTextView secondButton,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull TextView labelFour) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.recyclerView = recyclerView;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater derive layout params for the
    // root. It also keeps the returned view as the layout's own root rather than the parent, which
    // is what bind must receive. The addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Fails fast: the first lookup that returns null leaves the labeled block, and a
   * NullPointerException names that id. For example, with every view present except second_switch,
   * nine lookups succeed, the tenth breaks out, and the remaining eight are never attempted.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_clearSearch;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.rlHistory;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.rlHotSearch;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.rl_order_list;
      // findChildViewById is generic, so its result is cast to RadiusLinearLayout at this
      // assignment. A view of another class under this id throws ClassCastException here rather
      // than reaching the missing-view message.
      RadiusLinearLayout firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.second_card;
      RadiusLinearLayout secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.third_card;
      RadiusLinearLayout thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = R.id.fourth_card;
      RadiusLinearLayout fourthCard = ViewBindings.findChildViewById(rootView, id);
      if (fourthCard == null) {
        break missingId;
      }

      id = R.id.recycler_view_0a86;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.first_switch;
      Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_switch;
      Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Unlike the other ids, this one comes from a separately named R class. The layout must give
      // this TextView that same id resource for the lookup to find it.
      id = com.luck.picture.lib.R.id.tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_order_bankpay_price;
      RadiusTextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.tv_order_list_coupon;
      RadiusTextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.tv_post_count;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.tv_posts;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.tv_qd_kline_gc1Top2;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      return new SettingsBinding((LinearLayout) rootView, iconImage, firstRow, secondRow,
          firstCard, secondCard, thirdCard, fourthCard, recyclerView, firstSwitch, secondSwitch,
          titleLayout, titleText, firstButton, secondButton, labelOne, labelTwo, labelThree,
          labelFour);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName
    // converts it to package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
