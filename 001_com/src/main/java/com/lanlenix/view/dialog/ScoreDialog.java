/*
 * Asks the user to rate the app in a dialog at 80% of the screen width. Feedback opens
 * FeedBackActivity and rating opens the app-store page; each choice, and cancelling, logs an
 * analytics event. Static helpers decide when to show it: on the seventh recorded app start, and
 * at most once, tracked by a flag kept in SpUtils.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.mine.activity.FeedBackActivity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class ScoreDialog extends Dialog {
    TextView feedbackView;
    TextView rateView;

    public ScoreDialog(Context context) {
        // Delegates for the theme, then sizes the window before initViews inflates the layout. The
        // two-argument constructor by itself inflates nothing.
        this(context, R.style.CommonDialog);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);
        initViews();
    }

    public ScoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 在启动第7次显示评分对话框
     */
    public static void showWhenAppStarted(Activity activity) {
       // Shows only when the stored start count is exactly 7; the count is read here, not
       // increased. showScoreDialog still applies the once-only flag.
       int times = SpUtils.getInt("app_start_times");
       if (times == 7) {
            showScoreDialog(activity);
        }
    }

    /**
     * 显示评分对话框
     */
    public static void showScoreDialog(Activity activity) {
        showScoreDialogOnce(activity, null);
    }

    /**
     * 只显示一次评分对话框
     */
    public static void showScoreDialogOnce(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        // The flag is saved before showing, so the dialog is not offered a second time even if it
        // is dismissed at once. When it was already shown, the listener is called with a null
        // dialog so callers carry on the same way as after a dismiss.
        boolean result = SpUtils.getBooleanOrDefault("has_score_alert", false);
        if (!result) {
            SpUtils.saveBoolean("has_score_alert", true);
            showDialog(activity, onDismissListener);
        } else if (onDismissListener != null){
            onDismissListener.onDismiss(null);
        }
    }

    /**
     * 打开应用市场
     */
    public static void openMarket(Context context) {
        try {
            // The market URI opens the store page for this package. If no app handles it,
            // startActivity throws and the toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent iMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the start work when the context is not an Activity.
            iMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(iMarket);
        } catch (Exception e) {
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void showDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        final ScoreDialog dialog = new ScoreDialog(activity);
        // A null listener is skipped, leaving the dialog's dismiss listener unset.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.show();
    }

    public final void initViews() {
        setContentView(R.layout.view_score_dialog);
        feedbackView = findViewById(R.id.tv_feedback);
        rateView = findViewById(R.id.tv_rate);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("我的","评分弹窗" , "吐槽");
                // 吐槽
                FeedBackActivity.start(getContext());
                dismiss();
            }
        });
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent( "我的", "评分弹窗","评分");
                openMarket(getContext());
                dismiss();
            }
        });
        // This runs only when the dialog is cancelled, as by Back or an outside touch, and not on
        // the dismiss calls from the two buttons. The ignore event is therefore logged only for
        // those cases.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AnalyticsTracker.getInstance().trackEvent("我的", "评分弹窗","忽略");
                Logger.info("取消评分");
            }
        });
    }
}
