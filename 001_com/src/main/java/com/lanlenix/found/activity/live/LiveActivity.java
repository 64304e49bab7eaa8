/*
 * Runs a live quote chat room screen. It reads the room id from a deep link or an extra, connects
 * a shared WebSocket, and joins the room once the socket's login reply succeeds. The enter_room
 * reply then triggers an HTTP load of older messages and a permission check. Later socket frames
 * add new posts, mark deletions, or close the screen. Messages live in one list shared with the
 * list adapter, with the newest at index 0; the user's own posts are added at once and matched to
 * the server reply and the socket echo by local id. Popups switch rooms over the same socket,
 * share, open history, or toggle the room's live status when allowed.
 */
package com.lanlenix.found.activity.live;

import com.lanlenix.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.LiveRoomAuth;
import com.lanlenix.model.found.LiveRooms;
import com.lanlenix.model.found.LiveWsCloseNoticeData;
import com.lanlenix.model.found.LiveWsDelNoticeData;
import com.lanlenix.model.found.LiveWsMsgData;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.found.SendMsgResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.IdUtils;
import com.lanlenix.utils.KeyboardHelper;
import com.lanlenix.utils.MessageUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.express.ui.LiveMsgAdapter;
import app.express.ui.LiveRoomNameAdapter;
import app.network.WebSocketManager;

