/*
 * Lets a logged-in user write and submit a question. The question is either addressed to one user
 * (targetUserId) or open, with a prize typed into priceEdit. initView binds the views,
 * initListeners wires every control, and initData loads config, subscribes to AnswerEvent payment
 * results and picks the mode from the intent. imageList backs the grid adapter and holds picked
 * paths plus, while it has fewer than nine entries, a trailing marker entry that opens the picker.
 * On submit, each local image is compressed and uploaded in its own request, and the response that
 * fills in the last missing server key calls sendQuestion. Every network request carries the tag
 * "subansQuestion", so back press or a failed upload can cancel the whole batch at once.
 */
package com.lanlenix.found.question.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.question.other.Dialog_SubAnsGiveMoney;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAnsConfigBean;
import com.lanlenix.model.found.question.SubAnsInfoBean;
import com.lanlenix.model.found.question.SubAnsOtherUserProfileBean;
import com.lanlenix.model.found.question.SubAnsPhotoBase;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsBean;
import com.lanlenix.model.found.question.SubAnsTiwenBean;
import com.lanlenix.model.found.question.SubansUrlPathModel;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.CachePathUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.NoScrollGridView;
import com.lanlenix.view.other.SwitchCheckBox;

import app.adapter.ImagePreviewAdapter;

import app.api.ApiConfig;
import app.api.MultipartPostRequest;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import event.AnswerEvent;
import event.AppConfig;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import app.image.picker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import permission.PermissionRequest;
import permission.PermissionResult;

