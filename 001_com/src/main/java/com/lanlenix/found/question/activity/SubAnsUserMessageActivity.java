/*
 * Lets a user edit their question-and-answer profile: avatar, nickname, description, strengths,
 * and whether others may ask them questions for a fee. initData loads the profile through
 * QuestionApi.myInfo, which fills the views and sets expertStatus, and that status then controls
 * the ask switch and the verify hint. Text fields and the fee are edited in separate activities
 * started for a result, and onActivityResult sends each request code back to its own view. The
 * avatar passes through two permission requests, a PhotoPickDialog and the image picker, then goes
 * out as a multipart upload. Turning asking off, or trying to turn it on without an approved
 * status, sends allow 0 and an empty fee to the server.
 */
package com.lanlenix.found.question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanlenix.found.activity.galdeRen.UpdateNameActivity;
import com.lanlenix.model.AvatarResult;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.SwitchCheckBox;
import com.lanlenix.view.other.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiConfig;
import app.api.FileUploadRequest;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import permission.PermissionResult;
import app.image.picker.ImagePicker;
import com.lanlenix.utils.ToastUtils;

public class SubAnsUserMessageActivity extends BaseActivity {
    public TitleBar titleBar;
    private LinearLayout avatarLayout;

    private LinearLayout nicknameLayout;

    private LinearLayout goodAtLayout;

    private LinearLayout descriptionLayout;

    private ImageView avatarImage;

    private TextView nameText;

    private TextView goodAtText;

    private TextView descriptionText;

    private TextView priceText;

    private SwitchCheckBox askSwitch;

    private RelativeLayout priceLayout;

    private TextView verifyHintText;

    /**
     * Path of the last picked image; uploadAvatar sends this file and, on success, shows this
     * local file rather than the avatar the server returns.
     */
    private String imagePath;

    /**
     * 专家认证审核状态，2 为审核通过
     */
    private int expertStatus = 0;

    @Override
    public void preInit(Bundle bundle) {

    }

