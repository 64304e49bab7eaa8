/*
 * Shows a two-leg quote detail screen: a headline price with its change from the previous
 * settlement, each leg's best ask and bid with volumes and last price, and a spread row.
 * startSubscription reads the contract id, registers one socket listener and calls loadCurrent.
 * The REST result goes through updateDetails, which records the two leg instrument ids and, when
 * show_flag is set, fetches both legs through loadInstrumentPrices into dataA and dataB. Socket
 * "current" messages then either update the headline or replace one leg and recompute the spread.
 * A one-minute TimeoutHelper closes the quotation socket and shows a dialog whose confirm restarts
 * the subscription, and a resume after a stop also restarts it.
 */
package app.quote.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;

import app.api.QuotationApi;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import socket.SocketManager;
import socket.WebSocketListener;

import app.request.ApiResponse;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import market.signal.ChangeFormatter;
import market.signal.MetalNames;

import org.json.JSONObject;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.StringUtils;

public class QuoteDualFragment extends BaseFragment {

    /**
     * Read from the fragment arguments under "id" on each startSubscription call. Containing
     * "JGJC" or "NYJC" as a substring chooses which spread and extra fields are shown.
     */
    public String contractCode;
    public TextView nyjcAskPrice;
    public TextView nyjcBidPrice;
    public TextView spreadAsk;
    public TextView spreadBid;
    public TextView nameA;
    public TextView askA;
    public TextView askVolumeA;
    public TextView bidA;
    public TextView bidVolumeA;
    public TextView lastA;
    public TextView nameB;
    public TextView askB;
    public TextView askVolumeB;
    public TextView bidB;
    public TextView bidVolumeB;
    public TextView lastB;
    public TextView changeText;
    public TextView price;
    public TextView swapPrice;
    public WebSocketListener wsListener;
    public LinearLayout nyjcLayout;
    public LinearLayout dataLayout;
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Latest data for the left and right legs. onDataLoaded sets both together, and socket
     * messages replace them one at a time. Each stays null until the first leg data arrives, which
     * the refresh methods check.
     */
    public Quotation_details_two_bean.Qd_two_Data dataA;
    public Quotation_details_two_bean.Qd_two_Data dataB;
    /**
     * Leg instrument ids taken from jgjc_info or nyjc_info in updateDetails. They keep their
     * previous values when a response lacks them, and both must be non-empty for
     * loadInstrumentPrices to request anything.
     */
    public String leftInstr;
    public String rightInstr;
    /**
     * True after a WsMsg of type 1 showed the card. The next type 0 message uses it to restart the
     * subscription once.
     */
    public boolean shown = false;
    public TimeoutHelper timeoutHelper;
    public CommonDialog timeoutDialog;
    /**
     * Set by onStop and never cleared in this class, so every resume after the first stop restarts
     * the subscription.
     */
    public boolean needReload = false;

    private void onEntityLoaded(BaseEntity entity) {
        updateDetails((Quotation_details_two_bean) entity);
    }

    /**
     * Accepts only code 0 with exactly two elements. The first fills the left views and dataA, and
     * the second fills the right views and dataB. A response with one or three elements changes
     * nothing.
     */
    private void onDataLoaded(ApiResponse response) {
        Quotation_details_two_bean baseEntity = (Quotation_details_two_bean) response.data;
        if (baseEntity.code == 0) {

            Quotation_details_two_bean.Qd_two_Data[] dataArray = baseEntity.data;
            if (dataArray != null && dataArray.length == 2) {

                this.dataA = dataArray[0];
                this.dataB = dataArray[1];
                nameA.setText(dataA.Typename);
                nameB.setText(dataB.Typename);

                refreshQuoteA();
                refreshQuoteB();
                refreshSpread();
            }
        }
    }

    /**
     * Registers a fresh listener and reloads before the idle timer starts counting again.
     */
    private void onTimeoutRestart(View v) {
        startSubscription();
        timeoutHelper.restart();
    }

    /**
     * Hides the card whichever view was tapped.
     */
    private static void hideLayout(RadiusLinearLayout layout, View v) {
        layout.setVisibility(View.GONE);
    }

