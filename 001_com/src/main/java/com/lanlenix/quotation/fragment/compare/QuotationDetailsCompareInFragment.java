/*
 * Shows one contract in three child views (current, time line and daily candles) that share a
 * container and are switched by tabs, above a header with the latest price, its change and its
 * change rate. onCreateView reads the contract id from "idYK", binds the views, then builds the
 * children, selects tab 1, registers a socket listener and requests quotationId + "/current". That
 * reply fills the header. When the reply carries arbitrage_info, a second request for the instr
 * and lme_instr pair fills the two lower price rows. Socket pushes redraw the header and update
 * the SGX price; onDestroy unregisters the listener.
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
import com.lanlenix.api.HttpListener;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.model.MarketSubscribe;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;

/**
 * 行情详情二级页(沪伦对比)，包含 最新、时线、日线。
 */
public class QuotationDetailsCompareInFragment extends QuotationDetailsBaseFragment{


    /**
     * Set from arbitrage_info.instr in onQuoteLoaded; it is the first half of the pair request
     * path in loadArbitrageCurrent.
     */
    String instrCode;  //合约编号

    /**
     * The three children are created in initChildFragments; selectTab dereferences all of them, so
     * it may only run after that method has set them.
     */
    private QuotationDetailsCompareTimeLineFragment timeLineFragment; //分时
    private QuotationDetailsCompareKLIneFragment kLineFragment;//日线
    private QuotationDetailsCompareCurrentFragment currentFragment; //最新

    private FragmentManager fragmentManager; //子fragment管理

    private TextView tabCurrentView, tabTimeLineView, tabKLineView; //tab表头
    private TextView lastPriceView;  //最新价格
    private TextView changeView; //涨跌
    private TextView cnyUnitView,cnyPriceView;//国内部分
    private TextView usdUnitView,usdPriceView;//国外部分



    private View ykLayout;
    private TextView importTaxView;
    TextView sgxPriceView;
    /**
     * Starts at -1 so that the first selectTab(1) call is not swallowed by the early return for an
     * unchanged tab.
     */
    private int selectedTab = -1;
    //合约编号id
    String quotationId="cu1811";

    private View rootView;

    /**
     * Stays empty until bindQuote sees a non-empty sgx_instr; onSubscribe compares pushed symbols
     * against it.
     */
    String sgxInstr = "";
    Gson gson=new Gson();


    /**
     * 初始化子fragment并加载数据
     */
    private void initChildFragments() {
        // The child manager ties the three fragments to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();

        // One Bundle is shared by all three children, and each reads the contract under the key
        // "id".
        Bundle bundle = new Bundle();
        bundle.putString("id", quotationId);

        //分时
        timeLineFragment = new QuotationDetailsCompareTimeLineFragment();
        timeLineFragment.setArguments(bundle);
        //日线
        kLineFragment = new QuotationDetailsCompareKLIneFragment();
        kLineFragment.setArguments(bundle);
        //最新
        currentFragment = new QuotationDetailsCompareCurrentFragment();
        currentFragment.setArguments(bundle);

        // All three are added to the same container; only the hide/show calls in selectTab decide
        // which one is visible.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, currentFragment, "0");//最新
        ft.add(R.id.fragment_container, timeLineFragment, "1");//分时
        ft.add(R.id.fragment_container, kLineFragment, "2");//日线
        // selectTab, called next, commits its own hide/show transaction; transactions run in
        // commit order, so the adds happen before it.
        ft.commit();
        //默认显示分时
        selectTab(1);

        // onConnection reloads the REST quote, onQuo redraws the header from pushes, and
        // onSubscribe only handles the SGX symbol.
        socketListener = new SocketListener() {
            @Override
            public void onConnection() {
                //连接成功，加载初始数据
                loadCurrentQuote();

            }

            @Override
            public void onQuo(Quotation_details_two_bean.Qd_two_Data data) {
                // Passing false keeps pushes from touching the SGX row or subscribing again.
                bindQuote(data, false);
            }

            @Override
            public void onSubscribe(MarketSubscribe data) {
                //SGX合约推送
                if (data.body.symbol.equals(sgxInstr)){
                    // Pushes for any other subscribed symbol are ignored here.
                    sgxPriceView.setText(NumberFormatter.formatSgxPrice(data.body.last));
                }


            }


        };
        // Removed in onDestroy with the same key and listener instance.
        SocketManager.getInstance().register("webScoket_quo", socketListener);

        //加载行情数据
        loadCurrentQuote();




    }

