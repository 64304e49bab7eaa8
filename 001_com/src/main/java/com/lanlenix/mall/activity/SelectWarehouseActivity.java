/*
 * Lets the user choose a warehouse in two steps: a region list for a category, then the warehouses
 * of the selected region, returning the tapped warehouse to the caller. initData reads categoryId,
 * sets up both lists and requests the regions. A non-empty region response fills the region list
 * and loads the first region's warehouses. Tapping a region marks it and calls loadWarehouses,
 * which refills the warehouse list in place. Tapping a warehouse ends the screen with RESULT_OK
 * and the warehouse under "warehouse". currentRegionId, shared by loadWarehouses and its
 * callbacks, lets only the most recently requested region's reply reach the list.
 */
package com.lanlenix.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import decoration.DividerDecoration;
import com.lanlenix.mall.adapter.RegionAdapter;
import com.lanlenix.mall.adapter.WarehouseAdapter2;
import com.lanlenix.model.mallCenter.Regions;
import com.lanlenix.model.mallCenter.Warehouses;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectWarehouseActivity extends BaseActivity implements View.OnClickListener{


    private String categoryId;

    private List<Warehouses.Warehouse> warehouses;
    private WarehouseAdapter2 warehouseAdapter;
    private List<Regions.Region> regions;
    private RegionAdapter cityAdapter;
    /**
     * Region whose warehouses were requested last; replies for any other id are dropped.
     */
    private int currentRegionId;

    private RecyclerView cityList;
    private RecyclerView warehouseList;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.select_warehouse);
    }

    @Override
    protected void initView() {
        cityList = findViewById(R.id.rv_city);
        warehouseList = findViewById(R.id.rv_warehouse);

        titleBar = new TitleBar(context);
        titleBar.setShowBack(true)
                .setTitle("\u9009\u62e9\u4ed3\u5e93");
    }

    @Override
    protected void initData() {

        categoryId = getIntent().getStringExtra("categoryId");
        regions = new ArrayList<>();
        warehouses = new ArrayList<>();
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        // The adapter keeps the regions reference, which the callback fills in place.
        this.cityAdapter = new RegionAdapter(this, regions);
        // Position 0 matches the region whose warehouses are loaded by default when the regions
        // arrive.
        cityAdapter.setSelectedPosition(0);
        cityList.setAdapter(cityAdapter);
        MallApi.getRegions(categoryId, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Regions result = (Regions) obj;
                // A null result, non-zero code or empty data leaves both lists empty.
                if (result != null && result.code == 0 && result.data != null && result.data.size() > 0) {
                    regions.addAll(result.data);
                    cityAdapter.notifyDataSetChanged();
                    // show the warehouses of the first region by default
                    loadWarehouses(result.data.get(0).getId());
                }
            }

            // A failed region request shows no message and leaves both lists empty.
            @Override
            public void onError(VolleyError e) {

            }
        });

        warehouseList.setLayoutManager(new LinearLayoutManager(this));
        warehouseList.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        // Created after the region request is issued; the success callback's call to
        // loadWarehouses relies on this adapter existing by the time the reply arrives.
        warehouseAdapter = new WarehouseAdapter2(this, warehouses);
        // -1 matches no row index, unlike the region list, which starts at 0.
        warehouseAdapter.setSelectedPosition(-1);
        warehouseList.setAdapter(warehouseAdapter);
    }

    @Override
    protected void initListeners() {
        // Both adapters are created in initData, so initData must run before initListeners.
        cityAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id=regions.get(position).getId();
                cityAdapter.setSelectedPosition(position);
                cityAdapter.notifyDataSetChanged();
                loadWarehouses(id);
            }
        });
        warehouseAdapter.setOnItemClickListener(new WarehouseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // warehouses always holds the list of the last region whose reply was accepted, so
                // position matches the row tapped.
                bundle.putSerializable("warehouse",warehouses.get(position));
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Replaces the warehouse list with the given region's warehouses. An empty or failed response
     * leaves the list empty.
     */
    public void loadWarehouses(final int regionId) {
        // Set before sending, so a reply to any earlier call sees a different id.
        currentRegionId = regionId;
        MallApi.getWarehouses(regionId, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Example: tap region 3, then region 7 before region 3 answers. currentRegionId is
                // now 7, so region 3's late reply returns here and cannot overwrite region 7's
                // warehouses.
                if (regionId != currentRegionId) return;
                Warehouses result = (Warehouses) obj;
                // Cleared before the result is checked, so a bad reply never leaves the previous
                // region's warehouses on screen.
                warehouses.clear();
                if (result != null && result.code == 0 && result.data != null && result.data.size() > 0) {
                    warehouses.addAll(result.data);
                }
                warehouseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError e) {
                // The same guard on failures, so a stale error cannot empty the current region's
                // list.
                if (regionId != currentRegionId) return;
                warehouses.clear();
                warehouseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
