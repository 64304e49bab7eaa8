/*
 * Shows a single-contract quote detail screen through a view binding. It displays the current
 * price and its change from the previous settlement, the high, low and open, and a block of future
 * and spot figures parsed from the fss_calc JSON string. startSubscription reads the contract id,
 * registers one socket listener and calls loadCurrent, whose result goes to updateDetails. Socket
 * "current" messages for the same id then go straight to updatePrice. A one-minute TimeoutHelper
 * closes the quotation socket and shows a dialog whose confirm restarts both the subscription and
 * the timer.
 */
package app.quote.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import app.ui.binding.ScrollDetailBinding;

import socket.SocketManager;
import socket.WebSocketListener;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import market.signal.ChangeFormatter;

import org.json.JSONObject;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.StringUtils;

public class QuoteSingleFragment extends BaseFragment {

    /**
     * Read from the "id" argument on each startSubscription call; socket messages are matched
     * against it.
     */
    public String contractId;
    public ScrollDetailBinding binding;
    public WebSocketListener wsListener;
    public TimeoutHelper timeoutHelper;
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * True after a type 1 WsMsg showed the card. The next type 0 message restarts the subscription
     * once and clears it.
     */
    public boolean shown = false;

    private void onEntityLoaded(BaseEntity entity) {
        updateDetails((Quotation_details_two_bean) entity);
    }

    private static void hideLayout(RadiusLinearLayout layout, View v) {
        layout.setVisibility(View.GONE);
    }

