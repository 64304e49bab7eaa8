/*
 * Shows a one-to-one conversation between the signed-in user and one friend. It merges three
 * sources into the shared `messages` list that BossMsgAdapter renders: pages from the local
 * database, pages from MsgApi, and messages pushed through WebSocketManager. Outgoing messages are
 * built with buildMsg and handed to subscribeSend, whose result handlers find the shown entry
 * again by local_id, exchange_id or bid_id to confirm it or mark it failed. initView must resolve
 * friendId before initChat starts the local and remote loads together, and the initialLoaded flag
 * decides which of their results count. Every subscription is gathered in one
 * CompositeSubscription that onDestroy releases.
 */
package com.lanlenix.found.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.galderen.BossMsgAdapter;
import androidx.annotation.Keep;
import api.DirectSellApi;
import api.MsgApi;
import api.QuoteLiveApi;
import androidx.collection.ArrayMap;
import app.api.AvatarApi;
import app.api.ClubApi;
import hybrid.UrlConverter;
import permission.PermissionResult;
import app.image.picker.ImagePicker;
import com.lanlenix.utils.RxSchedulers;
import app.network.WebSocketManager;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessPostDetailActivity;
import com.lanlenix.business.activity.BusinessProductDetailActivity;
import com.lanlenix.found.activity.hybrid.SmmappMallActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.activity.ReportActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.SettingActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.CardDescListResult;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.galderen.GaldeRenMessBase;
import com.lanlenix.model.found.galderen.BossMsg;
import com.lanlenix.model.found.galderen.BusinessProductMsg;
import com.lanlenix.model.found.galderen.CardMsg;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.found.galderen.ChatLiveMsg;
import com.lanlenix.model.found.galderen.ChatPostInfo;
import com.lanlenix.model.found.galderen.ImgMsg;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.model.found.galderen.OfferMsg;
import com.lanlenix.model.found.galderen.PostMsg;
import com.lanlenix.model.found.galderen.SendBossMsgResult;
import com.lanlenix.model.found.galderen.TextMsg;
import com.lanlenix.model.greendao.GaldeRenMessManager;
import com.lanlenix.model.greendao.BossSellDBManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.IdUtils;
import com.lanlenix.utils.KeyboardHelper;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageUtils;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.PaddingHelper;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.BusinessCardDialog;
import com.lanlenix.view.dialog.PriceInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

