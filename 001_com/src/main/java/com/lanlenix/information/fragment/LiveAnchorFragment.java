/*
 * Shows a live room's anchor messages for the roomId argument. loadMessages pages with lastMsgTime
 * as cursor, 20 per request, and appends each page at the end. onLiveMessage inserts pushed
 * messages at the top, and onDeleteNotice removes one by id. Sender profiles live in a uid-keyed
 * map shared with the adapter, filled lazily by fetchUserInfos for uids not yet known. Load-more
 * drives further pages and is switched off once a page returns fewer than 20 messages. All
 * subscriptions are collected in one composite and unsubscribed in onDestroy.
 */
package com.lanlenix.information.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import androidx.collection.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.api.found.ChoiceApi;
import com.lanlenix.api.found.LiveApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.found.adapter.LiveAnchorAdapter;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.found.WsLiveMsg;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LiveAnchorFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    View emptyView;
    private RefreshLoadLayout refreshLayout;
    private TextView hintText;

    LiveAnchorAdapter adapter;

    /**
     * Both collections are handed to the adapter, so they are mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<LiveMsgs.LiveMsg> messages;
    private Map<Integer, PublicUserInfos.PublicUserInfo> users;

    private long roomId;
    /**
     * Paging cursor: "0" for the first request, then each reply's non-empty last_msg_time; an
     * empty value keeps the previous cursor.
     */
    private String lastMsgTime = "0";

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private RefreshLoadLayout.LoadListener loadListener = new LiveAnchorLoadListener(this);

    private DataSetObserver observer = new LiveAnchorDataObserver(this);

    private void fetchUserInfo(int uid) {
        List<Integer> uids = new ArrayList<>();
        uids.add(uid);
        fetchUserInfos(uids);
    }

    private void scrollToPosition(final int position) {
        if (listView == null) {
            return;
        }
        // post defers setSelection until after the list has processed the data change just
        // notified.
        listView.post(() -> listView.setSelection(position));
    }

    final void loadMessages() {
        Subscription s;

        s = LiveApi.getMessages(roomId, 20, lastMsgTime,"live").compose(RxSchedulers.applySchedulers()).subscribe(msgs -> {
            if (StringUtils.isNotEmpty(msgs.data.last_msg_time)) {
                lastMsgTime = msgs.data.last_msg_time;
            }
            if (msgs.data.message_list != null && msgs.data.message_list.size() > 0) {
                List<Integer> newUids = new ArrayList<>();
                for (LiveMsgs.LiveMsg msg : msgs.data.message_list) {
                    // Collects uids that are neither cached nor already queued, so each sender is
                    // asked for once per page; for uids 5, 5, 8 with 8 cached the request is [5].
                    if (!users.containsKey(msg.uid) && !newUids.contains(msg.uid))
                        newUids.add(msg.uid);
                }
                // Taken before addAll, because afterwards the list is never empty.
                boolean firstPage = messages.isEmpty();
                messages.addAll(msgs.data.message_list);

                fetchUserInfos(newUids);
                // A full page of 20 keeps load-more on; a shorter page such as 13 messages turns
                // it off.
                if (msgs.data.message_list.size() < 20) {
                    refreshLayout.setLoadEnable(false);
                } else {
                    refreshLayout.setLoadEnable(true);
                }
                adapter.notifyDataSetChanged();

                if (firstPage) {
                    scrollToPosition(0);
                }
            } else {
                // A missing or empty message list also ends paging.
                refreshLayout.setLoadEnable(false);
            }

            // The empty hint appears only when nothing at all has been loaded.
            if (messages.isEmpty()) {
                showEmptyHint(true);
            }
        }, error -> {
            // On error the loader stops; with nothing loaded, the hint offers a retry.
            refreshLayout.setLoading(false);
            if (messages.isEmpty()) {
                showEmptyHint(false);
            }
        }, () -> {
            // The loading indicator is cleared on completion, and on error above.
            refreshLayout.setLoading(false);
        });

        subscriptions.add(s);
    }

    private void initData() {
        roomId = getArguments().getLong("roomId");

        messages = new ArrayList<>();
        users = new ArrayMap<>();
        adapter = new LiveAnchorAdapter(getActivity(), messages, users);
        adapter.registerDataSetObserver(observer);
        listView.setAdapter(adapter);

        loadMessages();
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        hintText = rootView.findViewById(R.id.hint_text);
        refreshLayout.setChildView(listView);
        refreshLayout.setEnabled(false);
        refreshLayout.setOnLoadListener(loadListener);
    }

    /**
     * True once initData has run inside onCreateView; onLiveMessage and onDeleteNotice use the
     * adapter and lists without checks, so they need this first.
     */
    public boolean isAdapterReady() {
        return adapter != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_anchor, container, false);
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

    private void fetchUserInfos(List<Integer> uids) {
        // A null or empty list returns without a request.
        if (null == uids || uids.size() <= 0) return;
        Subscription s = ChoiceApi.getPublicUserInfos(uids).compose(RxSchedulers.applySchedulers()).subscribe(response -> {
            // Profiles are merged only on code 0 with at least one info; errors are dropped, so an
            // unresolved sender is asked for again when one of their messages next arrives.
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

    public void onLiveMessage(WsLiveMsg.LiveWsMsg liveWsMsg) {
        LiveMsgs.LiveMsg msg = new LiveMsgs.LiveMsg();
        msg.msg_id = liveWsMsg.msg_head.msg_id;
        msg.msg_type = liveWsMsg.msg_head.msg_type;
        msg.sub_type = liveWsMsg.msg_head.sub_type;
        msg.msg_time = liveWsMsg.msg_head.msg_time;
        msg.uid = liveWsMsg.msg_head.uid;
        msg.msg_content = liveWsMsg.msg_body;
        msg.local_id = liveWsMsg.msg_head.local_id;

        // The pushed message is shown at once; the adapter is notified again when the profile
        // arrives.
        if (!users.containsKey(msg.uid)) {
            fetchUserInfo(msg.uid);
        }

        messages.add(0, msg);
        adapter.notifyDataSetChanged();

        // Auto-scroll happens only when the end of the list is in view; with 30 items after
        // insertion, the last visible position must be 28 or 29.
        if (listView.getLastVisiblePosition() >= adapter.getCount() - 2) {
            scrollToPosition(0);
        }
    }

    public void onDeleteNotice(WsLiveMsg.DelNoticeMsg msg) {
        // Notices with an id of zero or below are ignored.
        if (msg.origin_msg_id <= 0) return;
        // 只在列表开头的 101 条消息中查找
        for (int i = 0; i < Math.min(messages.size(), 101); i++) {
            // Only the first match is removed; a repeated notice for an id already gone changes
            // nothing.
            if (messages.get(i).msg_id == msg.origin_msg_id) {
                messages.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void showEmptyHint(boolean isEmpty) {
        hintText.setText(isEmpty ? ("暂无直播内容") : ("直播内容加载失败，点击重试"));
        // The retry listener is attached only for the failure text; the empty text clears any
        // earlier listener.
        emptyView.setOnClickListener(isEmpty ? null : retryClick);
        emptyView.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener retryClick = new LiveAnchorRetryListener(this);
}
