/*
 * Hosts the main bottom-tab screen. initView builds the tab bar, and initData, which needs that
 * tabManager, creates one fragment per tab under a position-based tag. Tabs switch by hiding every
 * fragment and showing the selected one, with currentIndex as the shared record of the visible
 * tab. Intents and deep links are mapped to a tab by dispatchIntentTab, both from a delayed post
 * after startup and from onNewIntent. Startup also loads remote config, several ad positions and
 * socket connections, and collects Rx subscriptions in one CompositeSubscription; onDestroy
 * unsubscribes it and also releases the receivers, the sockets and the handler's pending work.
 */
package com.lanlenix.base;

import com.lanlenix.R;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.Keep;

import api.AdApi;

import app.api.AdvertCenterApi;
import app.api.FuturesCenterApi;
import app.api.LiveApi;

import app.business.search.BusinessHomeFragment;

import hybrid.HybridWebFragment;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.MallApi;
import app.network.UserApi;
import app.network.WebSocketManager;

import urls.UrlUtils;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.business.activity.AddressBookEditActivity;
import com.lanlenix.find.fragment.FindFragment;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.group.ui.utils.GroupWebSocketManager;
import com.lanlenix.group.ui.utils.Utils;
import com.lanlenix.information.fragment.BaseInformationFragment;
import com.lanlenix.mine.activity.CameraMainActivity;
import com.lanlenix.mine.activity.PermissionsActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.fragment.MineFragment;
import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.AdList;
import com.lanlenix.model.AppConfigResult;
import com.lanlenix.model.FindTypeList;
import com.lanlenix.model.futures.FuturesInfoResult;
import com.lanlenix.model.mallCenter.ExchangeTime;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.other.StartAdInfo;
import com.lanlenix.model.quotelive.AdTopicResult;
import com.lanlenix.model.rxbus.BusDialogJob;
import com.lanlenix.price.fragment.PriceMainFragment;
import com.lanlenix.quotation.service.QuoNotificationService;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.IdUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.NotificationGuideUtils;
import com.lanlenix.utils.PaddingHelper;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.SystemUiUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.AdDialog;
import com.lanlenix.view.dialog.CompanyDetailDialog;
import com.lanlenix.view.dialog.OpenAccountDialog;
import com.lanlenix.view.dialog.PhotoDialog;
import com.lanlenix.view.dialog.ScoreDialog;

import datetime.DateUtils;

import tab.TabManager;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

