/*
 * Shows a paged news list for one item (itemId) and product type (itemType), loaded from the
 * news-center API. initViews reads the arguments, builds the adapter over the shared items list
 * and contentCache, and requests page 1. Pull-to-refresh resets page to 1, and load-more
 * increments it. Each list response goes to showListResult, which asks fetchContents for bodies
 * not yet cached and then calls fetchListByTime for live entries within that page's RenewDate
 * window. mergeResult then puts both sets into items, sorted newest first. The adapter reads items
 * and contentCache directly, so changes to them appear after notifyDataSetChanged.
 */
package app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.helper.PriceColorHelper;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.QuoDetailInfoGetContent;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import rx.subscriptions.CompositeSubscription;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiConfig;
import app.api.EntityCallback;
import app.api.InformationApi;
import app.api.ResponseCallback;

import app.adapter.NewsListAdapter;
import com.lanlenix.utils.StringUtils;

/**
 * 新闻列表
 */
public class NewsListFragment extends BaseFragment {

    public ListView listView;

    /**
     * 品种id
     */
    public int itemId;

    /**
     * 品种所属的product ( 期货3, 其他为现货 )
     */
    public int itemType;

    public CompositeSubscription requestParams;

    /**
     * containner of news listview
     */
    public RefreshLoadLayout refreshLayout;

    /**
     * loading layout
     */
    public SimpleLoadingLayout loadingLayout;

    /**
     * current page index(1based)
     */
    public int page = 1;

    /**
     * total count of list
     */
    public int totalCount;

    /**
     * cache items
     */
    public List<Information_main_bean.Information_main_bean_data> items;

    /**
     * information detail cache
     * key: id
     * value: content of information
     */
    public Map<String, String> contentCache;

    /**
     * adapter of listview
     */
    public NewsListAdapter adapter;


