/*
 * Runs the in-room meeting screen: an attendee list, a chat list fed live from a socket, and a
 * panel that slides between expanded and collapsed states. On view creation it binds views, sets
 * up both lists, subscribes to the socket stream before connecting, and wires the click handlers.
 * When the socket reports a successful login, it sends an enter_room command for the shared room
 * id. Chat messages for that room are then appended to the message list. Sending messages and
 * exiting go through LiveApi, and every subscription is collected and cancelled in onDestroy.
 */
package com.lanlenix.mine.card.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.api.DataManager;
import com.lanlenix.net.api.LiveApi;
import com.lanlenix.mine.card.activity.CardMeetingRoomActivity;
import com.lanlenix.mine.card.adapter.CardMeetingMsgAdapter;
import com.lanlenix.mine.card.adapter.CardMeetingPeopleAdapter;
import com.lanlenix.model.card.CardChatData;
import com.lanlenix.model.card.group.CardGroupBean;
import com.lanlenix.model.found.WsLiveMsg;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ToastUtils;

public class CardMeetingRoomFragment extends Fragment {
    private View rootView;
    private ImageView topImage;
    private TextView titleText;
    private RecyclerView peopleList;
    private TextView pullUpText;
    RelativeLayout panelLayout;
    LinearLayout infoPanel;
    private TextView pullDownText;
    private TextView infoText;
    private RelativeLayout collapseLayout;
    private RelativeLayout expandLayout;
    private CardMeetingPeopleAdapter peopleAdapter;
    private List<CardGroupBean> people;
    private TextView inviteButton;
    TextView moreText;
    private RecyclerView msgList;
    private List<CardChatData> messages;
    private CardMeetingMsgAdapter msgAdapter;

    /**
     * Shared DataManager instance, used both to observe incoming socket text and to send commands.
     */
    private DataManager liveSocket;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Posts content to the current room. Only failures reach the user, as a toast.
     */
    final void sendMessage(String content) {
        Subscription s = LiveApi.sendMeetingMsg(CardMeetingRoomActivity.roomId, content).subscribe(  entity -> {
            if (entity.code == 0){
            }
            else {
                ToastUtils.show(getActivity(), "操作失败，请重试。");
            }
        },   error -> {
            ToastUtils.show(getActivity(), "操作失败，请重试。");
        });
        subscriptions.add(s);
    }

    private void exitRoom() {
        // On code 0 the shared room id is reset to 0 and the hosting activity is finished. Any
        // other code, or an error, only shows a toast and keeps the user in the room.
        Subscription s = LiveApi.exitMeetingRoom(CardMeetingRoomActivity.roomId).subscribe( entity -> {
            if (entity.code == 0){
                CardMeetingRoomActivity.roomId = 0;
                getActivity().finish();
            }
            else {
                ToastUtils.show(getActivity(), "操作失败，请重试。");
            }
        }, error -> {
            // error
            ToastUtils.show(getActivity(), "操作失败，请重试。");
        });
        subscriptions.add(s);
    }

    private void initLists() {
        people = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            people.add(null);
        }
        peopleAdapter = new CardMeetingPeopleAdapter(R.layout.card_meeting_people_item, people);
        peopleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        peopleList.setAdapter(peopleAdapter);

        messages = new ArrayList<>();
        msgAdapter = new CardMeetingMsgAdapter(R.layout.card_meeting_msg_item, messages);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages at the bottom edge when the list is
        // shorter than the view.
        lm.setStackFromEnd(true);
        msgList.setLayoutManager(lm);
        msgList.setAdapter(msgAdapter);

        liveSocket = DataManager.getInstance();
        // Subscribing happens before init and connect, so the message handler is already in place
        // when the connection starts, including for the login reply that triggers enterRoom.
        subscribeWebSocket();