@Keep
public class MainActivity
        extends BaseActivity
        implements View.OnClickListener, FindFragment.NoNetCallBack {


    /**
     * Opens this activity with select_index 0 and a quo_index extra; onNewIntent reads both, but
     * it accepts select_index only in the range 0 to 3.
     */
    public static
    void startWithQuoIndex(Context context, int quo_index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("select_index", 0);
        intent.putExtra("quo_index", quo_index);
        context.startActivity(intent);
    }

    /**
     * Builds, without starting it, an intent carrying a tab name; dispatchIntentTab reads it for
     * non-VIEW intents and selects tab 4 only when the name is "choice", while any other value
     * leaves the tab unchanged.
     */
    public static
    Intent createTabIntent(Context context, String tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * Opens this activity on index 0 with toLikeFuture set, which makes onNewIntent call
     * openLikeFuture on the price fragment.
     */
    public static
    void startToLikeFuture(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("select_index", 0);
        intent.putExtra("toLikeFuture", true);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }


    @Override
    public void onNewIntent(Intent intent) {
        Logger.debugTagged("testzhouqi", "onNewIntent");
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that dispatchIntentTab, which reads getIntent(),
        // sees the new extras and data instead of the launch intent.
        setIntent(intent);
        int selectIndex = intent.getIntExtra("select_index", -1);
        // Only indices 0 to 3 are taken; the default of -1 when the extra is absent, and 4 or
        // above, leave currentIndex as it is. The tab itself is selected later, by onPostResume
        // once appConfig has loaded.
        if (selectIndex >= 0 && selectIndex < 4) {
            this.currentIndex = selectIndex;
        }

        this.dispatchIntentTab();

        int quo_index = intent.getIntExtra("quo_index", 0);
        boolean isToLikeFuture = intent.getBooleanExtra("toLikeFuture", false);

        if (isToLikeFuture) {
            // priceFragment is set by getFragment for position 0 during initData, so this call
            // depends on initData having run.
            priceFragment.openLikeFuture();
        }


    }


    public void reload() { }

    /**
     * Collects the Rx subscriptions started by the ad and futures loaders; onDestroy unsubscribes
     * them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Static, so one value is shared by every instance; while it is false, dispatchTouchEvent
     * swallows touches. It is reset to true on each finger lift or cancel and in onResume.
     */
    public static boolean touchEnabled = true;
    public WebSocketManager mainManager;

    /**
     * Set from the group-auth stream in toggleGroupSocket; onRestart and onDestroy touch the group
     * socket only when it is true.
     */
    public boolean groupSocketEnabled;//群聊socket 鉴权

    public boolean firstShow = true;

    public FindTypeList.FindType findType = new FindTypeList.FindType(0, "发现");

    /**
     * One fragment per tab, in tab order, so an index into this list equals the tab position used
     * by currentIndex and TabManager.
     */
    public ArrayList<Fragment> fragments;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A lift or cancel re-enables touch before the check below, so that event is still
        // dispatched and any block ends with the gesture.
        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            touchEnabled = true;
        }

        if(!touchEnabled) {
           // Returning true marks the event as handled without passing it to any view.
           return true; // 拦截触摸事件
        }
        return super.dispatchTouchEvent(ev);
    }
    public TabManager tabManager;

    public View tabContainer;

    public PriceMainFragment priceFragment;


    public BaseInformationFragment infoFragment;

    public FindFragment findFragment;

    public MineFragment mineFragment;

    public BusinessHomeFragment clubFragment;

    public HybridWebFragment mallFragment;

    public FragmentManager fragmentManager;

    /**
     * Position of the visible tab. Tab selection, intent routing and state restore write it; the
     * ad banner, float image and status bar logic read it.
     */
    public int currentIndex;

    /**
     * Null until the remote config request succeeds; onPostResume selects a tab only once it is
     * set, and onTabSelected reads its is_gray flag.
     */
    public AppConfigResult appConfig;

    public BroadcastReceiver downloadReceiver;

    /**
     * Last AdDialog built by showTopicAd, even when it was not shown; onPause pauses it only while
     * it is showing.
     */
    public AdDialog adDialog;

    /**
     * Shaken in a loop by startShakeAnimation and visible only on tab 0.
     */
    public View floatButton;

    /**
     * Set when a "RefTheme" string arrives on the bus, and consumed by the next onResume, which
     * refreshes the current tab.
     */
    public boolean themeRefreshPending = false;

    @Override
    public void initPreferences() {
        setTitleBarVisible(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(com.luck.picture.lib.R.layout.activity_main);
    }

    @Override
    public void initView() {
        tabContainer = this.findViewById(R.id.tab_container);
        floatButton = findViewById(R.id.float_button);
        floatImage = findViewById(R.id.float_ad_image);
        adBannerView = this.findViewById(R.id.float_ad_container);
        adImageView = this.findViewById(R.id.float_image);
        adCloseButton = this.findViewById(R.id.float_ad_close);
        tabManager = new TabManager(tabContainer);
        // Cleared again in onDestroy, so the flag is true while this activity is alive.
        SmmApplication.getInstance().isFirstLaunch = true;
        // The stored flag lets this branch run only on the first launch with empty preferences;
        // the flag is saved before the SDK initialisation call.
        if(!SpUtils.getBoolean("rule_yes1")){
            SpUtils.saveBoolean("rule_yes1",true);
            SmmApplication.getInstance().initMarketingSdks(0);
        }
        initAppSettings();
        startShakeAnimation();

        // Theme changes arrive as a plain string on the bus; only a flag is set here, and the tab
        // refresh waits for onResume.
        RxBus.getDefault().toObservable(String.class).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String msg) {
                if (msg.equals("RefTheme")) {
                    MainActivity.setThemeRefreshPending(MainActivity.this, true);
                }
            }
        });
        // The content view's insets listener feeds the keyboard height into PaddingHelper; see
        // onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
            return onApplyWindowInsets(v, insets);
        });

    }

    /**
     * Reads the keyboard (IME) bottom inset and hands it to PaddingHelper together with a
     * TabVisibilityListener, which hides the tab bar while the keyboard shows. The listener
     * removes itself after the first non-null call, so this setup happens once per content view. A
     * null insets object gets CONSUMED back, and the listener stays for the next call.
     */
    private WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (insets == null) {
            return WindowInsetsCompat.CONSUMED;
        }

        int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;

        PaddingHelper.getInstance(MainActivity.this)
                .setBottomPadding(keyboardHeight)
                .setListener(new TabVisibilityListener(MainActivity.this));

        // 停止后续调用
        ViewCompat.setOnApplyWindowInsetsListener(view, null);

        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public void initData() {
        Logger.debugTagged("APP-DEVICE-INFO", ApiConfig.deviceModel);
        Logger.info("token : " + (SpUtils.token == null ? "null" : "***"));

        fragments = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // getFragment reuses a fragment the FragmentManager already holds under the position's
        // tag, as after the system recreates the activity, and adds a new one otherwise.
        final int tabCount = tabManager.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            fragments.add(this.getFragment(i, transaction));
        }

        // Fragment 0 is shown at start whatever currentIndex holds; a saved or routed index is
        // applied later through selectTab.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }

        }

        transaction.commit();

        // Sets mainManager, which onRestart and onDestroy call without a null check, so it has to
        // run during initData.
        initUpdateObserver();

        // 监听系统下载完成广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        this.downloadReceiver = new UpdateUtil.DownLoadCompleteReceiver();
        // Exported, so the download service, which runs in another process, can deliver here.
        // onDestroy unregisters it.
        registerReceiver(downloadReceiver, intentFilter,Context.RECEIVER_EXPORTED);

        // 延时处理传入页面
        this.handler.postDelayed(this::handleIntentRoute, 1000);

        // Both config requests run asynchronously; a successful app-config response selects the
        // tab that currentIndex points to.
        this.loadRemoteConfig();
        this.countAppStart();

        // Preloads the next splash ad into preferences; nothing is shown here.
        this.loadStartAd();

        // The quote notification service starts only if the user turned the stored switch on; the
        // default is off.
        boolean notificationSwitch = SpUtils.getBooleanOrDefault("notification_switch", false);
        if(notificationSwitch){
            this.toggleQuoService(true);
        }

        // 检查推送权限
        NotificationGuideUtils.showNotificationGuide(this);
        checkNetworkConnection();
        registerNetworkReceiver();

        // Live-room dialogs are requested on demand: a BusDialogJob posted with the SHOW_LIVE
        // level triggers requestLiveAd.
        RxBus.getDefault().toObservable(BusDialogJob.class)
                .subscribe(busDialogJob -> {
                    onShowLiveDialog(busDialogJob);
                });

        this.loadFloatAd();

    }

    /**
     * Requests the floating ad position and hands a result to showFloatAd; the subscription is
     * kept so onDestroy can cancel it.
     */
    public final void loadFloatAd() {

        Subscription subscription = AdApi.fetchAdPosition("app浮窗广告-行情和盈亏")
                .subscribe(RxSchedulers.subscriber(this::showFloatAd));
        this.subscriptions.add(subscription);
    }

    /**
     * Static accessors for the activity's fields, used by TabVisibilityListener and the anonymous
     * listeners below; each setter returns the value it stored.
     */
    public static
    boolean setThemeRefreshPending(MainActivity mainActivity, boolean b) {
        return mainActivity.themeRefreshPending = b;
    }

    public static
    View getTabContainer(MainActivity mainActivity) {
        return mainActivity.tabContainer;
    }

    public static
    PriceMainFragment getPriceFragment(MainActivity mainActivity) {
        return mainActivity.priceFragment;
    }

    public static
    FindFragment getFindFragment(MainActivity mainActivity) {
        return mainActivity.findFragment;
    }

    public static
    View getFloatButton(MainActivity mainActivity) {
        return mainActivity.floatButton;
    }

    public static
    TabManager getTabManager(MainActivity mainActivity) {
        return mainActivity.tabManager;
    }

    public static
    MineFragment getMineFragment(MainActivity mainActivity) {
        return mainActivity.mineFragment;
    }

    public static
    AppConfigResult setAppConfig(MainActivity mainActivity, AppConfigResult configResult) {
        return mainActivity.appConfig = configResult;
    }

    public static
    AppConfigResult getAppConfig(MainActivity mainActivity) {
        return mainActivity.appConfig;
    }

    public static
    int setCurrentIndex(MainActivity mainActivity, int i) {
        return mainActivity.currentIndex = i;
    }

    public static
    int getCurrentIndex(MainActivity mainActivity) {
        return mainActivity.currentIndex;
    }

    public static
    FragmentManager getFragmentManager(MainActivity mainActivity) {
        return mainActivity.fragmentManager;
    }

    /**
     * Returns a raw ArrayList, so callers cast its elements to Fragment themselves.
     */
    public static
    ArrayList getFragments(MainActivity mainActivity) {
        return mainActivity.fragments;
    }

    public static
    ImageView getFloatImage(MainActivity mainActivity) {
        return mainActivity.floatImage;
    }

    public static
    void refreshFloatVisibility(MainActivity mainActivity) {
        mainActivity.updateAdVisibility();
    }

    @Override
    public void initListeners() {

        tabManager.setOnTabChangeListener(new TabManager.TabSelectListener() {
            @Override
            public void onTabSelected(final int position) {

                // Ignores selections that arrive while the activity is finishing or destroyed,
                // before initData has built the fragments, or with a position outside the fragment
                // list.
                if(fragmentManager == null || isFinishing() || isDestroyed()){
                    return;
                }

                if(fragments == null || fragments.isEmpty()){
                    return;
                }

                if (position < 0 || position >= fragments.size()) {
                    return;
                }
                setCurrentIndex(MainActivity.this, position);

                // Every fragment is hidden and then the selected one is shown in the same
                // transaction, so after the commit one tab is visible.
                FragmentTransaction transaction = getFragmentManager(MainActivity.this).beginTransaction();
                for (int i = 0; i < getFragments(MainActivity.this).size(); i++) {
                     // Gray mode applies only when the config's is_gray equals 1, and only while
                     // handling the selected index. The paint goes on the whole decor view as a
                     // hardware layer, so the filter covers the entire window, not just this
                     // fragment.
                     if(i == getCurrentIndex(MainActivity.this) && getAppConfig(MainActivity.this) != null && getAppConfig(MainActivity.this).data != null && getAppConfig(MainActivity.this).data.is_gray == 1){
                         // Each of the red, green and blue rows takes 0.33 R + 0.59 G + 0.11 B, so
                         // all three channels get the same weighted value and colours turn gray,
                         // while alpha passes through. A pure red pixel (255, 0, 0) becomes about
                         // (84, 84, 84).
                         float[] mat = {0.33F, 0.59F, 0.11F, 0, 0,
                                 0.33F, 0.59F, 0.11F, 0, 0,
                                 0.33F, 0.59F, 0.11F, 0, 0,
                                 0, 0, 0, 1, 0};
                         Paint paint = new Paint();
                         ColorMatrix cm = new ColorMatrix();
                         if(getFragments(MainActivity.this).get(i) instanceof  PriceMainFragment ||
                                 getFragments(MainActivity.this).get(i) instanceof BusinessHomeFragment){
                             // Only the price and business tabs are grayed; other tabs get
                             // saturation 1, which keeps colours unchanged and replaces a gray
                             // filter left by an earlier tab.
                             cm =  new ColorMatrix(mat);
                         }else{
                             cm.setSaturation(1);
                         }
                         paint.setColorFilter(new ColorMatrixColorFilter(cm));
                         getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);

                     }
                     transaction.hide((Fragment) getFragments(MainActivity.this).get(i));

                }
                transaction.show((Fragment) getFragments(MainActivity.this).get(getCurrentIndex(MainActivity.this)));
                transaction.commit();
                // On the price tab, the quotation socket connects when its inner tab is 2, or when
                // it is 0 with at least one collected item; leaving the price tab closes the
                // socket under the same conditions. The float button is shown only on tab 0.
                if(getCurrentIndex(MainActivity.this) == 0){
                    if(getPriceFragment(MainActivity.this).getCurrentTab() == 2) {
                        MainActivity.getPriceFragment(MainActivity.this).refreshFuture();
                        WebSocketManager.getInstance().connectQuotation();
                    } else if (getPriceFragment(MainActivity.this).getCurrentTab() == 0) {
                        if(getPriceFragment(MainActivity.this).getCollectionItemCount() != 0){
                            MainActivity.getPriceFragment(MainActivity.this).refreshFuture();
                            WebSocketManager.getInstance().connectQuotation();
                        }
                    }
                    //底部切换进入刷新
                    MainActivity.getPriceFragment(MainActivity.this).updateFutureFragment(true);
                    MainActivity.getFloatButton(MainActivity.this).setVisibility(View.VISIBLE);
                }else{
                    if(getPriceFragment(MainActivity.this).getCurrentTab() == 2) {
                        MainActivity.getPriceFragment(MainActivity.this).refreshFutureTab();
                        WebSocketManager.getInstance().closeQuotation();
                    } else if (getPriceFragment(MainActivity.this).getCurrentTab() == 0) {
                        if(getPriceFragment(MainActivity.this).getCollectionItemCount() != 0){
                            MainActivity.getPriceFragment(MainActivity.this).refreshFutureTab();
                            WebSocketManager.getInstance().closeQuotation();
                        }
                    }
                    //底部切换进入刷新
                    MainActivity.getPriceFragment(MainActivity.this).updateFutureFragment(false);
                    MainActivity.getFloatButton(MainActivity.this).setVisibility(View.GONE);
                }

                if(getCurrentIndex(MainActivity.this) == -1 && getFindFragment(MainActivity.this)!=null){
                    getFindFragment(MainActivity.this).selectFirstPage();
                }

                // Visiting tab 4 clears its red dot, which MineFragment's callback sets.
                if(getCurrentIndex(MainActivity.this) == 4){
                    MainActivity.getTabManager(MainActivity.this).setRedDot(4, false);
                }


                // When theme is not 1, the Mine and web tabs call setStatusBarLightMode with true
                // and all other tabs with false; theme 1 always uses false. onResume repeats the
                // same rule.
                if (SpUtils.getInt("theme") != 1) {
                    if (getFragments(MainActivity.this).get(getCurrentIndex(MainActivity.this)) instanceof MineFragment ||
                            getFragments(MainActivity.this).get(getCurrentIndex(MainActivity.this)) instanceof HybridWebFragment) {

                        if (getFragments(MainActivity.this).get(getCurrentIndex(MainActivity.this)) instanceof MineFragment) {
                            if(getMineFragment(MainActivity.this) != null) {
                                getMineFragment(MainActivity.this).refreshOnVisible();
                            }
                        }
                        SystemUiUtils.setStatusBarLightMode(getWindow(), true);
                    } else {
                        SystemUiUtils.setStatusBarLightMode(getWindow(), false);
                    }
                } else {
                    SystemUiUtils.setStatusBarLightMode(getWindow(), false);
                }
                // The float image shows only on tab 2, while updateAdVisibility limits the ad
                // banner to tab 0.
                if(getCurrentIndex(MainActivity.this) == 2){
                    getFloatImage(MainActivity.this).setVisibility(View.VISIBLE);
                }else{
                    getFloatImage(MainActivity.this).setVisibility(View.GONE);
                }
                refreshFloatVisibility(MainActivity.this);
            }

            @Override
            public boolean onItemClick(final int position) {
                // Runs on every tap, but only a repeat tap on the current tab does any work: it
                // refreshes the price tab (0) or the Mine tab (4).
                if (getCurrentIndex(MainActivity.this) == position) {
                    if (getCurrentIndex(MainActivity.this) == 0) {
                        if(priceFragment != null) {
                            priceFragment.onTabShown();
                        }
                    } else if (getCurrentIndex(MainActivity.this) == 1) {

                    } else if (getCurrentIndex(MainActivity.this) == 2) {

                    } else if (getCurrentIndex(MainActivity.this) == 3) {

                    } else if (getCurrentIndex(MainActivity.this) == 4) {
                        if(getMineFragment(MainActivity.this) != null) {
                            getMineFragment(MainActivity.this).refreshOnVisible();
                        }
                    }
                }
                return false;
            }
        });

        // Both handlers act on currentAd, which showFloatAd fills.
        adCloseButton.setOnClickListener(v -> onFloatCloseClick(v));
        adImageView.setOnClickListener(v -> onFloatAdClick(v));

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initBundle(final Bundle bundle) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 carries a scan result whose type extra picks the action: 0 goes to
        // SchemeUtils, 1 is a card path that needs login, and 929 opens ScanLoginActivity. Other
        // result codes and types are ignored.
        if (requestCode == 8) {
            int type;
            String result;
            switch (resultCode) {
                case RESULT_OK:
                    Bundle bundle = data.getExtras();
                    type = bundle.getInt("type");
                    result = bundle.getString("result");
                    // An empty result ends here, before any type is handled.
                    if (!StringUtils.isNotEmpty(result)) {
                        return;
                    }

                    switch (type) {
                        case 0:
                            SchemeUtils.handleScanResult(this, result);
                            break;
                        case 1:
                            // Type 1 sends a logged-out user to login and drops the result.
                            if (!SpUtils.isLoggedIn()) {
                                ToastUtils.show("请先登录");
                                LoginActivity.startLoginWithNewTask(this);
                                return;
                            }


                            if (StringUtils.isNotEmpty(result)) {
                                AddressBookEditActivity.startWithCardPath(this, result);
                            }
                            break;
                        case 929:

                            Intent intent = new Intent(this, ScanLoginActivity.class);

                            intent.putExtra(ScanLoginActivity.Companion.getExtraKey(), "Test Mac");
                            startActivity(intent);
                            break;

                    }
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the permission and login redirects repeat until they are
        // satisfied; the update check runs once per instance.
        this.checkPermissionsAndUpdate();

        // Resets the static flag in case an earlier gesture left touches blocked.
        touchEnabled = true;

        if (SpUtils.isLoggedIn()) {
            UserInfoManager.INS().refresh();
            UnreadMsgSizeManager.INS().refresh();
        }else{
            if(clubFragment!=null){
                clubFragment.onVisibilityChanged(false);
            }
        }
        // Same status bar rule as onTabSelected, applied again each time the activity returns to
        // the front.
        if (SpUtils.getInt("theme") != 1) {
            if (fragments.get(this.currentIndex) instanceof MineFragment ||
                    fragments.get(this.currentIndex) instanceof HybridWebFragment) {
                SystemUiUtils.setStatusBarLightMode(this.getWindow(), true);
            } else {
                SystemUiUtils.setStatusBarLightMode(this.getWindow(), false);
            }
        } else {
            SystemUiUtils.setStatusBarLightMode(this.getWindow(), false);
        }


        // A theme change posted while the activity was away is applied here once, by refreshing
        // the current tab.
        if(themeRefreshPending){
            this.tabManager.refreshTab(this.currentIndex, true);
            themeRefreshPending = false;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pauses the ad dialog's playback while the activity is not in front.
        if(adDialog != null && adDialog.isShowing()){
            adDialog.pausePlayback();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // A null appConfig means the config has not loaded yet; in that case the success callback
        // selects the tab itself.
        if (this.appConfig != null) {
            this.tabManager.selectTab(this.currentIndex);
        }
    }




    @Override
    public void onRestart() {

        super.onRestart();
        // The message socket reconnects each time the activity comes back from the stopped state.
        mainManager.connectMessage();
        if(groupSocketEnabled){
            GroupWebSocketManager.Companion
                    .getInstance2()
                    .tryConnect();
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {

        // A missing key gives 0, which is the price tab.
        this.currentIndex = savedInstanceState.getInt("currentPosition");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved under the same key that onRestoreInstanceState reads.
        outState.putInt("currentPosition", this.currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {


        outState.putInt("currentPosition", this.currentIndex);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        SmmApplication.getInstance().isFirstLaunch = false;
        // Cancels the ad and futures requests collected in subscriptions.
        subscriptions.unsubscribe();
        // The group socket teardown mirrors toggleGroupSocket and runs only if the socket was
        // enabled.
        if(groupSocketEnabled){
            GroupWebSocketManager.Companion
                    .getInstance2()
                    .close(false);

            GroupWebSocketManager.Companion
                    .getInstance2()
                    .release();

            GroupWebSocketManager.Companion
                    .getInstance2()
                    .unregisterNetworkCallback2(this);
        }
        mainManager.destroy();
        mainManager = null;
        if (downloadReceiver != null) {
            // An unregister failure, such as for a receiver that was never registered, is
            // swallowed.
            try {
                this.unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
            }

        }
        this.toggleQuoService(false);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        RxBus.getDefault().unregisterAll();
        // Drops the delayed handleIntentRoute if the activity is destroyed within its one-second
        // delay.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Time of the last back press that showed the exit toast; together with backPressInterval it
     * forms the double-press exit.
     */
    public long lastBackPressTime = 0;
    public long backPressInterval = 1500; // 两次按键的时间间隔，单位毫秒

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            long currentTime = System.currentTimeMillis();
            // Example: a press at 10,000 ms after a toast at 9,000 ms is 1,000 ms apart, within
            // 1,500, so the app exits. A press at 11,000 ms instead would be 2,000 ms apart and
            // would only show the toast again and restart the window. The initial 0 makes the
            // first press always show the toast.
            if (currentTime - lastBackPressTime > backPressInterval) {
                // 第一次按返回键，记录时间并提示用户再次返回退出

                lastBackPressTime = currentTime;
                ToastUtils.show(currentActivity, "再按一次退出程序");
            } else {
                // finishAffinity closes the activities of this task's affinity, and
                // finishAndRemoveTask also removes the task from recents.
                currentActivity.finishAffinity();
                currentActivity.finishAndRemoveTask();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public static
    void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Shows one of two dialogs for a successful futures result: an empty phone means the
     * open-account dialog, otherwise the company-detail dialog. The source from the deep link is
     * written into the result data first; unsuccessful results show nothing.
     */
    private void showFuturesDialog(String source, FuturesInfoResult futuresInfoResult) {
        if (futuresInfoResult.success()) {
            futuresInfoResult.data.source = source;
            if (futuresInfoResult.data.phone.equals("")) {
                OpenAccountDialog openAccountDialog = new OpenAccountDialog(MainActivity.this, futuresInfoResult.data);
                openAccountDialog.show();
            } else {
                CompanyDetailDialog companyDetailDialog = new CompanyDetailDialog(MainActivity.this, futuresInfoResult.data);
                companyDetailDialog.show();
            }
        }
    }

    /**
     * Errors go to logError, so a failed request only prints a stack trace.
     */
    public final void loadFuturesInfo(final int futuresOpeningId, final String source) {
        Subscription subscribe =
                FuturesCenterApi.getFuturesInfo(futuresOpeningId)
                        .subscribe(result -> showFuturesDialog(source, result),
                                MainActivity::logError);
        subscriptions.add(subscribe);
    }

    /**
     * Target of the one-second delayed post from initData.
     */
    private void handleIntentRoute() {
        this.dispatchIntentTab();
    }

    /**
     * Maps the current intent to a tab index and selects it. The index starts at 4, and -1 means
     * the tab stays as it is. VIEW intents are parsed as URLs, and other intents use the tab
     * extra. Example: a main-host URL with tab=club gives 1, so currentIndex becomes 1 and tab 1
     * is selected; tab=mall opens the mall web screen instead and gives -1.
     */
    public final void dispatchIntentTab(){
        String tabName = null;
        int index = 4;
        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            // Expects a VIEW intent to carry data.
            String url = this.getIntent().getData().toString();

            if ("smm://main/sao".equals(url)) {//扫一扫只在已经登录的条件下才能开启
                if (SpUtils.isLoggedIn()) {
                    CameraMainActivity.start(this);
                }
                return;
            } else if ("smm://main/sao/bill".equals(url)) {
                if (SpUtils.isLoggedIn()) {
                    CameraMainActivity.startWithScanBill(this, true);
                }

                return;
            }

            // Only the app scheme checked here is routed; any other scheme leaves the tab alone.
            Uri data = Uri.parse(url);
            if (data.getScheme().equals("smmapp")) {
                // For the main or home host the tab parameter decides: news gives 3, club gives 1,
                // and choice keeps 4. mall, any other value and a missing value give -1.
                if (data.getHost().equals("main") || data.getHost().equals("home")) {
                    String tabString = data.getQueryParameter("tab");
                    if (StringUtils.isNotEmpty(tabString)) {
                        if (tabString.equals("mall")) {
                            HybridActivity.startWithModule(this, "mall", UrlUtils.normalizeUrl("smmapp://mall/index"));
                            index = -1;
                        } else if (tabString.equals("news")) {
                            String index1 = data.getQueryParameter("index");
                            boolean hasIndex = StringUtils.isNotEmpty(index1);
                            index = 3;
                        } else if (tabString.equals("club")) {
                            index = 1;
                        } else if (!tabString.equals("choice")) {
                            index = -1;
                        }
                    } else {
                        index = -1;
                    }
                } else {
                    // The other hosts open something outside the tabs and always end with -1.
                    if(data.getHost().equals("wxkefu")) {
                        WeChatHelper.openCustomerServiceUrl(this, data.getQueryParameter("corpid"), data.getQueryParameter("url"), true);
                    }else if(data.getHost().equals("qhkhdetails")) {
                        String futuresOpeningId = data.getQueryParameter("futures_opening_id");
                        String source = data.getQueryParameter("source");
                        // The id is parsed twice; a non-numeric value throws on the first parse,
                        // so neither the click log nor the info request runs, and the exception is
                        // only logged.
                        if (futuresOpeningId != null && !futuresOpeningId.isEmpty()) {
                            try {
                                FuturesCenterApi.logButtonClick(Integer.parseInt(futuresOpeningId))
                                        .subscribe(RxSchedulers.emptySubscriber());
                                loadFuturesInfo(Integer.parseInt(futuresOpeningId), source);
                            } catch (NumberFormatException e) {
                                logError(e);
                            }
                        }
                    }
                    index = -1;
                }

                // This exact URL overrides the host branches and selects tab 3, even though its
                // host is neither main nor home.
                if (url.equals("smmapp://news/paid")) {
                    index = 3;
                }
            } else {
                index = -1;
            }
        } else {
            // Without a VIEW action only the tab extra counts, and only "choice" keeps index 4.
            tabName = this.getIntent().getStringExtra("tab");
            if (!"choice".equals(tabName)) {
                index = -1;
            }
        }

        // currentIndex is updated even when tabManager is null, so a later selectTab(currentIndex)
        // in onPostResume or in the config callback picks it up.
        if (index > -1) {
            this.currentIndex = index;
            if (this.tabManager != null) {
                this.tabManager.selectTab(index);
            }
        }
    }

    /**
     * Registered in registerNetworkReceiver and unregistered in onDestroy; it acts only on
     * connectivity changes and only while updateChecked is false.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if(!updateChecked){//在不检测更新的情况下进入
                    NetworkUtils.isNetworkAvailable(context);
                }
            }
        }
    };

    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver; system broadcasts
        // such as this action still arrive.
        registerReceiver(connectivityReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Created in an instance initializer with the no-argument constructor, so it uses the looper
     * of the thread that constructs the activity. It runs the delayed intent routing, and
     * onDestroy clears it.
     */
    public final Handler handler;
    {
        this.handler = new Handler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void initUpdateObserver() {
        // The group-auth result decides whether the group socket is set up; an error only prints a
        // stack trace and leaves groupSocketEnabled false.
        Utils.INSTANCE.checkGroupAuthStream()
                .subscribe(support -> {
                    toggleGroupSocket(support);
                }, Throwable::printStackTrace);
        // The shared WebSocketManager instance; onRestart reconnects its message channel and
        // onDestroy destroys it.
        mainManager = WebSocketManager.getInstance();
    }
    /**
     * Passes the auth state to the group socket manager and, when it is true, registers its
     * network callback and opens the connection. The flag is stored last and tells onRestart and
     * onDestroy whether to touch the group socket.
     */
    private void toggleGroupSocket(Boolean enable) {
        GroupWebSocketManager
                .Companion
                .getInstance2()
                .updateGroupAuth(enable);


        if(enable){
            GroupWebSocketManager
                    .Companion
                    .getInstance2()
                    .registerNetworkCallback(this);

            GroupWebSocketManager
                    .Companion
                    .getInstance2()
                    .initConnection();
        }
        groupSocketEnabled = enable;
    }
    /**
     * Starts or stops QuoNotificationService with the same explicit intent; onDestroy always stops
     * it.
     */
    public void toggleQuoService(boolean enable) {
        if (enable) {
            Intent intent = new Intent(this, QuoNotificationService.class);
            startService(intent);
        } else {
            Intent intent = new Intent(this, QuoNotificationService.class);
            stopService(intent);
        }
    }

    public final void initAppSettings() {
        String token = SmmApplication.getPushToken();
        if (StringUtils.isNotEmpty(token) && !token.equals("0")) {

        }
    }

    public boolean updateChecked;

    /**
     * Three ordered checks run on each resume: the permissions screen if its flag is unset, then
     * login if the user is logged out, and an update check only when both pass. The first two also
     * clear the update dialog reference and the stored token. updateChecked becomes true only
     * through the update callback, so the check repeats until that callback runs.
     */
    public final void checkPermissionsAndUpdate() {
        if (!SpUtils.getBooleanOrDefault("alert_permissions", false)) {
            ActivityUtils.startActivity(MainActivity.this,PermissionsActivity.class);
            UpdateUtil.updateDialog = null;
            SpUtils.saveStringAndSync("token", "");
        } else if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(MainActivity.this);
            UpdateUtil.updateDialog = null;
            SpUtils.saveStringAndSync("token", "");
        } else if (!updateChecked) {
            UpdateUtil.checkUpdate(this.currentActivity, false, this::markUpdateChecked);

        }
    }

    private void markUpdateChecked() {
        this.updateChecked = true;
    }


    public final void countAppStart() {
        // The counter starts at 0 when absent, so the first launch stores 1 and the second stores
        // 2.
        int count = SpUtils.getIntOrDefault("app_start_times", 0) + 1;
        Logger.debugTagged("app_start_times", "第" + count + "次启动");
        SpUtils.saveInt("app_start_times", count);

        ScoreDialog.showWhenAppStarted(this);
    }

    /**
     * Seeds AppConstants from values cached by earlier successful responses, then refreshes them
     * from the server; on error the cached values stay.
     */
    public final void loadRemoteConfig() {
        AppConstants.phone = SpUtils.getStringOrDefault(SpUtils.shopPhoneKey, AppConstants.phone);
        AppConstants.servicePhone = SpUtils.getStringOrDefault(SpUtils.kefuPhoneKey, AppConstants.servicePhone);
        UserApi.getAppConfig(new ApiCallback() {
            @Override
            public void onSuccess(final Object result) {
                MainActivity.setAppConfig(MainActivity.this, (AppConfigResult) result);
                // Only code 0 with data updates the phone numbers and the splash ad status, and
                // empty numbers never overwrite cached ones.
                if (MainActivity.getAppConfig(MainActivity.this).code == 0 && MainActivity.getAppConfig(MainActivity.this).data != null) {
                    String phoneNumber = MainActivity.getAppConfig(MainActivity.this).data.phonenumber;
                    String serviceNumber = MainActivity.getAppConfig(MainActivity.this).data.servicephonenumber;
                    if (StringUtils.isNotEmpty(phoneNumber)) {
                        AppConstants.phone = phoneNumber;
                        SpUtils.saveStringAndSync(SpUtils.shopPhoneKey, phoneNumber);
                    }
                    if (StringUtils.isNotEmpty(serviceNumber)) {
                        AppConstants.servicePhone = serviceNumber;
                        SpUtils.saveStringAndSync(SpUtils.kefuPhoneKey, serviceNumber);
                    }

                    SpUtils.saveInt("splash_ad_status", MainActivity.getAppConfig(MainActivity.this).data.splash_ad_status);
                }
                // Runs for any successful response, including a non-zero code, and selects the tab
                // that currentIndex points to, since appConfig is now set.
                MainActivity.getTabManager(MainActivity.this).selectTab(MainActivity.getCurrentIndex(MainActivity.this));
            }

            @Override
            public void onError(final VolleyError error) {

            }
        });

        AppConstants.openTime = SpUtils.getStringOrDefault(SpUtils.mallOpenTimeKey, AppConstants.openTime);
        AppConstants.closeTime = SpUtils.getStringOrDefault(SpUtils.mallCloseTimeKey, AppConstants.closeTime);

        //取营业时间
        MallApi.getExchangeTime(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ExchangeTime result = (ExchangeTime) response;
                if (result.code == 0 && result.data != null) {
                    String openTime = result.data.open_time;
                    String closeTime = result.data.close_time;
                    // A time is stored only if it is non-empty and differs from the current one,
                    // so an unchanged value causes no write.
                    if (StringUtils.isNotEmpty(openTime) && !AppConstants.openTime.equals(openTime)) {
                        AppConstants.openTime = openTime;
                        SpUtils.saveStringAndSync(SpUtils.mallOpenTimeKey, openTime);
                    }
                    if (StringUtils.isNotEmpty(closeTime) && !AppConstants.closeTime.equals(closeTime)) {
                        AppConstants.closeTime = closeTime;
                        SpUtils.saveStringAndSync(SpUtils.mallCloseTimeKey, closeTime);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Returns the fragment for a tab position. It reuses the one found under the position's tag,
     * or creates it and adds it to fragment_switcher inside the caller's transaction, which the
     * caller commits. Positions -1 to 4 have fragments; any other position with no tagged fragment
     * yields null. The typed fields are updated either way, so they also point at restored
     * instances.
     */
    public final Fragment getFragment(int position, FragmentTransaction transaction) {
        Logger.info("========== getFragment:" + position);
        Fragment fragment = this.fragmentManager.findFragmentByTag(this.getFragmentTag(position));
        if (fragment == null) {
            switch (position) {
                case -1:

                    fragment = new FindFragment();
                    break;

                case 0:

                    fragment = new PriceMainFragment();

                    break;

                case 1:


                    fragment = new BusinessHomeFragment();

                    break;

                case 2:

                    // The mall tab is a web fragment of type 1 that loads AppConstants.mallUrl
                    // under the module name mall.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("module", "mall");
                    bundle.putString("url", AppConstants.mallUrl);
                    fragment = new HybridWebFragment();
                    fragment.setArguments(bundle);
                    break;

                case 3:

                    fragment = new BaseInformationFragment();
                    break;

                case 4:

                    // The callback drives the red dot on tab 4 from the visible value that
                    // MineFragment reports.
                    fragment = new MineFragment(visible -> MainActivity.getTabManager(MainActivity.this).setRedDot(4, visible));


                    break;
            }
            if (fragment != null) {
                transaction.add(R.id.fragment_switcher, fragment, this.getFragmentTag(position));
            }
        }
        // The casts rely on the tag for each position always holding the matching fragment type.
        if(position == 0){
            this.priceFragment = (PriceMainFragment) fragment;
        }else if(position == 3){
            this.infoFragment = (BaseInformationFragment) fragment;
        }else if(position == -1){
            this.findFragment = (FindFragment) fragment;
            // This activity serves as the FindFragment's no-network callback.
            findFragment.setNoNetCallBack(this);
        }else if(position == 4){
            this.mineFragment = (MineFragment) fragment;
        }else if (position == 1) {
            clubFragment = (BusinessHomeFragment) fragment;
        }else if (position == 2) {
            mallFragment = (HybridWebFragment) fragment;
        }
        return fragment;
    }

    /**
     * Example: position 3 gives the fixed prefix followed by 3. The tag must stay stable, because
     * restored fragments are found by it.
     */
    public final String getFragmentTag(final int position) {

        return "smmapp_fragment_switcher:" + position;
    }


    /**
     * Wiggles the float button: keyframes from 0.1 to 0.9 alternate between +15 and -15 degrees
     * every 10% of the 1000 ms run, which is every 100 ms, and the run ends at 0. Each start waits
     * out the 3000 ms start delay, and onAnimationEnd restarts the animation, giving a 3 s pause
     * and a 1 s shake in a loop.
     */
    public final void startShakeAnimation() {

        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0f, 0.0f),
                Keyframe.ofFloat(0.1f, 15.0f),
                Keyframe.ofFloat(0.2f, -15.0f),
                Keyframe.ofFloat(0.3f, 15.0f),
                Keyframe.ofFloat(0.4f, -15.0f),
                Keyframe.ofFloat(0.5f, 15.0f),
                Keyframe.ofFloat(0.6f, -15.0f),
                Keyframe.ofFloat(0.7f, 15.0f),
                Keyframe.ofFloat(0.8f, -15.0f),
                Keyframe.ofFloat(0.9f, 15.0f),
                Keyframe.ofFloat(1.0f, 0.0f)
        );
        ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(floatButton, propertyValuesHolder);
        shake.setDuration(1000);
        shake.setStartDelay(3000);
        shake.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) { }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Checked before each restart, so the loop stops once the activity is finishing or
                // destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    shake.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        shake.start();
    }
    /**
     * Fetches the splash ad batch, waits through StartAdSubscriber for its image to load, and then
     * caches the chosen ad as JSON; cacheStartAd runs only on an emitted item, so an error caches
     * nothing.
     */
    public final void loadStartAd() {

        Subscription subscription = AdApi.fetchAdBatch("掌上有色app启动广告")
                .flatMap(this::buildStartAdObservable)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(MainActivity::cacheStartAd));

        subscriptions.add(subscription);
    }
    /**
     * The batch is valid only with code 0 and a non-empty first info entry that has adverts; one
     * advert of that first entry is chosen by IdUtils.randomIndex. Anything else becomes an error
     * observable.
     */
    private rx.Observable<StartAdInfo> buildStartAdObservable(AdBatchList adBatchList) {
        if (adBatchList != null && adBatchList.code == 0 &&
                adBatchList.data != null && ListUtils.isNotEmpty(adBatchList.data.info) &&
                ListUtils.isNotEmpty(adBatchList.data.info.get(0).adverts)) {

            return  rx.Observable.create(new StartAdSubscriber(new StartAdInfo(adBatchList.data.info.get(0),
                            adBatchList.data.info.get(0).adverts.get(IdUtils.randomIndex(adBatchList.data.info.get(0).adverts.size())))));

        } else {
            return rx.Observable.error(new Exception("返回数据异常"));
        }
    }

    /**
     * Stores the whole StartAdInfo as Gson JSON under splash_ad_info2, replacing any earlier one.
     */
    public static void cacheStartAd(StartAdInfo startAdInfo) {
        String json = new Gson().toJson(startAdInfo);
        SpUtils.saveStringAndSync("splash_ad_info2", json);
    }
    /**
     * Emits its StartAdInfo only after Glide has loaded the ad picture into a target; an empty
     * pic_url errors instead. The Glide request is tied to this activity.
     */
    public class StartAdSubscriber implements rx.Observable.OnSubscribe<StartAdInfo> {
        public StartAdInfo startAdInfo;
        public StartAdSubscriber(StartAdInfo startAdInfo) {
            this.startAdInfo = startAdInfo;
        }

        @Override
        public void call(final Subscriber<? super StartAdInfo> subscriber) {
            AdBatchList.DataBean.InfoBean.AdvertsBean ad = startAdInfo.ad;
            if (ad != null && !StringUtils.isEmpty(ad.pic_url)) {
                Glide.with(MainActivity.this)
                        .load(ad.pic_url)
                        .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(final Drawable resource, final com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                subscriber.onNext(StartAdSubscriber.this.startAdInfo);
                            }

                            @Override
                            public void onLoadCleared(final Drawable placeholder) {

                            }

                        });
            } else {
                subscriber.onError(new Exception("错误的图片地址"));
            }
        }


    }
    /**
     * Shows the live-room topic dialog when the topic result succeeds with status 1 and
     * custom_status 1; otherwise it falls back to the internal start dialog.
     */
    private void showTopicAd(AdList.Ad ad, AdTopicResult adTopicResult) {
        if (adTopicResult.success() && adTopicResult.data.status == 1 && adTopicResult.data.custom_status == 1) {
            this.adDialog = new AdDialog(MainActivity.this, ad, adTopicResult.data);
            // When main_ad_status is false, the dialog stays off for 604800000 ms, seven days,
            // counted from main_ad_close_time. Example: a close time eight days ago gives a larger
            // difference, so main_ad_status is set back to true and the dialog shows again.
            if (!SpUtils.getBooleanOrDefault("main_ad_status", true)) {
                long alertTime = SpUtils.getLong("main_ad_close_time");
                boolean expire = (System.currentTimeMillis() - alertTime) > 604800000L;
                if (expire) {
                    SpUtils.saveBoolean("main_ad_status", true);
                }
            }
            if (SpUtils.getBooleanOrDefault("main_ad_status", true)) {
                adDialog.showAndPlay();
            }
        } else {
            showInternalStartDialog();
        }
    }

    /**
     * Uses only the first ad: a positive live_room_id leads to the topic request, and every other
     * outcome shows the internal start dialog.
     */
    private void loadLiveRoomAd(AdList adList) {
        if (adList.success()) {
            if (ListUtils.isNotEmpty(adList.data)) {
                AdList.Ad ad = adList.data.get(0);
                int liveRoomId = ad.live_room_id;
                if (liveRoomId > 0) {
                    Subscription subscription = LiveApi.getAdTopic(liveRoomId)
                            .subscribe(RxSchedulers.subscriber(topic -> showTopicAd(ad, topic)));
                    this.subscriptions.add(subscription);
                } else {
                    showInternalStartDialog();
                }
            } else {
                showInternalStartDialog();
            }
        } else {
            showInternalStartDialog();
        }
    }

    private void onShowLiveDialog(BusDialogJob busDialogJob) {
        // Other job levels are ignored.
        if (BusDialogJob.SHOW_LIVE == busDialogJob.jobLevel) {
            System.out.println("收到显示直播弹窗");
            this.requestLiveAd();

        }
    }
    public final void requestLiveAd() {
        String name = "直播弹窗广告";
        Subscription subscription = AdApi.fetchAdPosition(name)
                .subscribe(RxSchedulers.subscriber(this::loadLiveRoomAd));

        this.subscriptions.add(subscription);
    }

    /**
     * Views bound in initView. adBannerView is the container toggled for the floating ad, whose
     * picture goes into adImageView, and floatImage is a separate image shown only on tab 2.
     */
    public ImageView floatImage;
    public View adBannerView;
    public ImageView adImageView;
    public ImageView adCloseButton;
    /**
     * The floating ad in use; null when none has loaded or the user closed it.
     */
    public AdList.Ad currentAd;

    /**
     * Keeps the first ad of a successful, non-empty list as currentAd and loads its picture; an
     * empty or failed list leaves the earlier state.
     */
    private void showFloatAd(AdList adList) {

        if (adList.success()) {
            if (ListUtils.isNotEmpty(adList.data)) {
                this.currentAd = adList.data.get(0);
                ImageLoader.loadActivityImageUrl(MainActivity.this, adImageView, this.currentAd.pic_url);
                this.updateAdVisibility();
            }

        }
    }

    /**
     * The banner appears only on tab 0 and only while currentAd is set; onTabSelected calls this
     * after every switch.
     */
    public final void updateAdVisibility() {
        if (this.currentAd != null &&
                this.currentIndex == 0) {
            this.adBannerView.setVisibility(View.VISIBLE);
        } else {
            this.adBannerView.setVisibility(View.GONE);
        }
    }

    private void onFloatCloseClick(View view) {
        // Nothing is persisted, so the banner returns when loadFloatAd runs again in a new
        // activity.
        this.currentAd = null;
        this.updateAdVisibility();
    }

    private void onFloatAdClick(View view) {
        // Tapping an ad without a link does nothing; otherwise the click count request is
        // fire-and-forget, and then the link opens.
        if (this.currentAd != null &&
                StringUtils.isNotEmpty(this.currentAd.link_value)) {
            AdvertCenterApi.clickCount(this.currentAd.id)
                    .subscribe(RxSchedulers.emptySubscriber());
            SchemeUtils.openScheme(MainActivity.this, this.currentAd.link_value);
        }
    }

    /**
     * 内部启动弹窗
     */
    public final void showInternalStartDialog() {

        // Continues only when DateUtils.isExpired judges the last show time against 86400000 ms,
        // which is one day; showExpressRemindAd saves that time after showing.
        boolean isExpired = DateUtils.isExpired(SpUtils.getLong("express_remind_alert"), 86400000L);

        if (!isExpired) {
            return;
        }

        Subscription subscription = AdApi.fetchAdPosition("内部启动弹窗")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showExpressRemindAd, MainActivity::ignoreAdError);

        subscriptions.add(subscription);
    }

    private void showExpressRemindAd(AdList adList) {

        if (adList.success()) {
            if (ListUtils.isNotEmpty(adList.data)) {

                // A random ad from the list is shown, not the first one.
                AdList.Ad ad = adList.data.get(IdUtils.randomIndex(adList.data.size()));

                PhotoDialog photoDialog = new PhotoDialog(MainActivity.this, ad.pic_url);
                Dialog dialog = photoDialog.setCallback(new AdDialogListener(MainActivity.this, ad));
                dialog.show();
                dialog.setOnDismissListener(new DismissListener(MainActivity.this));
                // The timestamp is saved only after a dialog is shown, so an empty or failed list
                // does not start the one-day wait.
                SpUtils.saveLong("express_remind_alert", System.currentTimeMillis());
            }
        }
    }

    public static
    void ignoreAdError(Throwable throwable) {

    }

    /**
     * Dialog button callback that opens the system data roaming settings screen.
     */
    private void openDataRoamingSettings(final DialogInterface dialog, final int which) {
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        this.startActivity(intent);
    }

    public final void checkNetworkConnection() {
        // Only when no network is available does this show a toast plus a dialog offering the
        // roaming settings; cancel just closes the dialog.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("网络连接不可用");
            new AlertDialog.Builder(this).setMessage("手机网络未开启，是否设置开启？").setPositiveButton("去设置", this::openDataRoamingSettings).setNegativeButton("取消", null).show();
        }

    }



}
