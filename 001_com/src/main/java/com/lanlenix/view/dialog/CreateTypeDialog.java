/*
 * Bottom sheet offering a new post, product or video, plus a camera entry, for an optional target
 * id. Each tap first checks login; a logged-out user is sent to login and the sheet stays open.
 * For the three create choices it requests permissions, then loads business user info. It opens
 * the matching editor only when the approval status allows; otherwise a toast asks the user to
 * create a card first. The sheet dismisses right after the tap, while the permission and user-info
 * results arrive later.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import permission.PermissionResult;

import com.lanlenix.business.activity.BusinessNewPostActivity;
import com.lanlenix.business.activity.BusinessNewProductActivity;
import com.lanlenix.business.activity.BusinessNewVideoActivity;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.DialogUtils;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.functions.Action1;
import com.lanlenix.utils.SpUtils;

public class CreateTypeDialog extends Dialog implements View.OnClickListener{
    /**
     * Passed to every editor; the one-argument constructor sets 0.
     */
    public long targetId;
    public Context hostContext;

    public CreateTypeDialog(Context context){
        this(context, 0L);
    }

    /**
     * hostContext must be a FragmentActivity, because onClick casts it for the permission request.
     * The sheet spans the full screen width at the bottom.
     */
    public CreateTypeDialog(Context context, long targetId){
        super(context, R.style.InfoDetailBuyDialog);
        this.targetId = targetId;
        this.hostContext = context;
        setContentView(R.layout.dialog_create_type);
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = width;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);
        bindViews();
    }


    public final void bindViews(){
        findViewById(R.id.new_post).setOnClickListener(this);
        findViewById(R.id.new_product).setOnClickListener(this);
        findViewById(R.id.new_video).setOnClickListener(this);
        findViewById(R.id.view_0f04).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(v -> onCancelClicked(v));
    }

    private void onCancelClicked(View v){
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Returns before dismiss, so a logged-out tap leaves the sheet open behind login.
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(getContext());
            return;
        }
        // type stays 0 for the camera entry and for any other id, so only choices 1 to 3 reach the
        // permission step.
        int type = 0;
        switch (v.getId()) {
            case R.id.new_post:
                type = 1;
                break;
            case R.id.new_product:
                type = 2;
                break;
            case R.id.new_video:
                type = 3;
                break;
            case R.id.view_0f04:
                CameraActivity.startWithType2(getContext());
                break;
        }
        if(type == 1 || type == 2 || type == 3){
            final int selectedType = type;
            // A denied permission shows a toast; an error from the request is only printed.
            DialogUtils.requestPermissions((FragmentActivity) hostContext).subscribe(new Action1<PermissionResult>() {
                @Override
                public void call(PermissionResult permissionResult) {

                    if (permissionResult.granted) {
                        fetchUserInfo(selectedType);
                    } else {
                        Toast.makeText(hostContext, "请打开权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }

        // Runs at once, before the asynchronous permission result arrives.
        dismiss();
    }

    /**
     * Loads user info with the app's schedulers; success goes to navigateByType and failure to a
     * toast.
     */
    public final void fetchUserInfo(int type) {
        BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers())
                .subscribe(userInfo -> navigateByType(type, userInfo), e -> showFetchError(e));
    }

    /**
     * Status 1, or 2 (held as pass), opens the editor for type 1 post, 2 product or 3 video, each
     * with targetId; e.g. status 2 with type 3 opens the video editor. Any other status shows the
     * create-card toast.
     */
    private void navigateByType(int type,
                                BusinessUserInfoResult.DataBean userInfo){
        final int pass = 2;
        if(userInfo.approval_status == 1 || userInfo.approval_status == pass){
            if(type == 1){
                BusinessNewPostActivity.start(getContext(), targetId);
            } else if(type == 2){
                BusinessNewProductActivity.startForClub(getContext(), targetId);
            }else if (type == 3){
                BusinessNewVideoActivity.launchWithClubId(getContext(), targetId);
            }
        } else {
            ToastUtils.show("请先创建名片");
        }
    }

    public static void showFetchError(Throwable e) {
        ToastUtils.show("获取用户信息失败");
    }
}
