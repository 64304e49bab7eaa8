/*
 * Shows the live quote of one instrument, whose id comes from the "id" argument, together with a
 * futures and spot block parsed from the JSON string in fss_calc. onCreateView inflates the
 * binding, creates a 60-second idle timer, listens for RxBus reconnect events, then calls
 * subscribeQuote. subscribeQuote registers a WebSocket listener for "current" messages about this
 * id and requests the current details over REST. bindDetails fills the header and delegates prices
 * to updateQuote, which also serves pushed updates. When the timer expires, the socket is
 * disconnected and a dialog is shown whose button resubscribes and resets the timer.
 */
package app.quote.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.ChangeColorHelper;

import com.android.volley.VolleyError;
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

import app.binding.QuoteSingleBinding;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import kotlin.Unit;

import rx.subscriptions.CompositeSubscription;

import org.json.JSONObject;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

public class SingleQuoteFragment extends BaseFragment {
    /**
     * Set in onCreateView before any other step runs. Every view access goes through it, so
     * subscribeWsMsg and the callbacks depend on it being set first.
     */
    private QuoteSingleBinding binding;
    private String instrumentId;
    private final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Replaced on each subscribeQuote call after the old one is removed, so only one stays
     * registered under "webScoket_quo".
     */
    private WebSocketListener2 quoteListener;
    /**
     * Set when a type 1 event shows the reconnect banner. The next type 0 event uses it to trigger
     * a resubscribe.
     */
    private boolean wsShown = false;
    private TimeoutHelper timeoutHelper;

