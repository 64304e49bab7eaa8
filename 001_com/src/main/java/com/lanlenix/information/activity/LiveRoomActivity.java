/*
 * Runs a live-room screen. It reads a room id from the launching intent or a view link, fetches
 * room info through LiveApi, listens to ws messages from the shared DataManager, and hosts three
 * fragments in a tabbed pager above a PLVideoView driven by a LiveMediaController. Room info and
 * ws notices both write roomStatus, and that one field decides whether playback may start, whether
 * chat input is shown and whether messages can be sent. Playback goes through tryStartPlayback,
 * which checks room status and mobile-data consent, and then startPlayback, which picks liveUrl or
 * playbackUrl by autoPlay. initView must run before initData, since initData sizes videoContainer
 * and its room info reply reaches views, the adapter and the fragments.
 */
package com.lanlenix.information.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoView;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.fragment.LiveAnchorFragment;
import com.lanlenix.information.fragment.LiveChatFragment;
import com.lanlenix.information.fragment.LiveVideosFragment;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.LiveRoomInfo;
import com.lanlenix.model.found.WsLiveMsg;
import com.lanlenix.api.DataManager;
import com.lanlenix.net.api.LiveApi;
import com.lanlenix.utils.NetworkHelper;
import com.lanlenix.utils.NetworkMonitor;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.live.LiveMediaController;
import com.lanlenix.view.live.MediaControlView;
import com.lanlenix.view.other.SmmTabLayout;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;

/**
 * 直播间入口类
 */
public class LiveRoomActivity extends BaseActivity implements View.OnClickListener {
    /** 直播间id */
    private long roomId;
    /** 直播地址 */
    public String liveUrl = "";
    /** 录播地址 */
    public String playbackUrl = "";
    /** 当前播放的直播或录播地址 */
    public String currentUrl = "";

    /** 聊天 */
    LiveChatFragment chatFragment;
    /** 主播信息 */
    private LiveAnchorFragment anchorFragment;
    /** 视频列表 */
    private LiveVideosFragment videosFragment;
    /** pager adapter */
    private TabAdapter pagerAdapter;
    /**
     * 上方Tab布局. 0为聊天;1为直播;2为历史(只有支持回放且有录播时才有)
     */
    private SmmTabLayout tabLayout;
    /**
     * 0为聊天;1为主播信息;2为视频列表
     */
    private ViewPager viewPager;
    /** 缓冲中的提示 */
    private View bufferingIndicator;
    /** 封面 */
    private ImageView coverView;
    /** 视频区域的容器 */
    private View videoContainer;
    /** 播放器 */
    PLVideoView videoView;
    /** 直播间的信息 */
    private LiveRoomInfo.DataBean roomData;
    /**
     * Created in initView and given a NetworkHelperListener bound to this activity.
     */
    private NetworkHelper networkHelper;
    /** 播放控制器, 在onDestroy中回收 */
    LiveMediaController mediaController;
    /**
     * 直播间的状态: 0为未获取到直播间信息; 1为直播中且主播在线; 2为直播中但主播离线; 3为已关闭. 逻辑看{@link #bindRoomInfo}
     */
    int roomStatus;
    /** 是否全屏 */
    boolean isFullScreen;
    /** 是否在onStop中暂停了播放 */
    private boolean pausedByStop;
    /** 聊天输入区域 */
    View chatToggle;
    /** 输入框 */
    private EditText inputEditText;
    /** 发送按钮 */
    TextView sendButton;
    /** 显示的参与人数 = onlineBase + 在线人数 */
    private int onlineBase;
    /**
     * true 为播放直播; false 为播放录播
     */
    boolean autoPlay = true;
    /** 竖屏时视频区域的高度(16:9) */
    private int videoHeight;
    /** 进入全屏时使用的屏幕方向 */
    int fullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    /** 是否同意使用移动网络播放 */
    boolean mobileDataConfirmed;
    /** 3个Tab的标题 */
    private String[] tabTitles = { "\u804a\u5929", "\u76f4\u64ad", "\u5386\u53f2" };

