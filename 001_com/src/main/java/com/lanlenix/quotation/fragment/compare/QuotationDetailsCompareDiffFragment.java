/*
 * Shows a combination quote with its two legs and three child tabs. onCreateView binds the views,
 * then initTabsAndSocket reads the "idJgjc" and "name" arguments written by newInstance, adds
 * current, time-line and K-line child fragments to one container, and selects the time-line tab.
 * It also registers a socket listener and starts the combination-quote and alarm-status requests.
 * When the combination quote arrives, bindQuote draws its header and best prices, takes the left
 * and right instrument codes from jgjc_info, subscribes them through DataManager and requests both
 * legs. updateSpreadViews then replaces the best-price rows with spreads between the legs. Each Rx
 * request joins one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.lanlenix.quotation.fragment.compare;

import android.app.Activity;
import android.content.Intent;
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
import com.lanlenix.api.rest.quote.AlarmApi;
import com.lanlenix.api.rest.quote.ClosingDetailsApi;
import com.lanlenix.base.constant.RequestCodes;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.view.dialog.MoreDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 对比——>今价交割
 */
public class QuotationDetailsCompareDiffFragment extends QuotationDetailsBaseFragment {


    private View rootView;
    private FragmentManager childFragmentManager;

    private TextView lastPriceView;
    private TextView changeView;
    private TextView bestAskPriceView;
    private TextView bestBidPriceView;

    TextView titleView;

    private TextView bestAskVolumeView;
    private TextView bestBidVolumeView;

    private TextView tab0View;
    private TextView tab1View;
    private TextView tab2View;

    private View tabDivider;
    private View yujingView;

    /**
     * Legs from the latest pair response; updateSpreadViews draws nothing until both are set.
     */
    Quotation_details_two_bean.Qd_two_Data leftQuote;
    Quotation_details_two_bean.Qd_two_Data rightQuote;

    /**
     * -1 matches no tab, so the first selectTab call always runs through.
     */
    private int selectedTab = -1;//默认选中分时，

    private QuotationDetailsCompareTimeLineFragment timeLineFragment;
    private QuotationDetailsCompareKLIneFragment klineFragment;
    private QuotationDetailsJgjcCurrentFragment currentFragment;

    /**
     * Combination id from the "idJgjc" argument. It keys the quote request, the alarm request and
     * each child fragment's "id" argument.
     */
    String jgjcId;
    private MoreDialog optionDialog;
    /**
     * Leg codes taken from the combination quote's jgjc_info; loadPairQuotes needs both of them
     * non-empty.
     */
    String leftInstr;
    String rightInstr;
    private SocketListener socketListener;

    public QuotationDetailsCompareDiffFragment() {
        // Required empty public constructor
    }

    Gson gson = new Gson();
    private CompositeSubscription subscriptions = new CompositeSubscription();


//    获取组合行情
    private void loadJgjcQuote() {
        Subscription subscription = ClosingDetailsApi.getQuotationDetails(jgjcId, false)
                .subscribe(response -> {
                    Quotation_details_two_bean.Qd_two_Data[] data = response.body.data;
                    // On success the first entry is bound with bindIndexPrice true, which starts
                    // the leg lookup, and its Typename replaces the title taken from the
                    // arguments. Errors are ignored, so the views keep their last values.
                    if (data != null && data.length > 0) {
                        bindQuote(data[0], true);
                        titleView.setText(data[0].Typename);
                    }
                }, error -> {

                });
        subscriptions.add(subscription);
    }



//    获取预警状态
    private void loadYujingStatus() {

        // Asks for this combination's alarm status with type 5. The alarm icon changes only when
        // the response code is 0 and data is present, and it is then shown or hidden by isOpen.
        Subscription subscription =   AlarmApi.getYujingStatus(jgjcId, 5)
                .subscribe(response -> {
                    if (response.code == 0 ) {
                        QueryYujingData.DataBean data = response.data;
                        if(data != null){
                                yujingView.setVisibility(data.isOpen() ? View.VISIBLE : View.GONE);
                        }
                    }
                }, error -> {

                });

        subscriptions.add(subscription);
    }

//    获取组合的left   right query
    private void loadPairQuotes() {
        // Both codes are needed because the request and the spreads cover both legs.
        if (StringUtils.isEmpty(leftInstr) || StringUtils.isEmpty(rightInstr)) {
            return;
        }

        // For legs "A" and "B" the request id is "A,B".
        String instrs = leftInstr + "," + rightInstr;
        Subscription subscription = ClosingDetailsApi.getQuotationDetails(instrs, false)
                .subscribe(RxSchedulers.subscriber(response -> {
                    Quotation_details_two_bean bean = response.body;
                    // Exactly two entries are required. The first becomes the left leg and the
                    // second the right, in the same order as the request string. Any other count
                    // leaves the previous legs in place.
                    if (bean.code == 0 && bean.data != null && bean.data.length == 2) {
                        leftQuote = bean.data[0];
                        rightQuote = bean.data[1];
                        updateSpreadViews();
                    }
                }));

        subscriptions.add(subscription);
    }

