/*
 * Shows the chat messages of one live topic in a ListView and keeps the list in step with server
 * pages, socket pushes and the user's own sends. onCreateView builds the views, then initList
 * makes the adapter over the shared messages list and asks for the first page and the user's own
 * card. Older pages are added at the top when the list is scrolled to its start, and lastMsgTime
 * carries the paging cursor between requests. Socket messages are added at the bottom and delete
 * notices remove them. Messages the user sends are added at once under a local id, which later
 * matches them to the send result or to their socket echo. Every request's subscription goes into
 * one CompositeSubscription, which is cleared in onDestroy.
 */
package app.business.search;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.LiveApi;

import com.lanlenix.quotation.fragment.BaseFragment;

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
import com.lanlenix.utils.IdUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ReplyMenuDialog;

import com.lanlenix.utils.RxSchedulers;

import livechat.LiveMsgAdapter;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class LiveChatFragment extends BaseFragment {
    public View rootView;
    public ListView listView;
    public View emptyView;
    public ProgressBar loadingBar;
    public TextView emptyText;
    /**
     * Cursor for the comment request: the first request sends "0", then each response's non-empty
     * last_msg_time replaces it.
     */
    public String lastMsgTime = "0";
    /**
     * The adapter is built over this same list object, so every change here must be followed by
     * notifyDataSetChanged.
     */
    public List<BusinessLiveMsgs.DataBean.Msg> messages;
    public LiveMsgAdapter chatAdapter;
    public ReplyMenuDialog actionDialog;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public LiveMsgAdapter.OnMsgActionListener messageListener;
    public long topicId;
    /**
     * loadingMore blocks a second page request while one is running; hasMore turns false once a
     * page comes back with fewer than 20 items.
     */
    public boolean loadingMore, hasMore;
    public int listType;
    public String cardJson;
    public BusinessLiveMsgs.DataBean.Msg.Card selfCard;
    /**
     * Only attached to the empty view after a failed load; it hides the view and asks again with
     * the current cursor.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            emptyView.setVisibility(View.GONE);
            loadMessages();
        }
    };
    /**
     * Runs on each adapter change, so the empty view follows the list: hidden when there are rows,
     * otherwise shown with the no-messages text and no retry.
     */
    public DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (chatAdapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                showEmptyState(true);
            }
        }
    };

    public LiveChatFragment() {}

    /**
     * When a listener is passed here, initList gives it to the adapter instead of its built-in
     * default.
     */
    public LiveChatFragment(LiveMsgAdapter.OnMsgActionListener listener) {
        messageListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_live_chat, container, false);
        initViews();
        initList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, the composite also unsubscribes anything added later, so late
        // callbacks from pending requests are dropped.
        subscriptions.unsubscribe();
        if (chatAdapter != null) {
            chatAdapter.unregisterDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the page's visibility changes, the list jumps to the newest message if there is
        // any.
        if (chatAdapter != null && chatAdapter.getCount() > 0) {
            scrollToPosition(chatAdapter.getCount() - 1);
        }
    }

    public boolean hasAdapter() {
        return chatAdapter != null;
    }

    public void onAdapterRefreshed(boolean success, int type) {
        if (hasAdapter() && chatAdapter.getCount() > 0) {
            scrollToPosition(chatAdapter.getCount() - 1);
        }
    }

    public void onWsMessage(WsLiveMsg.LiveWsMsg wsMsg) {
        boolean repeated = false;
        //如果是自己发送的，则判断是否最终收到了
        if (wsMsg.msg_head.uid == UserInfoManager.INS().getUserId()) {
            // Only the newest 101 entries are checked: with 150 messages i runs from 149 down to
            // 49; with 30 it runs from 29 down to 0.
            for (int i = messages.size() - 1; i >= Math.max(0, messages.size() - 101); i--) {
                if (messages.get(i).local_id != null) {
                    // A match means the message was already added by sendLocalMessage, so the echo
                    // is not added a second time.
                    if (wsMsg.msg_head.local_id.equals(messages.get(i).local_id)) {
                        repeated = true;
                        break;
                    }
                }
            }
        }
        if (!repeated) {
            BusinessLiveMsgs.DataBean.Msg item = new BusinessLiveMsgs.DataBean.Msg();
            WsLiveMsg.LiveWsMsg.MsgHead head = wsMsg.msg_head;
            // Reply fields are copied only when the push marks the message as a reply.
            if (head.has_refer == 1) {
                item.refer_card_info = head.refer_card_info;
                item.refer_msg_id = head.refer_msg_id;
                item.refer_message_info = head.refer_message_info;
                item.refer_user_id = head.refer_user_id;
                item.has_refer = head.has_refer;
            }
            item.msg_id = head.msg_id;
            item.msg_type = head.msg_type;
            item.sub_type = head.sub_type;
            item.created_time = head.msg_time;
            item.user_id = head.uid;
            item.msg_content = wsMsg.msg_body;
            item.local_id = head.local_id;
            item.show_time = head.show_time;
            item.card_info = head.card_info;
            item.name = head.name;
            messages.add(item);
            item.handleLink(getActivity());
            chatAdapter.notifyDataSetChanged();
            // Auto-scroll happens only when the user was already at the bottom: with 50 rows after
            // the add, a last visible position of 48 (the old last row) gives 48 >= 48 and the
            // list moves to 49.
            if (listView.getLastVisiblePosition() >= chatAdapter.getCount() - 2) {
                scrollToPosition(chatAdapter.getCount() - 1);
            }
        }
    }

    public void onDelNotice(WsLiveMsg.DelNoticeMsg delMsg) {
        // Ids of zero or below are ignored; otherwise the newest 101 entries are scanned from the
        // end and only the first match is removed.
        if (delMsg.origin_msg_id > 0) {
            for (int i = messages.size() - 1; i >= Math.max(0, messages.size() - 101); i--) {
                if (messages.get(i).msg_id == delMsg.origin_msg_id) {
                    messages.remove(i);
                    chatAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * On a zero result code the same object is removed from the list; other codes and errors only
     * show a toast.
     */
    public void deleteComment(final BusinessLiveMsgs.DataBean.Msg msg) {
        Subscription subscription = LiveApi.deleteMessage(msg.msg_id).compose(RxSchedulers.<BaseEntity>applySchedulers())
                .subscribe(entity -> onDeleteCommentResult(msg, entity),
                        throwable -> onDeleteCommentError(throwable));
        subscriptions.add(subscription);
    }


    /**
     * Needs a "topicId" in the arguments and the views from initViews, so it must run after that
     * method, as onCreateView does.
     */
    public final void initList() {
        Bundle args = getArguments();
        topicId = args.getLong("topicId");

        messages = new ArrayList<>();
        // listType must be set before this point to reach the adapter's constructor; later changes
        // go through setListType.
        chatAdapter = new LiveMsgAdapter(getActivity(), messages, listType);
        chatAdapter.registerDataSetObserver(adapterObserver);
        chatAdapter.setActionListener(messageListener == null ? new LiveMsgAdapter.OnMsgActionListener() {
            @Override
            public void onReply(BusinessLiveMsgs.DataBean.Msg t) {
            }

            @Override
            public void onManage(BusinessLiveMsgs.DataBean.Msg t) {
                actionDialog.show();
            }

            @Override
            public void onDetailClick(BusinessLiveMsgs.DataBean.Msg t) {
                // Type 2 messages with content open that content in the single-photo screen.
                if (t.msg_type == 2 && StringUtils.isNotEmpty(t.msg_content)) {
                    SinglePhotoActivity.launch(getActivity(), "直播图片", t.msg_content);
                }
            }
        } : messageListener);

        listView.setAdapter(chatAdapter);
        listView.setOnScrollListener(new LoadMoreScrollListener());

        loadMessages();
        loadSelfCard();
    }

    public final void initViews() {
        this.listView = rootView.findViewById(R.id.listview);
        this.emptyView = rootView.findViewById(R.id.layout_empty);
        this.loadingBar = rootView.findViewById(R.id.loading);
        this.emptyText = rootView.findViewById(R.id.empty_text);
        actionDialog = new ReplyMenuDialog(getActivity());
        actionDialog.setReplyClickListener(new ReplyMenuDialog.ReplyMenuListener() {
            @Override
            public void onReply(BusinessLiveMsgs.DataBean.Msg msg) {

            }

            @Override
            public void onDelete(BusinessLiveMsgs.DataBean.Msg msg) {

            }
        });
    }

    public final void loadSelfCard() {
        // The user's business info becomes selfCard and cardJson, which sendLocalMessage puts on
        // each outgoing message.
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.<BusinessUserInfoResult.DataBean>applySchedulers()).subscribe(RxSchedulers.subscriber((BusinessUserInfoResult.DataBean data) -> updateSelfCard(data)));
        subscriptions.add(subscription);
    }

    public final void loadMessages() {
        // Asks for 20 messages older than the cursor; results go to onMessagesLoaded, failures to
        // onMessagesLoadError, and normal completion to onLoadFinished.
        Subscription subscription = LiveApi.getComments(topicId, 20, lastMsgTime)
                .subscribe(
                msgs -> onMessagesLoaded(msgs),
                throwable -> onMessagesLoadError(throwable),
                () -> onLoadFinished());
        subscriptions.add(subscription);
    }

    public final void sendMessage(final BusinessLiveMsgs.DataBean.Msg msg) {
        // The local id is kept so the result or error callback can find the pending entry in the
        // list.
        final String local_id = msg.local_id;
        Subscription subscription = LiveApi.sendMessage(
                local_id,
                topicId,
                msg.msg_type,
                msg.msg_content,
                msg.refer_msg_id
        ).compose(RxSchedulers.<SendMsgResult>applySchedulers())
                .subscribe(result -> onSendResult(local_id, result),
                        throwable -> onSendError(local_id, throwable));
        subscriptions.add(subscription);
    }

    /**
     * Adds the user's message to the list before the server replies; msg, when not null, is the
     * message being replied to and is stored as JSON.
     */
    public void sendLocalMessage(int type, String content, BusinessLiveMsgs.DataBean.Msg msg) {
        BusinessLiveMsgs.DataBean.Msg item = new BusinessLiveMsgs.DataBean.Msg();
        item.msg_type = type;
        if (msg != null) {
            item.refer_msg_id = msg.msg_id;
            item.refer_message_info = JsonUtils.toJson(msg);
            UserInfo info = new UserInfo();
            info.real_name = msg.name;
            item.refer_card_info = JsonUtils.toJson(info);
            item.has_refer = 1;
        }
        item.sub_type = 1;
        item.created_time = System.currentTimeMillis()*1000000;
        item.show_time = "1分钟前";
        item.user_id = UserInfoManager.INS().getUserId();
        item.msg_content = content;
        // This local id ties the pending entry to the send result and to its socket echo in
        // onWsMessage.
        item.local_id = IdUtils.generateLocalId(UserInfoManager.INS().getUserId());
        item.card_info = cardJson;
        BusinessLiveMsgs.DataBean.Msg.Card card = selfCard;
        // Without a loaded card the message has no name, and the card set below is null.
        if (card != null) {
            item.name = card.real_name;
        }
        item.setCard(selfCard);
        sendMessage(item);

        messages.add(item);
        item.handleLink(getActivity());
        chatAdapter.notifyDataSetChanged();
    }

    private void updateSelfCard(BusinessUserInfoResult.DataBean data) {
        selfCard = new BusinessLiveMsgs.DataBean.Msg.Card();
        selfCard.user_id = data.user_id;
        selfCard.real_name = data.real_name;
        selfCard.card_id = data.id;
        selfCard.company_name = data.company_name;
        selfCard.cellphone = data.cellphone;
        selfCard.avatar = data.avatar;

        // Kept as JSON so each outgoing message can take it as card_info without serializing
        // again.
        cardJson = JsonUtils.toJson(selfCard);

    }

    /** The keyboard came up: the newest message is brought into sight. */
    public void onKeyboardChanged(boolean visible, int height) {
        if (visible && messages != null) {
            scrollToPosition(messages.size() - 1);
        }
    }

    public final void scrollToPosition(final int position) {
        if (listView == null) {
            return;
        }
        // Posted so the selection runs after the list has taken in the latest data change.
        listView.post(new Runnable() {
            @Override
            public void run() {
                setListSelection(position);
            }
        });
    }

    private void setListSelection(int position) {
        listView.setSelection(position);
    }

    public void setListType(int type) {
        this.listType = type;
        if (chatAdapter != null) {
            chatAdapter.setCurrentUserId(type);
        }
    }

    /**
     * hasData true means the load worked but found nothing, so no retry is offered; false means
     * the load failed and a tap retries.
     */
    public final void showEmptyState(boolean hasData) {
        emptyText.setText(hasData ? "暂无发言，赶紧抢沙发吧..." : "聊天内容加载失败，点击重试");
        emptyView.setOnClickListener(hasData ? null : retryClickListener);
        emptyView.setVisibility(View.VISIBLE);
    }


    private void onMessagesLoaded(BusinessLiveMsgs msgs) {
        if (StringUtils.isNotEmpty(msgs.data.last_msg_time)) {
            lastMsgTime = msgs.data.last_msg_time;
        }
        if (msgs.data.list != null && msgs.data.list.size() > 0) {
            msgs.data.handleLinks(getActivity());
            // Each page holds older messages, so it goes in front of what is already listed.
            messages.addAll(0, msgs.data.list);
            hasMore = msgs.data.list.size() < 20 ? false : true;
            chatAdapter.notifyDataSetChanged();
            // On the first page (page size equal to list size) the newest message is selected; on
            // later pages the index equals the page size, so with 20 new rows added to 20 the view
            // stays on row 20, the row that was first before.
            scrollToPosition(msgs.data.list.size() == messages.size() ? msgs.data.list.size() - 1 : msgs.data.list.size());
        } else {
            hasMore = false;
        }
        // Checked after both branches, so an empty first response also shows the empty view.
        if (messages.isEmpty()) {
            showEmptyState(true);
        }
    }

    private void onMessagesLoadError(Throwable throwable) {
        // Error and completion do not both arrive for one request, so the loading state is reset
        // here as well.
        onLoadFinished();
        if (messages.isEmpty()) {
            showEmptyState(false);
        }
    }

    private void onLoadFinished() {
        loadingBar.setVisibility(View.GONE);
        loadingMore = false;
    }


    public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A new page is asked for only once scrolling stops with the first row visible, no
            // request is running and the last page was full.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    view.getFirstVisiblePosition() == 0 &&
                    !loadingMore && hasMore) {

                loadingBar.setVisibility(View.VISIBLE);
                loadingMore = true;
                loadMessages();

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * A null result leaves the pending message as it is.
     */
    private void onSendResult(String localId, SendMsgResult result) {
        if (result == null) {
            return;
        }
        // A non-zero code removes the pending message found by the local id sent with the request
        // and shows the server's text.
        if (result.code != 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (localId.equals(messages.get(i).local_id)) {
                    messages.remove(i);
                    chatAdapter.notifyDataSetChanged();

                    ToastUtils.show(result.msg);
                    break;
                }
            }
        } else if (result.data != null && StringUtils.isNotEmpty(result.data.local_id)) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (result.data.local_id.equals(messages.get(i).local_id)) {
                    messages.get(i).msg_id = result.data.msg_id;
                    messages.get(i).created_time = result.data.msg_time;
                    chatAdapter.notifyDataSetChanged();

                    break;
                }
            }
        }
    }

    /**
     * Any send error removes the pending message, so it does not stay in the list as if it had
     * been sent.
     */
    private void onSendError(String localId, Throwable throwable) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (localId.equals(messages.get(i).local_id)) {
                messages.remove(i);
                chatAdapter.notifyDataSetChanged();

                ToastUtils.show("发送失败");
                break;
            }
        }
    }

    private void onDeleteCommentResult(BusinessLiveMsgs.DataBean.Msg msg, BaseEntity result) {
        if (result == null) {
            return;
        }
        if (result.code == 0) {
            ToastUtils.show("删除评论成功");
            messages.remove(msg);
            chatAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public static void onDeleteCommentError(Throwable throwable) {
        ToastUtils.show("删除评论失败");
    }

}
