/*
 * Lets a user who paid offline submit a payment voucher: a typed certificate number plus,
 * optionally, one picked image. Picking goes through a permission request and an image picker,
 * whose result arrives in onActivityResult and sets imagePath. Submitting either sends the number
 * at once or first gets storage permission, compresses and uploads the image, stores the returned
 * key in voucherKey and then sends it. A successful submission refreshes the login token, posts a
 * refresh event and finishes with a result. The progress bar's visibility serves as a busy flag
 * that blocks repeated submits.
 */
package com.lanlenix.mine.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.lanlenix.model.Vip.VipRefreshToken_bean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;

import com.lanlenix.utils.RxBus;
import event.RefreshEvent;
import app.image.picker.ImagePicker;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.MultipartRequest;
import app.network.OrderApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class OrderPayVoucherActivity extends BaseActivity {
    public TitleBar titleBar;
    public EditText voucherNumberInput;
    public ImageView voucherImage;
    public final String tipText = "您是线下付款用户，我们工作人员确认您的款项后，即可为您开通相应服务。\n" +
            "\n" +
            "预计服务开通时间 1~2个工作日，\n客服电话： 021-12345678";
    /**
     * Stays empty until the picker returns a single image; the submit button checks for empty here
     * to skip the upload.
     */
    public String imagePath = "";
    public String orderNumber;
    public ProgressBar progressBar;
    /**
     * Stays empty when no image is uploaded, so submitVoucher then sends an empty certificate key.
     */
    public String voucherKey = "";

    public static void start(Context context, String orderNumber) {
        Intent intent = new Intent(context, OrderPayVoucherActivity.class);
        intent.putExtra("order_number", orderNumber);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_order_pay_voucher);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_order_voucher_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.dialHotline(OrderPayVoucherActivity.this);
            }
        });
        findViewById(R.id.tv_order_voucher_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a submission is in flight, so further taps are
                // ignored until some path sets it back to GONE.
                if (getProgressBar(OrderPayVoucherActivity.this).getVisibility() == View.GONE) {
                    getProgressBar(OrderPayVoucherActivity.this).setVisibility(View.VISIBLE);
                    // 未选图片时直接提交，否则先上传图片
                    if (StringUtils.isEmpty(getImagePath(OrderPayVoucherActivity.this)))
                        submitVoucher();
                    else
                        checkStoragePermission(getImagePath(OrderPayVoucherActivity.this));

                }
            }
        });
        findViewById(R.id.iv_order_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPickerPermission();
            }
        });
    }

    /**
     * Sends the order number, the trimmed certificate number and the uploaded image key. On code 0
     * it goes on to refreshTokenAndFinish; any other code shows the server message. The progress
     * bar is hidden on every reply and on network error so the user can retry.
     */
    public final void submitVoucher() {
        Map<String, String> data = new HashMap<>();
        data.put("order_number", orderNumber);
        data.put("payment_certificate_no", voucherNumberInput.getText().toString().trim());
        data.put("payment_certificate", voucherKey);
        OrderApi.confirmPayment(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                getProgressBar(OrderPayVoucherActivity.this).setVisibility(View.GONE);
                BaseEntity baseEntity = (BaseEntity) response;
                if (baseEntity != null && baseEntity.code == 0) {
                    refreshTokenAndFinish();
                    ToastUtils.show(OrderPayVoucherActivity.this, "操作成功");
                } else
                    ToastUtils.show(OrderPayVoucherActivity.this, baseEntity.msg);
            }

            @Override
            public void onError(VolleyError error) {
                getProgressBar(OrderPayVoucherActivity.this).setVisibility(View.GONE);
            }
        }, data);
    }

    /**
     * On a valid reply, stores the new token in preferences, refreshes user info and device
     * registration, returns result code 1 with isok set to true, posts a RefreshEvent and
     * finishes. An invalid reply only shows its message and keeps the screen open, and network
     * errors are ignored with no message.
     */
    public final void refreshTokenAndFinish() {
        getProgressBar(OrderPayVoucherActivity.this).setVisibility(View.GONE);
        OrderApi.refreshToken(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                VipRefreshToken_bean refToken = (VipRefreshToken_bean) response;
                if (refToken != null && refToken.code == 0 && refToken.data != null) {
                    SpUtils.saveStringAndSync("token", refToken.data.token);
                    UserInfoManager.INS().refresh();
                    DeviceRegistrar.registerDevice();

                    Intent intent = new Intent();
                    intent.putExtra("isok", true);
                    setResult(1, intent);
                    RxBus.getDefault().post(new RefreshEvent(true, "银行转账"));

                    finish();
                } else
                    ToastUtils.show(OrderPayVoucherActivity.this, refToken.msg);
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, "");
    }

    /**
     * Static helpers like this one let the anonymous listeners reach the activity's members
     * through an explicit instance.
     */
    public static void submitVoucherFor(OrderPayVoucherActivity orderPayVoucherActivity) {
        orderPayVoucherActivity.submitVoucher();
    }

    public static ProgressBar getProgressBar(OrderPayVoucherActivity orderPayVoucherActivity) {
        return orderPayVoucherActivity.progressBar;
    }

    /**
     * Compresses the picked image to a path from BitmapUtils2 and uploads it only when storage
     * access is granted and the compressed file exists. A denial, a missing file or an error from
     * the permission stream each hide the progress bar so the user can submit again; a denial also
     * shows a notice.
     */
    public void checkStoragePermission(String imgUrl) {
        PermissionUtils.requestStorage(this).subscribe(permissionResult -> {
            if (permissionResult.granted) {
                String selectPicPath = BitmapUtils2.getCompressPath(imgUrl);
                // save picture compress path
                File file = new File(selectPicPath);
                if (file.exists()) {
                    uploadImage(file, imgUrl);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                PermissionUtils.showPermissionDenied(this, "存储");
            }

        }, throwable -> {
            progressBar.setVisibility(View.GONE);
        });
    }

    /**
     * Checks the file again, so a missing file ends the busy state instead of sending an empty
     * upload.
     */
    public final void uploadImage(final File imgFile, String path) {
        if (!imgFile.exists()) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        // upload pic
        Logger.info("doUploadCompress " + imgFile.getPath());
        // Posts the file as multipart to the upload endpoint. The JSON reply is parsed, and its
        // data.key becomes voucherKey before submitVoucher runs; a reply without data just ends
        // the busy state.
        MultipartRequest multipartRequest = new MultipartRequest(
                ApiConfig.baseUrl + "/usercenter/upload_image",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Logger.info("onResponse + : " + result);
                        UpdateAvatarResult updateAvatarResult = new Gson().fromJson(result, UpdateAvatarResult.class);
                        if (updateAvatarResult != null && updateAvatarResult.data != null) {
                            setVoucherKey(OrderPayVoucherActivity.this, updateAvatarResult.data.key);
                            submitVoucherFor(OrderPayVoucherActivity.this);
                        } else {
                            getProgressBar(OrderPayVoucherActivity.this).setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.show(currentActivity, "上传失败，请稍后重试");
                        LoadingDialogManager.dismissLoading();
                        // Cancels any request queued under this tag, which is the tag used when
                        // this upload is added to the queue below.
                        SmmApplication.getInstance().getRequestQueue().cancelAll("orderPayVoucherUpload");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                // This header is merged with the common headers returned by ApiConfig.addHeaders.
                stringStringMap.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, stringStringMap);
            }
        };
        try {
            // The file goes into the form part named upload, and the request is queued only if
            // building the entity succeeds.
            multipartRequest.getEntity().addPart("upload", new FileBody(imgFile));
            SmmApplication.getInstance().addToRequestQueue(multipartRequest, "orderPayVoucherUpload");
        } catch (Exception e) {
            Logger.debugTagged("uploadImg", "组建 entity 失败");
        }
    }

    public static void refreshTokenFor(OrderPayVoucherActivity orderPayVoucherActivity) {
        orderPayVoucherActivity.refreshTokenAndFinish();
    }

    public static void requestPickerFor(OrderPayVoucherActivity orderPayVoucherActivity) {
        orderPayVoucherActivity.requestPickerPermission();
    }

    public static String getImagePath(OrderPayVoucherActivity orderPayVoucherActivity) {
        return orderPayVoucherActivity.imagePath;
    }

    /**
     * Returns the key it stored, so a caller can use it in the same expression.
     */
    public static String setVoucherKey(OrderPayVoucherActivity orderPayVoucherActivity, String key) {
        orderPayVoucherActivity.voucherKey = key;
        return key;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_order_voucher_tishi)).setText(tipText);
        // titleBar is built here rather than found in the layout; initListeners dereferences it,
        // so initListeners must run after this method.
        titleBar = new TitleBar(this);
        titleBar.setSubtitle("付款凭证");
        orderNumber = getIntent().getStringExtra("order_number");
    }

    @Override
    public void initView() {
        voucherNumberInput = findViewById(R.id.voucher_number_input);
        voucherImage = findViewById(R.id.iv_order_voucher);
        // progressBar must start as GONE in the layout, or the submit check in initListeners never
        // passes.
        progressBar = findViewById(R.id.pb);

    }

    public final void requestPickerPermission() {
        PermissionUtils
                .requestPicker(this)
                .subscribe(permissionResult -> {
                    if (permissionResult.granted) {//已经授权
                        // Launches the picker only when the permission is granted; otherwise a
                        // short toast asks the user to enable it. Multi-select with up to three
                        // images is allowed here, although the result handler keeps at most one.
                        ImagePicker.newInstance()
                                .setMinimumSize(1)
                                .setShowCamera(false)
                                .setColumnCount(1)
                                .setMaxCount(3)
                                .setMultiSelect(true)
                                .setSelectionLimit(getResources().getColor(R.color.black))
                                .launch(OrderPayVoucherActivity.this);
                    } else {//没开权限
                        Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and request code 4132 are handled, and the chosen paths come
        // in the selected_result list. Picking two images, for example, shows the limit toast and
        // leaves imagePath and the preview unchanged; a single image becomes imagePath and is
        // loaded into the preview.
        if (resultCode == RESULT_OK && requestCode == 4132) {
            ArrayList<String> mSelect = data.getStringArrayListExtra("selected_result");
            if (mSelect.size() > 1) {
                ToastUtils.show(currentActivity, "图片个数不能超过1个");
                return;
            }
            imagePath = mSelect.get(0);
            Glide.with(this).load(mSelect.get(0)).into(voucherImage);
        }
    }

}
