package com.lanlenix.mine.activity;

import app.image.picker.ImagePicker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.found.galderen.UserVerifyHistory;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.LogHelper;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.GaldeRenApi;
import app.network.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ToastUtils;

/**
 * 实名认证信息
 */
@androidx.annotation.Keep
public class MyApproveActivity extends BaseActivity {

    public EditText name, cardId;
    public ImageView frontImg, backImg, frontDelete, backDelete;
    public TextView submit;
    /**
     * Volley tag attached to the upload and verify requests; onBackPressed cancels by the same
     * literal, so the two must stay equal.
     */
    public final String tag = "myApprove";
    /**
     * Set by the front and back image clicks before the picker opens; onActivityResult reads it to
     * decide which slot the picked file fills.
     */
    public boolean isFrontPick;
    /**
     * Trimmed input captured in onSubmitClick and read later by submitVerify, which may run from
     * an upload callback after the fields have been edited again.
     */
    public String realName;
    public String cardNumber;
    public String[] paths = new String[2];


    @Override
    public void initBundle(Bundle outState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_my_approve);
    }

    @Override
    public void initListeners() {
        frontImg.setOnClickListener(this::onFrontImageClick);
        backImg.setOnClickListener(this::onBackImageClick);
        frontDelete.setOnClickListener(this::onFrontRemoveClick);
        backDelete.setOnClickListener(this::onBackRemoveClick);
        submit.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void initData() {
        loadVerifyHistory();
    }

    @Override
    public void initView() {
        name = findViewById(R.id.name_01be);
        cardId = findViewById(R.id.card_id);
        (otherView = new TitleBar(currentActivity)).showBackButton(true).setSubtitle("身份认证");
        frontImg = findViewById(R.id.iv_front);
        backImg = findViewById(R.id.iv_back);
        submit = findViewById(R.id.tv_submit);
        frontDelete = findViewById(R.id.iv_cancelFront);
        backDelete = findViewById(R.id.iv_cancelBack);
    }

    public final void loadVerifyHistory() {
        GaldeRenApi.getUserVerifyHistory(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                UserVerifyHistory result = (UserVerifyHistory) response;
                UserVerifyHistory.DataBean data = result.getData();
                // Prefills the form only when the call returned code 0, non-null data and a record
                // status equal to 2; any other result, or an error, leaves the form empty.
                boolean needFillVerifyHistory = result.code == 0 && data != null && data.getStatus() == 2;
                if (needFillVerifyHistory) {
                    fillVerifyInfo(data);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * Asks for storage access before compressing and uploading the local file at path; flag is the
     * slot index (0 front, 1 back) and is passed through to uploadImage. Subscription errors are
     * discarded by ignoreError.
     */
    public void requestImagePermission(String path, int flag) {
        PermissionUtils.requestStorage(this)
                .subscribe((r) -> onStoragePermissionResult(path, flag, r), MyApproveActivity::ignoreError);
    }

    private static void ignoreError(Throwable throwable) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //完成选择
        if (resultCode == Activity.RESULT_OK && requestCode == 4132) {
            // Only results with RESULT_OK and request code 4132 reach here. The picker allows
            // several selections, but only the first path is used, and it replaces whatever the
            // slot held, including an earlier uploaded URL.
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("selected_result");
            if (mSelectPath.size() > 0) {
                //选择成功返回
                if (isFrontPick) {
                    paths[0] = mSelectPath.get(0);
                    frontDelete.setVisibility(View.VISIBLE);
                    Glide.with(this).load(mSelectPath.get(0))
                            .placeholder(R.mipmap.take_photo).into(frontImg);
                } else {
                    paths[1] = mSelectPath.get(0);
                    backDelete.setVisibility(View.VISIBLE);
                    Glide.with(this).load(mSelectPath.get(0))
                            .placeholder(R.mipmap.take_photo).into(backImg);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the submit spinner and cancels queued requests tagged "myApprove", so pending
        // upload callbacks cannot start a late submitVerify.
        LoadingDialogManager.dismissLoading();
        SmmApplication.getInstance().getRequestQueue().cancelAll("myApprove");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void onStoragePermissionResult(String path, int flag, PermissionResult result) {
        if (result.granted) {
            // The compressed copy is what gets uploaded; if the returned path does not name an
            // existing file, the upload for this slot is skipped.
            String pa = BitmapUtils2.compress(path);
            File file = new File(pa);
            if (file.exists()) {
                uploadImage(file, flag);
            }
        } else {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }

    /**
     * Posts file as a multipart request and, on code 0 with data, stores the returned key in the
     * slot chosen by flag. With two uploads in flight, the first response still sees a local path
     * in the other slot, so only the second arrival can submit. A failed response dismisses the
     * loading dialog and shows a toast.
     */
    public final void uploadImage(File file, int flag) {
        MultipartRequest request = new MultipartRequest(ApiConfig.baseUrl + "/usercenter/upload_image",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        UpdateAvatarResult object = new Gson().fromJson(result, UpdateAvatarResult.class);
                        boolean needUpdateImage = object.code == 0 && object.data != null;
                        if (needUpdateImage) {
                            String imgCode = object.data.key;
                            if (flag == 0) {
                                paths[0] = imgCode;
                            } else {
                                paths[1] = imgCode;
                            }
                            boolean alreadyUploadAllImages = !TextUtils.isEmpty(paths[0]) && !TextUtils.isEmpty(paths[1])
                                    && paths[0].startsWith("https://")
                                    && paths[1].startsWith("https://");
                            if (alreadyUploadAllImages) {
                                submitVerify();
                            }
                        } else {
                            LoadingDialogManager.dismissLoading();
                            ToastUtils.show(currentActivity, "上传失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingDialogManager.dismissLoading();
                        //上传失败
                        LogHelper.logAll("xxxx", "error");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("category", "usercenter/userverify/app");
                params.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, params);
            }
        };
        try {
            // Parts are added to the request's own entity before queueing; if building them
            // throws, the request is never queued and only an error log is written.
            MultipartEntity entity = request.getEntity();
            entity.addPart("category", new StringBody("usercenter/" + "userverify" + "/app"));
            entity.addPart("upload", new FileBody(file));
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } catch (Exception e) {
            Logger.errorTagged("uploadImg", "组建 entity 失败");
        }
    }

    /**
     * Once picker permission is granted, opens a single-column image picker with no camera entry;
     * the selection comes back through onActivityResult.
     */
    public final void requestPickerPermission() {
        PermissionUtils.requestPicker(this)
                .subscribe(this::onPickerPermissionResult);
    }

    private void onPickerPermissionResult(PermissionResult result) {
        if (result.granted) {
            ImagePicker.newInstance()
                    .setMinimumSize(0)
                    .setShowCamera(false)
                    .setColumnCount(1)
                    .setMaxCount(3)
                    .setMultiSelect(true)
                    .setSelectionLimit(getResources().getColor(R.color.black)).launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }


    public final void fillVerifyInfo(UserVerifyHistory.DataBean data) {
        name.setText(data.getName());
        name.setSelection(data.getName().length());
        cardId.setText(data.getCard_no());
        cardId.setSelection(data.getCard_no().length());
        paths[0] = data.getFront();
        paths[1] = data.getBack();
        Glide.with(this).load(paths[0])
                .placeholder(R.mipmap.take_photo)
                .into(frontImg);
        Glide.with(this).load(paths[1])
                .placeholder(R.mipmap.take_photo)
                .into(backImg);
        if (!TextUtils.isEmpty(paths[0])) {
            frontDelete.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(paths[1])) {
            backDelete.setVisibility(View.VISIBLE);
        }
    }

    private void onFrontImageClick(View view) {
        isFrontPick = true;
        requestPickerPermission();
    }

    private void onBackImageClick(View view) {
        isFrontPick = false;
        requestPickerPermission();
    }

    /**
     * Clearing the slot to "" makes onSubmitClick reject submission until a new photo is picked,
     * and the placeholder replaces the old image. Does nothing when the slot is already empty.
     */
    private void onFrontRemoveClick(View view) {
        if (!TextUtils.isEmpty(paths[0])) {
            paths[0] = "";
            frontDelete.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.take_photo)
                    .placeholder(R.mipmap.take_photo).into(frontImg);
        }
    }

    /**
     * Same as onFrontRemoveClick, for slot 1 and the back views.
     */
    private void onBackRemoveClick(View view) {
        if (!TextUtils.isEmpty(paths[1])) {
            paths[1] = "";
            backDelete.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.take_photo)
                    .placeholder(R.mipmap.take_photo).into(backImg);
        }
    }

    /**
     * Checks name, ID number, front photo and back photo in that order, stopping with a toast at
     * the first empty one. The loading dialog then stays up until submitVerify or an upload error
     * dismisses it.
     */
    private void onSubmitClick(View view) {
        realName = name.getText().toString().trim();
        cardNumber = cardId.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(this, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.show(this, "身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(paths[0])) {
            Toast.makeText(this, "正面照不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(paths[1])) {
            ToastUtils.show(this, "反面照不能为空");
            return;
        }
        LoadingDialogManager.showLoading(currentActivity, "正在提交,请稍后", true);
        boolean hasBothImagesUrls = paths[0].startsWith("https://") && paths[1].startsWith("https://");
        if (hasBothImagesUrls) {
            submitVerify();
        } else {
            for (int flag = 0; flag < 2; flag++) {
                if (!paths[flag].startsWith("https://")) {
                    requestImagePermission(paths[flag], flag);
                }
            }
        }
    }


    public final void submitVerify() {
        String frontUrl = paths[0];
        String backUrl = paths[1];
        GaldeRenApi.applyUserVerify(frontUrl, backUrl, realName, cardNumber, tag, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to LoginResult. Every success callback shows its message
                // and refreshes user info, but the screen closes only when code is 0.
                BaseEntity result = (LoginResult) response;
                ToastUtils.show(MyApproveActivity.this, result.msg);
                UserInfoManager.INS().refresh();
                LoadingDialogManager.dismissLoading();
                boolean isSuccess = result.code == 0;
                if (isSuccess) {
                    finish();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

}
