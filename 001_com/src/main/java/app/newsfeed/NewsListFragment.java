/*
 * Shows a paged news list for one metal and market type, merged with live-feed items from the same
 * time span, with article bodies filled in from a cache. fetchList requests a page, and
 * showListResult then starts two more requests: fetchContents for bodies not yet cached, and
 * fetchListByTime for live items. mergeList then adds the page and the non-VIP live items to
 * newsMainBeanDataList and sorts it newest first. The adapter reads that list and contentHashMap
 * directly, so each update ends with notifyDataSetChanged. page and length decide when load-more
 * stops.
 */
package app.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.QuoDetailInfoGetContent;
import com.lanlenix.quotation.fragment.QuotationModeFragment;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.InformationApi;
import app.network.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.news.adapter.InfoListAdapter;

import market.signal.MetalNames;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class NewsListFragment extends QuotationModeFragment {

    public CompositeSubscription helper;
    public ListView listView;
    public RefreshLoadLayout refreshLoadLayout;
    public SimpleLoadingLayout loadingLayout;
    public List<Information_main_bean.Information_main_bean_data> newsMainBeanDataList;
    /**
     * Maps a news ID string to its body text. fetchContents fills it, the adapter reads it, and
     * showListResult checks it to skip IDs whose bodies are already stored.
     */
    public Map<String, String> contentHashMap;
    public InfoListAdapter newsMainAdapter;
    public int itemId;
    public int itemType;
    /**
     * 1-based page number sent in both list URLs; refreshContent resets it and onLoadMore advances
     * it.
     */
    public int page = 1;
    /**
     * Total item count reported by the server, taken from the latest non-empty page and compared
     * with the rows already requested in onLoadMore.
     */
    public int length;
    private static final int PAGE_LIMIT = 20;

    public NewsListFragment() {
        helper = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, null);
        listView = view.findViewById(R.id.lv_all);
        initViews(view);
        bindListeners();
        return view;
    }

    public final void initViews(View view) {
        // Fragment arguments must be set. A missing key falls back to item 0 and type 1, and any
        // type other than 3 selects the second market literal in fetchList.
        itemId = getArguments().getInt("itemId", 0);
        itemType = getArguments().getInt("itemType", 1);

        refreshLoadLayout = view.findViewById(R.id.refreshLoadLayout);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        newsMainBeanDataList = new ArrayList<>();
        contentHashMap = new HashMap<>();
        // The adapter is built over the same list and map instances that later callbacks change in
        // place, so these fields must not be reassigned or the adapter would stop seeing updates.
        refreshLoadLayout.setChildView(listView);
        refreshLoadLayout.setLoadEnable(true);
        newsMainAdapter = new InfoListAdapter(newsMainBeanDataList, contentHashMap, getActivity());
        listView.setAdapter(newsMainAdapter);
        loadingLayout.setViewState(3);
        // The first page is requested only after the list, map and adapter exist, so every
        // callback finds them ready.
        fetchList();
    }

    public final void bindListeners() {

        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        refreshLoadLayout.setOnRefreshListener(() -> refreshContent());

        refreshLoadLayout.setOnLoadListener(() -> onLoadMore());
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Information_main_bean.Information_main_bean_data newsMainBeanData = ((Information_main_bean.Information_main_bean_data) parent.getItemAtPosition(position));

        if (newsMainBeanData == null) {
            return;
        }

        // An item whose TypeName equals this literal, the same type sent by fetchListByTime,
        // expands in place by setting showAllLive once. Any other item opens the detail screen,
        // which needs its ID to parse as a long.
        if ("直播".equals(newsMainBeanData.TypeName)) {
            if (!newsMainBeanData.showAllLive) {
                newsMainBeanData.showAllLive = true;
                newsMainAdapter.notifyDataSetChanged();
            }

        } else {
            InfoDetailActivity.start(getActivity(), Long.parseLong(newsMainBeanData.ID));
        }
    }

    @Override
    public void refreshContent() {
        // Turns load-more back on, since onLoadMore or an empty first page may have turned it off,
        // then reloads from page 1; mergeList clears the old rows when that page arrives.
        refreshLoadLayout.setLoadEnable(true);
        page = 1;
        fetchList();
    }

    private void onLoadMore() {
        page++;

        // Stops after page 5, or once the pages already shown cover length. With length 45 and
        // limit 20: page 2 has 20<45 and loads, page 3 has 40<45 and loads, page 4 has 60>=45 and
        // stops. The counter stays incremented until refreshContent resets it.
        if (page > 5 || (page - 1) * PAGE_LIMIT >= length) {
            Toast.makeText(getActivity(), "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
            refreshLoadLayout.setLoadEnable(false);
            return;
        }
        fetchList();
    }

    public final void fetchList() {
        String encodeType = "";
        String encodeChineseName = "";
        try {
            // itemType 3 picks the first literal and any other value the second; if encoding
            // fails, both path segments stay empty strings.
            if (this.itemType == 3) {
                encodeType = URLEncoder.encode("期货", "UTF8");
            } else {
                encodeType = URLEncoder.encode("现货", "UTF8");
            }

            String chineseName = MetalNames.chineseName(itemId);
            encodeChineseName = URLEncoder.encode(chineseName, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer(ApiConfig.rootPathUrl);
        // Builds rootPathUrl + newscenter/news/list/{type}/{name}/{page}?page_limit=20.
        sb.append("newscenter/news/list/").append(encodeType).append("/").append(encodeChineseName).append("/").append(page).append("?page_limit=").append(PAGE_LIMIT);
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                Information_main_bean newsMainBean = (Information_main_bean) result;
                showListResult(newsMainBean);
            }

            @Override
            public void onError(VolleyError error) {
                // On failure both spinners stop and the loading layout switches to state 1 with an
                // error text; the list keeps its previous rows.
                refreshLoadLayout.setRefreshing(false);
                refreshLoadLayout.setLoading(false);
                loadingLayout.setViewState(1);
                loadingLayout.setErrorText("服务器错误", null);
            }
        };

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onEntity(BaseEntity baseEntity) {
                Information_main_bean newsMainBean = (Information_main_bean) baseEntity;
            }
        };
        InformationApi.getInformationMain(apiCallback, sb.toString(), resultCallback);
    }

    public final void showListResult(Information_main_bean newsMainBean) {
        refreshLoadLayout.setRefreshing(false);
        refreshLoadLayout.setLoading(false);
        // A null data list counts as zero items.
        int realLength = newsMainBean.data == null ? 0 : newsMainBean.data.size();

        // Only an empty first page shows the empty view and turns load-more off. An empty later
        // page just stops the spinners and leaves the list as it is, because the block below is
        // skipped.
        if (page == 1 && realLength == 0) {
            refreshLoadLayout.setLoadEnable(false);
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyContent("暂无內容", R.drawable.empty_no_data);
        } else {
            loadingLayout.setViewState(0);
        }

        if (newsMainBean.data != null && realLength > 0) {
            length = newsMainBean.length;
            StringBuffer ids = new StringBuffer();
            // collect ids whose content is not cached yet
            for (Information_main_bean.Information_main_bean_data tmp : newsMainBean.data) {
                // Only IDs missing from the cache are requested, so items shown again after a
                // refresh need no new body request.
                if (contentHashMap.get(tmp.ID) == null) {
                    ids.append(tmp.ID);
                    ids.append(",");
                }

            }

            if (StringUtils.isNotEmpty(ids.toString())) {
                // Drops the trailing comma, so 11,12, becomes 11,12.
                fetchContents(ids.toString().substring(0, ids.toString().length() - 1));
            }

            // The first item's RenewDate becomes the renewtime parameter and the last item's
            // becomes end_time. The page is merged only when this live request returns, so the new
            // rows appear only after it succeeds or fails.
            fetchListByTime(newsMainBean, newsMainBean.data.get(0).RenewDate, newsMainBean.data.get(realLength - 1).RenewDate);
        }
    }

    public final void fetchListByTime(final Information_main_bean newsMainBean, long endTime, long startTime) {
        //获取直播列表
        String encodeChineseName;
        try {
            String chineseName = MetalNames.chineseName(itemId);
            encodeChineseName = URLEncoder.encode(chineseName, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeChineseName = "";
        }
        // Single-argument URLEncoder.encode uses the platform default charset.
        String encodeType = URLEncoder.encode("直播");

        StringBuffer sb = new StringBuffer(ApiConfig.rootPathUrl);
        sb.append("newscenter/news/list/").append(encodeType).append("/").append(encodeChineseName).append("/").append(page).append("?page_limit=").append(PAGE_LIMIT).append("&renewtime=").append(endTime).append("&end_time=").append(startTime);
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                Information_main_bean newsMainBean1 = (Information_main_bean) result;

                if (newsMainBean.data != null) {
                    // Both outcomes call mergeList, so the main page still shows when the live
                    // request fails; on error it is merged without live items.
                    mergeList(newsMainBean, newsMainBean1);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (newsMainBean.data != null) {
                    mergeList(newsMainBean, null);
                }
            }
        };
        InformationApi.getInformationMain(apiCallback, sb.toString(), null);
    }

    public final void mergeList(Information_main_bean newsMainBean, Information_main_bean newsMainBeanTv) {
        // Page 1 replaces the whole list and later pages append to it.
        if (page == 1) {
            newsMainBeanDataList.clear();
        }
        newsMainBeanDataList.addAll(newsMainBean.data);

        for (int i = 0; newsMainBeanTv != null && newsMainBeanTv.data != null && i < newsMainBeanTv.data.size(); i++) {
            // Live items flagged IsVIP are left out.
            if (!newsMainBeanTv.data.get(i).IsVIP) {
                newsMainBeanDataList.add(newsMainBeanTv.data.get(i));
            }
        }
        // Sorting after each merge interleaves main and live items newest first across all loaded
        // pages. Collections.sort is stable, so items with equal RenewDate keep their added order,
        // main items before live ones.
        sortByRenewDate(newsMainBeanDataList);
        newsMainAdapter.notifyDataSetChanged();
    }

    public final void fetchContents(String newsIds) {
        //对新闻正文 id进行存储
        StringBuffer sbGetContents = new StringBuffer(ApiConfig.rootPathUrl);
        sbGetContents.append("newscenter/news/get_contents?news_ids=").append(newsIds);
        Logger.info("url xianhuo : " + sbGetContents.toString());
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                QuoDetailInfoGetContent quoDetailInfoGetContent = (QuoDetailInfoGetContent) result;

                // Keys are String.valueOf(news_id), so they match the string IDs checked in
                // showListResult; null entries are skipped.
                for (int i = 0; quoDetailInfoGetContent.data != null && i < quoDetailInfoGetContent.data.size(); i++) {// 缓存
                    if (quoDetailInfoGetContent.data != null
                            && quoDetailInfoGetContent.data.get(i) != null) {
                        contentHashMap.put(String.valueOf(quoDetailInfoGetContent.data.get(i).news_id), quoDetailInfoGetContent.data.get(i).content);
                    }
                }

                newsMainAdapter.notifyDataSetChanged();
            }

            // Errors are ignored, so those IDs stay uncached and are requested again the next time
            // a page containing them is shown.
            @Override
            public void onError(VolleyError error) {
            }
        };
        InformationApi.getQuotationInfoContent(apiCallback, sbGetContents.toString(), null);
    }

    public static void sortByRenewDate(List<Information_main_bean.Information_main_bean_data> newsMainBeanDataList) {
        Collections.sort(newsMainBeanDataList, (lhs, rhs) -> compareByRenewDate(lhs, rhs));
    }

    /**
     * Orders by RenewDate, newest first: for 100 against 200 it returns 1, which puts 200 first.
     * If the comparison throws, for example on a null element, the pair counts as equal.
     */
    public static int compareByRenewDate(Information_main_bean.Information_main_bean_data n1, Information_main_bean.Information_main_bean_data n2) {
        try {
            if (n1.RenewDate < n2.RenewDate) {
                return 1;
            } else if (n1.RenewDate > n2.RenewDate) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