    /**
     * Only messages with ws 0 are handled, and type values other than 0 and 1 leave the card as it
     * is. Type 0 hides the card and, if it had been shown, clears shown before restarting, so a
     * second type 0 does not restart again.
     */
    private void handleWsVisibility(RadiusLinearLayout layout, WsMsg msg) {
        if (msg.ws == 0) {
            if (msg.type == 0) {
                if (shown) {
                    shown = false;
                    startSubscription();
                }
                layout.setVisibility(View.GONE);
            } else if (msg.type == 1) {
                shown = true;
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type of the callback. The checks skip the
     * work unless the fragment is attached to an activity. The quotation socket is closed before
     * the dialog appears, so prices stop until the dialog is confirmed.
     */
    private kotlin.Unit onTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");

        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().closeQuotation();
            timeoutDialog.show();
        }
        return null;
    }

    /**
     * Used for NYJC contracts, where one socket message carries both sides. The left row takes the
     * Best* fields and ShfeLastPrice, and the right row takes the Lme* fields and nyjc_lme_price.
     * It overwrites whatever refreshQuoteA and refreshQuoteB last showed.
     */
    public final void updateNyjcQuote(Quotation_details_two_bean.Qd_two_Data data) {
        nyjcAskPrice.setText(NumUtils.formatDoubleShort(data.NyjcBestAskPrice));
        nyjcBidPrice.setText(NumUtils.formatDoubleShort(data.NyjcBestBidPrice));

        askA.setText(NumUtils.formatDoubleShort(data.BestAskPrice));
        askVolumeA.setText(NumUtils.formatDoubleShort(data.BestAskPriceVolume));
        bidA.setText(NumUtils.formatDoubleShort(data.BestBidPrice));
        bidVolumeA.setText(NumUtils.formatDoubleShort(data.BestBidPriceVolume));
        lastA.setText(NumUtils.formatDoubleShort(data.ShfeLastPrice));

        askB.setText(NumUtils.formatDoubleShort(data.LmeBestAskPrice));
        askVolumeB.setText(NumUtils.formatDoubleShort(data.LmeBestAskPriceVolume));
        bidB.setText(NumUtils.formatDoubleShort(data.LmeBestBidPrice));
        bidVolumeB.setText(NumUtils.formatDoubleShort(data.LmeBestBidPriceVolume));
        lastB.setText(NumUtils.formatDoubleShort(data.nyjc_lme_price));
    }

    /**
     * A null or empty data array hides dataLayout and dashes only the headline and spread labels.
     * The leg rows keep their old text.
     */
    public final void updateDetails(Quotation_details_two_bean baseEntity) {
        Quotation_details_two_bean.Qd_two_Data[] data = baseEntity.data;
        if (data != null && data.length > 0) {
            dataLayout.setVisibility(View.VISIBLE);
            // JGJC is tested first, so a code containing both substrings takes this branch. Here
            // only left_instr is checked before both ids are copied.
            if (contractCode.contains("JGJC")) {
                Quotation_details_two_bean.JgjcInfo jgjcInfo = baseEntity.data[0].jgjc_info;
                if (jgjcInfo != null && StringUtils.isNotEmpty(jgjcInfo.left_instr)) {
                    leftInstr = baseEntity.data[0].jgjc_info.left_instr;
                    rightInstr = baseEntity.data[0].jgjc_info.right_instr;
                }
            } else if (contractCode.contains("NYJC")) {
                // For NYJC both ids must be non-empty; otherwise the ids from an earlier response
                // stay in place.
                Quotation_details_two_bean.JgjcInfo nyjcInfo = baseEntity.data[0].nyjc_info;
                if (nyjcInfo != null && StringUtils.isNotEmpty(nyjcInfo.left_instr)) {
                    if (StringUtils.isNotEmpty(baseEntity.data[0].nyjc_info.left_instr) &&
                            StringUtils.isNotEmpty(baseEntity.data[0].nyjc_info.right_instr)) {
                        leftInstr = baseEntity.data[0].nyjc_info.left_instr;
                        rightInstr = baseEntity.data[0].nyjc_info.right_instr;
                    }
                }
            }
            // When show_flag is false, every price label is dashed and no leg fetch is made.
            if (baseEntity.data[0].show_flag) {
                if (contractCode.contains("NYJC")) {
                    // For NYJC the ask and bid come straight from the response, while for JGJC
                    // refreshSpread computes them from the two legs.
                    nyjcAskPrice.setText(NumUtils.formatFloatShort(baseEntity.data[0].NyjcBestAskPrice));
                    nyjcBidPrice.setText(NumUtils.formatFloatShort(baseEntity.data[0].NyjcBestBidPrice));
                    if (baseEntity.data[0].nyjc_info != null) {
                        swapPrice.setText(NumUtils.formatDoubleShort(baseEntity.data[0].nyjc_info.swap));
                    }
                    nyjcLayout.setVisibility(View.VISIBLE);
                }

                // Runs after the ids above are stored. It returns at once when either id is still
                // empty, as for a contract that has none.
                loadInstrumentPrices();
                updatePrice(baseEntity.data[0], true);
            } else {
                price.setText("--");
                changeText.setText("--");

                nyjcAskPrice.setText("--");
                nyjcBidPrice.setText("--");
                spreadAsk.setText("--");
                spreadBid.setText("--");
                askA.setText("--");
                askVolumeA.setText("--");
                bidA.setText("--");
                bidVolumeA.setText("--");
                lastA.setText("--");
                askB.setText("--");
                askVolumeB.setText("--");
                bidB.setText("--");
                bidVolumeB.setText("--");
                lastB.setText("--");
                swapPrice.setText("--");
            }
        } else {
            dataLayout.setVisibility(View.GONE);
            price.setText("--");
            changeText.setText("--");
            nyjcAskPrice.setText("--");
            nyjcBidPrice.setText("--");
            spreadAsk.setText("--");
            spreadBid.setText("--");
        }
    }

    /**
     * Does nothing before the left leg is known.
     */
    public final void refreshQuoteA() {
        if (dataA == null) {
            return;
        }
        askA.setText(NumUtils.formatDoubleShort(dataA.BestAskPrice));
        askVolumeA.setText(NumUtils.formatDoubleShort(dataA.BestAskPriceVolume));
        bidA.setText(NumUtils.formatDoubleShort(dataA.BestBidPrice));
        bidVolumeA.setText(NumUtils.formatDoubleShort(dataA.BestBidPriceVolume));
        lastA.setText(NumUtils.formatDoubleShort(dataA.LastPrice));
    }

    public final void refreshQuoteB() {
        if (dataB == null) {
            return;
        }
        askB.setText(NumUtils.formatDoubleShort(dataB.BestAskPrice));
        askVolumeB.setText(NumUtils.formatDoubleShort(dataB.BestAskPriceVolume));
        bidB.setText(NumUtils.formatDoubleShort(dataB.BestBidPrice));
        bidVolumeB.setText(NumUtils.formatDoubleShort(dataB.BestBidPriceVolume));
        lastB.setText(NumUtils.formatDoubleShort(dataB.LastPrice));
    }

    /**
     * For JGJC the ask spread is left ask minus right bid, and the bid spread is left bid minus
     * right ask. Each takes the smaller of the two volumes involved. Example: left ask 100 (vol 5)
     * and right bid 97 (vol 8) give 3 with volume 5, while left bid 99 (vol 4) and right ask 98
     * (vol 2) give 1 with volume 2. Colors follow each spread's sign. NYJC shows "-" for both
     * volumes, and other codes change nothing.
     */
    public final void refreshSpread() {
        if (dataA == null || dataB == null) {
            return;
        }
        if (contractCode.contains("JGJC")) {
            // spread between the two legs: buy one side, sell the other
            float nyjcAsk = dataA.BestAskPrice - dataB.BestBidPrice;
            float nyjcBid = dataA.BestBidPrice - dataB.BestAskPrice;

            nyjcAskPrice.setText(NumUtils.formatDoubleShort(nyjcAsk));
            spreadAsk.setText(NumUtils.formatDoubleShort(Math.min(dataA.BestAskPriceVolume, dataB.BestBidPriceVolume)));

            nyjcBidPrice.setText(NumUtils.formatDoubleShort(nyjcBid));
            spreadBid.setText(NumUtils.formatDoubleShort(Math.min(dataA.BestBidPriceVolume, dataB.BestAskPriceVolume)));

            int nyjcAskColor = MetalNames.floatSignColor(nyjcAsk);
            int nyjcBidColor = MetalNames.floatSignColor(nyjcBid);
            nyjcAskPrice.setTextColor(nyjcAskColor);
            nyjcBidPrice.setTextColor(nyjcBidColor);
        } else if (contractCode.contains("NYJC")) {
            spreadAsk.setText("-");
            spreadBid.setText("-");
        }
    }

    /**
     * The change m is last price minus previous settlement, forced to 0 when the last price is 0.
     * The percentage divides by the absolute settlement, so its sign follows m, and it is forced
     * to 0 when the settlement is 0 instead of showing an infinite or NaN value. Example: last 105
     * and settlement 100 give m 5 and 5%, while last −40 and settlement −50 give m 10 and 20%.
     * Both labels share the tint chosen from m.
     */
    public final void updatePrice(Quotation_details_two_bean.Qd_two_Data data, boolean isConstructor) {
        // Returns when the views are not bound yet.
        if (data == null || this.price == null) {
            return;
        }
        float m = data.LastPrice - data.PreSettlementPrice;
        if (data.LastPrice == 0) {
            m = 0;
        }
        float n = m / Math.abs(data.PreSettlementPrice) * 100;
        if (data.PreSettlementPrice == 0) {
            n = 0;
        }
        int value = ChangeFormatter.changeTint(m);
        price.setText(NumUtils.formatDoubleShort(data.LastPrice)); //现价
        changeText.setText(NumUtils.formatSignedFloatFixed(m) + "  (" + NumUtils.formatSignedFloatFixed(n) + "%)");
        price.setTextColor(value);
        changeText.setTextColor(value);
    }

    /**
     * Requests contractCode + "/current". A non-null callback result and the entity lambda both
     * end in updateDetails, and errors leave the screen unchanged.
     */
    public final void loadCurrent() {
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                updateDetails((Quotation_details_two_bean) result);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        }, contractCode + "/current", baseEntity -> onEntityLoaded(baseEntity));
    }

    public final void loadInstrumentPrices() {
        if (StringUtils.isEmpty(leftInstr) || StringUtils.isEmpty(rightInstr)) {
            return;
        }
        // The two ids are joined with a comma into one request. The subscription joins the
        // composite so that onDestroy unsubscribes a fetch still in flight.
        rx.Subscription subscription = QuotationApi.getInstrumentDetails(leftInstr + "," + rightInstr, false)
                .subscribe(RxSchedulers.subscriber(baseEntity -> onDataLoaded(baseEntity)));
        subscriptions.add(subscription);
    }

    /**
     * Called at creation, on a resume after a stop, after a timeout confirm and when the card
     * closes. The id is re-read each time, and an empty id returns before anything else, leaving
     * any earlier listener registered.
     */
    public final void startSubscription() {
        contractCode = getArguments().getString("id");
        if (StringUtils.isEmpty(contractCode)) {
            return;
        }
        // Removing the previous listener first keeps a single listener for this fragment under the
        // shared key.
        if (wsListener != null && SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", wsListener);
        }
        wsListener = new WebSocketListener() {

            @Override
            public void onMessage(String currentUrl, Object message) {
                try {
                    String json = message.toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String topic = jsonObject.getString("topic");
                    String itemId = jsonObject.getString("itemid");
                    // Only "current" messages are used. The contract id is checked before the leg
                    // ids, so a message for the contract itself never updates a leg. Bad JSON, or
                    // a message without topic or itemid, throws and is dropped by the catch.
                    if ("current".equals(topic)) {
                        if (itemId.equals(contractCode)) {
                            WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(json, WebscoketQuoCurrnetBean.class);
                            Quotation_details_two_bean.Qd_two_Data data = webscoketQuoCurrnetBean.publishdata;
                            if (data != null) {
                                updatePrice(data, false);
                            }
                            // NYJC messages carry both sides, so the leg rows are filled from this
                            // same message.
                            if (contractCode.contains("NYJC")) {
                                updateNyjcQuote(webscoketQuoCurrnetBean.publishdata);
                            }
                        } else if (StringUtils.isNotEmpty(leftInstr) && leftInstr.equals(itemId)) {
                            WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(json, WebscoketQuoCurrnetBean.class);
                            dataA = webscoketQuoCurrnetBean.publishdata;
                            refreshQuoteA();
                            refreshSpread();
                        } else if (StringUtils.isNotEmpty(rightInstr) && rightInstr.equals(itemId)) {
                            WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(json, WebscoketQuoCurrnetBean.class);
                            dataB = webscoketQuoCurrnetBean.publishdata;
                            refreshQuoteB();
                            refreshSpread();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        SocketManager.getInstance().addListener("webScoket_quo", wsListener);
        loadCurrent();
    }

    /**
     * Needs an attached context to build the dialog, which is made once and reused by onTimeout
     * and onPause. The event-bus subscription joins the composite so that onDestroy ends it.
     */
    public final void bindViews(final View view) {
        timeoutDialog = new CommonDialog(requireContext())
                .setOnConfirmListener(v -> onTimeoutRestart(v));
        price = view.findViewById(R.id.detailLabel9);
        nyjcAskPrice = view.findViewById(R.id.detailLabel1);
        nyjcBidPrice = view.findViewById(R.id.detailLabel3);
        changeText = view.findViewById(R.id.detailLabel5);
        spreadAsk = view.findViewById(R.id.detailLabel2);
        spreadBid = view.findViewById(R.id.detailLabel4);
        nameA = view.findViewById(R.id.detailLabelA);
        askA = view.findViewById(R.id.detailLabel6);
        askVolumeA = view.findViewById(R.id.detailLabel7);
        bidA = view.findViewById(R.id.detailLabel8);
        bidVolumeA = view.findViewById(R.id.detailLabel10);
        lastA = view.findViewById(R.id.detailLabel11);
        nameB = view.findViewById(R.id.detailLabelB);
        askB = view.findViewById(R.id.detailLabel12);
        askVolumeB = view.findViewById(R.id.detailLabel13);
        bidB = view.findViewById(R.id.detailLabel14);
        bidVolumeB = view.findViewById(R.id.detailLabel15);
        lastB = view.findViewById(R.id.detailLabel16);
        swapPrice = view.findViewById(R.id.tv_swap_price);
        nyjcLayout = view.findViewById(R.id.ll_nyjc);
        dataLayout = view.findViewById(R.id.dataLayout);

        final ImageView cover = view.findViewById(R.id.cover);
        final RadiusLinearLayout layout = view.findViewById(R.id.radiusCard);
        cover.setOnClickListener(v -> hideLayout(layout, v));
        rx.Subscription subscription = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(msg -> handleWsVisibility(layout, msg)));
        subscriptions.add(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.quote_item_dl, container, false);
        // 60000 ms is the one-minute idle limit after which onTimeout runs.
        timeoutHelper = new TimeoutHelper(QuoteDualFragment.this, 60000L, QuoteDualFragment.this::onTimeout);
        timeoutHelper.bind();
        // Views are bound before startSubscription because the load and the listener write into
        // them. timeoutHelper already exists by the time the dialog's confirm can call restart.
        bindViews(root);
        startSubscription();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In RxJava 1, an unsubscribed composite also unsubscribes anything added to it later. The
        // socket listener is not part of the composite, so it is removed by key here.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", wsListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog so it does not stay open while the screen is paused; a later
        // timeout shows it again.
        if (timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning after a stop reloads the quote and replaces the socket listener.
        if (needReload){
            startSubscription();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needReload = true;
    }
}
