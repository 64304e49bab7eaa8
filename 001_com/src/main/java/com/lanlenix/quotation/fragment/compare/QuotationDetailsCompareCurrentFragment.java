/*
 * Shows one quote's current-price panel. onCreateView binds every view, then setupQuote reads the
 * "id" argument and shows the YK layout for ids containing "YK". It then registers a socket
 * listener under "webScoket_quo" and requests "<id>/current". onQuoteLoaded takes the first data
 * entry, subscribes its SGX instrument through DataManager when one is named, and hands the entry
 * to bindQuote. bindQuote writes prices, the change text and colours, and on a bind with
 * bindIndexPrice true starts the arbitrage request from the entry's own instrument codes.
 * onDestroy removes the socket listener again.
 */
package com.lanlenix.quotation.fragment.compare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 对比-->进出口合理性报表
 */
public class QuotationDetailsCompareCurrentFragment extends BaseFragment {

    private TextView lastPriceView;
    private TextView openPriceView;
    private TextView preClosePriceView;
    private TextView cnyUnitView;
    private TextView cnyPriceView;
    private TextView changeView;
    private TextView highestPriceView;
    private TextView lowestPriceView;
    private TextView usdUnitView;
    private TextView usdPriceView;
    private TextView faxView;
    TextView sgxPriceView;
    private TextView importTaxView;
    private TextView premiumView;
    private TextView importPremiumView;
    private TextView rufaxView;

    /**
     * Set once from the "id" argument in setupQuote; formatPrice and bindQuote call contains on
     * it, so it must be set before any bind runs.
     */
    String quotationId;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private SocketListener socketListener;
    private View ykLayout;


    /**
     * lmeInstr and instrCode are copied from the quote's arbitrage info on a bind with
     * bindIndexPrice true, and loadArbitrageCurrent joins them into one request path.
     */
    String lmeInstr;
    String instrCode;
    /**
     * Empty until a loaded quote names an SGX instrument; onQuoteLoaded then stores and subscribes
     * it.
     */
    String sgxInstr = "";

    Gson gson = new Gson();

    //    获取进出口报表 数据
    private void loadArbitrageCurrent() {
        // Both instruments go into one path, instrCode first: instr "A" and lme "B" give
        // "A,B/current". The response goes to ArbitrageQuoteCallback, which is given this
        // fragment.
        NetworkRequest.get(new ArbitrageQuoteCallback(this), instrCode + "," + lmeInstr + "/current", null);
    }

    private void loadCurrentQuote() {
        NetworkRequest.get(new CurrentQuoteCallback(this), quotationId + "/current", null);
    }

    private void setupQuote() {

        quotationId = getArguments().getString("id");

        // A missing or empty id returns here, before any listener is registered or request is
        // sent.
        if (StringUtils.isEmpty(quotationId)) {
            return;
        }

        if (quotationId.contains("YK")) {
            ykLayout.setVisibility(View.VISIBLE);
        }

        // The listener is kept in a field so onDestroy can remove this same instance under the
        // same key.
        socketListener = new QuoteSocketListener(this);
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);

