/*
 * Shows a paged list of sell quotations, ten per request, for the category, keyword and filter
 * last passed to reload. One request method serves reload, pull-to-refresh and load-more, and
 * pageIndex decides whether results replace the list (page 1) or are appended. A response shorter
 * than a page, or an empty one, switches load-more off, and both reload and refresh switch it back
 * on. Items carrying an instrument id are subscribed through DataManager, and tapping an item
 * opens its detail screen with the quotation id.
 */
package com.lanlenix.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.DataManager;
import app.network.MallApi;
import com.lanlenix.mall.adapter.SellQuotationAdapter;
import com.lanlenix.mall.activity.MallGoodsDetailActivity;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 商城中心右侧listview
 */
public class MallCenterContentFragment extends Fragment {

    private View rootView;

    private ListView listView;

    private SellQuotationAdapter adapter;

    private RefreshLoadLayout refreshLayout;

    private SimpleLoadingLayout loadingLayout;

    private String categoryId;

    /**
     * Empty until reload sets it; sent unchanged with every page request.
     */
    private String filter = "";

    private String keyword = "";

    /**
     * The same list instance backs the adapter; it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<SellQuotationList.SellQuotation> quotations;

    /**
     * One-based page number shared by every request path.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mallcenter_content, container, false);
        initViews();
        initAdapter();
        initListeners();
        return rootView;
    }

    /**
     * 右侧搜索品目和搜索关键字供给更新右侧list
     */
    public void reload(String category, String sk, String req) {
        loadingLayout.setViewState(3);
        this.categoryId = category;
        this.keyword = sk;
        this.filter = req;
        // Load-more may have been switched off by the previous category's short page.
        refreshLayout.setLoadEnable(true);
        pageIndex = 1;
        requestQuotations();
    }

    private void initAdapter() {
        quotations = new ArrayList<>();
        adapter = new SellQuotationAdapter(quotations, getActivity());
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.lv_mallCenterContent);
        loadingLayout = rootView.findViewById(R.id.loading_mallcenter);
        refreshLayout = rootView.findViewById(R.id.swipe_sellQuotation);
        refreshLayout.setChildView(listView);
        // Load-more starts enabled and is only switched off by a short or empty response.
        refreshLayout.setLoadEnable(true);
    }

    private void initListeners() {
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request, and stepped back if the request
                // fails.
                pageIndex++;
                requestQuotations();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging and re-enables load-more, since the earlier category
                // may have reached its end.
                refreshLayout.setLoadEnable(true);
                pageIndex = 1;
                requestQuotations();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The item comes from the adapter, and the null check skips positions with no
                // quotation behind them.
                SellQuotationList.SellQuotation sellQuotation = (SellQuotationList.SellQuotation) l.getItemAtPosition(position);
                if (sellQuotation != null) {
                    //跳转至卖盘详情页面
                    Intent intent = new Intent(getActivity(), MallGoodsDetailActivity.class);
                    intent.putExtra("sellId", sellQuotation.id);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    private void requestQuotations() {
        // Always asks for pages of 10, which the short-page check below depends on.
        MallApi.getSellQuotations(pageIndex, 10, categoryId, "2,3", keyword, filter, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // The list is cleared only when a first page arrives, so old rows stay visible
                // until new data replaces them.
                if (pageIndex == 1) quotations.clear();
                stopRefreshing();
                loadingLayout.setViewState(0);
                SellQuotationList data = (SellQuotationList) o;
                if (data != null && data.data != null && data.data.size() > 0) {
                    for (int i = 0; i < data.data.size(); i++) {
                        quotations.add(data.data.get(i));
                        SellQuotationList.SellQuotation sellQuotation = data.data.get(i);
                        //订阅
                        if (!StringUtils.isEmpty(sellQuotation.instrument_id) && !sellQuotation.equals(PriceTypes.quotationTypes.get(1))) {
                            DataManager.getInstance().subscribe(new String[]{sellQuotation.instrument_id});
                        }
                    }
                    // E.g. a page of 7 items turns load-more off; a full page of 10 keeps it on,
                    // and if that was the last page the next, empty response turns it off.
                    if (data.data.size() < 10) {
                        refreshLayout.setLoadEnable(false);
                    }
                } else {
                    refreshLayout.setLoadEnable(false);
                }
                // The empty state is shown only when nothing is loaded at all after this response.
                if (quotations.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyContent("该品类暂无产品", R.mipmap.no_sellquotation);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // Undoes the advance made by load-more; page 1 is never stepped below 1.
                if (pageIndex > 1) pageIndex--;
                stopRefreshing();
                loadingLayout.setViewState(1);
            }
        });
    }

    /**
     * Clears both the refresh and load spinners, whichever gesture started the request.
     */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