@Keep
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView to the friend of the open conversation and reset to -1 in onPause only when
     * this screen is finishing. -1 means no conversation is open; being public static, it can be
     * read without a reference to the activity.
     */
    public static int currentFriendId = -1;
    private PopupMenu moreMenu;
    private View menuAnchor;
    private TextView nameView;
    private TextView companyView;
    private EditText inputBox;
    private View panelView;
    private View moreButton;
    private View sendButton;
    private ListView messageList;
    private ProgressBar loadingBar;
    private View bottomBar;
    private View rootView;
    private InputMethodManager inputMethodManager;
    private IntentFilter networkFilter;
    private NetworkReceiver networkReceiver;
    private WebSocketManager repository;
    private Handler handler;
    /**
     * Blocks overlapping remote page requests. loadRemoteHistory sets it, and onBossMsgLoaded and
     * onBossMsgError clear it.
     */
    private boolean loadingHistory;
    private BossMsgAdapter adapter;
    private int myUserId;
    /**
     * Stays -1 until initView reads it from a deep link or from the friend_info extra. A negative
     * value makes initView close the screen.
     */
    private int friendId = -1;
    /**
     * The adapter holds this same list instance, so each change here needs notifyDataSetChanged.
     * Index 0 is the oldest message and the last index the newest.
     */
    private List<Msg> messages;
    /**
     * The messages the local database showed before the first remote page, which that page replaces.
     */
    private final List<Msg> localShown = new ArrayList<>();
    /**
     * Keyed by user id and shared with the adapter. onCardDescLoaded fills it; onAvatarClick
     * treats a missing key as "not loaded yet".
     */
    private Map<Integer, CardDescListResult.DataBean> cardDescriptions;
    /**
     * Cursor for the next local page: msg_time of the oldest message the database has returned. It
     * starts at 0.
     */
    private long oldestMsgTime;
    /**
     * Cursor for the next remote page, taken from the server's last_msg_time and kept only when
     * that value is positive.
     */
    private long lastMsgTime;
    /**
     * Holds msg_time divided by 1,000,000, which turns buildMsg's scale back into milliseconds.
     */
    private long lastExchangeTime;
    /**
     * Becomes true on the first successful remote page. From then on local pages are ignored and
     * all paging is remote.
     */
    private boolean initialLoaded;
    /**
     * Gates the scroll-triggered load. prependMessages sets it from the size of each page, and
     * empty pages clear it.
     */
    private boolean hasMoreHistory;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private KeyboardHelper keyboardWatcher;
    /**
     * Absolute path of the file passed to the camera as EXTRA_OUTPUT, read back in
     * onActivityResult under request code 1.
     */
    private String cameraImagePath;
    /**
     * Read from the "type" extra in initChat; a value of 1 makes it ask for a price before
     * offering on the post.
     */
    private int postType = -1;
    private BossMsgAdapter.Listener messageActionListener = new BossMsgAdapter.Listener() {

        @Override
        public void onAvatarClick(int userId) {
            // If the tapped user's card description has not arrived yet, the tap only triggers
            // another load; a later tap opens the card page.
            CardDescListResult.DataBean isClub = cardDescriptions.get(userId);
            if (isClub != null) {
                BusinessCardDetail2Activity.startByUserId(ChatActivity.this, userId);
            } else {
                loadCardDescriptions();
            }
        }

        @Override
        public void onBusinessProductClick(long postId, int postType) {
            // A postType of 1 opens the product page and 2 opens the post page; any other value
            // does nothing.
            if(postType==1){
                BusinessProductDetailActivity.start(ChatActivity.this, postId);
            }else if(postType==2){
                BusinessPostDetailActivity.launch(ChatActivity.this, postId);
            }
        }

        @Override
        public void onPostClick(final long postId) {
            // Post taps and offer-post taps open the same supply/demand detail page in the hybrid
            // "mall" module.
            HybridActivity.startWithModule(ChatActivity.this, "mall", UrlConverter.convert(SmmappMallActivity.buildSupplyDemandDetailUrl(postId)));
        }

        @Override
        public void onOfferPostClick(final long postId) {
            HybridActivity.startWithModule(ChatActivity.this, "mall", UrlConverter.convert(SmmappMallActivity.buildSupplyDemandDetailUrl(postId)));
        }

        @Override
        public void onCardAccept(long exchangeId) {
            sendCardExchange(exchangeId, true);
        }

        @Override
        public void onCardReject(long exchangeId) {
            sendCardExchange(exchangeId, false);
        }

        @Override
        public void onOfferAccept(OfferMsg msg) {
            handleOffer(msg, true);
        }

        @Override
        public void onOfferReject(OfferMsg msg) {
            handleOffer(msg, false);
        }

        @Override
        public void onStatusRetry(final Msg msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this)
                    .setMessage("重发该消息？")
                    .setPositiveButton("重发", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each resend builds a fresh Msg with a new local_id and appends it.
                            // The failed entry is therefore removed from the list and the database
                            // first, or the message would show twice.
                            messages.remove(msg);
                            removeMsgFromDb(msg);
                            // Resending is implemented for text (1), image (2) and offer (6), the
                            // sub types markMsgFailed puts into status 2. An entry of any other
                            // sub type is removed without a new send.
                            switch (msg.getSub_type()) {
                                case 1:
                                    TextMsg content1 = (TextMsg) msg.msgContent;
                                    sendTextMsg(content1.content);
                                    break;
                                case 2:
                                    ImgMsg msgContent = (ImgMsg) (msg.msgContent);
                                    // Resends from the local file, so the image is uploaded again
                                    // rather than reusing an earlier key.
                                    sendImage(msgContent.localPath);
                                    break;
                                case 6:
                                    OfferMsg offerContent = (OfferMsg) msg.msgContent;
                                    // Rebuilds the post details from the stored offer so the same
                                    // sendPostOffer path, with the original price, can be reused.
                                    ChatPostInfo postInfo = new ChatPostInfo(offerContent.content, offerContent.image_list, offerContent.post_id);
                                    sendPostOffer(postInfo, offerContent.bid_content);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();

        }
        @Override
        public void onCardSelf(boolean isClub) {
                    // Opens the business card dialog for the current friend.
                    new BusinessCardDialog(ChatActivity.this,friendId).show();
        }
        @Override
        public void onImageClick(String imgUrl) {
            // Rows with an empty image URL do not open the viewer.
            if (StringUtils.isNotEmpty(imgUrl)) {
                SinglePhotoActivity.launch(ChatActivity.this, "聊天图片", imgUrl);
            }
        }
    };

    /**
     * The friend is passed as the Serializable extra "friend_info", which initView reads for the
     * id, name and company.
     */
    public static Intent createIntent(Context context, ChatFriendInfo friendInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("friend_info", friendInfo);
        return intent;
    }
    /**
     * Same intent as createIntent.
     */
    public static Intent newIntent(Context context, ChatFriendInfo friendInfo) {
        return createIntent(context, friendInfo);
    }

    /**
     * Adds the live message; initChat sends it as sub type 10 when the screen opens.
     */
    public static Intent createLiveIntent(Context context, ChatFriendInfo friendInfo, LiveMsgs.LiveMsg liveMsg){
        Intent intent = createIntent(context, friendInfo);
        intent.putExtra("live_msg", liveMsg);
        return intent;
    }
    /**
     * The "type" extra decides in initChat whether a price dialog appears; 1 asks for a price, and
     * the post card is sent in every case.
     */
    public static Intent createPostIntent(Context context, ChatFriendInfo friendInfo, ChatPostInfo postInfo,int postType) {
        Intent intent = createIntent(context, friendInfo);
        intent.putExtra("post_info", postInfo);
        intent.putExtra("type",postType);
        return intent;
    }
    /**
     * Builds the VIEW-style link whose friend_id query parameter initView and onNewIntent parse.
     */
    public static String buildChatUri(final int FriendUserId){
        return "smmapp://boss/chat?friend_id=" + FriendUserId;
    }
    /**
     * A product_id above 0 makes initChat send a sub type 100 message. If the extras are missing,
     * initChat falls back to the current time for update_time and to 1 for post_type.
     */
    public static Intent createProductIntent(Context context, ChatFriendInfo friendInfo, long productId,String title,int postType,long postTime){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("friend_info", friendInfo);
        intent.putExtra("product_id", productId);
        intent.putExtra("title", title);
        intent.putExtra("post_type", postType);
        intent.putExtra("update_time", postTime);
        return intent;
    }

    /**
     * Static accessor used by ScrollToBottomTask to reach the list.
     */
    public static ListView getMessageList(ChatActivity activity) {
        return activity.messageList;
    }

    /**
     * Static accessor used by ScrollToBottomTask to read the row count.
     */
    public static BossMsgAdapter getAdapter(ChatActivity activity) {
        return activity.adapter;
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        // Unless the theme preference is 1, content is drawn under a transparent status bar with
        // dark status icons.
        if (SpUtils.getInt("theme") != 1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        rootView = getLayoutInflater().inflate(R.layout.activity_chat, null);
        setContentView(rootView);

        // When PaddingHelper reports bottom padding being shown, the scroll to the newest row is
        // posted so it runs after the list has re-laid out with the smaller height.
        PaddingHelper.from(this).setListener(new PaddingHelper.PaddingListener() {

            private void scrollToLast() {
                // 滑动到最后一条
                messageList.setSelection(adapter.getCount() - 1);
            }

            @Override
            public void onShow(int paddingBottom) {
                messageList.post(this::scrollToLast);
            }

            @Override
            public void onHide(int paddingBottom) {

            }
        });
    }

    @Override
    public void initListeners() {
        // The popup is built in initMoreMenu, which initView calls later, before any click can
        // arrive.
        menuAnchor.setOnClickListener(this::showMoreMenu);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        nameView = findViewById(R.id.nameView);
        companyView = findViewById(R.id.companyView);
        menuAnchor = findViewById(R.id.menu_anchor);
        AnalyticsTracker.getInstance().trackPage(this, "boss直卖-聊天界面");

        // A negative id is rejected just below.
        myUserId = UserInfoManager.INS().getUserId();
        // For a VIEW intent the friend comes from the friend_id query parameter. A missing or
        // non-numeric value makes Integer.valueOf throw NumberFormatException, which leaves
        // friendId at -1.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    friendId = Integer.valueOf(data.getQueryParameter("friend_id"));
                } catch (NumberFormatException e) {
                    friendId = -1;
                }
            }
        } else {
            // Other intents carry friend_info. Its name and company fill the header right away,
            // until card descriptions replace them.
            ChatFriendInfo friendInfo = (ChatFriendInfo) getIntent().getSerializableExtra("friend_info");
            if (friendInfo != null) {
                friendId = friendInfo.userId;
                nameView.setText(friendInfo.name);
                companyView.setText(friendInfo.companyName);
            }
        }
        // Published before validation, so the invalid cases below also write it, and onPause
        // clears it when they finish.
        currentFriendId = friendId;
        // On bad ids the screen refreshes user info and finishes. The return skips all later
        // setup, and onDestroy copes with that because networkReceiver and keyboardWatcher stay
        // null.
        if (myUserId < 0 || friendId < 0) {
            Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
            UserInfoManager.INS().refresh();
            finish();
            return;
        }
        if (myUserId == friendId) {
            ToastUtils.show("不能与自己聊天");
            finish();
            return;
        }
        inputBox = findViewById(R.id.input_box);
        panelView = findViewById(R.id.panel_view);
        moreButton = findViewById(R.id.more_button);
        messageList = findViewById(R.id.message_list);
        sendButton = findViewById(R.id.send_button);
        loadingBar = findViewById(R.id.loading_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        findViewById(R.id.camera_button).setOnClickListener(this);
        findViewById(R.id.gallery_button).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        // 点击输入框时，隐藏面板
        inputBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setPanelVisible(false);
                return false;
            }
        });
        // 监听输入框变化
        inputBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so the more button stays in place of send.
                if (StringUtils.isNotEmpty(s.toString().trim())) {
                    sendButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 更多按钮，显示更多面板
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the panel: it shows when hidden and hides otherwise.
                setPanelVisible(panelView.getVisibility() == View.GONE);
            }
        });
        // 发送
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is sent untrimmed; only the emptiness check trims. Clearing the box
                // fires the watcher, which swaps the more button back in.
                String text = inputBox.getText().toString();
                if (StringUtils.isNotEmpty(text.trim())) {
                    sendTextMsg(text);
                    inputBox.setText("");
                }
            }
        });

        // When the keyboard appears, the newest row is reselected after layout. The null and count
        // checks cover keyboard events before initChat builds the adapter or while the list is
        // empty.
        keyboardWatcher = new KeyboardHelper(this);
        keyboardWatcher.setListener(new KeyboardHelper.KeyboardListener() {

            @Override
            public void onKeyboardChanged(boolean visible, int keyboardHeight) {
                if (visible && adapter != null && adapter.getCount() > 0) {
                    messageList.post(new Runnable() {

                        @Override
                        public void run() {
                            messageList.setSelection(adapter.getCount() - 1);
                        }
                    });
                }
            }
        });
        initMoreMenu();
        // initChat uses the views found above, so it has to run last.
        initChat();
    }

    /**
     * Complete means a phone number and a WeChat id plus either a nickname or a real name. It is
     * false while no user info is loaded.
     */
    public boolean isProfileComplete() {
        final UserInfoResult result = UserInfoManager.INS().get();
        if (result != null && result.data != null) {
            final UserInfo userInfo = result.data.user;
            return StringUtils.isNotEmpty(userInfo.cellphone) && StringUtils.isNotEmpty(userInfo.wechat) && (StringUtils.isNotEmpty(userInfo.nickname) || StringUtils.isNotEmpty(userInfo.real_name));
        }
        return false;
    }

    /**
     * Offers a jump to SettingActivity to fill in the missing profile fields.
     */
    public void showIncompleteInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("你的信息没有填写完整")
                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(ChatActivity.this, SettingActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    /**
     * The view argument is ignored; the popup is always anchored to menuAnchor, as set in
     * initMoreMenu.
     */
    private void showMoreMenu(View anchor) {
        moreMenu.show();
    }

    private void initMoreMenu() {
        moreMenu = new PopupMenu(this, menuAnchor);
        moreMenu.inflate(R.menu.menu_chat);
        moreMenu.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    /**
     * Any item tapped while signed out only opens login. Signed-in users get ReportActivity for
     * the report item, with 1 and the friend's id.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return true;
        }
        int id = menuItem.getItemId();
        if (id == R.id.report) {
            ReportActivity.launch(this, 1, friendId);
        }
        return true;
    }

    /**
     * Needs friendId, myUserId and the views from initView.
     */
    private void initChat() {
        // 获取输入状态管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 设置一些全局变量
        handler = new Handler();
        // Starting state: no local or remote page yet and no request in flight.
        hasMoreHistory = false;
        initialLoaded = false;
        loadingHistory = false;
        // The list and map must exist before the adapter, which keeps references to these
        // instances.
        messages = new ArrayList<>();
        cardDescriptions = new ArrayMap<>();
        // 加载名片信息，用于显示信息
        loadCardDescriptions();
        adapter = new BossMsgAdapter(this, messages, cardDescriptions, myUserId, friendId);
        messageList.setAdapter(adapter);
        messageList.setOnScrollListener(new ScrollListener());
        // 设置消息点击响应
        adapter.setListener(messageActionListener);
        // Makes the list stack from the bottom, so the newest messages show first.
        scrollToBottom();
        // 注册事件监听
        repository = WebSocketManager.getInstance();
        networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        // loadRemoteHistory unregisters this receiver as soon as it starts. onBossMsgError
        // registers it again while no remote page has succeeded, so regaining connectivity retries
        // the first load.
        registerReceiver(networkReceiver, networkFilter, Context.RECEIVER_NOT_EXPORTED);
        // Subscribed before the loads start, so messages pushed while history loads are still
        // appended.
        subscribeWs();
        // Local history shows first. When a remote page arrives it replaces that history, and later
        // local results are ignored.
        loadLocalHistory();
        loadRemoteHistory();
        postType = getIntent().getIntExtra("type",-1);
        ChatPostInfo postInfo = (ChatPostInfo) getIntent().getSerializableExtra("post_info");
        if (postInfo != null) {
            // For type 1 the price dialog stays open while the post card below is sent at once;
            // submitting a price then sends an offer on the same post.
            if(postType==1){
                PriceInputDialog dialog = new PriceInputDialog(this);
                dialog.setListener(new PriceInputDialog.SubmitListener() {
                    @Override
                    public void onSubmit(String price) {
                        dialog.dismiss();
                        sendPostOffer(postInfo, price);
                    }
                });
                dialog.show();
            }
            // Sub type 9 is appended only if the server reports the like as created.
            sendPostCard(postInfo);
        }
        LiveMsgs.LiveMsg liveMsg = (LiveMsgs.LiveMsg) getIntent().getSerializableExtra("live_msg");
        if(liveMsg != null){
            sendLiveMsg(liveMsg);
        }
        long product_id =getIntent().getLongExtra("product_id",0);
        // Only a positive product id triggers the product message.
        if (product_id>0){
            sendProductMsg(product_id,
                    getIntent().getStringExtra("title"),
                    getIntent().getLongExtra("update_time",System.currentTimeMillis()),
                    getIntent().getIntExtra("post_type",1));
        }
        // Fire-and-forget read mark for everything this friend sent; the empty subscriber discards
        // the result.
        MsgApi.markSenderRead(friendId)
                .subscribe(RxSchedulers.emptySubscriber());
    }

    /**
     * Expects msgs newest first. Each one goes to index 0, so a batch [c, b, a] ahead of existing
     * [d] leaves the list as a, b, c, d.
     */
    private void prependMessages(final List<Msg> msgs) {
        for (Msg msg : msgs) {
            MessageUtils.normalizeMsg(msg);
            // For an exchange request (sub type 3), it looks for an accept (4) or reject (5) with
            // the same exchange_id among the first 100 entries. Because the batch runs newest
            // first, replies from the same batch are already at the front; a match sets status 1
            // for accept and 2 for reject.
            if (msg.getSub_type() == 3) {
                CardMsg content = (CardMsg) msg.msgContent;
                for (int i = 0; i < Math.min(100, messages.size()); i++) {
                    if (messages.get(i).getSub_type() == 4 || messages.get(i).getSub_type() == 5) {
                        CardMsg anotherMsg = (CardMsg) messages.get(i).msgContent;
                        if (content.exchange_id == anotherMsg.exchange_id) {
                            content.status = messages.get(i).getSub_type() == 4 ? 1 : 2;
                            break;
                        }
                    }
                }
            } else if (msg.getSub_type() == 6) {
                // Offers follow the same rule: a later 7 or 8 with the same bid_id sets status 1
                // or 2.
                OfferMsg content = (OfferMsg) msg.msgContent;
                for (int i = 0; i < Math.min(100, messages.size()); i++) {
                    if (messages.get(i).getSub_type() == 7 || messages.get(i).getSub_type() == 8) {
                        OfferMsg anotherMsg = (OfferMsg) messages.get(i).msgContent;
                        if (content.bid_id == anotherMsg.bid_id) {
                            content.status = messages.get(i).getSub_type() == 7 ? 1 : 2;
                            break;
                        }
                    }
                }
            }
            messages.add(0, msg);
        }
        // 10 is the page size requested by both loaders. A short page, say 7, ends the history; a
        // full page of 10 keeps it open, and the next page comes back empty, which closes it.
        if (msgs.size() < 10) {
            hasMoreHistory = false;
        } else {
            hasMoreHistory = true;
        }
        adapter.notifyDataSetChanged();
        // Runs after layout to keep the view in place. When the batch is the whole list (first
        // load), the last row is selected; otherwise row msgs.size(), the row that was at the top
        // before, stays on screen. For example, 10 prepended onto 25 selects row 10.
        messageList.post(new Runnable() {

            @Override
            public void run() {
                if (msgs.size() == messages.size()) {
                    messageList.setSelection(msgs.size() - 1);
                } else {
                    messageList.setSelection(msgs.size());
                }
            }
        });
    }

    /**
     * The msg_id is the current time in milliseconds until onMsgSent stores the server's id.
     * msg_time is milliseconds times 1,000,000, so 1,000 ms becomes 1,000,000,000.
     */
    private Msg buildMsg(int type, Object content) {
        Msg msg = new Msg();
        msg.setMsg_id(System.currentTimeMillis());
        msg.setMsg_type(6);
        msg.setSub_type(type);
        msg.setUserid(friendId);
        msg.setMsg_time(System.currentTimeMillis() * 1000000L);
        msg.setSender_uid(myUserId);
        // Status starts at 1; onMsgSent sets 0 on success and markMsgFailed sets 2, which the
        // retry dialog acts on.
        msg.setStatus(1);
        // local_id is how send results find this entry again in messages.
        msg.local_id = IdUtils.generateLocalId(myUserId);
        msg.setUserid(friendId);
        msg.msgContent = content;
        // The serialized content has to follow the assignment of msgContent, since it is built
        // from it.
        msg.setMsg_content(MessageUtils.serializeContent(msg));
        return msg;
    }

    private void removeMsgFromDb(Msg msg) {
        BossSellDBManager.deleteMsg(msg);
    }
    /**
     * Showing the panel first hides the keyboard and waits 100 ms, so the two do not appear
     * together; hiding takes effect at once.
     */
    private void setPanelVisible(final boolean visible) {
        if (visible) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    panelView.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        // Only asks the input method to hide when the window's soft input mode is not already
        // state-hidden and some view holds focus, since the call needs that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // Camera and gallery both wait for PermissionUtils.requestPicker, and the open methods
        // check the granted flag themselves.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.camera_button: {
                PermissionUtils.requestPicker(this).subscribe(rs -> {
                    openCamera(rs);
                });
                break;
            }
            case R.id.gallery_button: {
                PermissionUtils.requestPicker(this).subscribe(rs -> {
                    openGallery(rs);
                });
                break;
            }
        }
    }

    private void openCamera(PermissionResult rs) {
        if (rs.granted) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {// 找到Activity
                // The photo is written to a "picture" folder in app-private storage and named
                // after the current milliseconds. The FileProvider URI lets the camera app write
                // there.
                File dir = new File(getFilesDir(), "picture");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
                cameraImagePath = imageFile.getAbsolutePath();
                Uri imageUri = FileProvider.getUriForFile(this, "com.lanlenix.fileprovider", imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 1 is what onActivityResult maps to cameraImagePath.
                startActivityForResult(takePictureIntent, 1);
            } else
                Toast.makeText(this, "调用相机失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery(PermissionResult rs) {
        if (rs.granted) {
            // Single selection; onActivityResult reads the picked path from the "selected_result"
            // extra under request code 4132.
            ImagePicker
                    .newInstance()
                    .setMinimumSize(0)
                    .setShowCamera(false)
                    .setColumnCount(1)
                    .setMaxCount(3)
                    .setMultiSelect(false)
                    .setSelectionLimit(getResources().getColor(com.beizi.fusion.R.color.black))
                    .launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored. For the camera, sendImage later checks that the
        // file actually exists.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {// 从相机拍照
                    if (cameraImagePath != null)
                        handleSelectedImage(cameraImagePath);
                    break;
                }
                case 4132: {// 选择图片
                    // Only the first selected path is used.
                    ArrayList<String> result = intent.getStringArrayListExtra("selected_result");
                    if (result != null && result.size() > 0) {
                        handleSelectedImage(result.get(0));
                    }
                    break;
                }
            }
        }
    }

    private void sendImage(String imageUrl) {
        // A path with no file behind it sends nothing. Otherwise the image shows right away from
        // its local path, and the chat message goes out only after the upload returns a key.
        File imageFile = new File(imageUrl);
        if (imageFile.exists()) {
            ImgMsg content = new ImgMsg();
            content.localPath = imageUrl;
            Msg msg = buildMsg(2, content);
            appendMsg(msg);
            uploadImage(msg, imageFile);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first and leaves the screen only when the panel is already
        // gone.
        if (panelView.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            setPanelVisible(false);
        }
    }

    /**
     * 监听滚动
     */
    public class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // History loads only when the list comes to rest
            // with its first row visible.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !loadingHistory && hasMoreHistory) {
                // The bar is hidden again by whichever result or error handler finishes the load.
                loadingBar.setVisibility(View.VISIBLE);
                loadHistory();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * 加载历史信息
     */
    private void loadHistory() {
        // Local pages are used only while no remote page has succeeded and the network is down;
        // everything else goes remote.
        if (!initialLoaded && !NetworkUtils.isNetworkAvailable(this)) {
            loadLocalHistory();
        } else {
            loadRemoteHistory();
        }
    }

    /**
     * 加载本地历史信息
     */
    private void loadLocalHistory() {
        // Reads up to 10 stored messages for this pair, with oldestMsgTime as the cursor, on the
        // scheduler given by applySchedulers.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Msg>>() {

            @Override
            public void call(Subscriber<? super List<Msg>> subscriber) {
                List<Msg> histories = BossSellDBManager.queryUserList(10, myUserId, friendId, oldestMsgTime);
                subscriber.onNext(histories);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(histories -> {
                    onHistoryLoaded(histories);
                }, e -> {
                    onHistoryError(e);
                });
        // Kept in subscriptions so onDestroy can cancel it.
        subscriptions.add(subscription);
    }

    /**
     * After a remote page has succeeded, local results are dropped, so a late local page cannot
     * bring back messages that page replaced.
     */
    private void onHistoryLoaded(List<Msg> histories) {
        if (initialLoaded) {
            return;
        }
        if (histories != null && histories.size() > 0) {
            // The last element is the oldest because pages arrive newest first, so its time
            // becomes the next cursor.
            oldestMsgTime = histories.get(histories.size() - 1).getMsg_time();
            prependMessages(histories);
            // Recorded so onBossMsgLoaded can remove exactly these entries when the remote page
            // takes over.
            localShown.addAll(histories);
        } else {
            hasMoreHistory = false;
        }
        loadingBar.setVisibility(View.GONE);
    }

    private void onHistoryError(Throwable e) {
        loadingBar.setVisibility(View.GONE);
        loadingHistory = false;
    }

    /**
     * 加载远程历史信息
     */
    private void loadRemoteHistory() {
        // Only one remote request runs at a time, whether it comes from initChat, the scroll
        // listener or the network receiver.
        if (loadingHistory) {
            return;
        }
        loadingHistory = true;
        // No reconnect reload can start while a request is in flight. onBossMsgError restores the
        // receiver only before the first success, so after that connectivity changes no longer
        // reload.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Requests a page of 10 from the lastMsgTime cursor, which is 0 on the first call.
        Subscription subscription = MsgApi.fetchChatInfo(10, friendId, lastMsgTime)
                .compose(RxSchedulers.applySchedulers())
                .filter(msg -> {
                    return msg != null && msg.data != null;
                })
                .subscribe(msg -> {
                    onBossMsgLoaded(msg);
                }, e -> {
                    onBossMsgError(e);
                }, () -> {
                    if (loadingHistory) {
                        onBossMsgError(null);
                    }
                });
        subscriptions.add(subscription);
    }

    private void onBossMsgLoaded(BossMsg msg) {
        // The first successful remote page replaces whatever the local database had shown; messages
        // sent or received while it loaded stay.
        if (!initialLoaded) {
            messages.removeAll(localShown);
            adapter.notifyDataSetChanged();
            // After the replacement, more history is assumed until a short or empty page says
            // otherwise.
            hasMoreHistory = true;
            initialLoaded = true;
        }
        if (msg.data.last_msg_time > 0) {
            lastMsgTime = msg.data.last_msg_time;
        }
        if (msg.data.message_list != null && msg.data.message_list.size() > 0) {
            // The page is saved, then the same time range is read back from the database, so shown
            // entries come from stored rows. It spans the page's oldest to newest time, or from
            // its oldest time upward when the list is empty, which also brings in newer stored
            // messages.
            BossSellDBManager.insertOrReplaceMsgs(msg.data.message_list.toArray(new Msg[0]));
            List<Msg> histories = BossSellDBManager.queryUserList(myUserId, friendId, msg.data.message_list.get(msg.data.message_list.size() - 1).getMsg_time(), messages.size() == 0 ? Long.MAX_VALUE : msg.data.message_list.get(0).getMsg_time());
            // A page answered after a message was sent or received holds it too: its copy takes the
            // shown one's place.
            messages.removeIf(m -> histories.stream().anyMatch(h -> h.getMsg_id() == m.getMsg_id() || m.local_id != null && m.local_id.equals(h.local_id)));
            prependMessages(histories);
        } else {
            // An empty page ends the history.
            hasMoreHistory = false;
        }
        loadingBar.setVisibility(View.GONE);
        loadingHistory = false;
    }

    /**
     * Resets the loading state. The receiver is registered again only before the first success and
     * only if it is not already registered, so the same receiver is never registered twice.
     */
    private void onBossMsgError(Throwable e) {
        loadingBar.setVisibility(View.GONE);
        loadingHistory = false;
        if (!initialLoaded && networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            registerReceiver(networkReceiver, networkFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Adds at the newest end and selects it after layout.
     */
    private void appendMsg(Msg msg) {
        messages.add(msg);
        adapter.notifyDataSetChanged();
        messageList.post(new Runnable() {

            @Override
            public void run() {
                messageList.setSelection(adapter.getCount() - 1);
            }
        });
    }

    private void scrollToBottom() {
        // Setting the same stack value again has no effect, so it is cleared first to make the
        // final true take effect.
        if (messageList.isStackFromBottom()) {
            messageList.setStackFromBottom(false);
        }
        messageList.setStackFromBottom(true);
    }

    private void loadCardDescriptions() {
        // Skipped for non-positive ids; both users' descriptions are fetched in one call with the
        // ids joined by ListUtils.join.
        if (myUserId <= 0 || friendId <= 0) return;
        List<Integer> userIds = new ArrayList<>();
        userIds.add(myUserId);
        userIds.add(friendId);
        if (userIds.size() > 0) {
            Subscription subscription = ClubApi.listCardDescriptions(ListUtils.join(userIds))
                    .subscribe(RxSchedulers.subscriber(result -> {
                        onCardDescLoaded(result);
                    }));
            subscriptions.add(subscription);
        }
    }

    private void onCardDescLoaded(CardDescListResult result) {
        // A failed or empty result leaves the map and header as they are. Otherwise the friend's
        // real name and company replace the header from friend_info, and the adapter redraws with
        // the new descriptions.
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            for (CardDescListResult.DataBean data : result.data) {
                cardDescriptions.put(data.user_id, data);
                if (data.user_id == friendId) {
                    nameView.setText(data.real_name);
                    companyView.setText(data.company_name);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void handleSelectedImage(String imageUrl) {
        // Errors from the permission request itself are swallowed by ignoreLoadError.
        PermissionUtils.requestStorage(this).subscribe(rs -> {
            onStoragePermission(imageUrl, rs);
        }, ChatActivity::ignoreLoadError);
    }

    private void onStoragePermission(String imageUrl, PermissionResult rs) {
        if (rs.granted) {
            // The picked path goes through BitmapUtils2.resolvePath before sendImage checks that
            // the file exists.
            sendImage(BitmapUtils2.resolvePath(imageUrl));
        } else {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }

    private void uploadImage(final Msg msg, File imageFile) {
        // The image goes through the avatar upload endpoint under the "directsell/message/"
        // prefix; an error marks the shown entry as failed.
        Subscription subscription = AvatarApi.uploadAvatar("directsell/message/", imageFile)
                .subscribe(result -> {
                    onImageUploaded(msg, result);
                }, e -> {
                    onMsgSendError(msg, e);
                });
        subscriptions.add(subscription);
    }

    private void onImageUploaded(Msg msg, UpdateAvatarResult result) {
        Logger.debugTagged("testupload","上传图片成功");
        // Without an uploaded key no chat message is sent.
        if (result.data == null || !StringUtils.isNotEmpty(result.data.key))
            return;
        ((ImgMsg) msg.msgContent).images = result.data.key;
        msg.setMsg_content(MessageUtils.serializeContent(msg));
        Observable<SendBossMsgResult> post = MsgApi.sendPersonalMessage(msg.getUserid(), msg.local_id, result.data.key,false);
        subscribeSend(msg, post);
    }

    private static void ignoreLoadError(Throwable e) {
    }

    /**
     * 发送文字
     */
    private void sendTextMsg(String msgContent) {
        TextMsg content = new TextMsg();
        content.content = msgContent;
        // onMsgSent finds this entry by local_id in messages, so the append has to happen before
        // the send result is handled.
        Msg msg = buildMsg(1, content);
        Observable<SendBossMsgResult> post = MsgApi.sendPersonalMessage(msg.getUserid(), msg.local_id, msgContent, true);
        subscribeSend(msg, post);
        appendMsg(msg);
    }

    private void sendPostCard(ChatPostInfo content) {
        PostMsg msgContent = new PostMsg();
        msgContent.content = content.content;
        long postId = content.postId;
        msgContent.image_list = content.imgs;
        // The post card is not appended here. onMsgSent appends it only when the server reports it
        // as created.
        msgContent.post_user = friendId;
        msgContent.post_id = postId;
        msgContent.price = content.price;
        msgContent.unit = content.unit;
        msgContent.has_price = content.has_price;
        msgContent.address = content.address;
        Msg msg = buildMsg(9, msgContent);
        Observable<SendBossMsgResult> post = DirectSellApi.sendPostLike(msg.getUserid(), msg.local_id, content.postId);
        subscribeSend(msg, post);
    }

    /**
     * 同意或者拒绝报价
     */
    private void sendOfferResponse(OfferMsg offer, boolean accept) {
        // Accepting sends sub type 7 and rejecting sends 8. The reply shows only after the server
        // confirms it; on failure markMsgFailed clears the status of the original offer by bid_id.
        OfferMsg msgContent = new OfferMsg();
        msgContent.content = accept ? "同意报价" : "拒绝报价";
        msgContent.bid_id = offer.bid_id;
        msgContent.bid_content = offer.bid_content;
        Msg msg = buildMsg(accept ? 7 : 8, msgContent);
        Observable<SendBossMsgResult> post = DirectSellApi.sendBidMessage(msg.getUserid(), msg.local_id, offer.bid_id, accept);
        subscribeSend(msg, post);
    }

    /**
     * Sends the accept or reject reply for the given offer.
     */
    private void handleOffer(OfferMsg offer, boolean b) {
        sendOfferResponse(offer, b);
    }

    private void sendCardExchange(long exchangeId, boolean accept) {
        // Accept is sub type 4 and reject is 5; like offer replies, they are appended only on
        // success.
        CardMsg content = new CardMsg();
        content.content = accept ? "同意交换名片" : "拒绝交换名片";
        content.exchange_id = exchangeId;
        Msg msg = buildMsg(accept ? 4 : 5, content);
        Observable<SendBossMsgResult> post = DirectSellApi.sendExchangeMessage(msg.getUserid(), msg.local_id, exchangeId, accept);
        subscribeSend(msg, post);
    }

    private void sendPostOffer(ChatPostInfo postInfo, String price) {
        // The offer shows at once. onMsgSent later copies the bid_id returned by the server into
        // it so replies can be matched.
        OfferMsg msgContent = new OfferMsg();
        msgContent.content = postInfo.content;
        msgContent.bid_content = price;
        msgContent.post_id = postInfo.postId;
        msgContent.image_list = postInfo.imgs;
        Msg msg = buildMsg(6, msgContent);
        Observable<SendBossMsgResult> post = DirectSellApi.sendPostComment(msg.getUserid(), msg.local_id, price, postInfo.postId);
        subscribeSend(msg, post);
        appendMsg(msg);
    }

    private void subscribeSend(Msg msg, Observable<SendBossMsgResult> post) {
        // Both handlers receive the locally built msg, which carries the local_id and sub type
        // used to find the shown entry.
        post.compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            ChatActivity.this.onMsgSent(msg, result);
        }, e -> {
            onMsgSendError(msg, e);
        });
    }
    private void onMsgSent(final Msg msg, SendBossMsgResult result) {
        int type = msg.getSub_type();
        // Success needs code 0 and non-null data; anything else marks the message failed and shows
        // the server's msg, or a generic text when there is no result.
        if (result != null && result.code == 0 && result.data != null) {
            // Text, image and offer entries are already on screen. The search runs from the newest
            // end for the matching local_id, then stores the server id, sets status 0 and persists
            // the entry.
            if (type == 1 || type == 2 || type == 6) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (result.data.local_id.equals(messages.get(i).local_id)) {
                        Msg storedMsg = messages.get(i);
                        storedMsg.setMsg_id(result.data.msg_id);
                        storedMsg.setStatus(0);
                        if (msg.getSub_type() == 6) {
                            OfferMsg content = (OfferMsg) (msg.msgContent);
                            content.bid_id = result.data.bid_id;
                            msg.setMsg_content(MessageUtils.serializeContent(msg));
                        }
                        adapter.notifyDataSetChanged();
                        saveToGaldeRen(storedMsg);
                        break;
                    }
                }
            } else if (type == 9
                    || type == 3
                    || type == 7
                    || type == 8
                    || type == 4
                    || type == 5
                    || type == 100) {
                // These sub types were not shown yet; they get the server id and status 0 before
                // being appended.
                msg.setMsg_id(result.data.msg_id);
                msg.setStatus(0);
                // A post card (9) is appended only when the server reports it as created; the
                // other sub types here are always appended.
                boolean canAddMsg = type == 9 ? result.data.created : true;
                if (type == 3) {
                    ((CardMsg) msg.msgContent).exchange_id = result.data.exchange_id;
                    msg.setMsg_content(MessageUtils.serializeContent(msg));
                    lastExchangeTime = msg.getMsg_time() / 1000000L;
                }
                if (canAddMsg) {
                    appendMsg(msg);
                    saveToGaldeRen(msg);
                    if (type == 9) {
                        // After the card is appended, a size below 2 means the card is the only
                        // entry, so a first greeting follows it; an existing conversation gets
                        // none.
                        if (messages.size() < 2) {
                            sendTextMsg("您好，我在商友圈上看到您的信息，希望与您进一步沟通。");
                        }
                    } else if(type == 100){
                        sendTextMsg("您好，我在有色商机上看到您的信息，希望与您进一步沟通");
                    }
                }
            }else if(type == 10){
                if(result.data.msg_id>0){
                    sendTextMsg("您好，我在报价直播上看到您的信息，希望与您进一步沟通。");
                }
            }
        } else {
            markMsgFailed(msg);
            Toast.makeText(this, result != null ? result.msg : "发送失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void sendLiveMsg(LiveMsgs.LiveMsg liveMsg){
        // The Msg is built for its local_id and type, but the request carries only the live
        // message id, and onMsgSent never appends it.
        ChatLiveMsg content = new ChatLiveMsg();
        content.quotelive_msg_id = liveMsg.msg_id;
        content.content = liveMsg.msg_content;
        Msg msg = buildMsg(10,content);
        Observable<SendBossMsgResult> post = QuoteLiveApi.sendChatToAnchor(liveMsg.msg_id);
        subscribeSend(msg, post);
    }
    private void sendProductMsg(long post_id,String title,long time,int type){
        // Sent as sub type 100; success appends it and adds a greeting text.
        BusinessProductMsg content = new BusinessProductMsg();
        content.post_id = post_id;
        content.title = title;
        content.post_type = type;
        content.update_time = time;
        Msg msg = buildMsg(100,content);
        Observable<SendBossMsgResult> post = ClubApi.sendBossMessage(post_id, msg.local_id);
        subscribeSend(msg, post);
    }
    private void onMsgSendError(Msg msg, Throwable e) {
        markMsgFailed(msg);
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Failed text, image and offer sends get status 2, which offers a retry, and are saved. Failed
     * replies (4/5 and 7/8) instead find the request they answered by exchange_id or bid_id and
     * reset its status to 0.
     */
    private void markMsgFailed(Msg msg) {
        int type = msg.getSub_type();
        if (type == 1 || type == 2 || type == 6) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg storedMsg = messages.get(i);
                if (msg.local_id.equals(storedMsg.local_id)) {
                    storedMsg.setStatus(2);
                    adapter.notifyDataSetChanged();
                    saveToGaldeRen(storedMsg);
                    break;
                }
            }
        } else if (type == 4 || type == 5) {
            CardMsg failedContent = (CardMsg) msg.msgContent;
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg storedMsg = messages.get(i);
                // The instanceof check skips rows of other content types, which the cast would
                // otherwise reject.
                if (!(storedMsg.msgContent instanceof CardMsg)) continue;
                CardMsg storedContent = (CardMsg) storedMsg.msgContent;
                if (failedContent.exchange_id == storedContent.exchange_id) {
                    storedContent.status = 0;
                    storedMsg.setMsg_content(MessageUtils.serializeContent(storedMsg));
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (type == 7 || type == 8) {
            OfferMsg failedContent = (OfferMsg) msg.msgContent;
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg storedMsg = messages.get(i);
                if (!(storedMsg.msgContent instanceof OfferMsg)) continue;
                OfferMsg storedContent = (OfferMsg) storedMsg.msgContent;
                if (failedContent.bid_id == storedContent.bid_id) {
                    storedContent.status = 0;
                    storedMsg.setMsg_content(MessageUtils.serializeContent(storedMsg));
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void saveToGaldeRen(Msg msg) {
        // The message row is written first, outside the try. The conversation list entry for the
        // friend is then created or updated with this message's time and a preview built from its
        // sub type and content.
        BossSellDBManager.insertOrReplaceMsgs(msg);
        try {
            GaldeRenMessBase data = GaldeRenMessManager.getData(msg.getUserid());
            if (data == null) {
                GaldeRenMessBase base = new GaldeRenMessBase();
                base.userId = msg.getUserid();
                base.time = msg.getMsg_time();
                base.message = MessageUtils.buildPreview(msg.getSub_type(), msg.getMsg_content());
                GaldeRenMessManager.add(base);
            } else {
                data.time = msg.getMsg_time();
                data.message = MessageUtils.buildPreview(msg.getSub_type(), msg.getMsg_content());
                GaldeRenMessManager.update(data);
            }
        } catch (Exception e) {
            // 会话列表更新失败时忽略
        }
    }

    private void subscribeWs() {
        // Only messages between this user and the friend, in either direction, reach onWsMessage.
        Subscription subscription = repository
                .getMessageSubjectStream()
                .compose(RxSchedulers.applySchedulers())
                .filter(msg -> isRelevantMsg(msg))
                .subscribe(msg -> {
                            onWsMessage(msg);
                        }, e -> {
                            ignoreWsError(e);
                        }
                );
        subscriptions.add(subscription);
    }

    private Boolean isRelevantMsg(Msg msg) {
        // Null messages are filtered out before the id comparison.
        return msg != null && ((msg.getSender_uid() == friendId && msg.getUserid() == myUserId) || (msg.getSender_uid() == myUserId && msg.getUserid() == friendId));
    }

    private static void ignoreWsError(Throwable e) {
    }

    private void onWsMessage(Msg msg) {
        boolean isRepeat = false;
        // Only live messages (10) are checked for duplicates, by msg_id among the last 10 entries;
        // all other pushed messages are appended directly.
        if(msg.getSub_type() == 10){
            Logger.infoTagged("listenWs", "收到 sub_type=10的消息了=="+ msg.getMsg_content());
            for (int i = messages.size() - 1; i >= Math.max(0, messages.size() - 10); i--) {
                if (msg.getMsg_id() == messages.get(i).getMsg_id()) {
                    Logger.infoTagged("listenWs","消息重复=="+ msg.getMsg_content());
                    isRepeat = true;
                    break;
                }
            }
        }
        if(!isRepeat){
            MessageUtils.normalizeMsg(msg);
            messages.add(msg);
            adapter.notifyDataSetChanged();
            // Auto-scroll happens only when the reader is already at the bottom. With 30 rows, the
            // last visible position has to be 28 or more.
            if (messageList.getLastVisiblePosition() >= adapter.getCount() - 2) {
                messageList.post(new ScrollToBottomTask(ChatActivity.this));
            }
        }
        // Every pushed message, duplicate or not, is reported as read, and the result is ignored.
        MsgApi.markMessageRead(msg.getMsg_id())
                .subscribe(entity -> ignoreMsgResult(entity), throwable -> ignoreMsgReadError(throwable));
    }
    private static void ignoreMsgResult(BaseEntity entity){}
    private static void ignoreMsgReadError(Throwable e){}

    @Override
    protected void onNewIntent(Intent intent) {
        // The id is parsed from getIntent() as in initView. If it matches the open conversation,
        // super handles the new intent; otherwise this screen finishes and the new intent starts a
        // fresh one.
        int userId = -1;
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    userId = Integer.valueOf(data.getQueryParameter("friend_id"));
                } catch (NumberFormatException e) {
                    userId = -1;
                }
            }
        } else {
            userId = getIntent().getIntExtra("friend_id", -1);
        }
        if (userId == friendId) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every load, upload and push subscription added to subscriptions.
        subscriptions.unsubscribe();
        // The receiver is registered only at times, so it is removed only when it is present.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause that is not a finish, such as switching apps, keeps the conversation marked as
        // open.
        if (isFinishing()) {
            currentFriendId = -1;
        }
    }
    /**
     * When connectivity changes and an active network is available, it retries the remote load.
     * loadRemoteHistory unregisters it again on entry.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                ChatActivity.reconnectLoad(ChatActivity.this);
            }
        }
    }
    /**
     * Static bridge the inner receiver uses to call loadRemoteHistory on this activity.
     */
    private static void reconnectLoad(ChatActivity chatActivity){
        chatActivity.loadRemoteHistory();
    }
}
