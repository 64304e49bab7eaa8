package com.lanlenix.found.fragment.galdeRen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.UserApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.found.activity.galdeRen.GaldeRenActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.found.adapter.galdeRen.MessageListAdapter;
import com.lanlenix.found.other.SwipeMenuListViewBoss;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.found.galderen.GaldeRenMessBase;
import com.lanlenix.model.found.galderen.GaldeRenMessBaseNew;
import com.lanlenix.model.found.galderen.GaldeRenMessWebScoket;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.greendao.GaldeRenMessManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.MessageUtils;
import com.lanlenix.utils.RxSchedulers;
import socket.WebSocketListener;
import socket.SocketManager;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 消息列表
 */
public class GaldeRenMessFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView titleBackView;
    private SwipeMenuListViewBoss messageListView;
    private MessageListAdapter messageAdapter;
    private ArrayList<GaldeRenMessBase> messages;
    private WebSocketListener webSocketListener;
    private Gson gson;
    private Map<Integer, PublicUserInfos.PublicUserInfo> userInfoCache;
    private LinearLayout emptyView;

    private long lastLoadTime = 0;
    private int unreadCount = 0;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_galderen_mess, null);
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    private void initViews() {
        messageListView = rootView.findViewById(R.id.lv_galderen_main);
        titleBackView = rootView.findViewById(R.id.iv_galderen_titleback);
        emptyView = rootView.findViewById(R.id.ll_galderen_nomsg);
    }

    private void initData() {
        gson = new Gson();
        messages = new ArrayList<GaldeRenMessBase>();
        //在列表顶部添加一个空白的TextView
        TextView textView = new TextView(getActivity());
        textView.setHeight(DensityUtils.dp2px(getActivity(), 15));
        textView.setBackgroundColor(0xFFEFEFF4);
        messageListView.addHeaderView(textView);
        //根据当前历史消息更新list_view
        messageAdapter = new MessageListAdapter(messages, getActivity());
        messageListView.setAdapter(messageAdapter);
        userInfoCache = new HashMap<>();

        loadLocalMessages();
        loadChatList();

        webSocketListener = new WebSocketListener() {
            @Override
            public void onMessage(String event, Object message) {
                String source = message.toString();
                Logger.info("boss只卖接受到消息 : " + source);
                boolean bool = source.contains("\"msg_type\":6,");
                try {
                    if (bool) {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setVisibility(View.GONE);
                        }
                        GaldeRenMessWebScoket model = (gson.fromJson(source, GaldeRenMessWebScoket.class));
                        GaldeRenMessWebScoket.GaldeRenMessWebScoketData data = model.data;
                        if (ChatActivity.currentFriendId != data.msg_head.sender_uid) {//接收到的消息是否是正在发送的好友的消息 是false 不是true
                            boolean bo = (UserInfoManager.INS().getUserId() == data.msg_head.sender_uid);
                            int size = messages.size();
                            String mess = formatMessage(data.msg_body, data.msg_head.sub_type);
                            int i = 0;
                            if (!bo) {
                                ++unreadCount;
                                ((GaldeRenActivity) getActivity()).setBadgeCount(unreadCount);
                            }
                            for (; i < size; i++) {
                                GaldeRenMessBase baseMessage = messages.get(i);
                                //如果有消息 则更改消息布局
                                if ((bo && data.msg_head.uid == baseMessage.id)
                                        || (data.msg_head.sender_uid == baseMessage.userId)) {
                                    baseMessage.message = mess ;
                                    baseMessage.time = data.msg_head.msg_time ;
                                    if(!bo){
                                        baseMessage.num++;
                                    }
                                    //更新消息 将有消息的消息条目放到第一个
                                    messages.remove(i);
                                    messages.add(0, baseMessage);
                                    i = size + 2;
                                }
                            }
                            if (i < size + 1) {
                                GaldeRenMessBase baseMessage = new GaldeRenMessBase();
                                if(bo){
                                    baseMessage.userId = data.msg_head.uid;
                                    baseMessage.num = 0 ;
                                } else {
                                    baseMessage.userId = data.msg_head.sender_uid;
                                    baseMessage.num = 1 ;
                                }
                                baseMessage.time = data.msg_head.msg_time ;
                                baseMessage.message = mess ;
                                baseMessage.company_verified = false ;
                                messages.add(0, baseMessage);
                                loadUserInfos(null, data.msg_head.sender_uid);
                            }

                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Logger.info("解析崩溃 " + e.getMessage());
                }
            }
        };
        SocketManager.getInstance().addListener("webScoket_msg", webSocketListener);
    }

    // 读取聊天列表用户条目信息
    private void loadUserInfos(ArrayList<Integer> items, int otheruid) {
        Subscription subscription;
        if (items != null) {
            subscription = app.api2.UserApi.getPublicUserInfos(items)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::handleUserInfos, GaldeRenMessFragment::handleError);
        } else {
            subscription = app.api2.UserApi.getPublicUserInfos(java.util.Collections.singletonList(otheruid))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::handleUserInfos, GaldeRenMessFragment::handleError);
        }
        subscriptions.add(subscription);
    }

    private void handleUserInfos(PublicUserInfos userInfos) {
        if (userInfos.code == 0) {
            applyUserInfos(userInfos.data.infos);
        }
    }

    static void handleError(Throwable throwable) {
    }

    private synchronized void applyUserInfos(List<PublicUserInfos.PublicUserInfo> infos) {
        if (infos == null || infos.size()==0) return;
        int infosSize = infos.size();
        int messagesSize = messages.size();
        for(int i = 0; i < infosSize; i ++){
            for (int j = 0; j < messagesSize; j++){
                 PublicUserInfos.PublicUserInfo info = infos.get(i);
                 GaldeRenMessBase message = messages.get(j);
                if (info.id==message.userId){
                    userInfoCache.put(messages.get(j).userId, info);
                    message.userImage = info.avatar;
                    message.userName = info.showName();
                    message.source = info.company_name;
                    message.company_verified = info.company_verified;
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
    }
    // 给会话列表会话消息格式化
    private String formatMessage(String message, int type) {
        return MessageUtils.buildPreview(type, message);
    }

    private void initListeners() {

        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        messageAdapter.setOnItemDeleteListener(new MessageListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                GaldeRenMessBase baseMessage = messages.get(position);
                try {
                    GaldeRenMessManager.delete(baseMessage);
                } catch (Exception exp) {
                }

                final String url = UserApi.baseUrl + "/msgcenter/v2/chatlist/" + messages.get(position).userId + "/del?auth_token=" + SpUtils.token + "&userid=" + messages.get(position).userId ;
                UserApi.requestPost(BaseEntity.class, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) { }
                    @Override
                    public void onError(VolleyError error) {
                        Logger.info("erroorr : " + error.getMessage());
                    }
                }, url, null,null);
                unreadCount = unreadCount - baseMessage.num ;
                if(unreadCount<0){
                    unreadCount = 0 ;
                }
                ((GaldeRenActivity) getActivity()).setBadgeCount(unreadCount);
                messages.remove(position);
                messageAdapter.notifyDataSetChanged();
                if (messages.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GaldeRenMessBase message = (GaldeRenMessBase) parent.getItemAtPosition(position);
                if (message != null) {
                    unreadCount = unreadCount-message.num ;
                    if(unreadCount<0){
                        unreadCount = 0 ;
                    }
                    ((GaldeRenActivity) getActivity()).setBadgeCount(unreadCount);
                    message.num = 0;
                    messageAdapter.notifyDataSetChanged();
                    getActivity().startActivity(ChatActivity.createIntent(getActivity(),
                            new ChatFriendInfo(message.userId,message.userName,message.source)));
                }
            }
        });

    }

    // 加载会话列表 获取数据 其他参数 消息内容和消息发生时间
    private void loadChatList() {
        if (!"".equals(SpUtils.token)){
            UserApi.requestGet(GaldeRenMessBaseNew.class, new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    GaldeRenMessBaseNew GaldeRenMessNew = (GaldeRenMessBaseNew) result ;
                    if(GaldeRenMessNew.data!=null){
                        int size = GaldeRenMessNew.data.length;
                        ArrayList<Integer> loadUserUast = new ArrayList<Integer>();
                        unreadCount = 0;
                        for (int i = (size - 1); i >= 0; i--) {//注意 遍历服务器返回list消息列表

                            int messageSize = messages.size() ;

                            unreadCount += GaldeRenMessNew.data[i].unread_number ;

                            String mess = formatMessage(GaldeRenMessNew.data[i].msg_content,GaldeRenMessNew.data[i].sub_type);

                            int j = 0 ;
                            for (; j < messageSize; j++) {//注意 j小于当前聊天列表的长度
                                if (GaldeRenMessNew.data[i].other_uid==messages.get(j).userId){
                                    GaldeRenMessBase baseMessage = messages.get(j) ;
                                    baseMessage.message = mess ;
                                    baseMessage.time = GaldeRenMessNew.data[i].msg_time ;
                                    baseMessage.num = GaldeRenMessNew.data[i].unread_number;
                                    messages.remove(j) ;
                                    messages.add(0,baseMessage);
                                    try {
                                        GaldeRenMessManager.update(baseMessage);
                                    }catch (Exception e){
                                        Logger.errorTagged("bossmess","update-error");
                                        e.printStackTrace();
                                    }
                                    j = messageSize + 2;//跳出循环 并标记为已找到
                                }
                            }

                            if (j<messageSize + 1) {
                                GaldeRenMessBase baseMessage = new GaldeRenMessBase();

                                baseMessage.userId = GaldeRenMessNew.data[i].other_uid ;
                                baseMessage.time = GaldeRenMessNew.data[i].msg_time ;
                                baseMessage.message = mess ;
                                baseMessage.company_verified = false ;
                                baseMessage.num = GaldeRenMessNew.data[i].unread_number ;
                                messages.add(0,baseMessage);

                                try{
                                    if(GaldeRenMessManager.getData(baseMessage.userId)==null){
                                        GaldeRenMessManager.add(baseMessage);
                                    }else{
                                        GaldeRenMessManager.update(baseMessage);
                                    }
                                } catch (Exception e) {
                                    Logger.errorTagged("bossmess","update-error");
                                    e.printStackTrace();
                                }
                                loadUserUast.add(baseMessage.userId);
                            }
                        }
                        if (loadUserUast.size() != 0) {
                            loadUserInfos(loadUserUast,-1);
                        }
                        if (size>0){
                            emptyView.setVisibility(View.GONE);
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ((GaldeRenActivity) getActivity()).setBadgeCount(unreadCount);
                        messageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Logger.info("error  ： " +error.getMessage());
                }
            },UserApi.baseUrl + "/msgcenter/v2/chatlist?auth_token=" + SpUtils.token,null);
        }
    }

    // 加载本地保存的聊天好友的信息
    private void loadLocalMessages() {
        if (SpUtils.token.equals("")){
            emptyView.setVisibility(View.VISIBLE);
        }
        try {
            List<GaldeRenMessBase> baseMessages = GaldeRenMessManager.loadBforeyibai();
            if (baseMessages.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                GaldeRenMessBase baseMessage;
                ArrayList<Integer> loadlist = new ArrayList<Integer>();
                List<Integer> userIds = new ArrayList<Integer>();
                messages.clear();
                for (int i = baseMessages.size() - 1; i >= 0; i--) {
                    baseMessage = baseMessages.get(i);
                    PublicUserInfos.PublicUserInfo userInfo = userInfoCache.get(baseMessage.userId);
                    userIds.add(baseMessage.userId);
                    if (userInfo != null) {
                        baseMessage.userImage = userInfo.avatar;
                        baseMessage.userName = userInfo.showName();
                        baseMessage.source = userInfo.company_name;
                        baseMessage.company_verified = userInfo.company_verified;
                    }else {
                        loadlist.add(baseMessage.userId);
                    }
                    baseMessage.num=0;
                    messages.add(baseMessage);
                }
                emptyView.setVisibility(View.GONE);
                messageAdapter.notifyDataSetChanged();
                if (loadlist.size()!=0){
                    loadUserInfos(loadlist,-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageAdapter != null) {
            if (GaldeRenMessManager.isDataChanged()) {
                loadChatList();
                GaldeRenMessManager.setDataChanged(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            Analytics.getInstance().track("boss直卖-消息列表");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        SocketManager.getInstance().removeListener("webScoket_msg", webSocketListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:break;
        }
    }
}
