/*
 * Lets the user pick instruments to follow and saves the picks. With type 0 it loads spot products
 * into one grid; any other type loads futures instruments into a second grid. Tapping a cell
 * toggles that item's selection. The close button sends the selected ids with the matching
 * category and, on success, posts "collectionRef" on the RxBus and finishes. type is read in
 * initView, which also creates the list and adapter for that grid, and initData then fills that
 * same list.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.Quotation_main.UserOption;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.NoScrollGridView;

import app.network.ApiCallback;
import app.network.QuoteApi;

import app.api.SpotApi;

import app.adapter.SelectableItemAdapter;

import com.lanlenix.utils.RxBus;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

/**
 * 添加自选关注
 *
 */
@androidx.annotation.Keep
public class PriceHotActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 是否是现货
     */
    public int type;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public NoScrollGridView spotGrid;
    public NoScrollGridView futuresGrid;
    public SelectableItemAdapter spotAdapter;
    public SelectableItemAdapter futuresAdapter;
    /**
     * Only the list for the current type is created. Each item's name carries the id that is
     * saved, and value carries the display name.
     */
    public List<SelectableItemAdapter.SelectItem> spotItems;
    public List<SelectableItemAdapter.SelectItem> futuresItems;

    /**
     * 启动添加
     *
     * @param context      上下文
     * @param type         页面类型
     */
    public static void launch(Context context, int type) {
        // type 0 opens the spot grid; any other value opens the futures grid.
        Intent intent = new Intent(context, PriceHotActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Flattens the item → category → product tree into spotItems. Categories with a zero count or
     * a null list, and null products or null spot details, are skipped. A reply whose code is not
     * 0 leaves the grid as it was. The loops use the reported counts, not the list sizes.
     */
    private void onSpotLoaded(ApiResponse<Spot.ItemProductsResponse> itemProductsResponseApiResponse) {
        if (itemProductsResponseApiResponse.data.getCodeMsg().getCode() !=0) {
            return;
        }
        int itemCount = itemProductsResponseApiResponse.data.getItemDetailCount();
        List<Spot.ItemDetail> itemDetailList = itemProductsResponseApiResponse.data.getItemDetailList();
        // A cached answer comes first, then the network one: the grid is rebuilt from each.
        spotItems.clear();
        for (int i = 0; i < itemCount; i++) {

            int categoryListCount = itemDetailList.get(i).getCategoryListCount();
            List<Spot.CategoryDetail> categoryListList = itemDetailList.get(i).getCategoryListList();
            for (int j = 0; j < categoryListCount; j++) {

                int productListCount = categoryListList.get(j).getProductListCount();
                if (productListCount == 0) {
                    continue;
                }
                List<Spot.SpotDetail> productListList = categoryListList.get(j).getProductListList();
                if(productListList==null){
                    continue;
                }
                for(int k=0;k<productListCount;k++){
                    Spot.SpotDetail spotDetail1 = productListList.get(k);
                    if(spotDetail1==null){
                        continue;
                    }
                    Spot.ProductDetail spotDetail = spotDetail1.getSpotDetail();
                    if (spotDetail == null) {
                        continue;
                    }
                    SelectableItemAdapter.SelectItem selectItem = new SelectableItemAdapter.SelectItem();
                    // The product id goes into name because that is what onClick sends when
                    // saving.
                    selectItem.name = spotDetail.getProductId();
                    selectItem.value = spotDetail.getProductName();
                    spotItems.add(selectItem);
                }
            }
        }
        spotAdapter.notifyDataSetChanged();
    }

    /**
     * 网络失败
     *
     * @param throwable 异常
     */
    public static void onSpotError(Throwable throwable) {
        // Any failure of the spot load shows the same generic toast.
        ToastUtils.show("请求失败");
    }
    /**
     * On success the "collectionRef" post lets RxBus listeners reload their followed lists before
     * this page closes. On failure the server's Message is shown and the page stays open.
     */
    private void onSaveResult(BaseEntity entity) {
        if(entity.success()){
            RxBus.getDefault().post("collectionRef");
            ToastUtils.show("保存成功");
            finish();
        }else{
            ToastUtils.show(entity.Message);
        }
    }

    /**
     * 网络失败
     *
     * @param throwable 异常
     */
    public static void onSaveError(Throwable throwable) {
        ToastUtils.show("请求失败");
    }
    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_quotation_price_hot);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Spot data comes from an Rx call held in the composite; futures data comes from a
        // callback-style request.
        if (type == 0) {
            Subscription subscription = SpotApi.fetchItemProducts(false).subscribe((userOptionBeanApiResponse) -> {
                onSpotLoaded(userOptionBeanApiResponse);
            }, throwable -> {
                onSpotError(throwable);
            });
            subscriptions.add(subscription);
        } else {
            QuoteApi.fetchCurrentInstrument(new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    Quotation_instrument quotationInstrument = (Quotation_instrument) o;
                    // A null response or null data leaves the grid empty.
                    if (quotationInstrument == null) {
                        return;
                    }
                    if (quotationInstrument.data == null) {
                        return;
                    }
                    // Each instrument becomes one cell, with InstrumentID as the saved name and
                    // Typename as the display value.
                    for (Quotation_instrument.Quotation_instrument_data datum : quotationInstrument.data) {
                        SelectableItemAdapter.SelectItem selectItem = new SelectableItemAdapter.SelectItem();
                        selectItem.name = datum.InstrumentID;
                        selectItem.value = datum.Typename;
                        futuresItems.add(selectItem);
                        futuresAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    ToastUtils.show("请求失败");
                }
            }, null);
        }
    }

    @Override
    public void initView() {
        // Read here rather than in initData because the grid, list and adapter set up below depend
        // on it.
        type = getIntent().getIntExtra("type", 0);
        spotGrid = findViewById(R.id.spot_grid);
        futuresGrid = findViewById(R.id.futures_grid);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_select_all_second).setOnClickListener(this);
        findViewById(R.id.btn_select_all).setOnClickListener(this);

        if (type == 0) {
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            spotGrid.setVisibility(View.VISIBLE);
            spotItems = new ArrayList<>();
            spotAdapter = new SelectableItemAdapter(spotItems);
            spotGrid.setAdapter(spotAdapter);
            spotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item's selected flag is flipped in place and the adapter redraws, so the
                    // lists always hold the current picks for saving.
                    SelectableItemAdapter.SelectItem item = (SelectableItemAdapter.SelectItem) parent.getItemAtPosition(position);
                    if (item != null) {
                        item.selected = !item.selected;
                        spotAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            findViewById(R.id.container_second).setVisibility(View.VISIBLE);
            futuresGrid.setVisibility(View.VISIBLE);
            futuresItems = new ArrayList<>();
            futuresAdapter = new SelectableItemAdapter(futuresItems);
            futuresGrid.setAdapter(futuresAdapter);
            futuresGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectableItemAdapter.SelectItem item = (SelectableItemAdapter.SelectItem) parent.getItemAtPosition(position);
                    if (item != null) {
                        item.selected = !item.selected;
                        futuresAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Only selected items are sent, each tagged "spot" or "futures" by type, as a JSON array.
        // With nothing selected an empty list is still sent.
        if(id==R.id.btn_close){
            //保存
            boolean isSpot = type == 0;
            List<UserOption> userOption = new ArrayList<>();
            String collectorType = "";
            if (isSpot) {
                collectorType = "spot";
                for (SelectableItemAdapter.SelectItem spotItem : spotItems) {
                    if (!spotItem.selected) {
                        continue;
                    }
                    userOption.add(new UserOption(spotItem.name, "spot"));
                }
            } else {
                collectorType = "futures";
                for (SelectableItemAdapter.SelectItem futuresItem : futuresItems) {
                    if (!futuresItem.selected) {
                        continue;
                    }
                    userOption.add(new UserOption(futuresItem.name, "futures"));
                }
            }
            Subscription subscription = SpotApi.addUserOption(collectorType, JsonUtils.toJson(userOption)).subscribe(entity -> {
                onSaveResult(entity);
            }, throwable -> {
                onSaveError(throwable);
            });
            subscriptions.add(subscription);

        }else if(id==R.id.btn_select_all_second){
           spotAdapter.selectAll();
        }else if(id==R.id.btn_select_all){
            futuresAdapter.selectAll();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the spot load and the save call if they are still pending, so their handlers do
        // not run after the page is gone.
        subscriptions.unsubscribe();
    }
}