import api.CompanySearchApi;
import api.QuoteLiveApi;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * initView must run before initData, since initData writes to the date text, refresh layout and
 * message list that initView looks up.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Room choices, from the room_list extra or fetched by loadRooms; the room popup's adapter and
     * refreshCurrentRoom both read this same list object.
     */
    public List<LiveRooms.LiveRoomInfo> rooms;
    public TextView sendButton;
    public EditText inputEdit;
    public PopupWindow roomPopup;
    public PopupWindow morePopup;
    public ListView messageList;
    public LiveRoomNameAdapter roomAdapter;
    public LiveMsgAdapter messageAdapter;
    /**
     * Shared with messageAdapter; index 0 is the newest message, and older pages loaded over HTTP
     * are appended at the end.
     */
    public List<LiveMsgs.LiveMsg> messages;
    public Map<Integer, String> pendingNames;
    /**
     * Keyed by user id and shared with messageAdapter; filled by onUserInfosLoaded and checked
     * before each request so ids already known are not fetched again.
     */
    public Map<Integer, PublicUserInfos.PublicUserInfo> userInfoCache;
    public RefreshLoadLayout refreshLayout;
    /**
     * Set in initData and again after a login result; the user's own profile is requested only
     * when this is positive.
     */
    public int userId;
    /**
     * Paging cursor for the history request; "0" starts from the newest page, and each page reply
     * or a new-day message moves it.
     */
    public String lastMsgTime = "0";
    /**
     * Day shown in the subtitle as yyyy-MM-dd; it is passed as both the start and the end day of
     * the history request, so each load stays within one day.
     */
    public String currentDate;
    public long liveRoomId;
    /**
     * End of the shown day in nanoseconds, the same scale as msg_time; a message at or past it
     * rolls the list over to a new day in addMessage.
     */
    public long dayStartTime;
    /**
     * Set from the room auth reply and reset on a room switch; it decides whether the publish and
     * live-status actions appear in the more popup.
     */
    public boolean hasPower;
    /**
     * Starts as an empty instance, so the field is non-null before refreshCurrentRoom matches a
     * room by id.
     */
    public LiveRooms.LiveRoomInfo currentRoom = new LiveRooms.LiveRoomInfo();
    /**
     * Holds every request and stream subscription; onDestroy unsubscribes them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public WebSocketManager chatSocket;
    public KeyboardHelper scrollWatcher;
    public TextView titleText;
    public TextView dateText;
    public SimpleLoadingLayout loadingLayout;
    public View dateLayout;
    public View emptyView;
    public View roomSwitchView;
    public View moreView;
    /**
     * Negative 100 dp, passed as the horizontal offset when either popup drops down from its
     * button.
     */
    public int popupYOffset;
    /**
     * The delete callback actually opens a chat with the message's sender. It first requires
     * login, then takes the sender's profile from the cache or from the network.
     */
    public LiveMsgAdapter.MessageActionListener messageActionListener = new LiveMsgAdapter.MessageActionListener() {
        @Override
        public void onDeleteClick(final LiveMsgs.LiveMsg msg) {
            // When the user is not logged in, the login screen starts with request code 200, and
            // onActivityResult refreshes the user, the adapter and the socket when it returns OK.
            if (!SpUtils.isLoggedIn()) {
                LiveActivity.this.startActivityForResult(new Intent(LiveActivity.this, LoginActivity.class), 200);
                return;
            }
            // The chain emits the cached entry, which is null on a miss. loadUserIfMissing turns a
            // miss into a network fetch, and any failure ends in the toast from onOpenChatError.
            LiveActivity.this.subscriptions.add(Observable.create(new Observable.OnSubscribe<PublicUserInfos.PublicUserInfo>() {
                @Override
                public void call(Subscriber<? super PublicUserInfos.PublicUserInfo> subscriber) {
                    subscriber.onNext(LiveActivity.this.userInfoCache.get(Integer.valueOf(msg.uid)));
                }
            }).flatMap(userInfo -> loadUserIfMissing(msg, userInfo)).compose(RxSchedulers.applySchedulers())
                    .subscribe(userInfo -> openChat(msg, userInfo), e -> onOpenChatError(e)));
        }

        // Uses the cached user info, or fetches it when the cache has none
        private Observable<PublicUserInfos.PublicUserInfo> loadUserIfMissing(LiveMsgs.LiveMsg msg, PublicUserInfos.PublicUserInfo userInfo) {
            if (userInfo == null) {
                List<Integer> uids = new ArrayList<>();
                uids.add(Integer.valueOf(msg.uid));
                return CompanySearchApi.getUserInfos(uids).flatMap(infos -> firstUserInfo(infos));
            }
            return Observable.just(userInfo);
        }

        // Only one uid was requested, so the first entry is the sender. A non-zero code or an
        // empty list becomes an error, so the subscriber shows the toast instead of opening a
        // chat.
        private Observable<PublicUserInfos.PublicUserInfo> firstUserInfo(PublicUserInfos publicUserInfos) {
            if (publicUserInfos.code == 0 && publicUserInfos.data != null && publicUserInfos.data.infos != null && publicUserInfos.data.infos.size() > 0) {
                return Observable.just(publicUserInfos.data.infos.get(0));
            }
            return Observable.error(new Exception("获取用户信息失败"));
        }

        // Builds the chat target from the profile's id, display name and company, and passes the
        // message along to the chat intent.
        private void openChat(LiveMsgs.LiveMsg msg, PublicUserInfos.PublicUserInfo userInfo) {
            LiveActivity liveActivity = LiveActivity.this;
            liveActivity.startActivity(ChatActivity.createLiveIntent(liveActivity, new ChatFriendInfo(userInfo.id, userInfo.showName(), userInfo.company_name), msg));
        }

        private void onOpenChatError(Throwable e) {
            Toast.makeText(LiveActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAvatarClick(int uid) {
        }
    };

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_live_room);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        this.userId = UserInfoManager.INS().getUserId();
        Intent intent = getIntent();
        // A deep link carries the room in its id query parameter. A missing parameter makes
        // Long.valueOf throw NumberFormatException too, giving -1. An in-app start reads room_id
        // instead, which defaults to -1.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri uri = intent.getData();
            // With no data Uri, the id keeps its default of 0, which passes the negative check
            // below.
            if (uri != null) {
                try {
                    this.liveRoomId = Long.valueOf(uri.getQueryParameter("id")).longValue();
                } catch (NumberFormatException e) {
                    this.liveRoomId = -1L;
                }
            }
        } else {
            this.liveRoomId = intent.getLongExtra("room_id", -1L);
        }
        // finish() only schedules closing; the rest of this method still runs.
        if (this.liveRoomId < 0) {
            finish();
        }
        // createIntent writes this JSON. Without it, an empty list is kept and loadRooms later
        // fills that same list object.
        String roomsJson = intent.getStringExtra("room_list");
        if (StringUtils.isNotEmpty(roomsJson)) {
            this.rooms = (List) new Gson().fromJson(roomsJson, new TypeToken<List<LiveRooms.LiveRoomInfo>>() {
            }.getType());
        }
        if (this.rooms == null) {
            this.rooms = new ArrayList();
            loadRooms();
        }
        this.messages = new ArrayList();
        this.userInfoCache = new androidx.collection.ArrayMap<>();
        this.pendingNames = new androidx.collection.ArrayMap<>();
        this.popupYOffset = -DensityUtils.dp2px(this, 100.0f);
        String format = DateUtils.formatDate("yyyy-MM-dd", new Date());
        this.currentDate = format;
        this.dateText.setText(format);
        // End of today in nanoseconds: if today starts at T ms, the value is (T + 86,400,000) ×
        // 1,000,000, where 86,400,000 ms is one day.
        this.dayStartTime = (DateUtils.getTodayStartMillis() + 86400000) * 1000000;
        this.refreshLayout.setChildView(this.messageList);
        // Load-more stays off until a full page of 10 messages arrives in onMessagesLoaded;
        // pull-to-refresh is disabled entirely.
        this.refreshLayout.setLoadEnable(false);
        this.refreshLayout.setEnabled(false);
        this.refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more fetches the next older page, starting from lastMsgTime.
                LiveActivity.this.loadMessages();
            }
        });
        LiveMsgAdapter liveMsgAdapter = new LiveMsgAdapter(this, this.messages, this.userInfoCache, this.userId);
        this.messageAdapter = liveMsgAdapter;
        this.messageList.setAdapter(liveMsgAdapter);
        this.messageAdapter.setActionListener(this.messageActionListener);
        // Hides the empty view once any message exists; showing it again is left to
        // onMessagesLoaded.
        this.messageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (LiveActivity.this.messages.size() > 0) {
                    LiveActivity.this.emptyView.setVisibility(View.GONE);
                }
            }
        });
        // Sets the title and currentRoom from the list in the extra; when the list is fetched
        // instead, this runs again in onRoomsLoaded.
        refreshCurrentRoom();
        this.chatSocket = WebSocketManager.getInstance();
        // The stream subscription is set up before the connection is closed and reopened; the
        // socket's login reply then drives enterRoomSocket.
        checkAuthAndListen();
        this.chatSocket.closeQuoteLive();
        this.chatSocket.connectQuoteLive();
        int i = this.userId;
        // Loads the logged-in user's own profile into the cache so the adapter can show it.
        if (i > 0) {
            loadUserInfo(i);
        }
    }

    @Override
    public void initView() {
        this.sendButton = findViewById(R.id.livechat_send);
        this.inputEdit = findViewById(R.id.livechat_edit);
        this.messageList = findViewById(R.id.livechat_list);
        this.dateLayout = findViewById(R.id.found_nav_center);
        this.emptyView = findViewById(R.id.tv_empty);
        this.titleText = findViewById(R.id.nav_title_textview);
        this.loadingLayout = findViewById(R.id.sly_layout);
        this.roomSwitchView = findViewById(R.id.btn_switch_room);
        this.moreView = findViewById(R.id.btn_more);
        this.dateText = findViewById(R.id.nav_subtitle_textview);
        this.refreshLayout = findViewById(R.id.content);
        this.moreView.setOnClickListener(this);
        this.roomSwitchView.setOnClickListener(this);
        findViewById(R.id.img_nav_return).setOnClickListener(this);
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the text holds non-whitespace content.
                LiveActivity.this.sendButton.setEnabled(StringUtils.isNotEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyboardHelper keyboardHelper = new KeyboardHelper(this);
        this.scrollWatcher = keyboardHelper;
        keyboardHelper.setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int height) {
                // When the keyboard opens, the list jumps to row 0, the newest message; posting
                // the jump defers it until the list has laid out again.
                if (isVisible && LiveActivity.this.messageAdapter != null && LiveActivity.this.messageAdapter.getCount() > 0) {
                    LiveActivity.this.messageList.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveActivity.this.messageList.setSelection(0);
                        }
                    });
                }
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = LiveActivity.this.inputEdit.getText().toString();
                // Whitespace-only input is ignored; otherwise the untrimmed text is sent and the
                // box is cleared.
                if (StringUtils.isNotEmpty(content.trim())) {
                    LiveActivity.this.sendTextMessage(content);
                    LiveActivity.this.inputEdit.setText("");
                }
            }
        });
        this.loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                // Retry reconnects the socket, so the login and enter_room replies rerun the whole
                // join sequence.
                LiveActivity.this.chatSocket.closeQuoteLive();
                LiveActivity.this.chatSocket.connectQuoteLive();
            }
        });
    }

    public final void checkAuthAndListen() {
        // Empty frames are dropped before dispatch, and stream errors go to onSocketError, which
        // does nothing.
        this.subscriptions.add(this.chatSocket.getQuoteLiveSubjectStream().compose(RxSchedulers.applySchedulers())
                .filter(text -> isNotEmptyMessage(text))
                .subscribe(text -> handleSocketMessage(text), e -> onSocketError(e)));
    }

    public static Boolean isNotEmptyMessage(String msg) {
        return StringUtils.isNotEmpty(msg);
    }

    /**
     * Dispatches one socket frame by its cmd. The checks are separate ifs, but the cmd strings
     * differ, so at most one branch runs per frame.
     */
    private void handleSocketMessage(String text) {
        // The literal text connect-error puts the loading layout into state 1, the same state used
        // for failed joins.
        if (text.equals("connect-error")) {
            this.loadingLayout.setViewState(1);
            return;
        }
        String cmd = MessageUtils.getCmd(text);
        if (!StringUtils.isNotEmpty(cmd)) {
            return;
        }
        if ("login".equals(cmd)) {
            BaseEntity entity = (BaseEntity) MessageUtils.parse(text, cmd);
            // Only a login reply with code 0 leads to entering the room; any other reply, or one
            // that cannot be parsed, sets state 1.
            if (entity != null && entity.code == 0) {
                enterRoomSocket();
            } else {
                this.loadingLayout.setViewState(1);
            }
        }
        if ("msg".equals(cmd)) {
            LiveWsMsgData data = (LiveWsMsgData) MessageUtils.parse(text, cmd);
            // Frames for other rooms are ignored, which matters after switching rooms on the same
            // connection.
            if (data != null && data.msg_head != null && data.msg_head.live_room_id == this.liveRoomId) {
                // Messages sent from here are already in the list under the same local id
                boolean exists = false;
                // Only the newest 100 entries are scanned; own sends were inserted at index 0, so
                // their echo is looked for near the top.
                for (int i = 0; i < Math.min(100, this.messages.size()); i++) {
                    if (this.messages.get(i).local_id != null && data.msg_head.local_id.equals(this.messages.get(i).local_id)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    LiveMsgs.LiveMsg msg = new LiveMsgs.LiveMsg();
                    LiveWsMsgData.MsgHead head = data.msg_head;
                    msg.msg_id = head.msg_id;
                    msg.msg_type = head.msg_type;
                    msg.sub_type = head.sub_type;
                    msg.msg_time = head.msg_time;
                    msg.uid = head.uid;
                    msg.msg_content = data.msg_body;
                    msg.local_id = head.local_id;
                    // Requests the sender's profile when it is not cached; the adapter is redrawn
                    // when the profile arrives.
                    if (!this.userInfoCache.containsKey(Integer.valueOf(msg.uid))) {
                        loadUserInfo(msg.uid);
                    }
                    addMessage(msg);
                }
            }
        }
        if ("del_notice".equals(cmd)) {
            LiveWsDelNoticeData data = (LiveWsDelNoticeData) MessageUtils.parse(text, cmd);
            // Marks the matching message among the newest 100 as deleted instead of removing it
            // from the list; origin ids of 0 or below are ignored.
            if (data != null && data.origin_msg_id > 0L) {
                for (int i = 0; i < Math.min(100, this.messages.size()); i++) {
                    if (this.messages.get(i).msg_id == data.origin_msg_id) {
                        this.messages.get(i).isDel = true;
                        this.messageAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        if ("enter_room".equals(cmd)) {
            BaseEntity entity = (BaseEntity) MessageUtils.parse(text, cmd);
            if (entity != null) {
                int code = entity.code;
                // After joining, the first page loads only when the list is empty, so a reconnect
                // keeps the messages already loaded; the permission check runs on every join.
                if (code == 0) {
                    if (this.messages.size() == 0) {
                        loadMessages();
                    }
                    loadRoomAuth();
                } else if (code == 10004) {
                    showExitDialog("此直播间已关闭");
                } else if (code == 10015) {
                    showExitDialog("直播间人数已满,请稍候再进");
                } else {
                    Toast.makeText(this, entity.msg, Toast.LENGTH_SHORT).show();
                    this.loadingLayout.setViewState(1);
                }
            }
        }
        if ("close_room_notice".equals(cmd)) {
            LiveWsCloseNoticeData data = (LiveWsCloseNoticeData) MessageUtils.parse(text, cmd);
            // Only a close notice for the current room ends the screen.
            if (data != null && data.live_room_id == this.liveRoomId) {
                showExitDialog("此直播间已关闭");
            }
        }
    }

    public static void onSocketError(Throwable e) {
    }

    public final void enterRoomSocket() {
        // Builds the enter_room frame by hand; the reply comes back through handleSocketMessage.
        this.chatSocket.sendQuoteLive("{\"cmd\":\"enter_room\",\"data\":{\"live_room_id\":" + this.liveRoomId + "}}");
    }

    public final void showExitDialog(String message) {
        // Dismissing the dialog by cancel or by the button both set result 150 and finish the
        // screen.
        new AlertDialog.Builder(this).setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LiveActivity.this.setResult(150);
                LiveActivity.this.finish();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LiveActivity.this.setResult(150);
                LiveActivity.this.finish();
            }
        }).show();
    }

    public final void sendTextMessage(final String content) {
        // Builds the post locally. msg_time is local time in nanoseconds until the server's time
        // replaces it, and local_id links the HTTP reply and the socket echo to this entry.
        final LiveMsgs.LiveMsg msg = new LiveMsgs.LiveMsg();
        msg.msg_type = 1;
        msg.sub_type = 1;
        msg.msg_time = System.currentTimeMillis() * 1000000;
        msg.uid = this.userId;
        msg.msg_content = content;
        msg.local_id = IdUtils.generateLocalId(this.userId);
        // Status starts at 1; onSendResult and onSendError later change it to 0 or 2.
        msg.status = 1;
        sendMessage(msg);
        addMessage(msg);
    }

    public final void sendMessage(final LiveMsgs.LiveMsg msg) {
        // The local id is captured on its own so the failure handlers can find the entry even when
        // no server data comes back.
        final String localId = msg.local_id;
        this.subscriptions.add(QuoteLiveApi.sendLiveMessage(msg.msg_type, msg.sub_type, localId, this.liveRoomId, msg.msg_content).compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onSendResult(msg, localId, result), e -> onSendError(localId, e)));
    }

    /**
     * On success, the entry carrying the returned local_id, searched from the oldest end, takes
     * the server's msg_id and msg_time. Any failed or incomplete reply marks the entry with this
     * localId as status 2. When nothing matches, the list is unchanged.
     */
    private void onSendResult(LiveMsgs.LiveMsg msg, String localId, SendMsgResult result) {
        if (result != null && result.code == 0 && result.data != null && StringUtils.isNotEmpty(result.data.local_id)) {
            for (int i = this.messages.size() - 1; i >= 0; i--) {
                if (result.data.local_id.equals(this.messages.get(i).local_id)) {
                    LiveMsgs.LiveMsg sentMsg = this.messages.get(i);
                    sentMsg.msg_id = result.data.msg_id;
                    sentMsg.msg_time = result.data.msg_time;
                    msg.status = 0;
                    this.messageAdapter.notifyDataSetChanged();
                    return;
                }
            }
            return;
        }
        for (int i = this.messages.size() - 1; i >= 0; i--) {
            if (localId.equals(this.messages.get(i).local_id)) {
                this.messages.get(i).status = 2;
                this.messageAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * A network error uses the same status 2 marking as a rejected reply.
     */
    private void onSendError(String localId, Throwable e) {
        for (int i = this.messages.size() - 1; i >= 0; i--) {
            if (localId.equals(this.messages.get(i).local_id)) {
                this.messages.get(i).status = 2;
                this.messageAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public final void addMessage(LiveMsgs.LiveMsg msg) {
        // msg_time is in nanoseconds; a message from a later day starts a new list
        if (msg.msg_time >= this.dayStartTime) {
            // Example: when the shown day ends at midnight, a message at 00:05 the next day clears
            // the list. It then moves dayStartTime to the end of that new day, sets lastMsgTime to
            // the message's own time so paging starts there, and updates the subtitle.
            this.messages.clear();
            this.dayStartTime = (DateUtils.getDayStartMillis(msg.msg_time / 1000000L) + 86400000L) * 1000000L;
            this.lastMsgTime = String.valueOf(msg.msg_time);
            String format = DateUtils.formatDate("yyyy-MM-dd", new Date(msg.msg_time / 1000000L));
            this.currentDate = format;
            this.dateText.setText(format);
        }
        // Index 0 is the newest, so after layout the list scrolls to row 0 to show the new
        // message.
        this.messages.add(0, msg);
        this.messageAdapter.notifyDataSetChanged();
        this.messageList.post(new Runnable() {
            @Override
            public void run() {
                LiveActivity.this.messageList.setSelection(0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful return from the login screen (request 200) while the user is
        // logged in.
        if (requestCode != 200 || resultCode != RESULT_OK || !SpUtils.isLoggedIn()) {
            return;
        }
        int uid = UserInfoManager.INS().getUserId();
        this.userId = uid;
        if (uid <= 0) {
            return;
        }
        LiveMsgAdapter liveMsgAdapter = this.messageAdapter;
        if (liveMsgAdapter != null) {
            liveMsgAdapter.setCurrentUid(uid);
        }
        // Reconnecting makes the socket log in again and re-enter the room; existing messages are
        // kept, since enter_room loads only into an empty list.
        this.chatSocket.closeQuoteLive();
        this.chatSocket.connectQuoteLive();
        loadUserInfo(this.userId);
    }

    @Override
    public void onClick(View v) {
        // The first switch handles the toolbar buttons. Its default falls into a second switch for
        // the items inside the more popup, each of which dismisses the popup first.
        switch (v.getId()) {
            case R.id.btn_more /* 2131297125 */:
                showMorePopup();
                return;
            case R.id.btn_switch_room /* 2131297126 */:
                showRoomPopup();
                return;
            case R.id.img_nav_return /* 2131296998 */:
                finish();
                return;
            default:
                switch (v.getId()) {
                    case R.id.custom_status_action /* 2131297719 */:
                        this.morePopup.dismiss();
                        if (SpUtils.isLoggedIn()) {
                            startActivity(new Intent(this, MsgsActivity.class));
                            return;
                        } else {
                            startActivityForResult(new Intent(this, LoginActivity.class), 200);
                            return;
                        }
                    case R.id.live_history_action /* 2131297720 */:
                        this.morePopup.dismiss();
                        LiveHistoryActivity.start(this, this.liveRoomId);
                        return;
                    case R.id.live_share_action /* 2131297721 */:
                        this.morePopup.dismiss();
                        if (this.currentRoom != null) {
                            AnalyticsTracker.getInstance().trackEvent("报价直播", this.currentRoom.name, "分享");
                            // Shares the newest message's text, or a single space when the list is
                            // empty, together with the room's share_url.
                            ShareHelper.sharePictureResource(this, this.messages.size() > 0 ? this.messages.get(0).msg_content : " ", "行情通，报价直播，" + this.currentRoom.name, this.currentRoom.share_url, R.drawable.ic_launcher, null);
                            return;
                        }
                        Toast.makeText(this, "直播间信息错误", Toast.LENGTH_SHORT).show();
                        return;
                    case R.id.post_pc_action /* 2131297726 */:
                        this.morePopup.dismiss();
                        AnalyticsTracker.getInstance().trackEvent("报价直播", this.currentRoom.name, "去电脑中发布");
                        startActivity(new Intent(this, GoPcActivity.class));
                        return;
                    case R.id.quote_action /* 2131297727 */:
                        this.morePopup.dismiss();
                        // The tag was set in showMorePopup to the status to switch to.
                        toggleLiveStatus(((Integer) v.getTag()).intValue());
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, the CompositeSubscription immediately unsubscribes anything added
        // later, so late callbacks cannot start lasting requests.
        this.subscriptions.unsubscribe();
        this.chatSocket.closeQuoteLive();
        this.scrollWatcher.release();
    }

    public final void showRoomPopup() {
        // Builds the room popup once and reuses it; its adapter is created over the rooms list, so
        // onRoomsLoaded can refresh it in place.
        if (this.roomPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.layout_live_rooms_dropdown, null);
            ListView roomListView = contentView.findViewById(R.id.live_rooms);
            LiveRoomNameAdapter liveRoomNameAdapter = new LiveRoomNameAdapter(this.rooms);
            this.roomAdapter = liveRoomNameAdapter;
            roomListView.setAdapter(liveRoomNameAdapter);
            this.roomPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.roomPopup.setBackgroundDrawable(new BitmapDrawable());
            this.roomPopup.setOutsideTouchable(true);
            roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long roomId = LiveActivity.this.rooms.get(position).id;
                    // Picking another room resets permission, paging and the list, shows loading
                    // state 3, and re-enters over the open socket. The enter_room reply then loads
                    // the first page, because the list is empty. Picking the same room only closes
                    // the popup.
                    if (LiveActivity.this.liveRoomId != roomId) {
                        LiveActivity.this.liveRoomId = roomId;
                        LiveActivity.this.refreshCurrentRoom();
                        LiveActivity.this.hasPower = false;
                        LiveActivity.this.showRoomSwitch();
                        LiveActivity.this.loadRoomAuth();
                        LiveActivity.this.lastMsgTime = "0";
                        LiveActivity.this.refreshLayout.setLoading(false);
                        LiveActivity.this.refreshLayout.setLoadEnable(false);
                        LiveActivity.this.messages.clear();
                        LiveActivity.this.messageAdapter.notifyDataSetChanged();
                        LiveActivity.this.emptyView.setVisibility(View.GONE);
                        LiveActivity.this.loadingLayout.setViewState(3);
                        LiveActivity.this.enterRoomSocket();
                    }
                    LiveActivity.this.roomPopup.dismiss();
                }
            });
        }
        if (!this.roomPopup.isShowing()) {
            this.roomPopup.showAsDropDown(this.roomSwitchView, this.popupYOffset, 0);
        }
    }

    public final void showMorePopup() {
        View contentView;
        // Creates the popup on first use and reuses its content view afterwards. The
        // permission-only items are recomputed on every show, because hasPower and custom_status
        // can change.
        if (this.morePopup == null) {
            View contentView2 = getLayoutInflater().inflate(R.layout.layout_live_room_actions_dropdown, null);
            this.morePopup = new PopupWindow(contentView2, DensityUtils.dp2px(this, 130.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.morePopup.setBackgroundDrawable(new BitmapDrawable());
            this.morePopup.setOutsideTouchable(true);
            contentView = contentView2;
            contentView.findViewById(R.id.post_pc_action).setOnClickListener(this);
            contentView.findViewById(R.id.live_share_action).setOnClickListener(this);
            contentView.findViewById(R.id.live_history_action).setOnClickListener(this);
            contentView.findViewById(R.id.custom_status_action).setOnClickListener(this);
            contentView.findViewById(R.id.quote_action).setOnClickListener(this);
        } else {
            contentView = this.morePopup.getContentView();
        }
        contentView.findViewById(R.id.post_pc_action).setVisibility(this.hasPower ? View.VISIBLE : View.GONE);
        if (this.hasPower) {
            View quoteToggleButton = contentView.findViewById(R.id.quote_action);
            quoteToggleButton.setVisibility(View.VISIBLE);
            // The tag holds the status to request: 2 when custom_status is 1, otherwise 1. The
            // icon and label follow the same check.
            quoteToggleButton.setTag(Integer.valueOf(this.currentRoom.custom_status != 1 ? 1 : 2));
            ((ImageView) quoteToggleButton.findViewById(R.id.graphsetting_img)).setImageResource(this.currentRoom.custom_status == 1 ? R.drawable.icon_onoff_open : R.drawable.icon_onoff_close);
            ((TextView) quoteToggleButton.findViewById(R.id.label)).setText(this.currentRoom.custom_status == 1 ? "暂停直播" : "开启直播");
        } else {
            contentView.findViewById(R.id.quote_action).setVisibility(View.GONE);
        }
        if (!this.morePopup.isShowing()) {
            this.morePopup.showAsDropDown(this.moreView, this.popupYOffset, 0);
        }
    }

    public final void loadUserInfo(final int uid) {
        // Wraps one uid in a list so it goes through the same batch request.
        List<Integer> uids = new ArrayList<>();
        uids.add(Integer.valueOf(uid));
        loadUserInfos(uids);
    }

    public final void loadUserInfos(List<Integer> uids) {
        // A null or empty list sends no request; results go into the cache in onUserInfosLoaded,
        // and errors are ignored.
        if (uids != null && uids.size() > 0) {
            this.subscriptions.add(CompanySearchApi.getUserInfos(uids).compose(RxSchedulers.applySchedulers())
                    .subscribe(infos -> onUserInfosLoaded(infos), e -> onUserInfosError(e)));
        }
    }

    private void onUserInfosLoaded(PublicUserInfos publicUserInfos) {
        // Only a code 0 reply with entries updates the cache and redraws the list; a new entry
        // replaces an older one with the same id.
        if (publicUserInfos.code == 0 && publicUserInfos.data != null && publicUserInfos.data.infos != null && publicUserInfos.data.infos.size() > 0) {
            for (PublicUserInfos.PublicUserInfo userInfo : publicUserInfos.data.infos) {
                this.userInfoCache.put(Integer.valueOf(userInfo.id), userInfo);
            }
            this.messageAdapter.notifyDataSetChanged();
        }
    }

    public static void onUserInfosError(Throwable e) {
    }

    public final void loadMessages() {
        // Requests one page of up to 10 messages for the current day, starting from lastMsgTime.
        // Replies without data are filtered out and leave the loading state as it was.
        this.subscriptions.add(QuoteLiveApi.fetchLiveMessages(this.liveRoomId, 10, this.lastMsgTime, this.currentDate, this.currentDate).compose(RxSchedulers.applySchedulers())
                .filter(liveMsgs -> hasMessageData(liveMsgs))
                .subscribe(liveMsgs -> onMessagesLoaded(liveMsgs), e -> onLoadMessagesError(e)));
    }

    private void onLoadMessagesError(Throwable e) {
        // Stops the load-more spinner; the failure state is shown only when nothing is on screen
        // yet.
        this.refreshLayout.setLoading(false);
        if (this.messages.isEmpty()) {
            this.loadingLayout.setViewState(1);
        }
    }

    public static Boolean hasMessageData(LiveMsgs liveMsgs) {
        return liveMsgs != null && liveMsgs.data != null;
    }

    private void onMessagesLoaded(LiveMsgs liveMsgs) {
        // Moves the paging cursor, appends the page at the older end, and requests profiles for
        // senders not yet cached. A page shorter than 10 means no more pages, so load-more turns
        // off; a full page of 10 keeps it on.
        this.refreshLayout.setLoading(false);
        if (StringUtils.isNotEmpty(liveMsgs.data.last_msg_time)) {
            this.lastMsgTime = liveMsgs.data.last_msg_time;
        }
        this.loadingLayout.setViewState(0);
        if (liveMsgs.data.message_list != null && liveMsgs.data.message_list.size() > 0) {
            List<Integer> uids = new ArrayList<>();
            for (LiveMsgs.LiveMsg msg : liveMsgs.data.message_list) {
                // Collects each uncached sender only once, so a page with five posts by one user
                // asks for that user once.
                if (!this.userInfoCache.containsKey(Integer.valueOf(msg.uid)) && !uids.contains(Integer.valueOf(msg.uid))) {
                    uids.add(Integer.valueOf(msg.uid));
                }
            }
            this.messages.addAll(liveMsgs.data.message_list);
            loadUserInfos(uids);
            if (liveMsgs.data.message_list.size() < 10) {
                this.refreshLayout.setLoadEnable(false);
            } else {
                this.refreshLayout.setLoadEnable(true);
            }
            this.messageAdapter.notifyDataSetChanged();
            // Equal sizes mean this page went into an empty list, so only the first page posts a
            // scroll.
            if (liveMsgs.data.message_list.size() == this.messages.size()) {
                this.messageList.post(new ScrollToTopTask(this));
            }
        } else {
            this.refreshLayout.setLoadEnable(false);
        }
        // 8 and 0 are View.GONE and View.VISIBLE.
        this.emptyView.setVisibility(this.messages.size() > 0 ? 8 : 0);
    }

    public final void loadRoomAuth() {
        // Skipped when there is no login token, which leaves hasPower false and hides the
        // permission-only popup items.
        if (StringUtils.isEmpty(SpUtils.token)) {
            return;
        }
        this.subscriptions.add(QuoteLiveApi.fetchLiveRoomAuth(this.liveRoomId).compose(RxSchedulers.applySchedulers())
                .filter(liveRoomAuth -> hasAuthData(liveRoomAuth))
                .subscribe(liveRoomAuth -> onAuthLoaded(liveRoomAuth), e -> onAuthError(e)));
    }

    public static Boolean hasAuthData(LiveRoomAuth liveRoomAuth) {
        return liveRoomAuth != null && liveRoomAuth.data != null;
    }

    private void onAuthLoaded(LiveRoomAuth liveRoomAuth) {
        // Any reply with data also makes the date layout visible through showRoomSwitch.
        this.hasPower = liveRoomAuth.data.hasPower();
        showRoomSwitch();
    }

    public static void onAuthError(Throwable th) {
        Logger.debugTagged("live==", "获取权限出错");
    }

    public final void showRoomSwitch() {
        // Makes the center date layout visible; nothing here hides it again.
        this.dateLayout.setVisibility(View.VISIBLE);
    }

    public final void refreshCurrentRoom() {
        // Finds the room by id in rooms; when none matches, currentRoom and the title keep their
        // previous values.
        if (this.rooms != null && this.rooms.size() != 0 && this.liveRoomId >= 0L) {
            for (LiveRooms.LiveRoomInfo info : this.rooms) {
                if (info.id == this.liveRoomId) {
                    this.currentRoom = info;
                    this.titleText.setText(info.name);
                    AnalyticsTracker.getInstance().trackPageView(this, "报价直播-" + info.name);
                    return;
                }
            }
        }
    }

    public final void toggleLiveStatus(int customStatus) {
        // indexOf finds currentRoom when it is the object from rooms that refreshCurrentRoom
        // assigned; an index of -1 makes onLiveStatusChanged skip the local update.
        final int roomIndex = this.rooms.indexOf(this.currentRoom);
        final int status = customStatus;
        this.subscriptions.add(QuoteLiveApi.switchLiveStatus(this.liveRoomId, customStatus).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(entity -> onLiveStatusChanged(roomIndex, status, entity))));
    }

    private void onLiveStatusChanged(int roomIndex, int status, BaseEntity entity) {
        // On success, the stored room takes the new status, which the next showMorePopup reads,
        // and result 150 is set for the caller.
        if (entity != null && entity.code == 0 && roomIndex >= 0) {
            this.rooms.get(roomIndex).custom_status = status;
            this.setResult(150);
        }
    }

    public final void loadRooms() {
        // checkRooms turns a reply without a room list into an error, which onRoomsError ignores,
        // leaving rooms as they were.
        this.subscriptions.add(QuoteLiveApi.fetchLiveRooms().compose(RxSchedulers.applySchedulers())
                .flatMap(liveRooms -> checkRooms(liveRooms))
                .subscribe(liveRooms -> onRoomsLoaded(liveRooms), e -> onRoomsError(e)));
    }

    public static Observable<LiveRooms> checkRooms(LiveRooms liveRooms) {
        if (liveRooms != null && liveRooms.data != null && liveRooms.data.live_room_list != null) {
            return Observable.just(liveRooms);
        }
        return Observable.error(new Exception("请求异常"));
    }

    private void onRoomsLoaded(LiveRooms liveRooms) {
        // Replaces the contents in place instead of assigning a new list, which keeps the object
        // the room adapter was given; then it rematches currentRoom.
        this.rooms.clear();
        this.rooms.addAll(liveRooms.data.live_room_list);
        LiveRoomNameAdapter liveRoomNameAdapter = this.roomAdapter;
        if (liveRoomNameAdapter != null) {
            liveRoomNameAdapter.notifyDataSetChanged();
        }
        refreshCurrentRoom();
    }

    public static void onRoomsError(Throwable e) {
    }

    public static Intent createIntent(Context context, List<LiveRooms.LiveRoomInfo> rooms, long initialRoomId) {
        // Serializes the rooms to the room_list JSON extra that initData parses back, along with
        // the starting room_id.
        Intent detailIntent = new Intent(context, LiveActivity.class);
        detailIntent.putExtra("room_list", new Gson().toJson(rooms));
        detailIntent.putExtra("room_id", initialRoomId);
        return detailIntent;
    }
}
