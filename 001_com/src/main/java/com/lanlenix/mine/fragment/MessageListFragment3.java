/*
 * Shows one message type in a ListView, 10 per page, with pull-to-refresh and load-more. The type
 * comes from the fragment arguments. For types 16 and 15, a message config is fetched first to
 * turn the type into a joined list of types; other types are used directly. That resolved filter
 * is kept for all later page requests. Every loaded page is marked read on the server. The first
 * load waits until the page is visible. Tapping a message opens its jump link, and a long press
 * copies its content.
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.msg.MsgConfigResult;
import com.lanlenix.model.msg.MsgListresult;
import com.lanlenix.model.other.JumpUrlJson;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import app.api.MsgCenterApi;
import api.MsgApi;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.RxSchedulers;
import adapters.MessageAdapter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class MessageListFragment3 extends Fragment {
    public boolean pendingLoad = false;// 等待加载
    public int type; // 消息类别
    public int page = 1;
    /**
     * Set when a page returns fewer than 10 messages or none at all. Load-more requests are then
     * skipped until a reload or refresh clears it.
     */
    public boolean noMore = false;
    /**
     * Stays null until resolved. A null value makes requestMessages resolve it first, either
     * directly or through the config request.
     */
    public String typeFilter = null;

    public List<MsgListresult.DataBean.MessageListBean> messages;
    public ListView listView;
    public View rootView;
    public MessageAdapter adapter;

    public RefreshLayout refreshLayout;
    public SimpleLoadingLayout loadingLayout;

    public final void initViews() {
        loadingLayout = rootView.findViewById(R.id.loading_layout);

        listView = rootView.findViewById(R.id.lv_list);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.orange_bc5414, R.color.orange_ea8518, R.color.blue_486e9f, R.color.blue_38adff);
    }

    public final void setListeners() {
        loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                // The reload and refresh actions both restart from page 1 and allow load-more
                // again.
                page = 1;
                noMore = false;
                requestMessages();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!noMore) {
                    // 加载下一页
                    page++;
                    requestMessages();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;// 第一页
                noMore = false;
                requestMessages();
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_message_list3, container, false);

        initViews();
        setListeners();

        initList();
        return this.rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only if initList deferred the request. A hint change before onCreateView finds
        // pendingLoad false and does nothing.
        if ((isVisibleToUser) && (this.pendingLoad)) {
            requestMessages();
            this.pendingLoad = false;
        }
    }

    /**
     * 加载消息数据
     */
    public final void requestMessages() {
        if (typeFilter == null) {
            // 部分消息类别需先查询配置，得到对应的类型列表
            int msgConfigId = 0;
            // Type 16 maps to config id 4 and type 15 maps to config id 5. Any other type becomes
            // the filter as it is.
            if (type == 16) {
                msgConfigId = 4;
            } else if (type == 15) {
                msgConfigId = 5;
            } else {
                typeFilter = String.valueOf(type);
            }
            if (msgConfigId > 0) {
                int configId = msgConfigId;
                MsgCenterApi.getMsgConfig().subscribe(RxSchedulers.subscriber(result -> onConfigLoaded(
                        configId,
                        result)));
                // The method returns here and runs again from onConfigLoaded once typeFilter has
                // been set.
                return;
            }
        }
        MsgApi.fetchMessages(typeFilter, page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onMessagesLoaded, this::onLoadError);
    }

    private void onLoadError(Throwable error) {
        // Rolls back a failed load-more so the next one repeats the same page. State 1 is set on
        // every failure.
        if (page > 1) {
            page--;
        }
        loadingLayout.setViewState(1);

        stopRefreshing();
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void onConfigLoaded(int configId, MsgConfigResult result) {
        if (result.success()) {
            for (MsgConfigResult.DataBean.ConfigListBean config : result.data.config_list) {
                if (config.id == configId) {
                    // Uses the type_list of the first config whose id matches, joined into one
                    // value.
                    typeFilter = ListUtils.join(config.type_list);
                    break;
                }
            }

            // If no config matches, the filter falls back to the plain type, so requestMessages
            // cannot loop back into another config request.
            if (typeFilter == null) {
                typeFilter = String.valueOf(type);
            }

            requestMessages();
        } else {
            // A failed config request leaves typeFilter null, so the next reload or refresh asks
            // for the config again.
            onLoadError(null);
        }
    }

    private void onMessagesLoaded(MsgListresult result) {
        if (result.success() && result.data != null) {
            loadingLayout.setViewState(0);

            stopRefreshing();

            // Page 1 empties the list first so a refresh replaces the messages instead of
            // appending to them.
            if (page == 1) {
                this.messages.clear();
            }
            if (ListUtils.isNotEmpty(result.data.message_list)) {
                this.messages.addAll(result.data.message_list);
                adapter.notifyDataSetChanged();

                // A short page ends paging. For example, 7 messages on page 2 set noMore and the
                // list keeps all of them.
                if (result.data.message_list.size() < 10) {
                    noMore = true;
                }

                List<Long> int_ids = new ArrayList<>();
                for (MsgListresult.DataBean.MessageListBean list : result.data.message_list) {
                    int_ids.add(Long.valueOf(list.msg_id));
                }
                // The ids of this page are sent as one joined value, and the response is ignored.
                MsgApi.markMessageReadByKey(ListUtils.join(int_ids))
                        .subscribe(RxSchedulers.emptySubscriber());

            } else {
                this.noMore = true;

                if (page == 1) {
                    this.messages.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            // The empty state is decided from the whole list, so an empty later page leaves the
            // existing messages shown.
            if (this.messages.size() == 0) {
                loadingLayout.setViewState(2);
                loadingLayout.setEmptyContent("你暂时还没有消息", R.drawable.icon_no_message);
            }
        } else {
            onLoadError(null);
        }
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgListresult.DataBean.MessageListBean msg = (MsgListresult.DataBean.MessageListBean) parent.getItemAtPosition(position);
        if (msg == null) return;
        // Only messages with jump_type "jump_url" and a non-empty jump_param act on a tap;
        // jump_param is parsed as JSON.
        if ("jump_url".equals(msg.jump_type) && StringUtils.isNotEmpty(msg.jump_param)) {
            try {
                JumpUrlJson json = new Gson().fromJson(msg.jump_param, JumpUrlJson.class);
                if (json != null && StringUtils.isNotEmpty(json.app_url)) {
                    // Links containing either WeChat host open through WeChatHelper with encoded
                    // source and tp_id parameters appended. Any other URL opens as a scheme.
                    if (json.app_url.contains(AppConstants.WECHAT_HOST) || json.app_url.contains(AppConstants.WECHAT_ALT_HOST)) {
                        WeChatHelper.openWebLink(getActivity(), json.app_url + "&source=" +
                                StringEncoder.encode("android-消息-系统消息") +
                                "&tp_id=" + StringEncoder.encode(json.tp_id));
                    } else {
                        SchemeUtils.openScheme(getActivity(), json.app_url);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MsgListresult.DataBean.MessageListBean msg = (MsgListresult.DataBean.MessageListBean) parent.getItemAtPosition(position);
        if (msg != null && StringUtils.isNotEmpty(msg.msg_content)) {
            StringUtils.copyText(getActivity(), msg.msg_content);
            ToastUtils.show("已复制到剪切板");
        }
        // Returning true consumes the long press, so an item click does not also fire.
        return true;
    }

    public final void initList() {
        type = getArguments().getInt("type");
        this.messages = new ArrayList<MsgListresult.DataBean.MessageListBean>();

        // An empty 50dp TextView is added as a footer to leave space at the end of the list. It is
        // added before setAdapter, which older platform versions require for ListView footers.
        TextView footer = new TextView(getActivity());
        footer.setHeight(DensityUtils.dp2px(getActivity(), 50));
        this.listView.addFooterView(footer);
        this.adapter = new MessageAdapter(this.messages, (BaseActivity) getActivity());
        this.listView.setAdapter(this.adapter);


        // When the page is already visible, it loads at once; otherwise setUserVisibleHint loads
        // it later when the page becomes visible.
        pendingLoad = true;
        if (getUserVisibleHint() && pendingLoad) {
            requestMessages();
            pendingLoad = false;
        }

        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnItemLongClickListener(this::onItemLongClick);
    }
}
