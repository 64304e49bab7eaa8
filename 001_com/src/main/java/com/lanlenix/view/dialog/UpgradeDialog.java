/*
 * Shows a dialog that downloads a WebView kernel upgrade and then offers to restart the app or to
 * contact customer service. The constructor sizes the window to nine tenths of the screen width,
 * binds the views, shows the current kernel info and sets the action button to start a download.
 * KernelDownloadCallback sends progress and results back through progressHandler, and
 * setUpgradeResult switches the button to defaultClickListener, whose action depends on
 * upgradeDone. The handler also accepts Float progress messages (what 0) and error messages (what
 * -1); an error message re-enables the button so the user can try again.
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

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.utils.WebViewKernelUpgradeManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class UpgradeDialog extends Dialog implements View.OnClickListener{

    public Button actionButton;
    public TextView messageView;
    public TextView kernelInfoView;
    public ImageView closeButton;

    /**
     * onClick runs this when the action button has the dialog itself as its click listener.
     * setActionButton sets it.
     */
    public View.OnClickListener actionListener;
    /**
     * setUpgradeResult puts this straight on the button, so clicks skip onClick and
     * actionListener.
     */
    public View.OnClickListener defaultClickListener = this::onActionClick;

    /**
     * Set by setUpgradeResult. When true, onActionClick restarts the app; otherwise it opens
     * customer service.
     */
    public boolean upgradeDone = false;
    /**
     * Held weakly so the dialog does not keep the Activity alive. refreshKernelInfo returns early
     * once it has been cleared.
     */
    public WeakReference<Activity> activityRef;

    public DecimalFormat percentFormat = new DecimalFormat("0.00");

    /**
     * Bound to the main looper, so every posted task and handled message touches views on the UI
     * thread.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 处理消息的逻辑
            switch (msg.what) {
                case 0: {
                    // msg.obj must be a Float for this cast. A value of 100 or more counts as a
                    // finished download and makes the dialog cancelable.
                    if ((Float) msg.obj >= 100) {
                        // 下载完成
                        setUpgradeResult(true);
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                    } else {
                        actionButton.setText("正在下载升级组件" + percentFormat.format(msg.obj) + "%");
                    }
                    break;
                }
                case -1: {
                    UpdateUtil.downloadId = - 1;
                    ToastUtils.show(msg.obj.toString());
                    actionButton.setText("重新下载");
                    actionButton.setAlpha(1.0f);
                    actionButton.setEnabled(true);
                    // Sends clicks back through onClick, so a tap runs actionListener again (the
                    // download action unless it was replaced).
                    actionButton.setOnClickListener(UpgradeDialog.this);
                    break;
                }
            }
        }
    };

    public UpgradeDialog(Activity context) {
        super(context, R.style.DialogNoTitle);
        activityRef = new WeakReference<>(context);
        setContentView(R.layout.dialog_upgrade);

        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        // Divides first, in integers: a 1080 px screen gives 1080 / 10 * 9 = 972 px.
        params.width = width / 10 * 9;//设置宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度
        params.gravity = Gravity.CENTER;//设置显示位置
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);

        initViews();
    }

    /**
     * Static accessors that KernelDownloadCallback uses to reach the format, the button and the
     * handler.
     */
    public static DecimalFormat getPercentFormat(UpgradeDialog dialog) {
        return dialog.percentFormat;
    }

    public static Button getActionButton(UpgradeDialog dialog) {
        return dialog.actionButton;
    }

    public static Handler getProgressHandler(UpgradeDialog dialog) {
        return dialog.progressHandler;
    }

    private void onDownloadClick(View v) {
        // Each click creates a new callback bound to this dialog. The callback reports progress
        // and the result through progressHandler.
        WebViewKernelUpgradeManager.INSTANCE.downloadKernel(activityRef.get(), new KernelDownloadCallback(this));
    }

    private void onActionClick(View v) {
        if (upgradeDone) {
            WebViewKernelUpgradeManager.INSTANCE.restartApp(activityRef.get());
        } else {
            WeChatHelper.openCustomerService(activityRef.get());
        }
    }

    public final void initViews() {

        actionButton = findViewById(R.id.submit_button_00b9);
        messageView = findViewById(R.id.progress_text);
        kernelInfoView = findViewById(R.id.swipe_refresh_layout);
        closeButton = findViewById(R.id.iv_close);
        // Both clickable views share this dialog as listener, and onClick tells them apart by
        // identity.
        closeButton.setOnClickListener(this);

        actionButton.setOnClickListener(this);

        // This may disable the button on unsupported devices. The setActionButton call below
        // changes only the label and the listener, so a disabled button stays disabled.
        refreshKernelInfo();

        setActionButton("立即升级", this::onDownloadClick);
    }

    /**
     * Stores the listener that onClick will run. A null or empty text keeps the current label.
     */
    public void setActionButton(CharSequence actionBtnText, View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        if (!TextUtils.isEmpty(actionBtnText)) {
            actionButton.setText(actionBtnText);
        }
    }

    /**
     * Runs on the main thread through progressHandler. It re-enables the button and swaps its
     * listener for defaultClickListener, so later taps restart the app or open customer service
     * instead of downloading again.
     */
    public void setUpgradeResult(boolean success) {
        upgradeDone = success;
        if (success) {
            messageView.setText("升级组件已准备完成,重启 App 后即可使用新的浏览器内核。");
            actionButton.setText("立即重启");
        } else {
            messageView.setText("升级组件准备失败");
            actionButton.setText("联系客服");
        }
        actionButton.setAlpha(1.0f);
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(defaultClickListener);
    }

    public final void refreshKernelInfo() {
        Activity activity = activityRef.get();
        // Returns without changes if the Activity has been collected or the info view is not
        // bound.
        if (activity == null) {
            return;
        }
        if (kernelInfoView == null) {
            return;
        }
        WebViewKernelUpgradeManager.KernelDownloadInfo kernelDownloadInfo = WebViewKernelUpgradeManager.INSTANCE.getKernelDownloadInfo();
        CharSequence kernelPackageName = kernelDownloadInfo.getCurrentKernel();
        // A null or empty kernel name is shown as unknown. The else branch reads the same value a
        // second time.
        if (TextUtils.isEmpty(kernelPackageName)) {
            kernelPackageName = "未知";
        } else {
            kernelPackageName = kernelDownloadInfo.getCurrentKernel();
        }
        // On a supported device the second line shows the download version and variant separated
        // by a slash. An unsupported device also gets a disabled, half-transparent button.
        if (kernelDownloadInfo.isUpgradeSupported()) {
            kernelInfoView.setText("当前内核：" + kernelPackageName + "\n下载版本：" + kernelDownloadInfo.getDownloadVersion() + " / " + kernelDownloadInfo.getDownloadVariant());
        } else {
            kernelInfoView.setText("当前内核：" + kernelPackageName + "\n当前设备暂不支持内核升级");
            actionButton.setEnabled(false);
            actionButton.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        // These are two independent checks, and a given view matches at most one of them.
        if (v == actionButton) {
            if (actionListener != null) {
                actionListener.onClick(v);
            }
        }
        if (v == closeButton) {
            dismiss();
        }
    }
}
