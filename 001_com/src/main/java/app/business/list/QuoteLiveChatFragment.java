/*
 * Shows a live chat thread for one topic in a list, loading history page by page and merging sent
 * and pushed messages. The topic id comes from the fragment arguments, and the history is
 * requested through LiveApi with a time cursor that moves backwards. Older pages are added at the
 * top when the user scrolls to the top. New messages are added to the bottom optimistically and
 * later matched with server replies through their local_id. All requests are held in one
 * CompositeSubscription that is cancelled in onDestroy, and a DataSetObserver on the adapter shows
 * or hides the empty view.
 */
package app.business.list;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.R;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.found.SendMsgResult;
import com.lanlenix.model.found.WsLiveMsg;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.quotelive.BusinessLiveMsgs;
import com.lanlenix.model.quotelive.BusinessLiveMsgs.DataBean.Msg;
import com.lanlenix.model.quotelive.BusinessLiveMsgs.DataBean.Msg.Card;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.RandomUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.MessageMenuDialog;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import api.LiveApi;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import adapter.MsgListAdapter;

import rx.Subscription;

/**
 *  报价直播聊天消息列表
 *  加载历史消息并发送直播消息
 */
public class QuoteLiveChatFragment extends BaseFragment {

    /**
     * Root view is set in onCreateView; the view fields below are looked up from it in initViews
     * and must be set before initData uses them.
     */
    public View rootView;
    public ListView listView;
    public View emptyView;
    public ProgressBar loadingBar;

    // 是否还有更多历史消息
    public boolean hasMore;
    // 是否正在加载
    public boolean loading;

    public TextView emptyText;

    public long topicId;
    /**
     * Backing list shared with the adapter: oldest messages first, newest last, so index 0 is the
     * top of the screen.
     */
    public List<BusinessLiveMsgs.DataBean.Msg> msgs;
    public MsgListAdapter adapter;
    /**
     * Paging cursor sent with each history request, starting at "0"; it is replaced only when the
     * server returns a non-empty last_msg_time.
     */
    public String lastMsgTime = "0";
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * When set through the constructor, it replaces the default callback built in initData.
     */
    public MsgListAdapter.MessageCallback actionListener;
    public MessageMenuDialog menuDialog;
    /**
     * The current user's business card, filled by buildCardFromUser; it stays null until that data
     * arrives.
     */
    public Card card;
    //我的名片
    public String cardInfo;
    /**
     * Display mode passed to the adapter when it is created; setMode forwards later changes.
     */
    public int mode;

    public QuoteLiveChatFragment() {
    }

