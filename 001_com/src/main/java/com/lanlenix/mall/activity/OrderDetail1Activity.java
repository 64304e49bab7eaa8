/*
 * Shows one mall order's details. initData takes the order id from a VIEW link's "id" query
 * parameter or from the long extra "id", closes the screen when that gives 0, and fetches the
 * order through MallApi. A successful response is kept in order; unless its goods_type is
 * "bchain", showOrder writes it into the view fields that initView looked up and adds one row per
 * attribute. showOrder also starts a second request, through loadBuyerInfo, for the user on the
 * other side of the order, and the first user returned fills the contact rows. Tapping the service
 * phone opens the dialer, and the close icon hides the reminder banner.
 */
package com.lanlenix.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.fragment.OrderTypeFragment;
import com.lanlenix.model.mallCenter.OrderList;
import com.lanlenix.model.mallCenter.SellBuyUserInfoResult;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ViewClickUtils;
import com.lanlenix.utils.date.DateFormatUtils;
import com.lanlenix.view.other.TitleBar;

import java.util.List;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class OrderDetail1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the order to show; 0 means no usable id was supplied, and initData then finishes the
     * activity.
     */
    private long orderId;
    private RelativeLayout remindLayout;
    private ImageView closeRemindButton;
    private TextView remindContentText;
    private TextView orderNumText;
    private TextView orderStatusText;
    private TextView payLastTimeText;
    private TextView buyNameText;
    private TextView buyMobileText;
    private TextView buyCompanyText;
    private RelativeLayout betterShoperLayout;
    private ImageView orderImage;
    private TextView productText;
    private TextView quantityText;
    private TextView priceText;
    private TextView warehouseText;
    private TextView completeMethodText;
    private TextView completeGoodsTimeText;
    private TextView priceUnitText;
    private TextView goodsPriceStatusText;
    private TextView goodsPriceText;
    private TextView lastMoneyStatusText;
    private TextView lastMoneyText;
    private TextView poundsText;
    private TextView deliveryTypeText;
    private TextView settlementModeText;
    private TextView paymentMethodText;
    private TextView deliveryDateText;
    private TextView invoicingDateText;
    private TextView completeTimeText;
    private TextView serviceMobileText;
    /**
     * Order from the latest successful detail response; null until that response arrives, and
     * every show* method reads from it.
     */
    private OrderList.Order order;
    private TextView countTitleText;
    private LinearLayout attrsLayout;
    private TextView totalPriceText;
    /**
     * Users returned for the counterpart of this order; only the first entry is displayed.
     */
    private List<SellBuyUserInfoResult.BuyUserInfo> buyUsers;


    @Override
    protected void initPreferences() {
        setContentView(R.layout.order_detail1);
    }

    @Override
    protected void initData() {
        // Reset before parsing so that a VIEW intent with no data Uri also ends at 0 and reaches
        // the finish() check below.
        this.orderId = 0L;
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // Long.parseLong throws NumberFormatException if the link has no "id" parameter or
                // it is not numeric; such a link leaves orderId at 0 and the screen finishes.
                try {
                    this.orderId = Long.parseLong(uri.getQueryParameter("id"));
                }
                catch (NumberFormatException e) {
                    this.orderId = 0L;
                }
            }
        }
        else {
            // A normal launch with no "id" extra yields the default 0, which is handled like a bad
            // link.
            this.orderId = getIntent().getLongExtra("id", 0L);
        }
        if (this.orderId == 0) {
            finish();
            return;
        }

        // The callback reads the view fields, so it depends on initView having assigned them
        // before the response is delivered. An error response does nothing, so the screen stays
        // unfilled.
        MallApi.getOrderDetail(this.orderId, new ApiCallback(){
            @Override
            public void onSuccess(Object obj) {
                OrderList list = (OrderList) obj;
                if (list.code == 0) {
                    if (list.data != null) {
                        order = list.data;

                        // Orders whose goods_type is "bchain" are stored in order but never
                        // rendered, so every field keeps its layout default.
                        if(!"bchain".equals(order.goods_type)) {
                            showOrder();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Fills the static fields from order and starts the counterpart lookup first; that lookup
     * answers asynchronously and fills the contact rows later.
     */
    private void showOrder() {
        loadBuyerInfo();
        orderNumText.setText("订单号：" + order.number);

        if (order.status >= 1 && order.status <= 3) {
            orderStatusText.setText(OrderTypeFragment.statusNames[order.status]);
        }

        countTitleText.setText("数量");
        if (order.status > 0 && order.status < OrderTypeFragment.statusNames.length) {
            orderStatusText.setText(order.show_status);

        }
        // The colour is chosen by comparing show_status with statusNames entries 1 to 5: the first
        // four give light_red and entry 5 gives pw_right. Any other text keeps the layout's
        // colour.
        if ((OrderTypeFragment.statusNames[1]).equals(order.show_status)) {
            orderStatusText.setTextColor(getResources().getColor(R.color.light_red));
        }

        if ((OrderTypeFragment.statusNames[2]).equals(order.show_status)) {
            orderStatusText.setTextColor(getResources().getColor(R.color.light_red));
        }

        if ((OrderTypeFragment.statusNames[3]).equals(order.show_status)) {
            orderStatusText.setTextColor(getResources().getColor(R.color.light_red));
        }
        if ((OrderTypeFragment.statusNames[4]).equals(order.show_status)) {
            orderStatusText.setTextColor(getResources().getColor(R.color.light_red));
        }

        if ((OrderTypeFragment.statusNames[5]).equals(order.show_status)) {
            orderStatusText.setTextColor(getResources().getColor(R.color.pw_right));
        }

        productText.setText(order.product_name);
        warehouseText.setText(order.location_name);
        // The total is price times quantity in plain arithmetic before formatting; for example,
        // price 12.5 and quantity 4 give formatPrice(50.0) followed by a space and price_unit.
        totalPriceText.setText( PriceFormatter.formatPrice(order.price * order.quantity) + " " + order.price_unit);
        // The unit price reads as amount, price unit, "/", measure unit; the quantity line below
        // pairs the formatted quantity with the same measure unit.
        priceText.setText( PriceFormatter.formatPrice(order.price) + " " + order.price_unit + "/" + order.measure_unit);
        quantityText.setText(PriceFormatter.formatQuantity(order.quantity) + " " + order.measure_unit);

        // Delivery, settlement, payment and invoice-date fields arrive as codes, and the matching
        // PriceTypes tables give the text shown for each code.
        deliveryTypeText.setText(PriceTypes.DELIVERY_TYPES.get(order.delivery_type));
        settlementModeText.setText(PriceTypes.SETTLEMENT_TYPES.get(order.settlement_type));
        paymentMethodText.setText(PriceTypes.PAY_TYPES.get(order.pay_type));

        deliveryDateText.setText(order.delivery_date);

        invoicingDateText.setText(PriceTypes.INVOICE_DATE_TYPES.get(order.invoice_date_type));
        poundsText.setText(String.valueOf(order.pound_diff));


        // created_time is turned into a string and passed to DateFormatUtils with format selector
        // 7.
        completeTimeText.setText(DateFormatUtils.format(String.valueOf(order.created_time),7));
        serviceMobileText.setText(order.trader_phone);

        showAttrs();
    }

    private void showAttrs() {
        // A null or empty attribute list leaves attrsLayout as it is.
        if(order.attrs == null || order.attrs.size() <= 0) {
            return;
        }

        for(SellQuotationList.SellQuotation.Attrs attr : order.attrs) {
            // Inflating with attrsLayout as parent but attachToRoot false applies the container's
            // layout params; the row is then added explicitly. Rows are appended without clearing
            // existing children.
            View view = getLayoutInflater().inflate(R.layout.bid_attr_item, attrsLayout, false);
            ((TextView) view.findViewById(R.id.tv_bid_attr_name)).setText(attr.name);
            ((TextView) view.findViewById(R.id.tv_bid_attr_value)).setText(attr.value);
            attrsLayout.addView(view);
        }
    }

    private void loadBuyerInfo() {
        int type = 0;
        // The viewer's role comes from matching SpUtils.companyId against the order's buyer
        // company first and then its seller company. A company on both sides therefore counts as
        // buyer.
        if (SpUtils.companyId == order.buyer_company_id) {
            type = 1;
        }
        else if (SpUtils.companyId == order.seller_company_id) {
            type = 2;
        }
        int id = 0;
        // The lookup targets the other party: a buyer sees the seller's user, and a seller sees
        // the buyer's user.
        if (type == 1) {
            id = order.seller_user_id ;
        }
        else if (type == 2) {
            id = order.buyer_user_id ;
        }
        else {
            // A company that is neither buyer nor seller gets no counterpart request, so the
            // contact rows stay empty.
            Logger.info("订单详情中出现了既不是买方又不是卖方的情况！");
            return ;
        }

        // A counterpart user id of 0 also skips the request.
        if (id != 0) {
            UserApi.getSellBuyUserInfo(String.valueOf(id), new ApiCallback(){
                @Override
                public void onSuccess(Object obj) {
                    SellBuyUserInfoResult result = (SellBuyUserInfoResult)obj;
                    if (result.code == 0) {
                        if(result.data != null) {
                            buyUsers = result.data.infos;
                            if (buyUsers.size() > 0) {
                                showUserInfo(buyUsers);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }


    /**
     * Despite the buy* field names, these rows receive the company name, cellphone and company
     * address of whichever counterpart was fetched, taken from the first list entry.
     */
    private void showUserInfo(List<SellBuyUserInfoResult.BuyUserInfo> buyUsers) {
        SellBuyUserInfoResult.BuyUserInfo u = buyUsers.get(0);
        buyNameText.setText(u.company_name);
        buyMobileText.setText(u.cellphone);
        buyCompanyText.setText(u.company_addr);
    }


    @Override
    protected void initView() {
        titleBar = new TitleBar(this.context);
        titleBar.setBackVisible(true).setTitle("订单详情");

        this.remindLayout = ((RelativeLayout) findViewById(R.id.rl_orderRemind));
        this.closeRemindButton = ((ImageView) findViewById(R.id.iv_closeRemind));
        this.remindContentText = ((TextView) findViewById(R.id.tv_remindContent));

        this.closeRemindButton.setOnClickListener(this);
        // ViewClickUtils fills the reminder text with the service notice.
        ViewClickUtils.setServiceNotice(this.remindContentText,context);


        this.orderNumText = ((TextView) findViewById(R.id.tv_orderNum));
        this.orderStatusText = ((TextView) findViewById(R.id.tv_orderStatus));
        this.payLastTimeText = ((TextView) findViewById(R.id.tv_payLastTime));


        this.buyNameText = ((TextView) findViewById(R.id.tv_buy_name));
        this.buyMobileText = ((TextView) findViewById(R.id.tv_buy_mobile));
        this.buyCompanyText = ((TextView) findViewById(R.id.tv_buy_company));

        this.betterShoperLayout = ((RelativeLayout) findViewById(R.id.rl_betterShoper));

        this.orderImage = ((ImageView) findViewById(R.id.iv_orderDetail));
        this.productText = ((TextView) findViewById(R.id.tv_product));
        this.quantityText = ((TextView) findViewById(R.id.tv_order_quantity));
        this.priceText = ((TextView) findViewById(R.id.tv_transaction_price));
        this.totalPriceText = ((TextView) findViewById(R.id.tv_totalPrice));
        this.warehouseText = ((TextView) findViewById(R.id.tv_warehouse));

        this.completeMethodText = ((TextView) findViewById(R.id.tv_completeGoodsMethod));


        this.completeGoodsTimeText = ((TextView) findViewById(R.id.tv_completeGoodsTime));

        this.priceUnitText = ((TextView) findViewById(R.id.tv_priceUnit));
        this.goodsPriceStatusText = ((TextView) findViewById(R.id.tv_orderGoodsPriceStatus));
        this.goodsPriceText = ((TextView) findViewById(R.id.tv_orderGoodsPrice));
        this.lastMoneyStatusText = ((TextView) findViewById(R.id.tv_lastMoneyStatus));

        this.lastMoneyText = ((TextView) findViewById(R.id.tv_lastMoney));

        this.poundsText = ((TextView) findViewById(R.id.tv_pounds));
        this.deliveryTypeText = ((TextView) findViewById(R.id.tv_deliveryTypes));
        this.settlementModeText = ((TextView) findViewById(R.id.tv_settlementModes));
        this.paymentMethodText = ((TextView) findViewById(R.id.tv_paymentMethod));
        this.deliveryDateText = ((TextView) findViewById(R.id.tv_deliveryDate));
        this.invoicingDateText = ((TextView) findViewById(R.id.tv_invoicingDates));
        this.completeTimeText = ((TextView) findViewById(R.id.tv_completeTime));
        this.serviceMobileText = ((TextView) findViewById(R.id.tv_serviceMobile));

        this.countTitleText = ((TextView) findViewById(R.id.tv_countTitle));

        // View fields that showOrder never writes (pay deadline, price status and similar) keep
        // whatever the layout defines.
        this.attrsLayout = findViewById(R.id.ll_attrs);
    }


    @Override
    protected void initListeners() {
        this.serviceMobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialled is whatever the TextView currently shows, which is
                // order.trader_phone once showOrder has run. ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call.
                String mobile = ActivityUtils.getText(serviceMobileText);
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile));
                // startActivity throws when no app handles the dial intent; the exception is
                // caught and only its stack trace is printed.
                try {
                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void preInit(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The activity itself listens only to the reminder close icon; the service phone has its
        // own anonymous listener.
        switch(v.getId()) {
            case R.id.iv_closeRemind:
                remindLayout.setVisibility(View.GONE);
                break;
        }
    }
}
