/*
 * Shows a centered dialog that reports the current browser kernel and drives its upgrade. The
 * action button first starts a download through WebViewKernelUpgradeManager. Progress and outcome
 * come back through KernelUpgradeCallback or the main-thread handler, and showResult then switches
 * the button to either restarting the app or opening customer service. Until showResult replaces
 * the button's listener outright, its clicks pass through onClick to whatever setAction stored.
 * The Activity sits behind a WeakReference, so each use fetches it again and may get null.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.utils.WebViewKernelUpgradeManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class KernelUpgradeDialog extends Dialog implements View.OnClickListener {
    public Button actionButton;
    public TextView messageView;
    public TextView kernelInfoView;

    public ImageView closeView;

    /**
     * Target for action-button clicks routed through onClick; setAction replaces it.
     */
    public View.OnClickListener actionListener;
    public View.OnClickListener restartListener = this::onRestartClick;
    public WeakReference<Activity> activityRef;
    /**
     * Set by showResult: true makes the next button click restart the app, false makes it open
     * customer service.
     */
    public boolean upgrading = false;

    /**
     * Always two decimals, e.g. 7.5 shows as "7.50".
     */
    public DecimalFormat percentFormat = new DecimalFormat("0.00");

    /**
     * Runs on the main looper; what 0 carries a Float percentage in obj, and what -1 carries a
     * failure reason whose toString is toasted.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    float percent = (float) msg.obj;
                    // 当前进度是 100
                    if (percent >= 100F) {
                        // At 100 or above the result is shown and the dialog becomes cancelable
                        // again, both by back press and by touches outside.
                        showResult(true);
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                    } else {
                        actionButton.setText("正在下载升级组件" + percentFormat.format(msg.obj) + "%");
                    }
                    break;
                case -1:
                    // 下载失败，重置 downloadId
                    UpdateUtil.downloadId = -1L;
                    // 下载失败原因
                    ToastUtils.show(msg.obj.toString());
                    // 恢复按钮为可点击的重新下载
                    actionButton.setText("重新下载");
                    actionButton.setAlpha(1);
                    actionButton.setEnabled(true);
                    // Routes clicks back through onClick, so the stored actionListener, the
                    // upgrade start by default, runs again.
                    actionButton.setOnClickListener(KernelUpgradeDialog.this);
                    break;
            }
        }
    };

    public KernelUpgradeDialog(Activity activity) {
        super(activity, R.style.dialog);

        this.activityRef = new WeakReference<>(activity);

        setContentView(R.layout.dialog_web_kernel_upgrade);

        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Divides before multiplying, so a 1085-pixel-wide screen gives 108 * 9 = 972 pixels.
        layoutParams.width = width / 10 * 9;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        this.setCanceledOnTouchOutside(true);

        bindViews();
    }

    public final void bindViews() {
        actionButton = findViewById(R.id.btn_action);
        messageView = findViewById(R.id.messageView);
        kernelInfoView = findViewById(R.id.kernelInfoView);
        closeView = findViewById(R.id.close_btn);
        closeView.setOnClickListener(this);

        actionButton.setOnClickListener(this);

        // Runs before setAction, which changes only the text and listener, so a button disabled
        // for an unsupported device stays disabled.
        refreshKernelInfo();
        setAction("立即升级", this::onUpgradeClick);
    }

    private void onUpgradeClick(View view) {
        // A fresh callback on each click; the activity may be null once it has been collected.
        WebViewKernelUpgradeManager.INSTANCE.downloadKernel(activityRef.get(), new KernelUpgradeCallback(this));
    }

    /**
     * 设置按钮点击事件以及标题
     *
     * @param title  按钮标题
     * @param action 点击事件
     */
    public void setAction(CharSequence title, View.OnClickListener action) {
        this.actionListener = action;
        // An empty or null title keeps the current button text and changes only the listener.
        if (!TextUtils.isEmpty(title)) {
            actionButton.setText(title);
        }
    }

    public void showResult(boolean success) {
        upgrading = success;

        if (success) {
            messageView.setText("升级组件已准备完成,重启 App 后即可使用新的浏览器内核。");
            actionButton.setText("立即重启");
        } else {
            messageView.setText("升级组件准备失败");
            actionButton.setText("联系客服");
        }

        actionButton.setAlpha(1);
        actionButton.setEnabled(true);
        // From here on, clicks bypass onClick and actionListener.
        actionButton.setOnClickListener(restartListener);
    }

    private void onRestartClick(View view) {
        if (upgrading) {
            WebViewKernelUpgradeManager.INSTANCE.restartApp(activityRef.get());
        } else {
            WeChatHelper.openCustomerService(activityRef.get());
        }
    }

    public final void refreshKernelInfo() {
        Activity activity = activityRef.get();
        // Returns early when the activity is gone or the views are not bound yet.
        if (activity == null || kernelInfoView == null) {
            return;
        }

        WebViewKernelUpgradeManager.KernelDownloadInfo webInfo = WebViewKernelUpgradeManager.INSTANCE.getKernelDownloadInfo();
        // A null or empty current version is shown as 未知.
        String webInfoCurrent = TextUtils.isEmpty(webInfo.getCurrentVersion()) ? "未知" : webInfo.getCurrentVersion();

        if (webInfo.isSupported()) {
            kernelInfoView.setText("当前内核：" + webInfoCurrent
                    + "\n下载版本：" + webInfo.getDownloadVersion() + " / " + webInfo.getDownloadVersionCode());
        } else {
            kernelInfoView.setText("当前内核：" + webInfoCurrent
                    + "\n当前设备暂不支持内核升级");
            actionButton.setEnabled(false);
            actionButton.setAlpha(0.5F);
        }
    }

    @Override
    public void onClick(View v) {
        // Both checks run independently; an action click with no listener does nothing.
        if (v == actionButton && actionListener != null) {
            actionListener.onClick(v);
        }
        if (v == closeView) {
            dismiss();
        }
    }

}