    /**
     * 绑定view
     *
     */
    private void bindViews() {
        //tab栏表头
        tabCurrentView = (TextView) rootView.findViewById(R.id.tab_current);
        tabTimeLineView = (TextView) rootView.findViewById(R.id.tab_timeline);
        tabKLineView = (TextView) rootView.findViewById(R.id.tab_kline);
        //最新价格
        lastPriceView = (TextView) rootView.findViewById(R.id.text_last_price);
        //涨跌
        changeView = (TextView) rootView.findViewById(R.id.text_change);
        //国内部分
        cnyUnitView = (TextView) rootView.findViewById(R.id.text_cny_unit);
        cnyPriceView = (TextView) rootView.findViewById(R.id.text_cny_price);
        //国外部分
        usdUnitView = (TextView) rootView.findViewById(R.id.text_usd_unit);
        usdPriceView = (TextView) rootView.findViewById(R.id.text_usd_price);


        importTaxView = (TextView) rootView.findViewById(R.id.text_purchase_tax);
        sgxPriceView = (TextView) rootView.findViewById(R.id.sgx_text );//SGX价格

        // Hidden on tab 0 and shown on tabs 1 and 2 by selectTab.
        ykLayout = rootView.findViewById(R.id.ykLayout);
    }

    /**
     * 监听事件
     *
     */
    private void setListeners(){
        tabCurrentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //切换到最新
                QuotationDetailsCompareInFragment.this.selectTab(0);
            }
        });
        tabTimeLineView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //切换到分时
                QuotationDetailsCompareInFragment.this.selectTab(1);
            }
        });
        tabKLineView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //切换到日线
                QuotationDetailsCompareInFragment.this.selectTab(2);
            }
        });
    }

    @Override
    public void onShow(){
        super.onShow();
        // The null checks cover onShow arriving before onCreateView has built the children.
        if(kLineFragment != null) {
            //重置日线
            kLineFragment.reset();
        }
        if(timeLineFragment != null) {
            timeLineFragment.hidePopup();
        }
    }
    @Override
    public void reload() {
        // 空实现，覆盖父类
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quotation_details_compare_in_fragment, null);

        //合约编号id
        quotationId=getArguments().getString("idYK");
        // A missing "idYK" becomes "", and the request path is then just "/current".
        quotationId=quotationId==null?"":quotationId;

        //绑定view
        bindViews();
        //加载数据
        initChildFragments();
        //监听事件
        setListeners();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(SocketManager.getInstance()!=null){
            SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        }
    }

    /**
     * 行情详情二级页切换tab
     *
     * @param tabIndex (0) current, (1) timeline, (2) kline
     */
    final void selectTab(int tabIndex) {
        // Tapping the tab that is already selected commits no transaction and leaves the popups
        // alone.
        if(selectedTab == tabIndex) {
            return;
        }
        selectedTab = tabIndex;

        tabCurrentView.setSelected(selectedTab == 0);
        tabTimeLineView.setSelected(selectedTab == 1);
        tabKLineView.setSelected(selectedTab == 2);

        ykLayout.setVisibility(selectedTab == 0?View.GONE:View.VISIBLE);

        // Hides all three and then shows one; an index outside 0..2 would leave all three hidden.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(currentFragment);
        ft.hide(timeLineFragment);
        ft.hide(kLineFragment);
        if(selectedTab == 0) {
            //最新
            ft.show(currentFragment);
        } else if(selectedTab == 1) {
            //分时
            ft.show(timeLineFragment);
        } else if(selectedTab == 2) {
            //日线
            ft.show(kLineFragment);
        }
        ft.commit();

        // Leaving the time line closes its popup; leaving the daily tab clears its highlight and
        // popup through reset.
        if(selectedTab != 1) {
            timeLineFragment.hidePopup();
        }
        if(selectedTab != 2) {
            kLineFragment.reset();

        }
    }

    /**
     * 绑定国外信息
     *
     * @param data
     */
    private void bindUsdHeader(Quotation_details_two_bean.Qd_two_Data data) {
        usdPriceView.setText(NumberFormatter.formatPrice(data.LastPrice));
        // The colour comes from the difference itself: 100.6 against 100.2 gives 0.4, coloured
        // as a rise.
        usdPriceView.setTextColor(ChangeColors.getChangeColor(data.LastPrice - data.PreClosePrice));//国外颜色

        // The unit label is the contract's Typename followed by "($/T)".
        usdUnitView.setText(data.Typename+"($/T)");
    }

    /**
     * 加载套利成功
     * @param data1
     */
    private void onQuoteLoaded(Quotation_details_two_bean data1) {
        // A null or empty array changes nothing; only the first element is used.
        if (data1.data != null && data1.data.length > 0){
            bindQuote(data1.data[0], true);
            // Without arbitrage_info there is no pair to request, so the lower rows keep whatever
            // they showed before.
            if (data1.data[0].arbitrage_info == null) {
                return;
            }
            lmeInstr=data1.data[0].arbitrage_info.lme_instr;
            instrCode=data1.data[0].arbitrage_info.instr;
            loadArbitrageCurrent();
        }
    }
    String lmeInstr;
    /**
     * 加载国内、国外合约的当前行情
     */
    private void loadArbitrageCurrent(){
        // The path joins both codes, e.g. instrCode "cu1811" and lmeInstr "A" give
        // "cu1811,A/current". The reply needs at least two entries: index 0 fills the domestic row
        // and index 1 the foreign row.
        NetworkRequest.get(new HttpListener<Quotation_details_two_bean>(){
            @Override
            public void onResponse(Quotation_details_two_bean data, String error) {
               if(null!=data && data.data!=null && data.data.length > 1) {
                   bindCnyHeader(data.data[0]);
                   bindUsdHeader(data.data[1]);
               }
            }
        },instrCode+","+lmeInstr+"/current",null);
    }

    /**
     * 加载当前合约行情
     */
    private void loadCurrentQuote(){
        NetworkRequest.get(new HttpListener<Quotation_details_two_bean>(){
            @Override
            public void onResponse(Quotation_details_two_bean data, String error) {
               // The error string is not used; a null reply leaves the screen unchanged.
               if(null!=data) {
                   onQuoteLoaded(data);
               }
            }
        },quotationId+"/current",null);
    }

    /**
     * 绑定国内部分
     *
     * @param data
     */
    private void bindCnyHeader(Quotation_details_two_bean.Qd_two_Data data) {
        cnyPriceView.setText(NumberFormatter.formatPrice(data.LastPrice));
        // Coloured as in bindUsdHeader, from the difference itself.
        cnyPriceView.setTextColor(ChangeColors.getChangeColor(data.LastPrice-data.PreClosePrice));//国内颜色

        cnyUnitView.setText(data.Typename+"(￥/T)");//单位


    }
    /**
     * 绑定头部行情
     *
     * @param data
     */
    final void bindQuote(Quotation_details_two_bean.Qd_two_Data data, boolean isCnyInstr) {

        // The lastPriceView check drops callbacks that arrive before bindViews has run.
        if(data == null || lastPriceView == null) {
            return;
        }

        //数据处理
        float diff = (float) (data.LastPrice - data.PreClosePrice);//差价
        //涨跌幅处理diff/preClosePrice*100
        float diffRate = (float) (diff / Math.abs(data.PreClosePrice) * 100);
        // A zero PreClosePrice makes the division infinite or NaN, so the rate is forced to 0.
        // Example: last 100.6 and previous close 100.2 give diff 0.4 and a rate of 0.4 / 100.2 *
        // 100 ≈ 0.399.
        diffRate = data.PreClosePrice == 0 ? 0 : diffRate;
        //使用工具类获取颜色
        int priceColor = com.lanlenix.quotation.other.PriceColorUtil.getPriceColor(diff);

        //绑定内容
        lastPriceView.setText(NumberFormatter.formatPrice(data.LastPrice));//最新
        // Rendered as change "/" rate "%", both through formatChange.
        changeView.setText(NumberFormatter.formatChange(diff)+"/"+NumberFormatter.formatChange(diffRate)+"%");//涨跌

        lastPriceView.setTextColor(priceColor);//"最新"颜色
        changeView.setTextColor(priceColor);//涨跌的颜色

        // Only the REST load passes true, so the SGX price and the subscription are set from that
        // path alone.
        if (isCnyInstr && data.arbitrage_info != null) {
            sgxPriceView.setText(NumberFormatter.formatSgxPrice(data.arbitrage_info.sgx_price));//sgx价格

                    //包含 sgx
                    if (StringUtils.isNotEmpty(data.arbitrage_info.sgx_instr)) {
                        // Each load that carries a non-empty sgx_instr subscribes to it again.
                        sgxInstr=data.arbitrage_info.sgx_instr;
                        //关注sgx合约行情
                        DataManager.getInstance().subscribe(new String[]{sgxInstr});
                    }
        }

    }

    private SocketListener socketListener;
}
