/*
 * Shows a paged list of messages of one of three kinds, chosen by the "flag" argument.
 * onCreateView sets up the list and starts loadMessages. The request's results go to
 * NewMessageCallback, refresh and load-more go to separate listener objects, and each of these
 * receives this fragment. markAsRead tells the server that one message or all of them have been
 * read, and notifyAdapters redraws whichever adapter exists.
 */
package com.lanlenix.found.question.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenix.found.question.activity.SubAnsNewMessageActivity;
import com.lanlenix.found.question.adapter.MessageAdapter;
import com.lanlenix.found.question.adapter.OtherMessageAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAnsMessageContent;
import com.lanlenix.model.found.question.SubansMessagesBean;
import com.lanlenix.network.HttpHelper;
import com.lanlenix.network.ServerConfig;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SessionInfo;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.Logger;

public class SubAnsNewMessageFragment extends Fragment{

    private View rootView;
    
    RefreshLayout refreshLayout;
    
    private ListView listView;

    SimpleLoadingLayout loadingLayout;

    private MessageAdapter messageAdapter;
    
    OtherMessageAdapter otherMessageAdapter;
    
    //列表类型，决定消息类型和适配器
    private int flag = 1;

    ArrayList<SubAnsMessageContent> messages;

    /**
     * The page number sent with each request; it starts at 1.
     */
    int page = 1;
    
    /**
     * The number of messages asked for per request, sent as "limit".
     */
    private final int pageSize = 10;
    
    boolean canLoadMore = true;
    
    /**
     * The server-side message type, set from flag in initList: 1 gives 7, 2 gives 8 and 3 gives 9.
     * Any other flag keeps 7 and sets no adapter.
     */
    private int msgType = 7;
    
    Gson gson;
    
    SubAnsNewMessageActivity.Callback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131362297,null);
        refreshLayout = (RefreshLayout) rootView.findViewById(2131232091);
        listView = (ListView) rootView.findViewById(2131231735);
        loadingLayout = (SimpleLoadingLayout)rootView.findViewById(2131232193);

        initList();
        bindListeners();
        return rootView;
    }
    
    /**
     * Builds a GET URL from the current type and page. For example, msgType 8 and page 2 give host
     * + "/msgcenter/messagesnew?msg_type=8&page=2&limit=10". A loading callback is passed only
     * while messages is empty, so it is used only for the first fill and not for later pages.
     */
    final void loadMessages() {
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.host).append("/msgcenter/messagesnew?").append("msg_type=");
        url.append(msgType).append("&page=").append(page).append("&limit=").append(pageSize);
        HttpHelper.request(SubansMessagesBean.class, new NewMessageCallback(this), url.toString(), messages.size() > 0 ? null : new NewMessageLoadingCallback(this));
    }

    private void initList() {
        loadingLayout.show();
        gson = new Gson();
        Bundle bundle = getArguments();
        // Requires the arguments bundle to be present.
        flag = bundle.getInt("flag", 1);
        // An empty footer 50dp tall leaves blank space under the last row. It is added before
        // setAdapter.
        TextView textView = new TextView(getActivity());
        textView.setHeight(DensityUtils.dp2px(getActivity(), 50f));
        listView.addFooterView(textView);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(2131034240, 2131034241,
                2131034242, 2131034243);
        messages = new ArrayList<SubAnsMessageContent>();
        if (flag == 1) {
            msgType = 7;
            // Flags 1 and 2 share MessageAdapter and differ only in msgType; flag 3 uses
            // OtherMessageAdapter instead.
            messageAdapter = new MessageAdapter(messages, getActivity());
            listView.setAdapter(messageAdapter);
        } else if (flag == 2){
            msgType = 8;
            messageAdapter = new MessageAdapter(messages, getActivity());
            listView.setAdapter(messageAdapter);
        }else if (flag == 3){
            msgType = 9;
            otherMessageAdapter = new OtherMessageAdapter(messages, getActivity());
            listView.setAdapter(otherMessageAdapter);
            
        }
        // Only MessageAdapter receives the type, because OtherMessageAdapter is used for a single
        // type only.
        if(messageAdapter != null)
        	messageAdapter.setMsgType(msgType);
        loadMessages();
    }

    /**
     * At most one of the two adapters is created, so this redraws whichever one exists.
     */
    final void notifyAdapters() {
        if (otherMessageAdapter != null)
            otherMessageAdapter.notifyDataSetChanged();
        if (messageAdapter != null)
            messageAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new NewMessageRefreshListener(this));
        refreshLayout.setOnLoadListener(new NewMessageLoadListener(this));
        listView.setOnItemClickListener(new NewMessageItemClickListener(this));
    }

    public void setCallback(SubAnsNewMessageActivity.Callback callback) {
        this.callback = callback;
    }

    /**
     * 消息已读
     * @param msgId 若为0则标记为全部已读
     */
    public void markAsRead(long msgId){
        // Marking everything read updates the local rows and the list right away, before the
        // request is sent. A single id changes no local row here.
        if (msgId == 0){
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).isread = 1;
            }
            notifyAdapters();
        }
        Logger.info("设置消息已读");
        String id = "all";
        Map<String,String> params = new HashMap<>();
        if (msgId != 0) {
            params.put("ids", msgId + "");
            id = msgId + "";  //单独设置已读
        } else {
            params.put("ids","all");
        }
        params.put("auth_token",SessionInfo.authToken);
        // For example, msgId 42 with msgType 7 posts ids=42 and auth_token to host +
        // "/msgcenter/messages/42/setread?msg_type=7", and 0 uses "all" in both the path and ids.
        HttpHelper.request(BaseEntity.class, new SetReadCallback(this), ServerConfig.host + "/msgcenter/messages/" + id + "/setread?msg_type=" + msgType,null, params);
    }

}
