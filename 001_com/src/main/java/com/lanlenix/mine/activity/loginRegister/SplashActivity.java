/*
 * Decides where the app goes at launch and can show a splash ad on the way. initView sends
 * first-run users to the guide screen. Otherwise it either navigates straight on or loads an ad: a
 * third-party SplashAd when splash_ad_status is 1, or else a cached ad image described in
 * preferences and shown through SplashImageCallback. The branches converge on proceedToNextPage,
 * which closes the activity and opens the main screen or login, or only closes it when the launch
 * action is "finish". The adFinished flag is shared by onPause, onResume and onSplashReady, so
 * that navigation after the ad closes waits until the activity is back in the foreground.
 */
package com.lanlenix.mine.activity.loginRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.other.ClickAdData;
import com.lanlenix.model.other.StartAdInfo;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.SystemUiUtils;

import java.util.Date;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import datetime.DateUtils;

import collection.CollectionManager;

import app.api.AdvertCenterApi;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Holds the cached-image countdown that SplashImageCallback adds; it is cleared in onDestroy
     * so that countdown cannot navigate after the activity is gone.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Two-step gate. onResume sets it true, onPause resets it, and onSplashReady navigates only if
     * it is already true when called.
     */
    public boolean adFinished = false;

    public SplashAd splashAd;
    /**
     * Launch extra read once in initView; the value "finish" makes navigation simply close this
     * screen instead of opening main or login.
     */
    public String action;
    /**
     * Fallback countdown for the third-party ad; it is cancelled by either load callback, so it
     * navigates only if neither callback arrives first.
     */
    public Subscription countdownSubscription;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setStatusBarPadding(false);


        SystemUiUtils.setStatusBarLightMode(this.getWindow(), true);

        setContentView(R.layout.activity_splash_03d0);
        StatService.start(this);
    }

    @Override
    public void initListeners() {
    }

    /**
     * Shows the container, builds the SDK ad with a 5000 ms load timeout, starts countdown(6)
     * whose zero tick calls proceedToNextPage, then requests an ad sized to the screen.
     */
    public final void loadThirdPartyAd(){
        final FrameLayout splashContainer = findViewById(R.id.splash_container);
        //创建开屏容器(第一步)
        //拉取开屏广告(第二步)

        splashAd = new SplashAd(SplashActivity.this,null, "YOUR_SPLASH_AD_ID", new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("BeiZisDemo","onAdLoaded");
                if (splashAd != null) {
                    // Stop the fallback countdown before showing, otherwise it would navigate away
                    // while the ad is still on screen.
                    if (countdownSubscription != null) {
                        countdownSubscription.unsubscribe();
                    }
                    if (checkCanShowAd()) {
                        AnalyticsTracker.getInstance().trackScreen(getActivity(), "开屏广告-三方");
                        //展示广告(第三步)
                        splashContainer.setVisibility(View.VISIBLE);
                        splashAd.show(splashContainer);
                    }else {
                        //不展示广告(第三步)
                        splashAd.reportNotShow();
                    }
                }
            }

            @Override
            public void onAdShown() {
                Log.i("BeiZisDemo","onAdShown");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                //开屏载入失败
                if (countdownSubscription != null) {
                    countdownSubscription.unsubscribe();
                }
                Log.i("BeiZisDemo","onAdFailedToLoad:" + i);
                // The cached ad image is the fallback; if it is absent or expired, that path
                // navigates after 1000 ms.
                showCachedAdInfo();
            }

            @Override
            public void onAdClicked() {
                Log.i("BeiZisDemo","onAdClick");
                //点击广告
            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdClosed() {
                //开屏关闭(第四步)
                Log.i("BeiZisDemo","onAdClosed");
                // Navigates at once if the activity is resumed. If the click took the user away,
                // the flag only arms here and onResume finishes the job.
                onSplashReady();
            }
        },5000);
        //设置需要的超时时间,单位毫秒

        countdownSubscription = RxSchedulers.countdown(6)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onCountdownTick));

        //调用获取广告(第二步)
        splashAd.loadAd(screenWidth, screenHeight);

    }

    public final boolean checkCanShowAd() {
        //直接返回true
        return true;
    }

    /**
     * Only the zero tick acts; earlier ticks are ignored.
     */
    private void onCountdownTick(Integer count) {
        if (count == 0) {
            Log.i("BeiZisDemo","倒计时6秒超时");
            proceedToNextPage();
        }
    }


    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        action = getIntent().getStringExtra("action");
        // 1. 注册设备ID
        DeviceRegistrar.registerDevice();

        // 2. 首次启动引导
        if (SpUtils.getInt("guide1") == 0) {
            // A stored guide1 of 0 marks a first run; the guide replaces this screen and no ad is
            // attempted.
            startActivity(new Intent(currentActivity, IndexGuideActivity.class));
            finish();
            return;
        }
        // Outside a first launch, an ad is tried regardless of action. splash_ad_time is written
        // by SplashImageCallback when a cached image appears, and the gap is in milliseconds.
        if (!SmmApplication.getInstance().isFirstLaunch) {
            long last = SpUtils.getLong("splash_ad_time");
            long now = System.currentTimeMillis();
            if (now - last > 1){
                loadAd();
            }else {
                delayNavigate(1000);
            }

            return;
        }
        // On a first launch with no action, skip ads and navigate immediately.
        if (StringUtils.isEmpty(action)){
            proceedToNextPage();
            return;
        }



        // 3. 加载广告
        long last = SpUtils.getLong("splash_ad_time");
        long now = System.currentTimeMillis();
        if (now - last > 1){
            loadAd();
        }else {
            delayNavigate(1000);
        }


    }

    /**
     * An empty date never expires. Otherwise the ad stays valid until 86,400,000 ms (24 hours)
     * after the parsed date, so a date-only end_date covers its whole end day.
     */
    public final boolean isAdExpired(String dateStr) {
        if (StringUtils.isEmpty(dateStr)) {
            return false;
        }
        Date endDate = DateUtils.parseDateOrNow("yyyy-MM-dd", dateStr);
        long expireTime = endDate.getTime() + 86400000L;
        return System.currentTimeMillis() > expireTime;
    }

    /**
     * Called when the ad closes. The first call, made while paused, only sets the flag; a call
     * made while the flag is true navigates.
     */
    public final void onSplashReady() {
        if (adFinished) {
            proceedToNextPage();
            return;
        }
        adFinished = true;
    }

    /**
     * Reads the ad description saved as JSON under splash_ad_info2. Malformed JSON is swallowed
     * and leaves adInfo null, which leads to a delayed navigation like a missing picture or an
     * expired date.
     */
    public final void showCachedAdInfo() {
        String json = SpUtils.getString("splash_ad_info2");
        StartAdInfo adInfo = null;
        try {
            adInfo = new Gson().fromJson(json, StartAdInfo.class);
        } catch (Exception e) {

        }
        if (adInfo == null
                || StringUtils.isEmpty(adInfo.ad.pic_url)
                || isAdExpired(adInfo.ad.end_date)) {
            delayNavigate(1000);
            return;
        }

        View root = findViewById(R.id.root_005b);
        View skip = root.findViewById(R.id.skip);
        TextView skipTv = root.findViewById(R.id.tv_skip_count);
        ImageView imgView = root.findViewById(R.id.iv_ad);

        // SplashImageCallback takes over once Glide reports success or failure; it drives the skip
        // button, the countdown and click handling.
        Glide.with(this)
                .load(adInfo.ad.pic_url)
                .listener(new SplashImageCallback(SplashActivity.this, skip, skipTv, adInfo, imgView))
                .into(imgView);
    }

    public final void loadAd() {
        // Only a stored value of 1 picks the third-party ad; a missing key defaults to 0, the
        // cached-image path.
        int adChannel = SpUtils.getIntOrDefault("splash_ad_status", 0);
        if (adChannel == 1) {
            loadThirdPartyAd();
        } else {
            showCachedAdInfo();
        }
    }

    public final void proceedToNextPage() {
        // With action "finish" this screen was opened over an existing task, so it just closes.
        if (StringUtils.isNotEmpty(action) && "finish".equals(action)){
            finish();
            return;
        }
        if (SpUtils.isLoggedIn()) {
            Intent toMain = new Intent(currentActivity, MainActivity.class);
            startActivity(toMain);
            finish();
            // Must follow startActivity/finish to replace the default transition with a fade.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            LoginActivity.startLogin(this, 1);
            finish();
            return;
        }
    }


    /**
     * The Handler binds to the calling thread's Looper, so proceedToNextPage runs on that thread
     * after delay ms.
     */
    public final void delayNavigate(long delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                proceedToNextPage();
            }
        }, delay);
    }



    @Override
    public void onDestroy() {
        // Cancel the SDK ad and the fallback countdown so neither calls back into a destroyed
        // activity.
        if (splashAd != null) {
            splashAd.cancel(this);
        }
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }

        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回和HOME键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back cannot leave the splash before navigation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current; action itself is read only in initView, so it is not refreshed
        // here.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity as not in the foreground, so an ad closing now must wait for
        // onResume.
        adFinished = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // An ad that closed while paused has already armed the flag; this second onSplashReady
        // call navigates.
        if (adFinished) {
            onSplashReady();
        }
        adFinished = true;
    }

    /**
     * Logs the click to analytics and to CollectionManager as event 10 with the report as JSON,
     * then pings the click counter.
     */
    public final void reportStartAdClick(StartAdInfo adInfo) {
        AnalyticsTracker.getInstance().onEvent("app广告", "启动广告", adInfo.ad.name + "(ID:" + adInfo.ad.id + ")");
        ClickAdData report = new ClickAdData();
        report.setAdInfo(adInfo.ad);
        report.position_name = adInfo.position_name;
        report.position_category_name = adInfo.position_category_name;
        report.group_name = adInfo.group_name;
        CollectionManager.getInstance().logEvent(10, JsonUtils.toJson(report));

        // Not added to subscriptions, so onDestroy does not cancel this request.
        AdvertCenterApi
                .clickCount(adInfo.ad.id)
                .subscribe(RxSchedulers.emptySubscriber());
    }

}
