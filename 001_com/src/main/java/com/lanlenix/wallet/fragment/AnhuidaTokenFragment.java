/*
 * Shows the rolling codes of a locally stored token secret. On creation, it sizes the code
 * container to the aspect ratio of a border image and loads the current user's saved secret into a
 * TokenGenerator. While the fragment is resumed, a 100ms Rx timer redraws the code, its countdown,
 * the token time and a progress bar; onPause stops that timer. A settings screen started for a
 * result can rebuild the generator, or delete the stored token and close the activity. Other
 * buttons go back, open help or add a home-screen shortcut.
 */
package com.lanlenix.wallet.fragment;

import com.lanlenix.R;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.greendao.AnhuidaToken;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.ShortCutUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import datetime.DateUtils;
import otp.TokenGenerator;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.other.TextViewJustify;
import com.lanlenix.wallet.activity.AnhuidaTokenActivity;
import com.lanlenix.wallet.activity.AnhuidaTokenSettingActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.lanlenix.utils.Logger;

public class AnhuidaTokenFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout qrContainer;
    private TextViewJustify tokenView;
    private TextView expireHintView, timeView;

    private ProgressBar progressBar;

    private String tokenSecret;
    private Subscription timerSubscription;
    private TokenGenerator tokenGenerator;

    /**
     * Request code used both to start the settings screen and to match its result; results with
     * other codes are ignored.
     */
    private int request_code = 7777;
    /**
     * Seconds left in the current period, from 1 to 30. It is updated on every tenth tick and read
     * on every tick for the progress bar.
     */
    private int remainSeconds;

    /**
     * Length of one code period in seconds; both the code counter and the countdown are derived
     * from it.
     */
    private final int period = 30;

    private void initViews(View view) {
        qrContainer = view.findViewById(R.id.qr_container);
        tokenView = view.findViewById(R.id.token_value_view);
        expireHintView = view.findViewById(R.id.token_next_hint_view);
        timeView = view.findViewById(R.id.token_time_view);
        progressBar = view.findViewById(R.id.progress_bar);

        view.findViewById(R.id.setting_btn).setOnClickListener(this);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        view.findViewById(R.id.help_btn).setOnClickListener(this);
        view.findViewById(R.id.addDesktopRel).setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anhuida_token, container, false);
        initViews(view);
        initToken();
        return view;
    }

    protected void initToken() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size without allocating a bitmap, so the
        // options' out fields hold its dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.img_anhuida_token_border, options);
        float heightRatio = (float) options.outHeight / options.outWidth;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Height follows the image's height-to-width ratio applied to the screen width minus 40dp.
        // For a 600x400 image on a 1080px screen where 40dp comes to 120px, this is (1080 - 120) *
        // 0.667, about 640px.
        float height = (screenWidth - DensityUtils.dp2px(getActivity(), 40)) * heightRatio;
        qrContainer.getLayoutParams().height = (int) height;
        qrContainer.requestLayout();

        AnhuidaToken anhuidaToken = SmmDbManager.getInstance().queryAnhuidaToken(UserInfoManager.INS().getUserId());
        // With no saved record, tokenSecret and tokenGenerator stay null, and onResume then never
        // starts the timer.
        if (anhuidaToken != null) {
            tokenSecret = anhuidaToken.tokensecret;
            tokenGenerator = new TokenGenerator(tokenSecret);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the settings screen returned RESULT_OK with data for this request code.
        if (requestCode == request_code && resultCode == android.app.Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("hasCheckTime", false)) {
                // Rebuilds the generator from the same secret. The timer reads the field on each
                // tick, so the new instance takes effect at the next refresh without restarting
                // the subscription.
                tokenGenerator = new TokenGenerator(tokenSecret);
            }
            if (data.getBooleanExtra("hasCloseToken", false)) {
                // Deletes the current user's stored record and finishes the hosting activity.
                AnhuidaToken anhuidaToken = SmmDbManager.getInstance().queryAnhuidaToken(UserInfoManager.INS().getUserId());
                SmmDbManager.getInstance().delAnhuidaToken(anhuidaToken);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is started on every resume and cancelled in onPause, so codes advance only
        // while the fragment is resumed.
        if (StringUtils.isNotEmpty(tokenSecret) && tokenGenerator != null) {
            // Ticks every 100 ms; the code and the countdown text are refreshed every tenth tick.
            timerSubscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {

                @Override
                public void call(Long aLong) {
                    // The initial delay is 0, so tick 0 runs a full refresh before any progress
                    // update reads remainSeconds.
                    if (aLong % 10 == 0) {
                        long seconds = tokenGenerator.getTimer().getSeconds();
                        // The counter is the number of whole periods elapsed. For seconds = 95 it
                        // is 95 / 30 = 3, and remainSeconds is 30 - 95 % 30 = 25.
                        remainSeconds = (int) (period - seconds % period);
                        tokenView.setText(tokenGenerator.generate(seconds / period));
                        expireHintView.setText("密码将在" + remainSeconds + "秒后更新");
                        timeView.setText("令牌时间:" + DateUtils.format("yyyy-MM-dd HH:mm:ss", new Date(seconds * 1000)));
                    }
                    // Progress counts down in tenths of a second between refreshes. With
                    // remainSeconds at 25 it goes 250, 249 and on to 241, and then the next
                    // refresh recalculates it.
                    progressBar.setProgress(remainSeconds * 10 - (int) (aLong % 10));
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    Logger.debugTagged("testinterval", "err==" + throwable.getMessage());
                }
            });
            Logger.debugTagged("testinterval", "subscribe");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guard skips the case where no timer was ever started, such as when there is no
        // stored secret, and also a subscription that is already cancelled.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            Logger.debugTagged("testinterval", "unsubscribe");
            timerSubscription.unsubscribe();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.addDesktopRel://添加到桌面
                EventTracker.getInstance().trackEvent("钱包", "手机令牌", "添加桌面");
                // The shortcut is looked up by its label. When none exists, the user must confirm
                // first, and only the confirm button creates the shortcut that opens
                // AnhuidaTokenActivity.
                if (ShortCutUtil.isShortcutExist(getActivity(), "手机令牌")) {
                    ToastUtils.show("已存在快捷方式");
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity());
                    dialog.setTitle("添加到桌面");
                    dialog.setMessage("需开启\"添加桌面快捷方式\"权限");
                    dialog.setConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ShortCutUtil.createShortcut(getActivity(), AnhuidaTokenActivity.class,
                                    "手机令牌", R.mipmap.ic_token_shortcut);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.setting_btn:
                // Started with this fragment and request_code, so the result comes back to
                // onActivityResult here.
                AnhuidaTokenSettingActivity.start(getActivity(), this, request_code);
                break;
            case R.id.help_btn:
                WebSmmActivity.start(getActivity(), Constants.URL_TOKEN_HELP);
                break;
            default:
                break;
        }
    }
}
