/*
 * Shows a structural-basis quote built from two instruments: the pair's own last price and change,
 * each leg's best bid and ask, and the two spreads between the legs. onCreateView binds the views
 * and initData reads the id, registers a socket listener under "webScoket_quo" and requests id +
 * "/current". onQuotationLoaded takes the first item of that response, stores the two leg
 * instrument codes, shares them through DataManager and starts loadQuotes. loadQuotes then fills
 * leftData and rightData, which fillLeft, fillRight and updateSpread read. onDestroy cancels
 * pending requests and removes the socket listener.
 */
package com.lanlenix.quotation.fragment.compare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.QuotationApi;
import com.lanlenix.api.remote.quotation.ClosingDetailsApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;

import rx.subscriptions.CompositeSubscription;

public class QuotationDetailsJgjcCurrentFragment extends BaseFragment {

    private SocketListener socketListener;

    String id;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView latestPriceText;
    private TextView spreadBidText;
    private TextView spreadAskText;
    private TextView changeText;
    private TextView minBidVolumeText;
    private TextView minAskVolumeText;

    private TextView leftTypeNameText;
    private TextView leftAskPriceText;
    private TextView leftAskVolumeText;
    private TextView leftBidPriceText;
    private TextView leftBidVolumeText;
    private TextView leftLastPriceText;

    private TextView rightTypeNameText;
    private TextView rightAskPriceText;
    private TextView rightAskVolumeText;
    private TextView rightBidPriceText;
    private TextView rightBidVolumeText;
    private TextView rightLastPriceText;

    String leftInstr;
    String rightInstr;

    Quotation_details_two_bean.Qd_two_Data leftData;
    Quotation_details_two_bean.Qd_two_Data rightData;

    /**
     * The listener and callback each get this fragment; the response arrives in onQuotationLoaded.
     */
    private void loadCurrent() {
        QuotationApi.request(new JgjcCurrentLoadListener(this),
                id + "/current", new JgjcCurrentLoadCallback(this));
    }

    /**
     * Asks for both legs in one request as "left,right" and needs both codes to be set first.
     */
    private void loadQuotes() {
        if (StringUtils.isEmpty(leftInstr) || StringUtils.isEmpty(rightInstr)) {
            return;
        }
        rx.Subscription subscription = ClosingDetailsApi.fetchQuotations(leftInstr + "," + rightInstr, false)
                .subscribe(RxSchedulers.subscriber(response -> {
                    Quotation_details_two_bean bean = (Quotation_details_two_bean) response.body;
                    if (bean.code != 0) {
                        return;
                    }
                    Quotation_details_two_bean.Qd_two_Data[] array = bean.data;
                    if (array == null) {
                        return;
                    }
                    // The result is used only when it holds exactly two items, taken in request
                    // order as left and then right; any other reply changes nothing.
                    if (array.length != 2) {
                        return;
                    }
                    leftData = array[0];
                    rightData = array[1];
                    fillLeft();
                    fillRight();
                    updateSpread();
                }));
        // Kept in subscriptions so that onDestroy can cancel it.
        subscriptions.add(subscription);
    }

    private void initData() {
        // Expects the fragment to have arguments; without an id no listener is registered and
        // nothing is loaded.
        id = getArguments().getString("id");
        if (StringUtils.isEmpty(id)) {
            return;
        }

        socketListener = new JgjcSocketListener(this);
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);