    /**
     * Starts the screen with no extras; everything it shows comes from loadMyInfo.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SubAnsUserMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_user_message);
    }

    @Override
    public void initView() {
        avatarLayout = findViewById(R.id.avatarLayout);
        nicknameLayout = findViewById(R.id.nicknameLayout);
        goodAtLayout = findViewById(R.id.goodAtLayout);
        descriptionLayout = findViewById(R.id.descriptionLayout);
        avatarImage = findViewById(R.id.head_img);
        nameText = findViewById(R.id.nicknameText);
        goodAtText = findViewById(R.id.goodAtTx);
        descriptionText = findViewById(R.id.descriptionText);
        priceText = findViewById(R.id.priceText);
        askSwitch = findViewById(R.id.priceSwitch);
        priceLayout = findViewById(R.id.priceLayout);
        verifyHintText = findViewById(R.id.verifyHintText);

    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(v -> finish());
        avatarLayout.setOnClickListener(v -> checkStoragePermission());
        // Nickname, description and strengths each open the same edit activity with a title and
        // the current text; request codes 0, 2 and 12 tell onActivityResult which view gets the
        // returned "name".
        nicknameLayout.setOnClickListener(v -> {
            Intent intent = new Intent(SubAnsUserMessageActivity.this, SubAnsDefauleEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "昵称");
            bundle.putString("name", ensureText(ActivityUtils.getText(nameText)));
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        });
        descriptionLayout.setOnClickListener(v -> {
            Intent intent = new Intent(SubAnsUserMessageActivity.this, SubAnsDefauleEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "简介");
            bundle.putString("name", ensureText(ActivityUtils.getText(descriptionText)));
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        });
        goodAtLayout.setOnClickListener(v -> {
            Intent intent = new Intent(SubAnsUserMessageActivity.this, SubAnsDefauleEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "擅长问题");
            bundle.putString("name", ensureText(ActivityUtils.getText(goodAtText)));
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
        });
        verifyHintText.setOnClickListener(v -> {
            // Without an approved status (2), tapping the hint offers a dialog that leads to
            // expert verification; once approved, the tap only hides the hint.
            if (expertStatus != 2) {
                ButtonDialog dialog = new ButtonDialog(SubAnsUserMessageActivity.this);
                dialog.setTitleText("请进行专家认证后\n" + "\r设置个人被提问的金额").setCancelText("取消").setCancelTextColor(0xffff0000).setValueText("去认证").setValueTextColor(0xff03a3ff).setSecondClickListener(v1 -> {
                    // Statuses 0 and 3 start verification with 0, and 1 and 2 pass their own
                    // value; any other value starts nothing, yet this screen still finishes.
                    switch (expertStatus) {
                        case 0:
                            SubAnsZuanjiaActivity.launch(SubAnsUserMessageActivity.this, 0);
                            break;
                        case 1:
                        case 2:
                            SubAnsZuanjiaActivity.launch(SubAnsUserMessageActivity.this, expertStatus);
                            break;
                        case 3:
                            SubAnsZuanjiaActivity.launch(SubAnsUserMessageActivity.this, 0);
                            break;
                    }
                    SubAnsUserMessageActivity.this.finish();
                }).show();
            } else {
                verifyHintText.setVisibility(View.GONE);
            }
        });
        askSwitch.setOncheckedChangeListener((checked, isTouch) -> {
            // Acts only when isTouch is true. An unapproved user cannot switch asking on: the hint
            // shows, the price row hides, and the server gets allow 0 with an empty fee.
            if (isTouch) {
                if (expertStatus != 2) {
                    verifyHintText.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);
                    updateAskFee(0, "");
                } else {
                    // For an approved user the toggle is tracked; switching on opens the fee
                    // editor with request 10, and switching off hides the price row and sends
                    // allow 0.
                    AnalyticsTracker.getInstance().trackEvent("问答", "我的/向我提问开关", "" + UserInfoManager.INS().getUserId());
                    if (checked) {
                        openPriceEditor();
                    } else {
                        priceLayout.setVisibility(View.GONE);
                        updateAskFee(0, "");
                    }
                }
            }
        });
        priceLayout.setOnClickListener(v -> openPriceEditor());
    }

    @Override
    public void initData() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("编辑资料");
        loadMyInfo();
    }

    private String ensureText(String src) {
        return src;
    }

    private void checkStoragePermission() {
        // Storage permission comes first; showImageChoice gets the result, and only a grant shows
        // the photo pick dialog.
        PermissionHelper.requestStoragePermissions(this).subscribe(r -> showImageChoice(r));
    }

    private void showImageChoice(PermissionResult r) {
        if (r.granted) {
            PhotoPickDialog dialog = new PhotoPickDialog(this);
            dialog.show();
            // The listener is attached after show(); PhotoPickCallback calls back into
            // requestPickPermission with the mode for the chosen option.
            dialog.setPhotoPickListener(new PhotoPickCallback(this, dialog));
        } else {
            PermissionHelper.showPermissionDeniedTip(this, "存储");
            Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Package-private so that PhotoPickCallback can call it; the photo permission result and the
     * mode go on to openImagePicker.
     */
    void requestPickPermission(final int type) {
        PermissionHelper.requestPhotoPermissions(this).subscribe(r -> openImagePicker(type, r));
    }

