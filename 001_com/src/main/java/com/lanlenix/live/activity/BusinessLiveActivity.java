/*
 * Runs one live room screen: a video player panel on top, a five-page pager below and a comment
 * input bar at the bottom. Each onResume checks login and business approval before loadTopicInfo
 * runs, which fetches the brief, asks for a password when live_type is 2, then fetches the full
 * topic info. onTopicInfoLoaded splits on has_auth: with auth it connects the socket and applies
 * the room state; without auth it loads a price and goes through applyTrialState and its trial
 * countdown. applyTopicState turns the server status into liveStatus, which tryStartPlayback
 * checks together with useRtmpStream and playRequested before startPlayback hands a URL to the
 * player. Socket messages change liveStatus, the chat, the product card and the ad banner, and
 * every Rx subscription goes into one CompositeSubscription that onDestroy cancels.
 */
package com.lanlenix.live.activity;

import com.lanlenix.R;
import app.image.picker.ImagePicker;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessAuthActivity;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.information.fragment.LiveHistoryFragment;
import com.lanlenix.live.dialog.BuyLiveDialog;
import com.lanlenix.live.fragment.CloudBoothFragment;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.StringData;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.found.WsLiveMsg;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.model.quotelive.AdvertServiceInfo;
import com.lanlenix.model.quotelive.AdvertServiceResult;
import com.lanlenix.model.quotelive.BusinessLiveMsgs;
import com.lanlenix.model.quotelive.ClubTopicListResult;
import com.lanlenix.model.quotelive.MarketServiceResult;
import com.lanlenix.model.quotelive.TopicBriefResult;
import com.lanlenix.model.quotelive.TopicInfoResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.KeyboardHelper;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.dialog.CompanyDetailDialog;
import com.lanlenix.view.dialog.ConfirmCallback;
import com.lanlenix.view.dialog.ConfirmCheckDialog;
import com.lanlenix.view.dialog.GoodsDetailsDialog;
import com.lanlenix.view.dialog.OpenAccountDialog;
import com.lanlenix.view.dialog.PasswordDialog;
import com.lanlenix.view.dialog.ReplyMenuDialog;
import com.lanlenix.view.dialog.SubmitDialog;
import com.lanlenix.view.other.SmmLunbo;
import com.lanlenix.view.other.SmmTabLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import api.AdApi;
import app.api.ClubApi;
import app.api.LiveApi;
import app.api.OrderCenterApi;
import app.countdown.CountdownPanel;
import app.ui.binding.MainLayoutBinding;
import datetime.DateUtils;
import livechat.LiveMsgAdapter;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import app.business.search.LiveChatFragment;
import app.business.search.TopicDetailFragment;
import app.business.search.TopicMembersFragment;
import app.network.WebSocketManager;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

/**
 * Implements View.OnClickListener only for the send and picture buttons, which initView registers
 * with this activity.
 */
public class BusinessLiveActivity extends BaseActivity implements View.OnClickListener {

    //直播间号
    public long topicId;

    //直播流地址
    public String playUrl = "";

    //回放地址
    public String replayUrl = "";

    //用户已确认在当前网络下播放
    public boolean playRequested;
    //当前播放URL
    public String currentPlayUrl = "";

    //是否使用直播流,还是回放流,使用直播流时候需要判断直播间状态,非直播状态下防止用户发起播放
    public boolean useRtmpStream = true;
    //开户
    public TextView futuresNameText;
    /**
     * Its label, text color and background are set in onTopicInfoLoaded from futures_info.is_sdk,
     * and its click goes to onFuturesOpenClick.
     */
    public RadiusTextView futuresOpenButton;
    /**
     * Room state used to gate playback. It is 0 until something sets it, 1 when status and
     * custom_status are both 1, 2 for custom_status 2 or 3, and 3 when status is not 1 or a close
     * notice arrives for this room; switch_custom_status socket messages can also set 1 or 2.
     */
    public int liveStatus;
    /**
     * Taken from the business user info in onUserInfoLoaded, once approval_status is not 0.
     */
    public String realName;

    /**
     * Fixed height of the player panel, read from its layout params in initView; changeOrientation
     * puts it back when full screen ends, because full screen overwrites the height with
     * MATCH_PARENT.
     */
    public int videoHeight;
    public LinearLayout futuresLayout;
    public ImageView futuresLogo;
    /**
     * Set in applyTrialState when trial seconds exist but custom_status is not 1. It is passed to
     * liveHistoryFragment.setPurchased, and while set, a replay pick hides the panel content and
     * shows the banner.
     */
    public boolean trialEnded;
    /**
     * Confirm opens the payment page and cancel opens a SubmitDialog for the service; both do
     * nothing until onMarketServicePrice has built vipPayInfo.
     */
    public GoodsDetailsDialog serviceDialog;
    public MainLayoutBinding binding;
    /**
     * Current trial tick. It is kept so startCountdown can cancel a running countdown before
     * starting a new one, and it is nulled at zero and in onDestroy.
     */
    public Runnable countdownRunnable;

    /**
     * Pager titles in page order. getCount uses this array's length, so it must match the size of
     * fragments. Other code uses index 1 as the chat page, 3 as the replay page and 4 as the booth
     * page.
     */
    public String[] tabTitles = {"\u8be6\u60c5", "\u8bc4\u8bba", "\u53c2\u4e0e\u4eba", "\u56de\u653e", "\u4e91\u5c55\u53f0"};

    /**
     * Filled in initData in the same order as tabTitles; LivePagerAdapter hands out pages by index
     * from this list.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Collects the network and socket subscriptions so that onDestroy can cancel all of them with
     * one call.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    // 是否全屏(横屏)
    public boolean isFullScreen;
    /**
     * Set only when onStop pauses a playing player, so onResume resumes only playback that this
     * class paused itself.
     */
    public boolean pausedByStop;

    /**
     * 视频播放控制区
     */
    public SuperPlayerView playerView;
    /**
     * Menu for a chat message the user can manage; its delete and reply choices lead to
     * showDeleteConfirm and showReplyBar.
     */
    public ReplyMenuDialog commentDialog;
    /**
     * Whole answer of the last successful topic info load. It is null before that, which the booth
     * tab listener checks.
     */
    public TopicInfoResult.TopicData topicData;
    /**
     * ws消息订阅
     */
    public Subscription loadSubscription;
    public TopicDetailFragment introFragment;
    /**
     * Chat page. Its hasAdapter result is the readiness test behind isChatAvailable and behind
     * routing socket messages to it.
     */
    public LiveChatFragment chatController;
    public LiveHistoryFragment liveHistoryFragment;
    public TopicMembersFragment participantFragment;
    /**
     * topic_info part of topicData. purchased only becomes true after this is assigned, so the
     * trial check in tryStartPlayback reads it only once it is loaded.
     */
    public TopicInfoResult.DataBean topicInfo;
    /**
     * Bottom card for the marketed service. showProductCard shows it, and it is hidden by the
     * close button or by a socket unset or delete whose id matches marketInfo.id.
     */
    public View productCard;
    /**
     * Loaded first by loadTopicInfo; its live_type decides whether a password is asked for before
     * the full info is requested.
     */
    public TopicBriefResult.DataBean topicBrief;
    /**
     * Service now shown on the product card. It is null when no card is shown, and then
     * hideProductCard ignores every id.
     */
    public MarketServiceResult.DataBean.InfoBean marketInfo;
    /**
     * 输入框
     */
    public EditText inputEdit;

    /**
     * 发送按钮
     */
    public ImageView sendButton;
    public ImageView photoButton;
    /**
     * Comment input row, shown only on page 1 and never in full screen.
     */
    public View inputBar;
    /**
     * Shows whom the next message replies to; tapping it cancels the reply.
     */
    public TextView replyText;
    /**
     * 回复对象
     */
    public BusinessLiveMsgs.DataBean.Msg replyMsg;
    /**
     * 广告位
     */
    public SmmLunbo adBanner;
    /**
     * 广告容器
     */
    public RelativeLayout adContainer;
    /**
     * ws句柄
     */
    public WebSocketManager socketManager;
    public ImageView adCloseButton;
    /**
     * Main-thread handler for the countdown ticks and for delayed keyboard and dialog actions;
     * onDestroy removes all of its callbacks and messages.
     */
    public final Handler mainHandler = new Handler();
    /**
     * 软键盘管理类
     */
    public KeyboardHelper keyboardHelper;

