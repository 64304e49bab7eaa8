/*
 * Shows the live quote of a paired instrument, whose id comes from the "id" argument, together
 * with the quotes of its two legs and the spread between them. onCreateView starts the idle timer,
 * binds the views, then calls subscribeQuote, which registers a WebSocket listener and asks the
 * server for the current details. bindDetails reads the leg ids from those details and calls
 * subscribePair, and onPairLoaded stores and shows both legs. Pushed messages for the main id
 * refresh the price and change, and messages for either leg id replace that leg and redraw the
 * spread. RxBus reconnect events and the idle-timeout dialog both lead back into subscribeQuote.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.PriceColorHelper;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.DialogBuilder;

import app.api.QuotationApi;
import app.api.ResponseCallback;

import app.network.WebSocketManager;
import socket.WebSocketListener2;

import api.InstrumentApi;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import kotlin.Unit;

import net.rentarex.Response2;

import rx.subscriptions.CompositeSubscription;

import org.json.JSONObject;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

public class PairQuoteFragment extends BaseFragment {

    /**
     * Read again from the arguments on every subscribeQuote. Whether it contains "JGJC" or "NYJC"
     * decides where the leg ids come from and how the spread row is filled.
     */
    private String instrumentIdFull;
    /**
     * Leg ids taken from the details response. subscribePair does nothing unless both are
     * non-empty, and the WebSocket listener compares each incoming itemid against them.
     */
    private String leftInstr;
    private String rightInstr;
    /**
     * Last known quote for each leg. onPairLoaded sets them first, and leg messages from the
     * WebSocket replace them later. bindSpread draws only when both are non-null.
     */
    private Quotation_details_two_bean.Qd_two_Data firstData;
    private Quotation_details_two_bean.Qd_two_Data secondData;

    /**
     * Created in bindViews, shown by onIdleTimeout and dismissed in onPause. onPause calls
     * isShowing on it without a null check, so bindViews has to have run before the first pause.
     */
    private DialogBuilder loadingDialog;

    private TextView tvLastPrice;
    private TextView tvNyjcAskPrice;
    private TextView tvNyjcBidPrice;
    private TextView tvChange;
    private TextView tvSpreadVolumeA;
    private TextView tvSpreadVolumeB;
    private TextView tvFirstName;
    private TextView tvFirstAsk;
    private TextView tvFirstVolumeA;
    private TextView tvFirstBid;
    private TextView tvFirstVolumeB;
    private TextView tvFirstLast;
    private TextView tvSecondName;
    private TextView tvSecondAsk;
    private TextView tvSecondVolumeA;
    private TextView tvSecondBid;
    private TextView tvSecondVolumeB;
    private TextView tvSecondLast;
    private TextView tvSwap;
    private LinearLayout layoutContent;
    private LinearLayout layoutNyjcData;

    /**
     * Holds the RxBus subscription and every pair-info subscription. It is unsubscribed once, in
     * onDestroy.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    private TimeoutHelper timeoutHelper;

    /**
     * Replaced on every subscribeQuote call. The previous listener is removed first, so at most
     * one listener from this fragment stays registered under "webScoket_quo".
     */
    private WebSocketListener2 quoteListener;
    /**
     * Set when a type 1 event shows the reconnect banner. The next type 0 event clears it and
     * resubscribes.
     */
    private boolean wsShown = false;
    /**
     * Set in onStop and never cleared, so every onResume after the first stop calls subscribeQuote
     * again.
     */
    private boolean needsRefresh = false;

    public PairQuoteFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.quote_pair, container, false);

        // The timeout is 60_000 ms, that is 60 seconds, after which onIdleTimeout runs.
        this.timeoutHelper = new TimeoutHelper(this, 60_000, this::onIdleTimeout);
        this.timeoutHelper.bind();
        // Must run before subscribeQuote, because the REST and WebSocket callbacks write to the
        // TextViews that bindViews looks up.
        this.bindViews(root);
        this.subscribeQuote();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the Rx subscriptions stop here. The WebSocket listener lives in WebSocketManager's
        // own registry and has to be removed separately below.
        this.disposables.unsubscribe();
        if (WebSocketManager.getInstance() != null) {
            WebSocketManager.getInstance().removeListener("webScoket_quo", this.quoteListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resubscribing reads the id again, swaps the listener and issues a fresh REST request for
        // the current details.
        if (this.needsRefresh) {
            this.subscribeQuote();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.needsRefresh = true;
    }

    public final void bindViews(View root) {
        // The dialog's positive button leads to onRetry, which resubscribes and restarts the idle
        // timer.
        this.loadingDialog = new DialogBuilder(requireContext())
                .setPositiveListener(this::onRetry);

        tvLastPrice = root.findViewById(R.id.mx_and_fst_last_price);
        tvNyjcAskPrice = root.findViewById(R.id.nyjc_price_off);
        tvNyjcBidPrice = root.findViewById(R.id.nyjc_price_out);
        tvChange = root.findViewById(R.id.change);
        tvSpreadVolumeA = root.findViewById(R.id.spread_volume_off);
        tvSpreadVolumeB = root.findViewById(R.id.spread_volume_out);
        tvFirstName = root.findViewById(R.id.fst_name);
        tvFirstAsk = root.findViewById(R.id.fst_price_out);
        tvFirstVolumeA = root.findViewById(R.id.fst_volume_out);
        tvFirstBid = root.findViewById(R.id.mx_and_fst_price_off);
        tvFirstVolumeB = root.findViewById(R.id.mx_and_fst_volume_off);
        tvFirstLast = root.findViewById(R.id.fst_last_price);
        tvSecondName = root.findViewById(R.id.sed_name);
        tvSecondAsk = root.findViewById(R.id.sed_price_out);
        tvSecondVolumeA = root.findViewById(R.id.sed_volume_out);
        tvSecondBid = root.findViewById(R.id.sed_price_off);
        tvSecondVolumeB = root.findViewById(R.id.sed_volume_off);
        tvSecondLast = root.findViewById(R.id.sed_last_price);
        tvSwap = root.findViewById(R.id.nyjc_swap);
        layoutNyjcData = root.findViewById(R.id.layout_nyjc_data);
        layoutContent = root.findViewById(R.id.layout_content);

        final ImageView closeView = root.findViewById(R.id.iv_close);
        final RadiusLinearLayout layout = root.findViewById(R.id.wss_reconnect);
        // The close icon only hides the reconnect banner. It neither resubscribes nor changes
        // wsShown.
        closeView.setOnClickListener(v -> layout.setVisibility(View.GONE));

        final Subscription subscription = RxBus.getDefault()
                .toObservable(WsMsg.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(event -> {
                    // Events whose ws value is not 0 are ignored, and so are types other than 0
                    // and 1.
                    if (event.ws == 0) {
                        // type 0 隐藏重连提示，type 1 显示重连提示
                        switch (event.type) {
                            case 0:
                                // Resubscribes only when the banner was shown earlier. A type 0
                                // event with no type 1 before it just hides the banner without
                                // issuing a new request. The flag is cleared before subscribeQuote
                                // runs.
                                if (this.wsShown) {
                                    this.wsShown = false;
                                    this.subscribeQuote();
                                }
                                layout.setVisibility(View.GONE);
                                break;

                            case 1:
                                this.wsShown = true;
                                layout.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }));
        this.disposables.add(subscription);
    }

    /**
     * Only data[0] is read. For an id containing "JGJC", the legs are taken from jgjc_info
     * whenever its left leg is non-empty, even if the right leg is empty; subscribePair then
     * skips. An id containing neither marker keeps the previous legs, which are null at first, so
     * no pair request is made for it.
     */
    private void bindDetails(Quotation_details_two_bean bean) {
        if (bean.data != null && bean.data.length > 0) {
            layoutContent.setVisibility(View.VISIBLE);
            if (instrumentIdFull.contains("JGJC")) {
                if (bean.data[0].jgjc_info != null && StringUtils.isNotEmpty(bean.data[0].jgjc_info.left_instr)) {
                    leftInstr = bean.data[0].jgjc_info.left_instr;
                    rightInstr = bean.data[0].jgjc_info.right_instr;
                }
            } else if (instrumentIdFull.contains("NYJC")) {
                if (bean.data[0].nyjc_info != null && StringUtils.isNotEmpty(bean.data[0].nyjc_info.left_instr)) {
                    // For NYJC, both legs change only when both are non-empty. A response with an
                    // empty right leg keeps the old pair.
                    if (StringUtils.isNotEmpty(bean.data[0].nyjc_info.left_instr) && StringUtils.isNotEmpty(bean.data[0].nyjc_info.right_instr)) {
                        leftInstr = bean.data[0].nyjc_info.left_instr;
                        rightInstr = bean.data[0].nyjc_info.right_instr;
                    }
                }
            }

            // When show_flag is false, every price, volume and swap field is blanked with "--",
            // and no pair request is made.
            if (bean.data[0].show_flag) {
                if (instrumentIdFull.contains("NYJC")) {
                    // These use four fixed decimals here, whereas later WebSocket updates in
                    // updateNyjc write the same views with the loose format.
                    tvNyjcAskPrice.setText(NumUtils.formatFloatFour(bean.data[0].NyjcBestAskPrice));
                    tvNyjcBidPrice.setText(NumUtils.formatFloatFour(bean.data[0].NyjcBestBidPrice));
                    // The swap shows "--" when the response has no nyjc_info.
                    this.tvSwap.setText(bean.data[0].nyjc_info != null ? NumUtils.formatFloatLoose(bean.data[0].nyjc_info.swap) : "--");
                    this.layoutNyjcData.setVisibility(View.VISIBLE);
                }
                // Runs on every successful details response. Each call adds another pair
                // subscription to disposables.
                this.subscribePair();
                this.updateQuote(bean.data[0], true);
            } else {
                tvLastPrice.setText("--");
                tvChange.setText("--");
                tvNyjcAskPrice.setText("--");
                tvNyjcBidPrice.setText("--");
                tvSpreadVolumeA.setText("--");
                tvSpreadVolumeB.setText("--");

                tvFirstAsk.setText("--");
                tvFirstVolumeA.setText("--");
                tvFirstBid.setText("--");
                tvFirstVolumeB.setText("--");
                tvFirstLast.setText("--");

                tvSecondAsk.setText("--");
                tvSecondVolumeA.setText("--");
                tvSecondBid.setText("--");
                tvSecondVolumeB.setText("--");
                tvSecondLast.setText("--");

                tvSwap.setText("--");
            }
        } else {
            // When the data is empty or missing, the content is hidden and only the headline and
            // spread fields are reset. The leg rows keep their old text.
            layoutContent.setVisibility(View.GONE);
            tvLastPrice.setText("--");
            tvChange.setText("--");
            tvNyjcAskPrice.setText("--");
            tvNyjcBidPrice.setText("--");
            tvSpreadVolumeA.setText("--");
            tvSpreadVolumeB.setText("--");
        }
    }

    private void handleEntity(BaseEntity entity) {
        // The casts that handleEntity and onSuccess perform on their argument throw a
        // ClassCastException for any other entity type.
        this.bindDetails((Quotation_details_two_bean) entity);
    }

    private void onPairLoaded(Response2 response) {
        // Both checks below return silently, leaving the leg rows unchanged. A non-zero code, or
        // any leg count other than exactly two, is ignored.
        final Quotation_details_two_bean bean = (Quotation_details_two_bean) response.data;
        if (bean.code != 0) {
            return;
        }
        if (bean.data == null || bean.data.length != 2) {
            return;
        }

        // The code treats data[0] as the first leg row and data[1] as the second.
        this.firstData = bean.data[0];
        this.secondData = bean.data[1];
        tvFirstName.setText(this.firstData.Typename);
        tvSecondName.setText(this.secondData.Typename);
        this.bindFirstQuote();
        this.bindSecondQuote();
        this.bindSpread();
    }

    /** 重新取一次两腿的报价 */
    public void refresh() {
        // Repeats only the REST request. The listener and the leg subscriptions are left as they
        // are.
        requestCurrent();
    }

    public final void requestCurrent() {
        // Failures are ignored, so the screen keeps its last values. The request path is the id
        // plus "/current"; for example, "ABC" becomes "ABC/current".
        QuotationApi.loadInstrumentDetail(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    bindDetails((Quotation_details_two_bean) data);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, this.instrumentIdFull + "/current", this::handleEntity);
    }

    public final void subscribePair() {
        if (StringUtils.isEmpty(this.leftInstr) || StringUtils.isEmpty(this.rightInstr)) {
            return;
        }
        final PairQuoteFragment fragment = this;
        // Both leg ids are joined with a comma; for example, legs "A" and "B" give "A,B".
        final Subscription subscription = InstrumentApi.loadPairInfo(this.leftInstr + "," + this.rightInstr, false)
                .subscribe(RxSchedulers.subscriber(response -> fragment.onPairLoaded(response)));
        this.disposables.add(subscription);
    }

    public final void subscribeQuote() {
        // Requires the fragment's arguments to be set. An empty or missing id returns before the
        // listener is touched or a request is made.
        this.instrumentIdFull = this.getArguments().getString("id");
        if (StringUtils.isEmpty(this.instrumentIdFull)) {
            return;
        }

        // Removing the old listener stops two listeners from both writing to the same views after
        // a resubscribe.
        if (this.quoteListener != null) {
            WebSocketManager.getInstance().removeListener("webScoket_quo", this.quoteListener);
        }
        this.quoteListener = new WebSocketListener2() {
            @Override
            public void update(String tag, Object msg) {
                try {
                    String messageText = msg.toString();
                    // 解析 WebSocket 消息
                    JSONObject jsonObject = new JSONObject(messageText);
                    // getString throws a JSONException when a key is missing. The catch below
                    // drops such a message.
                    String topic = jsonObject.getString("topic");
                    String itemId = jsonObject.getString("itemid");

                    // 处理行情数据
                    if ("current".equals(topic)) {
                        // The main id is checked first, then the left leg, then the right. Each
                        // message updates at most one of these branches.
                        if (itemId.equals(instrumentIdFull)) {
                            WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(messageText, WebscoketQuoCurrnetBean.class);
                            Quotation_details_two_bean.Qd_two_Data data = webscoketQuoCurrnetBean.publishdata;
                            if (data != null) {
                                updateQuote(data, false);
                            }
                            // For NYJC, the main message also carries both legs' prices, so
                            // updateNyjc fills both leg rows from it. A null publishdata makes
                            // updateNyjc throw, and the catch below swallows that.
                            if (instrumentIdFull.contains("NYJC")) {
                                updateNyjc(webscoketQuoCurrnetBean.publishdata);
                            }
                        } else if (StringUtils.isNotEmpty(leftInstr) && leftInstr.equals(itemId)) {
                            WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(messageText, WebscoketQuoCurrnetBean.class);
                            // The whole leg is replaced. If publishdata is null, both
                            // bindFirstQuote and bindSpread return without drawing.
                            firstData = webscoketQuoCurrnetBean.publishdata;
                            bindFirstQuote();
                            bindSpread();
                        } else if (StringUtils.isNotEmpty(rightInstr) && rightInstr.equals(itemId)) {
                            WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(messageText, WebscoketQuoCurrnetBean.class);
                            secondData = webscoketQuoCurrnetBean.publishdata;
                            bindSecondQuote();
                            bindSpread();
                        }
                    }

                } catch (Exception ignore) {
                    // 消息无法解析时忽略
                }
            }
        };

        // The listener is registered before the REST request below is issued.
        WebSocketManager.getInstance().addListener("webScoket_quo", this.quoteListener);

        // 网络请求刷新一次
        this.requestCurrent();
    }

    /**
     * Returns Unit because TimeoutHelper takes a Kotlin function. It acts only while the fragment
     * is attached to an activity: it disconnects the quotation socket and shows the retry dialog.
     */
    private Unit onIdleTimeout() {
        // 充许最大空闲时间到，1分钟没有操作，执行退出逻辑
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        if (this.isAdded() && !this.isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().disconnectQuotation();
            this.loadingDialog.show();
        }
        return null;
    }

    /**
     * Resubscribes and then restarts the idle timer, so the 60-second window begins again.
     */
    private void onRetry(View view) {
        this.subscribeQuote();
        this.timeoutHelper.restart();
    }

    /**
     * The change is LastPrice minus PreSettlementPrice, forced to 0 when LastPrice is 0. The
     * percent is the change over |PreSettlementPrice| times 100, forced to 0 when the base is 0,
     * so float division by zero never reaches the text. For example, 102 against 100 gives +2 and
     * +2%, and -40 against -50 gives +10 and +20%.
     */
    private void updateQuote(Quotation_details_two_bean.Qd_two_Data data, boolean showTotal) {
        if (data != null && tvLastPrice != null) {
            float change = data.LastPrice - data.PreSettlementPrice;
            if (data.LastPrice == 0) {
                change = 0;
            }

            float changePercent = change / Math.abs(data.PreSettlementPrice) * 100;
            if (data.PreSettlementPrice == 0) {
                changePercent = 0;
            }
            int themeColor = color.ChangeColorHelper.getColor(change);
            tvLastPrice.setText(NumUtils.formatFloatLoose(data.LastPrice));
            tvChange.setText(NumUtils.formatSignedFloatFixed(change)
                            + "  (" + NumUtils.formatSignedFloatFixed(changePercent) + "%)");
            tvLastPrice.setTextColor(themeColor);
            tvChange.setTextColor(themeColor);
        }
    }

    /**
     * Fills both leg rows from one main-instrument message. The first row uses the Best* fields
     * with ShfeLastPrice, and the second uses the Lme* fields with nyjc_lme_price.
     */
    private void updateNyjc(Quotation_details_two_bean.Qd_two_Data data) {
        tvNyjcAskPrice.setText(NumUtils.formatFloatLoose(data.NyjcBestAskPrice));
        tvNyjcBidPrice.setText(NumUtils.formatFloatLoose(data.NyjcBestBidPrice));

        tvFirstAsk.setText(NumUtils.formatFloatLoose(data.BestAskPrice));
        tvFirstVolumeA.setText(NumUtils.formatFloatLoose(data.BestAskPriceVolume));
        tvFirstBid.setText(NumUtils.formatFloatLoose(data.BestBidPrice));
        tvFirstVolumeB.setText(NumUtils.formatFloatLoose(data.BestBidPriceVolume));
        tvFirstLast.setText(NumUtils.formatFloatLoose(data.ShfeLastPrice));

        tvSecondAsk.setText(NumUtils.formatFloatLoose(data.LmeBestAskPrice));
        tvSecondVolumeA.setText(NumUtils.formatFloatLoose(data.LmeBestAskPriceVolume));
        tvSecondBid.setText(NumUtils.formatFloatLoose(data.LmeBestBidPrice));
        tvSecondVolumeB.setText(NumUtils.formatFloatLoose(data.LmeBestBidPriceVolume));
        tvSecondLast.setText(NumUtils.formatFloatLoose(data.nyjc_lme_price));
    }

    /**
     * Does nothing until a first-leg quote exists.
     */
    private void bindFirstQuote() {
        if (this.firstData == null) {
            return;
        }
        tvFirstAsk.setText(NumUtils.formatFloatLoose(this.firstData.BestAskPrice));
        tvFirstVolumeA.setText(NumUtils.formatFloatLoose(this.firstData.BestAskPriceVolume));
        tvFirstBid.setText(NumUtils.formatFloatLoose(this.firstData.BestBidPrice));
        tvFirstVolumeB.setText(NumUtils.formatFloatLoose(this.firstData.BestBidPriceVolume));
        tvFirstLast.setText(NumUtils.formatFloatLoose(this.firstData.LastPrice));
    }

    /**
     * Does nothing until a second-leg quote exists.
     */
    private void bindSecondQuote() {
        if (this.secondData == null) {
            return;
        }
        tvSecondAsk.setText(NumUtils.formatFloatLoose(this.secondData.BestAskPrice));
        tvSecondVolumeA.setText(NumUtils.formatFloatLoose(this.secondData.BestAskPriceVolume));
        tvSecondBid.setText(NumUtils.formatFloatLoose(this.secondData.BestBidPrice));
        tvSecondVolumeB.setText(NumUtils.formatFloatLoose(this.secondData.BestBidPriceVolume));
        tvSecondLast.setText(NumUtils.formatFloatLoose(this.secondData.LastPrice));
    }

    /**
     * For JGJC, the ask spread is the first leg's ask minus the second leg's bid, the bid spread
     * is the first leg's bid minus the second leg's ask, and each volume is the smaller of the two
     * matching sides. For example, an ask of 105, a bid of 100 and volumes of 3 and 7 give a
     * spread of 5 and a volume of 3.
     */
    private void bindSpread() {
        if (this.firstData == null || this.secondData == null) {
            return;
        }
        if (instrumentIdFull.contains("JGJC")) {
            float disAsk = this.firstData.BestAskPrice - this.secondData.BestBidPrice;
            float disBid = this.firstData.BestBidPrice - this.secondData.BestAskPrice;
            tvNyjcAskPrice.setText(NumUtils.formatFloatLoose(disAsk));
            tvSpreadVolumeA.setText(NumUtils.formatFloatLoose(Math.min(this.firstData.BestAskPriceVolume, this.secondData.BestBidPriceVolume)));
            tvNyjcBidPrice.setText(NumUtils.formatFloatLoose(disBid));
            tvSpreadVolumeB.setText(NumUtils.formatFloatLoose(Math.min(this.firstData.BestBidPriceVolume, this.secondData.BestAskPriceVolume)));
            tvNyjcAskPrice.setTextColor(PriceColorHelper.getColor(disAsk));
            tvNyjcBidPrice.setTextColor(PriceColorHelper.getColor(disBid));
        } else if (instrumentIdFull.contains("NYJC")) {
            // For NYJC, the spread prices come from the Nyjc fields, and the spread volumes show
            // "-".
            tvSpreadVolumeA.setText("-");
            tvSpreadVolumeB.setText("-");
        }
    }
}