    public SingleQuoteFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        this.binding = QuoteSingleBinding.inflate(getLayoutInflater());
        // The timeout is 60000 ms, that is 60 seconds, after which onIdleTimeout runs.
        this.timeoutHelper = new TimeoutHelper(this, 60000, this::onIdleTimeout);
        // Must follow the binding inflation, because it reads ivClose and wssReconnect from the
        // binding.
        this.subscribeWsMsg();
        this.subscribeQuote();
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The RxBus subscription stops here. The WebSocket listener lives in WebSocketManager and
        // is removed separately below.
        this.disposables.unsubscribe();
        if (WebSocketManager.getInstance() != null) {
            WebSocketManager.getInstance().removeListener("webScoket_quo", this.quoteListener);
        }
    }

    public final void requestCurrent() {
        // Errors are ignored, so the screen keeps its last values. The path is the id plus
        // "/current"; for example, "ABC" becomes "ABC/current".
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
        }, this.instrumentId + "/current", this::handleEntity);
    }

    public final void subscribeQuote() {
        // Requires the fragment's arguments to be set. An empty or missing id returns before the
        // listener or the request is touched.
        this.instrumentId = this.getArguments().getString("id");
        if (StringUtils.isEmpty(this.instrumentId)) {
            return;
        }

        // Removing the previous listener stops duplicate listeners from writing to the same views
        // after a resubscribe.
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
                    // A missing "topic" or "itemid" throws a JSONException, which the catch below
                    // drops.
                    String topic = jsonObject.getString("topic");
                    String itemId = jsonObject.getString("itemid");

                    // 处理行情数据
                    if ("current".equals(topic) && itemId.equals(instrumentId)) {
                        WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(messageText, WebscoketQuoCurrnetBean.class);
                        Quotation_details_two_bean.Qd_two_Data data = webscoketQuoCurrnetBean.publishdata;
                        if (data != null) {
                            updateQuote(data, false);
                        }
                    }

                } catch (Exception ignore) {
                    // 消息无法解析时忽略
                }
            }
        };

        WebSocketManager.getInstance().addListener("webScoket_quo", this.quoteListener);

        // 网络请求刷新一次
        this.requestCurrent();
    }

    public final void subscribeWsMsg() {
        QuoteSingleBinding binding = this.binding;
        final View closeView = binding.ivClose;
        final RadiusLinearLayout layout = binding.wssReconnect;
        // The close icon only hides the banner. wsShown stays set, so the next type 0 event still
        // resubscribes.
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
                                if (this.wsShown) {
                                    // 之前显示过提示则重新订阅
                                    this.subscribeQuote();
                                    this.wsShown = false;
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
     * Returns Unit because TimeoutHelper takes a Kotlin function. It acts only while the fragment
     * is attached to an activity. Each timeout builds and shows a new retry dialog.
     */
    private Unit onIdleTimeout() {
        // 充许最大空闲时间到，1分钟没有操作，执行退出逻辑
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().disconnectQuotation();
            new DialogBuilder(requireContext())
                    .setPositiveListener(this::onRetryClick)
                    .show();
        }
        return null;
    }

    /**
     * Resubscribes, which replaces the listener and requests fresh details, then resets the idle
     * timer.
     */
    private void onRetryClick(View view) {
        this.subscribeQuote();
        this.timeoutHelper.reset();
    }

    /**
     * The change is LastPrice minus PreSettlementPrice, forced to 0 when LastPrice is 0. The
     * percent is the change over |PreSettlementPrice| times 100, forced to 0 when the base is 0.
     * For example, 102 against 100 gives +2 and +2%.
     */
    private void updateQuote(Quotation_details_two_bean.Qd_two_Data data, boolean showTotal) {
        if (data != null && binding.tvLastPrice != null) {
            float change = data.LastPrice - data.PreSettlementPrice;
            if (data.LastPrice == 0) {
                change = 0;
            }

            float changePercent = change / Math.abs(data.PreSettlementPrice) * 100;
            if (data.PreSettlementPrice == 0) {
                changePercent = 0;
            }
            int themeColor = ChangeColorHelper.getColor(change);
            binding.tvLastPrice.setText(NumUtils.formatFloatLoose(data.LastPrice));
            binding.tvChange.setText(NumUtils.formatSignedFloatFixed(change)
                            + "  (" + NumUtils.formatSignedFloatFixed(changePercent) + "%)");
            binding.tvLastPrice.setTextColor(themeColor);
            binding.tvChange.setTextColor(themeColor);
            binding.tvHighestPrice.setText(NumUtils.formatFloatLoose(data.HighestPrice));
            binding.tvLowestPrice.setText(NumUtils.formatFloatLoose(data.LowestPrice));
            // fss_calc holds a nested JSON string. If it parses to null, the method returns here
            // and leaves the futures and spot fields as they were.
            Quotation_details_two_bean.FssCalc fssCalc = JsonUtils.fromJson(data.fss_calc, Quotation_details_two_bean.FssCalc.class);
            if (fssCalc == null) {
                return;
            }
            //卖盘
            binding.tvFutureAskPrice.setText(NumUtils.formatDoubleLoose(fssCalc.future_ask_price));
            binding.tvFutureAskVolume.setText(NumUtils.formatFloatLoose(fssCalc.future_ask_volume));
            //买盘
            binding.tvFutureBidPrice.setText(NumUtils.formatDoubleLoose(fssCalc.future_bid_price));
            binding.tvFutureBidVolume.setText(NumUtils.formatFloatLoose(fssCalc.future_bid_volume));
            //期货价
            binding.tvFuturePrice.setText(NumUtils.formatDoubleLoose(fssCalc.future_price));

            binding.tvSpotHigh.setText(NumUtils.formatDoubleLoose(fssCalc.spot_high));
            binding.tvSpotLow.setText(NumUtils.formatDoubleLoose(fssCalc.spot_low));
            binding.tvSpotAverage.setText(NumUtils.formatDoubleLoose(fssCalc.spot_average));
            binding.tvSpotRenewDate.setText(fssCalc.spot_renew_date);
        }
    }

    /**
     * Only data[0] is read.
     */
    private void bindDetails(Quotation_details_two_bean bean) {
        if (bean.data != null && bean.data.length > 0) {
            binding.tvTypeName.setText(bean.data[0].Typename);

            // The spot product name is updated only when fss_calc is not an empty string.
            // Otherwise, the earlier name stays.
            if (!bean.data[0].fss_calc.equals("")) {
                Quotation_details_two_bean.FssCalc fssCalc = JsonUtils.fromJson(bean.data[0].fss_calc, Quotation_details_two_bean.FssCalc.class);
                binding.tvSpotProductName.setText(fssCalc.spot_product_name);
            }
            // When show_flag is true, the high, low and open prices are set here, then updateQuote
            // fills the price, the change and the fss_calc block.
            if (bean.data[0].show_flag) {
                binding.tvHighestPrice.setText(NumUtils.formatFloatLoose(bean.data[0].HighestPrice));
                binding.tvLowestPrice.setText(NumUtils.formatFloatLoose(bean.data[0].LowestPrice));
                binding.tvOpenPrice.setText(NumUtils.formatFloatLoose(bean.data[0].OpenPrice));
                this.updateQuote(bean.data[0], true);
            } else {
                binding.tvLastPrice.setText("--");
                binding.tvChange.setText("--");
                binding.tvHighestPrice.setText("--");
                binding.tvLowestPrice.setText("--");
                binding.tvOpenPrice.setText("--");
                //卖盘
                binding.tvFutureAskPrice.setText("--");
                binding.tvFutureAskVolume.setText("--");
                //买盘
                binding.tvFutureBidPrice.setText("--");
                binding.tvFutureBidVolume.setText("--");
                //期货价
                binding.tvFuturePrice.setText("--");

                binding.tvSpotHigh.setText("--");
                binding.tvSpotLow.setText("--");
                binding.tvSpotAverage.setText("--");
                binding.tvSpotRenewDate.setText("--");
            }
        } else {
            // When the data is empty or missing, the content is hidden, but only the headline
            // fields are reset.
            binding.layoutContent.setVisibility(View.GONE);
            binding.tvLastPrice.setText("--");
            binding.tvChange.setText("--");
            binding.tvHighestPrice.setText("--");
            binding.tvLowestPrice.setText("--");
            binding.tvOpenPrice.setText("--");
        }
    }

    private void handleEntity(BaseEntity entity) {
        // A non-Quotation_details_two_bean entity makes this cast throw a ClassCastException.
        this.bindDetails((Quotation_details_two_bean) entity);
    }
}
