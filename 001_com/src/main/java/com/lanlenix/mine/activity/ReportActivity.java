/*
 * Reporting form for a content item identified by the source and contentId extras that launch puts
 * into the intent. Tapping the image requests picker permission and opens the picker; the first
 * picked file is uploaded, its returned key becomes imageUrl and the local file is shown as the
 * preview. Submit requires a non-blank reason and sends the reason, imageUrl, contentId and
 * source. Every Rx subscription goes into disposables, which onDestroy unsubscribes.
 */
package com.lanlenix.mine.activity;

import com.lanlenix.R;
import app.image.picker.ImagePicker;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.AppCenterApi;
import app.api.AvatarApi;

import java.io.File;
import java.util.List;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class ReportActivity extends BaseActivity {

    public EditText etReason;
    public ImageView ivImage;
    public ProgressDialog progressDialog;
    /**
     * Stays empty until an upload returns a non-empty key; it is sent as-is, so a report without
     * evidence sends the empty string.
     */
    public String imageUrl = "";
    public int source;

    public long contentId;
    public CompositeSubscription disposables = new CompositeSubscription();

    public static void launch(Context context, int source, long id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("contentId", id);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initListeners() {
        ivImage.setOnClickListener(this::onEvidenceClick);
        findViewById(R.id.tv_submit).setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void initData() {
        // Defaults apply when the screen is started without launch(): source 1 and contentId 0.
        source = getIntent().getIntExtra("source", 1);
        contentId = getIntent().getLongExtra("contentId", 0);
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("举报")
                .setLeftClickListener(this::onBackClick);
        etReason = findViewById(R.id.et_reason);
        ivImage = findViewById(R.id.iv_img);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传图片");
        // A tap outside only hides the dialog; the upload keeps running and onImageUploaded still
        // handles its result.
        progressDialog.setCanceledOnTouchOutside(true);
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onPickerPermissionResult(PermissionResult result) {
        if (result.granted) {
            ImagePicker.newInstance()
                    .setMinimumSize(0)
                    .setSelectionLimit(ColorUtils2.getColor2(R.color.bar_nav)).launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onEvidenceClick(View v) {
        PermissionUtils.requestPicker(this)
                .subscribe(this::onPickerPermissionResult);
    }

    private void onSubmitClick(View v) {
        String reason = etReason.getText().toString();
        // The untrimmed text is sent once StringUtils.isBlank accepts it.
        if (StringUtils.isBlank(reason)) {
            ToastUtils.show("请填写举报原因");
            return;
        }
        Subscription subscribe = AppCenterApi.reportCase(reason, imageUrl, contentId, source)
                .subscribe(RxSchedulers.subscriber(this::onReportResult));
        disposables.add(subscribe);
    }

    private void onReportResult(BaseEntity result) {
        // On failure the server message is shown and the form stays open for another attempt.
        if (result.success()) {
            ToastUtils.show("提交成功");
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public final void uploadImage(String path) {
        progressDialog.show();
        // Uploads under the "appcenter/report/" category. Each new pick starts another upload, and
        // the last one to succeed sets imageUrl.
        Subscription subscribe = AvatarApi.uploadAvatar("appcenter/report/", new File(path))
                .subscribe((result) -> onImageUploaded(path, result), this::onImageUploadError);
        disposables.add(subscribe);


    }

    private void onImageUploaded(String path, UpdateAvatarResult result) {
        progressDialog.dismiss();
        // A response without a key only dismisses the dialog, leaving the previous imageUrl and
        // preview unchanged.
        boolean isOk = result.data != null && StringUtils.isNotEmpty(result.data.key);
        if (isOk) {
            imageUrl = result.data.key;
            ImageLoader.loadActivityImageUrl(this, ivImage, path);
        }
    }

    private void onImageUploadError(Throwable throwable) {
        progressDialog.dismiss();
        ToastUtils.show("上传图片失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //完成选择
        if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is uploaded; an empty list does nothing.
            List<String> selected = data.getStringArrayListExtra("selected_result");
            if (ListUtils.isNotEmpty(selected)) {
                uploadImage(selected.get(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending report or upload callbacks from touching the views of a
        // destroyed activity.
        disposables.unsubscribe();
    }
}