        // The quote request goes out only after the socket listener is in place.
        loadCurrentQuote();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_quotation_details_compare_current, container, false);

        // Views must be bound before setupQuote, which may show ykLayout straight away.
        bindViews(view);

        setupQuote();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null)
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }

    /**
     * The colour comes from the difference as a float, so a change of 0.6 or -0.9 is coloured
     * as a rise or a fall.
     */
    final void bindUsdHeader(Quotation_details_two_bean.Qd_two_Data data) {
        // formatPrice switches on "HLB", so this header uses the same formatting as the main
        // price, unlike bindCnyHeader, which always uses NumberFormatter.format.
        usdPriceView.setText(formatPrice(data.LastPrice));//更新报价
        usdPriceView.setTextColor(ChangeColors.getColor(data.LastPrice - data.PreClosePrice));//更新颜色

        //更新现货名称
        usdUnitView.setText(data.Typename + "($/T)");
    }

    //报价，layout中展示的所有数据，都在这里
    private void bindViews(View view) {
        lastPriceView = view.findViewById(R.id.tv_right_lastprice);
        openPriceView = view.findViewById(R.id.tv_right_openprice);
        preClosePriceView = view.findViewById(R.id.tv_right_preclose);
        cnyUnitView = view.findViewById(R.id.tv_right_item_name_price);
        cnyPriceView = view.findViewById(R.id.tv_right_item_price);
        changeView = view.findViewById(R.id.changeview);
        highestPriceView = view.findViewById(R.id.tv_right_highestprice);
        lowestPriceView = view.findViewById(R.id.tv_right_lowprice);
        usdUnitView = view.findViewById(R.id.tv_right_USD_item_name_price);
        usdPriceView = view.findViewById(R.id.tv_right_USD_item_price);
        faxView = view.findViewById(R.id.tv_fax);
        sgxPriceView = view.findViewById(R.id.tv_qtqh_hb_price);
        importTaxView = view.findViewById(R.id.tv_left_import_tax_item);
        premiumView = view.findViewById(R.id.tv_premium);
        importPremiumView = view.findViewById(R.id.tv_tv_left_import_premium_item);
        rufaxView = view.findViewById(R.id.tv_rufax);

        ykLayout = view.findViewById(R.id.ll_yk);
    }

    //报价数据返回
    private void onQuoteLoaded(Quotation_details_two_bean quotationDetails) {
        // Only the first entry is used; a null or empty data array leaves every view unchanged.
        if (quotationDetails.data != null && quotationDetails.data.length > 0) {
            if (quotationDetails.data[0].arbitrage_info != null && StringUtils.isNotEmpty(quotationDetails
                    .data[0].arbitrage_info.sgx_instr)) {
                sgxInstr = quotationDetails.data[0].arbitrage_info.sgx_instr;

                // The SGX instrument is subscribed before bindQuote runs, and sgxInstr keeps its
                // previous value when the entry names none.
                DataManager.getInstance().subscribe(sgxInstr);
            }

            // true here lets the loaded quote start the arbitrage request inside bindQuote.
            bindQuote(quotationDetails.data[0], true);
        }
    }

    final void bindQuote(Quotation_details_two_bean.Qd_two_Data data, boolean bindIndexPrice) {

        // cnyPriceView stays null until bindViews has run, so a bind that arrives before the view
        // exists does nothing.
        if (data != null && cnyPriceView != null) {
            //修改现货价格
            float delta = data.LastPrice - data.PreClosePrice;
            // Dividing by the absolute previous close keeps the sign of delta. Last 101 and
            // previous close 100 give delta 1 and pct 1. Last -40 and previous close -50 give
            // delta 10 and pct 20.
            float pct = Math.abs(data.PreClosePrice) != 0 ? (delta / Math.abs(data.PreClosePrice) * 100f) : 0f;
            if (data.PreClosePrice == 0) pct = 0f;
            int color = PriceColorUtil.getColor(delta);
            lastPriceView.setText(formatPrice(data.LastPrice));
            // The first argument is 1 for ids containing "HLB" and 0 otherwise. The percentage
            // uses the one-argument form, and the two parts are joined as "<delta>/<pct>%".
            changeView.setText(NumberFormatter.formatSigned(quotationId.contains("HLB") ? 1 : 0, delta) + "/" + NumberFormatter.formatSigned(pct) +
                    "%");
            lastPriceView.setTextColor(color);
            changeView.setTextColor(color);

            openPriceView.setText(formatPrice(data.OpenPrice));
            highestPriceView.setText(formatPrice(data.HighestPrice));
            lowestPriceView.setText(formatPrice(data.LowestPrice));

            // Open, high and low are each coloured against the previous close, not against the
            // last price.
            openPriceView.setTextColor(ChangeColors.getColor(data.OpenPrice - data.PreClosePrice));
            highestPriceView.setTextColor(ChangeColors.getColor(data.HighestPrice - data.PreClosePrice));
            lowestPriceView.setTextColor(ChangeColors.getColor(data.LowestPrice - data.PreClosePrice));

            preClosePriceView.setText(formatPrice(data.PreClosePrice));

//            获取详细数据
            Quotation_details_two_bean.QD_two_arbitrageInfo arbitrage_info = data.arbitrage_info;
            if (arbitrage_info != null) {

                // Only binds with bindIndexPrice true refresh the two instrument codes and request
                // the arbitrage data again; other binds just redraw.
                if (bindIndexPrice) {
                    lmeInstr = arbitrage_info.lme_instr;
                    instrCode = arbitrage_info.instr;

                    loadArbitrageCurrent();
                }

                // The premium, fee, SGX price, tax and rufax rows are filled only for ids
                // containing "YK", the same test that made ykLayout visible in setupQuote.
                if (quotationId.contains("YK")) {

                    Quotation_details_two_bean.QD_two_arbitrageInfoItem qd_two_arbitrageInfoItem = data.arbitrage_info.arbi_item;
                    if (qd_two_arbitrageInfoItem != null) {
//                        显示升贴水
                        if (quotationId.contains("Spot")) {
                            premiumView.setText(PriceColorUtil.formatPremium(qd_two_arbitrageInfoItem.premium));
                        } else {
                            premiumView.setText("--");
                        }

//                        显示进口加工费
                        importPremiumView.setText(NumberFormatter.format(qd_two_arbitrageInfoItem.import_premium));
//                        显示费率
                        faxView.setText(NumberFormatter.format(qd_two_arbitrageInfoItem.fax));
//                        显示  汇率(新加坡铜期货 两个参考价格)
                        sgxPriceView.setText(NumberFormatter.formatFixed(data.arbitrage_info.sgx_price));
//                        显示 进口关税
                        importTaxView.setText(NumberFormatter.format(qd_two_arbitrageInfoItem.import_tax * 100) + "%");

//                        显示 保税加工费 rufax
                        rufaxView.setText(NumberFormatter.format(qd_two_arbitrageInfoItem.rufax));

                    }

                }
            }

        }

    }

    //将价格格式化
    private String formatPrice(float in) {
        // Needs quotationId to be set. Ids containing "HLB" go to formatHlb and all others to
        // format.
        if (quotationId.contains("HLB")) {
            return NumberFormatter.formatHlb(in);
        } else {
            return NumberFormatter.format(in);
        }
    }

    /**
     * Unlike bindUsdHeader, this price always uses NumberFormatter.format whatever the id, and the
     * unit label ends with the fullwidth yen sign.
     */
    void bindCnyHeader(Quotation_details_two_bean.Qd_two_Data data) {
        //修改精铜价格
        cnyPriceView.setText(NumberFormatter.format(data.LastPrice));//更新价格
        cnyPriceView.setTextColor(ChangeColors.getColor(data.LastPrice - data.PreClosePrice));//更新颜色

        //更新华东电解铜名称
        cnyUnitView.setText(data.Typename + "(\uffe5/T)");
    }


}
