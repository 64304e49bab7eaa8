/*
 * Shows one category item passed in through the arguments: its name, category, description and
 * rating, plus a child area that switches between photos, a video and offers. Each of the three
 * tab handlers restyles the tab buttons and replaces the child fragment; the photo tab is shown
 * when the view is created. Other handlers open a map, the rating screen, social links or the
 * order screen. Ordering first asks the user to sign in when neither a token nor a user type is
 * stored. Every handler reads currentItem, which is set in onCreate.
 */
package com.lanlenix.ui.users.client;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.PhotosHorizontalFragment;
import com.lanlenix.ui.fragments.VideoPreviewFragment;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.UiUtil;

import java.util.ArrayList;

public class CategoryDetailsParentFragment extends BackHeaderFragment {

  private static final String ITEM_IN_CATEGORY = "categoryItem";
  @BindView(R.id.departments_text_view) TextView tvDepartment;
  @BindView(R.id.description_text_view) TextView tvDescription;
  @BindView(R.id.rating_bar) AppCompatRatingBar ratingBar;
  @BindView(R.id.photo_button) AppCompatButton btnPhoto;
  @BindView(R.id.video_button) AppCompatButton btnVideo;
  @BindView(R.id.offer_button) AppCompatButton btnOffer;
  /**
   * Null when the fragment has no arguments; onCreateView dereferences it at once, so the fragment
   * must be made through newInstance.
   */
  private ItemInCategoryModel currentItem;
  private ConfirmDialog confirmDialog;

  public CategoryDetailsParentFragment() {

  }

  public static CategoryDetailsParentFragment newInstance(ItemInCategoryModel model) {

    CategoryDetailsParentFragment fragment = new CategoryDetailsParentFragment();

    Bundle arguments = new Bundle();
    arguments.putParcelable(ITEM_IN_CATEGORY, model);
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      currentItem = getArguments().getParcelable(ITEM_IN_CATEGORY);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_category_details_parent, container, false);
    bindingButterKnife(this, view);

    // Header and detail views are filled straight from the item; the rating shows totalRate.
    tvTitle.setText(currentItem.name);
    tvDepartment.setText(currentItem.categoryName);
    tvDescription.setText(currentItem.moreInfo);
    ratingBar.setRating(currentItem.totalRate);

    // Calling the handler directly opens the photo tab first; the handler never reads its View
    // argument, so passing null is fine.
    photoClicked(null);

