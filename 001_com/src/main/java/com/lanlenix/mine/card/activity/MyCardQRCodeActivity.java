/*
 * Shows a QR code for the user's card, with name, company and avatar above it. loadUserInfo asks
 * BusinessUserInfoManager for its non-null user data and hands it to showCardInfo, and load errors
 * are ignored. Content is drawn only when approval_status is 1 or 2, so any other status leaves
 * the layout defaults and an empty QR view. The subscription lives in subscriptions and is
 * cancelled in onDestroy.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.other.CircleImageView;

import app.qrcode.QrCodeUtils;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class MyCardQRCodeActivity extends BaseActivity {
  public CircleImageView avatarView;
  public TextView nameView;
  public TextView companyView;
  public ImageView qrCodeView;

  public CompositeSubscription subscriptions = new CompositeSubscription();

  public static void start(Context context) {
    Intent intent = new Intent(context, MyCardQRCodeActivity.class);
    context.startActivity(intent);
  }

  @Override public void initBundle(Bundle bundle) {
  }

  @Override public void initPreferences() {
    setContentView(R.layout.activity_my_card_qr_code);
    // Records a page view with the analytics tracker once the layout is set.
    AnalyticsTracker.getInstance().trackPage(this, "名片夹-我的名片二维码");
  }

  @Override public void initListeners() {
    findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
  }

  @Override public void initData() {
    loadUserInfo();
  }

  @Override public void initView() {
    avatarView = findViewById(R.id.iv_card_touxiang);
    nameView = findViewById(R.id.name_view_0b09);
    companyView = findViewById(R.id.company_view_0b08);
    qrCodeView = findViewById(R.id.iv_card_qrcode);
  }

  @Override public void onDestroy() {
    super.onDestroy();

    subscriptions.unsubscribe();
  }

  public final void loadUserInfo() {
    Subscription subscription = BusinessUserInfoManager.INS()
        .getNotNullData()
        .subscribe(this::showCardInfo, MyCardQRCodeActivity::onLoadError);

    subscriptions.add(subscription);
  }

  public static void onLoadError(Throwable throwable) {

  }

  private void onBackClick(View view) {
    finish();
  }

  private void showCardInfo(BusinessUserInfoResult.DataBean user) {
    // Statuses other than 1 and 2 skip everything below, including the QR code.
    if (user.approval_status == 2 || user.approval_status == 1) {
      Bitmap bitmap = null;
      try {
        // An empty name, company or avatar keeps whatever the layout already shows.
        if (StringUtils.isNotEmpty(user.real_name)) {
          nameView.setText(user.real_name);
        }
        if (StringUtils.isNotEmpty(user.company_name)) {
          companyView.setText(user.company_name);
        }
        if (StringUtils.isNotEmpty(user.avatar)) {
          Glide.with(this).load(user.avatar).into(avatarView);
        }
        // For user_id 42 the encoded text ends with ?userid=42. The bitmap side is 200dp converted
        // to pixels for this screen.
        String qrcodeString = "smmapp://club/card/detail?userid=" + user.user_id;
        bitmap = QrCodeUtils.createQrCode(qrcodeString, DensityUtils.dp2px(this, 200.0F));
        qrCodeView.setImageBitmap(bitmap);
      } catch (WriterException e) {
        // The QR code is left empty when encoding fails
      }
    }
  }
}