        liveSocket.init();
        liveSocket.connect();
    }

    private void bindViews() {
        topImage = rootView.findViewById(R.id.img_top);
        titleText = rootView.findViewById(R.id.txt_meeting_title);
        peopleList = rootView.findViewById(R.id.rv_people);
        pullUpText = rootView.findViewById(R.id.txt_pull_up);
        panelLayout = rootView.findViewById(R.id.panel_container);
        infoPanel = rootView.findViewById(R.id.panel_info);
        pullDownText = rootView.findViewById(R.id.txt_pull_down);
        infoText = rootView.findViewById(R.id.txt_info);
        collapseLayout = rootView.findViewById(R.id.panel_collapse);
        expandLayout = rootView.findViewById(R.id.panel_expand);
        inviteButton = rootView.findViewById(R.id.btn_invite);
        moreText = rootView.findViewById(R.id.txt_more);
        msgList = rootView.findViewById(R.id.rv_msg);
    }

    private void subscribeWebSocket() {
        Subscription subscribe = liveSocket
                .observeMessages()
                .compose(RxSchedulers.applySchedulers())
                .filter(s -> StringUtils.isNotEmpty(s))
                .subscribe(s -> {
                    // The connect-error marker is skipped rather than parsed as JSON, and empty
                    // strings were already filtered out above.
                    if ("connect-error".equals(s)) {
                        // do nothing
                    } else {
                        WsLiveMsg msg = WsLiveMsg.fromJson(s);
                        if (msg != null) {
                            // only command messages are handled
                            if (msg.type == 2) {
                                // Only login and chat act here; the other listed commands are
                                // matched but do nothing.
                                switch (msg.cmd){
                                    case "enter_room":
                                        break;
                                    case "msg":
                                        break;
                                    case "login":
                                        if (msg.loginMsg != null){
                                            if (msg.loginMsg.code == 0){
                                                // begin enter room
                                                enterRoom();
                                            }
                                        }
                                        break;
                                    case "del_notice":
                                        break;
                                    case "close_room_notice":
                                        break;
                                    case "room_info_notice":
                                        break;
                                    case "switch_custom_status":
                                        break;
                                    case "chat":
                                        WsLiveMsg.LiveWsMsg chat = msg.chatMsg;
                                        // Chat for other rooms is ignored, because the head's
                                        // live_room_id must equal the shared room id.
                                        if (chat.msg_head.live_room_id == CardMeetingRoomActivity.roomId) {
                                            messages.add(new CardChatData(chat));
                                            msgAdapter.notifyDataSetChanged();
                                            // canScrollVertically(1) is false when the list is
                                            // already at its bottom. The check runs before the new
                                            // row is laid out, so the list follows new messages
                                            // only if the user had not scrolled up.
                                            if (!msgList.canScrollVertically(1)) {
                                                msgList.scrollToPosition(messages.size() - 1);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }, error -> Logger.errorTagged("testlive", "直播间监听 ws 异常"));
        subscriptions.add(subscribe);
    }

    private void bindClickListeners() {
        // 展开面板
        expandLayout.setOnClickListener(v -> {
            // The panel starts one screen height minus 142 dp above its resting place and slides
            // to 0 over one second. For example, a 1920 px screen at 3x density starts it at -1920
            // + 426 = -1494 px.
            PropertyValuesHolder panelTransTy = PropertyValuesHolder.ofFloat("translationY",
                    -BaseActivity.screenHeight + DensityUtils.dp2px(getActivity(), 142f), 0);
            ObjectAnimator panelLayoutAnim = ObjectAnimator.ofPropertyValuesHolder(panelLayout, panelTransTy);
            panelLayoutAnim.setDuration(1000);
            panelLayoutAnim.start();
            panelLayout.setVisibility(View.VISIBLE);

            // The info panel fades in over the same second as the slide.
            PropertyValuesHolder panelAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator panelInfoAnim = ObjectAnimator.ofPropertyValuesHolder(infoPanel, panelAlpha);
            panelInfoAnim.setDuration(1000);
            panelInfoAnim.start();
            infoPanel.setVisibility(View.VISIBLE);
        });

        // 收起面板
        collapseLayout.setOnClickListener(v -> {
            // Collapse runs the slide in reverse, from 0 up to the same offset, while the info
            // panel fades out.
            PropertyValuesHolder panelTransTy = PropertyValuesHolder.ofFloat("translationY",
                    0, -BaseActivity.screenHeight + DensityUtils.dp2px(getActivity(), 142f));
            ObjectAnimator panelLayoutAnim = ObjectAnimator.ofPropertyValuesHolder(panelLayout, panelTransTy);
            panelLayoutAnim.setDuration(1000);

            PropertyValuesHolder panelAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ObjectAnimator panelInfoAnim = ObjectAnimator.ofPropertyValuesHolder(infoPanel, panelAlpha);
            panelInfoAnim.setDuration(1000);
            panelInfoAnim.start();
            infoPanel.setVisibility(View.VISIBLE);

            // The listener is attached before start so it is in place for the animation's
            // callbacks.
            panelLayoutAnim.addListener(new PanelCollapseListener(this));
            panelLayoutAnim.start();
        });

        // Tapping the title leaves the room through exitRoom.
        titleText.setOnClickListener(v -> {
            exitRoom();
        });

        inviteButton.setOnClickListener(new InviteClickListener(this));
    }

    private void enterRoom() {
        // The command is built by string concatenation; a room id of 37 gives
        // {"cmd":"enter_room","data":{"live_room_id":37}}.
        liveSocket.send("{\"cmd\":\"enter_room\",\"data\":{\"live_room_id\":" + CardMeetingRoomActivity.roomId + "}}");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meeting_room, null);
        bindViews();
        // initLists needs the views found by bindViews, and it also starts the socket connection.
        initLists();
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the socket stream subscription and any pending send or exit requests.
        subscriptions.unsubscribe();
    }
}
