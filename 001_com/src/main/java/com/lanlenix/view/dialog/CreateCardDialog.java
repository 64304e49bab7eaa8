/*
 * Bottom panel for choosing what to publish. Three options open an editor for a post, a product or
 * a video, and a fourth opens the camera. Every click first requires a login. Editor options then
 * request permissions through the owner activity and load the business user info. The editor opens
 * only if the approval status is 1 or 2. The dialog dismisses right after a click, while the
 * permission and user-info steps finish asynchronously.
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

import com.lanlenix.business.activity.BusinessNewPostActivity;
import com.lanlenix.business.activity.BusinessNewProductActivity;
import com.lanlenix.business.activity.BusinessNewVideoActivity;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

import com.lanlenix.utils.RxSchedulers;
import rx.functions.Action1;
import permission.PermissionResult;

/**
 * 底部发布选择对话框
 */
public class CreateCardDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept because the permission request casts it to FragmentActivity; with any other context, an
     * editor click throws ClassCastException.
     */
    public Context ownerContext;
    /**
     * Passed unchanged to each editor screen; the one-argument constructor uses 0.
     */
    public long businessId;

    public CreateCardDialog(Context context) {
        this(context, 0L);
    }

    public CreateCardDialog(Context context, long businessId) {
        super(context, R.style.BottomPanelDialog);
        this.businessId = businessId;
        this.ownerContext = context;

        setContentView(R.layout.dialog_create_card);

        Window window = getWindow();
        int w = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = w;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);
        initListeners();
    }

    public final void initListeners() {
        findViewById(R.id.view_08d4).setOnClickListener(this);
        findViewById(R.id.view_08d5).setOnClickListener(this);
        findViewById(R.id.view_08d6).setOnClickListener(this);
        findViewById(R.id.view_1334).setOnClickListener(this);

        findViewById(R.id.ivQr).setOnClickListener(v -> onCancelClicked(v));
    }

    @Override
    public void onClick(View v) {
        // When not logged in, the login screen opens and the dialog stays open, because the return
        // skips the dismiss below.
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(getContext());
            return;
        }

        // Stays 0 for the camera option, so only the three editor views (types 1, 2, 3) reach the
        // permission path.
        int type = 0;
        switch (v.getId()) {
            case R.id.view_08d4:
                type = 1;
                break;
            case R.id.view_08d5:
                type = 2;
                break;
            case R.id.view_08d6:
                type = 3;
                break;
            case R.id.view_1334:
                CameraActivity.startWithType2(getContext());
                break;
        }

        if (type == 1 || type == 2 || type == 3) {
            final int selectedType = type;
            // The result arrives later, so selectedType is captured as a final copy for the
            // callback. Denied permissions show a toast and open nothing.
            PermissionHelper.requestPermissions((FragmentActivity) ownerContext)
                    .subscribe(new Action1<PermissionResult>() {
                        @Override
                        public void call(PermissionResult permissionResult) {
                            if (permissionResult.granted) {
                                fetchUserInfoThen(selectedType);
                            } else {
                                Toast.makeText(ownerContext, "请打开权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        // Runs for every logged-in click, before the permission and user-info callbacks return, so
        // those callbacks run with the dialog already closed.
        dismiss();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void openEditor(int type, BusinessUserInfoResult.DataBean data) {
        int approval_status = data.approval_status;
        // Only statuses 1 and 2 allow publishing. For example, status 0 shows the prompt to create
        // a card first and opens nothing.
        if (approval_status != 1 && approval_status != 2) {
            ToastUtils.show("请先创建名片");
            return;
        }
        if (type == 1) {
            BusinessNewPostActivity.start(getContext(), businessId);
        } else if (type == 2) {
            BusinessNewProductActivity.startForClub(getContext(), businessId);
        } else if (type == 3) {
            BusinessNewVideoActivity.launchWithClubId(getContext(), businessId);
        }
    }

    public static void onUserInfoError(Throwable error) {
        ToastUtils.show("获取用户信息失败");
    }

    public final void fetchUserInfoThen(int type) {
        // The result is moved to the main thread before openEditor starts an activity or
        // onUserInfoError shows a toast.
        BusinessUserInfoManager.INS()
                .getNotNullData()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        dataBean -> openEditor(type, dataBean),
                        error -> onUserInfoError(error)
                );
    }
}