    return view;
  }

  /**
   * Builds full URLs by putting the base application URL in front of each path in imageUrls,
   * keeping their order. It then marks the photo button as selected, the other two as not, and
   * shows the photos in the child container with the offer flag false.
   */
  @OnClick(R.id.photo_button) public void photoClicked(View view) {
    ArrayList<String> photos = new ArrayList<>();

    for (int i = 0; i < currentItem.imageUrls.size(); i++) {
      photos.add(AppSpecificUtil.getBaseApplicationUrl() + currentItem.imageUrls.get(i));
    }

    // The numbers 110 for the photo button and 112 for the offer button are passed the same way in
    // all three tab handlers.
    UiUtil.selectButton(btnPhoto, 110);
    UiUtil.deSelectButton(btnOffer, 112);
    UiUtil.deSelectCenterButton(btnVideo);

    // Passing this rather than the activity places the viewer in the container inside this
    // fragment's own layout.
    FragmentUtil.replaceFragmentWithOutAddToBackStack(this,
        PhotosHorizontalFragment.newInstance(false, photos), R.id.fragment_in_fragment_container);
  }

  /**
   * Selects the center video button and shows videoUrl exactly as stored, with no base URL added,
   * unlike the photo and offer lists.
   */
  @OnClick(R.id.video_button) public void videoClicked(View view) {
    UiUtil.deSelectButton(btnOffer, 112);
    UiUtil.deSelectButton(btnPhoto, 110);
    UiUtil.selectCenterButton(btnVideo);

    FragmentUtil.replaceFragmentWithOutAddToBackStack(this,
        VideoPreviewFragment.newInstance(currentItem.videoUrl), R.id.fragment_in_fragment_container);
  }

  /**
   * Works like photoClicked but reads offersUrls and passes true as the viewer's first argument.
   */
  @OnClick(R.id.offer_button) public void offerClicked(View view) {
    ArrayList<String> offers = new ArrayList<>();

    for (int i = 0; i < currentItem.offersUrls.size(); i++) {
      offers.add(AppSpecificUtil.getBaseApplicationUrl() + currentItem.offersUrls.get(i));
    }

    UiUtil.deSelectButton(btnPhoto, 110);
    UiUtil.selectButton(btnOffer, 112);
    UiUtil.deSelectCenterButton(btnVideo);

    FragmentUtil.replaceFragmentWithOutAddToBackStack(this,
        PhotosHorizontalFragment.newInstance(true, offers), R.id.fragment_in_fragment_container);
  }

  @OnClick({ R.id.location_button, R.id.location_image_view }) public void locationClicked(
      View view) {
    // The coordinates are stored as strings; parseDouble throws on null or non-numeric text, so
    // both fields must hold numbers.
    IntentUtils.openBrowserWithMap(getActivity(), Double.parseDouble(currentItem.latitude),
        Double.parseDouble(currentItem.longitude));
  }

  @OnClick({ R.id.rate_button, R.id.rate_image_view }) public void rateClicked(View view) {
    // The rating screen replaces the main fragment_container, not the child area, and receives the
    // item id.
    FragmentUtil.replaceFragmentWithAddToBackStack(this,
        CategoryItemRateFragment.newInstance(currentItem.id), R.id.fragment_container);
  }

  @OnClick(R.id.fb_image_view) public void facebookClicked(View view) {
    // TextUtils.isEmpty treats null and an empty string alike, so either one shows
    // link_not_provided; the other three link handlers use the same check.
    if (TextUtils.isEmpty(currentItem.facebookUrl)) {
      UiUtil.showMessage(getActivity(), getString(R.string.link_not_provided));
    } else {
      IntentUtils.openBrowser(getActivity(), currentItem.facebookUrl);
    }
  }

  @OnClick(R.id.web_image_view) public void webClicked(View view) {
    if (TextUtils.isEmpty(currentItem.website)) {
      UiUtil.showMessage(getActivity(), getString(R.string.link_not_provided));
    } else {
      IntentUtils.openBrowser(getActivity(), currentItem.website);
    }
  }

  @OnClick(R.id.instagram_image_view) public void instagramClicked(View view) {
    if (TextUtils.isEmpty(currentItem.instagramUrl)) {
      UiUtil.showMessage(getActivity(), getString(R.string.link_not_provided));
    } else {
      IntentUtils.openBrowser(getActivity(), currentItem.instagramUrl);
    }
  }

  @OnClick(R.id.twitter_image_view) public void twitterClicked(View view) {
    if (TextUtils.isEmpty(currentItem.twitterUrl)) {
      UiUtil.showMessage(getActivity(), getString(R.string.link_not_provided));
    } else {
      IntentUtils.openBrowser(getActivity(), currentItem.twitterUrl);
    }
  }

  @OnClick(R.id.order_button) public void orderClicked(View view) {
    // The sign-in prompt appears only when both the token and the user type are empty; if either
    // one is set, the order screen opens directly.
    if (TextUtils.isEmpty(DataCenter.getInstance().getToken()) && TextUtils.isEmpty(
        DataCenter.getInstance().getUserType())) {
      confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.login_first),
          getString(R.string.sign_in), getString(R.string.cancel),
          new ConfirmDialog.ConfirmLisntener() {
            @Override public void onConfirm() {
              confirmDialog.dismiss();
              // Passes 121 to RegistrationActivity.open after closing the dialog.
              RegistrationActivity.open(getActivity(), 121);
            }

            @Override public void onCancel() {
              confirmDialog.dismiss();
            }
          });
      confirmDialog.show();
    } else {
      FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
          ApplyOrderFragment.newInstance(false, currentItem.id, null, null, false, null),
          R.id.fragment_container);
    }
  }
}