    public NewsListFragment() {
        requestParams = new CompositeSubscription();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_list_main, null);
        // listView must be set before initViews, which hands it to refreshLayout and the adapter;
        // bindListeners runs last because it uses refreshLayout, which initViews assigns.
        listView = (ListView) root.findViewById(R.id.lv_news);
        initViews(root);
        bindListeners();
        return root;
    }

    /**
     * bind listenr of listview and refreshlayout
     */
    public final void bindListeners() {
        // item of listview click
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        // refresh first page setter
        refreshLayout.setOnRefreshListener(() -> reloadFirstPage());

        // load next page setter
        refreshLayout.setOnLoadListener(() -> loadNextPage());
    }

    /**
     * An entry whose TypeName is the live label expands in place rather than opening a screen; any
     * other entry opens the detail activity with its ID, which must be numeric text or
     * Long.parseLong throws NumberFormatException.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        Information_main_bean.Information_main_bean_data bean = (Information_main_bean.Information_main_bean_data) parent.getItemAtPosition(position);
        if (bean == null) return;
        if ("直播".equals(bean.TypeName)) {
            // Only the first tap changes state and redraws; later taps on an already expanded live
            // entry do nothing.
            if (!bean.showAllLive) {
                bean.showAllLive = true;
                adapter.notifyDataSetChanged();
            }
        } else {
            InfoDetailActivity.start(getActivity(), Long.parseLong(bean.ID));
        }
    }

    /*---news list request---*/

    /**
     * request list of news
     */
    public final void fetchList() {
        // Builds rootSlashUrl + "newscenter/news/list/{type}/{item name}/{page}?page_limit=20";
        // for example itemType 3 on page 2 ends in "/2?page_limit=20" with the futures label as
        // type. The size of 20 must match the 20-per-page arithmetic in loadNextPage.
        String url;
        String tempItemType = "";
        String tempItemId = "";
        try {
            // "UTF8" is a Java alias for UTF-8; if encoding fails, the segment stays empty and the
            // request is still sent.
            tempItemType = URLEncoder.encode(itemType == 3 ? "期货" : "现货", "UTF8");
            tempItemId = URLEncoder.encode(PriceColorHelper.getItemName(itemId), "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer(ApiConfig.rootSlashUrl)
                .append("newscenter/news/list/").append(tempItemType)
                .append("/").append(tempItemId)
                .append("/").append(page)
                .append("?page_limit=").append(20);
        url = sb.toString();

        InformationApi.getInformationMain(new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                Information_main_bean result = (Information_main_bean) response;
                showListResult(result);
            }

            @Override
            public void onError(VolleyError error) {
                // Both indicators are reset because the same request serves pull-to-refresh and
                // load-more; the loading layout then switches to error state 1.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                loadingLayout.setViewState(1);
                loadingLayout.setErrorText("服务器错误", null);
            }
        }, url, new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                Information_main_bean cached = (Information_main_bean) entity;
            }
        });
    }

    /**
     * handle result of list request
     *
     * @param result information_main_bean
     */
    public final void showListResult(Information_main_bean result) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A null data list counts as an empty page.
        int pagelth = result.data == null ? 0 : result.data.size();
        // 判断是否显示暂无内容
        if ((page == 1) && (pagelth == 0)) {
            refreshLayout.setLoadEnable(false);
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText("暂无內容", R.drawable.defaultchart_nocontnet);
        } else {
            loadingLayout.setViewState(0);
        }

        if ((result.data != null) && (pagelth > 0)) {
            // totalCount comes from the server's length field and is what loadNextPage checks to
            // stop paging.
            totalCount = result.length;
            StringBuffer sb = new StringBuffer();
            // Collects IDs not yet in contentCache as a comma-separated string; with IDs 11, 12
            // and 13 and 11 cached, sb becomes "12,13,".
            for (Information_main_bean.Information_main_bean_data bean : result.data) {
                if (contentCache.get(bean.ID) == null) {
                    sb.append(bean.ID);
                    sb.append(",");
                }
            }
            if (StringUtils.isNotEmpty(sb.toString())) {
                // Drops the trailing comma, so "12,13," becomes "12,13".
                String contentIds = sb.toString().substring(0, sb.toString().length() - 1);
                fetchContents(contentIds);
            }
            // The RenewDate of the first and last entries bounds the live request; the page itself
            // reaches items only in mergeResult, after that request ends.
            fetchListByTime(result, result.data.get(0).RenewDate, result.data.get(pagelth - 1).RenewDate);
        }
    }

    /**
     * 获取直播时的数据
     */
    public final void fetchListByTime(Information_main_bean result, long renewdate, long endtime) {
        // Same list endpoint with the live label as type, plus renewtime and end_time parameters
        // taken from the main page. The one-argument URLEncoder.encode uses the platform default
        // charset.
        String url;
        String typeid = "";
        try {
            typeid = URLEncoder.encode(PriceColorHelper.getItemName(itemId), "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer(ApiConfig.rootSlashUrl)
                .append("newscenter/news/list/").append(URLEncoder.encode("直播"))
                .append("/")
                .append(typeid)
                .append("/")
                .append(page)
                .append("?page_limit=").append(20)
                .append("&renewtime=").append(renewdate)
                .append("&end_time=").append(endtime);

        url = sb.toString();
        InformationApi.getInformationMain(new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                Information_main_bean result2 = (Information_main_bean) response;
                // mergeResult runs on both success and failure, so the main page still appears
                // when the live request fails; the error path passes null and adds no live
                // entries.
                if (result.data != null) {
                    mergeResult(result, result2);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (result.data != null) {
                    mergeResult(result, null);
                }
            }
        }, url, null);


    }

    /**
     * 重载第一页
     */
    private void reloadFirstPage() {
        // Load-more is re-enabled because reaching the end or getting an empty first page may have
        // turned it off.
        refreshLayout.setLoadEnable(true);
        page = 1;
        fetchList();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // page is advanced before the check. With totalCount 45: page 2 gives 20 < 45 and fetches,
        // page 3 gives 40 < 45 and fetches, page 4 gives 60 >= 45 and stops. The cap of 5 pages
        // limits the list to 100 entries, and reloadFirstPage resets page.
        page++;
        if (page > 5 || (page - 1) * 20 >= totalCount) {
            Toast.makeText(getActivity(), "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
            refreshLayout.setLoadEnable(false);
            return;
        }
        fetchList();
    }

    /*-------News Detail request-----*/

    /**
     * 获取资讯的内容
     */
    public final void fetchContents(String ids) {
        // Requests bodies for a comma-separated ID list and stores each non-null entry under
        // String.valueOf(news_id), the same key form as bean.ID in showListResult. Failures are
        // ignored, so those IDs stay uncached and are requested again by the next page or refresh
        // that contains them.
        StringBuffer sb = new StringBuffer(ApiConfig.rootSlashUrl)
                .append("newscenter/news/get_contents?news_ids=")
                .append(ids);
        Logger.info("url xianhuo : " + sb.toString());
        InformationApi.getQuoDetailInfoContent(new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                QuoDetailInfoGetContent result = (QuoDetailInfoGetContent) response;
                for (int index = 0; result.data != null && index < result.data.size(); index++) {
                    if (result.data != null && result.data.get(index) != null) {
                        contentCache.put(String.valueOf(result.data.get(index).news_id), result.data.get(index).content);
                    }
                }
                // update adapter
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, sb.toString(), null);
    }

    /*------utils-----*/

    /**
     * initialize view and adapter
     *
     * @param root root view
     */
    public final void initViews(View root) {
        // The fragment must be created with arguments; a missing itemId defaults to 0 and a
        // missing itemType to 1, which counts as spot.
        itemId = getArguments().getInt("itemId", 0);
        itemType = getArguments().getInt("itemType", 1);
        refreshLayout = (RefreshLoadLayout) root.findViewById(R.id.rf_load);
        loadingLayout = (SimpleLoadingLayout) root.findViewById(R.id.sll_loading);
        items = new ArrayList<>();
        contentCache = new HashMap<>();
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // The adapter gets the same items and contentCache instances, so later changes need only
        // notifyDataSetChanged.
        adapter = new NewsListAdapter(items, contentCache, getActivity());
        listView.setAdapter(adapter);
        // State 3 holds until the first response, which replaces it with 0, 1 or 2.
        loadingLayout.setViewState(3);
        fetchList();
    }

    /**
     * 对比两个资讯的覆盖日期
     */
    public static int compareByRenewDate(Information_main_bean.Information_main_bean_data newNews, Information_main_bean.Information_main_bean_data oldNews) {
        try {
            if (newNews.RenewDate < oldNews.RenewDate) {
                return 1;
            } else if (newNews.RenewDate > oldNews.RenewDate) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 以资讯覆盖时间排序
     */
    public static void sortByRenewDate(List<Information_main_bean.Information_main_bean_data> list) {
        // Collections.sort is stable, so entries with equal RenewDate keep their order, main-page
        // entries ahead of live entries.
        Collections.sort(list, (data1, data2) -> compareByRenewDate(data1, data2));
    }

    /**
     * 合并直播数据,并通知adapter刷新
     */
    public final void mergeResult(Information_main_bean result, Information_main_bean result2) {
        // A first page replaces the list, as on refresh, while later pages append to it.
        if (page == 1) {
            items.clear();
        }
        items.addAll(result.data);
        for (int index = 0; result2 != null && result2.data != null && index < result2.data.size(); index++) {
            // Live entries flagged IsVIP are left out of the list.
            if(result2.data.get(index).IsVIP){
                continue;
            }
            items.add(result2.data.get(index));
        }
        sortByRenewDate(items);
        adapter.notifyDataSetChanged();
    }
}