    private void initTabsAndSocket() {

        jgjcId = getArguments().getString("idJgjc");

        titleView.setText(getArguments().getString("name"));

        childFragmentManager = getChildFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putString("id", jgjcId);

        timeLineFragment = new QuotationDetailsCompareTimeLineFragment();
        timeLineFragment.setArguments(bundle);

        klineFragment =
                new QuotationDetailsCompareKLIneFragment();
        klineFragment.setArguments(bundle);


        currentFragment = new QuotationDetailsJgjcCurrentFragment();
        currentFragment.setArguments(bundle);

        // All three children share flFenshi under tags "0" to "2", which match the tab numbers;
        // selectTab hides all of them and shows one, so none is replaced on a switch.
        FragmentTransaction trans = childFragmentManager.beginTransaction();
        trans.add(R.id.flFenshi, currentFragment, "0");
        trans.add(R.id.flFenshi, timeLineFragment, "1");
        trans.add(R.id.flFenshi, klineFragment, "2");
        trans.commit();

        // This must follow the add transaction, because selectTab hides and shows the fragments
        // just created.
        selectTab(1);

        // The listener is built with this fragment and registered under the same key the other
        // compare screens use.
        socketListener = new JgjcSocketListener(this);
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);

        loadJgjcQuote();
        loadYujingStatus();

    }

    private void bindViews() {

        tab0View = (TextView) rootView.findViewById(R.id.tv_jgjc_tab_0);
        tab1View = (TextView) rootView.findViewById(R.id.tv_jgjc_tab_1);
        tab2View = (TextView) rootView.findViewById(R.id.tv_jgjc_tab_2);

        lastPriceView = (TextView) rootView.findViewById(R.id.tv_jgjc_lastprice);
        changeView = (TextView) rootView.findViewById(R.id.tv_jgjc_change);
        bestAskPriceView = (TextView) rootView.findViewById(R.id.tv_askprice);
        bestBidPriceView = (TextView) rootView.findViewById(R.id.tv_bidprice);
        bestAskVolumeView = (TextView) rootView.findViewById(R.id.tv_askvolume);
        bestBidVolumeView = (TextView) rootView.findViewById(R.id.tv_bidvolume);
        titleView = (TextView) rootView.findViewById(R.id.tv_jgjc_name);
        tabDivider = rootView.findViewById(R.id.divider);
        yujingView = rootView.findViewById(R.id.iv_yubi);
        // The dialog starts with its option disabled and a listener holding this fragment; the
        // more button only toggles it between shown and dismissed.
        optionDialog = new MoreDialog(getActivity());
        optionDialog.setOptionEnabled(false);
        optionDialog
                .setOnOptionSelectListener(new OptionSelectListener(this));
        rootView.findViewById(R.id.iv_more).setOnClickListener(view -> {
            if (optionDialog == null) return;

            if (optionDialog.isShowing()) {
                optionDialog.dismiss();
            } else {
                optionDialog.show();
            }
        });

    }

    private void bindTabClicks() {
        tab0View.setOnClickListener(new Tab0ClickListener(this));
        tab1View.setOnClickListener(new Tab1ClickListener(this));
        tab2View.setOnClickListener(new Tab2ClickListener(this));
    }
    
    /**
     * Ask spread is left ask minus right bid, and bid spread is left bid minus right ask. For left
     * 100/98 (ask/bid) and right 60/59, the ask spread is 41 and the bid spread is 38.
     */
    final void updateSpreadViews() {
        if (leftQuote != null && rightQuote != null) {
            float askSpread = leftQuote.BestAskPrice - rightQuote.BestBidPrice;
            float bidSpread = leftQuote.BestBidPrice - rightQuote.BestAskPrice;

            bestAskPriceView.setText(NumberFormatter.format(askSpread));
            // Each spread's volume is the smaller of the two sizes at the prices used: a left ask
            // volume of 5 and a right bid volume of 3 give 3.
            bestAskVolumeView.setText(NumberFormatter.format(Math.min(leftQuote.BestAskPriceVolume,
                    rightQuote.BestBidPriceVolume)));

            bestBidPriceView.setText(NumberFormatter.format(bidSpread));
            bestBidVolumeView.setText(NumberFormatter.format(Math.min(leftQuote.BestBidPriceVolume,
                    rightQuote.BestAskPriceVolume)));

            // Spreads are coloured by their own sign, not against a previous close.
            bestAskPriceView.setTextColor(ChangeColors.getColor(askSpread));
            bestBidPriceView.setTextColor(ChangeColors.getColor(bidSpread));
        }


    }

    @Override
    public void reload() {
    }

    @Override
    public void onShow() {
        super.onShow();

        if (klineFragment != null) {
            klineFragment.onShow();
        }

        if (timeLineFragment != null) {
            timeLineFragment.hidePopup();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The alarm icon follows the "isopen" extra returned from the alarm setting screen; a
        // missing extra counts as closed.
        if (requestCode == RequestCodes.ALARM_SETTING
                && resultCode == Activity.RESULT_OK) {
            boolean isOpen = data.getBooleanExtra("isopen", false);
            yujingView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quotation_details_compare_diff, null);

        // Views come first because initTabsAndSocket writes the title and selectTab changes the
        // tabs and divider. Clicks are wired last, once the child fragments exist.
        bindViews();

        initTabsAndSocket();

        bindTabClicks();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    final void selectTab(int tab) {
        // Reselecting the current tab skips the transaction and the child calls below.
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

        // All three are hidden before one is shown, so exactly one child is visible after the
        // commit for tabs 0 to 2.
        trans.hide(currentFragment);
        trans.hide(timeLineFragment);
        trans.hide(klineFragment);

        if (selectedTab == 0) {
            trans.show(currentFragment);
        } else if (selectedTab == 1) {
            trans.show(timeLineFragment);
        } else if (selectedTab == 2 ) {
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
    }

    /**
     * Stores the id and title under the two keys that initTabsAndSocket reads.
     */
    public static QuotationDetailsCompareDiffFragment newInstance(String id,
                                                                  String title) {

        QuotationDetailsCompareDiffFragment mFragment = new QuotationDetailsCompareDiffFragment();
        Bundle bundle = new Bundle();
        bundle.putString("idJgjc", id);
        bundle.putString("name", title);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private void bindQuote(Quotation_details_two_bean.Qd_two_Data data, boolean bindIndexPrice) {
        float delta = data.LastPrice - data.PreClosePrice;
        // A zero previous close gives pct 0 instead of a division. Last 190 and previous close 200
        // give delta -10 and pct -5.
        float pct = data.PreClosePrice != 0 ? 100f * (delta / Math.abs(data.PreClosePrice)) : 0f;
        int color = PriceColorUtil.getColor(delta);
        lastPriceView.setText(NumberFormatter.format(data.LastPrice));
        changeView.setText(NumberFormatter.format(delta) + "/" + NumberFormatter.format(pct) + "%");

        // These best prices and volumes belong to the combination itself and are coloured against
        // its previous close. Once both legs load, updateSpreadViews overwrites the same four
        // views with leg spreads.
        bestAskPriceView.setText(NumberFormatter.format(data.BestAskPrice));
        bestBidPriceView.setText(NumberFormatter.format(data.BestBidPrice));

        bestAskVolumeView.setText(NumberFormatter.format(data.BestAskPriceVolume));
        bestBidVolumeView.setText(NumberFormatter.format(data.BestBidPriceVolume));

        bestAskPriceView.setTextColor(ChangeColors.getColor(data.BestAskPrice - data.PreClosePrice));
        bestBidPriceView.setTextColor(ChangeColors.getColor(data.BestBidPrice - data.PreClosePrice));

        lastPriceView.setTextColor(color);
        changeView.setTextColor(color);


        // Only binds with bindIndexPrice true touch the leg codes. leftInstr changes only when
        // both codes are non-empty, while rightInstr always takes the new value, and
        // loadPairQuotes skips the request if either one is empty.
        if (bindIndexPrice) {
            if (data.jgjc_info != null) {

                if (StringUtils.isNotEmpty(data.jgjc_info.left_instr) && StringUtils.isNotEmpty(data.jgjc_info.right_instr)) {
                    leftInstr = data.jgjc_info.left_instr;
                }
                rightInstr = data.jgjc_info.right_instr;

//                有数据之后 注册
                DataManager.getInstance().subscribe(leftInstr, rightInstr);

                loadPairQuotes();
            }

        }
    }
}
