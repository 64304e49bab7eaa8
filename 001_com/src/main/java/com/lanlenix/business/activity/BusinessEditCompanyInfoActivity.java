/*
 * Edits a company's description and picture and returns RESULT_OK to the caller when both are
 * saved. The picture is kept in two fields: picUrl is an already uploaded picture and localPicPath
 * is one picked on the device; a new pick clears picUrl so the file is uploaded on save. Tapping
 * the picture opens the viewer when one is present, whose OK result removes it, or asks for
 * storage permission and opens the picker when none is. On save the text and picture are checked,
 * a local file is uploaded first if needed, and then submitCompany sends the description and the
 * picture URL in two parallel requests whose results are combined.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.api.ClubApi;
import app.image.picker.ImagePicker;
import permission.PermissionResult;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.StringData;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 编辑企业信息
 */
public class BusinessEditCompanyInfoActivity extends BaseActivity {
    public EditText descInput;
    public ImageView picView;
    public ProgressDialog progressDialog;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public int companyId;
    public String desc;
    /**
     * Server URL of the picture; empty means the current picture, if any, still has to be uploaded
     * from localPicPath.
     */
    public String picUrl;
    public String localPicPath;
    /**
     * True while a picture, remote or local, is shown; decides whether a tap views or picks, and
     * whether save may proceed.
     */
    public boolean hasPic;
    /**
     * Kept outside subscriptions so a repeated save can cancel an upload still in flight before
     * starting another.
     */
    public Subscription uploadSubscription;

    public static void start(Activity activity, int companyId, String desc, String imgUrl) {
        Intent intent = new Intent(activity, BusinessEditCompanyInfoActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("desc", desc);
        intent.putExtra("picUrl", imgUrl);
        // The caller sees this screen's result under request code 5.
        activity.startActivityForResult(intent, 5);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_edit_company_info);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_sure).setOnClickListener(this::onSaveClick);
        picView.setOnClickListener(this::onPicClick);
    }

    private void onPicClick(View view) {
        if (hasPic) {
            final Intent intent = new Intent(this, SinglePhotoActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("title", "企业图片");
            // A freshly picked local file is shown in preference to the stored URL.
            bundle.putString("url", StringUtils.isNotEmpty(localPicPath)
                    ? localPicPath : picUrl);
            bundle.putInt("isPublishPhoto", 1);
            bundle.putInt("index", 0);
            intent.putExtras(bundle);
            // Request code 3 is handled in onActivityResult, where an OK result removes the
            // picture.
            startActivityForResult((intent), 3);
        } else {
            PermissionUtils.requestStorage(this)
                    .subscribe(this::onPermissionResult);
        }
    }

    private void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            ImagePicker.newInstance()
                    .setMinimumSize(0)
                    .setMultiSelect(false)
                    .setSelectionLimit(ColorUtils2.getColor2(R.color.bar_nav))
                    .launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSaveClick(View view) {
        // Read at save time, so submitCompany sends the text as currently edited.
        desc = descInput.getText().toString();
        if (StringUtils.isEmpty(desc)) {
            ToastUtils.show("企业简介不能为空");
            return;
        }
        if (!hasPic) {
            ToastUtils.show("请上传图片");
            return;
        }
        // A non-empty picUrl means the picture is already on the server and only the two edit
        // requests are needed.
        if (StringUtils.isNotEmpty(picUrl)) {
            submitCompany();
        } else {
            progressDialog.show();
            if (uploadSubscription != null) {
                uploadSubscription.unsubscribe();
            }
            // Reached only when a picture was picked locally, since picking clears picUrl.
            File file = new File(localPicPath);
            if (file.exists()) {
                uploadSubscription = ClubApi.uploadImage(802, file)
                        .subscribe(this::onUploadSuccess, this::onUploadError);
            } else {
                // When the picked file no longer exists, the dialog is closed and the user is
                // asked to pick again.
                progressDialog.dismiss();
                ToastUtils.show("请上传图片");
            }
        }
    }

    private void onUploadSuccess(StringData response) {
        if (response.code == 0 && StringUtils.isNotEmpty(response.data)) {
            // Stored so that a later retry after a failed submit reuses this URL instead of
            // uploading the file again.
            picUrl = response.data;
            submitCompany();
        } else {
            ToastUtils.show(response.msg);
            progressDialog.dismiss();
        }
    }

    private void onUploadError(Throwable throwable) {
        ToastUtils.show("上传图片失败");
        progressDialog.dismiss();
    }

    public final void submitCompany() {
        // zip emits once both requests have answered; an error in either one goes to onSaveError
        // instead.
        final Subscription subscription = Observable.zip(
                ClubApi.editVipCompany(companyId, desc),
                ClubApi.setVipCompanyPic(companyId, picUrl),
                BusinessEditCompanyInfoActivity::bothSuccess)
                .subscribe(this::onSaveResult, this::onSaveError);
        subscriptions.add(subscription);
    }

    public static Boolean bothSuccess(BaseEntity response, BaseEntity response2) {
        // Combines the two responses: the save counts only when both report success.
        return response.success() && response2.success();
    }

    private void onSaveError(Throwable throwable) {
        progressDialog.dismiss();
        ToastUtils.show("修改失败");
    }

    private void onSaveResult(Boolean success) {
        progressDialog.dismiss();
        if (success) {
            ToastUtils.show("修改成功");
            // Lets the caller, which started this with startActivityForResult, know the company
            // info changed.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show("修改失败");
        }
    }

    @Override
    public void initData() {
        companyId = getIntent().getIntExtra("companyId", 0);
        desc = getIntent().getStringExtra("desc");
        picUrl = getIntent().getStringExtra("picUrl");
        if (StringUtils.isNotEmpty(picUrl)) {
            ImageLoader.loadActivityImageUrl(this, picView, picUrl);
            hasPic = true;
        }
        descInput.setText(desc);
    }

    @Override
    public void initView() {
        descInput = findViewById(R.id.desc_input);
        picView = findViewById(R.id.iv_pic);
        new TitleBar(this)
                .setSubtitle("编辑企业信息")
                .setLeftClickListener(this::onBackClick);
        progressDialog = new ProgressDialog(this);
        // Cancelling the dialog only hides it; the upload or save continues and its callbacks
        // still run.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(dialog -> {
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used, since the picker is launched in single-select
        // mode.
        if (requestCode == 4132 && resultCode == RESULT_OK) {// 图片选择回调
            List<String> pathList = data.getStringArrayListExtra("selected_result");
            if (ListUtils.isNotEmpty(pathList)) {
                localPicPath = pathList.get(0);
                // Cleared so the next save uploads the new local file rather than submitting the
                // old URL.
                picUrl = "";
                ImageLoader.loadActivityImageUrl(this, picView, localPicPath);
                hasPic = true;
            }
        }
        // An OK result from the viewer clears both picture sources and shows the add placeholder,
        // so the next tap opens the picker.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            picUrl = "";
            localPicPath = "";
            hasPic = false;
            ImageLoader.loadActivityImage(this, picView, R.mipmap.pic_add);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        if (uploadSubscription != null) {
            // Cancelled separately because the upload is not part of subscriptions.
            uploadSubscription.unsubscribe();
        }
    }
}
