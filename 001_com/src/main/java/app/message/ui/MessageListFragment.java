/*
 * Shows one category of message-center messages in a pull-to-refresh list with paging.
 * onCreateView finds the views, setupList maps the "flag" argument to a message type and adapter
 * and starts the first fetch, and setListeners wires refresh, load-more and item clicks.
 * requestMessages fills the shared messages list that both adapters render, while page and hasMore
 * carry paging state between calls. Clicking an unread item marks it read locally and on the
 * server through setMessagesRead, then opens a screen chosen from the item's sub_type.
 */
package app.message.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsNewMessageActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.found.question.activity.SubAnsZuanjiaActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAnsMessageContent;
import com.lanlenix.model.found.question.SubansMessagesBean;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import app.adapter.SubAnsMessageAdapter;
import app.adapter.SubAnsMessageAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiConfig;
import app.api.AppApi;
import app.api.EntityCallback;
import app.api.ResponseCallback;
import com.lanlenix.utils.ToastUtils;

public class MessageListFragment extends Fragment {

    public View rootView;
    public RefreshLayout refreshLayout;
    public ListView listView;
    public SubAnsMessageAdapter adapter;
    public SubAnsMessageAdapter2 zuanjiaAdapter;
    /**
     * Single backing list handed to whichever adapter is created, so adding to or clearing it and
     * then calling notifyAdapters is how every view update happens.
     */
    public ArrayList<SubAnsMessageContent> messages;
    public SimpleLoadingLayout loadingLayout;
    public Gson gson;
    public SubAnsNewMessageActivity.MessageTabListener listener;

    /**
     * Copied from the "flag" argument in setupList; 1 and 2 use SubAnsMessageAdapter, 3 uses
     * SubAnsMessageAdapter2.
     */
    public int type = 1;

