/*
 * Shows an HLB copper quote with three child tabs in one container: a
 * QuotationDetailsCompareCurrentFragment panel, a time-line chart and a K-line chart, each given
 * the "idHLB" argument as its "id". onCreateView binds the views, then initTabsAndSocket adds the
 * children, selects the time-line tab and registers a socket listener, which onDestroyView
 * removes. Every selectTab call that changes the tab also requests "<id>/current" for the HLB
 * quote. bindQuote draws the last price and change, and on a bind with bindIndexPrice true it
 * requests the arbitrage pair and shows and subscribes the SGX price and instrument.
 */
package com.lanlenix.quotation.fragment.compare;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;

/**
 * 对比——>华伦铜
 */
public class QuotationDetailsCompareHulunFragment extends QuotationDetailsBaseFragment {

    private View rootView;
    private FragmentManager childFragmentManager;

    private TextView tab0View;
    private TextView tab1View;
    private TextView tab2View;


    private TextView cnyUnitView;
    private TextView cnyPriceView;
    private TextView usdUnitView;
    private TextView usdPriceView;
    private TextView sgxLabelView;
    TextView sgxPriceView;

    /**
     * -1 matches no tab, so the first selectTab call from initTabsAndSocket always runs through
     * and sends the first HLB request.
     */
    private int selectedTab = -1;//默认选中分时，

    private QuotationDetailsCompareTimeLineFragment timeLineFragment;
    private QuotationDetailsCompareKLIneFragment klineFragment;
    private QuotationDetailsCompareCurrentFragment currentFragment;

    private View tabDivider;

    private TextView lastPriceView;
    private TextView changeView;

    String hlbId = "";//合伦铜所属ID
    /**
     * lmeInstr and instrCode come from the arbitrage info on a bind with bindIndexPrice true, and
     * loadArbitragePrice joins them into one path.
     */
    String lmeInstr;
    String instrCode;

    Gson gson = new Gson();
    private SocketListener socketListener;
    String sgxInstr = "";

    public QuotationDetailsCompareHulunFragment() {
        // Required empty public constructor
    }

    private void loadArbitragePrice() {
        // Joins both codes, instrCode first, so "A" and "B" give "A,B/current"; the response goes
        // to ArbitragePriceCallback, which is given this fragment.
        NetworkRequest.get(new ArbitragePriceCallback(this), instrCode + "," + lmeInstr + "/current", null);
    }

//    获取合伦铜的报表 数据
    private void loadHlbCurrent() {
        // The response goes to HlbQuoteCallback, which is given this fragment; the request path is
        // the HLB id followed by "/current".
        NetworkRequest.get(new HlbQuoteCallback(this), hlbId + "/current", null);
    }

