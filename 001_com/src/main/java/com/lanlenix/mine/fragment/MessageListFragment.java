/*
 * Shows the user's message list with pull-to-refresh and load-more, and opens a mall page when a
 * message is tapped. Each request asks for 10 messages after the cursor lastMsgTime, and each
 * non-empty response moves the cursor forward. page only decides whether a response replaces the
 * list (page 1) or appends to it, and whether the empty view may show. lastPage blocks further
 * load-more until a refresh resets page, cursor and flag, and stopLoading clears the progress
 * indicators after every response.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.ApiCallback;
import app.network.MallApi;
import urls.UrlUtils;
import app.ui.list.MessageListAdapter;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.found.activity.hybrid.SmmappMallActivity;
import com.lanlenix.model.mallCenter.MessageList;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ToastUtils;

public class MessageListFragment extends Fragment {
    public SimpleLoadingLayout loadingLayout;
    public ListView listView;
    public RefreshLayout refreshLayout;
    public View footerView;
    public ProgressBar footerProgress;
    public View rootView;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified, so
     * it must not be reassigned after initAdapter.
     */
    public List<MessageList.Message_list> messages;
    public MessageListAdapter adapter;
    /**
     * Paging cursor: empty asks for the newest messages, otherwise it holds the last_msg_time of
     * the previous page.
     */
    public String lastMsgTime = "";
    public int page = 1;
    /**
     * Set once a page comes back empty, failed or shorter than 10.
     */
    public boolean lastPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_list, container, false);
        initViews();
        initListeners();
        // initViews must run first, because initListeners and initAdapter use listView and
        // refreshLayout, and initAdapter sends the first request.
        initAdapter();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initAdapter() {
        messages = new ArrayList<>();
        adapter = new MessageListAdapter(messages, (BaseActivity) getActivity());
        listView.setAdapter(adapter);
        requestMessages();
    }

    public final void initListeners() {
        MessageListFragment fragment = this;
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // page is raised before the request so the response appends instead of clearing;
                // the request itself pages by lastMsgTime.
                if (!fragment.lastPage) {
                    fragment.page++;
                    fragment.requestMessages();
                    fragment.footerProgress.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(getActivity(), "亲,已经是最后一页了");
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting these makes the next response clear the list and start again from the
                // newest messages.
                fragment.page = 1;
                fragment.lastMsgTime = "";
                fragment.lastPage = false;
                fragment.requestMessages();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row added in initViews sits at position messages.size(), so taps on
                // it stop here.
                if (position >= fragment.messages.size())
                    return;
                int type = fragment.messages.get(position).sub_type;
                String msgDetail = fragment.messages.get(position).msg_content;
                // msg_content is JSON. A malformed body throws JSONException, which is printed,
                // and nothing opens.
                try {
                    JSONObject j = new JSONObject(msgDetail);
                    JSONObject pricing = JsonUtils.getJsonObject(j, "pricing");
                    JsonUtils.getInt(j, "is_buyer");
                    // Routing by sub_type: 1 opens the order detail when pricing status is "4" and
                    // the product page by bid_sell_id otherwise. 2 and 3 open the order detail by
                    // id. 4 and 5 open the my-product page with "sell" or "history". 6 to 9 open
                    // the order detail by order_id. Any other type does nothing.
                    if (type == 1) {
                        if (JsonUtils.getString(pricing, "status").equals("4")) {
                            HybridActivity.startWithModule(getActivity(), "mall",
                                    UrlUtils.toHybridUrl(SmmappMallActivity.buildOrderDetailUrl(String.valueOf(JsonUtils.getInt(pricing, "order_id")))));
                        } else {
                            HybridActivity.startWithModule(getActivity(), "mall",
                                    UrlUtils.toHybridUrl(SmmappMallActivity.buildProductsUrl(String.valueOf(JsonUtils.getInt(j, "bid_sell_id")))));
                        }
                    } else if (type == 2 || type == 3) {
                        HybridActivity.startWithModule(getActivity(), "mall",
                                UrlUtils.toHybridUrl(SmmappMallActivity.buildOrderDetailUrl(String.valueOf(JsonUtils.getInt(j, "id")))));
                    } else if (type == 4 || type == 5) {

                        if (type == 4) {
                            HybridActivity.startWithModule(getActivity(), "mall",
                                    UrlUtils.toHybridUrl(SmmappMallActivity.buildMyProductUrl("sell")));

                        } else {
                            HybridActivity.startWithModule(getActivity(), "mall",
                                    UrlUtils.toHybridUrl(SmmappMallActivity.buildMyProductUrl("history")));
                        }
                    } else if (type == 6 || type == 7 || type == 8 || type == 9) {
                        HybridActivity.startWithModule(getActivity(), "mall",
                                UrlUtils.toHybridUrl(SmmappMallActivity.buildOrderDetailUrl(String.valueOf(JsonUtils.getInt(j, "order_id")))));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void initViews() {
        loadingLayout = rootView.findViewById(R.id.loadview_list);
        listView = rootView.findViewById(R.id.list_message);
        refreshLayout = rootView.findViewById(R.id.refresh_message);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.smm_orange,
                R.color.smm_blue_one, R.color.smm_sky_blue_200,
                R.color.smm_sky_blue_444);

        // The footer is added here, before initAdapter sets the adapter; its spinner is shown only
        // during load-more.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_loading_three, null);
        footerProgress = footerView.findViewById(R.id.refresh_progress);
        listView.addFooterView(footerView);

    }

    public final void requestMessages() {
        // Page size 10 is also the count below which lastPage is set.
        MallApi.getMessageList(10, lastMsgTime, AppConstants.MESSAGE_TYPES[0], new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                loadingLayout.setViewState(0);
                stopLoading();
                // The list is cleared only for the first page and only once the response arrives,
                // so on a refresh the old rows stay visible until new data comes.
                if (page == 1)
                    messages.clear();
                MessageList result = (MessageList) response;
                // A failure code, missing data or an empty list is treated as the end of the list;
                // on the first page it also shows the empty view.
                if (result.code == 0 && result.data != null && result.data.message_list != null && result.data.message_list.size() > 0) {
                    lastMsgTime = result.data.last_msg_time;
                    Log.i("ssss", lastMsgTime);
                    messages.addAll(result.data.message_list);
                    adapter.notifyDataSetChanged();

                    for (int i = 0; i < messages.size(); i++) {
                        String msgItem = String.valueOf(messages.get(i).msg_id);
                        StringBuffer sb = new StringBuffer();
                        if (i < messages.size() - 1) {
                            sb.append(msgItem + ",");
                        }
                    }
                    // A short page, e.g. 7 of 10, marks the end, so the next load-more only shows
                    // a toast.
                    if (result.data.message_list.size() < 10)
                        lastPage = true;
                } else {
                    lastPage = true;
                    if (page == 1) {
                        loadingLayout.setViewState(2);
                        loadingLayout.setEmptyContent("你暂时还没有消息", R.mipmap.empty_img_msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only the indicators are reset; the list, cursor and flags stay as they were.
                stopLoading();
            }
        });
    }

    /**
     * Called on both success and error, so neither the swipe spinner, the load-more state nor the
     * footer spinner is left running.
     */
    public void stopLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        footerProgress.setVisibility(View.GONE);
    }

}
