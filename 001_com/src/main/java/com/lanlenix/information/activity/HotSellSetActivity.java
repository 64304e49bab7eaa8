/*
 * Shows a ranked list of hot-selling news sets together with their prices. fetchHotSellNewsSets
 * feeds buildRankList, which gathers the sets' service ids and asks the order-center API for those
 * services. attachPrices then pairs each set with its price string, and appendItems pushes the
 * result into the adapter's list. The first three rows get rank badges, and tapping a row opens
 * the set's special-detail page.
 */
package com.lanlenix.information.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.ad.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.NewsApi2;
import app.api.OrderCenterApi;

import androidx.collection.ArrayMap;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

public class HotSellSetActivity extends BaseActivity {


    public RecyclerView listView;
    public BaseQuickAdapter<RankItem, BaseViewHolder> adapter;
    public List<RankItem> items;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Price is null when no returned service matches the set's service id.
     */
    public static class RankItem {

        public Newscenter.SetInfo info;
        public String price;

        public RankItem(Newscenter.SetInfo info, String price) {
            this.info = info;
            this.price = price;
        }
    }

    /**
     * Fails on a non-zero reply code. It also fails when every set has service id 0, so such a
     * list shows nothing.
     */
    public static Observable<List<RankItem>> buildRankList(Newscenter.GetHotSellNewsSetReply reply) {
        if (reply.getCodeMsg().getCode() != 0) {
            return Observable.error(new Exception("获取热销榜单失败"));
        }
        final List<Newscenter.SetInfo> list = reply.getData().getListList();
        List<String> ids = new ArrayList<>();
        for (Newscenter.SetInfo info : list) {
            if (info.getServiceId() != 0) {
                ids.add(String.valueOf(info.getServiceId()));
            }
        }
        if (ids.size() > 0) {
            // For sets with service ids 12, 0 and 34, only "12" and "34" are requested, but all
            // three sets reach attachPrices.
            return OrderCenterApi.getServiceListByIds(ListUtils.join(ids)).map(data -> attachPrices(list, data));
        }
        return Observable.error(new Exception("获取热销榜单失败"));
    }

    /**
     * Keeps every set in its original order. A failed or empty price response leaves the map
     * empty, so every item gets a null price. With duplicate service_id entries, the last price
     * wins.
     */
    public static List<RankItem> attachPrices(List<Newscenter.SetInfo> list, ServiceListData data) {
        Map<Integer, String> priceMap = new ArrayMap<>();
        if (data.code == 0 && data.data != null && ListUtils.isNotEmpty(data.data.service_list)) {
            for (ServiceListData.DataBean.ServiceListBean item : data.data.service_list) {
                priceMap.put(item.service_id, item.getPriceStr());
            }
        }
        List<RankItem> items = new ArrayList<>();
        for (Newscenter.SetInfo info : list) {
            items.add(new RankItem(info, priceMap.get(info.getServiceId())));
        }
        return items;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_hot_sell_set);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Appends to the same list the adapter was built on, so notifyDataSetChanged is enough.
     * Loading again would append duplicates.
     */
    private void appendItems(List<RankItem> items) {
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public final void loadRankList() {
        Subscription subscription = NewsApi2.fetchHotSellNewsSets()
                .flatMap(HotSellSetActivity::buildRankList)
                .subscribe(RxSchedulers.subscriber(this::appendItems));
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        // Must exist before the adapter, which wraps this exact list.
        items = new ArrayList<>();
        adapter = new BaseQuickAdapter<RankItem, BaseViewHolder>(R.layout.activity_hot_sell_set_01db, items) {
            @Override
            public void convert(BaseViewHolder helper, RankItem item) {
                helper.setText(R.id.source_text, item.info.getTitle());
                helper.setText(R.id.des, item.info.getDescribe());
                helper.setText(R.id.tv_price, item.price);
                if (StringUtils.isEmpty(item.info.getLittleUrl())) {
                    // Cancels any Glide load still pending on a recycled view so it cannot
                    // overwrite the default thumbnail.
                    Glide.with(HotSellSetActivity.this).clear((View) helper.getView(R.id.iv_thumb));
                    helper.setImageResource(R.id.iv_thumb, R.mipmap.company_looks_default);
                } else {
                    Glide.with(HotSellSetActivity.this)
                            .load(item.info.getLittleUrl())
                            .into((ImageView) helper.getView(R.id.iv_thumb));
                }
                int pos = helper.getAdapterPosition();
                // Position 0 shows hot_sell1, 1 shows hot_sell2 and 2 shows hot_sell3. Rows from 3
                // on hide the badge, since a recycled view may still carry one.
                helper.setVisible(R.id.iv_rank, pos < 3);
                if (pos < 3) {
                    helper.setVisible(R.id.iv_rank, true);
                    switch (pos) {
                        case 0:
                            helper.setImageResource(R.id.iv_rank, R.mipmap.hot_sell1);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_rank, R.mipmap.hot_sell3);
                            break;
                        case 1:
                            helper.setImageResource(R.id.iv_rank, R.mipmap.hot_sell2);
                            break;
                    }
                } else {
                    helper.setVisible(R.id.iv_rank, false);
                }
            }
        };
        adapter.setOnItemClickListener(this::onItemClick);
        listView.setAdapter(adapter);

        loadRankList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guarded against a null item before reading its info.
        RankItem item = (RankItem) adapter.getItem(position);
        if (item != null) {
            InfoSpecialDetailActivity.start(this, item.info.getId());
        }
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.rcv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The divider thickness is 20dp converted to pixels.
        DividerDecoration decoration = new DividerDecoration(this, RecyclerView.VERTICAL, DensityUtils.dp2px(this, 20)) {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    // divider top
                    outRect.set(0, getDividerSize(), 0, getDividerSize());
                } else {
                    super.getItemOffsets(outRect, itemPosition, parent);
                }
            }
        };
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_hot_sell));
        listView.addItemDecoration(decoration);

        new TitleBar(this, findViewById(R.id.title))
                .setLeftClickListener(this::onBackClick)
                .setSubtitle("热销榜单");
    }

    private void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

}
