/*
 * Shows a live room's chat for the roomId argument and lets the user send text. loadMessages
 * fetches 20 messages per call with lastMsgTime as cursor and inserts them at the top.
 * ScrollListener calls it again when the list rests at the top and hasMore is set. Pushed messages
 * from onLiveMessage and sent ones from sendTextMessage are appended at the end. A sent message
 * appears at once with a local_id and status 1, and sendMessage then either copies in the server
 * id and time or removes it. loadSelfInfo supplies selfUid, which the adapter uses and
 * onLiveMessage uses to skip echoes of own messages.
 */
package com.lanlenix.information.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import androidx.collection.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.api.found.ChoiceApi;
import com.lanlenix.api.found.LiveApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.found.adapter.LiveChatAdapter;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.found.WsLiveMsg;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.LocalIdGenerator;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

public class LiveChatFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    View emptyView;
    private ProgressBar loadingBar;
    private TextView hintText;

    LiveChatAdapter adapter;

    private List<LiveMsgs.LiveMsg> messages;
    private Map<Integer, PublicUserInfos.PublicUserInfo> users;

    private long roomId;
    private String lastMsgTime = "0";

    /**
     * Stays 0 until loadSelfInfo succeeds, so messages sent before then carry uid 0.
     */
    private int selfUid;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Guards against overlapping scroll-triggered loads; set by ScrollListener and cleared on
     * completion or error.
     */
    private boolean loading;
    /**
     * Starts false, so no scroll-triggered load happens until a page returns a full 20.
     */
    private boolean hasMore;

    private void scrollToPosition(final int position) {
        if (listView == null) {
            return;
        }
        listView.post(() -> listView.setSelection(position));
    }

    final void loadMessages() {
        Subscription s;

        s = LiveApi.getMessages(roomId, 20, lastMsgTime,"chat").compose(RxSchedulers.applySchedulers()).subscribe(msgs -> {
            if (StringUtils.isNotEmpty(msgs.data.last_msg_time)) {
                lastMsgTime = msgs.data.last_msg_time;
            }
            if (msgs.data.message_list != null && msgs.data.message_list.size() > 0) {
                List<Integer> newUids = new ArrayList<>();
                for (LiveMsgs.LiveMsg msg : msgs.data.message_list) {
                    // Each message is inserted at index 0 in turn, so the reply order is reversed
                    // at the top: for a reply [a, b, c] the list begins c, b, a.
                    messages.add(0, msg);

                    // 获取用户信息
                    if (!users.containsKey(msg.uid) && !newUids.contains(msg.uid))
                        newUids.add(msg.uid);
                }

                fetchUserInfos(newUids);
                // A full page of 20 allows another load; fewer ends paging.
                if (msgs.data.message_list.size() < 20) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                adapter.notifyDataSetChanged();

                // Keeps the reading position: after n messages are prepended, the old top item
                // sits at index n. On the first page, where n equals the list size, it selects n -
                // 1, the last item. E.g. 20 new over 35 existing selects 20; a first page of 12
                // selects 11.
                scrollToPosition(msgs.data.message_list.size() == messages.size() ? msgs.data.message_list.size() - 1 : msgs.data.message_list.size());
            } else {
                hasMore = false;
            }
            if (messages.isEmpty()) {
                showEmptyHint(true);
            }
        }, error -> {
            // Freeing the flag lets the next idle-at-top scroll retry.
            loadingBar.setVisibility(View.GONE);
            loading = false;
            if (messages.isEmpty()) {
                showEmptyHint(false);
            }
        }, () -> {
            loadingBar.setVisibility(View.GONE);
            loading = false;
        });

        subscriptions.add(s);
    }

    private void initData() {
        roomId = getArguments().getLong("roomId");

        messages = new ArrayList<>();
        users = new ArrayMap<>();
        adapter = new LiveChatAdapter(getActivity(), messages, users, selfUid);
        adapter.registerDataSetObserver(observer);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());

        // The self lookup and the first page run in parallel; selfUid reaches the adapter later
        // through setSelfUid.
        loadSelfInfo();

        loadMessages();
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.empty);
        loadingBar = rootView.findViewById(R.id.loading);
        hintText = rootView.findViewById(R.id.hint_text);
    }

    public void loadSelfInfo() {
        // Without a login, selfUid stays 0 and no profile is fetched.
        if (!SpUtils.isLoggedIn()) {
            return;
        }
        Subscription s;

        s = UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            if (!UserInfoResult.isValid(result)) {
                return;
            }
            // The adapter is told the new uid, since it was built with the earlier value.
            selfUid = result.data.user.user_id;
            adapter.setSelfUid(selfUid);
            if (!users.containsKey(selfUid)) {
                fetchUserInfo(selfUid);
            }
        }, error -> {
        });

        subscriptions.add(s);
    }

    public boolean isAdapterReady() {
        return adapter != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_chat, container, false);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null && adapter.getCount() > 0) {
            scrollToPosition(adapter.getCount() - 1);
        }
    }

    private void fetchUserInfos(List<Integer> uids) {
        if (null == uids || uids.size() <= 0) return;
        Subscription s = ChoiceApi.getPublicUserInfos(uids).compose(RxSchedulers.applySchedulers()).subscribe(response -> {
            if (response.code == 0 && response.data != null && response.data.infos != null && response.data.infos.size() > 0) {
                for (PublicUserInfos.PublicUserInfo info : response.data.infos) {
                    users.put(info.id, info);
                }
                adapter.notifyDataSetChanged();
            }
        }, error -> {
        });

        subscriptions.add(s);
    }

    private void fetchUserInfo(int uid) {
        List<Integer> uids = new ArrayList<>();
        uids.add(uid);
        fetchUserInfos(uids);
    }

    public void sendTextMessage(String content) {
        LiveMsgs.LiveMsg msg = new LiveMsgs.LiveMsg();
        msg.msg_type = 1;
        msg.sub_type = 2;
        // Milliseconds times 1,000,000 gives nanoseconds; current values stay well inside a long.
        msg.msg_time = System.currentTimeMillis() * 1000000L;
        msg.uid = selfUid;
        msg.msg_content = content;
        // The local id is how the server reply and the pushed echo are matched back to this entry.
        msg.local_id = LocalIdGenerator.generate(selfUid);
        // Status 1 marks the entry as unconfirmed until a successful reply sets it to 0.
        msg.status = 1;
        // The request starts before the entry is added; its callbacks find the entry by local_id,
        // not by position.
        sendMessage(msg);

        messages.add(msg);
        adapter.notifyDataSetChanged();
        scrollToPosition(adapter.getCount() - 1);
    }

    public void scrollToBottomOnShow(boolean isActive, int seq) {
        // The two parameters do not affect the result; it scrolls to the last item whenever the
        // adapter has items.
        if (isAdapterReady() && adapter.getCount() > 0) {
            scrollToPosition(adapter.getCount() - 1);
        }
    }

    private void sendMessage(LiveMsgs.LiveMsg msg) {
        Subscription s;

        // Captured so the failure paths can find the entry even when the reply carries no data.
        String passId = msg.local_id;
        s = LiveApi.sendMessage(msg.local_id, roomId, msg.msg_content).compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            if (result == null) {
                return;
            }
            // A nonzero code removes the pending entry, searched from the end since it was
            // appended last, and toasts the server's message; if it is not found nothing changes.
            if (result.code != 0) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (passId.equals(messages.get(i).local_id)) {
                        messages.remove(i);
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(result.msg);
                        return;
                    }
                }
                return;
            }
            // Success without a local id leaves the entry as it is.
            if (result.data == null || !StringUtils.isNotEmpty(result.data.local_id)) {
                return;
            }
            // Matches the server-returned local id and copies the server's id and time onto the
            // local entry.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (result.data.local_id.equals(messages.get(i).local_id)) {
                    LiveMsgs.LiveMsg sentMsg = messages.get(i);
                    sentMsg.msg_id = result.data.msg_id;
                    sentMsg.msg_time = result.data.msg_time;
                    msg.status = 0;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }, error -> {
            // A request error removes the pending entry and shows a generic failure toast.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (passId.equals(messages.get(i).local_id)) {
                    messages.remove(i);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show("发送失败");
                    break;
                }
            }
        });

        subscriptions.add(s);
    }

    public void onLiveMessage(WsLiveMsg.LiveWsMsg liveWsMsg) {
        boolean repeat = false;

        // 自己发送的消息已在本地添加，跳过推送回来的同一条
        if (liveWsMsg.msg_head.uid == selfUid) {
            // Only the last 101 entries are searched; with 250 messages that is indexes 249 down
            // to 149.
            for (int i = messages.size() - 1; i >= Math.max(0, messages.size() - 101); i--) {
                // Entries without a local id are skipped; a push from self must carry a non-null
                // local_id for the comparison.
                if (messages.get(i).local_id != null) {
                    if (liveWsMsg.msg_head.local_id.equals(messages.get(i).local_id)) {
                        repeat = true;
                        break;
                    }
                }
            }
        }

        if (!repeat) {
            LiveMsgs.LiveMsg msg = new LiveMsgs.LiveMsg();
            msg.msg_id = liveWsMsg.msg_head.msg_id;
            msg.msg_type = liveWsMsg.msg_head.msg_type;
            msg.sub_type = liveWsMsg.msg_head.sub_type;
            msg.msg_time = liveWsMsg.msg_head.msg_time;
            msg.uid = liveWsMsg.msg_head.uid;
            msg.msg_content = liveWsMsg.msg_body;
            msg.local_id = liveWsMsg.msg_head.local_id;

            if (!users.containsKey(msg.uid)) {
                fetchUserInfo(msg.uid);
            }

            messages.add(msg);
            adapter.notifyDataSetChanged();

            // Auto-scroll only when the user is already at the bottom; with 40 items after
            // appending, the last visible position must be 38 or 39.
            if (listView.getLastVisiblePosition() >= adapter.getCount() - 2) {
                scrollToPosition(adapter.getCount() - 1);
            }
        }
    }

    private void showEmptyHint(boolean isEmpty) {
        // The retry listener is attached only for the failure text.
        hintText.setText(isEmpty ? ("暂无发言，赶紧抢沙发吧...") : ("聊天内容加载失败，点击重试"));
        emptyView.setOnClickListener(isEmpty ? null : retryClick);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Triggers paging when scrolling stops with the first item visible; onScroll is left empty.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (absListView.getFirstVisiblePosition() == 0) {
                    // The flag is set before the request, so stopping at the top again before a
                    // reply does not start a second load.
                    if (!loading && hasMore) {
                        loadingBar.setVisibility(View.VISIBLE);
                        loading = true;

                        loadMessages();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    private View.OnClickListener retryClick = new LiveChatRetryListener(this);

    private DataSetObserver observer = new LiveChatDataObserver(this);
}
