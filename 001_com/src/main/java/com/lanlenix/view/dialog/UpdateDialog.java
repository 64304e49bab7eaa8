/*
 * Shows an app update prompt at nine tenths of screen width. Its confirm button moves through
 * three states: start or retry a download, show a disabled progress label fed by progressHandler,
 * and install once progress reaches 100. A forced update (updateInfo.force) hides the close button
 * and blocks back and outside-touch dismissal while downloading. The static UpdateUtil.downloadId
 * is shared download state: this dialog reads it to avoid starting a second download and resets it
 * to -1 when a download fails.
 */
package com.lanlenix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.Update;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.UpdateUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public Button confirmButton;
    public TextView descText;
    public TextView versionText;
    public ImageView closeButton;
    public Update.UpdateInfo updateInfo;
    public boolean dismissable;

    /**
     * This is the shared handler for the close image and for the confirm button in its first and
     * retry states. Confirm taps are forwarded to pendingListener, which bindViews points at
     * onConfirmClick.
     */
    @Override
    public void onClick(View v) {
        // 确认按钮
        if (v == confirmButton) {
			if (pendingListener != null) {
				pendingListener.onClick(v);
			}
        }
        // 关闭按钮
        if (v == closeButton) {
            dismiss();
        }
    }


    public View.OnClickListener pendingListener;

	/**
	 * 设置确认按钮的上的文本
	 */
	public void setConfirmText(CharSequence text, View.OnClickListener clickListener) {
		// Null or empty text keeps the current label. The listener is not attached to the button;
		// it takes effect only while the button's click listener is this dialog.
		if (!TextUtils.isEmpty(text)) {
			confirmButton.setText(text);
		}
		this.pendingListener = clickListener;
	}

    public DecimalFormat percentFormat = new DecimalFormat("0.00");

    /**
     * The handler is bound to the main looper, so handleMessage may update the button whichever
     * thread sends the messages. A what of 0 carries the percent as a Float in obj; a what of -1
     * carries an error message.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0: {
                    float percent = (float) msg.obj;
                    // Reaching 100 switches to the install state and makes the dialog cancelable
                    // again for every update. Below 100 the label shows two decimals, e.g. 42.5
                    // becomes 42.50%.
                    if (percent >= 100) {
                        onDownloadFinished();
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                    } else {
                        confirmButton.setText("正在下载" + percentFormat.format(msg.obj) + "%");
                    }
                    break;
                }
                case -1: {
                    // 下载失败
                    UpdateUtil.downloadId = -1;
                    String msgInfo = msg.obj.toString();
                    ToastUtils.show(msgInfo);
                    confirmButton.setText("重新下载");
                    confirmButton.setAlpha(1.0f);
                    confirmButton.setEnabled(true);
                    confirmButton.setOnClickListener(UpdateDialog.this);
                }

            }
        }
    };

    public void onDownloadFinished() {
        confirmButton.setText("安装更新");
        confirmButton.setAlpha(1.0f);
        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(installListener);
        if (dismissable) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public WeakReference<Activity> activityRef;

    public UpdateDialog(Activity activity, Update.UpdateInfo updateInfo) {
        super(activity, R.style.MyDialog);
        // The reference is weak, so the dialog does not keep the activity alive; if the activity
        // has been collected, the download is not started.
        activityRef = new WeakReference<>(activity);

        this.updateInfo = updateInfo;
        // This must be set before bindViews, which reads it to configure the close button and
        // cancelability.
        this.dismissable = !updateInfo.force;

        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        int screenWidth = ScreenUtils.getScreenWidth();

        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division runs first: a 1080 px screen gives 108 * 9 = 972 px, and 1085 px also
        // gives 972.
        params.width = screenWidth / 10 * 9; // 十分之九
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // bindViews below reapplies this setting from dismissable, so outside touches end up
        // disabled for forced updates.
        setCanceledOnTouchOutside(true);        // 点击外部可被关闭


        bindViews();
        descText.setText(updateInfo.desc);
        versionText.setText("v" + updateInfo.version);
    }

    private void onConfirmClick(View v) {
        // When tryInstallExisting returns true, nothing else happens. Otherwise the button is
        // disabled with a downloading label, whether a new download starts here or one is already
        // running.
        if (UpdateUtil.tryInstallExisting(getContext(), updateInfo)) {
        } else {
            if (UpdateUtil.downloadId != -1) {
                // 下载中
                ToastUtils.show(getContext(), "正在下载!");
            } else {

                Activity activity = activityRef.get();
                if (activity != null) {
                    UpdateUtil.downloadApk(activity, updateInfo.link, updateInfo.version, progressHandler);
                }

                // 下载更新
                closeButton.setVisibility(dismissable ? View.VISIBLE : View.GONE);
                setCancelable(dismissable);
                setCanceledOnTouchOutside(dismissable);
            }

            confirmButton.setText("正在下载");        // 准备下载
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }


    }

    private void onInstallClick(View v) {
        UpdateUtil.tryInstallExisting(getContext(), updateInfo);
    }

    /**
     * The listener is built once as a field so that onDownloadFinished attaches this same
     * instance.
     */
    public View.OnClickListener installListener = this::onInstallClick;

    public final void bindViews() {
        confirmButton = findViewById(R.id.btn_update);
        descText = findViewById(R.id.desc_text);
        versionText = findViewById(R.id.version_text);
        closeButton = findViewById(R.id.close_image);
        closeButton.setOnClickListener(this);

        closeButton.setVisibility(dismissable ? View.VISIBLE : View.GONE);
        setCancelable(dismissable);
        setCanceledOnTouchOutside(dismissable);

        confirmButton.setOnClickListener(this);

		setConfirmText("立即更新", this::onConfirmClick);
    }
}
