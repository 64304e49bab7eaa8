/*
 * Shows a business card fetched from CardCenterApi and lets the user edit it or replace its
 * avatar. initData requests the card only when the network is up, onCardLoaded keeps the first
 * entry in card, and bindCard fills the rows and the completeness hint. An avatar change runs as a
 * chain: storage permission, PhotoPickDialog with PickListener, picker permission, ImagePicker,
 * onActivityResult, upload, then saveAvatar writing the new key to the card. Each network
 * subscription goes into subscriptions so onDestroy can cancel them together. Editing and saving
 * the avatar both depend on card having been loaded first.
 */
package com.lanlenix.mine.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.CircleImageView;

import app.api.AvatarApi;
import app.api.CardCenterApi;
import app.image.picker.ImagePicker;

import permission.PermissionResult;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class MyCardActivity extends BaseActivity {
  public ImageView backButton;
  public CircleImageView avatarView;
  public TextView nameView;
  public TextView companyView;
  public TextView jobView;
  public TextView professionView;
  public TextView cityView;
  public TextView editButton;
  public TextView cellphoneView;
  public TextView telephoneView;
  public TextView emailView;
  public TextView addressView;
  public TextView companyDetail;
  public TextView jobDetail;
  public TextView websiteView;
  public TextView hintView;
  public View companyDivider;
  public View professionDivider;
  public LinearLayout headerLayout;
  public LinearLayout footerLayout;
  public RelativeLayout cellphoneRow;
  public RelativeLayout telephoneRow;
  public RelativeLayout emailRow;
  public RelativeLayout addressRow;
  public RelativeLayout companyJobRow;
  public RelativeLayout websiteRow;


  /**
   * Last card kept by onCardLoaded. It stays null until a non-empty list arrives, and while it is
   * null the edit button does nothing and saveAvatar only closes the loading dialog.
   */
  public CardDetail.CardBean card;
  /**
   * Holds every network subscription so onDestroy can cancel pending callbacks before the views go
   * away. Once it is unsubscribed, any subscription added to it is cancelled at once.
   */
  public CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Recomputed by each bindCard call: set to true, then cleared by any of the six detail rows
   * whose value is empty. It decides whether hintView shows.
   */
  public boolean complete = true;

  @Override public void onDestroy() {
    subscriptions.unsubscribe();
    super.onDestroy();
  }

  @Override public void initBundle(Bundle bundle) {

  }

  @Override public void initPreferences() {
    getWindow().setStatusBarColor(ColorUtils2.getColor2(R.color.text_button));
    setContentView(R.layout.activity_my_card);
  }

  @Override public void initListeners() {
    backButton.setOnClickListener(this::onBackClick);
    avatarView.setOnClickListener(this::onAvatarClick);
    editButton.setOnClickListener(this::onEditClick);
    cellphoneRow.setOnClickListener(this::onCellphoneClick);
    telephoneRow.setOnClickListener(this::onTelephoneClick);
    emailRow.setOnClickListener(this::onEmailClick);
    websiteRow.setOnClickListener(this::onWebsiteClick);
  }

  @Override public void initData() {
    // Without a network the card is never requested, so the rows keep their layout defaults and
    // card stays null.
    if (NetworkUtils.isNetworkAvailable(this)) {
      loadCard();
    }
  }

  @Override public void initView() {
    backButton = findViewById(R.id.iv_cardReturn);
    editButton = findViewById(R.id.edit_button_0b76);
    avatarView = findViewById(R.id.iv_cardOwner);
    nameView = findViewById(R.id.tv_name);
    companyView = findViewById(R.id.company_text_0b41);
    jobView = findViewById(R.id.job_view_0b13);
    professionView = findViewById(R.id.profession_view);
    cityView = findViewById(R.id.city_view);
    cellphoneView = findViewById(R.id.tv_phoneNum);
    telephoneView = findViewById(R.id.telephone_view);
    emailView = findViewById(R.id.email_view);
    addressView = findViewById(R.id.address_view);
    companyDetail = findViewById(R.id.company_detail);
    jobDetail = findViewById(R.id.job_detail);
    websiteView = findViewById(R.id.website_view);
    hintView = findViewById(R.id.hint_view);
    companyDivider = findViewById(R.id.company_divider);
    professionDivider = findViewById(R.id.profession_divider);
    headerLayout = findViewById(R.id.ll_career);
    footerLayout = findViewById(R.id.ll_jobAddress);
    cellphoneRow = findViewById(R.id.rl_cellPhone);
    telephoneRow = findViewById(R.id.rl_fixedPhone);
    emailRow = findViewById(R.id.rl_email);
    addressRow = findViewById(R.id.rl_address);
    companyJobRow = findViewById(R.id.rl_company);
    websiteRow = findViewById(R.id.website_row);
  }

  private void onAvatarClick(View view) {
    requestStoragePermission();
  }

  private void onEditClick(View view) {
    if (card != null) {
      // Request code 210 is matched in onActivityResult, which reloads the card after an OK
      // result.
      CardEditActivity.startEditForResult(this, card, true, 210);
    }
  }

  private void onCellphoneClick(View view) {
    // Dials whatever text the row shows. bindCard only sets that text when the number is non-empty
    // and hides the row otherwise.
    PhoneUtil.dialNumber(this, cellphoneView.getText().toString());
  }

  private void onTelephoneClick(View view) {
    PhoneUtil.dialNumber(this, telephoneView.getText().toString());
  }

  private void onEmailClick(View view) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    // Prefixing the shown address with mailto: lets ACTION_SENDTO target mail apps.
    intent.setData(Uri.parse("mailto:" + emailView.getText().toString()));
    startActivity(intent);
  }

  private void onWebsiteClick(View view) {
    String url = websiteView.getText().toString();
    if (!url.startsWith("http")) {
      url = "https://" + url;
    }
    WebSmmActivity.start(this, url);
  }

  private void onBackClick(View view) {
    finish();
  }

  public final void loadCard() {
    // Errors go to onCardLoadError, which ignores them, so a failed load leaves the screen as it
    // was.
    Subscription subscription = CardCenterApi.getCardInfo("").subscribe(this::onCardLoaded,
        MyCardActivity::onCardLoadError);
    subscriptions.add(subscription);
  }

  public final void requestStoragePermission() {
    PermissionUtils.requestStorage(this).subscribe(this::onStoragePermissionResult);
  }

  /**
   * Shows the server message from the avatar update as a toast and closes the loading dialog.
   */
  public static void onAvatarSaved(LoginResult loginResult) {
    int code = loginResult.code;
    ToastUtils.show(loginResult.msg);
    LoadingDialogManager.dismissLoading();
  }

  /**
   * When permission is granted, this opens PhotoPickDialog, whose PickListener routes the chosen
   * option to pickImage. When it is denied, it shows the denied-permission prompt and a short
   * toast.
   */
  private void onStoragePermissionResult(PermissionResult permissionResult) {
    if (permissionResult.granted) {
      PhotoPickDialog photoPickDialog = new PhotoPickDialog(currentActivity);
      photoPickDialog.show();
      photoPickDialog.setPhotoPickListener(new PickListener(this, photoPickDialog));
    } else {
      PermissionUtils.showPermissionDenied(this, "存储");
      Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
    }
  }

  public final void bindCard(CardDetail.CardBean card) {
    // Reset first so that a field filled since the last bind no longer counts as missing.
    complete = true;
    nameView.setText(card.getName());
    // The divider between company and job shows only when both are present. With company set and
    // job empty, the divider is gone, and companyJobRow below is hidden too.
    if (StringUtils.isNotEmpty(card.getCompany()) && StringUtils.isNotEmpty(card.getJob())) {
      companyDivider.setVisibility(View.VISIBLE);
    } else {
      companyDivider.setVisibility(View.GONE);
    }
    companyView.setText(card.getCompany());
    jobView.setText(card.getJob());
    if (StringUtils.isNotEmpty(card.getProfession()) && StringUtils.isNotEmpty(card.getCity())) {
      professionDivider.setVisibility(View.VISIBLE);
    } else {
      professionDivider.setVisibility(View.GONE);
    }
    professionView.setText(card.getProfession());
    cityView.setText(card.getCity());
    // An empty avatar leaves the current image in place instead of clearing it.
    if (StringUtils.isNotEmpty(card.getAvatar())) {
      Glide.with(this).load(card.getAvatar()).into(avatarView);
    }

    // Each of the six rows follows the same rule: an empty value hides the row and marks the card
    // incomplete, otherwise the row shows and its text is set. For example, a card with only a
    // cellphone and an email hides the telephone, address, company/job and website rows and shows
    // the hint.
    if (StringUtils.isEmpty(card.getCellphone())) {
      complete = false;
      cellphoneRow.setVisibility(View.GONE);
    } else {
      cellphoneRow.setVisibility(View.VISIBLE);
      cellphoneView.setText(card.getCellphone());
    }
    if (StringUtils.isEmpty(card.getTelephone())) {
      complete = false;
      telephoneRow.setVisibility(View.GONE);
    } else {
      telephoneRow.setVisibility(View.VISIBLE);
      telephoneView.setText(card.getTelephone());
    }
    if (StringUtils.isEmpty(card.getEmail())) {
      complete = false;
      emailRow.setVisibility(View.GONE);
    } else {
      emailRow.setVisibility(View.VISIBLE);
      emailView.setText(card.getEmail());
    }
    if (StringUtils.isEmpty(card.getAddress())) {
      complete = false;
      addressRow.setVisibility(View.GONE);
    } else {
      addressRow.setVisibility(View.VISIBLE);
      addressView.setText(card.getAddress());
    }
    if (StringUtils.isEmpty(card.getCompany()) || StringUtils.isEmpty(card.getJob())) {
      complete = false;
      companyJobRow.setVisibility(View.GONE);
    } else {
      companyJobRow.setVisibility(View.VISIBLE);
      companyDetail.setText(card.getCompany());
      jobDetail.setText(card.getJob());
    }
    if (StringUtils.isEmpty(card.getWebsite())) {
      complete = false;
      websiteRow.setVisibility(View.GONE);
    } else {
      websiteRow.setVisibility(View.VISIBLE);
      websiteView.setText(card.getWebsite());
    }

    // Show the hint when any card field is missing
    if (!complete) {
      hintView.setVisibility(View.VISIBLE);
    } else {
      hintView.setVisibility(View.GONE);
    }
  }

  private void onCardLoaded(CardDetail cardDetail) {
    // An empty list leaves card and the views unchanged.
    if (cardDetail.getData().getList().size() > 0) {
      card = cardDetail.getData().getList().get(0);
      bindCard(card);
    }
  }

  public static void onCardLoadError(Throwable throwable) {

  }

  /**
   * A non-empty key from the upload is both shown and saved to the card.
   */
  private void onAvatarUploaded(String filepath, UpdateAvatarResult updateAvatarResult) {
    Logger.debugTagged("cardUpload", "上传图片成功");
    if (updateAvatarResult.data != null) {
      if (StringUtils.isNotEmpty(updateAvatarResult.data.key)) {
        Glide.with(this).load(updateAvatarResult.data.key).into(avatarView);
        saveAvatar(updateAvatarResult.data.key);
      }
    }
  }

  public static void onAvatarUploadFailed(Throwable throwable) {
    Logger.debugTagged("cardUpload", "上传图片失败");
  }

  public static void hideLoadingOnError(Throwable throwable) {
    LoadingDialogManager.dismissLoading();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results return before super.onActivityResult is called, while other non-OK codes
    // only reach super.
    if (resultCode == Activity.RESULT_CANCELED) {
      return;
    }
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // Image picker result
        case 4132:
          ArrayList<String> selectedResult =
              data.getStringArrayListExtra("selected_result");
          // An empty selection list gives an empty filename, which is still passed to
          // uploadImageFile.
          String filename = selectedResult.size() > 0 ? selectedResult.get(0) : "";
          uploadImageFile(filename);
          break;
        // Card edited
        case 210:
          loadCard();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Sends a partial bean holding only the card id and new avatar. Without a loaded card it only
   * closes the loading dialog.
   */
  public final void saveAvatar(String avatarUrl) {
    if (card == null) {
      LoadingDialogManager.dismissLoading();
      return;
    }
    CardDetail.CardBean cardBean = new CardDetail.CardBean();
    cardBean.setCard_id(card.getId());
    cardBean.setAvatar(avatarUrl);
    // Success and failure both close the loading dialog, but only success shows the server
    // message.
    Subscription subscription = CardCenterApi.updateCard(cardBean).subscribe(MyCardActivity::onAvatarSaved,
        MyCardActivity::hideLoadingOnError);
    subscriptions.add(subscription);
  }

  public final void uploadImageFile(String filename) {
    // Uploads under the cardcenter/cards/ path. On success, onAvatarUploaded shows the returned
    // key and passes it to saveAvatar. On failure, only a debug log is written.
    Subscription subscription = AvatarApi.uploadAvatar("cardcenter/cards/", new File(filename))
        .subscribe(updateAvatarResult -> onAvatarUploaded(filename, updateAvatarResult),
            MyCardActivity::onAvatarUploadFailed);
    subscriptions.add(subscription);
  }

  /**
   * Called by PickListener, which passes 2 or 0 as count. The value becomes the picker's minimum
   * size.
   */
  public static void pickImage(MyCardActivity activity, int count) {
    activity.requestPickImage(count);
  }

  public final void requestPickImage(int count) {
    PermissionUtils.requestPicker(this).subscribe(permissionResult -> onImagePermissionResult(count, permissionResult));
  }

  private void onImagePermissionResult(int count, PermissionResult permissionResult) {
    if (permissionResult.granted) {
      // Sets the picker to single selection in one column with the camera tile shown. count goes
      // to setMinimumSize and the maximum count is 3.
      ImagePicker.newInstance()
          .setMinimumSize(count)
          .setShowCamera(true)
          .setColumnCount(1)
          .setMultiSelect(false)
          .setMaxCount(3)
          .setSelectionLimit(MyCardActivity.this.getResources().getColor(R.color.black))
          .launch(MyCardActivity.this);
    } else {
      Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
    }
  }
}
