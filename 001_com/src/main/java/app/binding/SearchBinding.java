/*
 * Binds the player_panel layout into SearchBinding: a RelativeLayout root and 29 required
 * descendants. They include an EditText, a Button, a RecyclerView, a ScrollView, a
 * ConstraintLayout, several image, layout and text views, and the custom RadiusTextView and
 * RadiusLinearLayout widgets. Neither the class name nor most field names match the layout or the
 * ids they are filled from, so bind is the place that says which view fills which field. inflate
 * creates the tree and calls bind, which resolves each id in a fixed order and throws
 * NullPointerException naming the first one it cannot find. Otherwise the constructor stores the
 * references in final fields and nothing else is kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

public final class SearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from content_layout_007c.
   */
  @NonNull
  public final LinearLayout actionContainer;

  /**
   * Filled from action_text_view_00b0, which must be a RadiusTextView.
   */
  @NonNull
  public final RadiusTextView actionTextView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivTitleRight;

  @NonNull
  public final ImageView ivTitleRight2;

  @NonNull
  public final ImageView ivTitleRight3;

  @NonNull
  public final LinearLayout llAgeTab;

  @NonNull
  public final LinearLayout llArticle;

  @NonNull
  public final RadiusLinearLayout llSearchTab;

  @NonNull
  public final LinearLayout llSecondTab;

  @NonNull
  public final LinearLayout llThirdTab;

  /**
   * Filled from tv_surface_top, so the view carrying that id must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mClTitle;

  @NonNull
  public final RelativeLayout mRlTitleLeft;

  @NonNull
  public final RelativeLayout mRlTitleRight;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final RelativeLayout mainTitle;

  /**
   * Filled from an id declared in another package's R class.
   */
  @NonNull
  public final TextView noContentView;

  @NonNull
  public final RadiusTextView tvSearchTab;

  @NonNull
  public final RadiusTextView tvSearchTab2;

  @NonNull
  public final RadiusTextView tvSearchTab3;

  @NonNull
  public final RadiusTextView tvSearchTab4;

  @NonNull
  public final TextView txtHint;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final RadiusTextView txtTitleButton;

  @NonNull
  public final TextView txtTitleRight;

  public SearchBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actionContainer,
      @NonNull RadiusTextView actionTextView,
      @NonNull Button addButton, @NonNull EditText editText, @NonNull ImageView imageViewLeft,
      @NonNull ImageView ivTitle, @NonNull ImageView ivTitleRight, @NonNull ImageView ivTitleRight2,
      @NonNull ImageView ivTitleRight3,
      @NonNull LinearLayout llAgeTab, @NonNull LinearLayout llArticle,
      @NonNull RadiusLinearLayout llSearchTab, @NonNull LinearLayout llSecondTab,
      @NonNull LinearLayout llThirdTab, @NonNull ConstraintLayout mClTitle,
      @NonNull RelativeLayout mRlTitleLeft, @NonNull RelativeLayout mRlTitleRight,
      @NonNull RecyclerView mainList, @NonNull ScrollView mainScrollView,
      @NonNull RelativeLayout mainTitle, @NonNull TextView noContentView,
      @NonNull RadiusTextView tvSearchTab, @NonNull RadiusTextView tvSearchTab2,
      @NonNull RadiusTextView tvSearchTab3, @NonNull RadiusTextView tvSearchTab4,
      @NonNull TextView txtHint, @NonNull TextView txtTitle,
      @NonNull RadiusTextView txtTitleButton, @NonNull TextView txtTitleRight) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.actionTextView = actionTextView;
    this.addButton = addButton;
    this.editText = editText;
    this.imageViewLeft = imageViewLeft;
    this.ivTitle = ivTitle;
    this.ivTitleRight = ivTitleRight;
    this.ivTitleRight2 = ivTitleRight2;
    this.ivTitleRight3 = ivTitleRight3;
    this.llAgeTab = llAgeTab;
    this.llArticle = llArticle;
    this.llSearchTab = llSearchTab;
    this.llSecondTab = llSecondTab;
    this.llThirdTab = llThirdTab;
    this.mClTitle = mClTitle;
    this.mRlTitleLeft = mRlTitleLeft;
    this.mRlTitleRight = mRlTitleRight;
    this.mainList = mainList;
    this.mainScrollView = mainScrollView;
    this.mainTitle = mainTitle;
    this.noContentView = noContentView;
    this.tvSearchTab = tvSearchTab;
    this.tvSearchTab2 = tvSearchTab2;
    this.tvSearchTab3 = tvSearchTab3;
    this.tvSearchTab4 = tvSearchTab4;
    this.txtHint = txtHint;
    this.txtTitle = txtTitle;
    this.txtTitleButton = txtTitleButton;
    this.txtTitleRight = txtTitleRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates player_panel, a layout name unlike the class name, with attachToRoot false so
    // parent only supplies layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.player_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so any break leaves id on the first missing child
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.content_layout_007c;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.action_text_view_00b0;
      RadiusTextView actionTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionTextView == null) {
        break missingId;
      }

      // addButton and editText are the only lookups here whose ids match their field names apart
      // from ll_third_tab, main_list, main_scroll_view, title and txt_title_right.
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // imageViewLeft comes from iv_clearSearch, the id RefreshListBinding2 binds as iv.
      id = R.id.iv_clearSearch;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      // ivTitle, ivTitleRight, ivTitleRight2 and ivTitleRight3 come in that order from ivState,
      // iv_ad_close, iv_quotation_details_com_title_right_more and iv_arrow_coupon.
      id = R.id.ivState;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_ad_close;
      ImageView ivTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleRight == null) {
        break missingId;
      }

      id = R.id.iv_quotation_details_com_title_right_more;
      ImageView ivTitleRight2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleRight2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_coupon;
      ImageView ivTitleRight3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleRight3 == null) {
        break missingId;
      }

      // The first tab containers come from rfl_infromation_quo, rfl_vipList, rl_main_bottom_jgjc
      // and rl_phoneNote, filling llAgeTab, llArticle, llSearchTab and llSecondTab.
      id = R.id.rfl_infromation_quo;
      LinearLayout llAgeTab = ViewBindings.findChildViewById(rootView, id);
      if (llAgeTab == null) {
        break missingId;
      }

      id = R.id.rfl_vipList;
      LinearLayout llArticle = ViewBindings.findChildViewById(rootView, id);
      if (llArticle == null) {
        break missingId;
      }

      id = R.id.rl_main_bottom_jgjc;
      // This lookup expects the custom RadiusLinearLayout; a plain LinearLayout with this id would
      // throw ClassCastException here rather than take the missing-id path.
      RadiusLinearLayout llSearchTab = ViewBindings.findChildViewById(rootView, id);
      if (llSearchTab == null) {
        break missingId;
      }

      id = R.id.rl_phoneNote;
      LinearLayout llSecondTab = ViewBindings.findChildViewById(rootView, id);
      if (llSecondTab == null) {
        break missingId;
      }

      id = R.id.ll_third_tab;
      LinearLayout llThirdTab = ViewBindings.findChildViewById(rootView, id);
      if (llThirdTab == null) {
        break missingId;
      }

      id = R.id.tv_surface_top;
      ConstraintLayout mClTitle = ViewBindings.findChildViewById(rootView, id);
      if (mClTitle == null) {
        break missingId;
      }

      // mRlTitleLeft comes from rl_title_left.
      id = R.id.rl_title_left;
      RelativeLayout mRlTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (mRlTitleLeft == null) {
        break missingId;
      }

      // text_view_e is also the id RefreshListBinding2 binds as main; here it fills mRlTitleRight.
      id = R.id.text_view_e;
      RelativeLayout mRlTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (mRlTitleRight == null) {
        break missingId;
      }

      id = R.id.main_list;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      // The list and the scroll view are bound independently; bind does not nest or connect them.
      id = R.id.main_scroll_view;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      // title fills mainTitle here, as it does in RefreshListBinding2.
      id = R.id.title;
      RelativeLayout mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      // This id comes from another package's R class, not the R imported above, and
      // RefreshListBinding2 binds the same id as psTitle.
      id = com.luck.picture.lib.R.id.tv;
      TextView noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
        break missingId;
      }

      // The four search tabs are RadiusTextViews taken in field order from
      // tv_qd_future_dollar_changeRate, tv_qd_head_timechoose_start, tv_qd_kline_gc1Top1 and
      // tv_qd_kline_gc1Top2.
      id = R.id.tv_qd_future_dollar_changeRate;
      RadiusTextView tvSearchTab = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTab == null) {
        break missingId;
      }

      id = R.id.tv_qd_head_timechoose_start;
      RadiusTextView tvSearchTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTab2 == null) {
        break missingId;
      }

      id = R.id.tv_qd_kline_gc1Top1;
      RadiusTextView tvSearchTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTab3 == null) {
        break missingId;
      }

      id = R.id.tv_qd_kline_gc1Top2;
      RadiusTextView tvSearchTab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTab4 == null) {
        break missingId;
      }

      // txtHint, txtTitle and txtTitleButton come from tv_quotation_main_lv_one_3, tv_showhot and
      // tv_sms_code; txtTitleButton must be a RadiusTextView.
      id = R.id.tv_quotation_main_lv_one_3;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      id = R.id.tv_showhot;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.tv_sms_code;
      RadiusTextView txtTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleButton == null) {
        break missingId;
      }

      id = R.id.txt_title_right;
      TextView txtTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleRight == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share a type, so swapping
      // two would still compile and would store the wrong views.
      return new SearchBinding((RelativeLayout) rootView, actionContainer, actionTextView,
          addButton, editText,
          imageViewLeft, ivTitle, ivTitleRight, ivTitleRight2, ivTitleRight3,
          llAgeTab, llArticle, llSearchTab, llSecondTab, llThirdTab, mClTitle, mRlTitleLeft,
          mRlTitleRight, mainList, mainScrollView, mainTitle, noContentView, tvSearchTab,
          tvSearchTab2, tvSearchTab3, tvSearchTab4, txtHint, txtTitle, txtTitleButton,
          txtTitleRight);
    }
    // Reached only through a break, with id still holding the first required id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
