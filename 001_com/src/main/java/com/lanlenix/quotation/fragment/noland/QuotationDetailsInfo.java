/*
 * Lists news for one subcategory, mixed with live entries from the same time span and sorted by
 * RenewDate, with pull-to-refresh and page-by-page loading. bindViews reads itemId and itemType,
 * sets up the adapter over items and seenIds, and makes the first requestList call. A non-empty
 * list response goes through handleList, which asks for contents of unseen ids. It also requests
 * live entries bounded by the page's first and last RenewDate. mergeLists then fills items. The
 * page field is shared by all of these: the load listener steps it, while refresh and reload reset
 * it to 1.
 */
package com.lanlenix.quotation.fragment.noland;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.api.NewsRequest;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.information.Information_Landing;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.Information_main_bean.Information_main_bean_data;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;

/**
 * 品种详情 -> 资讯
 */
public class QuotationDetailsInfo extends QuotationDetailsBaseFragment {

    @Override
    public void reload() {
        // Resetting to page 1 makes mergeLists clear items, so the next response replaces the list
        // rather than appending to it.
        page = 1;
        requestList();
    }

    /**
     * A value of 3 selects the 期货 path segment in requestList. Any other value, including the
     * default 1, selects 现货.
     */
    private int itemType;
    private int page = 1;
    /**
     * Total count from the last non-empty list response. The load listener compares it with the
     * rows already requested.
     */
    private int totalLength;
    private int itemId;
    private ListView listView;
    private List<Information_main_bean_data> items;
    /**
     * Shared with the adapter. handleList leaves out of the contents request any id that has a
     * non-null entry here.
     */
    Map<String, String> seenIds; //已经拉取落地资讯

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 分页加载
     */
    RefreshLoadLayout refreshLayout;
    SimpleLoadingLayout loadingLayout;
    com.lanlenix.information.adapter.InformationListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quotaion_details_info, null);

        listView = view.findViewById(R.id.listView);
        bindViews(view);
        setListeners();
        return view;
    }

    /**
     * 按照资讯更新时间倒序
     *
     * @param items
     */
    private static void sortByRenewDate(List<Information_main_bean_data> items) {
        // Returns 1 when lhs has the smaller RenewDate, so larger values come first. For example,
        // 100, 300, 200 becomes 300, 200, 100. Equal values keep their relative order because
        // Collections.sort is stable.
        Collections.sort(items, (lhs, rhs) -> {
            try {
                return lhs.RenewDate < rhs.RenewDate ? 1 : (lhs.RenewDate > rhs.RenewDate ? -1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });
    }

    private void setListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {

            Information_main_bean_data item = (Information_main_bean_data) parent.getItemAtPosition(position);
            if (item == null) {
                return;
            }
            // Entries typed 直播 expand in place once, through showAllLive and a redraw. Every other
            // entry opens the detail screen with its ID parsed as a long.
            if ("直播".equals(item.TypeName)) {
                if (item.showAllLive) {
                    return;
                }
                item.showAllLive = true;
                adapter.notifyDataSetChanged();
            } else {
                InfoDetailActivity.start(getActivity(), Long.parseLong(item.ID));
            }
        });

        refreshLayout.setOnRefreshListener(() -> {
            // Loading is re-enabled here because the load listener and an empty first page both
            // switch it off.
            refreshLayout.setLoadEnable(true);
            page = 1;
            requestList();
        });

        refreshLayout.setOnLoadListener(() -> {
            // page is incremented before the test and stays incremented when loading stops.
            // Example: with totalLength 45, moving to page 3 tests 40>=45, which is false, so page
            // 3 loads. Moving to page 4 tests 60>=45 and stops. The cap also stops after page 5.
            if (++page > 5 || (page - 1) * 20 >= totalLength) {
                Toast.makeText(getActivity(), "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                refreshLayout.setLoadEnable(false);
            } else {
                requestList();
            }
        });

    }

    private void requestList() {
        String urlType = "";
        String itemIdStr = "";
        try {
            // Both path segments are URL-encoded as UTF-8. The subcategory name comes from
            // ChangeColors for itemId.
            urlType = URLEncoder.encode(itemType == 3 ? "期货" : "现货", "UTF8");
            itemIdStr = URLEncoder.encode(ChangeColors.getSubcategoryName(itemId), "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Builds newscenter/news/list/{type}/{subcategory}/{page}?page_limit=20, the same page
        // size of 20 that the load listener assumes.
        StringBuffer url = new StringBuffer(ApiConfig.baseUrl);
        url.append("newscenter/news/list/").append(urlType).append("/").append(itemIdStr)
                .append("/").append(page).append("?page_limit=").append(20);

        NewsRequest.requestNewsList(new Response.Listener<Information_main_bean>() {
            @Override
            public void onResponse(Information_main_bean information_main_bean) {
                if (information_main_bean == null) {
                    return;
                }
                // handleList stops the refresh and load indicators and decides what else to
                // request.
                handleList(information_main_bean);

            }
        }, url.toString(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the refresh and load indicators stop, and a failed later page steps
                // page back so it is requested again; items are left as they were.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        });
    }

    /**
     * 请求落地资讯内容
     *
     * @param ids 以逗号分开
     */
    private void requestContents(String ids) {
        // ids arrives comma-separated with no trailing comma, as built in handleList, and is
        // appended without further encoding.
        StringBuffer url = new StringBuffer(ApiConfig.baseUrl);
        url.append("newscenter/news/get_contents?news_ids=");
        url.append(ids);
        Logger.debug("url xianhuo : " + url.toString());
        NewsRequest.requestNewsContents(new Response.Listener<Information_Landing>() {
            @Override
            public void onResponse(Information_Landing response) {
            }

        }, url.toString(), null);
    }

    private void bindViews(View rootView) {

        // If the arguments lack them, itemId defaults to 0 and itemType to 1.
        itemId = getArguments().getInt("itemId", 0);
        itemType = getArguments().getInt("itemType", 1);

        refreshLayout = rootView.findViewById(R.id.refresh_load);
        loadingLayout = rootView.findViewById(R.id.loading_layout);

        items = new ArrayList<>();
        seenIds = new HashMap<>();


        //控制下拉刷新上拉加载的滑动区域
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);


        //设置适配器
        adapter = new com.lanlenix.information.adapter.InformationListAdapter(items, seenIds, getActivity());
        listView.setAdapter(adapter);

        // Starts in state 3. handleList later sets 2 for an empty first page and 0 otherwise.
        loadingLayout.setViewState(3);
        requestList();
    }

    private void handleList(Information_main_bean information_main_bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        // A missing data list counts as size 0 and follows the empty path below.
        int size = information_main_bean.data == null ? 0 : information_main_bean.data.size();

        // An empty first page disables loading and shows the no-content message. A later empty
        // page only restores the normal state.
        if (page == 1 && size == 0) {
            refreshLayout.setLoadEnable(false);

            loadingLayout.setViewState(2);
            loadingLayout.showMessage("暂无內容", R.drawable.ic_error_no_match);

        } else {
            loadingLayout.setViewState(0);
        }

        // Only a non-empty page updates totalLength and triggers the contents and live requests.
        // An empty later page leaves items unchanged.
        if (information_main_bean != null && information_main_bean.data != null && size > 0) {
            totalLength = information_main_bean.length;
            //去掉已经缓存的数据
            StringBuffer ids = new StringBuffer();
            // Each unseen id is followed by a comma. For example, unseen ids 7 and 8 give "7,8,",
            // and the substring below drops the final comma to send "7,8".
            for (Information_main_bean_data item : information_main_bean.data) {
                String data = seenIds.get(item.ID);
                if (data == null) {
                    ids.append(item.ID);
                    ids.append(",");
                }
            }
            if (StringUtils.isNotEmpty(ids.toString())) {
                requestContents(ids.toString().substring(0, ids.toString().length() - 1));
            }

            //请求直播列表
            requestLiveList(information_main_bean, information_main_bean.data.get(0).RenewDate,
                    information_main_bean.data.get(size - 1).RenewDate);

        }
    }

    /**
     * 直播最新列表
     *
     * @param information_main_bean
     * @param start
     * @param end
     */
    private void requestLiveList(final Information_main_bean information_main_bean, long start, long end) {
        String itemIdStr = "";
        try {
            itemIdStr = URLEncoder.encode(ChangeColors.getSubcategoryName(itemId), "UTF8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        StringBuffer url = new StringBuffer(ApiConfig.baseUrl);
        // Uses the same list endpoint with the 直播 type, the current page, and renewtime/end_time
        // taken from the caller.
        url.append("newscenter/news/list/").append(URLEncoder.encode("直播")).append("/").append(itemIdStr)
                .append("/").append(page).append("?page_limit=").append(20).append("&renewtime=")
                .append(start).append("&end_time=").append(end);

        // mergeLists is called only from here. The page from requestList therefore reaches items
        // only after a live response with non-null data.
        NewsRequest.requestNewsList(new Response.Listener<Information_main_bean>() {
            @Override
            public void onResponse(Information_main_bean response) {

                if (response == null || response.data == null) {
                    return;
                }

                mergeLists(information_main_bean, response);

            }
        }, url.toString(), null);
    }

    /**
     * 列表合并
     *
     * @param information_main_bean
     * @param response
     */
    final void mergeLists(Information_main_bean information_main_bean, Information_main_bean response) {
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            items.clear();
        }

        items.addAll(information_main_bean.data);

        for (int i = 0; i < response.data.size(); i++) {
            Information_main_bean_data item = response.data.get(i);
            // Live entries flagged IsVIP are left out. The page's own rows are all kept.
            if (!item.IsVIP) {
                items.add(item);
            }
        }

        //根据更新时间排序
        sortByRenewDate(items);
        adapter.notifyDataSetChanged();
    }
}