    public TextView serviceNameText;
    public TextView priceText;
    public TextView originPriceText;
    public TextView payButton;
    public TextView bottomButton;
    public ImageView expandButton;
    /**
     * True after the user closes the product card; changeOrientation uses it to show the expand
     * button again when leaving full screen.
     */
    public boolean productCardHidden = false;
    public LivePagerAdapter pagerAdapter;
    public PasswordDialog inputDialog;
    /**
     * Set once the business user info has approval_status other than 0. Until then every onResume
     * checks login and approval again.
     */
    public boolean approved;
    /**
     * Records that the login page was opened once, so a later onResume that is still logged out
     * finishes the activity instead of looping back to login.
     */
    public boolean loginPrompted;
    /**
     * Copy of topicInfo.need_alert. While it is set, the load paths skip applyTopicState and the
     * alert dialog's agree or refuse handler applies the state instead.
     */
    public boolean needAlert;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // The input bar shows only when the chat page at index 1 is selected.
            inputBar.setVisibility(isCommentEnabled() && i == 1 ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * Panel over the player that shows states, the trial banner, the price, reminders and the
     * start countdown; its button callbacks come back through liveControlListener.
     */
    public CountdownPanel liveController;
    //倒计时 总的剩余秒数
    public long countdownSeconds;

    //支付返回后需要刷新直播间详情
    public boolean pendingTopicRefresh;
    /**
     * Set once a price for a user without auth has been loaded. After that, a topic info answer
     * without auth goes straight to applyTrialState and does not fetch the service list again.
     */
    public boolean futuresPending;
    /**
     * Set true on both branches of applyTrialState and when the trial countdown reaches zero, and
     * set false when the user has auth. While it is true, sendMessage refuses, and
     * tryStartPlayback refuses once trial_countdown is 0 or less.
     */
    public boolean purchased;
    /**
     * Kept after it is entered, so later reloads send the same password without asking again.
     */
    public String keywordText = ""; // 直播间密码,获取直播间详情时使用
    public CloudBoothFragment cloudBoothFragment;

    public ImageView productImage;

    /**
     * Built from the price entry that matches the marketed service; the pay button and the service
     * dialog act only when it is non-null.
     */
    public VipPayInfo vipPayInfo;

    public ViewPager viewPager;
    public SmmTabLayout tabLayout;

    public BuyLiveDialog buyLiveDialog;

    public CountdownPanel.CountdownCallback liveControlListener = new CountdownPanel.CountdownCallback() {
        @Override
        public void onBuy() {
            // onBuy counts as consent to play on mobile data, so the flag is set first and
            // startPlayback runs without the network gate.
            playRequested = true;
            startPlayback();
        }

        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onClose() {
            // Closing the panel pauses the player and reloads the room info so that its state is
            // worked out again.
            playerView.onPause();
            loadTopicInfo();
        }
    };
    /**
     * Callbacks from the replay page. canPlay and checkPlayable switch the source to a replay URL,
     * and applyLabels picks where playback starts.
     */
    public LiveHistoryFragment.PlayCallback commentListener =
            new LiveHistoryFragment.PlayCallback() {
                @Override
                public boolean canPlay(String url) {
                    // With custom_status 2 no replay can start from the list.
                    if (topicInfo.custom_status == 2) {
                        return false;
                    }
                    // Switches to a replay only when the room is neither live nor closed and
                    // nothing is playing.
                    if (liveStatus != 1 && liveStatus != 3 && !isPlayerPlaying()) {
                        replayUrl = url;
                        useRtmpStream = false;
                        // checkStatus false skips the liveStatus checks, but the trial gate and
                        // the mobile-data gate in tryStartPlayback still apply.
                        return tryStartPlayback(false);
                    }
                    return false;
                }

                @Override
                public boolean checkPlayable(String url) {
                    if (trialEnded) {
                        liveController.hideContent();
                        liveController.showBanner();
                    }
                    // Unlike canPlay, this always switches the source to the replay and then runs
                    // the full status check: liveStatus 1 or 2 lets the replay start, while 0 or 3
                    // shows a toast and refuses.
                    replayUrl = url;
                    useRtmpStream = false;   //标记为回放
                    liveController.hideTimer();
                    return BusinessLiveActivity.this.checkPlayable();
                }

                @Override
                public boolean applyLabels(ArrayList<LiveHistoryList.VideoLabel> labels) {
                    // Finds the earliest label. For example, begin times parsed to 120, 45 and 300
                    // seconds give 45. A zero value counts as unset, so a label at 0 seconds is
                    // replaced by the next label.
                    long startTime = 0;
                    for (int i = 0; i < labels.size(); ++i) {
                        long s = DateUtils.parseDurationSeconds(labels.get(i).beginTime);
                        if (startTime == 0 || s < startTime) {
                            startTime = s;  //取最早的标签时间
                        }
                    }
                    // The player seeks only when a positive start was found; the method returns
                    // true whatever the labels hold.
                    if (startTime > 0) {
                        playerView.setStartTime(startTime);
                    }
                    return true;
                }
            };
    public ConfirmCheckDialog liveMenuDialog;
    public AlertDialog authDialog;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only changes to mobile data before playback was confirmed pause the player;
            // playerView is checked because the receiver outlives nothing but may fire early.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && NetworkUtils.isMobileNetwork(context) && !playRequested
                    && playerView != null) {
                // Pauses and shows panel state 1, the same state tryStartPlayback shows for mobile
                // data before consent.
                playerView.onPause();
                liveController.showState(1);
            }
        }
    };

    /**
     * 启动指定的直播间
     *
     * @param context 上下文
     * @param liveId  直播间id
     */
    public static void launchTopic(Context context, long liveId) {
        Intent intent = new Intent(context, BusinessLiveActivity.class);
        // initData reads the id back under this same key.
        intent.putExtra("topicId", liveId);
        context.startActivity(intent);
    }

    /** The other names callers start a live room by. */
    public static void launchTopic(Context context, int liveId) { launchTopic(context, (long) liveId); }

    /**
     * Same as launchTopic with a long id.
     */
    public static void start(Context context, long liveId) { launchTopic(context, liveId); }

    /**
     * Same as launchTopicWithUrl.
     */
    public static void launch(Context context, long topicId, String url) { launchTopicWithUrl(context, topicId, url); }

    /**
     * 启动指定的直播间,并且直接发起播放
     *
     * @param context 上下文
     * @param topicId 直播间id
     * @param url     推流或者回放地址
     */
    public static void launchTopicWithUrl(Context context, long topicId, String url) {
        Intent intent = new Intent(context, BusinessLiveActivity.class);
        // initData reads "topicId" and "url" back and tries playback at once when the URL is not
        // empty.
        intent.putExtra("topicId", topicId);
        intent.putExtra("url", url);
        // New-task flag so callers can start the room from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        // initView reads every view from binding, so this inflation has to have happened before
        // it.
        binding = MainLayoutBinding.inflate(getLayoutInflater());
        transparentStatusBar = false;
        setContentView(binding.getRootView());
    }

    @Override
    public void initListeners() {
        // The close button is found by id on the content view, not through binding.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseProductClick);
        // These fields are assigned in initView, which therefore has to have run before this
        // method.
        adCloseButton.setOnClickListener(this::onAdCloseClick);
        payButton.setOnClickListener(this::onPayClick);
        bottomButton.setOnClickListener(this::onServiceDialogClick);
        expandButton.setOnClickListener(this::onCollapseClick);
    }

    /**
     * 初始化一些基本数据状态和事件监听
     */
    @Override
    public void initData() {
        String url;
        // A VIEW intent is a deep link: the id comes from the URI parameter "topicid" and there is
        // never a play URL.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            topicId = ActivityUtils.getLongParam(getIntent().getData(), "topicid");
            url = null;
        } else {
            // A missing extra gives id 0.
            topicId = getIntent().getLongExtra("topicId", 0);
            url = getIntent().getStringExtra("url");
        }

        // Reports the visit and ignores the result; this subscription is not added to
        // subscriptions.
        LiveApi.reportVisit(topicId)
                .subscribe(RxSchedulers.emptySubscriber());

        socketManager = WebSocketManager.getInstance();

        // One bundle carries the same id under two keys and is shared by the chat, detail and
        // history pages.
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", topicId);
        bundle.putLong("topicId", topicId);

        chatController = new LiveChatFragment(new LiveMsgAdapter.OnMsgActionListener() {
            @Override
            public void onReply(BusinessLiveMsgs.DataBean.Msg msg) {
                showReplyBar(msg);
            }

            @Override
            public void onManage(BusinessLiveMsgs.DataBean.Msg msg) {
                commentDialog.showWithMessage(BusinessLiveActivity.this, msg);
            }

            // msg_type 2 treats msg_content as an image source and opens it full size.
            @Override
            public void onDetailClick(BusinessLiveMsgs.DataBean.Msg msg) {
                // 图片消息点击查看大图
                if (msg.msg_type == 2 && StringUtils.isNotEmpty(msg.msg_content)) {
                    SinglePhotoActivity.launch(getActivity(), "\u76f4\u64ad\u56fe\u7247", msg.msg_content);
                }
            }
        });
        cloudBoothFragment = new CloudBoothFragment();
        introFragment = new TopicDetailFragment();
        liveHistoryFragment = new LiveHistoryFragment();
        // The participants page gets the id from its factory, not from the shared bundle.
        participantFragment = TopicMembersFragment.newInstance(topicId);

        //顺序与 tabTitles 一致
        fragments.add(introFragment);
        fragments.add(chatController);
        fragments.add(participantFragment);
        fragments.add(liveHistoryFragment);
        fragments.add(cloudBoothFragment);

        // Arguments go in before the pager first adds the pages.
        chatController.setArguments(bundle);
        introFragment.setArguments(bundle);
        introFragment.setListener(this::onTopicSwitched);
        liveHistoryFragment.setArguments(bundle);
        // Replay picks from the history page reach this activity through commentListener.
        liveHistoryFragment.setPlayCallback(commentListener);
        // A URL starting with http is taken as a replay; anything else, such as a stream address,
        // is taken as the live stream. checkStatus is false because liveStatus is still 0 here,
        // and topicInfo is still null, so the player model gets no cover or title.
        if (StringUtils.isNotEmpty(url)) {
            if (url.startsWith("http")) {
                useRtmpStream = false;
                replayUrl = url;
            } else {
                useRtmpStream = true;
                playUrl = url;
            }
            tryStartPlayback(false);
        }

        // The market service and the ad are loaded independently of the topic info and of login.
        loadMarketService();
        loadAdvertInfo(topicId);

        buyLiveDialog = new BuyLiveDialog(this);

        serviceDialog = new GoodsDetailsDialog(this);
        // Both buttons need vipPayInfo, which exists only after a marketed service with a matching
        // price type was found.
        serviceDialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (vipPayInfo != null) {
                    VIp_SurePay_Activity.start(getActivity(), vipPayInfo);
                }
            }

            @Override
            public void onCancel() {
                if (vipPayInfo != null) {
                    new SubmitDialog(BusinessLiveActivity.this, topicId, vipPayInfo.service_id).show();
                }
            }
        });
    }

    /**
     * 获取控件
     */
    @Override
    public void initView() {
        tabLayout = binding.tabBar;
        viewPager = binding.contentPager;
        playerView = binding.panelBinding.playerView;
        // Saved here so the fixed panel height can be restored after full screen.
        videoHeight = binding.panelBinding.getRoot().getLayoutParams().height;
        inputEdit = binding.searchInput;
        sendButton = binding.favoriteIcon;
        photoButton = binding.playIcon;
        inputBar = binding.footerLayout;
        replyText = binding.descText;
        adContainer = binding.headerLayout;
        adBanner = binding.carousel;
        adBanner.setOnItemClickListener(this::onAdClick);
        adCloseButton = binding.backIcon;
        productCard = binding.cardLayout;
        serviceNameText = binding.titleText;
        priceText = binding.dateText;
        originPriceText = binding.nameText;
        payButton = binding.badgeText;
        bottomButton = binding.actionButton;
        productImage = binding.avatarImage;
        // The futures row views come from the content view by id; the row stays hidden until topic
        // info has a futures name.
        futuresLayout = findViewById(R.id.llFuture);
        futuresLogo = findViewById(R.id.ivFutureImg);
        futuresNameText = findViewById(R.id.futures_name_text);
        futuresOpenButton = findViewById(R.id.follow_button);
        futuresOpenButton.setOnClickListener(this::onFuturesOpenClick);

        ViewGroup.LayoutParams param = adContainer.getLayoutParams();
        // The ad area is 4/25 of the screen width, using integer math: a width of 1080 gives 4320
        // / 25 = 172.
        param.height = ((BaseActivity) getActivity()).screenWidth * 4 / 25;
        adContainer.setLayoutParams(param);
        // Adds strike-through to the paint flags already present, so the original price shows
        // crossed out.
        originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        expandButton = binding.scanIcon;

        pagerAdapter = new LivePagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps all five pages alive, so the chat page keeps its
        // adapter when the user swipes away from it.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setDrawIndicatorbackground(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new SmmTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(SmmTabLayout.Tab tab) {
                // The booth gets shop ids when its tab is picked, but only once topicData has
                // loaded; onTopicInfoLoaded covers a booth tab that was already picked before the
                // data arrived.
                if (tab.getText().equals("\u4e91\u5c55\u53f0") && topicData != null) {
                    cloudBoothFragment.updateShopIds(topicData.topic_info.shop_ids);
                }
            }

            @Override
            public void onTabUnselected(SmmTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(SmmTabLayout.Tab tab) {

            }
        });
        // 不使用画中画模式
        playerView.showPIPIV(false);
        // Player callbacks have to be set before the user can enter full screen, because they
        // update isFullScreen and the panel height.
        setupPlayerCallbacks();

        // The panel wraps the same player layout binding that the player view lives in.
        liveController = new CountdownPanel(this, binding.panelBinding);
        liveController.setListener(liveControlListener);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the text is non-blank after trimming.
                sendButton.setEnabled(StringUtils.isNotEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                // Keyboard changes reach the chat page only while its adapter exists.
                if (isChatAvailable()) {
                    chatController.onKeyboardChanged(visible, height);
                }
            }
        });

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered as not exported so only system broadcasts reach it; onDestroy unregisters it.
        registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        sendButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        logLandscapeDebug("initView");

        // Password dialog for rooms with live_type 2. Submitting stores the text and reloads;
        // cancelling finishes the activity.
        inputDialog = new PasswordDialog(this)
                .setTitle("")
                .setListener(this::onKeywordSubmit);
        // Outside touches cannot close it, so the user must either submit a password or cancel and
        // leave.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setOnCancelListener(this::onInputDialogCancel);
        replyText.setOnClickListener(this::onReplyCancel);

        commentDialog = new ReplyMenuDialog(this);
        // Both choices dismiss the menu before acting on the message.
        commentDialog.setReplyClickListener(new ReplyMenuDialog.ReplyMenuListener() {
            @Override
            public void onDelete(BusinessLiveMsgs.DataBean.Msg msg) {
                commentDialog.dismiss();
                showDeleteConfirm(msg);
            }

            @Override
            public void onReply(BusinessLiveMsgs.DataBean.Msg msg) {
                commentDialog.dismiss();
                showReplyBar(msg);
            }
        });
    }

    /**
     * 订阅直播间 ws 消息
     */
    public final void subscribeLiveSocket() {
        // Does nothing while a live subscription exists, so the repeated calls from
        // onTopicInfoLoaded and applyTrialState never add a second one.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            return;
        }
        // Empty messages are filtered out, and errors are only logged, which also ends this
        // subscription.
        Subscription ds = loadSubscription = socketManager.observeMessages().compose(RxSchedulers.applySchedulers())
                .filter(BusinessLiveActivity::isMessageNotEmpty)
                .subscribe(this::onWsMessage, BusinessLiveActivity::onWsError);
        subscriptions.add(ds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first path is uploaded; onPermissionResult already limits the picker to one
        // image.
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            List<String> selectedImages = data.getStringArrayListExtra("selected_result");
            if (ListUtils.isNotEmpty(selectedImages)) {
                uploadImage(selectedImages.get(0));
            }
        }
    }

    public final void uploadImage(String path) {
        // onUploadResult sends the returned text as a type 2 chat message.
        Subscription subscribe = ClubApi.uploadImage(803, new File(path))
                .subscribe(RxSchedulers.subscriber(this::onUploadResult));
        subscriptions.add(subscribe);
    }

    @Override
    public void onBackPressed() {
        logLandscapeDebug("onBackPressed");
        // In full screen, Back returns the player to window mode instead of closing the room.
        if (isFullScreen && playerView != null) {
            playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_img://图片发布
                // Picking a picture needs the chat to be ready and the permission granted first.
                if (isChatAvailable()) {
                    PermissionUtils.requestPicker(this).subscribe(this::onPermissionResult);
                }
                break;
            case R.id.iv_send:
                // The raw text is sent without trimming, and the field is cleared only when
                // sendMessage accepts it, so a refused message stays editable.
                String msg = inputEdit.getText().toString();
                if (StringUtils.isEmpty(msg)) {
                    return;
                }
                if (sendMessage(1, msg)) {
                    inputEdit.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logLandscapeDebug("onConfigurationChanged newOrientation=" + newConfig.orientation
                + " newScreenWidthDp=" + newConfig.screenWidthDp
                + " newScreenHeightDp=" + newConfig.screenHeightDp
                + " newSmallestWidthDp=" + newConfig.smallestScreenWidthDp);
    }

    @Override
    public void onDestroy() {
        logLandscapeDebug("onDestroy-before");
        super.onDestroy();
        // Pending ticks and delayed actions are removed first so none of them touches the player
        // after it is released.
        mainHandler.removeCallbacksAndMessages(null);
        countdownRunnable = null;
        loadSubscription = null;
        // Cancelling all subscriptions here also ends the socket subscription; loadSubscription is
        // only nulled, not cancelled, by the line above.
        subscriptions.unsubscribe();
        // The player is stopped before it is released.
        playerView.stopPlay();
        playerView.release();
        socketManager.disconnect();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        logLandscapeDebug("onDestroy-after");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLandscapeDebug("onResume-before");
        // Resumes only playback that onStop paused.
        if (pausedByStop) {
            playerView.onResume();
            pausedByStop = false;
        }
        logLandscapeDebug("onResume-after");
        if (!approved) {
            // A logged-in user's approval is refreshed on every resume until approved is true;
            // onUserInfoLoaded then either shows the auth dialog or loads the room.
            if (SpUtils.isLoggedIn()) {
                Subscription s = BusinessUserInfoManager.INS().refresh()
                        .subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
                subscriptions.add(s);
            } else {
                // The second resume without login means the user came back from the login page
                // without signing in.
                if (loginPrompted) {
                    // 从登录页返回仍未登录,关闭页面
                    finish();
                    return;
                }
                LoginActivity.startLoginWithNewTask(this);
                loginPrompted = true;
            }
        }

        // Set in onPriceSelected before payment, so returning from the payment page reloads the
        // room with the new auth state.
        if (pendingTopicRefresh) {
            pendingTopicRefresh = false;
            loadTopicInfo();
        }
    }

    @Override
    public void onStop() {
        logLandscapeDebug("onStop-before");
        super.onStop();
        // Only a playing player is paused and marked, so a player already paused by the user is
        // not resumed later.
        if (null != playerView && isPlayerPlaying()) {
            playerView.onPause();
            pausedByStop = true;
        }
        logLandscapeDebug("onStop-after");
    }

    public final boolean isPlayerPlaying() {
        // Only PLAYING counts; a paused, loading or error state returns false.
        return playerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING;
    }

    /**
     * 开始试看倒计时
     *
     * @param startTime 倒计时秒数
     */
    public final void startCountdown(long startTime) {
        // Cancels a running countdown so two tick chains never run at the same time.
        if (countdownRunnable != null) {
            mainHandler.removeCallbacks(countdownRunnable);
        }
        countdownSeconds = startTime;

        // Starts at once, then posts itself every second. With 3 seconds: the ticks at 0, 1 and 2
        // seconds count down to 0, and the tick at 3 seconds ends the trial.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    mainHandler.postDelayed(this, 1000);
                    countdownSeconds--;
                } else {
                    countdownRunnable = null;
                    // The end of the trial sets purchased, which blocks sending and, with no trial
                    // seconds left, stops tryStartPlayback.
                    purchased = true;
                    //试看结束,停止播放
                    liveController.showBanner();
                    liveController.progressText.setVisibility(View.GONE);
                    playerView.stopPlay();
                }
            }
        };
        mainHandler.postDelayed(countdownRunnable, 0);
    }

    public final void setupPlayerCallbacks() {
        playerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                logLandscapeDebug("onStartFullScreenPlay");
                // The flag changes before changeOrientation runs, because that method reads it to
                // pick the layout.
                isFullScreen = true;
                changeOrientation(true);
            }

            @Override
            public void onStopFullScreenPlay() {
                logLandscapeDebug("onStopFullScreenPlay");
                isFullScreen = false;
                changeOrientation(true);
            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {
                // The small return button closes the whole room.
                finish();
            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onError(int code) {
                // Playback errors are only printed with their code.
                System.out.println("\u64ad\u653e\u5931\u8d25:" + code);
            }

            @Override
            public void onShowCacheListClick() {

            }
        });
    }

    /**
     * In full screen the input bar and expand button are hidden. Back in window mode the preferred
     * orientation is requested again, the bar follows the page, and the expand button returns if
     * the card was closed. changeView also resizes the panel.
     */
    public final void changeOrientation(boolean changeView) {
        logLandscapeDebug("changeOrientation-before changeView=" + changeView);
        if (isFullScreen) {
            inputBar.setVisibility(View.GONE);
            if (expandButton.getVisibility() == View.VISIBLE) {
                expandButton.setVisibility(View.GONE);
            }
        } else {
            setRequestedOrientation(BaseActivity.getPreferredOrientation(this));
            inputBar.setVisibility(isCommentEnabled() && viewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
            if (productCardHidden && expandButton.getVisibility() == View.GONE) {
                expandButton.setVisibility(View.VISIBLE);
            }
        }
        if (changeView) {
            // MATCH_PARENT in full screen, otherwise the height captured in initView.
            binding.panelBinding.getRoot().getLayoutParams().height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
            binding.panelBinding.getRoot().requestLayout();
        }
        logLandscapeDebug("changeOrientation-after changeView=" + changeView);
    }

    public final boolean checkPlayable() {
        // Used for user-started plays, which must pass the liveStatus checks.
        return tryStartPlayback(true);
    }

    public final boolean tryStartPlayback(boolean checkStatus) {
        // A trial with seconds left passes this gate; once purchased is set and trial_countdown is
        // 0 or less, nothing plays.
        if (purchased && topicInfo.trial_countdown <= 0) {
            return false;
        }
        // With checkStatus, 0 and 3 show a toast and refuse. The live stream then needs liveStatus
        // 1, while a replay accepts 1 or 2.
        if (checkStatus) {
            if (liveStatus == 0) {
                ToastUtils.show("\u83b7\u53d6\u76f4\u64ad\u95f4\u4fe1\u606f\u5931\u8d25");
                return false;
            }
            if (liveStatus == 3) {
                ToastUtils.show("\u76f4\u64ad\u95f4\u5df2\u5173\u95ed");
                return false;
            }
            if (useRtmpStream) {
                if (liveStatus != 1) {
                    return false;
                }
            } else if (liveStatus != 1 && liveStatus != 2) {
                return false;
            }
        }
        // Until playRequested is set (the countdown panel's onBuy sets it), mobile data shows
        // state 1 on the panel instead of playing. The network receiver does the same on
        // connectivity changes.
        if (!playRequested && NetworkUtils.isMobileNetwork(this)) {
            liveController.showState(1);
        } else {
            startPlayback();
        }
        // true means the request was accepted, even when only the mobile-data prompt was shown.
        return true;
    }

    public final void startPlayback() {
        // Pauses first so a switch of source does not overlap the old stream.
        if (isPlayerPlaying()) {
            playerView.onPause();
        }
        // Picks the live or the replay URL from useRtmpStream.
        String currentPlayUrl1 = useRtmpStream ? playUrl : replayUrl;
        // The player loads a new model only after an error, before any play, when no URL was
        // played yet, or when the URL changed; asking again for the same URL keeps the loaded
        // source. For example, switching from live to a replay changes the URL and reloads.
        if (playerView.getPlayerState() == SuperPlayerDef.PlayerState.ERROR
                || playerView.getPlayerState() == SuperPlayerDef.PlayerState.INIT
                || StringUtils.isEmpty(currentPlayUrl)
                || !currentPlayUrl1.equals(currentPlayUrl)) {
            currentPlayUrl = currentPlayUrl1;
            SuperPlayerModel model = new SuperPlayerModel();
            if (topicInfo != null && StringUtils.isNotEmpty(topicInfo.background)) {
                model.coverPictureUrl = topicInfo.background;
            }
            if (topicInfo != null) {
                model.title = topicInfo.name;
            }
            model.url = currentPlayUrl;
            playerView.playWithModelNeedLicence(model);
        }
        // Play-change controls show only for replays, and autoplay is on only for the live stream.
        playerView.showPlayChange(!useRtmpStream);
        liveController.setAutoplay(useRtmpStream);
        liveController.hidePanel();
    }

    /**
     * 直播间详情
     *
     * @param info 直播间详情数据
     */
    private void onTopicInfoLoaded(TopicInfoResult info) {
        // A non-zero code or missing data shows the server message and keeps the old state.
        if (info.code != 0 || info.data == null) {
            ToastUtils.show(info.msg);
            return;
        }
        // A correct password leads here, so the password dialog closes.
        if (inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        topicData = info.data;
        if (topicData.album_info != null) {
            liveController.loadImage(topicData.album_info.getAlbum_pic());
        }
        // The futures row shows only when a futures name is present; is_sdk "1" gets the filled
        // red style, any other value the outlined style.
        if (topicData.topic_info.futures_info != null && !topicData.topic_info.futures_info.name.equals("")) {
            futuresLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadActivityImageUrl(this, futuresLogo, topicData.topic_info.futures_info.logo);
            futuresNameText.setText(topicData.topic_info.futures_info.name);
            if (topicData.topic_info.futures_info.is_sdk.equals("1")) {
                futuresOpenButton.setText("\u7acb\u5373\u5f00\u6237");
                futuresOpenButton.setTextColor(getResources().getColor(R.color.bg_other));
                futuresOpenButton.setBackgroundResource(R.color.point_red);
            } else {
                futuresOpenButton.setText("\u9884\u7ea6\u5f00\u6237");
                futuresOpenButton.setTextColor(getResources().getColor(R.color.point_red));
                futuresOpenButton.setBackgroundResource(R.drawable.bg_futures_open_btn);
            }
        }
        // 云展台 picked before this answer: the booth takes its shop ids now, as a pick would.
        if (viewPager.getCurrentItem() == 4) {
            cloudBoothFragment.updateShopIds(topicData.topic_info.shop_ids);
        }
        //没有展台时去掉云展台 tab
        if (topicData.topic_info.shop_ids.equals("") && tabLayout.getTabAt(4) != null) {
            tabLayout.removeTabAt(4);
        }
        topicInfo = info.data.topic_info;
        // The alert is shown at once, and needAlert makes the branches below leave applyTopicState
        // to the alert's buttons.
        if (topicInfo.need_alert) {
            showLiveAlert();
            needAlert = true;
        } else {
            needAlert = false;
        }
        // Without auth, the service list is fetched the first time and its answer runs
        // applyTrialState; later loads go straight to the trial logic.
        if (!topicInfo.has_auth) {
            if (!futuresPending) {
                Subscription subscription = OrderCenterApi.getServiceListByIds(topicInfo.service_id)
                        .subscribe(RxSchedulers.subscriber(this::onServiceListLoaded));
                subscriptions.add(subscription);
            } else {
                applyTrialState();
            }
        } else {
            // Subscribing before connecting means the socket's login answer is seen, and that
            // answer triggers enterRoom.
            subscribeLiveSocket();
            socketManager.disconnect();  //先关闭再重连
            socketManager.connect();
            // Auth clears any trial restriction from an earlier load.
            purchased = false;
            liveController.hideContent();
            if (!needAlert) {
                applyTopicState();
            }
            applyTopicData();
        }
    }

    /**
     * 把直播间数据分发给各个页面
     */
    public final void applyTopicData() {
        // Set on the first apply, so applyTopicState switches pages only on the first load, when
        // it runs before this.
        contentReady = true;
        if (introFragment != null) {
            introFragment.bindTopic(topicData, topicInfo);
            // For custom_status 2 the reminder state comes from the club topic list looked up by
            // name; otherwise the reminder is reset to 0.
            if (topicInfo.custom_status == 2) {
                Subscription subscription = ClubApi.listTopics(topicInfo.name)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onClubTopicsLoaded, Throwable::printStackTrace);
                subscriptions.add(subscription);
            } else {
                liveController.setRemind(0, topicInfo.id);
            }
        }
        if (liveHistoryFragment != null) {
            liveHistoryFragment.refresh();
            // The history page gets purchased as its paid-live flag and trialEnded as its
            // purchased flag.
            liveHistoryFragment.setPaidLive(purchased);
            liveHistoryFragment.setPurchased(trialEnded);
        }
    }

    public boolean contentReady;

    /**
     * 直播间状态更新
     */
    public final void applyTopicState() {
        // The stream URL is refreshed on every state apply, so a changed address is played the
        // next time.
        playUrl = topicInfo.rtmp_play_url;
        if (topicInfo.status == 1) {
            if (topicInfo.custom_status == 1) {
                liveStatus = 1;
                inputBar.setVisibility(isCommentEnabled() && viewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
                // Only the live stream with a URL starts by itself here, and it goes through the
                // full status check.
                if (useRtmpStream && StringUtils.isNotEmpty(playUrl)) {
                    checkPlayable();
                }

                // On the first load a live room opens on the chat page.
                if (!contentReady) {
                    viewPager.setCurrentItem(1);
                }
            } else if (topicInfo.custom_status == 2) {
                liveStatus = 2;
                // Seconds until the start, from start_time in epoch seconds: a start 600 seconds
                // ahead gives 600, and a start already past gives a negative value that is passed
                // on as it is.
                long startTime = topicInfo.start_time - System.currentTimeMillis() / 1000;
                liveController.startCountdown(startTime, this::onCountdownFinished); //开播倒计时
                liveController.showState(4);
            } else if (topicInfo.custom_status == 3) {
                liveStatus = 2;
                // On the first load custom_status 3 opens the replay page.
                if (!contentReady) {
                    viewPager.setCurrentItem(3);//进入回放页面
                }
            }
        } else {
            liveStatus = 3;
            // Clearing currentPlayUrl makes the next startPlayback load a fresh model.
            if (isPlayerPlaying()) {
                playerView.stopPlay();
                currentPlayUrl = "";
            }
        }
        // Same rule as the page listener, applied after every state change.
        inputBar.setVisibility(!isCommentEnabled() || viewPager.getCurrentItem() != 1 ? View.GONE : View.VISIBLE);
        // The chat page learns the anchor's user id only when it is positive.
        if (topicInfo.anchor_info != null && topicInfo.anchor_info.user_id > 0) {
            if (chatController != null) {
                chatController.setListType(topicInfo.anchor_info.user_id);
            }
        }
    }

    /**
     * 开播倒计时结束后重新加载直播间详情
     */
    private void onCountdownFinished() {
        loadTopicInfo();
    }

    private void onTopicBriefLoaded(TopicBriefResult result) {
        // With the brief known, loadTopicInfo now either asks for the password or requests the
        // full info.
        if (result.success()) {
            topicBrief = result.data;
            inputDialog.setTitle(topicBrief.name);
            loadTopicInfo();
        }
    }

    /**
     * 密码输入后重新加载直播间详情
     *
     * @param password 直播间密码
     */
    private boolean onKeywordSubmit(String password) {
        // The password is stored and the info is requested again; a wrong one leads to
        // onTopicInfoLoaded's error toast with the dialog still open.
        keywordText = password;
        loadTopicInfo();
        return true;
    }

    private void onInputDialogCancel(DialogInterface dialog) {
        finish();
    }

    private static Boolean isMessageNotEmpty(String msg) {
        return StringUtils.isNotEmpty(msg);
    }

    /**
     * 直播间消息处理
     *
     * @param msg 数据
     */
    private void onWsMessage(String msg) {
        // The socket stream sends "connect-error" as a plain message, and it is ignored here.
        if ("connect-error".equals(msg)) {
            return;
        }
        WsLiveMsg liveMsg = WsLiveMsg.fromJson(msg);
        if (liveMsg == null) {
            return;
        }

        // Only messages of type 2 are handled.
        if (liveMsg.type != 2) {
            return;
        }

        switch (liveMsg.cmd) {
            case "login":
                // A successful login answer is followed by joining this room.
                if (liveMsg.loginMsg != null && liveMsg.loginMsg.code == 0) {
                    // 登录成功，进入直播间
                    enterRoom();
                }
                break;
            case "enter_room":
                if (liveMsg.enterRoomMsg != null && liveMsg.enterRoomMsg.code == 0) {
                    if (liveMsg.enterRoomMsg.live_room_info != null) {
                    }
                }
                break;
            case "room_info_notice":
                if (liveMsg.roomInfoNoticeMsg == null) break;
                if (liveMsg.roomInfoNoticeMsg.live_room_id == topicId) {
                }
                break;
            case "chat":
                if (liveMsg.chatMsg == null || liveMsg.chatMsg.msg_head == null) break;

                // Only messages for this room, of msg_type 1 and sub_type 2, go to the chat, and
                // only when it is ready.
                if (liveMsg.chatMsg.msg_head.live_room_id == topicId && isChatAvailable()) {
                    int type = liveMsg.chatMsg.msg_head.msg_type;
                    if (type == 1 && liveMsg.chatMsg.msg_head.sub_type == 2) {
                        chatController.onWsMessage(liveMsg.chatMsg);
                    }
                }
                break;

            case "msg":
                if (liveMsg.liveMsg == null || liveMsg.liveMsg.msg_head == null) break;
                // Room messages of msg_type 1 or 2 with sub_type 1 go to the chat.
                if (liveMsg.liveMsg.msg_head.live_room_id == topicId && chatController.hasAdapter()) {
                    int cmd = liveMsg.liveMsg.msg_head.msg_type;
                    if ((cmd == 1 || cmd == 2) && liveMsg.liveMsg.msg_head.sub_type == 1) {
                        chatController.onWsMessage(liveMsg.liveMsg);
                    }
                }
                break;

            case "close_room_notice":
                if (liveMsg.closeNoticeMsg != null && liveMsg.closeNoticeMsg.live_room_id == topicId) {
                    // Only liveStatus changes; later user-started plays are refused with a toast.
                    liveStatus = 3;
                }
                break;

            case "marketing_set":
                if (chatController == null) return;
                // info is JSON text; it is parsed into the same shape as the REST answer and goes
                // through the same price lookup.
                showMarketService(JsonUtils.fromJson(liveMsg.wsMarketOp.info, MarketServiceResult.DataBean.class));
                break;
            case "marketing_unset":
            case "marketing_del":
                hideProductCard(liveMsg.wsMarketOp.id);
                break;
            case "ad_position_set":
                if (chatController == null) break;
                AdvertServiceResult advert = JsonUtils.fromJson(liveMsg.wsMarketOp.info,
                        AdvertServiceResult.class);
                // The ad's name is used as the position code to load.
                loadAdvert(advert.info.name);
                break;
            case "ad_position_unset":
            case "ad_position_del":
                hideAdBanner(liveMsg.wsMarketOp.id);
                break;
            case "switch_custom_status":
                if (liveMsg.switchCustomStatusMsg == null) break;
                if (liveMsg.switchCustomStatusMsg.live_room_id == topicId) {
                    if (liveMsg.switchCustomStatusMsg.custom_status == 1) {
                        liveStatus = 1;
                    } else if (liveMsg.switchCustomStatusMsg.custom_status == 2) {
                        // liveStatus is read before it is overwritten: a room that goes from live
                        // to 2 while the live stream plays is stopped, shows state 3, and reloads
                        // later from a clean URL.
                        if (liveStatus == 1 && useRtmpStream) {
                            playerView.stopPlay();
                            currentPlayUrl = "";
                            liveController.showState(3);
                        }
                        liveStatus = 2;
                    }
                }
                break;
            case "del_notice":
                if (liveMsg.delNoticeMsg == null) break;
                if (chatController.hasAdapter()) {
                    chatController.onDelNotice(liveMsg.delNoticeMsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入房间
     */
    public final void enterRoom() {
        // Built by hand as JSON with the numeric room id.
        socketManager.send("{\"cmd\":\"enter_room\",\"data\":{\"live_room_id\":" + topicId + "}}");
    }

    /**
     * 切换到另一个直播间
     */
    private void onTopicSwitched(int topicId) {
        // Opens the new room as a fresh activity and closes this one.
        launchTopic(BusinessLiveActivity.this, topicId);
        finish();
    }

    private void onMarketServiceLoaded(MarketServiceResult result) {
        if (result.success() && result.data.has_service) {
            showMarketService(result.data);
        }
    }

    /**
     * 显示商品信息
     *
     * @param data 数据结构
     */
    public void showMarketService(final MarketServiceResult.DataBean data) {
        if (productCard == null) {
            return;
        }
        // An empty or service-less payload changes nothing, so an existing card stays as it is.
        if (data == null || !data.has_service) {
            return;
        }
        Subscription subscription = OrderCenterApi.getServiceListById(data.info.service_id)
                .subscribe(RxSchedulers.subscriber(result ->
                        onMarketServicePrice(data, result)));
        subscriptions.add(subscription);
    }

    private void onMarketServicePrice(MarketServiceResult.DataBean data,
                                      ServiceListData result) {
        // The first entry of the answer has to be the requested service, otherwise the answer is
        // ignored.
        if (result.data.count <= 0 ||
                result.data.service_list.get(0).service_id != data.info.service_id) {
            return;
        }
        ServiceListData.DataBean.ServiceListBean item = result.data.service_list.get(0);
        for (ServiceListData.DataBean.ServiceListBean.Price price :
                item.price_type_list) {
            // The card shows only when a price type matches. For example, price_type 2 with list
            // entries of types 1 and 2 uses the second entry's price; with no match nothing
            // changes.
            if (price.price_type == data.info.price_type) {
                vipPayInfo = new VipPayInfo(item, price.price, price.price_type, -1);
                serviceDialog.setData(data.info.event_product_intro, data.info.service_name);
                marketInfo = data.info;
                showProductCard();
                return;
            }
        }
    }

    /**
     * 加载广告位
     *
     * @param code 广告码
     */
    public void loadAdvert(String code) {
        Subscription subscription = AdApi.fetchAdPosition(code)
                .subscribe(RxSchedulers.subscriber(this::onAdListLoaded));
        subscriptions.add(subscription);
    }

    private void onAdListLoaded(AdList list) {
        // An empty list or a failure leaves the ad area as it was.
        if (list.success() && ListUtils.isNotEmpty(list.data)) {
            adContainer.setVisibility(View.VISIBLE);
            adCloseButton.setVisibility(View.VISIBLE);
            ArrayList<AdLunboData> datas = new ArrayList<>();
            for (int i = 0; i < list.data.size(); i++) {
                // Each server item becomes one carousel entry; is_app_popup 1 becomes true.
                AdLunboData item = new AdLunboData(list.data.get(i).id, list.data.get(i).pic_url,
                        list.data.get(i).name,
                        list.data.get(i).link_value,
                        list.data.get(i).contact_phone,
                        list.data.get(i).is_app_popup == 1,
                        list.data.get(i).popup_title,
                        list.data.get(i).popup_description,
                        list.data.get(i).more_info_url,
                        list.data.get(i).wechat_support_url,
                        list.data.get(i).customer_service_phone);
                datas.add(item);
            }
            adBanner.setImgRadius(0); //图片圆角为0
            adBanner.setImagesInfo(datas);
        }
    }

    /**
     * 广告点击
     *
     * @param v    视图
     * @param data 广告数据
     */
    private void onAdClick(View v, AdLunboData data) {
        // Entries without a link are not opened.
        if (data != null && StringUtils.isNotEmpty(data.getLink_url())) {
            SchemeUtils.openAd(getActivity(), data);
        }
    }

    /**
     * 未购买时的试看处理
     */
    public final void applyTrialState() {
        // A live room with trial seconds starts the countdown and joins the socket like a user
        // with auth, marked by purchased.
        if (topicInfo.trial_countdown > 0 && topicInfo.custom_status == 1) {
            //试看中
            startCountdown(topicInfo.trial_countdown);
            subscribeLiveSocket();
            socketManager.disconnect();
            socketManager.connect();
            purchased = true;
            liveController.hideContent();
            liveController.showBanner();
            if (!needAlert) {
                applyTopicState();
            }
        } else {
            // Trial seconds but the room not live: the banner is shown, the state is applied, and
            // the trial is marked ended. No trial seconds: only the banner is shown.
            if (topicInfo.trial_countdown > 0) {
                trialEnded = true;
                liveController.hideContent();
                liveController.showBanner();
                if (!needAlert) {
                    applyTopicState();
                }
            } else {
                liveController.showBanner();
            }
            // Both non-live branches mark the user as unpaid for the history page.
            purchased = true;
            liveHistoryFragment.setPaidLive(true);
        }
        // The pages get the data on every branch.
        applyTopicData();
    }

    /**
     * 广告关闭事件
     *
     * @param v 关闭按钮
     */
    private void onAdCloseClick(View v) {
        adCloseButton.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * 底部入口按钮,点击打开关联服务
     *
     * @param v 视图
     */
    private void onServiceDialogClick(View v) {
        serviceDialog.display();
    }

    /**
     * 跳转APP内付款页面
     */
    private void onPayClick(View v) {
        if (vipPayInfo != null) {
            VIp_SurePay_Activity.start(getActivity(), vipPayInfo);
        }
    }

    /**
     * 发送消息
     *
     * @return 是否成功发送
     */
    public final boolean sendMessage(final int type, String msg) {
        // Sending is refused while purchased is set.
        if (purchased) {
            ToastUtils.show("\u8bf7\u5148\u8d2d\u4e70\u76f4\u64ad");
            return false;
        }
        // The reply target, or null, goes with the message; afterwards the reply bar is cleared
        // and the keyboard hidden.
        if (isChatAvailable()) {
            if (replyMsg != null) {
                chatController.sendLocalMessage(type, msg, replyMsg);
            } else {
                chatController.sendLocalMessage(type, msg, null);
            }
            replyText.setVisibility(View.GONE);
            replyMsg = null;
            ActivityUtils.hideKeyboard(this);
            return true;
        }
        // false when the chat is not ready, so the caller keeps the text.
        return false;
    }

    /**
     * @return 是否聊天可用
     */
    public final boolean isChatAvailable() {
        // The chat page's adapter is the test for readiness.
        return chatController.hasAdapter();
    }

    /**
     * 取消回复
     */
    private void onReplyCancel(View v) {
        replyMsg = null;
        replyText.setVisibility(View.GONE);
    }

    public final void showReplyBar(final BusinessLiveMsgs.DataBean.Msg msg) {
        replyMsg = msg;
        replyText.setVisibility(View.VISIBLE);
        // Text messages quote linkText when present, otherwise msg_content; other types show an
        // image marker instead of content.
        if (msg.msg_type == 1) {
            if (StringUtils.isNotEmpty(msg.linkText)) { //link_text字段有值的话直接显示
                replyText.setText("\u56de\u590d" + msg.name + ":" + msg.linkText);
            } else { //没有则显示msg_content
                replyText.setText("\u56de\u590d" + msg.name + ":" + msg.msg_content);
            }
        } else {
            replyText.setText("\u56de\u590d" + msg.name + ":[\u56fe\u7247]");
        }
        // The keyboard opens 300 ms later, on the main handler that onDestroy clears.
        mainHandler.postDelayed(this::showKeyboard, 300);
    }

    private void showKeyboard() {
        ActivityUtils.showKeyboard(this, inputEdit);
    }

    // 删除确认对话框
    public final void showDeleteConfirm(final BusinessLiveMsgs.DataBean.Msg msg) {
        // Confirming deletes through the chat page; cancelling or Back only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u6761\u8bc4\u8bba\u5417?")
                .setNegativeButton("\u53d6\u6d88", (di, i) -> di.dismiss())
                .setPositiveButton("\u786e\u5b9a", (di, i) -> deleteComment(msg, di, i))
                .setOnCancelListener(DialogInterface::dismiss)
                .show();
    }

    private void deleteComment(final BusinessLiveMsgs.DataBean.Msg msg, DialogInterface dialog, int which) {
        chatController.deleteComment(msg);
    }

    /**
     * socket 错误
     *
     * @param error 错误对象
     */
    private static void onWsError(Throwable error) {
        // Only logged; the socket subscription ends after an error.
        Logger.infoTagged("testlive", "\u76f4\u64ad\u95f4\u76d1\u542c ws \u5f02\u5e38");
    }

    /**
     * 隐藏广告位
     *
     * @param id 广告id
     */
    public void hideAdBanner(long id) {
        if (adContainer == null) {
            return;
        }
        adContainer.setVisibility(View.GONE);
        adCloseButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏商品
     *
     * @param id 商品ID
     */
    public void hideProductCard(long id) {
        if (productCard == null) {
            return;
        }
        // Only the card now shown can be removed by id; other ids are ignored.
        if (marketInfo == null || marketInfo.id != id) {
            return;
        }
        marketInfo = null;
        productCard.setVisibility(View.GONE);
    }

    /**
     * 显示商品
     */
    public final void showProductCard() {
        // Without a thumbnail the default ad image is loaded.
        if (StringUtils.isEmpty(marketInfo.event_thumb)) {
            ImageLoader.loadActivityImage(this, productImage, R.mipmap.default_live_ad);
        } else {
            ImageLoader.loadActivityImageUrl(this, productImage, marketInfo.event_thumb);
        }
        serviceNameText.setText(marketInfo.service_name);
        priceText.setText(marketInfo.price);
        // The original price gets a yuan sign and is struck through by initView.
        if (StringUtils.isEmpty(marketInfo.origin_price)) {
            originPriceText.setText("");
        } else {
            originPriceText.setText("\u00a5" + marketInfo.origin_price);
        }
        productCard.setVisibility(View.VISIBLE);
    }

    private void onServiceListLoaded(ServiceListData result) {
        if (result.code == 0 &&
                result.data != null &&
                ListUtils.isNotEmpty(result.data.service_list)) {
            // Only the first service and its first price are used for the panel's price button.
            ServiceListData.DataBean.ServiceListBean.Price price =
                    result.data.service_list.get(0).price_type_list.get(0);
            // Set before applyTrialState so later loads skip this fetch.
            futuresPending = true;
            liveController.setPrice(price.price, v ->
                    onPriceSelected(price, result, v));
            applyTrialState();
        }
    }

    public final boolean isCommentEnabled() {
        // Returns true unconditionally, so input bar visibility depends only on the page and full
        // screen.
        return true;
    }

    private void onClubTopicsLoaded(ClubTopicListResult result) {
        if (result.success()) {
            for (ClubTopicListResult.ListBean bean : result.data) {
                // The reminder state comes from the entry with this room's id; with no match the
                // reminder is left unchanged.
                if (bean.id == topicInfo.id) {
                    liveController.setRemind(bean.is_subscribe, topicInfo.id);
                    return;
                }
            }
        }
    }

    private void onPermissionResult(PermissionResult permission) {
        if (permission.granted) {
            // Single image, camera allowed; the result comes back in onActivityResult.
            ImagePicker.newInstance().setShowCamera(true).setMultiSelect(false).setMaxCount(1).launch(this);
        } else {
            Toast.makeText(this, "\u8bf7\u6253\u5f00\u6743\u9650", Toast.LENGTH_SHORT).show();
        }
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean bean) {
        // Approval status 0 blocks the room behind the auth dialog; any other value loads it.
        if (bean.approval_status == 0) {
            showAuthDialog();
        } else {
            approved = true;
            realName = bean.real_name;
            loadTopicInfo();
        }
    }

    private void onUploadResult(StringData data) {
        if (data.success()) {
            sendMessage(2, data.data);
        }
    }

    private void onAdvertServiceLoaded(AdvertServiceInfo info) {
        // Ads load only when the server names a position.
        if (info.success() && info.data != null && info.data.info != null
                && StringUtils.isNotEmpty(info.data.info.name)) {
            loadAdvert(info.data.info.name);
        }
    }

    public final void logLandscapeDebug(String stage) {
        // Without a player the log shows "null" state and mode and progress -1; without the panel
        // the sizes are -1.
        String playerState = "null";
        String playerMode = "null";
        long progress = -1;
        if (playerView != null) {
            playerState = String.valueOf(playerView.getPlayerState());
            playerMode = String.valueOf(playerView.getPlayerMode());
            progress = playerView.getProgress();
        }
        Configuration configuration = getResources().getConfiguration();
        View videoRoot = binding != null && binding.panelBinding != null ? binding.panelBinding.getRoot() : null;
        Logger.infoTagged(
                "live_land_debug",
                "[LIVE-LAND-DEBUG] " + stage
                        + " isLand=" + isFullScreen
                        + " requestedOrientation=" + getRequestedOrientation()
                        + " configOrientation=" + configuration.orientation
                        + " screenWidthDp=" + configuration.screenWidthDp
                        + " screenHeightDp=" + configuration.screenHeightDp
                        + " smallestWidthDp=" + configuration.smallestScreenWidthDp
                        + " playerMode=" + playerMode
                        + " playerState=" + playerState
                        + " progress=" + progress
                        + " videoRootWidth=" + (videoRoot == null ? -1 : videoRoot.getWidth())
                        + " videoRootHeight=" + (videoRoot == null ? -1 : videoRoot.getHeight())
                        + " videoHeight=" + videoHeight
        );
    }

    /**
     * One method taking an int id, the same shape as onTopicSwitched.
     */
    public interface TopicSwitchListener {
        /**
         * 切换话题
         *
         * @param topicId 话题Id
         */
        void onTopicSwitch(int topicId);
    }

    /**
     * Hides the card and shows the expand button so the card can be brought back.
     */
    private void onCloseProductClick(View v) {
        productCard.setVisibility(View.GONE);
        productCardHidden = true;
        expandButton.setVisibility(View.VISIBLE);
    }

    private void onCollapseClick(View v) {
        productCard.setVisibility(View.VISIBLE);
        productCardHidden = false;
        expandButton.setVisibility(View.GONE);
    }

    private void onPriceSelected(ServiceListData.DataBean.ServiceListBean.Price price, ServiceListData result, View v) {
        // Set before leaving for payment so onResume reloads the room afterwards.
        pendingTopicRefresh = true;
        // Rooms with album info buy through the in-page dialog; others go straight to the payment
        // page with the first service.
        if (topicData.album_info != null) {
            buyLiveDialog.setData(topicData, topicInfo, price.price);
            buyLiveDialog.showDialog();
        } else {
            VIp_SurePay_Activity.start(this, new VipPayInfo(result.data.service_list.get(0), price.price, price.price_type));
        }
    }

    private void onFuturesOpenClick(View v) {
        // The source is written on the shared futures object before either dialog gets it.
        topicData.topic_info.futures_info.source = "webinar";
        // Status 0 opens the account dialog; any other value shows company details.
        if (topicData.topic_info.futures_info.status == 0) {
            new OpenAccountDialog(this, topicData.topic_info.futures_info).show();
        } else {
            new CompanyDetailDialog(this, topicData.topic_info.futures_info).show();
        }
    }

    public class LivePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from fragments by position, so its order has to match tabTitles.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, not from fragments.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public final void loadTopicInfo() {
        // The first call only loads the brief, and its answer calls this method again.
        if (topicBrief == null) {
            Subscription subscription = LiveApi.getTopicBrief(topicId).subscribe(RxSchedulers.subscriber(this::onTopicBriefLoaded));
            subscriptions.add(subscription);
        }
        //加密直播间需要先输入密码
        else if (topicBrief.live_type == 2 && StringUtils.isEmpty(keywordText)) {
            // A password room without a password shows the dialog, and submitting calls this
            // method again.
            inputDialog.show();
        } else {
            // The password is sent with every full info request.
            Subscription subscription = LiveApi.getTopicInfo(topicId, keywordText)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::onTopicInfoLoaded, this::onTopicLoadError);
            subscriptions.add(subscription);
        }
    }

    private void onTopicLoadError(Throwable error) {
        error.printStackTrace();
        // A failed request shows panel state 0.
        liveController.showState(0);
    }

    public final void loadMarketService() {
        Subscription subscription = LiveApi.getMarketingService(topicId)
                .subscribe(RxSchedulers.subscriber(this::onMarketServiceLoaded));
        subscriptions.add(subscription);
    }

    public final void loadAdvertInfo(long id) {
        Subscription subscription = AdApi.fetchTopicAds(id, false)
                .subscribe(RxSchedulers.subscriber(this::onAdvertServiceLoaded));
        subscriptions.add(subscription);
    }

    /**
     * 直播间提示弹窗
     */
    public final void showLiveAlert() {
        // The dialog is built once and reused; showing is skipped while it is already open.
        if (liveMenuDialog == null) {
            liveMenuDialog = new ConfirmCheckDialog(this);
            liveMenuDialog.setOnAgreeListener(this::onAlertAgree);
            liveMenuDialog.setOnRefuseListener(this::onAlertRefuse);
        }
        if (!liveMenuDialog.isShowing()) {
            liveMenuDialog.show();
        }
    }

    private void onAlertAgree(View v) {
        // An unchecked box is checked first so the user sees it, and the dialog closes 300 ms
        // later.
        if (!liveMenuDialog.isChecked()) {
            liveMenuDialog.check();
            mainHandler.postDelayed(liveMenuDialog::dismiss, 300L);
        } else {
            liveMenuDialog.dismiss();
        }
        // Reports action 1 and applies the deferred room state unless purchased is set.
        Subscription subscription = LiveApi.reportAlertAction(1, topicId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.emptySubscriber());
        subscriptions.add(subscription);
        if (!purchased) {
            applyTopicState();
        }
    }

    private void onAlertRefuse(View v) {
        // Refusing reports action 2 but does not block the room: the state is still applied unless
        // purchased is set.
        Subscription subscription = LiveApi.reportAlertAction(2, topicId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.emptySubscriber());
        subscriptions.add(subscription);
        if (!purchased) {
            applyTopicState();
        }
    }

    /**
     * 未认证用户的认证提示弹窗
     */
    public final void showAuthDialog() {
        if (authDialog == null) {
            // The dialog's view is inflated once and kept with the dialog.
            View view = getLayoutInflater().inflate(R.layout.activity_business_live, null);
            authDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setCancelable(true)
                    .setOnCancelListener(this::onAuthDialogCancel)
                    .create();
            TextView authText = view.findViewById(R.id.auth_text);
            // Sets underline as the only paint flag on the auth link.
            authText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            authText.setOnClickListener(this::onGoAuthClick);
            view.findViewById(R.id.view_0f06).setOnClickListener(this::onCameraClick);
        }
        if (!authDialog.isShowing()) {
            authDialog.show();
        }
    }

    /**
     * Backing out of the auth prompt closes the room.
     */
    private void onAuthDialogCancel(DialogInterface dialog) {
        finish();
    }

    private void onGoAuthClick(View v) {
        // Opens the auth page; approved stays false, so the next onResume checks approval again.
        ActivityUtils.startActivity(this, BusinessAuthActivity.class);
        authDialog.dismiss();
    }

    private void onCameraClick(View v) {
        // Opens the camera page with type 1 and closes the prompt.
        CameraActivity.startWithType(this, 1);
        authDialog.dismiss();
    }
}