        loadCurrent();
    }

    /**
     * Copies the left leg's name, best ask and bid with their volumes, and last price into its
     * views; does nothing until loadQuotes has set leftData.
     */
    final void fillLeft() {
        if (leftData == null) {
            return;
        }
        leftTypeNameText.setText(leftData.Typename);
        leftAskPriceText.setText(NumberFormatter.formatValue(leftData.BestAskPrice));
        leftAskVolumeText.setText(NumberFormatter.formatValue(leftData.BestAskPriceVolume));
        leftBidPriceText.setText(NumberFormatter.formatValue(leftData.BestBidPrice));
        leftBidVolumeText.setText(NumberFormatter.formatValue(leftData.BestBidPriceVolume));
        leftLastPriceText.setText(NumberFormatter.formatValue(leftData.LastPrice));
    }

    final void fillRight() {
        if (rightData == null) {
            return;
        }
        rightTypeNameText.setText(rightData.Typename);
        rightAskPriceText.setText(NumberFormatter.formatValue(rightData.BestAskPrice));
        rightAskVolumeText.setText(NumberFormatter.formatValue(rightData.BestAskPriceVolume));
        rightBidPriceText.setText(NumberFormatter.formatValue(rightData.BestBidPrice));
        rightBidVolumeText.setText(NumberFormatter.formatValue(rightData.BestBidPriceVolume));
        rightLastPriceText.setText(NumberFormatter.formatValue(rightData.LastPrice));
    }

    /**
     * Computes both spreads across the legs, e.g. left ask 105 and right bid 100 give basisBid 5,
     * and left bid 104 and right ask 101 give basisAsk 3. Each spread is shown with the smaller of
     * its two legs' volumes, e.g. 30 and 12 show 12, and is coloured by its sign through
     * ChangeColors.
     */
    final void updateSpread() {
        if (leftData == null || rightData == null) {
            return;
        }
        float basisBid = leftData.BestAskPrice - rightData.BestBidPrice;
        float basisAsk = leftData.BestBidPrice - rightData.BestAskPrice;
        spreadBidText.setText(NumberFormatter.formatValue(basisBid));
        minBidVolumeText.setText(NumberFormatter.formatValue(Math.min(leftData.BestAskPriceVolume, rightData.BestBidPriceVolume)));
        spreadAskText.setText(NumberFormatter.formatValue(basisAsk));
        minAskVolumeText.setText(NumberFormatter.formatValue(Math.min(leftData.BestBidPriceVolume, rightData.BestAskPriceVolume)));

        spreadBidText.setTextColor(ChangeColors.getColor(basisBid));
        spreadAskText.setTextColor(ChangeColors.getColor(basisAsk));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getLayoutInflater().inflate(R.layout.fragment_quotation_details_jgjc_current, container, false);
        bindViews(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still held in subscriptions, so no reply reaches the views after
        // the fragment is gone.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null)
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }

    private void bindViews(View rootView) {
        latestPriceText = rootView.findViewById(R.id.latest_price_text);
        spreadBidText = rootView.findViewById(R.id.spread_bid_text);
        spreadAskText = rootView.findViewById(R.id.spread_ask_text);

        changeText = rootView.findViewById(R.id.change_text);
        minBidVolumeText = rootView.findViewById(R.id.min_bid_volume_text);
        minAskVolumeText = rootView.findViewById(R.id.min_ask_volume_text);
        leftTypeNameText = rootView.findViewById(R.id.left_type_name_text);
        leftAskPriceText = rootView.findViewById(R.id.left_ask_price_text);
        leftAskVolumeText = rootView.findViewById(R.id.left_ask_volume_text);
        leftBidPriceText = rootView.findViewById(R.id.left_bid_price_text);
        leftBidVolumeText = rootView.findViewById(R.id.left_bid_volume_text);
        leftLastPriceText = rootView.findViewById(R.id.left_last_price_text);
        rightTypeNameText = rootView.findViewById(R.id.right_type_name_text);
        rightAskPriceText = rootView.findViewById(R.id.right_ask_price_text);
        rightAskVolumeText = rootView.findViewById(R.id.right_ask_volume_text);
        rightBidPriceText = rootView.findViewById(R.id.right_bid_price_text);
        rightBidVolumeText = rootView.findViewById(R.id.right_bid_volume_text);
        rightLastPriceText = rootView.findViewById(R.id.right_last_price_text);
    }

    /**
     * Takes the first data item, so it assumes data holds at least one element. When jgjc_info
     * names a left instrument it stores both leg codes, shares them through DataManager and
     * fetches the leg quotes; the pair's own price is shown in either case.
     */
    void onQuotationLoaded(Quotation_details_two_bean bean) {
        if (null != bean.data) {
            Quotation_details_two_bean.Qd_two_Data loadData = bean.data[0];
            if (null != loadData.jgjc_info && StringUtils.isNotEmpty(loadData.jgjc_info.left_instr)) {
                leftInstr = bean.data[0].jgjc_info.left_instr;
                rightInstr = bean.data[0].jgjc_info.right_instr;
                DataManager.getInstance().setInstrumentPair(leftInstr, rightInstr);
                loadQuotes();
            }
            showPrice(bean.data[0], true);
        }
    }

    /**
     * Shows the last price and its change against PreClosePrice. For example, 52 against 50 gives
     * 2 and 4%. Does nothing before the views are bound or for a null item.
     */
    final void showPrice(Quotation_details_two_bean.Qd_two_Data updateData, boolean needAnimator) {
        if (null != updateData && latestPriceText != null) {
            float newPrice = updateData.LastPrice;
            float priceChange = newPrice - updateData.PreClosePrice;
            float percentChange = priceChange / Math.abs(updateData.PreClosePrice) * 100;
            // A zero previous close makes the division meaningless, so the percent is forced to 0.
            if (updateData.PreClosePrice == 0) {
                percentChange = 0f;
            }

            // One colour, chosen by the sign of the change, is used for both the price and the
            // change text.
            int color = PriceColorUtil.getChangeColor(priceChange);

            latestPriceText.setText(NumberFormatter.formatValue(updateData.LastPrice));
            changeText.setText("" + NumberFormatter.formatChangeValue(priceChange) + "/"
                    + NumberFormatter.formatChangeValue(percentChange) + "%");

            latestPriceText.setTextColor(color);
            changeText.setTextColor(color);
        }
    }
}