    /**
     * One-based page of the next or current request; reset to 1 on refresh and stepped back after
     * a failed load-more.
     */
    public int page = 1;
    public final int pageSize = 10;
    /**
     * Turns false only when a page returns no entries, so a short page such as 3 of 10 still
     * allows one more request, which then comes back empty.
     */
    public boolean hasMore = true;
    /**
     * Sent as msg_type on both the list and set-read requests; setupList gives 7, 8 or 9 for flags
     * 1, 2 and 3, and any other flag keeps 7 with no adapter attached.
     */
    public int msgType = 7;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be found before setupList and setListeners run, because both use them at
        // once.
        rootView = inflater.inflate(R.layout.fragment_message_list,null);
        refreshLayout = rootView.findViewById(R.id.sr_fml);
        listView = rootView.findViewById(R.id.lv_fml);
        loadingLayout = rootView.findViewById(R.id.sll_fml);
        setupList();
        setListeners();
        return rootView;
    }

    public final void setupList(){
        loadingLayout.setQaStyle();
        gson = new Gson();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        type = getArguments().getInt("flag", 1);
        // A blank 50dp footer row; it takes list position messages.size(), which the click handler
        // ignores.
        TextView footer = new TextView(getActivity());
        footer.setHeight(DensityUtils.dp2px(getActivity(),50));
        listView.addFooterView(footer);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.red,R.color.orange,R.color.yellow,R.color.green);
        messages = new ArrayList<>();
        if (type == 1){
            msgType = 7;
            adapter = new SubAnsMessageAdapter(messages,getActivity());
            listView.setAdapter(adapter);
        }else if (type == 2){
            adapter = new SubAnsMessageAdapter(messages,getActivity());
            listView.setAdapter(adapter);
            msgType = 8;
        }else if (type == 3){
            msgType = 9;
            zuanjiaAdapter = new SubAnsMessageAdapter2(messages,getActivity());
            listView.setAdapter(zuanjiaAdapter);
        }
        // Only SubAnsMessageAdapter receives the message type; for flag 3 this stays null and is
        // skipped.
        if (adapter != null){
            adapter.setMessageType(msgType);
        }
        // Starts the first fetch for page 1 while the view is still being built.
        requestMessages();
    }

    /**
     * At most one of the two adapters is created by setupList, so each is null-checked and only
     * the one in use is refreshed.
     */
    public final void notifyAdapters(){
        BaseAdapter zuanjia = zuanjiaAdapter;
        if (zuanjia != null){
            zuanjia.notifyDataSetChanged();
        }
        BaseAdapter normal = adapter;
        if (normal != null){
            normal.notifyDataSetChanged();
        }
    }

    public final void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging, so the page-1 response clears the list before adding
                // entries.
                page = 1;
                hasMore = true;
                requestMessages();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more advances the page only while hasMore holds; otherwise it just shows a
                // toast.
                if (hasMore) {
                    page++;
                    requestMessages();
                } else {
                    ToastUtils.show(getActivity(), "暂无更多数据");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Logger.info("当前点击的item"+ i);
                // Guards against the footer row and any position outside the data before messages
                // is indexed.
                if (i >= messages.size() || i < 0 ){
                    return;
                }
                if (messages.size()> i){
                    if (messages.get(i).isread == 0){
                        setMessagesRead(messages.get(i).msg_id);
                        messages.get(i).isread = 1;
                        notifyAdapters();
                    }
                }


                // In the flag 3 list, sub_types outside 1 to 11 are marked read but open nothing.
                if (zuanjiaAdapter != null){
                    if (messages.get(i).sub_type > 11 || messages.get(i).sub_type  < 1){
                        return;
                    }
                }

                // Sub_types 8 and 9 open SubAnsZuanjiaActivity with sub_type minus 6, so 8 passes
                // 2 and 9 passes 3; other types open question details if a question or answer is
                // attached.
                if (messages.get(i).sub_type ==8 || messages.get(i).sub_type == 9){
                    SubAnsZuanjiaActivity.launchWithReason(getActivity(),messages.get(i).sub_type - 6,messages.get(i).reason);
                }else{
                    if (messages.get(i).question != null){
                        SubAnsQuestionDetailsActivty.start(getActivity(),messages.get(i).question.id  );
                    }else if (messages.get(i).answer != null){
                        SubAnsQuestionDetailsActivty.start(getActivity(),messages.get(i).answer.question_id  );
                    }
                }

            }
        });
    }

    /**
     * Without a listener the tab callbacks in requestMessages are skipped.
     */
    public void setListener(SubAnsNewMessageActivity.MessageTabListener listener){
        this.listener = listener;
    }

    public void setMessagesRead(long msg_id){
        // A msg_id of 0 means every message: all local items are marked read and redrawn before
        // the request, which then sends "all".
        if (msg_id == 0){
            for (int i = 0; i< messages.size(); i++){
                messages.get(i).isread = 1;
            }
            notifyAdapters();
        }
        Logger.info("设置消息已读");

        Map<String,String> params = new HashMap<String,String>();
        // The same value goes into the URL path and the ids parameter, e.g. msg_id 42 gives
        // /messages/42/setread and ids=42.
        String msgds = "all";
        if (msg_id != 0){
            msgds = msg_id+"";
            params.put("ids",""+msg_id);
        }else{
            params.put("ids","all");
        }
        params.put("auth_token", SpUtils.token);

        // The result is only logged; local read flags are already set whether or not the post
        // succeeds.
        AppApi.postBean(BaseEntity.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.info("onResponse  : " + ((BaseEntity) response).msg);

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("errrooror : " + error.getMessage());
            }
        }, ApiConfig.platformUrl + "/msgcenter/messages/"+msgds +"/setread?msg_type="+ msgType, null, params);
    }


    public final void requestMessages(){
        StringBuffer sb = new StringBuffer();
        // Builds the list URL from msgType, page and the fixed page size of 10, e.g.
        // msg_type=7&page=2&limit=10.
        sb.append(ApiConfig.platformUrl).append("/msgcenter/messagesnew?").append("msg_type=").append(msgType).append("&page=").append(page).append("&limit=").append(pageSize);
        AppApi.fetchBean(SubansMessagesBean.class, new ResponseCallback<SubansMessagesBean>() {
            @Override
            public void onSuccess(SubansMessagesBean response) {
                // Both the load-more and pull indicators are stopped first, so either gesture is
                // finished whatever the response holds.
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);

                // Only a response with code 0 and non-null data changes the list; a rejected
                // page-1 response just empties it.
                if (response != null && response.code == 0 && response.data != null) {
                    loadingLayout.setViewState(0);
                    int nums = response.data.message_list != null ? response.data.message_list.size() : 0;
                    // Page 1 replaces the list and later pages append, keeping earlier pages in
                    // place.
                    if (page == 1) {
                        messages.clear();
                    }
                    if (response.data.message_list != null && nums > 0) {

                        for (int i = 0; i < nums; i++) {
                            // Each entry's msg_content is parsed as JSON into a
                            // SubAnsMessageContent; entries that parse to null are dropped, and
                            // the read status, time, sub_type and id are copied from the entry.
                            SubAnsMessageContent messageContent = gson.fromJson(response.data.message_list.get(i).msg_content, SubAnsMessageContent.class);
                            if (messageContent != null) {
                                messageContent.isread = response.data.message_list.get(i).msg_status;
                                // msg_time is divided by 1000000000 before being stored as time.
                                messageContent.time = response.data.message_list.get(i).msg_time / (1000000000);
                                messageContent.sub_type = response.data.message_list.get(i).sub_type;
                                messageContent.msg_id = response.data.message_list.get(i).msg_id;
                                messages.add(messageContent);
                            }
                        }
                        // Notifies the listener with 0 for any non-empty page, or with 8 further
                        // down when page 1 is empty.
                        if (listener != null){
                            listener.onTabChanged(0);
                        }

                    } else {
                        hasMore = false;
                        if (page == 1) {
                            if (listener != null){
                                listener.onTabChanged(8);
                            }
                        }
                    }
                    notifyAdapters();
                } else if (page == 1) {
                    messages.clear();
                    notifyAdapters();
                }

                // Runs after both success branches, so an empty list after any response shows the
                // empty-state text and image.
                if (messages.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无消息",R.drawable.nomessage);
                }
            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
                // Steps back so the next load-more requests the same page again.
                if (page > 1) {
                    page--;
                }
                if (messages.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无消息",R.drawable.nomessage);
                }
                Logger.info("下载列表数据错误 " + error.getMessage());
            }
        }, sb.toString(), messages.size() > 0?null:new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity response) {
                SubansMessagesBean result = (SubansMessagesBean) response;
                if (result != null && result.data!= null && result.data.message_list != null) {
                    loadingLayout.setViewState(0);
                    int nums = result.data.message_list.size();
                    if (result.data.message_list != null && nums > 0) {
                        // Replaces the whole list only when the result has entries, parsing them
                        // the same way as onSuccess but without changing page or hasMore.
                        messages.clear();
                        for (int i = 0; i < nums; i++) {
                            SubAnsMessageContent messageContent = gson.fromJson(result.data.message_list.get(i).msg_content, SubAnsMessageContent.class);
                            if (messageContent != null) {
                                messageContent.isread = result.data.message_list.get(i).msg_status;
                                messageContent.time = result.data.message_list.get(i).msg_time / (1000000000);
                                messageContent.sub_type = result.data.message_list.get(i).sub_type;
                                messageContent.msg_id = result.data.message_list.get(i).msg_id;
                                messages.add(messageContent);
                            }
                        }

                        notifyAdapters();

                    }
                }
            }
        });
    }
}
