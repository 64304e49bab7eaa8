/*
 * Shows a paged, vertically scrolling list of storage locations for one company. The list is first
 * filled from a JSON list passed in the launch intent, then extended ten items at a time from the
 * server as the user scrolls. start serializes the list with Gson, initView wires the adapter,
 * loading footer and endless-scroll listener, initData seeds the list, and loadCangkuInfo appends
 * later pages. The fields page, locations and companyId are shared across these steps, and tapping
 * a row opens that location's picture full screen.
 */
package com.lanlenix.mall.activity.shops;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.shops.LocationAdapter;
import com.lanlenix.model.mallCenter.CangkuInfo;
import com.lanlenix.model.mallCenter.CompanyPower;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.LoadingFooter;
import com.lanlenix.view.rvloadmore.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.DensityUtils;

/**
 * 仓储信息
 */

public class CangchuInfoActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private TitleBar titleBar;
    /**
     * Current page number: set to 1 in initData, raised before each load and lowered again if that
     * load fails.
     */
    private int page;
    private LoadingFooter loadingFooter;
    private List<CompanyPower.Locations> locations;
    private LocationAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Read from the intent only when the passed list decodes to at least one item; otherwise it
     * stays null.
     */
    private String companyId;


    public static void start(Context context, String companyId, List<CompanyPower.Locations> locations) {
        Intent intent = new Intent(context, CangchuInfoActivity.class);
        intent.putExtra("company_id", companyId);
        // The list travels as a JSON string that initData decodes with a TypeToken for the same
        // element type, so both ends must use the same type.
        intent.putExtra("cangkuInfosJson", new Gson().toJson(locations));
        context.startActivity(intent);
    }


    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_cangchu_info);
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(this);
        titleBar.setShowBack(true);
        titleBar.setTitle("仓储信息");

        recyclerView = findViewById(R.id.rv_cangchu_info);
        locations = new ArrayList<>();
        // The adapter holds this same list instance, so later addAll calls followed by
        // notifyDataSetChanged show new rows without handing over a new list.
        adapter = new LocationAdapter(locations);

        loadingFooter = new LoadingFooter(this);
        adapter.setLoadingFooter(loadingFooter);
        scrollListener = new EndlessScrollListener(loadingFooter) {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                // Advance to the next page before requesting it; onError undoes this so the next
                // scroll asks for the same page again.
                page++;
                loadCangkuInfo();
            }

            @Override
            public void onScrollUp(RecyclerView recyclerView) {

            }

            @Override
            public void onScrollDown(RecyclerView recyclerView) {

            }
        };
        adapter.setLoadMoreListener(recyclerView, scrollListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingDecoration(this, RecyclerView.VERTICAL, DensityUtils.dp2px(this, 1.0F)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SinglePhotoActivity.start(CangchuInfoActivity.this,locations.get(position).name,
                        locations.get(position).pic_url);
            }
        });

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Page 1 is the list from the intent, so the first scroll-triggered load asks for page 2.
        page = 1;
        String cangkuInfosJson = getIntent().getStringExtra("cangkuInfosJson");
        if (!StringUtils.isEmpty(cangkuInfosJson)) {
            List<CompanyPower.Locations> lists = new Gson().fromJson(cangkuInfosJson, new TypeToken<List<CompanyPower.Locations>>() {
            }.getType());
            if (lists != null && lists.size() > 0) {
                locations.addAll(lists);
                adapter.notifyDataSetChanged();
                // Fewer items than the page size of 10 means no further page: 7 passed-in items
                // turn loading off, while exactly 10 leave it on.
                if (locations.size() < 10) {
                    adapter.setHasMore(false);
                }
                companyId = getIntent().getStringExtra("company_id");
            }
        }
    }

    private void loadCangkuInfo() {
        // Requests one page of 10 for the stored company; this 10 must match the size checks in
        // both the success callback and initData.
        MallApi.getCangkuInfo(companyId, page, 10, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                CangkuInfo cangkuInfo = (CangkuInfo) obj;
                if (cangkuInfo.data != null && cangkuInfo.data.size() > 0) {
                    locations.addAll(cangkuInfo.data);
                    adapter.notifyDataSetChanged();
                    // A short page, say 4 of 10, is treated as the last one.
                    if (cangkuInfo.data.size() < 10) {
                        adapter.setHasMore(false);
                    }
                } else {
                    // An empty or missing data list also ends paging.
                    adapter.setHasMore(false);
                }
                // Called on success and on error alike, so the scroll listener is always told the
                // request has finished.
                scrollListener.loadComplete();
            }

            @Override
            public void onError(VolleyError error) {
                // Rolls back the page advanced in onLoadMore so a later load retries it.
                page--;
                scrollListener.loadComplete();
            }
        });
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }
}