    public QuoteLiveChatFragment(MsgListAdapter.MessageCallback actionListener) {
        this.actionListener = actionListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quote_chat, container, false);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null && adapter.getCount() > 0) {
            scrollToPositionSafe(adapter.getCount() - 1);
        }
    }

    public final void initViews() {
        listView = rootView.findViewById(R.id.live_broadcast_list);
        emptyView = rootView.findViewById(R.id.empty_list_view);
        loadingBar = rootView.findViewById(R.id.list_loading);

        emptyText = rootView.findViewById(R.id.empty_list_hint);

        menuDialog = new MessageMenuDialog(getActivity());
        menuDialog.setMenuListener(new MessageMenuDialog.MenuListener() {
            @Override
            public void onReplyClick(@NonNull BusinessLiveMsgs.DataBean.Msg msg) {
            }

            @Override
            public void onDeleteClick(@NonNull BusinessLiveMsgs.DataBean.Msg msg) {

            }
        });
    }

    public final void initData() {
        // Bundle.getLong returns 0 when no "topicId" was put in the arguments.
        topicId = getArguments().getLong("topicId");
        msgs = new ArrayList<>();
        adapter = new MsgListAdapter(getActivity(), msgs, mode);
        // From here on, every notifyDataSetChanged also runs adapterObserver, which hides the
        // empty view or shows the "no messages" state.
        adapter.registerDataSetObserver(adapterObserver);
        MsgListAdapter.MessageCallback callback = actionListener;
        if (callback == null) {
            callback = new MsgListAdapter.MessageCallback() {
                @Override
                public void onMessageClick(BusinessLiveMsgs.DataBean.Msg msg) {
                }

                @Override
                public void onMessageLongClick(BusinessLiveMsgs.DataBean.Msg msg) {
                    menuDialog.show();
                }

                @Override
                public void onContentClick(BusinessLiveMsgs.DataBean.Msg msg) {
                    // Only type 2 (image) messages with non-empty content open the single-photo
                    // viewer, using the content as the image source.
                    if (msg.msg_type == 2 && StringUtils.isNotEmpty(msg.msg_content)) {
                        SinglePhotoActivity.start(getActivity(), "直播图片", msg.msg_content);
                    }
                }
            };
        }
        adapter.setMessageCallback(callback);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        // Starts the first history page and the card lookup in parallel; neither depends on the
        // other.
        fetchMessages();
        loadBusinessUserInfo();
    }

    public final void loadBusinessUserInfo() {
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(result -> buildCardFromUser(result)));
        subscriptions.add(subscription);
    }

    /**
     * Copies the user's business data into a Card and also keeps it as JSON, because outgoing
     * messages carry both the object and its JSON form.
     */
    private void buildCardFromUser(BusinessUserInfoResult.DataBean result) {
        card = new Card();
        card.user_id = result.user_id;
        card.real_name = result.real_name;
        card.card_id = result.id;
        card.company_name = result.company_name;
        card.cellphone = result.cellphone;
        card.avatar = result.avatar;
        cardInfo = JsonUtils.toJson(card);
    }

    // 拉取聊天记录
    public final void fetchMessages() {
        // Requests up to 20 messages older than lastMsgTime; the completion callback hides the
        // loading bar and clears the loading flag.
        Subscription subscription = LiveApi.getMessages(topicId, 20, lastMsgTime)
                .subscribe(result -> onMessagesLoaded(result),
                        throwable -> onMessagesError(throwable),
                        () -> hideLoading());
        subscriptions.add(subscription);
    }

    private void onMessagesLoaded(BusinessLiveMsgs msgs) {
        // The server's cursor is kept even when the page is empty, so later requests start from
        // it.
        if (StringUtils.isNotEmpty(msgs.data.last_msg_time)) {
            lastMsgTime = msgs.data.last_msg_time;
        }
        if (msgs.data.list == null || msgs.data.list.size() <= 0) {
            hasMore = false;
        } else {
            msgs.data.handleLinks(getActivity());
            // Older messages are put in front of the current ones, because each page lies before
            // everything already shown.
            this.msgs.addAll(0, msgs.data.list);
            // A page shorter than the page size of 20 means the history is finished; a full page
            // means another request may return more.
            if (msgs.data.list.size() < 20) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            adapter.notifyDataSetChanged();
            // Selecting the first index after the new block keeps the row the user was viewing in
            // place. For example, with 20 rows shown and a new page of 20, there are 40 rows and
            // row 20 is selected, which is the previous top row.
            int position = msgs.data.list.size();
            if (msgs.data.list.size() == this.msgs.size()) {
                // On the first load the page is the whole list, so the last index is selected
                // instead, which puts the newest message at the bottom. For example, a first page
                // of 20 gives position 19.
                position = msgs.data.list.size() - 1;
            }
            scrollToPositionSafe(position);
        }
        if (this.msgs.isEmpty()) {
            showEmptyState(true);
        }
    }

    private void onMessagesError(Throwable throwable) {
        // Errors do not reach the completion callback, so the loading state is cleared here too.
        hideLoading();
        if (this.msgs.isEmpty()) {
            showEmptyState(false);
        }
    }

    /**
     * true shows the "be the first to post" text with no click action; false shows the load-failed
     * text and makes the empty view retry on tap.
     */
    public final void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyText.setText("暂无发言，赶紧抢沙发吧...");
            emptyView.setOnClickListener(null);
        } else {
            emptyText.setText("聊天内容加载失败，点击重试");
            emptyView.setOnClickListener(retryClickListener);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the failure view before requesting the same page again with the unchanged
            // cursor.
            emptyView.setVisibility(View.GONE);
            fetchMessages();
        }
    };

    // 滑动到顶部时加载更早的消息
    public class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires only when scrolling comes to rest with row 0 visible, not on each scroll
            // frame.
            boolean scrollTop = scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0;
            if (scrollTop && (!loading && hasMore)) {
                loadingBar.setVisibility(View.VISIBLE);
                loading = true;
                fetchMessages();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        loading = false;
    }

    private void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    /**
     * Does nothing before initViews has found the list; otherwise the selection is posted to the
     * list's message queue instead of being applied at once.
     */
    public final void scrollToPositionSafe(final int position) {
        if (listView == null) return;
        listView.post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(position);
            }
        });
    }

    public DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Runs after every notifyDataSetChanged on the adapter and keeps the empty view in
            // step with whether any rows remain.
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                showEmptyState(true);
            }
        }
    };

    public boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * 有消息时滚动到底部
     */
    public void scrollToBottomIfNeeded(boolean fromUser, int dispatchKey) {
        if (hasAdapter() && adapter.getCount() > 0) {
            scrollToPositionSafe(adapter.getCount() - 1);
        }
    }

    public void onDeleteNotice(WsLiveMsg.DelNoticeMsg vo) {
        // Only positive ids are looked up; a notice with id 0 or below removes nothing.
        if (vo.origin_msg_id > 0) {
            // 在最近的消息中按消息ID查找并删除
            for (int i = msgs.size() - 1; i >= Math.max(0, msgs.size() - 101); i--) {
                if (msgs.get(i).msg_id == vo.origin_msg_id) {
                    msgs.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void onWsMessage(WsLiveMsg.LiveWsMsg message) {
        // 查找重复消息
        boolean duplicated = false;
        // Only echoes of the current user's own messages can be duplicates, because
        // sendTextMessage has already added them locally with the same local_id.
        if (message.msg_head.uid == UserInfoManager.INS().getUserId()) {
            for (int i = msgs.size() - 1; i >= Math.max(0, msgs.size() - 101); i--) {
                if (msgs.get(i).local_id != null && message.msg_head.local_id.equals(msgs.get(i).local_id)) {
                    duplicated = true;
                    break;
                }
            }
        }
        if (!duplicated) {
            Msg msg = new Msg();
            // Reply fields are copied only for messages flagged as replies (has_refer == 1); other
            // messages keep the default reply fields.
            if (message.msg_head.has_refer == 1) {
                msg.refer_card_info = message.msg_head.refer_card_info;
                msg.refer_msg_id = message.msg_head.refer_msg_id;
                msg.refer_message_info = message.msg_head.refer_message_info;
                msg.refer_user_id = message.msg_head.refer_user_id;
                msg.has_refer = message.msg_head.has_refer;
            }
            msg.msg_id = message.msg_head.msg_id;
            msg.msg_type = message.msg_head.msg_type;
            msg.sub_type = message.msg_head.sub_type;
            msg.created_time = message.msg_head.msg_time;
            msg.user_id = message.msg_head.uid;
            msg.msg_content = message.msg_body;
            msg.local_id = message.msg_head.local_id;
            msg.show_time = message.msg_head.show_time;
            msg.card_info = message.msg_head.card_info;
            msg.name = message.msg_head.name;
            msgs.add(msg);
            msg.handleLink(getActivity());
            adapter.notifyDataSetChanged();
            // Follows the new message only if the user was already at the bottom. For example,
            // after adding the 50th row, a last visible index of 48 or more scrolls to 49, while a
            // user reading older rows is left where they are.
            if (listView.getLastVisiblePosition() >= adapter.getCount() - 2) {
                scrollToPositionSafe(adapter.getCount() - 1);
            }
        }
    }

    /**
     * 发送消息
     *
     * @param msg_type 消息类型，2 为图片
     * @param content  消息内容
     * @param sendmsg  引用的消息，可为空
     */
    public void sendTextMessage(int msg_type, String content, Msg sendmsg) {
        Msg msg = new Msg();
        msg.msg_type = msg_type;
        if (sendmsg != null) {
            msg.refer_msg_id = sendmsg.msg_id;
            msg.refer_message_info = JsonUtils.toJson(sendmsg);
            UserInfo actor = new UserInfo();
            actor.real_name = sendmsg.name;
            msg.refer_card_info = JsonUtils.toJson(actor);
            msg.has_refer = 1;
        }
        msg.sub_type = 1;
        // The millisecond clock is scaled by 1,000,000 to nanosecond units; onSendResult later
        // replaces it with the server's msg_time.
        msg.created_time = System.currentTimeMillis() * 1000000L;
        msg.show_time = "1分钟前";
        msg.user_id = UserInfoManager.INS().getUserId();
        msg.msg_content = content;
        // The id is generated on the device; it lets the send reply and the websocket echo find
        // this local copy.
        msg.local_id = RandomUtils.uniqueId(UserInfoManager.INS().getUserId());
        msg.card_info = cardInfo;
        if (card != null) {
            msg.name = card.real_name;
        }
        msg.setCard(card);
        // The request is started before the message is added, but its result is matched by
        // local_id, so the reply still finds the row in msgs.
        sendMessageToServer(msg);
        msgs.add(msg);
        msg.handleLink(getActivity());
        adapter.notifyDataSetChanged();
    }

    public final void sendMessageToServer(final Msg msg) {
        final String local_id = msg.local_id;
        Subscription subscription = LiveApi.sendMessage(local_id, topicId, msg.msg_type, msg.msg_content, msg.refer_msg_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onSendResult(local_id, result), throwable -> onSendError(local_id, throwable));

        subscriptions.add(subscription);
    }

    private void onSendResult(String local_id, SendMsgResult result) {
        if (result == null) {
            return;
        }
        // A non-zero code means the server rejected the message, so the optimistic local copy is
        // removed and the server's text is shown.
        if (result.code != 0) {
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if (local_id.equals(msgs.get(i).local_id)) {
                    msgs.remove(i);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(result.msg);
                    return;
                }
            }
            return;
        }
        // On success the local row is updated in place with the server's msg_id and timestamp,
        // found by the local_id that the server returns.
        if (result.data != null && StringUtils.isNotEmpty(result.data.local_id)) {
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if (result.data.local_id.equals(msgs.get(i).local_id)) {
                    Msg msg = msgs.get(i);
                    msg.msg_id = result.data.msg_id;
                    msg.created_time = result.data.msg_time;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            return;
        }

    }

    private void onSendError(String local_id, Throwable throwable) {
        // A failed request removes the optimistic message, searching from the newest row because
        // recent sends are near the end.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            if (local_id.equals(msgs.get(i).local_id)) {
                msgs.remove(i);
                adapter.notifyDataSetChanged();
                ToastUtils.show("发送失败");
                break;
            }
        }
    }

    public void deleteMessage(final BusinessLiveMsgs.DataBean.Msg msg) {
        Subscription subscription = LiveApi.delete(msg.msg_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onDeleteResult(msg, result), QuoteLiveChatFragment::onDeleteError);

        subscriptions.add(subscription);
    }

    private void onDeleteResult(Msg msg, BaseEntity result) {
        if (result == null) {
            return;
        }
        if (result.code == 0) {
            ToastUtils.show("删除评论成功");
            // Removes by object match, so the message passed in must be the instance held in msgs.
            msgs.remove(msg);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public static void onDeleteError(Throwable throwable) {
        ToastUtils.show("删除评论失败");
    }

    /**
     * 设置发言模式
     */
    public void setMode(int mode) {
        // The mode is stored as well, so an adapter created later in initData still gets it.
        this.mode = mode;
        if (adapter != null) {
            adapter.setMode(mode);
        }
    }
}
