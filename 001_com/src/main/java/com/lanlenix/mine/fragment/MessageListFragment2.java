/*
 * Shows a paged message list for one message type, fetched through MallApi ten at a time. The
 * "type" argument selects both the adapter mode and the entry of AppConstants.MESSAGE_TYPES. The
 * request is keyed by the lastMsgTime cursor. Pull-to-refresh resets the cursor and starts over.
 * Pulling at the bottom raises page and fetches the next batch after the cursor. The first load is
 * lazy: setupAdapter and setUserVisibleHint share pendingLoad, so whichever runs while the tab is
 * visible makes the single first request. page only decides whether a response replaces the list
 * or appends to it.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.ApiCallback;
import app.network.MallApi;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.MessageList;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import adapters.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment2 extends Fragment {

    public List<MessageList.Message_list> messages;
    public MessageListAdapter adapter;
    public View rootView;
    public ListView listView;
    public View footerView;
    public ProgressBar footerProgress;
    public SimpleLoadingLayout loadingLayout;
    public RefreshLayout refreshLayout;
    public int type;
    /**
     * Empty means no cursor. It is reset to empty on refresh and replaced by the server's
     * last_msg_time after every non-empty batch.
     */
    public String lastMsgTime = "";
    public int page = 1;
    /**
     * True means no further pages. It is set after a short or empty batch, blocks onLoad, and only
     * a refresh clears it.
     */
    public boolean loading = false;

    /**
     * Marks that the first load is still owed. It is set in setupAdapter and consumed by whichever
     * of setupAdapter or setUserVisibleHint sees the tab visible first.
     */
    public boolean pendingLoad = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_message_list_fragment2, container, false);

        initViews();
        setupListeners();
        setupAdapter();
        return rootView;
    }


    /**
     * Setup adapter
     */
    public final void setupAdapter() {
        // Requires arguments with an int "type"; a missing key yields 0 and therefore the first
        // entry of MESSAGE_TYPES.
        type = getArguments().getInt("type");
        messages = new ArrayList<>();


        // The host activity must be a BaseActivity or this cast throws.
        adapter = new MessageListAdapter(messages, type, (BaseActivity) getActivity());

        listView.setAdapter(adapter);


        pendingLoad = true;
        // If the tab is already visible when the view is built, load now; otherwise
        // setUserVisibleHint loads later. Either way it loads once.
        if (getUserVisibleHint() && pendingLoad) {
            loadMessages();
            pendingLoad = false;
        }
    }


    /**
     * Initialize all views
     */
    public final void initViews() {

        loadingLayout = rootView.findViewById(R.id.loadingLayoutMessage);

        listView = rootView.findViewById(R.id.lv_messageList);

        refreshLayout = rootView.findViewById(R.id.refresh_layout_0862);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_message_list_fragment2_footer_view, null);

        footerProgress = footerView.findViewById(R.id.load_progress_bar);

        // The footer is added in initViews, which runs before setupAdapter attaches the adapter.
        listView.addFooterView(footerView);
    }


    /**
     * Setup the listeners
     */
    public final void setupListeners() {

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {

                // page is incremented before the request, so the response handler sees page
                // greater than 1 and appends instead of clearing.
                if (!loading) {

                    page++;

                    loadMessages();

                    footerProgress.setVisibility(View.VISIBLE);

                }
            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Resetting cursor, page and the end flag makes the next response clear the list
                // and re-enables loading more.
                lastMsgTime = "";
                page = 1;
                loading = false;
                loadMessages();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lazy loading for each tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Setting pendingLoad to false stops a later visibility change from loading the first page
        // again.
        if (isVisibleToUser && this.pendingLoad) {
            loadMessages();
            pendingLoad = false;
        }


    }


    /**
     * Load the message list
     */
    public final void loadMessages() {

        MallApi.getMessageList(10, lastMsgTime, AppConstants.MESSAGE_TYPES[type], new ApiCallback() {
            @Override
            public void onSuccess(final Object object) {
                loadingLayout.setViewState(0);

                // Both the refresh spinner and the footer spinner stop on any response, before the
                // payload is checked.
                finishRefresh();

                // On page 1, for example after a refresh, old rows are dropped before the new
                // batch is added.
                if (page == 1) messages.clear();

                final MessageList msg = (MessageList) object;
                if (msg.code == 0 && msg.data != null && msg.data.message_list != null && msg.data.message_list.size() > 0) {
                    // The cursor advances only on a non-empty batch, so an empty reply leaves it
                    // for the next attempt.
                    lastMsgTime = msg.data.last_msg_time;

                    messages.addAll(msg.data.message_list);
                    adapter.notifyDataSetChanged();
                    String msgID;
                    StringBuffer sbReadAry = new StringBuffer();

                    for (int i = 0; i < messages.size(); i++) {
                        msgID = String.valueOf(messages.get(i).msg_id);
                        if (i < messages.size() - 1) {
                            sbReadAry.append(msgID + ",");
                        }
                    }

                    // A batch smaller than the requested 10 is treated as the last page. For
                    // example, 7 rows sets loading to true and later onLoad calls are ignored
                    // until a refresh.
                    if (msg.data.message_list.size() < 10) {
                        loading = true;
                    }
                } else {
                    // A non-zero code or empty list also ends paging. Only on page 1 does it show
                    // the empty placeholder, so earlier rows stay visible otherwise.
                    loading = true;
                    if (page == 1) {
                        loadingLayout.setViewState(2);
                        loadingLayout.setEmptyContent("你暂时还没有消息", R.mipmap.empty_offers);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors only stop the indicators; the list and the cursor are left as they were.
                finishRefresh();
            }
        });
    }

    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        footerProgress.setVisibility(View.GONE);
    }

}