import org.apache.http.entity.mime.content.FileBody;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class SubAnsQuestionActivity extends BaseActivity {
    /**
     * The activity itself, used as the Context for toasts raised inside the upload callbacks.
     */
    public BaseActivity context = this;
    public EditText priceEdit;
    public EditText questionEdit;
    public NoScrollGridView imageGrid;
    public ImagePreviewAdapter imageAdapter;
    /**
     * True when the question goes to targetUserId, false for an open prize question. It selects
     * the validation, the hint text, the explain page type (2 or 3) and the type passed to the
     * payment dialog.
     */
    public boolean isDirectedQuestion = true;
    public TextView moneyText;
    public TextView targetNameText;
    /**
     * Value -1 means no target user. After a successful post, -1 together with a known
     * createdQuestionId triggers the invitations.
     */
    public int targetUserId = -1;
    /**
     * Filled from the ask_question reply and still -1 before it. inviteUsers needs it, both on the
     * direct success path and in onPayResult.
     */
    public int createdQuestionId = -1;
    //标题的最大字数
    public int maxTitleLength = 300;

    /**
     * Read from the "question_id" extra with a default of -1. Any other value puts the screen into
     * edit mode through loadQuestionDetails.
     */
    public int questionId;

    public SwitchCheckBox anonymousSwitch;
    public LinearLayout userSelectLayout;
    public LinearLayout categoryLayout;
    public LinearLayout prizeLayout;
    public LinearLayout emptyImageLayout;
    public ImageView photoButton;
    /**
     * Each entry pairs a local path with a server key, and an empty key means not uploaded yet.
     * The adapter shares this exact list, so every change must be followed by
     * notifyDataSetChanged.
     */
    public ArrayList<SubansUrlPathModel> imageList;

    public int categoryId = -1;
    /**
     * Request codes for the category chooser and the expert invitation screen. Both results are
     * matched in onActivityResult's non-OK branch.
     */
    public int categoryRequestCode = 21;
    public int userRequestCode = 22;
    public TextView categoryText;
    public TextView wordCountText;

    public TextView selectUserText;

    /**
     * For directed questions this is the target's question_money from the profile call, or -1 if
     * that call failed. For open questions sendQuestion re-reads it from priceEdit. Any positive
     * value sends the user through the payment dialog.
     */
    public double prizeMoney = 0;


    public LinearLayout expertInvitationLayout;
    public LinearLayout invitedAvatarLayout;
    /**
     * Users picked on the invitation screen. Their ids go to inviteUsers once the question exists.
     */
    public ArrayList<SubAnsInfoBean> invitedUsers;

    /**
     * Holds the RxBus subscription so onDestroy can drop it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public ButtonDialog exitDialog;
    /**
     * False from a valid submit click until the upload or ask request ends. onBackPressed uses it
     * to cancel the submission instead of leaving the screen.
     */
    public boolean submitIdle = true;
    public ImageView backButton;
    public TextView typeLabel;
    public TextView explainButton;
    public TextView submitButton;

    @Override
    public void initPreferences() {
        transparentStatusBar = false;
        setContentView(R.layout.activity_suban_question);
    }

    /**
     * Opens the screen in edit mode. initData sees question_id, which is not -1, and calls
     * loadQuestionDetails.
     */
    public static void startWithQuestionId(Context ctx, int questionId, boolean directed){
        Intent intent = new Intent(ctx, SubAnsQuestionActivity.class);
        intent.putExtra("question_id", questionId);
        ctx.startActivity(intent);
    }

    /**启动这个界面,以提问的类型区分*/
    public static void startWithType(Context context,int type){
        if("".equals(SpUtils.token)){
            LoginActivity.startLogin(context,2);
            return;
        }
        Intent intent = new Intent(context, SubAnsQuestionActivity.class);
        intent.putExtra("tiwentype", type);
        context.startActivity(intent);

        AnalyticsTracker.getInstance().trackEvent("问答","提问TA",String.valueOf(type));
    }

    public static void start(Context context, int type) {
        startWithType(context, type);
    }

    /**
     * Puts no extras on the intent, so initData reads targetUserId as -1 and the screen opens as
     * an open prize question.
     */
    public static void doSendQuestionStart(Context context) {
        if("".equals(SpUtils.token)){//用户未登陆
            LoginActivity.startLogin(context,2);
            return;
        }else{
            Intent questionIntent = new Intent(context,SubAnsQuestionActivity.class);
            context.startActivity(questionIntent);
        }
    }

    @Override
    public void preInit(Bundle savedInstanceState) {

    }


    /**
     * Stores the server config only when code is 0 and data is present. The price hint is
     * refreshed either way from whatever AppConfig holds.
     */
    public final void loadUserConfig() {
        QuestionApi.configInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                SubAnsConfigBean response = (SubAnsConfigBean) object;
                if(response.code==0 && response.data!=null){
                    AppConfig.setConfig(response.data);
                }
                // initData already set this hint from the cached config. Here it is repeated so
                // the minimum shown matches the freshly loaded value.
                priceEdit.setHint("最少设置"+ NumUtils.formatFloatLoose(AppConfig.getConfig().min_prize_money)+"元");
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Fills the price label and the target's name for a directed question. Missing data or a
     * network error leaves prizeMoney at -1, and sendQuestion checks for that value.
     */
    public final void loadTargetUserProfile() {
        QuestionApi.otherUserProfile(targetUserId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                SubAnsOtherUserProfileBean response = (SubAnsOtherUserProfileBean) object;
                if(response.data!=null){
                    moneyText.setText("￥ "+NumUtils.formatDoubleLoose(response.data.question_money));
                    targetNameText.setText("向"+response.data.name);
                    prizeMoney = response.data.question_money;
                }else{
                    prizeMoney = -1;
                }
            }

            @Override
            public void onError(VolleyError error) {
                prizeMoney = -1;
            }
        });
    }


    /**
     * Refills the form from an existing question. question_type 1 is the open prize kind, and any
     * other value is treated as directed to the invitee.
     */
    public final void loadQuestionDetails(){
        if(questionId == 0){
            return;
        }
        Logger.info("downLoadQuestion");
        QuestionApi.questionDetail(questionId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Logger.info("数据返回浪费金坷垃附近可垃圾付款了");
                SubAnsQuestionDetailsBean response = (SubAnsQuestionDetailsBean) object;
                // A null or non-zero reply leaves the form as the user already sees it.
                if(response == null || response.code != 0){
                    Logger.info("下载数据出错");
                    return;
                }
                questionEdit.setText(response.data.title);

                //判断是邀请问还是悬赏 （1  是提问，2是邀请）
                if(response.data.question_type == 1){//悬赏提问
                    updateHint(true);
                    isDirectedQuestion = false;
                    typeLabel.setText("提问");
                    expertInvitationLayout.setVisibility(View.VISIBLE);
                    prizeLayout.setVisibility(View.GONE);
                    priceEdit.setText(NumUtils.formatDoubleLoose(response.data.prize_money));
                }else{//个人提问
                    expertInvitationLayout.setVisibility(View.GONE);
                    updateHint(false);
                    isDirectedQuestion = true;
                    // The invitee becomes the target, and the price then comes from their profile
                    // rather than from priceEdit.
                    targetUserId = response.data.invitee.id;
                    typeLabel.setText("个人提问");
                    userSelectLayout.setVisibility(View.GONE);
                    loadTargetUserProfile();
                }
                // Each server image is stored as both its local and net value, so uploadImages
                // counts it as already uploaded. For example, 3 images give 4 entries once the
                // marker is added; 9 images give no marker.
                if(response.data.image_list != null && response.data.image_list.length > 0){
                    for(int i = 0;i<response.data.image_list.length;i++){
                        imageList.add(new SubansUrlPathModel(response.data.image_list[i], response.data.image_list[i]));
                    }
                    if(response.data.image_list.length < 9){
                        imageList.add(new SubansUrlPathModel("wan_lin_shi_sha_diao",""));
                    }
                    imageGrid.setVisibility(View.VISIBLE);
                    emptyImageLayout.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                }
                // Without a category, categoryId stays -1 and submit asks the user to choose one.
                if (response.data.category != null) {
                    categoryId = response.data.category.id;
                    categoryText.setText(response.data.category.name);
                }
                anonymousSwitch.setCheckedNoAinm(response.data.is_anonymous);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("downLoadQuestion  erororo  + "+error.getMessage());
            }
        });
    }


    /**处理权限，弹框提示**/
    public void requestStoragePermissionAndUpload(String path) {
        PermissionRequest request = new PermissionRequest(this);
        request.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> compressAndUpload(path,granted), error -> onPermissionError(error));
    }

    private void compressAndUpload(String path, Boolean granted) {
        // When permission is granted, the image is compressed into the cache and that copy is
        // uploaded. Otherwise the original file is sent.
        String finalPath = granted ? CachePathUtils.compressToCache(path):path;
        File file = new File(finalPath);
        if (file.exists()) {
            // The original path is passed along so the upload response can find the imageList
            // entry whose local value equals it.
            uploadImage(file, path);
        } else {
            // A failed compression stops the whole submit. The state is reset, and other uploads
            // already queued under the shared tag are cancelled.
            ToastUtils.show(context,"上传失败，请稍后重试");
            submitIdle = true;
            LoadingDialogManager.dismissLoading();
            SmmApplication.getInstance().getRequestQueue().cancelAll("subansQuestion");
        }
    }

    public static void onPermissionError(Throwable error) {
    }
    @Override
    public void initListeners() {
        // Uses the same draft check as onBackPressed but never cancels a submission in progress.
        // The first tap on a non-empty draft shows the exit dialog, and a tap while it is showing
        // finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"".equals(questionEdit.getText().toString().trim()) || imageList.size() != 0){
                    if(!exitDialog.isShowing()){
                        exitDialog.show();
                    }else{
                        finish();
                    }
                    return;
                }

                finish();
            }
        });

        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubAnsQuestionExplain.start(SubAnsQuestionActivity.this, isDirectedQuestion ? 2 : 3);
            }
        });

        // The marker entry opens the picker, while a real image opens a preview with request code
        // 10. The path is kept in selectedPath so a delete result can find that entry again.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                selectedPath = imageList.get(pos).getLocal();
                if (selectedPath.equals("wan_lin_shi_sha_diao")) {
                    // The marker is removed before picking, so the picker's limit (max_image_count
                    // minus the list size) counts only real images.
                    imageList.remove(imageList.size() - 1);
                    requestImagePermission();
                } else {
                    Intent intent = new Intent(SubAnsQuestionActivity.this, SinglePhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("url",selectedPath);
                    bundle.putInt("isPublishPhoto",1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,10);
                }
            }
        });
        // After removal the marker is put back when 1 to 8 entries remain and the last one is not
        // already the marker. A single remaining entry can then only be the marker, so it is
        // dropped and the empty-photo layout shows again.
        imageAdapter.setListener(new ImagePreviewAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int pos) {
                imageList.remove(pos);
                if (imageList.size() > 0 && imageList.size() < 9 && !imageList.get(imageList.size() - 1).getLocal().equals("wan_lin_shi_sha_diao")){
                    imageList.add(new SubansUrlPathModel("wan_lin_shi_sha_diao",""));
                }
                if (imageList.size() == 1) {
                    imageList.remove(0);
                }
                if (imageList.size() == 0) {
                    imageGrid.setVisibility(View.GONE);
                    emptyImageLayout.setVisibility(View.VISIBLE);
                } else {
                    imageGrid.setVisibility(View.VISIBLE);
                    emptyImageLayout.setVisibility(View.GONE);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubAnsQuestionActivity.this.requestImagePermission();
            }
        });

        // Checks run in this order: non-empty text, chosen category, at least 30 characters, and
        // then, for open questions, a price at or above min_prize_money. For example, a
        // 25-character question with a category stops at the length toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"".equals(questionEdit.getText().toString().trim())){
                    if(categoryId < 0){
                        ToastUtils.show(SubAnsQuestionActivity.this,"请选择专区");
                        return;
                    }
                    if(questionEdit.getText().toString().trim().length() < 30){
                        ToastUtils.show(SubAnsQuestionActivity.this,"提问字数最少30字");
                        return;
                    }
                    if(!isDirectedQuestion){
                        if("".equals(priceEdit.getText().toString().trim())){
                            ToastUtils.show(SubAnsQuestionActivity.this,"请输入悬赏金额");
                            return;
                        }
                        // The price is read as a number and compared with min_prize_money.
                        // With a minimum of 5, "3" is rejected and "5" passes.
                        if(Double.parseDouble(priceEdit.getText().toString().trim())< AppConfig.getConfig().min_prize_money){
                            ToastUtils.show(SubAnsQuestionActivity.this,"悬赏金额最小设置"+NumUtils.formatFloatLoose(AppConfig.getConfig().min_prize_money)+"元");
                            return;
                        }
                    }
                    // From here submitIdle is false, so back press cancels the request. With no
                    // images the question is posted at once; otherwise the uploads run first.
                    LoadingDialogManager.showLoading(SubAnsQuestionActivity.this, "正在提问", true);
                    submitIdle = false;
                    if (imageList.size() == 0) {
                        sendQuestion();
                    }else{
                        uploadImages();
                    }
                }else{
                    ToastUtils.show(SubAnsQuestionActivity.this,"请输入问题描述");
                }
            }
        });


        // Opens the category chooser with the current id preselected. The choice returns through
        // categoryRequestCode.
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubAnsZhuanquChooseActivity.start(SubAnsQuestionActivity.this, categoryId, categoryRequestCode);
            }
        });

        // Only a change made by touch on a directed question is logged. Changes made in code, such
        // as loadQuestionDetails setting the switch, are not logged.
        anonymousSwitch.setOncheckedChangeListener(new SwitchCheckBox.CheckedChangeListener() {
            @Override
            public void onChecked(boolean isChecked, boolean isTouchCheck) {
                if(isDirectedQuestion && isTouchCheck){
                    AnalyticsTracker.getInstance().trackEvent("问答","悬赏提问/匿名开关","("+targetUserId+")");
                }
            }
        });

        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                Logger.info("afterTextChanged  "+editable.length());
                // Text longer than the limit loses its last character, and setText triggers this
                // watcher again. Otherwise the counter is updated; at the limit it shows
                // "300/300".
                if(editable.length() > maxTitleLength){
                    questionEdit.setText(editable.subSequence(0,editable.length()-1));
                }else{
                    wordCountText.setText(editable.length()+"/"+maxTitleLength);
                }
            }
        });

        questionEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the scrolling parent from taking the touch, so a long question can scroll
                // inside the EditText. Returning false still lets the EditText handle the event
                // itself.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        expertInvitationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current selection so the invitation screen can show it. The result
                // returns through userRequestCode.
                SubAnsExpertInvitationActivity.startWithList(SubAnsQuestionActivity.this, userRequestCode, invitedUsers);
            }
        });

    }

    public final void requestImagePermission() {
        PermissionHelper.request(this)
                .subscribe(permissionResult -> onImagePermissionResult(permissionResult));
    }

    private void onImagePermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            // The picker's maximum is what remains under max_image_count. With a limit of 9 and 3
            // images listed, up to 6 more can be chosen.
            ImagePicker.builder()
                    .setMode(1)
                    .setSingle(false)
                    .setMaxCount(AppConfig.getConfig().max_image_count - imageList.size())
                    .setColumnCount(3)
                    .setShowCamera(true)
                    .setThemeColor(getResources().getColor(R.color.black))
                    .start(SubAnsQuestionActivity.this);

        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing for a logged-out user. Otherwise the invited ids are joined with commas and no
     * trailing comma, so ids 4, 9 and 12 become "4,9,12". The server reply is only logged.
     */
    public final void inviteUsers(int questionId){
        if(!SpUtils.isLoggedIn()) return;
        String uids = "";
        for(int i = 0;i<invitedUsers.size();i++){
            if(i!=invitedUsers.size()-1){
                uids+=(invitedUsers.get(i).id+",");
            }else{
                uids+=(invitedUsers.get(i).id);
            }
        }
        Map map = new HashMap();
        map.put("question_id",questionId+"");
        map.put("users",uids);
        QuestionApi.inviteToAnswer(map, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseEntity response = (BaseEntity) object;
                Logger.info("------------ "+response.msg);
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Builds the ask_question form from the current screen state. It is called either directly
     * from submit or by the upload response that completes the image set.
     */
    public final void sendQuestion(){
        Logger.info("sendTiwen");
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(SubAnswerActivity.questionApiUrl).append("ask_question");
        Map map = new HashMap();
        map.put("title", questionEdit.getText().toString().trim());

        StringBuffer stringBuffer = new StringBuffer();
        if (imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                // Only real entries with a server key are sent, each followed by a comma. For keys
                // "a" and "b" the buffer holds "a,b,", which is trimmed to "a,b" below.
                if (!imageList.get(i).getLocal().equals("wan_lin_shi_sha_diao") && !imageList.get(i).getNet().equals("")) {
                    stringBuffer.append(imageList.get(i).getNet());
                    stringBuffer.append(",");
                }

            }
        }


        //被提问者id
        if(isDirectedQuestion){
            map.put("invitee_id",targetUserId+"");
        }else{
            map.put("invitee_id","");
        }
        //公开
        map.put("is_public","1");
        //专区id
        map.put("category_id",categoryId+"");

        if(stringBuffer.length()>0) {
            map.put("images",stringBuffer.substring(0,stringBuffer.length()-1));
        }else{
            map.put("images","");
        }

        //悬赏金额
        map.put("prize_money",priceEdit.getText().toString());

        // For open questions the prize comes from priceEdit, with empty text meaning 0. For
        // directed questions it keeps the profile value, and -1 from a failed lookup shows a
        // toast.
        if(!isDirectedQuestion){
            if(!priceEdit.getText().toString().trim().equals("")){
                prizeMoney = Double.parseDouble(priceEdit.getText().toString().trim());
            }else{
                prizeMoney = 0;
            }
        }else{
            if(prizeMoney < 0){//支付金额获取失败
                ToastUtils.show(SubAnsQuestionActivity.this,"提问金额获取失败，请稍后重试");
            }
        }
        Logger.info("当前支付金额 ; "+prizeMoney);

        //是否匿名
        map.put("is_anonymous",""+(anonymousSwitch.isChecked()?1:0));

        for(Object key:map.keySet()){
            Logger.info("key : "+key+"   map: "+map.get(key));
        }

        // Tagged "subansQuestion" so onBackPressed can cancel it. On code 0, a positive prize
        // opens the payment dialog (type 2 for directed, 1 for open), and the finish then happens
        // in onPayResult. Otherwise the success screen opens directly.
        QuestionApi.askQuestion(SubAnsTiwenBean.class, "subansQuestion", map, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                submitIdle = true;
                LoadingDialogManager.dismissLoading();
                SubAnsTiwenBean response = (SubAnsTiwenBean) object;
                if(response.code == 0) {
                    Logger.info("订单获取id： "+response.data.id);
                    createdQuestionId = response.data.id;
                    if(prizeMoney > 0){
                        Dialog_SubAnsGiveMoney.launch(SubAnsQuestionActivity.this,response.data.id, prizeMoney,isDirectedQuestion?2:1);
                    }else{
                        SubAnsQuestionSuccessActivity.start(SubAnsQuestionActivity.this,targetUserId);

                        // Invitations apply only to open questions. Their targetUserId stays -1,
                        // and createdQuestionId was set just above.
                        if(targetUserId == -1 && createdQuestionId != -1){
                            inviteUsers(createdQuestionId);
                        }

                        finish();
                    }
                }else{
                    // On a non-zero code the form stays open with the server's message, and
                    // submitIdle is already true so the user can try again.
                    ToastUtils.show(SubAnsQuestionActivity.this,response.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                submitIdle = true;
                LoadingDialogManager.dismissLoading();
                Logger.info("sendTiwen error : " + error.getMessage());
            }
        });

    }


    /**
     * Replaces invitedUsers and rebuilds the avatar row with 30dp circles. Every avatar after the
     * first gets a -7dp left margin, so three users show as three overlapping circles.
     */
    public final void showInvitedAvatars(ArrayList<SubAnsInfoBean> users){
        invitedUsers.clear();
        invitedAvatarLayout.removeAllViews();
        invitedUsers.addAll(users);
        for(int i = 0;i<users.size();i++){
            CircleImageView img = new CircleImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this,30),DensityUtils.dp2px(this,30));
            if(i>0){
                params.setMargins(DensityUtils.dp2px(this,-7),0,0,0);
            }
            img.setLayoutParams(params);
            img.setBorderWidth(1);
            Glide.with(this).load(users.get(i).avatar).dontAnimate().placeholder(R.mipmap.default_avatar_30dp).into(img);
            invitedAvatarLayout.addView(img);
        }
    }


    /**
     * True selects the open prize hint built from max_normal_period, and false selects the
     * directed hint built from max_ask_period. Both are multiplied by 24, so a period of 2 shows
     * as 48 hours.
     */
    public final void updateHint(boolean isIntivation){
        //悬赏
        if(isIntivation){
            questionEdit.setHint("编辑您的问题,可以添加图片描述;\n"+(AppConfig.getConfig().max_normal_period*24)+"小时后无人抢答,原路径全额退款;\n悬赏结束请及时选择最佳答案;\n最少输入30字。");
        }else {
            questionEdit.setHint("编辑您的问题,可以添加图片描述;\n"+(AppConfig.getConfig().max_ask_period*24)+"小时后被提问者未回答,原路径全额退款;\n最少输入30字。");
        }
    }



    /**
     * Set by a grid click and read by the request 10 result to remove the previewed image.
     */
    public String selectedPath;



    /**
     * Posts one file as the multipart part "upload". A reply with data stores its key on every
     * entry whose local path matches. The loop then checks whether any real entry still lacks a
     * key, and only the reply that fills the last one calls sendQuestion. With three images,
     * whichever reply arrives third posts the question.
     */
    public final void uploadImage(File file, String localPath) {
        if (!file.exists()) {
            return;
        }
        Logger.info("doUploadCompress " + file.getPath());
        MultipartPostRequest request = new MultipartPostRequest(SubAnswerActivity.questionApiUrl + "upload_image",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.info("onResponse + : " + s);
                        SubAnsPhotoBase photo_back= new Gson().fromJson(s,SubAnsPhotoBase.class);
                        // A missing or unreadable reply aborts the submit and cancels the other
                        // queued uploads, just as a network error does below.
                        if(photo_back==null||photo_back.data==null){
                            ToastUtils.show(context,"上传失败，请稍后重试");
                            submitIdle = true;
                            LoadingDialogManager.dismissLoading();
                            SmmApplication.getInstance().getRequestQueue().cancelAll("subansQuestion");
                            return;
                        }
                        boolean hasAllUploaded = true;
                        for (int i = 0; i < imageList.size(); i++) {
                            if (imageList.get(i).getLocal().equals(localPath)) {
                                imageList.get(i).setNet(photo_back.data.key);
                            }
                            if (imageList.get(i).getNet().equals("") && !imageList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {
                                hasAllUploaded = false;
                            }
                        }
                        if(hasAllUploaded){
                            sendQuestion();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.show(context,"上传失败，请稍后重试");
                        submitIdle = true;
                        LoadingDialogManager.dismissLoading();
                        SmmApplication.getInstance().getRequestQueue().cancelAll("subansQuestion");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                // The CLIENT_TYPE header is put into the map before ApiConfig.addHeaders receives
                // it.
                return ApiConfig.addHeaders(this, headers);
            }
        };
        try {
            // Adding the file part can throw, in which case the failure is only logged.
            request.getEntity().addPart("upload", new FileBody(file));
            SmmApplication.getInstance().addToRequestQueue(request, "subansQuestion");

        } catch (Exception ex) {
            Logger.errorTagged("uploadImg", "组建 entity 失败");
        }


    }


    /**
     * If every real entry already has a server key, for example in an edited question with only
     * server images, the question is posted directly. Otherwise the loop starts the uploads.
     */
    public final void uploadImages() {
        Logger.info("上传图片");
        if(imageList != null){
            boolean isAllNet = true;
            for(int i = 0;i<imageList.size();i++){
                if(imageList.get(i).getNet().equals("") && !imageList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {
                    isAllNet = false;
                }
            }
            if(isAllNet){
                Logger.info("全是网络图片  直接上传");
                sendQuestion();
            }else{
                for(int i=0;i<imageList.size();i++){
                    if(imageList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) continue;
                    if(imageList.get(i).getLocal().startsWith("http://")){
                        imageList.get(i).setNet(imageList.get(i).getLocal());
                        Logger.info("直接添加图片");
                        continue;
                    }
                    if(imageList.get(i).getNet().equals("") && !imageList.get(i).getLocal().equals("wan_lin_shi_sha_diao")){
                        Logger.info("上传网络图片 "+imageList.get(i).getLocal());
                        // Each local image without a key starts its own permission, compress and
                        // upload chain. These chains finish in any order.
                        requestStoragePermissionAndUpload(imageList.get(i).getLocal());
                    }
                }
            }
        }
    }

    /**
     * The cached config hint is shown before loadUserConfig replies. The list and adapter are
     * created before the mode is chosen, because loadQuestionDetails fills imageList.
     */
    @Override
    public void initData() {
        loadUserConfig();
        priceEdit.setHint("最少设置"+NumUtils.formatFloatLoose(AppConfig.getConfig().min_prize_money)+"元");
        questionEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleLength)});

        // Payment results arrive on the main thread and go to onPayResult. The subscription is
        // kept so onDestroy can end it.
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(answerEvent -> onPayResult(answerEvent));
        subscriptions.add(subscription);
        imageList = new ArrayList<>();
        invitedUsers = new ArrayList<>();
        imageAdapter = new ImagePreviewAdapter(imageList, this);
        imageGrid.setAdapter(imageAdapter);
        exitDialog = new ButtonDialog(this);
        exitDialog.setTitleText("确定退出编辑并取消提问").setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        questionId = getIntent().getIntExtra("question_id",-1);
        if(questionId != -1){
            loadQuestionDetails();
        }else{

            //如果是外部启动这个界面.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                targetUserId=-1;
                if(uri!=null) {
                    try {
                        targetUserId = Integer.parseInt(uri.getQueryParameter("expert_id"));
                    } catch (Exception e) {
                        targetUserId = -1;
                    }
                }
                isDirectedQuestion=targetUserId!=-1;
            } else {
                // For normal launches the "tiwentype" extra holds the target user id, with -1
                // meaning open.
                targetUserId = getIntent().getIntExtra("tiwentype", -1);
                isDirectedQuestion = targetUserId != -1;
            }

            // Directed questions hide user selection and invitations and load the price from the
            // profile. Open questions show the invitation row instead.
            if (isDirectedQuestion) {
                updateHint(false);
                AnalyticsTracker.getInstance().trackPage(this,"问答-个人提问-"+targetUserId);
                typeLabel.setText("个人提问");
                userSelectLayout.setVisibility(View.GONE);
                expertInvitationLayout.setVisibility(View.GONE);
                loadTargetUserProfile();
            } else {
                updateHint(true);
                expertInvitationLayout.setVisibility(View.VISIBLE);
                typeLabel.setText("提问");
                AnalyticsTracker.getInstance().trackPage(this,"问答-悬赏提问");
                prizeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a successful event of type 3 closes the screen. It runs the same steps as the direct
     * success path: success screen, invitations for open questions, then finish. The typeLabel
     * check skips events that arrive while views are unbound.
     */
    private void onPayResult(AnswerEvent answerEvent){
        Logger.info("提问问题界面收到返回  关闭当前界面 ： ");
        if(answerEvent != null && typeLabel != null){
            if(answerEvent.success&&answerEvent.type==3){//支付类型
                SubAnsQuestionSuccessActivity.start(SubAnsQuestionActivity.this,targetUserId);

                if(targetUserId == -1 && createdQuestionId != -1){
                    inviteUsers(createdQuestionId);
                }

                finish();
            }
        }
    }

    /**
     * Binds every view field. The listeners and initData read these fields.
     */
    @Override
    public void initView() {
        anonymousSwitch = findViewById(R.id.rb_anonymous);
        userSelectLayout = findViewById(R.id.ll_user_select);
        categoryLayout = findViewById(R.id.ll_zhuanqu);
        prizeLayout = findViewById(R.id.ll_money);
        emptyImageLayout = findViewById(R.id.ll_photo);
        photoButton = findViewById(R.id.iv_photo);
        moneyText = findViewById(R.id.tv_needpay);
        targetNameText = findViewById(R.id.tv_choose_name);
        submitButton = findViewById(R.id.tv_send);
        priceEdit = findViewById(R.id.et_price);
        questionEdit = findViewById(R.id.et_title);
        imageGrid = findViewById(R.id.gv_image);
        categoryText = findViewById(R.id.tv_zhuanqu);
        wordCountText = findViewById(R.id.tv_wordcount);

        selectUserText = findViewById(R.id.tv_select_user);

        expertInvitationLayout = findViewById(R.id.ll_expert_invitation);
        invitedAvatarLayout = findViewById(R.id.ll_invitated_avatars);

        backButton = findViewById(R.id.iv_back);
        typeLabel = findViewById(R.id.tv_type);

        explainButton = findViewById(R.id.tv_explain);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK covers the image picker (4132) and the photo preview (10). The marker and
        // visibility fixes after these branches apply to both.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4132) {
                ArrayList<String> select = data.getStringArrayListExtra("selected_result");
                // A pick that would go past max_image_count adds nothing. With a limit of 9 and 4
                // images listed, picking 6 (total 10) only shows the toast.
                if(select.size()+imageList.size()>AppConfig.getConfig().max_image_count){
                    ToastUtils.show(SubAnsQuestionActivity.this.context,"图片个数不能超过"+AppConfig.getConfig().max_image_count+"个");
                    return;
                }
                for (int i = 0; i < select.size(); i++) {
                    imageList.add(new SubansUrlPathModel(select.get(i), ""));
                }
                if (imageGrid.getVisibility() == View.GONE) {
                    imageGrid.setVisibility(View.VISIBLE);
                }
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == 10) {
                // A "delete" value of 1 removes the first entry whose local path equals the
                // previewed selectedPath.
                int type = data.getIntExtra("delete", 0);
                if (type == 1) {
                    for (int i = 0; i < imageList.size(); i++) {
                        if (imageList.get(i).getLocal().equals(selectedPath)) {
                            imageList.remove(i);
                            break;
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }

            }


            // Same normalisation as the delete listener: the marker is appended for 1 to 8
            // entries, and a lone marker is dropped so an empty list shows the photo button
            // layout.
            if (imageList.size() > 0 && imageList.size() < 9 && !imageList.get(imageList.size() - 1).getLocal().equals("wan_lin_shi_sha_diao")){
                imageList.add(new SubansUrlPathModel("wan_lin_shi_sha_diao",""));
            }

            if (imageList.size() == 1) {
                imageList.remove(0);
            }
            if (imageList.size() == 0) {
                imageGrid.setVisibility(View.GONE);
                emptyImageLayout.setVisibility(View.VISIBLE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                emptyImageLayout.setVisibility(View.GONE);
            }
        }else{
            // Category and invitation results are read in this branch, for any result code other
            // than RESULT_OK. A missing category id gives -1, which submit rejects.
            if(requestCode == categoryRequestCode){
                if(null!=data){
                    categoryId = data.getIntExtra("category_id",-1);
                    categoryText.setText(data.getStringExtra("category_name"));
                }
            }else if(requestCode == userRequestCode){
                if (data != null) {
                    ArrayList<SubAnsInfoBean> tmp = (ArrayList<SubAnsInfoBean>) data.getSerializableExtra("list");
                    // A non-empty list rebuilds the avatars. An empty list, or no data at all,
                    // clears the selection and restores the prompt text.
                    if(tmp != null && tmp.size() > 0){
                        selectUserText.setText("");
                        showInvitedAvatars(tmp);
                    }else{
                        invitedAvatarLayout.removeAllViews();
                        invitedUsers.clear();
                        selectUserText.setText("请选择用户");
                    }

                }else{
                    invitedAvatarLayout.removeAllViews();
                    invitedUsers.clear();
                    selectUserText.setText("请选择用户");
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the RxBus subscription stops payment events from reaching this finished screen.
        // The loading dialog is also closed so it does not outlive the activity.
        subscriptions.unsubscribe();
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void onBackPressed() {
        Logger.info("url  返回建点击了 "+submitIdle);
        // During a submission, back cancels every request tagged "subansQuestion" and hides the
        // loading dialog, but the screen stays open.
        if(!submitIdle){
            Logger.info("url  取消了请求");
            submitIdle = true;
            LoadingDialogManager.dismissLoading();
            SmmApplication.getInstance().getRequestQueue().cancelAll("subansQuestion");
            return;
        }
        // A non-empty draft asks for confirmation first, and a second back press while the dialog
        // is showing finishes.
        if(!"".equals(questionEdit.getText().toString().trim()) || imageList.size() != 0){
            if(!exitDialog.isShowing()){
                exitDialog.show();
            }else{
                finish();
            }
            return;
        }
        super.onBackPressed();
    }
}