    /**
     * Only ws 0 messages act, and type values other than 0 and 1 are ignored. On type 0 the
     * restart happens before the card is hidden.
     */
    private void handleWsVisibility(RadiusLinearLayout layout, WsMsg msg) {
        if (msg.ws == 0) {
            if (msg.type == 0) {
                if (shown) {
                    startSubscription();
                    shown = false;
                }
                layout.setVisibility(View.GONE);
            } else if (msg.type == 1) {
                shown = true;
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onTimeoutRestart(View v) {
        startSubscription();
        timeoutHelper.restart();
    }

    /**
     * Returns null for the Kotlin Unit callback type. While the fragment is attached, it closes
     * the quotation socket and shows a new dialog on each timeout. Confirming registers a new
     * listener, reloads and restarts the timer.
     */
    private kotlin.Unit onTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");

        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().closeQuotation();
            new CommonDialog(requireContext())
                    .setOnConfirmListener(v -> onTimeoutRestart(v))
                    .show();
        }
        return null;
    }

    /**
     * The change is last minus previous settlement, 0 when the last price is 0. The percentage is
     * the change over the absolute settlement times 100, 0 when the settlement is 0. Example: last
     * 102 and settlement 100 give 2 and 2%. High and low are refreshed on every call, so socket
     * ticks keep them current.
     */
    public final void updatePrice(Quotation_details_two_bean.Qd_two_Data data, boolean isConstructor) {
        if (data == null || this.binding.detailLabel9 == null) {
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

        binding.detailLabel9.setText(NumUtils.formatDoubleShort(data.LastPrice)); //现价
        binding.detailLabel5.setText(NumUtils.formatSignedFloatFixed(m) + "  (" + NumUtils.formatSignedFloatFixed(n) + "%)");

        binding.detailLabel9.setTextColor(value);
        binding.detailLabel5.setTextColor(value);

        binding.detailLabel8.setText(NumUtils.formatDoubleShort(data.HighestPrice)); //最高价
        binding.detailLabel11.setText(NumUtils.formatDoubleShort(data.LowestPrice));//最低价

        // fss_calc is a JSON string inside the data. When parsing gives null the method stops
        // here, leaving the future and spot labels as they were while the headline above is
        // already updated.
        Quotation_details_two_bean.FssCalc newFss_calc = JsonUtils.fromJson(data.fss_calc, Quotation_details_two_bean.FssCalc.class);
        if (newFss_calc == null) {
            return;
        }
        binding.detailLabel1.setText(NumUtils.formatDoubleShort(newFss_calc.future_ask_price));
        binding.detailLabel2.setText(NumUtils.formatDoubleShort(newFss_calc.future_ask_volume));
        binding.detailLabel3.setText(NumUtils.formatDoubleShort(newFss_calc.future_bid_price));
        binding.detailLabel4.setText(NumUtils.formatDoubleShort(newFss_calc.future_bid_volume));
        binding.detailLabel10.setText(NumUtils.formatDoubleShort(newFss_calc.future_price));

        binding.detailLabel15.setText(NumUtils.formatDoubleShort(newFss_calc.spot_high));//最高价
        binding.detailLabel16.setText(NumUtils.formatDoubleShort(newFss_calc.spot_low));//最低价
        binding.detailLabel13.setText(NumUtils.formatDoubleShort(newFss_calc.spot_average));//均价
        binding.detailLabel14.setText(newFss_calc.spot_renew_date);//最新更新
    }

    /**
     * A null or empty data array hides the container and dashes only the headline, high, low and
     * open labels. Otherwise the contract name is set, and the spot product name is set only when
     * fss_calc is not the empty string.
     */
    public final void updateDetails(Quotation_details_two_bean baseEntity) {
        Quotation_details_two_bean.Qd_two_Data[] dataArray = baseEntity.data;
        if (dataArray != null && dataArray.length > 0) {
            binding.container.setVisibility(View.VISIBLE);
            binding.detailLabel6.setText(baseEntity.data[0].Typename);//商品名称
            if (!baseEntity.data[0].fss_calc.equals("")) {
                Quotation_details_two_bean.FssCalc fss_calc = JsonUtils.fromJson(baseEntity.data[0].fss_calc, Quotation_details_two_bean.FssCalc.class);
                binding.detailLabel7.setText(fss_calc.spot_product_name);
            }
            // When show_flag is false, every value label is dashed, so no prices from an earlier
            // load stay on screen.
            if (baseEntity.data[0].show_flag) {
                binding.detailLabel8.setText(NumUtils.formatDoubleShort(baseEntity.data[0].HighestPrice)); //最高
                binding.detailLabel11.setText(NumUtils.formatDoubleShort(baseEntity.data[0].LowestPrice));//最低
                binding.detailLabel12.setText(NumUtils.formatDoubleShort(baseEntity.data[0].OpenPrice));
                // updatePrice fills the change and the future and spot labels, and sets high and
                // low again from the same data.
                updatePrice(baseEntity.data[0], true);
            } else {
                binding.detailLabel9.setText("--");
                binding.detailLabel5.setText("--");
                binding.detailLabel8.setText("--");
                binding.detailLabel11.setText("--");
                binding.detailLabel12.setText("--");

                binding.detailLabel1.setText("--");
                binding.detailLabel2.setText("--");
                binding.detailLabel3.setText("--");
                binding.detailLabel4.setText("--");
                binding.detailLabel10.setText("--");

                binding.detailLabel15.setText("--");
                binding.detailLabel16.setText("--");
                binding.detailLabel13.setText("--");
                binding.detailLabel14.setText("--");
            }
        } else {
            binding.container.setVisibility(View.GONE);
            binding.detailLabel9.setText("--");
            binding.detailLabel5.setText("--");
            binding.detailLabel8.setText("--");
            binding.detailLabel11.setText("--");
            binding.detailLabel12.setText("--");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated first because bindEvents, the load and the listener all write
        // into its views.
        binding = ScrollDetailBinding.inflate(getLayoutInflater());
        // The timer calls onTimeout after 60000 ms, one minute.
        timeoutHelper = new TimeoutHelper(this, 60000L, this::onTimeout);
        bindEvents();
        startSubscription();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription. The socket listener is not part of the composite, so it is
        // removed by key here.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", wsListener);
        }
    }

    /**
     * Requests contractId + "/current". Both the callback and the entity lambda lead to
     * updateDetails, and a null result or an error leaves the screen as it was.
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
        }, contractId + "/current", baseEntity -> onEntityLoaded(baseEntity));
    }

    /**
     * The id is re-read from the arguments on each call. An empty id means no listener and no
     * load. Each call replaces the previous listener with a new one, which is the one
     * onDestroy removes.
     */
    public final void startSubscription() {
        contractId = getArguments().getString("id");
        if (StringUtils.isEmpty(contractId)) {
            return;
        }
        if (wsListener != null) {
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

                    // Only "current" messages for this contract update the screen. Other ids are
                    // skipped, and bad JSON or a missing topic or itemid is dropped by the catch.
                    if ("current".equals(topic) && itemId.equals(contractId)) {
                        WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = JsonUtils.fromJson(json, WebscoketQuoCurrnetBean.class);
                        Quotation_details_two_bean.Qd_two_Data data = webscoketQuoCurrnetBean.publishdata;
                        if (data != null) {
                            updatePrice(data, false);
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
     * Tapping the cover hides the card. Bus WsMsg events show or hide it and may restart the
     * subscription, and their subscription joins the composite so that onDestroy ends it.
     */
    public final void bindEvents() {
        binding.cover.setOnClickListener(v -> hideLayout(binding.radiusCard, v));
        rx.Subscription subscription = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(msg -> handleWsVisibility(binding.radiusCard, msg)));
        subscriptions.add(subscription);
    }
}
