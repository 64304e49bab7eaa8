/*
 * Shows a rolling one-time code for the signed-in user's stored AnhuidaToken secret. onCreateView
 * binds the views and calls loadSavedToken, which sizes the card and builds a TokenGenerator from
 * the secret found in SmmDbManager. onResume starts a 100 ms timer only when that secret and
 * generator exist, and onPause stops it. Each tick redraws the code, countdown, token time and
 * progress bar from the shared fields. The settings screen reports back through onActivityResult,
 * which can rebuild the generator or delete the stored token and close the screen.
 */
package profile;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.greendao.AnhuidaToken;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ShortCutUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.other.TextViewJustify;
import com.lanlenix.wallet.activity.AnhuidaTokenActivity;
import com.lanlenix.wallet.activity.AnhuidaTokenSettingActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import otp.TokenGenerator;

import rx.Observable;
import rx.Subscription;

/**
 * 手机令牌
 */
public class AnhuidaTokenFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout tokenCard;

    public TextViewJustify tokenText;

    public ProgressBar progressBar;

    /**
     * Request code for the settings screen; onActivityResult ignores results that carry any other
     * code.
     */
    public int requestCode = 7777;
    /**
     * Length in seconds of one code period; both the counter passed to the generator and the
     * countdown are derived from it.
     */
    public final int tokenPeriod = 30;

    public String tokenSecret;
    /**
     * Seconds left in the current period. It is refreshed once per second and reused by the nine
     * ticks in between to drive the progress bar.
     */
    public int secondsRemaining;

    public TextView expiryHintText;
    public TextView timeText;

    public TokenGenerator tokenGenerator;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anhuida_token_00dc, container, false);
        initViews(view);
        loadSavedToken();
        return view;
    }

    /**
     * token更新监听
     */
    public Subscription timerSubscription;

    @Override
    public void onPause() {
        super.onPause();
        // onResume creates a fresh subscription each time, so without this the old timer would
        // keep ticking next to the new one.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            Logger.infoTagged("testinterval", "unsubscribe");
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no token is stored, so the screen stays static; loadSavedToken runs from
        // onCreateView before this and is what fills these fields.
        if (StringUtils.isNotEmpty(tokenSecret) && tokenGenerator != null) {
            // Emits 0, 1, 2, ... every 100 ms starting at once, delivered on the main thread
            // because the handler writes to views.
            timerSubscription = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::updateTokenDisplay, AnhuidaTokenFragment::logError);
            Logger.infoTagged("testinterval", "subscribe");
        }
    }

    public static void logError(Throwable e) {
        Logger.infoTagged("testinterval", "err==" + e.getMessage());
    }

    private void updateTokenDisplay(Long time) {
        // Recomputes once every ten ticks, about once a second. Tick 0 falls in this branch, so
        // secondsRemaining is set before the progress line first reads it.
        if (time % 10 == 0) {
            long seconds = tokenGenerator.currentSeconds();
            // Example: at 1000 s, 1000 % 30 = 10, so 20 seconds remain and the counter passed to
            // generate is 1000 / 30 = 33.
            secondsRemaining = (int) (tokenPeriod - (seconds % tokenPeriod));
            tokenText.setText(tokenGenerator.generate(seconds / tokenPeriod));
            expiryHintText.setText("密码将在" + secondsRemaining + "秒后更新");
            timeText.setText("令牌时间:" + DateUtils.format("yyyy-MM-dd HH:mm:ss", new Date(seconds * 1000)));
        }
        // Progress counts tenths of a second: secondsRemaining * 10 minus the ticks already spent
        // in this second, running from 300 at the start of a period down to 1. Example: 20 seconds
        // left on tick 23 gives 200 - 3 = 197.
        progressBar.setProgress(secondsRemaining * 10 - (int) (time % 10));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //校对时间
                boolean isCheckTime = data.getBooleanExtra("hasCheckTime", false);
                // Rebuilds the generator from the same secret; the timer reads the field on every
                // tick, so the new instance is used from the next update on.
                if (isCheckTime)
                    tokenGenerator = new TokenGenerator(tokenSecret);

                //关闭令牌
                boolean isCloseToken = data.getBooleanExtra("hasCloseToken", false);
                if (isCloseToken) {
                    // Removes the current user's stored token record and closes the host activity,
                    // so the screen does not keep showing codes for a deleted secret.
                    AnhuidaToken anhuId = SmmDbManager.getInstance().queryAnhuidaToken(UserInfoManager.INS().getUserId());
                    SmmDbManager.getInstance().delAnhuidaToken(anhuId);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 加载保存的手机令牌
     */
    public void loadSavedToken() {
        // 按背景图比例设置 tokenCard 的高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image bounds into options, without allocating pixels, just to read its
        // aspect ratio.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_right, options);
        float bitmapWidth = options.outWidth;
        float bitmapHeight = options.outHeight;
        float scaleRatio = bitmapHeight / bitmapWidth;

        // Card width is the screen width minus a 40 dp margin. Example: a 600 x 300 image gives a
        // ratio of 0.5; a 1080 px screen with a 120 px margin gives a card 960 px wide and 480 px
        // tall.
        float screenWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(getActivity(), 40.0F);//物理像素
        float targetHeight = screenWidth * scaleRatio;//物理像素

        ViewGroup.LayoutParams params = tokenCard.getLayoutParams();
        params.height = (int) targetHeight;
        tokenCard.requestLayout();

        UserInfoManager manager = UserInfoManager.INS();
        AnhuidaToken anhuId = SmmDbManager.getInstance().queryAnhuidaToken(manager.getUserId());
        // With no stored record tokenSecret stays null, so onResume does not start the timer.
        if (anhuId != null) {
            tokenSecret = anhuId.tokensecret;
            tokenGenerator = new TokenGenerator(tokenSecret);
        }
    }

    private void onAddDesktopShortcut(View view) {
        // Runs from the dialog's second button; the label is the same one onClick checks to detect
        // an existing shortcut.
        ShortCutUtil.createShortcut(getActivity(), AnhuidaTokenActivity.class, "手机令牌", R.mipmap.arrow_true);
    }

    public final void initViews(View view) {
        tokenCard = view.findViewById(R.id.token_card);
        tokenText = view.findViewById(R.id.token_text);
        expiryHintText = view.findViewById(R.id.expiry_hint_text);
        timeText = view.findViewById(R.id.time_text_0df2);
        progressBar = view.findViewById(R.id.progress_bar_0918);

        view.findViewById(R.id.right_button_10d5).setOnClickListener(this);
        view.findViewById(R.id.iv_clearSearch).setOnClickListener(this);
        view.findViewById(R.id.view_0f57).setOnClickListener(this);
        view.findViewById(R.id.view_0ddc).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clearSearch:
                getActivity().finish();
                break;
            case R.id.right_button_10d5:
                // Passes this fragment and requestCode so the settings result can be matched in
                // onActivityResult.
                AnhuidaTokenSettingActivity.start(getActivity(), this, requestCode);
                break;
            case R.id.view_0f57:
                WebSmmActivity.start(getActivity(), AppConstants2.helpUrl);
                break;
            case R.id.view_0ddc:
                AnalyticsTracker.getInstance().trackEvent("钱包", "手机令牌", "添加桌面");
                // Looks up an existing shortcut by its label; the confirmation dialog appears only
                // when none exists.
                if (ShortCutUtil.isShortcutInstalled(getActivity(), "手机令牌")) {
                    ToastUtils.show("已存在快捷方式");
                } else {
                    ButtonDialog buttonDialog = new ButtonDialog(getActivity());
                    buttonDialog.setTitleText("添加到桌面")
                            .setMessage("需开启\"添加桌面快捷方式\"权限")
                            .setSecondClickListener(this::onAddDesktopShortcut);
                    buttonDialog.show();
                }
                break;
            default:
        }
    }
}
