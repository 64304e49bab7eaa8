/*
 * Shows a payment-success screen: a list whose header shows the paid amount, close actions and an
 * order-details link, and whose rows hold at most three news sets. The launcher passes price and
 * order number as intent extras, and initData reads them: it shows the passed price, or fetches
 * the order from the server when no price was passed. News arrives through an Rx subscription kept
 * in a CompositeSubscription that is cleared on destroy. initData and initListeners both rely on
 * views that initView binds.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.activity.InfoSpecialDetailActivity;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.dialog.ScoreDialog;

import app.api.NewsApi2;
import app.network.ApiCallback;
import app.network.OrderApi;
import app.request.ApiResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.ToastUtils;

public class OrderPaySuccessActivity extends BaseActivity {

    /**
     * Collects the news-request subscription so onDestroy can clear it and no result lands on a
     * destroyed screen.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public ListView listView;

    public SetInfoAdapter adapter;

    public List<Newscenter.SetInfo> newsList;

    /**
     * Page index passed to the news request; appendNews clears the list only when it is 1, so a
     * first page replaces old rows instead of adding to them.
     */
    public int page = 1;

    public View headerView;

    public TextView orderDetailsButton; //查看订单详情

    public TextView headerPriceView;

    public TextView amountView;//实付金额

    public String orderNumber;//订单号，接收前面传过来的

    public static String getOrderNumber(OrderPaySuccessActivity activity) {
        return activity.orderNumber;
    }

    public static TextView getAmountView(OrderPaySuccessActivity activity) {
        return activity.amountView;
    }

    /**
     * The price goes in as a double extra, and initData reads it with a default of -1. A caller
     * without a known amount can pass any negative value so the screen looks the amount up by
     * order number.
     */
    public static void start(Context context, double price, String orderNumber) {
        Intent intent = new Intent(context, OrderPaySuccessActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("order_number", orderNumber);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_order_pay_success);
    }

    @Override
    public void initListeners() {

        // Positions count the header view added in initData, and the header row yields a null
        // item, so the null check keeps taps on it from opening a detail page.
        listView.setOnItemClickListener((parent, view, position, id) ->
        {
            Newscenter.SetInfo itemAtPosition = (Newscenter.SetInfo) parent.getItemAtPosition(position);
            if (itemAtPosition != null)
                InfoSpecialDetailActivity.start(OrderPaySuccessActivity.this, itemAtPosition.getId());
        });
    }

    /**
     * Fills the amount text from the server's order record for orderNumber. A reply with a
     * non-zero code or no order info shows the server message instead, and a network error leaves
     * the text unchanged.
     */
    public final void loadOrderAmount() {
        OrderApi.getOrderInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                Vip_dingdanDetailsBean vip_dingdanDetailsBean = (Vip_dingdanDetailsBean) response;
                if (vip_dingdanDetailsBean.code == 0 && vip_dingdanDetailsBean.data != null && vip_dingdanDetailsBean.data.order_info != null) {
                    getAmountView(OrderPaySuccessActivity.this).setText("实付￥ " + vip_dingdanDetailsBean.data.order_info.price + " 元");
                } else
                    ToastUtils.show(OrderPaySuccessActivity.this, vip_dingdanDetailsBean.msg);
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, orderNumber);
    }

    /**
     * Requests a page of 20 news sets for the current page with maxTotal as a cap, also passing
     * whether the list is still empty. Results go to onNewsLoaded and errors to onNewsError, which
     * does nothing.
     */
    public final void loadNews(int maxTotal) {
        Subscription subscription = NewsApi2.fetchNewsSetList(20, page, maxTotal, newsList.isEmpty())
                .subscribe(simpleResponse -> {
                    onNewsLoaded(simpleResponse);
                }, throwable -> {
                    onNewsError(throwable);
                });
        subscriptions.add(subscription);
    }

    private void onNewsLoaded(ApiResponse apiResponse) {
        Newscenter.GetNewsSetListReply getNewsSetListReply = (Newscenter.GetNewsSetListReply) apiResponse.data;
        // A reply without data leaves the current rows as they are.
        if (getNewsSetListReply.getData() == null) {
            return;
        }
        appendNews(getNewsSetListReply.getData(), apiResponse.hasMore);
    }


    public static void onNewsError(Throwable throwable) {
    }

    /**
     * A reply with an empty list changes nothing. For example, a first-page reply of 20 sets
     * clears the list, adds sets 0 to 2 and refreshes the adapter, while a reply of 2 sets adds
     * both.
     */
    public final void appendNews(Newscenter.SetInfoDataV4 data, boolean hasMore) {
        if (data.getListCount() > 0) {
            if (page == 1) {
                newsList.clear();
            }

            // 最多展示 3 条
            for (int i = 0; i < Math.min(3, data.getListCount()); i++) {
                Newscenter.SetInfo setInfo = data.getListList().get(i);
                newsList.add(setInfo);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes pending news requests before the activity is torn down.
        subscriptions.clear();
        super.onDestroy();
    }

    public String paid = "付费";

    @Override
    public void initData() {
        newsList = new ArrayList<>();
        adapter = new SetInfoAdapter(newsList, this);
        // The header is added before setAdapter, because ListView before API 19 throws when a
        // header is added after the adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        orderNumber = getIntent().getStringExtra("order_number");
        // A missing price extra yields -1, so the negative branch covers launches with no amount.
        // For example, start(ctx, 99.0, n) formats 99 locally, while start(ctx, -1, n) queries
        // order n.
        double price = getIntent().getDoubleExtra("price", -1);
        if (price < 0) {//未传入价格时查询订单金额
            loadOrderAmount();
        } else {
            amountView.setText("实付" + NumUtils.formatNumber(price) + "元");

        }
        // Asks for news capped at 3, which matches the three rows appendNews keeps.
        loadNews(3);


        // The dismiss listener is empty, so closing the rating dialog triggers nothing here.
        ScoreDialog.showScoreDialogOnce(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void initView() {
        // Views are looked up in the layout set by initPreferences, so that call must come first;
        // initData uses the listView and amountView bound here.
        listView = findViewById(R.id.lv_order_pay_success);

        // The header is inflated with no parent and is attached to the list only in initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_order_pay_success_header_view, null);

        orderDetailsButton = headerView.findViewById(R.id.tv_order_pay_success_show);
        headerPriceView = headerView.findViewById(R.id.tv_order_pay_success_back);
        amountView = headerView.findViewById(R.id.tv_order_pay_success_price);
        headerView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back icon and this header text both just close the screen.
        headerPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens order details for the number that initData read from the intent.
                OrderDetailsActivity.start(OrderPaySuccessActivity.this, getOrderNumber(OrderPaySuccessActivity.this));
            }
        });

    }
}