    private void initTabsAndSocket() {
        hlbId = getArguments().getString("idHLB");
        // A missing argument becomes an empty string, so neither the request path nor the
        // children's "id" argument holds the text "null".
        if (hlbId == null) {
            hlbId = "";
        }

        childFragmentManager = getChildFragmentManager();

        Bundle bundle = new Bundle();
        // The children get the HLB id under "id", the key QuotationDetailsCompareCurrentFragment
        // reads in setupQuote.
        bundle.putString("id", hlbId);

        timeLineFragment = new QuotationDetailsCompareTimeLineFragment();
        timeLineFragment.setArguments(bundle);

        klineFragment =
                new QuotationDetailsCompareKLIneFragment();
        klineFragment.setArguments(bundle);


        currentFragment = new QuotationDetailsCompareCurrentFragment();
        currentFragment.setArguments(bundle);


        FragmentTransaction trans = childFragmentManager.beginTransaction();
        // All three children share fl_max under tags "0" to "2", which match the tab numbers, so a
        // switch only hides and shows them.
        trans.add(R.id.fl_max, currentFragment, "0");
        trans.add(R.id.fl_max, timeLineFragment, "1");
        trans.add(R.id.fl_max, klineFragment, "2");
        trans.commit();

        // This must follow the add transaction, because selectTab hides and shows these fragments
        // and calls into two of them.
        selectTab(1);

        socketListener = new HlbSocketListener(this);
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);
    }





    private void bindViews() {
        tab0View = (TextView) rootView.findViewById(R.id.tv_tab_0);
        tab1View = (TextView) rootView.findViewById(R.id.tv_tab_1);
        tab2View = (TextView) rootView.findViewById(R.id.tv_tab_2);
        lastPriceView = (TextView) rootView.findViewById(R.id.tv_hlb_lastprice);
        changeView = (TextView) rootView.findViewById(R.id.tv_hlb_change);
        cnyUnitView = (TextView) rootView.findViewById(R.id.tv_right_item_name_price);
        cnyPriceView = (TextView) rootView.findViewById(R.id.tv_hlb_item_price);
        usdUnitView = (TextView) rootView.findViewById(R.id.tv_right_USD_item_name_price);
        usdPriceView = (TextView) rootView.findViewById(R.id.tv_right_USD_item_price);
        sgxLabelView = (TextView) rootView.findViewById(R.id.tv_qtqh_hb_price);
        sgxPriceView = (TextView) rootView.findViewById(R.id.tv_qhggt_hb_price);

        tabDivider = rootView.findViewById(R.id.divider);
    }

    private void bindTabClicks() {
        tab0View.setOnClickListener(new HulunTab0ClickListener(this));
        tab1View.setOnClickListener(new HulunTab1ClickListener(this));
        tab2View.setOnClickListener(new HulunTab2ClickListener(this));
    }

    @Override
    public void onShow() {
        // On showing this screen, the K-line child is told it is shown and the time-line popup is
        // closed.
        super.onShow();

        if (klineFragment != null) {
            klineFragment.onShow();
        }

        if (timeLineFragment != null) {
            timeLineFragment.hidePopup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =
                inflater.inflate(R.layout.fragment_quotation_details_compare_hulun, null);

        // Views come first because selectTab, run inside initTabsAndSocket, changes the tabs and
        // divider; clicks are wired once the child fragments exist.
        bindViews();

        initTabsAndSocket();

        bindTabClicks();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initTabsAndSocket adds a new listener with each view, so each view's listener goes with it.
        SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }

    final void selectTab(int tab) {
        if (selectedTab == tab) {
            return;
        }
        selectedTab = tab;

        tab0View.setSelected(selectedTab == 0);
        tab1View.setSelected(selectedTab == 1);
        tab2View.setSelected(selectedTab == 2);

        // The divider is hidden only on the current-price tab.
        tabDivider.setVisibility(selectedTab == 0 ? View.GONE : View.VISIBLE);

        FragmentTransaction trans = childFragmentManager.beginTransaction();
        trans.hide(currentFragment);
        trans.hide(timeLineFragment);
        trans.hide(klineFragment);

        if (selectedTab == 0) {
            trans.show(currentFragment);
        } else if (selectedTab == 1) {
            trans.show(timeLineFragment);
        } else if (selectedTab == 2) {
            trans.show(klineFragment);
        }

        trans.commit();
        // After the commit, any tab other than 1 hides the time-line popup, and any tab other than
        // 2 calls the K-line fragment's onShow.
        if (selectedTab != 1) {
            timeLineFragment.hidePopup();
        }

        if (selectedTab != 2) {
            klineFragment.onShow();
        }

        // The HLB quote is requested again on every real tab change; reselecting the same tab
        // returned earlier and sends nothing.
        loadHlbCurrent();
    }

    /**
     * The colour comes from the difference as a float, so a change of 0.6 or -0.9 is coloured
     * as a rise or a fall.
     */
    private void bindUsdHeader(Quotation_details_two_bean.Qd_two_Data data) {
        usdPriceView.setText(NumberFormatter.format(data.LastPrice));//更新报价
        usdPriceView.setTextColor(ChangeColors.getColor(data.LastPrice - data.PreClosePrice));//更新颜色

        //更新现货名称
        usdUnitView.setText(data.Typename + "($/T)");
    }

    private void bindCnyHeader(Quotation_details_two_bean.Qd_two_Data data) {
        //修改精铜价格
        cnyPriceView.setText(NumberFormatter.format(data.LastPrice));//更新价格
        cnyPriceView.setTextColor(ChangeColors.getColor(data.LastPrice - data.PreClosePrice));//更新颜色

        //更新华东电解铜名称
        cnyUnitView.setText(data.Typename + "(\uffe5/T)");
    }

    final void bindQuote(Quotation_details_two_bean.Qd_two_Data data, boolean bindIndexPrice) {

        // lastPriceView stays null until bindViews has run, so a bind before the view exists does
        // nothing.
        if (data != null && lastPriceView != null) {
            //修改现货价格
            float delta = data.LastPrice - data.PreClosePrice;
            // Dividing by the absolute previous close keeps the sign of delta. Last 102 and
            // previous close 100 give delta 2 and pct 2, and a zero previous close gives pct 0.
            float pct = Math.abs(data.PreClosePrice) != 0 ? (delta / Math.abs(data.PreClosePrice) * 100f) : 0f;
            if (data.PreClosePrice  == 0) pct = 0f;
            int color = PriceColorUtil.getColor(delta);
            // The last price always uses formatFixed here, and the change uses the one-argument
            // formatSigned for both parts, joined as "<delta>/<pct>%".
            lastPriceView.setText(NumberFormatter.formatFixed(data.LastPrice));
            changeView.setText(NumberFormatter.formatSigned(delta) + "/" + NumberFormatter.formatSigned(pct) + "%");
            lastPriceView.setTextColor(color);
            changeView.setTextColor(color);


//            获取详细数据
                Quotation_details_two_bean.QD_two_arbitrageInfo arbitrage_info = data.arbitrage_info;
                // Arbitrage data is read only on binds with bindIndexPrice true; other binds
                // update just the last price and change.
                if (arbitrage_info != null && bindIndexPrice) {

                    lmeInstr = arbitrage_info.lme_instr;
                    instrCode = arbitrage_info.instr;

                    loadArbitragePrice();

                    // The SGX price uses formatHlb. The SGX instrument is stored and subscribed
                    // only when one is named, otherwise sgxInstr keeps its previous value.
                    sgxPriceView.setText(NumberFormatter.formatHlb(data.arbitrage_info.sgx_price));
                    if (StringUtils.isNotEmpty(data.arbitrage_info.sgx_instr)) {
                        sgxInstr = data.arbitrage_info.sgx_instr;

                        DataManager.getInstance().subscribe(sgxInstr);
                    }
                }

        }


    }

    @Override
    public void reload() {
    }
}
