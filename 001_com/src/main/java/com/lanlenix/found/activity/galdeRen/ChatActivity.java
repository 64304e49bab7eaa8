/*
 * Runs a one-to-one chat screen between the signed-in user and one friend, where the friend id
 * comes from a VIEW uri or a serialized friend extra. History shows first from the local message
 * table, then the first server page replaces it, and older pages load as the list is scrolled to
 * the top. Outgoing messages are built by newMsg and sent through sendMessage, and onSendResult or
 * markSendFailed updates the shared messages list, the adapter and the database. Live messages
 * arrive through the data manager's stream, are filtered to this conversation and are
 * acknowledged. A connectivity receiver is registered only while no server history has loaded yet,
 * and retries the load.
 */
package com.lanlenix.found.activity.galdeRen;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.collection.ArrayMap;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.adapter.galderen.MsgAdapter;
import com.lanlenix.mall.activity.shops.SinglePhotoActivity;
import com.lanlenix.mine.activity.my.EditDataActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.found.AnchorInfoResult;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.found.galderen.GaldeRenMessBase;
import com.lanlenix.model.found.galderen.BossMsg;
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
import com.lanlenix.model.mallCenter.SellBuyUserInfoResult;
import com.lanlenix.model.manager.UserInfoManager;
import app.network.ApiConfig;
import com.lanlenix.api.DataManager;
import com.lanlenix.net.MultipartUploadRequest;
import com.lanlenix.net.api.BossChatService;
import com.lanlenix.net.api.BossMsgSender;
import com.lanlenix.net.api.LiveQuoteService;
import com.lanlenix.net.api.UserInfoService;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.FilePathUtils;
import com.lanlenix.utils.KeyboardWatcher;
import com.lanlenix.utils.LocalIdUtils;
import com.lanlenix.utils.MessageFormatter;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.ConfirmBidDialog;
import com.lanlenix.view.dialog.EvaluateDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;