    /**
     * The shared DataManager instance: initData subscribes to its message stream and reconnects
     * it, sendEnterRoom sends through it, and onDestroy disconnects it.
     */
    private DataManager wsClient;

    /**
     * CompositeSubscription 来管理订阅关系
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /** 视频列表中点击播放直播或回放的回调 */
    private LiveVideosFragment.VideoPlayCallback videosListener = new VideosPlayCallback(this);

    /** 播放控制器的事件回调 */
    private LiveMediaController.ControlListener mediaControlListener = new MediaControlListener(this);

    /**
     * Built with this activity and attached to viewPager in initView, like the other callback
     * objects that receive the activity.
     */
    private ViewPager.e pageChangeListener = new PageChangeListener(this);

    /** 网络变化的广播 */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * Nothing is read from the bundle here; initData takes the room id straight from the intent.
     */
    @Override
    protected void initArguments(Bundle bundle) {

    }

    /**
     * Resolves roomId, sizes the video area, wires up the ws stream and builds the three fragments
     * with the same roomId argument. It then requests room info, whose result arrives later in
     * bindRoomInfo.
     */
    @Override
    protected void initData() {
        // 通过外部连接进入
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // A link launch carries the id as the query parameter id. A missing or non-numeric
            // value makes Long.valueOf throw, which is swallowed, so roomId stays 0 and the room
            // info request uses 0.
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    roomId = Long.valueOf(uri.getQueryParameter("id"));
                } catch (Exception e) {
                    // id 无效时保持为 0
                }
            }
        } else {
            // An in-app launch, as done by start(), passes the id as a long extra, which is 0 when
            // absent.
            roomId = getIntent().getLongExtra("roomId", 0L);
        }
        // 默认16:9
        videoHeight = BaseActivity.screenWidth * 9 / 16;
        // Integer math: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px. videoContainer is
        // found in initView, so that must have run first or this line would hit null.
        videoContainer.getLayoutParams().height = videoHeight;

        // 初始化 ws 连接
        wsClient = DataManager.getInstance();
        // The message subscription is set up before the disconnect and connect calls below, so it
        // is already in place when the new connection starts delivering messages.
        connectWebSocket();

        wsClient.disconnect();
        wsClient.connect();

        // All three fragments get the same bundle holding roomId.
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        chatFragment = new LiveChatFragment();
        anchorFragment = new LiveAnchorFragment();
        videosFragment = new LiveVideosFragment();
        chatFragment.setArguments(bundle);
        anchorFragment.setArguments(bundle);
        videosFragment.setArguments(bundle);
        // Lets the video list ask this activity to play the live stream or a recording.
        videosFragment.setVideoPlayCallback(videosListener);

        loadRoomInfo();
    }

    /**
     * Looks up views, attaches the pager adapter and tab layout, configures the player and its
     * controller, and registers the text watcher, network listeners and connectivity receiver. The
     * fragments handed to the pager are created later in initData, and TabAdapter reads those
     * fields only when pages are requested.
     */
    @Override
    protected void initView() {
        // 获取控件
        tabLayout = (SmmTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bufferingIndicator = findViewById(R.id.buffering_indicator);
        coverView = (ImageView) findViewById(R.id.cover_view);
        videoContainer = findViewById(R.id.video_container);
        videoView = (PLVideoView) findViewById(R.id.videoView);
        inputEditText = (EditText) findViewById(R.id.input_edittext);
        sendButton = (TextView) findViewById(R.id.send_btn);
        chatToggle = findViewById(R.id.chat_toggle);

        // init viewpager adapter
        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        // A limit of 3 keeps every page alive even when the third tab exists, so the fragments
        // keep their state while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.a(pageChangeListener);

        tabLayout.setDrawIndicatorbackground(false);
        // Tab titles come from TabAdapter.getPageTitle, so the number of tabs follows the
        // adapter's getCount.
        tabLayout.setupWithViewPager(viewPager);

        // 设置相关控件
        videoView.setBufferingIndicator(bufferingIndicator);
        videoView.setCoverView(coverView);

        // 播放器参数
        AVOptions options = new AVOptions();
        // The values 10000 and 2 are passed to the player library as given; the options apply to
        // paths set later through setVideoPath.
        options.setInteger("timeout", 10000);
        options.setInteger("mediacodec", 2);
        videoView.setAVOptions(options);
        videoView.setDebugLoggingEnabled(false);
        // Keeps the display awake while the video view is shown.
        videoView.setKeepScreenOn(true);

        // Set some listeners
        setPlayerListeners();

        // 创建并设置 MediaController&event control listener
        mediaController = new LiveMediaController(this,
                (MediaControlView) findViewById(R.id.controlView_layout));
        mediaController.setControlListener(mediaControlListener);

        // The controller becomes the player's media controller, and the activity also drives it
        // directly through updatePlayState, showState and show.
        videoView.setMediaController(mediaController);

        // init network monitor
        new NetworkMonitor(this, new NetworkMonitorCallback(this));

        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        networkHelper = new NetworkHelper(this);
        networkHelper.setListener(new NetworkHelperListener(this));

        // Listens for connectivity changes for the whole life of the activity; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // Only send_btn is routed to onClick.
        sendButton.setOnClickListener(this);

    }

    /**
     * 设置播放器的监听
     */
    private void setPlayerListeners() {
        // Info code 200 is the only one acted on, and it refreshes the controller's play state.
        // Every info event is reported as handled.
        videoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                switch (what) {
                case 200:
                    mediaController.updatePlayState();
                    break;
                default:
                    break;
                }
                return true;
            }
        });

        // Size, buffering and completion events are only logged under the testvideo tag.
        // Completion does not clear currentUrl, but startPlayback sets the path again when the
        // state is COMPLETED.
        videoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
                Logger.debugTagged("testvideo", "OnVideoSizeChanged, width = " + width + ", height = " + height);
            }
        });

        videoView.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
                Logger.debugTagged("testvideo", "OnBufferingUpdate, precent = " + i);
            }
        });

        videoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                Logger.debugTagged("testvideo", "OnCompletion, ");
            }
        });

        // For both handled error codes the player is stopped, currentUrl is cleared and the
        // controller is put in state 2. Clearing currentUrl makes the next startPlayback set the
        // path again instead of resuming.
        videoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
                Logger.debugTagged("testvideo", "OnError, errorCode = " + i);
                switch (i) {
                // -3 stops playback only when no network is available; with a network present the
                // error is left to the player.
                case -3:
                    // 只在没有网络时停止播放
                    if (!NetworkUtils.isNetworkAvailable(LiveRoomActivity.this)) {
                        videoView.stopPlayback();
                        currentUrl = "";
                        mediaController.updatePlayState();
                        mediaController.showState(2);
                    }
                    break;
                // -2 always stops, whatever the network state.
                case -2:
                    videoView.stopPlayback();
                    currentUrl = "";
                    mediaController.updatePlayState();
                    mediaController.showState(2);
                    break;
                default:
                    break;
                }
                return true;
            }
        });

        // Empty frame callbacks: raw video and audio frames are not used.
        videoView.setOnVideoFrameListener(new PLMediaPlayer.OnVideoFrameListener() {
            @Override
            public void onVideoFrameAvailable(byte[] bytes, int i, int i1, int i2, int i3, long l) {
            }
        });

        videoView.setOnAudioFrameListener(new PLMediaPlayer.OnAudioFrameListener() {
            @Override
            public void onAudioFrameAvailable(byte[] bytes, int i, int i1, int i2, int i3, long l) {
            }
        });
    }

    /**
     * 监听 ws 消息
     */
    private void connectWebSocket() {
        // The stream goes through RxSchedulers.applySchedulers and drops empty strings. The
        // handler touches views and fragments, and its Subscription is kept in subscriptions so
        // that onDestroy can cancel it.
        final Subscription subscribe = wsClient.observeMessages()
                .compose(RxSchedulers.applySchedulers())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return StringUtils.isNotEmpty(s);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String obj) {
                        // The literal connect-error is skipped, and anything that fails to parse
                        // or whose type is not 2 is ignored.
                        if (!"connect-error".equals(obj)) {
                            WsLiveMsg m = WsLiveMsg.fromJson(obj);
                            if (m == null || m.type != 2) return;

                            // Each room-specific command compares its live_room_id with roomId, so
                            // notices for other rooms are dropped.
                            switch (m.cmd) {
                            case "enter_room":
                                if (m.enterRoomMsg != null && m.enterRoomMsg.code == 0) {
                                    if (m.enterRoomMsg.live_room_info != null) {
                                        // onlineBase and online_count are both ints, so they are
                                        // added before the text suffix is appended. A base of 100
                                        // and a count of 23 show 123 followed by the suffix;
                                        // putting a string first would turn this into
                                        // concatenation.
                                        mediaController.setOnlineText(onlineBase
                                                + m.enterRoomMsg.live_room_info.online_count + "\u4eba\u53c2\u4e0e");
                                    }
                                }
                                break;
                            case "login":
                                // A successful login reply is what sends the enter_room request
                                // for this room.
                                if (m.loginMsg != null && m.loginMsg.code == 0) {
                                    sendEnterRoom();
                                }
                                break;
                            case "chat":
                                // Chat messages need msg_type 1, sub_type 2 and a ready chat
                                // fragment; otherwise they are dropped, not queued.
                                if (m.chatMsg != null
                                        && m.chatMsg.msg_head != null && m.chatMsg.msg_head.live_room_id == roomId
                                        && isChatReady()
                                        && m.chatMsg.msg_head.msg_type == 1
                                        && m.chatMsg.msg_head.sub_type == 2
                                        ) {
                                    chatFragment.onLiveMessage(m.chatMsg);
                                }
                                break;
                            case "msg":
                                // Anchor messages use msg_type 1 with sub_type 1, and go to the
                                // anchor fragment only once its adapter is ready.
                                if (m.liveMsg != null
                                        && m.liveMsg.msg_head != null && m.liveMsg.msg_head.live_room_id == roomId
                                        && anchorFragment.isAdapterReady()
                                        && m.liveMsg.msg_head.msg_type == 1
                                        && m.liveMsg.msg_head.sub_type == 1
                                        ) {
                                    anchorFragment.onLiveMessage(m.liveMsg);
                                }
                                break;

                            case "switch_custom_status":
                                if (m.switchCustomStatusMsg != null && m.switchCustomStatusMsg.live_room_id == roomId) {
                                    // Status 1 marks the anchor online and shows the live header,
                                    // but does not start playback by itself.
                                    if (m.switchCustomStatusMsg.custom_status == 1) {
                                        roomStatus = 1;
                                        videosFragment.setLiveHeaderShown(true);
                                    } else if (m.switchCustomStatusMsg.custom_status == 2) {
                                        // 正在播放直播时主播离线, 停止播放
                                        if (roomStatus == 1 && autoPlay) {
                                            // Playback stops only when the room was online and
                                            // live mode was selected, so a recording keeps playing
                                            // when the anchor goes offline. currentUrl is cleared
                                            // so a later start sets the path again.
                                            videoView.stopPlayback();
                                            currentUrl = "";
                                            mediaController.showState(3);
                                        }
                                        roomStatus = 2;
                                        videosFragment.setLiveHeaderShown(false);
                                    }
                                }
                                break;
                            case "close_room_notice":
                                if (m.closeNoticeMsg != null && m.closeNoticeMsg.live_room_id == roomId) {
                                    // Status 3 blocks later playback and sending, and the dialog
                                    // is not cancelable.
                                    roomStatus = 3;
                                    showRoomClosedDialog();
                                }
                                break;
                            case "room_info_notice":
                                if (m.roomInfoNoticeMsg != null && m.roomInfoNoticeMsg.live_room_id == roomId) {
                                    mediaController.setOnlineText(onlineBase + m.roomInfoNoticeMsg.online_cout + "\u4eba\u53c2\u4e0e");
                                }
                                break;
                            case "del_notice":
                                // Deletions are forwarded without a room id check, but only once
                                // the anchor adapter is ready.
                                if (m.delNoticeMsg != null && anchorFragment.isAdapterReady()) {
                                    anchorFragment.onDeleteNotice(m.delNoticeMsg);
                                }
                                break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                       // Stream errors are only logged. Under Rx rules the subscription then ends,
                       // so no further ws messages are handled by this activity.
                       Logger.debugTagged("testlive", "\u76f4\u64ad\u95f4\u76d1\u542c ws \u5f02\u5e38");
                    }
                });

        subscriptions.add(subscribe);
    }

    /** 开始播放直播或录播 */
    final void startPlayback() {
        // Pausing a playing video first keeps the controller's play state in step before the
        // source is checked.
        if (videoView.isPlaying()) {
            videoView.pause();
            mediaController.updatePlayState();
        }

        // autoPlay chooses the stream: true plays liveUrl, false plays playbackUrl.
        String playUrl = autoPlay ? liveUrl : playbackUrl;
        // 播放器出错、已结束或地址变化时重新设置地址
        if ((videoView.getPlayerState() == PlayerState.ERROR)
                || (videoView.getPlayerState() == PlayerState.COMPLETED)
                || StringUtils.isEmpty(currentUrl)
                || (!playUrl.equals(currentUrl))) {
            // The path is set again after an error or completion, when nothing has played yet, or
            // on a switch. For example, choosing the live stream while currentUrl holds a
            // recording gives a mismatch and a new setVideoPath; otherwise start() resumes the
            // existing source.
            currentUrl = playUrl;
            bufferingIndicator.setVisibility(View.VISIBLE);
            videoView.setVideoPath(currentUrl);
        }

        videoView.start();
        mediaController.updatePlayState();
        // The controller is told whether this is live or a recording before it is shown.
        mediaController.setLiveMode(autoPlay);
        mediaController.show();
        mediaController.onPlayStart();
    }

    /** 通过 ws 发送进入直播间的请求 */
    private void sendEnterRoom() {
        // The JSON is built by string concatenation; roomId is a long, so it needs no quoting.
        String msg = "{\"cmd\":\"enter_room\",\"data\":{\"live_room_id\":" + roomId + "}}";
        wsClient.send(msg);
    }

    /**
     * 退到后台时暂停播放
     * @see #onResume() 恢复播放
     */
    @Override
    protected void onStop() {
        super.onStop();
        // pausedByStop records that this pause came from going to the background, so onResume
        // restarts only playback it paused itself and not a pause chosen by the user.
        if (videoView.isPlaying()) {

            videoView.pause();
            pausedByStop = true;
        }
    }

    /**
     * Status 1 and 2 both count as live, whether or not the anchor is online.
     */
    final boolean isLive() {
        return roomStatus == 1 || roomStatus == 2;
    }

    /** 尝试播放, 移动网络下且未同意时先提示 */
    final boolean tryStartPlayback() {

        // Returns false without playing when room info is missing (0), the room is closed (3), or
        // live mode is selected while the anchor is offline. For example, status 2 with autoPlay
        // false still plays the recording.
        if (roomStatus == 0) {
            ToastUtils.show("\u83b7\u53d6\u76f4\u64ad\u95f4\u4fe1\u606f\u5931\u8d25");
            return false;
        } else if (roomStatus == 3) {
            ToastUtils.show("\u76f4\u64ad\u95f4\u5df2\u5173\u95ed");
            return false;
        }

        if (roomStatus != 1 && roomStatus != 2) {
            return false;
        }

        if (autoPlay && roomStatus != 1) {
            return false;
        }

        // On mobile data without consent, the controller shows state 1 instead of playing and the
        // method still returns true. Any other network plays at once.
        if (mobileDataConfirmed || !NetworkUtils.isMobileNetwork(this)) {
            startPlayback();
        } else {
            mediaController.showState(1);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 matches the login request from sendChatMessage. After a successful login the
        // shared socket is reconnected and the chat fragment is told; the typed text is still in
        // the input, because sendChatMessage returned false.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            DataManager dataManager = DataManager.getInstance();
            dataManager.disconnect();
            dataManager.connect();
            chatFragment.onLoginSuccess();
        }
    }

    /** 返回退出全屏 */
    @Override
    public void onBackPressed() {
        // Back first leaves full screen. isFullScreen is cleared before setFullScreen reads it, so
        // the portrait layout and videoHeight are restored.
        if (isFullScreen) {
            isFullScreen = false;
            setFullScreen(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.send_btn:
            String comment = inputEditText.getText().toString();
            // The input is cleared only when sendChatMessage reports that the message went to the
            // chat fragment.
            if (sendChatMessage(comment)) inputEditText.setText("");
            break;
        }
    }

    /** 释放播放器并断开 ws 连接 */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribing first stops pending room info or ws callbacks from reaching the controller
        // after it is released.
        subscriptions.unsubscribe();
        mediaController.release();
        videoView.stopPlayback();

        wsClient.disconnect();
        if (connectivityReceiver != null) unregisterReceiver(connectivityReceiver);

    }

    /** 恢复onStop中暂停的播放 */
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, when pausedByStop is still false and nothing happens.
        if (pausedByStop) {
            videoView.start();
            mediaController.updatePlayState();
            pausedByStop = false;
        }
    }

    /** 显示直播间已关闭的Dialog */
    private void showRoomClosedDialog() {
        // The dialog is not cancelable, so the user must confirm through DialogOkListener.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("\u76f4\u64ad\u95f4\u5df2\u88ab\u5173\u95ed")
                .setPositiveButton("\u786e\u5b9a", new DialogOkListener(this))
                .show();
    }

    /** 聊天是否可用 */
    final boolean isChatReady() {
        // Delegates to the chat fragment, which is created in initData, so this is valid only
        // after that.
        return chatFragment.isChatReady();
    }

    /** bind room info */
    private void bindRoomInfo() {
        // Runs after a successful room info reply, and live_room_info must be non-null here.
        // liveUrl comes from this reply.
        LiveRoomInfo.DataBean.LiveRoomInfoBean roomInfoBean = roomData.live_room_info;
        liveUrl = roomInfoBean.rtmp_paly_url;

        onlineBase = roomInfoBean.online_base;
        mediaController.setTitle(roomInfoBean.name);
        if (StringUtils.isNotEmpty(roomData.live_room_info.new_icon)) {
            Glide.with(this)
                    .load(roomData.live_room_info.new_icon)
                    .into(coverView);
        }
        // Same int-before-string sum as the ws handlers, using onlinecount from the room info.
        mediaController.setOnlineText(onlineBase + roomData.live_room_info.onlinecount + "\u4eba\u53c2\u4e0e");
        videosFragment.setRoomInfo(roomData.live_room_info);

        // 是否在直播中
        if (roomInfoBean.status == 1) {

            // 显示录播
            if (roomInfoBean.is_support_playback == 1 && roomData.video_count > 0) {
                // The third tab is added only when the room is open, supports playback and has at
                // least one video. notifyDataSetChanged makes the pager ask getCount again, which
                // now returns 3.
                pagerAdapter.setHasPlayback(true);
                pagerAdapter.notifyDataSetChanged();
            }
            // custom_status 1 gives status 1; any other value gives status 2.
            if (roomData.live_room_info.custom_status == 1) {
                roomStatus = 1;// 主播在线
                videosFragment.setLiveHeaderShown(true);
                chatToggle.setVisibility(isLive() && viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
                if (autoPlay) {
                    mediaController.show();
                    // Autoplay of the live stream happens only in this branch, after roomStatus is
                    // set, so tryStartPlayback passes its status checks.
                    tryStartPlayback();
                }
            } else {
                roomStatus = 2;// 主播离线
                // With no recordings to offer, the controller shows state 4 instead of the live
                // header being hidden.
                if (pagerAdapter.hasPlayback) {
                    videosFragment.setLiveHeaderShown(false);
                } else {
                    mediaController.showState(4);
                }
            }
        } else {
            // 直播间已关闭
            roomStatus = 3;
            // A closed room stops any playback and clears currentUrl before the dialog appears.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                currentUrl = "";
            }
            showRoomClosedDialog();
        }
        // Chat input shows only for status 1 or 2 on the first page, so a closed room hides it.
        chatToggle.setVisibility(isLive() && viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
    }

    /** 获取直播间信息 */
    final void loadRoomInfo() {
        // A reply with a non-zero code or no data changes nothing, which leaves roomStatus at 0 so
        // tryStartPlayback reports the failure. A thrown error instead shows controller state 0.
        Subscription subscription = LiveApi.getRoomInfo(roomId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<LiveRoomInfo>() {
                    @Override
                    public void call(LiveRoomInfo info) {
                        if (info.code == 0 && info.data != null) {
                            roomData = info.data;
                            bindRoomInfo();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 获取直播间信息失败
                        mediaController.showState(0);
                    }
                });
        subscriptions.add(subscription);
    }

    /** 开关全屏 */
    private void setFullScreen(boolean setVideoContainerHeight) {
        // Reads isFullScreen, so callers set the flag first and then call this to apply it.
        mediaController.setFullScreen(isFullScreen);
        if (isFullScreen) {
            setRequestedOrientation(fullScreenOrientation);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // API 12 to 18 hide the status and navigation bars; 19 and above add immersive sticky
            // mode so the bars stay hidden after a swipe; 11 and below rely on the window flag
            // alone.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
            // Chat input is hidden in full screen, and the same live and first-page check restores
            // it on exit.
            chatToggle.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            chatToggle.setVisibility(isLive() && viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        }

        // When asked, the container fills the parent in full screen and returns to the 16:9
        // videoHeight otherwise.
        if (setVideoContainerHeight)
            videoContainer.getLayoutParams().height = isFullScreen ? FrameLayout.LayoutParams.MATCH_PARENT
                    : videoHeight;
    }

    /** 发送聊天消息, 未登录时先跳转登录 */
    private boolean sendChatMessage(String message) {

        // When not logged in, the login screen opens with request code 200 and false is returned,
        // so the input is kept.
        if (!SpUtils.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 200); //登录结果在onActivityResult中处理
            return false;
        }
        // Sending needs status 1 or 2 and a ready chat fragment. Status 0, or a chat that is not
        // ready yet, returns false silently, and status 3 shows a toast.
        if (roomStatus == 1 || roomStatus == 2) {
            if (isChatReady()) {
                chatFragment.sendMessage(message);
                return true;
            }
        } else if (roomStatus == 3) {
            ToastUtils.show("\u76f4\u64ad\u95f4\u5df2\u5173\u95ed");
        }
        return false;
    }

    /** start */
    public static void start(Activity from, long roomId) {
        // The long extra roomId is what initData reads for in-app launches.
        Intent intent = new Intent(from, LiveRoomActivity.class);
        intent.putExtra("roomId", roomId);
        from.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        // The views looked up in initView come from this layout.
        setContentView(R.layout.activity_live_room);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Pages map by position: 0 is chat, 1 is the anchor, and anything else is the video list. The
     * fragments are the activity's fields, so one instance of each is reused.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        private boolean hasPlayback;

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Without playback the last title is left out, so 3 titles give 2 pages and getItem
            // and getPageTitle are never asked for position 2.
            return hasPlayback ? tabTitles.length : (tabTitles.length - 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Callers must call notifyDataSetChanged afterwards for the pager to pick up the new
         * count, as bindRoomInfo does.
         */
        public void setHasPlayback(boolean hasPlayback) {
            this.hasPlayback = hasPlayback;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return chatFragment;
            } else if (position == 1) {
                return anchorFragment;
            } else {
                return videosFragment;
            }
        }
    }
}
