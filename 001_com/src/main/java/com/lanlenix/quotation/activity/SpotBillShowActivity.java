/*
 * Shows a confirmation-bill image passed in as a serialized BillInfo, with buttons to save it to
 * storage, share it to WeChat through the Umeng share SDK, or email it. The image at
 * billInfo.imgPath is decoded once into a Bitmap for saving and also loaded by Glide into the
 * PhotoView for display. Save and email requests are collected in one CompositeSubscription that
 * onDestroy unsubscribes. EmailDialogCallback reaches billInfo and that set through the static
 * accessors.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.spot.BillInfo;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.view.dialog.InputDialog;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import app.media.BitmapSaver;

import permission.PermissionResult;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

@androidx.annotation.Keep
public class SpotBillShowActivity extends BaseActivity {
    public PhotoView photoView;
    public BillInfo billInfo;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Decoded copy of the bill image, used as the source when saving; the share action reads the
     * file path instead.
     */
    public Bitmap bitmap;

    /**
     * Static accessors used by EmailDialogCallback to read the bill and register its request.
     */
    public static BillInfo getBillInfo(SpotBillShowActivity activity) {
        return activity.billInfo;
    }

    public static CompositeSubscription getSubscriptions(SpotBillShowActivity activity) {
        return activity.subscriptions;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.my_view_spot_confirmation_show);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_save).setOnClickListener(v -> onSaveClick(v));
        findViewById(R.id.iv_share).setOnClickListener(v -> onShareClick(v));
        findViewById(R.id.iv_send).setOnClickListener(v -> onEmailClick(v));
    }

    @Override
    public void initData() {
        // The key must match the one written by start().
        billInfo = (BillInfo) getIntent().getSerializableExtra("billInfo");

        // If the file is missing or cannot be decoded, the screen closes before the title or the
        // image is set up, so saveBitmap never sees a null bitmap.
        bitmap = BitmapFactory.decodeFile(billInfo.imgPath);
        if (bitmap == null) {
            finish();
            return;
        }

        // A bill_type of 1 selects the first subtitle; every other value selects the second.
        new TitleBar(this).setSubtitle(billInfo.bill_type == 1 ? "Acme网价确认单" : "期货点价确认单")
                .showBackButton(true);

        // photoView is assigned in initView, so initView has to run before this load.
        Glide.with(this)
                .load(billInfo.imgPath)
                .into(photoView);

    }

    @Override
    public void initView() {
        photoView = findViewById(R.id.image_spot_confirmation_show);
    }

    private void onSaveClick(View v) {
        // The filter drops results where permission was not granted, so saveBitmap runs only after
        // a grant; errors from the request go to SaveErrorHandler.
        PermissionUtils.requestStorage(currentActivity)
                .filter(SpotBillShowActivity::isSuccess)
                .subscribe(this::saveBitmap, new SaveErrorHandler(SpotBillShowActivity.this));
    }

    private void saveBitmap(PermissionResult permissionResult) {
        // A millisecond timestamp keeps repeated saves from reusing one file name.
        String bitmapFileName = "Acme" + System.currentTimeMillis() + ".png";
        // BitmapSaver emits the written File, which is mapped to its absolute path for the success
        // toast.
        Subscription subscription = Observable.create(new BitmapSaver(bitmapFileName, bitmap))
                .compose(RxSchedulers.applySchedulers())
                .map(SpotBillShowActivity::getFilePath)
                .subscribe(this::showSavedToast, this::showSaveError);
        subscriptions.add(subscription);
    }

    private void showSavedToast(String file) {
        Toast.makeText(this, "图片已保存至" + file, Toast.LENGTH_LONG).show();
    }

    private void showSaveError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
    }

    private void onShareClick(View v) {
        // Shares the original file at imgPath, not the decoded bitmap.
        UMImage image = new UMImage(this, new File(billInfo.imgPath));
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(ShareHelper.createShareListener(this))
                .share();
    }

    private void onEmailClick(View v) {
        new InputDialog(this)
                .setTitle("输入邮箱")
                .setHint("输入想要发送的邮箱地址")
                .setCallback(new EmailDialogCallback(this))
                .show();
    }

    /**
     * Passes the bill as a Serializable extra under the same key that initData reads.
     */
    public static void start(Context context, BillInfo billInfo) {
        Intent intent = new Intent(context, SpotBillShowActivity.class);
        intent.putExtra("billInfo", billInfo);
        context.startActivity(intent);
    }

    public static Boolean isSuccess(PermissionResult p) {
        return p.granted;
    }

    public static String getFilePath(File f) {
        return f.getAbsolutePath();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any save or email request still pending so it cannot call back into a destroyed
        // screen.
        subscriptions.unsubscribe();
    }

}