/**
 * Screen for one conversation; friendUserId is fixed for its lifetime, and onNewIntent restarts
 * the screen when a different friend is requested.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the open chat's friend id in initView and reset to -1 in onPause once the screen is
     * finishing, so other code can read which conversation is on screen.
     */
    public static int currentFriendId = -1;
    /**
     * Stays -1 when no friend id could be read, and initView then finishes the screen.
     */
    private int friendUserId = -1;
    private EditText inputEdit;
    private View sendButton;
    private View moreButton;
    private ListView msgList;
    private View moreView;
    private int myUserId;
    /**
     * Server paging cursor passed to getMsgs and advanced only when a response carries a positive
     * last_msg_time.
     */
    private long lastMsgTime;
    /**
     * Local paging cursor: the time of the oldest message read from the database, used by the next
     * queryUserList call.
     */
    private long oldestMsgTime;
    private List<Msg> messages;
    private MsgAdapter adapter;
    /**
     * Set false when a page returns fewer than 10 messages or an empty server list; the scroll
     * listener loads more only while it is true.
     */
    private boolean hasMoreHistory;
    private ProgressBar loadMoreBar;
    /**
     * Becomes true on the first server page; from then on local results are ignored and retries go
     * to the server.
     */
    private boolean historyLoaded;
    /**
     * Guards loadLatestMsgs so only one server request runs at a time; onLatestMsgs and
     * onLatestError clear it.
     */
    private boolean loading;
    private Handler handler;

    private View rootView;
    private KeyboardWatcher keyboardWatcher;
    private DataManager msgService;
    private String cameraImagePath;
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private static long HOUR_MILLIS = 1000 * 60 * 60;
    /**
     * Milliseconds of the last card exchange request sent, derived from msg_time divided by
     * 1,000,000.
     */
    private long lastExchangeTime;
    /**
     * Non-null only while registered; loadLatestMsgs unregisters it and onLatestError registers it
     * again until history has loaded.
     */
    private NetworkReceiver networkReceiver;
    private IntentFilter networkFilter;
    /**
     * Holds the load, user-info and phone subscriptions so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Public profiles by user id, shared with the adapter and filled by onUserInfos for both
     * participants.
     */
    private Map<Integer, PublicUserInfos.PublicUserInfo> userInfoCache;
    private InputMethodManager inputManager;
    private View topTools;
    private TextView nameText;
    private TextView companyText;
    /**
     * Read from the "type" extra; 1 makes initData show the bid dialog for the attached post.
     */
    private int postType = -1;
    /**
     * Phone number for the call button, or the "no_phone" marker from resolveCellphone when none
     * was found.
     */
    private String contactPhone;


    /**
     * The "friend_info" extra is read by initView for the id and header text, and by onNewIntent
     * for the id.
     */
    public static Intent createIntent(Context context, ChatFriendInfo friendInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("friend_info", friendInfo);
        return intent;
    }

    /**
     * The "live_msg" extra makes initData quote that live message as soon as the screen opens.
     */
    public static Intent createIntentWithLiveMsg(Context context, ChatFriendInfo friendInfo, LiveMsgs.LiveMsg liveMsg) {
        Intent intent = createIntent(context, friendInfo);
        intent.putExtra("live_msg", liveMsg);
        return intent;
    }

    /**
     * The "post_info" extra makes initData send the post as a message; a type of 1 also asks for a
     * bid.
     */
    public static Intent createIntentWithPost(Context context, ChatFriendInfo friendInfo, ChatPostInfo postInfo, int type) {
        Intent intent = createIntent(context, friendInfo);
        intent.putExtra("post_info", postInfo);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * BOSS 直卖聊天的 uri
     */
    public static String buildChatUri(int userId) {
        // The friend_id query parameter is what initView and onNewIntent parse when the intent
        // action is VIEW.
        return "smmapp://boss/chat?friend_id=" + userId;
    }

    @Override
    protected void setupView() {
        // The inflated root is kept in rootView as well as set as the content view.
        rootView = getLayoutInflater().inflate(R.layout.activity_chat, null);
        setContentView(rootView);

    }

    @Override
    protected void initView() {
        nameText = (TextView) findViewById(R.id.tv_chat_name);
        companyText = (TextView) findViewById(R.id.tv_chat_companyname);
        Analytics.getInstance().trackPage("boss直卖-聊天界面");
        myUserId = UserInfoManager.INS().getUserId();
        // A VIEW intent carries the friend id only in its uri; other intents carry a
        // ChatFriendInfo that also fills the name and company header.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                friendUserId = Integer.valueOf(uri.getQueryParameter("friend_id"));
            }
        } else {
            ChatFriendInfo friendInfo = (ChatFriendInfo) getIntent().getSerializableExtra("friend_info");
            if (friendInfo != null) {
                friendUserId = friendInfo.userId;
                nameText.setText(friendInfo.name);
                companyText.setText(friendInfo.companyName);
            }
        }
        currentFriendId = friendUserId;
        // Either id below zero means the conversation cannot be addressed, so the screen shows an
        // error and finishes.
        if (myUserId < 0 || friendUserId < 0) {
            Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
            finish();
        }

        inputEdit = (EditText) findViewById(R.id.et_chat);
        moreView = findViewById(R.id.more);
        moreButton = findViewById(R.id.iv_more);
        msgList = (ListView) findViewById(R.id.lv_chat);
        sendButton = findViewById(R.id.bt_send);
        loadMoreBar = (ProgressBar) findViewById(R.id.pb_load_more);
        topTools = findViewById(R.id.chat_top_tools);

        findViewById(R.id.iv_chat_take_pic).setOnClickListener(this);
        findViewById(R.id.iv_chat_pic).setOnClickListener(this);
        findViewById(R.id.iv_company_back).setOnClickListener(this);
        findViewById(R.id.iv_chat_phone).setOnClickListener(this);

        // Any touch on the input closes the more panel; returning false lets the EditText still
        // take focus and place the cursor.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toggleMore(false);
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text shows the more button; anything else swaps it for
                // the send button.
                if (StringUtils.isNotEmpty(s.toString().trim())) {
                    sendButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMore(moreView.getVisibility() == View.GONE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent untrimmed; trimming is used only to reject input that is all
                // whitespace.
                String sendText = inputEdit.getText().toString();
                if (StringUtils.isNotEmpty(sendText.trim())) {
                    sendText(sendText);
                    inputEdit.setText("");
                }
            }
        });
        keyboardWatcher = new KeyboardWatcher(this);
        // When the keyboard opens, the list jumps to its last item; posting to the list makes the
        // jump run after the resize has been laid out.
        keyboardWatcher.setOnKeyboardChangeListener(new KeyboardWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isVisible, int keyboardHeight) {
                if (isVisible && adapter != null && adapter.getCount() > 0) {
                    msgList.post(new Runnable() {
                        @Override
                        public void run() {
                            msgList.setSelection(adapter.getCount() - 1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opening hides the keyboard first and shows the panel 100 ms later so the panel appears after
     * the keyboard has been asked to hide; closing is immediate. handler must already exist, which
     * initData ensures.
     */
    private void toggleMore(boolean visible) {
        if (visible) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreView.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initListeners() {

    }

    /**
     * Order matters here: handler, the messages list and the cache are created before the adapter
     * that uses them, and msgService is assigned before loadMyInfo subscribes to it.
     */
    @Override
    protected void initData() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        hasMoreHistory = false;
        historyLoaded = false;
        loading = false;
        messages = new ArrayList<Msg>();
        userInfoCache = new ArrayMap<Integer, PublicUserInfos.PublicUserInfo>();
        // Fetches both participants' profiles; the result fills userInfoCache and the header.
        loadUserInfos();
        adapter = new MsgAdapter(this, messages, userInfoCache, myUserId, friendUserId);
        msgList.setAdapter(adapter);
        msgList.setOnScrollListener(new LoadMoreScrollListener());
        adapter.setMsgActionListener(msgActionListener);
        keepListAtBottom();
        msgService = DataManager.getInstance();
        networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        // Registered now so a later connectivity change can retry; loadLatestMsgs below
        // unregisters it again while its request runs.
        registerReceiver(networkReceiver, networkFilter);
        loadMyInfo();
        // Local history loads first for a quick display; the first server page from loadLatestMsgs
        // then clears and replaces it.
        loadLocalMsgs();
        loadLatestMsgs();

        postType = getIntent().getIntExtra("type", -1);
        final ChatPostInfo chatPostInfo = (ChatPostInfo) getIntent().getSerializableExtra("post_info");
        // A post extra is always sent as a post message; with type 1 a bid dialog is also shown,
        // and confirming it sends an offer built from the same post.
        if (chatPostInfo != null) {
            if (postType == 1) {
                final ConfirmBidDialog dialog = new ConfirmBidDialog(this);
                dialog.setOnConfirmListener(new ConfirmBidDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String amount) {
                        dialog.dismiss();
                        sendOffer(chatPostInfo, amount);
                    }
                });
                dialog.show();
            }
            sendPost(chatPostInfo);
        }

        LiveMsgs.LiveMsg liveMsg = (LiveMsgs.LiveMsg) getIntent().getSerializableExtra("live_msg");
        if (liveMsg != null) {
            sendLiveQuote(liveMsg);
        }

        // Marks this conversation's unread count as cleared, ignoring the result.
        BossChatService.clearUnread(friendUserId).subscribe(RxSchedulers.emptySubscriber());

        // Fetches the friend's phone in the background so the call button has a number.
        loadAnchorInfo();
    }

    /**
     * Callbacks from the adapter's message rows, each mapped to a send, dialog or screen launch in
     * this activity.
     */
    private MsgAdapter.MsgActionListener msgActionListener = new MsgAdapter.MsgActionListener() {
        @Override
        public void onAgreeOffer(OfferMsg msg) {
            replyOffer(msg, true);
        }

        @Override
        public void onRejectOffer(OfferMsg msg) {
            replyOffer(msg, false);
        }

        @Override
        public void onAgreeExchange(long exchangeId) {
            sendExchangeCard(exchangeId, true);
        }

        @Override
        public void onRejectExchange(long exchangeId) {
            sendExchangeCard(exchangeId, false);
        }

        @Override
        public void onEvaluate(boolean isSeller) {
            new EvaluateDialog(ChatActivity.this, friendUserId).show();
        }

        @Override
        public void onUserClick(int userId) {
            // Opens the friend's publish list only for a cached profile that is user or company
            // verified; a cache miss reloads both profiles and does nothing else on this tap.
            PublicUserInfos.PublicUserInfo userInfo = userInfoCache.get(userId);
            if (userInfo != null) {
                if (userInfo.user_verified || userInfo.company_verified) {
                    PersonalPublishListActivity.start(ChatActivity.this, userId);
                }
            } else {
                loadUserInfos();
            }
        }

        @Override
        public void onImageClick(String packageUrl) {
            if (StringUtils.isNotEmpty(packageUrl)) {
                SinglePhotoActivity.start(ChatActivity.this,"聊天图片",packageUrl);
            }
        }

        @Override
        public void onPostClick(long postId) {
            GalderenDetailActivity.start(ChatActivity.this,postId);
        }

        @Override
        public void onResend(final Msg sentMsg) {
            new AlertDialog.Builder(ChatActivity.this).b("重发该消息？")
                    .a("重发", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The failed entry is dropped from the list and the table, then a
                            // fresh message with a new local id is sent. Only text (1), image (2)
                            // and offer (6) are rebuilt; any other type is just removed.
                            messages.remove(sentMsg);
                            deleteMsg(sentMsg);
                            switch (sentMsg.getSub_type()) {
                                case 1:
                                    TextMsg textMsg = (TextMsg) sentMsg.msgContent;
                                    sendText(textMsg.content);
                                    break;
                                case 2:
                                    ImgMsg imgMsg = (ImgMsg) sentMsg.msgContent;
                                    sendImage(imgMsg.localPath);
                                    break;
                                case 6:
                                    OfferMsg offerMsg = (OfferMsg) sentMsg.msgContent;
                                    // An offer is rebuilt from the stored offer's content, images
                                    // and post id so sendOffer can send it again with the same bid
                                    // text.
                                    ChatPostInfo postInfo = new ChatPostInfo(offerMsg.content, offerMsg.image_list, offerMsg.post_id);
                                    sendOffer(postInfo, offerMsg.bid_content);
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .b("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).c();
        }

        @Override
        public void onPostCardClick(long postId) {
            GalderenDetailActivity.start(ChatActivity.this,postId);
        }
    };

    /**
     * Runs the send request under RxSchedulers.applySchedulers and routes the result to
     * onSendResult and any error to onSendError for the same message.
     */
    private void sendMessage(final Msg sentMsg, Observable<SendBossMsgResult> sendMessage) {
        sendMessage.compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onSendResult(sentMsg, result), throwable -> onSendError(sentMsg, throwable));
    }

    /**
     * Success needs code 0 and a non-null data. Types 1, 2 and 6 are already in the list, so the
     * entry with the returned local_id is found and updated. Types 3, 4, 5, 7, 8 and 9 are only
     * added now. Type 10 adds nothing.
     */
    private void onSendResult(Msg sentMsg, SendBossMsgResult data) {
        int subType = sentMsg.getSub_type();
        if (data != null && data.code == 0 && data.data != null) {
            if (subType == 1 || subType == 2 || subType == 6) {
                // The search runs from newest to oldest because the entry just sent is normally
                // near the end.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (data.data.local_id.equals(messages.get(i).local_id)) {
                        Msg msg = messages.get(i);
                        msg.setMsg_id(data.data.msg_id);
                        // Status 0 replaces the sending state 1 that newMsg set.
                        msg.setStatus(0);
                        if (sentMsg.getSub_type() == 6) {
                            ((OfferMsg) sentMsg.msgContent).bid_id = data.data.bid_id;
                            sentMsg.setMsg_content(MessageFormatter.serialize(sentMsg));
                        }
                        adapter.notifyDataSetChanged();
                        saveMsgToDb(msg);
                        break;
                    }
                }
            } else if (subType == 3 || subType == 4
                    || subType == 5
                    || subType == 7
                    || subType == 8
                    || subType == 9) {
                sentMsg.setMsg_id(data.data.msg_id);
                sentMsg.setStatus(0);
                if (subType == 3) {
                    CardMsg cardMsg = (CardMsg) sentMsg.msgContent;
                    cardMsg.exchange_id = data.data.exchange_id;
                    sentMsg.setMsg_content(MessageFormatter.serialize(sentMsg));
                    // msg_time is milliseconds times 1,000,000, so dividing by 1,000,000 gives
                    // milliseconds again: 1,700,000,000,000,000,000 becomes 1,700,000,000,000.
                    lastExchangeTime = sentMsg.getMsg_time() / 1000000;
                }
                // A post message (9) is shown only when the server reports it as newly created;
                // every other type in this branch is always shown.
                boolean add = subType != 9 || data.data.created;
                if (add) {
                    addMessage(sentMsg);
                    saveMsgToDb(sentMsg);
                    // When the post message is at most the only entry in the list, a greeting text
                    // follows it automatically.
                    if (subType == 9 && messages.size() < 2) {
                        sendText(GREET_TEXT);
                    }
                }
            } else if (subType == 10) {
                // A live quote (10) adds no entry of its own; a positive msg_id triggers a fixed
                // follow-up text instead.
                if (data.data.msg_id > 0) {
                    sendText("您好，我在报价直播上看到您的信息，希望与您进一步沟通。");
                }
            }
        } else {
            markSendFailed(sentMsg);
            // Shows the server's msg when a response came back, else a generic failure text.
            Toast.makeText(this, data != null ? data.msg : "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSendError(Msg sentMsg, Throwable throwable) {
        markSendFailed(sentMsg);
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Types 1, 2 and 6 are found by local_id and get status 2, which the row shows as failed and
     * can resend. For card (4, 5) and offer (7, 8) replies, the original card or offer is found by
     * exchange_id or bid_id and its status goes back to 0, so it can be answered again.
     */
    private void markSendFailed(Msg sentMsg) {
        int subType = sentMsg.getSub_type();
        if (subType == 1 || subType == 2 || subType == 6) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg msg = messages.get(i);
                if (sentMsg.local_id.equals(msg.local_id)) {
                    msg.setStatus(2);
                    adapter.notifyDataSetChanged();
                    saveMsgToDb(msg);
                    break;
                }
            }
        } else if (subType == 4 || subType == 5) {
            CardMsg cardMsg = (CardMsg) sentMsg.msgContent;
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg msg = messages.get(i);
                // only card messages carry an exchange id
                if (!(msg.msgContent instanceof CardMsg)) {
                    continue;
                }
                CardMsg resultMsg = (CardMsg) msg.msgContent;
                if (cardMsg.exchange_id == resultMsg.exchange_id) {
                    resultMsg.status = 0;
                    // The in-memory content changed, so msg_content is serialized again to match
                    // it.
                    msg.setMsg_content(MessageFormatter.serialize(msg));
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (subType == 7 || subType == 8) {
            OfferMsg offerMsg = (OfferMsg) sentMsg.msgContent;
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg msg = messages.get(i);
                // only offer messages carry a bid id
                if (!(msg.msgContent instanceof OfferMsg)) {
                    continue;
                }
                OfferMsg resultMsg = (OfferMsg) msg.msgContent;
                if (offerMsg.bid_id == resultMsg.bid_id) {
                    resultMsg.status = 0;
                    msg.setMsg_content(MessageFormatter.serialize(msg));
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Stores the message row, then updates the per-friend summary row that holds the latest time
     * and a one-line text; a missing summary row is created. Any exception from the summary step
     * is discarded, and the message row stays saved.
     */
    private void saveMsgToDb(Msg msg) {
        BossSellDBManager.insertOrReplaceMsgs(msg);
        try {
            GaldeRenMessBase data = GaldeRenMessManager.getData(msg.getUserid());
            if (data == null) {
                GaldeRenMessBase boss = new GaldeRenMessBase();
                boss.userId = msg.getUserid();
                boss.time = msg.getMsg_time();
                boss.message = MessageFormatter.summary(msg.getSub_type(), msg.getMsg_content());
                GaldeRenMessManager.add(boss);
            } else {
                data.time = msg.getMsg_time();
                data.message =  MessageFormatter.summary(msg.getSub_type(), msg.getMsg_content());
                GaldeRenMessManager.update(data);
            }
        } catch (Exception e) {

        }
    }

    private void deleteMsg(Msg msg) {
        BossSellDBManager.deleteMsg(msg);
    }

    /**
     * Appends to the end of the list, then scrolls to the new last row after the adapter change
     * has been laid out.
     */
    private void addMessage(Msg msg) {
        messages.add(msg);
        adapter.notifyDataSetChanged();
        msgList.post(new Runnable() {
            @Override
            public void run() {
                msgList.setSelection(adapter.getCount() - 1);
            }
        });
    }

    private static final String GREET_TEXT = "您好，我在BOSS直卖上看到您的信息，希望与您进一步沟通。";

    /**
     * The entry is added right away with status 1 and updated by local_id when the reply arrives.
     */
    private void sendText(String text) {
        TextMsg textMsg = new TextMsg();
        textMsg.content = text;
        Msg sentMsg = newMsg(1, textMsg);
        sendMessage(sentMsg, BossChatService.sendMsg(sentMsg.getUserid(), sentMsg.local_id, text, true));
        addMessage(sentMsg);
    }

    /**
     * An image that no longer exists on disk is skipped without a message. Otherwise the entry
     * shows at once and is sent only after uploadImage returns a key.
     */
    private void sendImage(String imgPath) {
        File file = new File(imgPath);
        if (file != null && file.exists()) {
            ImgMsg imgMsg = new ImgMsg();
            imgMsg.localPath = imgPath;
            Msg sentMsg = newMsg(2, imgMsg);
            addMessage(sentMsg);
            uploadImage(sentMsg, file);

        }
    }

    /**
     * @param isAgree true 是同意，false是拒绝
     */
    private void sendExchangeCard(long value, boolean isAgree) {
        CardMsg textMsg = new CardMsg();
        textMsg.content = isAgree ? "同意交换名片" : "拒绝交换名片";
        textMsg.exchange_id = value;
        Msg sentMsg = newMsg(isAgree ? 4 : 5, textMsg);
        sendMessage(sentMsg, BossMsgSender.replyCardExchange(sentMsg.getUserid(), sentMsg.local_id, value, isAgree));
    }

    /**
     * 报价
     *
     * @param bidContent 报价内容
     */
    private void sendOffer(ChatPostInfo postInfo, String bidContent) {
        OfferMsg textMsg = new OfferMsg();
        textMsg.content = postInfo.content;
        textMsg.bid_content = bidContent;
        textMsg.post_id = postInfo.postId;
        textMsg.image_list = postInfo.imgs;
        Msg sentMsg = newMsg(6, textMsg);
        sendMessage(sentMsg, BossMsgSender.sendBid(sentMsg.getUserid(), sentMsg.local_id, bidContent, postInfo.postId));
        addMessage(sentMsg);
    }

    /**
     * Answers an offer with type 7 for agree or 8 for reject, carrying the original bid id and bid
     * text; it appears only after the server accepts it.
     */
    private void replyOffer(OfferMsg offerMsg, boolean isAgree) {
        OfferMsg textMsg = new OfferMsg();
        textMsg.content = isAgree ? "同意报价" : "拒绝报价";
        textMsg.bid_id = offerMsg.bid_id;
        textMsg.bid_content = offerMsg.bid_content;
        Msg sentMsg = newMsg(isAgree ? 7 : 8, textMsg);
        sendMessage(sentMsg, BossMsgSender.replyBid(sentMsg.getUserid(), sentMsg.local_id, offerMsg.bid_id, isAgree));
    }

    /**
     * Sends a post message of type 9 owned by the friend; onSendResult adds it only if the server
     * reports it created.
     */
    private void sendPost(ChatPostInfo chatPostInfo) {
        PostMsg textMsg = new PostMsg();
        textMsg.content = chatPostInfo.content;
        textMsg.post_id = chatPostInfo.postId;
        textMsg.image_list = chatPostInfo.imgs;
        textMsg.post_user = friendUserId;
        textMsg.post_id = chatPostInfo.postId;
        textMsg.price = chatPostInfo.price;
        textMsg.unit = chatPostInfo.unit;
        textMsg.has_price = chatPostInfo.has_price;
        textMsg.address = chatPostInfo.address;
        Msg sentMsg = newMsg(9, textMsg);
        sendMessage(sentMsg, BossMsgSender.sendPost(sentMsg.getUserid(), sentMsg.local_id, chatPostInfo.postId));
    }

    /**
     * Quotes a live message as type 10 through the live quote service; the message is never added
     * locally.
     */
    private void sendLiveQuote(LiveMsgs.LiveMsg liveMsg) {
        ChatLiveMsg chatLiveMsg = new ChatLiveMsg();
        chatLiveMsg.quotelive_msg_id = liveMsg.msg_id;
        chatLiveMsg.content = liveMsg.msg_content;
        Msg msg = newMsg(10, chatLiveMsg);
        sendMessage(msg, LiveQuoteService.quoteLiveMsg(liveMsg.msg_id));
    }

    /**
     * Every outgoing message starts here. msg_id is a temporary current-time value until the
     * server returns the real id, status is 1 for sending, and local_id is what onSendResult and
     * markSendFailed match on.
     */
    private Msg newMsg(int subType, Object msgContent) {
        Msg msg = new Msg();
        msg.setMsg_id(System.currentTimeMillis());
        msg.setMsg_type(6);
        msg.setSub_type(subType);
        msg.setUserid(friendUserId);
        // Times are kept as milliseconds times 1,000,000; at 1,000 ms this stores 1,000,000,000.
        msg.setMsg_time(System.currentTimeMillis() * 1000000);
        msg.setSender_uid(myUserId);
        msg.setStatus(1);
        msg.local_id = LocalIdUtils.create(myUserId);
        msg.setUserid(friendUserId);
        msg.msgContent = msgContent;
        // msg_content is the serialized form of msgContent and has to be re-serialized after any
        // later change to msgContent.
        msg.setMsg_content(MessageFormatter.serialize(msg));
        return msg;
    }

    /**
     * Reloads the latest page when a connectivity change reports an available network.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                loadLatestMsgs();
            }
        }
    }

    /**
     * Once server history has loaded, or a network is available, the next page comes from the
     * server; otherwise the next local page is read using oldestMsgTime.
     */
    private void retryLoad() {
        if (historyLoaded || NetworkUtils.isNetworkAvailable(this)) {
            loadLatestMsgs();
        } else {
            loadLocalMsgs();
        }
    }

    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // A page loads only when scrolling stops with the first row visible, nothing
                    // is loading, and more history is expected.
                    if (view.getFirstVisiblePosition() == 0 && !loading && hasMoreHistory) {
                        loadMoreBar.setVisibility(View.VISIBLE);
                        retryLoad();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * The receiver is dropped while the request runs so a connectivity change cannot start a
     * second load. Responses without data are filtered out, and onLatestDone then handles them.
     */
    private void loadLatestMsgs() {
        if (!loading) {
            loading = true;
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
            Subscription subscription = BossChatService.getMsgs(10, friendUserId, lastMsgTime)
                    .compose(RxSchedulers.applySchedulers()).filter(ChatActivity::hasData).subscribe(this::onLatestMsgs, this::onLatestError, this::onLatestDone);
            subscriptions.add(subscription);
        }
    }

    /**
     * Lets only a non-null response with a non-null data reach onLatestMsgs.
     */
    private static Boolean hasData(BossMsg msgs) {
        return msgs != null && msgs.data != null;
    }

    /**
     * If the stream completes while loading is still set, the filter dropped the response, so it
     * is handled like an error to clear the state and re-arm the receiver.
     */
    private void onLatestDone() {
        if (loading) {
            onLatestError(null);
        }
    }

    /**
     * The first server page clears any local history shown before it. The received messages are
     * written to the table, then the range between the last and first item's times is read back
     * and prepended. On an empty list the upper bound is Long.MAX_VALUE.
     */
    private void onLatestMsgs(BossMsg msgResult) {
        if (!historyLoaded) {
            messages.clear();
            adapter.notifyDataSetChanged();
            hasMoreHistory = true;
            historyLoaded = true;
        }
        if (msgResult.data.last_msg_time > 0) {
            lastMsgTime = msgResult.data.last_msg_time;
        }
        if (msgResult.data.message_list != null && msgResult.data.message_list.size() > 0) {
            BossSellDBManager.insertOrReplaceMsgs(msgResult.data.message_list.toArray(new Msg[0]));
            prependMsgs(BossSellDBManager.queryUserList(myUserId, friendUserId, msgResult.data.message_list.get(msgResult.data.message_list.size() - 1).getMsg_time(), messages.size() == 0 ? Long.MAX_VALUE : msgResult.data.message_list.get(0).getMsg_time()));
        } else {
            // An empty server page ends paging.
            hasMoreHistory = false;
        }
        loadMoreBar.setVisibility(View.GONE);
        loading = false;
    }

    final void onLatestError(Throwable e) {
        loadMoreBar.setVisibility(View.GONE);
        loading = false;
        // Until some server history has loaded, the connectivity receiver is registered again so
        // the next network change retries.
        if (!historyLoaded && networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            registerReceiver(networkReceiver, networkFilter);
        }
    }

    /**
     * Reads up to 10 messages for this pair older than oldestMsgTime on a background scheduler.
     */
    private void loadLocalMsgs() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Msg>>() {
            @Override
            public void call(Subscriber<? super List<Msg>> emitter) {
                emitter.onNext(BossSellDBManager.queryUserList(10, myUserId, friendUserId,
                        oldestMsgTime));
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(this::onLocalMsgs, this::onLocalError);
        subscriptions.add(subscription);
    }

    /**
     * Local results are used only while no server page has arrived; the last item's time becomes
     * the cursor for the next local page.
     */
    private void onLocalMsgs(final List<Msg> msgs) {
        if (!historyLoaded) {
            if (msgs != null && msgs.size() > 0) {
                oldestMsgTime = msgs.get((msgs.size() - 1)).getMsg_time();
                prependMsgs(msgs);
            } else {
                hasMoreHistory = false;
            }
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    final void onLocalError(Throwable e) {
        loadMoreBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Each message is parsed from msg_content and inserted at index 0, so a newest-first input
     * ends up oldest-first at the top of the list. A card request (3) or offer (6) takes status 1
     * or 2 from a matching agree or reject reply found among the first 100 entries.
     */
    private void prependMsgs(final List<Msg> msgs) {
        for (Msg msg : msgs) {
            MessageFormatter.parse(msg);
            if (msg.getSub_type() == 3) {
                CardMsg cardMsg = (CardMsg) msg.msgContent;
                // Only the first min(100, size) entries are scanned; a reply further away leaves
                // the status unset.
                for (int i = 0; i < Math.min(100, messages.size()); i++) {
                    if (messages.get(i).getSub_type() == 4 || messages.get(i).getSub_type() == 5) {
                        CardMsg resultMsg = (CardMsg) messages.get(i).msgContent;
                        if (cardMsg.exchange_id == resultMsg.exchange_id) {
                            cardMsg.status = messages.get(i).getSub_type() == 4
                                    ? 1 : 2;
                            break;
                        }
                    }
                }
            } else if (msg.getSub_type() == 6) {
                OfferMsg offerMsg = (OfferMsg) msg.msgContent;
                for (int i = 0; i < Math.min(100, messages.size()); i++) {
                    if (messages.get(i).getSub_type() == 7 || messages.get(i).getSub_type() == 8) {
                        OfferMsg resultMsg = (OfferMsg) messages.get(i).msgContent;
                        if (offerMsg.bid_id == resultMsg.bid_id) {
                            offerMsg.status = messages.get(i).getSub_type() == 7
                                    ? 1 : 2;
                            break;
                        }
                    }
                }
            }
            messages.add(0, msg);
        }
        // A page below the page size of 10 means no older history remains.
        if (msgs.size() < 10) {
            hasMoreHistory = false;
        } else {
            hasMoreHistory = true;
        }
        adapter.notifyDataSetChanged();
        // If these are the only messages, the view jumps to the last one. Otherwise it selects
        // index msgs.size(), the row that was at the top before, so 10 new rows over 25 old ones
        // select index 10 and the view stays put.
        msgList.post(new Runnable() {
            @Override
            public void run() {
                if (msgs.size() == messages.size()) {
                    msgList.setSelection(msgs.size() - 1);
                } else {
                    msgList.setSelection(msgs.size());
                }
            }
        });
    }

    /**
     * Requests public profiles for both users, only when both ids are positive; errors are
     * ignored.
     */
    private void loadUserInfos() {
        if (myUserId > 0 && friendUserId > 0) {
            List<Integer> userIds = new ArrayList<>();
            userIds.add(myUserId);
            userIds.add(friendUserId);
            if (userIds.size() > 0) {
                Subscription subscription = UserInfoService.getPublicUserInfos(userIds).compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onUserInfos, ChatActivity::ignoreError);
                subscriptions.add(subscription);
            }
        }
    }

    /**
     * Only a code 0 response with a non-empty list is used; the friend's entry also refreshes the
     * header name and company.
     */
    private void onUserInfos(PublicUserInfos userInfos) {
        if (userInfos.code == 0 && userInfos.data != null && userInfos.data.infos != null && userInfos.data.infos.size() > 0) {
            for (PublicUserInfos.PublicUserInfo userInfo : userInfos.data.infos) {
                userInfoCache.put(userInfo.id, userInfo);
                if (userInfo.id == friendUserId) {
                    nameText.setText(userInfo.showName());
                    companyText.setText(userInfo.company_name);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    static void ignoreError(Throwable e) {
    }

    /**
     * Subscribes to the data manager's incoming message stream, keeping only messages of this
     * conversation.
     */
    private void loadMyInfo() {
        Subscription subscription = msgService.observeMsgs().compose(RxSchedulers
                .applySchedulers()).filter(this::isSameChat).subscribe(this::onNewMsg, ChatActivity::ignoreLoadError);
        subscriptions.add(subscription);
    }

    /**
     * Matches a message sent by the friend to me, or by me to the friend.
     */
    final Boolean isSameChat(Msg msg) {
        return msg != null && ((msg.getSender_uid() == friendUserId && msg.getUserid() == myUserId) || (msg
                .getSender_uid() == myUserId && msg.getUserid() == friendUserId));
    }

    /**
     * A live quote (10) is skipped if one of the last 10 entries has the same msg_id. The view
     * follows a new message only if the previous last row was visible: after growing from 20 to 21
     * rows, a last visible position of 19 still meets count - 2. Each message is acknowledged,
     * duplicate or not.
     */
    final void onNewMsg(Msg msg) {
        boolean hasAdded = false;
        if (msg.getSub_type() == 10) {
            Logger.debugTagged("listenWs", "收到 sub_type=10的消息了==" + msg.getMsg_content());
            for (int i = messages.size() - 1; i >= Math.max(0, messages.size() - 10); i--) {
                if (msg.getMsg_id() == messages.get(i).getMsg_id()) {
                    hasAdded = true;
                    Logger.debugTagged("listenWs", "消息重复==" + msg.getMsg_content());
                    break;
                }
            }
        }
        if (!hasAdded) {
            MessageFormatter.parse(msg);
            messages.add(msg);
            adapter.notifyDataSetChanged();
            if (msgList.getLastVisiblePosition() >= adapter.getCount() - 2) {
                msgList.post(new Runnable() {
                    @Override
                    public void run() {
                        msgList.setSelection(adapter.getCount() - 1);
                    }
                });
            }
        }
        BossChatService.ackMsg(msg.getMsg_id()).subscribe(ChatActivity::ignoreEntity, ChatActivity::ignoreQueryError);
    }

    private static void ignoreEntity(BaseEntity baseEntity) {
    }

    static void ignoreLoadError(Throwable e) {
    }

    static void ignoreQueryError(Throwable e) {
    }

    @Override
    protected void initBundle(final Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // Back closes the more panel first and leaves the screen only when the panel is already
        // hidden.
        if (moreView.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            toggleMore(false);
        }
    }

    /**
     * Hiding needs a focused view's window token; without focus, or when the window's soft input
     * mode is the hidden state, nothing is done.
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_company_back:
                finish();
                break;
            case R.id.iv_chat_phone:
                // An empty number or the "no_phone" marker shows a toast and starts a new phone
                // lookup for a later tap.
                if (StringUtils.isEmpty((CharSequence) contactPhone) || "no_phone".equals(contactPhone)) {
                    Toast.makeText(this, "没有联系方式", Toast.LENGTH_SHORT).show();
                    loadAnchorInfo();
                    return;
                }
                PhoneUtils.dial(this, contactPhone);
                break;
            case R.id.iv_chat_pic:
                io.github.valvanex.imgselector.a_2.a()
                        .b(0)
                        .b(false)
                        .a(1)
                        .c(3)
                        .a(false)
                        .d(getResources().getColor(R.color.black))
                        .a(this);
                break;
            case R.id.iv_chat_take_pic:
                // Both camera and storage permission are requested before openCamera runs.
                RxPermissions rxPermission = new RxPermissions(ChatActivity.this);
                rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(this::openCamera, ChatActivity::ignoreCameraError);
                break;
            default:
                break;
        }
    }

    /**
     * The photo goes to a timestamped jpg under smm/picture on external storage, and its path is
     * kept for onActivityResult. From Android N a FileProvider content uri is passed, since file
     * uris may not be shared with other apps there.
     */
    private void openCamera(Boolean isGranted) {
        if (isGranted) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                File imageDir = new File(Environment.getExternalStorageDirectory() + "/smm/picture");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                File imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
                cameraImagePath = imageFile.getAbsolutePath();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.lanlenix.fileprovider", imageFile);
                } else {
                    uri = Uri.fromFile(imageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "调用相机失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    static void ignoreCameraError(Throwable e) {
    }

    /**
     * Offers to open the profile editor; cancelling does nothing.
     */
    public void showCompleteInfoDialog() {
        new AlertDialog.Builder(this).a("提示")
                .b("你的信息没有填写完整").a("去完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(ChatActivity.this, EditDataActivity.class));
            }
        }).b("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).c();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 sends the photo saved at cameraImagePath. For 4132 only the first path in
        // the selected_result list is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (cameraImagePath != null) {
                        sendPickedImage(cameraImagePath);
                    }
                    break;
                case 4132:
                    ArrayList<String> selectedPic = data.getStringArrayListExtra("selected_result");
                    if (selectedPic != null && selectedPic.size() > 0) {
                        sendPickedImage(selectedPic.get(0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The parameter shadows the camera path field. Storage permission is requested again, and the
     * path is converted by FilePathUtils.toSendablePath only when it is granted.
     */
    public void sendPickedImage(String cameraImagePath) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(isGranted -> sendTextWithFlag(cameraImagePath, isGranted), ChatActivity::ignoreRetryError);
    }

    private void sendTextWithFlag(String path, Boolean isGranted) {
        sendImage(isGranted ? FilePathUtils.toSendablePath(path) : path);
    }

    static void ignoreRetryError(Throwable e) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The id is read the same way as in initView, with a "friend_id" int extra as a further
        // fallback for non-VIEW intents.
        int newUserId = -1;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                newUserId = Integer.valueOf(uri.getQueryParameter("friend_id"));
            }
        } else {
            ChatFriendInfo friendInfo = (ChatFriendInfo) intent.getSerializableExtra("friend_info");
            newUserId = friendInfo != null ? friendInfo.userId : intent.getIntExtra("friend_id", -1);
        }
        // The same friend keeps this screen; a different friend finishes it and starts a new one
        // for the new intent.
        if (newUserId == friendUserId) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Complete means a cellphone and a wechat value plus either a nickname or a real name.
     */
    public boolean isProfileComplete() {
        UserInfoResult userInfoResult = UserInfoManager.INS().get();
        if (userInfoResult != null && userInfoResult.data != null) {
            UserInfo userInfo = userInfoResult.data.user;
            if (StringUtils.isNotEmpty(userInfo.cellphone) && StringUtils.isNotEmpty(userInfo.wechat)
                    && (StringUtils.isNotEmpty(userInfo.nickname) || StringUtils.isNotEmpty(userInfo.real_name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads the file as multipart with a category part and header. On success the returned key
     * is stored in the image content and sent as the message text with the flag false, where plain
     * text uses true. An error marks the message failed.
     */
    private void uploadImage(final Msg sentMsg, File file) {
        MultipartUploadRequest multipartRequest = new MultipartUploadRequest(ApiConfig.baseUrl + "/usercenter/upload_image", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UpdateAvatarResult result = new Gson().fromJson(s, UpdateAvatarResult.class);
                if (result.data != null && StringUtils.isNotEmpty(result.data.key)) {
                    ((ImgMsg) sentMsg.msgContent).images = result.data.key;
                    sentMsg.setMsg_content(MessageFormatter.serialize(sentMsg));
                    sendMessage(sentMsg, BossChatService.sendMsg(sentMsg.getUserid(), sentMsg.local_id, result.data.key, false));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onSendError(sentMsg, volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("category", "directsell/message/");
                header.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, header);
            }
        };

        // A failure while building the multipart body is only logged, and the request is not
        // queued.
        try {
            MultipartEntity entity = multipartRequest.getMultipartEntity();
            entity.addPart("category", new StringBody("directsell/message/"));
            entity.addPart("upload", new FileBody(file));
            SmmApplication.getInstance().addToRequestQueue(multipartRequest, "");
        } catch (Exception e) {
            Logger.errorTagged("uploadImg", "组建 entity 失败");
        }
    }

    /**
     * Looks up the friend's phone and stores it in contactPhone; errors are ignored.
     */
    private void loadAnchorInfo() {
        Subscription subscription = LiveQuoteService.getAnchorInfo(friendUserId)
                .flatMap(this::resolvePhone)
                .compose(RxSchedulers.applySchedulers()).subscribe(this::setContactPhone, ChatActivity::ignoreInfoError);
        subscriptions.add(subscription);
    }

    /**
     * Uses the first anchor entry's phone when the response is code 0 and it is non-empty;
     * otherwise falls back to the buy/sell user info lookup.
     */
    private Observable<String> resolvePhone(AnchorInfoResult anchorInfoResult) {
        if (anchorInfoResult != null && anchorInfoResult.code == 0 && anchorInfoResult.data != null
                && anchorInfoResult.data.anchor_info != null && anchorInfoResult.data.anchor_info.size() > 0
                && StringUtils.isNotEmpty(anchorInfoResult.data.anchor_info.get(0).phone)) {
            return Observable.just(anchorInfoResult.data.anchor_info.get(0).phone);
        }
        return UserInfoService.getSellBuyUserInfo(String.valueOf(friendUserId)).flatMap(ChatActivity::resolveCellphone);
    }

    /**
     * Returns the first user's cellphone, or the "no_phone" marker that onClick checks for.
     */
    private static Observable<String> resolveCellphone(SellBuyUserInfoResult userInfos) {
        if (userInfos != null && userInfos.code == 0 && userInfos.data != null
                && userInfos.data.infos != null && userInfos.data.infos.size() > 0
                && StringUtils.isNotEmpty(userInfos.data.infos.get(0).cellphone)) {
            return Observable.just(userInfos.data.infos.get(0).cellphone);
        }
        return Observable.just("no_phone");
    }

    static void ignoreInfoError(Throwable e) {
    }

    private void setContactPhone(String s) {
        contactPhone = s;
    }

    /**
     * Turning the flag off before setting it on makes the list apply stack-from-bottom again even
     * if it was already set.
     */
    private void keepListAtBottom() {
        if (msgList.isStackFromBottom()) {
            msgList.setStackFromBottom(false);
        }
        msgList.setStackFromBottom(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing screen clears the marker, so a screen that is just paused still counts
        // as open.
        if (isFinishing()) {
            currentFriendId = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tracked load, and unregisters the receiver if it is still registered.
        subscriptions.unsubscribe();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        keyboardWatcher.release();
    }
}