    private void openImagePicker(int type, PermissionResult r) {
        if (r.granted) {
            // At most one image can be picked, which is why onActivityResult uses only the first
            // path of the returned list.
            ImagePicker.builder()
                    .setMode(type)
                    .setShowCamera(true)
                    .setMaxCount(1)
                    .setPreviewEnabled(false)
                    .setColumnCount(3)
                    .setThemeColor(getResources().getColor(R.color.black))
                    .start(SubAnsUserMessageActivity.this);
        } else {
            Toast.makeText(SubAnsUserMessageActivity.this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled fee editor (request 10), or any cancel without data, sets the switch back
        // off and hides the price row; only the views change and no server call is made.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 10 || data == null) {
                askSwitch.setCheckedNoAinm(false);
                priceLayout.setVisibility(View.GONE);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // If the picker returns no or an empty list, imagePath keeps its earlier value and
                // nothing is uploaded.
                case 4132: {
                    ArrayList<String> paths = data.getStringArrayListExtra("selected_result");
                    if (paths != null && paths.size() > 0) {
                        imagePath = paths.get(0);
                        uploadAvatar();
                    }
                    break;
                }
                case 0:
                    String name0 = data.getExtras().getString("name");
                    nameText.setText(ensureText(name0));
                    break;
                case 2:
                    String name = data.getExtras().getString("name");
                    descriptionText.setText(ensureText(name));
                    break;
                case 12:
                    String name2 = data.getExtras().getString("name");
                    goodAtText.setText(ensureText(name2));
                    break;
                case 10:
                    // The fee is shown with the 元 suffix, which openPriceEditor strips again
                    // before the next edit; for example "5" shows as "5元" and goes back to the
                    // editor as "5".
                    String fee = data.getExtras().getString("fee");
                    priceText.setText(fee + "元");
                    priceLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Posts the imagePath file as the "avatar" part to the platform upload endpoint through the
     * application's shared request queue.
     */
    private void uploadAvatar() {
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AvatarResult result;
                Gson gson = new Gson();
                result = gson.fromJson(s, AvatarResult.class);

                // Success needs both a data object and a non-empty avatar; a null parse result or
                // a missing avatar falls through to the failure toast.
                if (result != null) {
                    if (result.data != null && !TextUtils.isEmpty(result.data.avatar)) {
                        ToastUtils.show(SubAnsUserMessageActivity.this, "上传成功");
                        Glide.with(SubAnsUserMessageActivity.this)
                                .load(imagePath).into(avatarImage);
                        return;
                    }
                }
                ToastUtils.show(SubAnsUserMessageActivity.this, "上传失败");
            }
        };
        final HashMap<String, String> headers = new HashMap<>();
        // The token is read when the request is built; getHeaders then adds CLIENT_TYPE to this
        // same map and passes it to ApiConfig.addHeaders each time headers are requested.
        headers.put("X-API-KEY", SpUtils.token);
        FileUploadRequest request =
                new FileUploadRequest(ApiConfig.platformUrl + "/usercenter/upload_avatar",
                        errorListener,
                        listener, "avatar", new File(imagePath),
                        headers) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        headers.put("CLIENT_TYPE", "ANDROID");
                        return ApiConfig.addHeaders(this, headers);
                    }
                };
        SmmApplication.getInstance().addToRequestQueue(request, "");
    }

    private void loadMyInfo() {
        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check, so myInfo must deliver a QuesMyInfo; when
                // its data is null, no view is changed.
                final QuesMyInfo info = (QuesMyInfo) result;
                if (info.getData() != null) {
                    expertStatus = info.getData().expert_review_status;
                    // The hint hides if the user is approved or if asking is already allowed, so
                    // an unapproved user who already allows asking sees no hint.
                    if (expertStatus == 2 || info.getData().allow_ask) {
                        verifyHintText.setVisibility(View.GONE);
                    }
                    goodAtText.setText(ensureText(info.getData().good_at));
                    descriptionText.setText(ensureText(info.getData().description));
                    nameText.setText(ensureText(info.getData().name));
                    Glide.with(SubAnsUserMessageActivity.this)
                            .load(info.getData().avatar).into(avatarImage);
                    // A fee of 0 or less leaves the price text empty, so openPriceEditor later
                    // passes an empty "name" and cuts nothing.
                    if (info.getData().question_money > 0) {
                        priceText.setText(NumUtils.formatDoubleLoose(info.getData().question_money) + "元");
                    }
                    // The switch and the price row follow allow_ask, and setCheckedNoAinm sets the
                    // switch state from code.
                    if (info.getData().allow_ask) {
                        askSwitch.setCheckedNoAinm(true);
                        priceLayout.setVisibility(View.VISIBLE);
                    } else {
                        askSwitch.setCheckedNoAinm(false);
                        priceLayout.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void openPriceEditor() {
        Intent intent = new Intent(SubAnsUserMessageActivity.this, UpdateNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "提问价格");
        String fee = ActivityUtils.getText(priceText);
        // 去掉末尾的“元”
        if (fee.length() > 0) {
            bundle.putString("name", fee.substring(0, fee.length() - 1));
        } else {
            bundle.putString("name", fee);
        }
        intent.putExtras(bundle);
        // Request 10 sends the returned fee to onActivityResult; if the editor is cancelled, the
        // switch is reset there instead.
        startActivityForResult(intent, 10);
    }

    private void updateAskFee(int allow, String fee) {
        // Called here only with allow 0 and an empty fee; a response code of 0 clears the price
        // text, while other codes and errors leave it as it is.
        QuestionApi.editUserProfileAllowAsk(allow, fee, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // Both outcomes dismiss the shared loading dialog before anything else.
                LoadingDialogManager.dismissLoading();
                BaseEntity entity = (BaseEntity) result;
                if (entity.code == 0) {
                    priceText.setText("");
                }

            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }


}
