/*
 * Shows one paged message list chosen by the "flag" extra, loads it from the message-center
 * endpoint and marks entries read both locally and through a set-read request. initData maps the
 * flag to msgType, the title and one of two adapters, then calls fetchMessages. Pull-to-refresh
 * resets page to 1, and load-more increments page until hasMore turns false. Both adapters are
 * built over the shared messages list, so each path that changes that list calls notifyAdapters
 * afterwards. Taps and the mark-read button set isread on the local items at once and send
 * markRead without waiting for its result.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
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

public class SubAnsMessageActivity extends BaseActivity {
    public RefreshLayout refreshLayout;
    public ListView listView;
    public ImageView backView;
    public TextView markReadView;
    public TextView titleView;
    public SimpleLoadingLayout loadingLayout;
    public SubAnsMessageAdapter adapter;
    public SubAnsMessageAdapter2 systemAdapter;
    public Gson gson;
    /**
     * Flag value from the launching intent; 1, 2 and 3 select which list is shown. It is read once
     * in initData.
     */
    public int type = 1;
    public String title = "回复我的";
    /**
     * 1-based page index sent to the server. It is incremented before a load-more request and
     * decremented again when that request fails, so the failed page can be asked for again.
     */
    public int page = 1;
    public final int limit = 10;
    /**
     * Cleared once a page comes back with no messages; only pull-to-refresh sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Shared with whichever adapter initData creates. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps reading the same list.
     */
    public ArrayList<SubAnsMessageContent> messages;
    /**
     * Sent as msg_type on both the fetch and the set-read request; initData sets it to 7, 8 or 9
     * depending on the flag.
     */
    public int msgType = 7;

    /**
     * Stores i as the "flag" extra, which initData reads with a default of 1.
     */
    public static void start(Context context, int i) {
        Intent intent = new Intent(context, SubAnsMessageActivity.class);
        intent.putExtra("flag", i);
        context.startActivity(intent);
    }


    @Override
    public void preInit(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_subans_message);
    }

    @Override
    public void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        markReadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to mark while the list is empty.
                if (messages == null || messages.size() <= 0) {
                    return;
                }
                // An id of 0 makes markRead use the "all" form of the set-read call, which covers
                // more than the pages loaded so far.
                markRead(0);
                for (int i = 0; i < messages.size(); i++) {
                    messages.get(i).isread = 1;
                }
                notifyAdapters();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear the list before it adds the
                // new results.
                page = 1;
                hasMore = true;
                fetchMessages();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMore) {
                    page++;
                    fetchMessages();
                } else {
                    ToastUtils.show(SubAnsMessageActivity.this, "暂无更多数据");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("当前点击的item" + position);
                // The 50dp footer added in initData sits at position messages.size(), so clicks on
                // it fall outside the list and are ignored here.
                if (position >= messages.size() || position < 0) {
                    return;
                }
                // Only unread items trigger a set-read request. Each one is flagged read locally
                // at once, so the row updates before the request returns.
                if (messages.size() > position && messages.get(position).isread == 0) {
                    markRead(messages.get(position).msg_id);
                    messages.get(position).isread = 1;
                    notifyAdapters();
                }
                if (systemAdapter != null) {
                    // In the system list (flag 3), a sub_type outside 1 to 11 opens nothing,
                    // although the item has already been marked read above.
                    if (messages.get(position).sub_type > 11 || messages.get(position).sub_type < 1) {
                        return;
                    }
                }
                // sub_type 8 and 9 open the reason screen and pass sub_type minus 6, so 8 gives 2
                // and 9 gives 3.
                if (messages.get(position).sub_type == 8 || messages.get(position).sub_type == 9) {
                    SubAnsZuanjiaActivity.launchWithReason(SubAnsMessageActivity.this, messages.get(position).sub_type - 6, messages.get(position).reason);
                    return;
                }
                // Otherwise the question id comes from the attached question, falling back to the
                // answer's question_id. With neither present, the tap only marks the item read.
                if (messages.get(position).question != null) {
                    SubAnsQuestionDetailsActivty.start(SubAnsMessageActivity.this, messages.get(position).question.id);
                } else if (messages.get(position).answer != null) {
                    SubAnsQuestionDetailsActivty.start(SubAnsMessageActivity.this, messages.get(position).answer.question_id);

                }

            }
        });
    }

    /**
     * Builds the request URL from msgType, page and limit, then hands it to AppApi.fetchBean with
     * two callbacks.
     */
    public final void fetchMessages() {
        StringBuffer sb = new StringBuffer();
        //请求
        sb.append(ApiConfig.platformUrl).append("/msgcenter/messagesnew?")
                .append("msg_type=").append(msgType)
                .append("&page=").append(page)
                .append("&limit=").append(limit);


        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Both spinners are stopped first, so whichever of refresh or load-more started
                // the request is cleared.
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
                SubansMessagesBean subansMessagesBean = (SubansMessagesBean) obj;
                // Only code 0 with a data object counts as success; any other response goes to the
                // else branch.
                if (subansMessagesBean != null && subansMessagesBean.code == 0 && subansMessagesBean.data != null) {
                    loadingLayout.setViewState(0);
                    int length = subansMessagesBean.data.message_list != null ? subansMessagesBean.data.message_list.size() : 0;
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        messages.clear();
                    }
                    if (subansMessagesBean.data.message_list != null && length > 0) {
                        for (int i = 0; i < length; i++) {
                            // Each entry carries its content as a JSON string in msg_content,
                            // which is parsed into SubAnsMessageContent. Status, time, sub_type
                            // and id come from the outer entry and are copied onto the parsed
                            // object. Entries that parse to null are skipped.
                            SubAnsMessageContent contentBean = gson.fromJson(subansMessagesBean.data.message_list.get(i).msg_content, SubAnsMessageContent.class);
                            if (contentBean != null) {
                                contentBean.isread = subansMessagesBean.data.message_list.get(i).msg_status;
                                contentBean.time = subansMessagesBean.data.message_list.get(i).msg_time / 1000000000L;
                                contentBean.sub_type = subansMessagesBean.data.message_list.get(i).sub_type;
                                contentBean.msg_id = subansMessagesBean.data.message_list.get(i).msg_id;
                                messages.add(contentBean);
                            }
                        }
                        markReadView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing page ends paging. On page 1 it also hides the
                        // mark-read button, because there is nothing to mark.
                        hasMore = false;
                        if (page == 1) {
                            markReadView.setVisibility(View.GONE);
                        }
                    }
                    notifyAdapters();
                } else {
                    // A rejected first page empties the list. A rejected later page rolls page
                    // back, so the next load-more asks for the same page again.
                    if (page == 1) {
                        messages.clear();
                        notifyAdapters();
                    } else {
                        page--;
                    }
                }
                // After either branch, an empty list switches the loading layout to state 2 with
                // the empty text.
                if (messages.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无消息", R.mipmap.empty_facefootlog);
                }
            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
                // Page never drops below 1. A failed later page is decremented so it can be
                // retried.
                if (page > 1) {
                    page--;
                }
                // Data already shown is kept on error; the empty text appears only when nothing is
                // loaded.
                if (messages.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无消息", R.mipmap.empty_facefootlog);
                }
                Logger.info("下载列表数据错误 " + error.getMessage());
            }
        };

        // This callback is given to fetchBean only while messages is empty. It replaces the list
        // only when its entity has at least one message, and it does not touch page, hasMore or
        // the spinners.
        EntityCallback entityCallback = new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                SubansMessagesBean subansMessagesBean = (SubansMessagesBean) entity;
                if (subansMessagesBean != null && subansMessagesBean.data != null && subansMessagesBean.data.message_list != null) {
                    loadingLayout.setViewState(0);
                    int length = subansMessagesBean.data.message_list.size();

                    if (subansMessagesBean.data.message_list != null && length > 0) {
                        messages.clear();
                        for (int i = 0; i < length; i++) {
                            SubAnsMessageContent contentBean = gson.fromJson(subansMessagesBean.data.message_list.get(i).msg_content, SubAnsMessageContent.class);
                            if (contentBean != null) {
                                contentBean.isread = subansMessagesBean.data.message_list.get(i).msg_status;
                                contentBean.time = subansMessagesBean.data.message_list.get(i).msg_time / 1000000000L;
                                contentBean.sub_type = subansMessagesBean.data.message_list.get(i).sub_type;
                                contentBean.msg_id = subansMessagesBean.data.message_list.get(i).msg_id;
                                messages.add(contentBean);
                            }
                        }

                        notifyAdapters();
                    }
                }
            }
        };

        String url = sb.toString();

        // Once messages holds data, null is passed instead of entityCallback, so that path applies
        // only before anything has been loaded.
        AppApi.fetchBean(SubansMessagesBean.class, responseCallback, url, messages.size() > 0 ? null : entityCallback);
    }


    /**
     * initData creates at most one of the two adapters, and the null checks let callers notify
     * without knowing which one it is.
     */
    public final void notifyAdapters() {
        if (systemAdapter != null) {
            systemAdapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 未读消息id
     *
     * @param msgId
     **/

    public final void markRead(long msgId) {
        // msgId 0 selects "all"; any other value selects that single id. The same value goes into
        // the URL path and the ids header, together with the auth token from SpUtils.
        Logger.info("设置消息已读");
        String id = "all";
        Map<String, String> headers = new HashMap<>();
        if (msgId != 0)//单条
        {

            headers.put("ids", "" + msgId);
            id = "" + msgId;
        } else//全部标记为已读
        {
            headers.put("ids", "all");
            id = "all";

        }
        headers.put("auth_token", SpUtils.token);

        // The result is only logged. Callers have already changed isread locally, and nothing
        // reverts that on error.
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Logger.info("onResponse  : " + ((BaseEntity) obj).msg);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("errrooror : " + error.getMessage());

            }
        };


        AppApi.postBean(BaseEntity.class, responseCallback, ApiConfig.platformUrl + "/msgcenter/messages/" + id + "/setread?msg_type=" + msgType, null, headers);
    }

    @Override
    public void initData() {
        loadingLayout.setQaStyle();
        gson = new Gson();
        // This must be read before the adapter choice below; it defaults to 1 when the extra is
        // absent.
        type = getIntent().getIntExtra("flag", 1);
        // A blank 50dp footer row keeps space below the last message.
        TextView textView = new TextView(this);
        textView.setHeight(DensityUtils.dp2px(this, 50.0F));
        listView.addFooterView(textView);

        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.refresh_1,
                R.color.refresh_2, R.color.refresh_3, R.color.refresh_4);
        // The list is created before the adapters because both are built over it.
        messages = new ArrayList<>();

        // Flags 1 and 2 use SubAnsMessageAdapter with msgType 7 and 8. Flag 3 uses
        // SubAnsMessageAdapter2 with msgType 9. Any other flag attaches no adapter and keeps
        // msgType 7 and the default title.
        if (type == 1) {
            msgType = 7;
            adapter = new SubAnsMessageAdapter(messages, this);
            listView.setAdapter(adapter);
        } else if (type == 2) {
            adapter = new SubAnsMessageAdapter(messages, this);
            listView.setAdapter(adapter);
            msgType = 8;
            title = "提问我的";
        } else if (type == 3) {
            msgType = 9;
            systemAdapter = new SubAnsMessageAdapter2(messages, this);
            listView.setAdapter(systemAdapter);
            title = "系统消息";
        }
        // Only SubAnsMessageAdapter receives the message type.
        if (adapter != null) {
            adapter.setMessageType(msgType);
        }
        titleView.setText(title);
        // First load, with page still at 1.
        fetchMessages();
    }

    @Override
    public void initView() {
        // initData and initListeners dereference these views, so they need this binding to have
        // run first.
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.listView);
        backView = findViewById(R.id.back);
        markReadView = findViewById(R.id.mark_read);
        titleView = findViewById(R.id.text_title);
        loadingLayout = findViewById(R.id.loadingLayout);
    }
}
