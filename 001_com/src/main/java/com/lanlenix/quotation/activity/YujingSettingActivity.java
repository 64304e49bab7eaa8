/*
 * Edits alert thresholds for one product: upper and lower price limits and upper and lower
 * percent-change limits, each with an on/off switch, plus a repeat frequency. initData reads the
 * type and id from the Intent, picks a spot/premium or an instrument header and loads its quote,
 * then may remap the alert type from the product id before querying the saved settings. Saving
 * validates enabled fields, sends change values divided by 100, and returns whether any switch is
 * on. Rx requests share one CompositeSubscription that onDestroy unsubscribes.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.ProductNameData;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_PremiumBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ListDialog;
import com.lanlenix.view.dialog.SelectionListener;

import app.api.AlertCenterApi;
import app.api.QuotationApi;
import app.api.SpotApi;

import app.network.ApiCallback;

import app.quotation.SpotPriceApi;

import datetime.DateUtils;

import theme.ThemeUtils;

import app.request.ApiResponse;

import market.signal.ChangeFormatter;
import market.signal.MetalNames;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.math.BigDecimal;
import java.util.Arrays;
import com.lanlenix.utils.StringUtils;

@androidx.annotation.Keep
public class YujingSettingActivity extends BaseActivity {
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public EditText priceUpperEdit;
    public EditText priceLowerEdit;
    public EditText changeUpperEdit;
    public EditText changeLowerEdit;
    public SwitchCompat priceUpperSwitch;
    public SwitchCompat priceLowerSwitch;
    public SwitchCompat changeUpperSwitch;
    public SwitchCompat changeLowerSwitch;
    /**
     * Starts as the Intent type, defaulting to 1. The header layout is chosen from this value
     * before initData may remap it by product id. The alert query and save use the value after
     * that remap.
     */
    public int alertType;
    public String productId;
    public TextView frequencyText;
    public ListDialog frequencyDialog;
    /**
     * One-based frequency from 1 to 3, so FREQUENCY_LABELS[frequency - 1] is its label.
     */
    public int frequency = 1;
    public TextView upperLimitLabel;
    public TextView lowerLimitLabel;
    public static final String[] FREQUENCY_LABELS = { "仅一次", "每天一次", "持续提醒" };

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.my_activity_yujing_setting);
    }

    @Override
    public void initListeners() {
        // frequencyDialog is created in initView, which must run first. The dialog reports a
        // zero-based position, so position 0 stores frequency 1.
        frequencyDialog.setOnItemSelectedListener(new SelectionListener() {
            @Override
            public void onItemSelected(int data) {
                frequency = data + 1;
                frequencyText.setText(FREQUENCY_LABELS[data]);
            }
        });
        frequencyText.setOnClickListener(v -> onFrequencyClick(v));
        findViewById(R.id.iv_save).setOnClickListener(v -> onSaveClick(v));

        // Typing a value into any of the four fields turns its switch on.
        bindSwitchToInput(priceUpperEdit, priceUpperSwitch);
        bindSwitchToInput(priceLowerEdit, priceLowerSwitch);
        bindSwitchToInput(changeUpperEdit, changeUpperSwitch);
        bindSwitchToInput(changeLowerEdit, changeLowerSwitch);
    }

    @Override
    public void initData() {
        // A missing type extra is read as 1.
        alertType = getIntent().getIntExtra("type", 1);
        productId = getIntent().getStringExtra("id");
        // Types 1 and 3 show the premium block and differ only in how they load it; type 4 and
        // every other type show the instrument block.
        if (alertType == 1) { //现货
            findViewById(R.id.lv_premium).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_qd).setVisibility(View.GONE);
            loadSpotDetail();
        } else if (alertType == 3) {
            findViewById(R.id.lv_premium).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_qd).setVisibility(View.GONE);
            loadPremiumInfo();
        } else if (alertType == 4) { //期货
            upperLimitLabel.setText("合约价格日涨幅超");
            lowerLimitLabel.setText("合约价格日跌幅超");
            findViewById(R.id.lv_premium).setVisibility(View.GONE);
            findViewById(R.id.lv_qd).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_title_quotation_detail).setVisibility(View.GONE);
            loadDetail();
        } else {
            findViewById(R.id.lv_premium).setVisibility(View.GONE);
            findViewById(R.id.lv_qd).setVisibility(View.VISIBLE);
            loadDetail();
            upperLimitLabel.setText("合约价格日涨幅超");
            lowerLimitLabel.setText("合约价格日跌幅超");
        }

        // Checked against the Intent type, before the remap below, so only a caller passing 9
        // hides this view here.
        if (alertType == 9) {
            findViewById(R.id.iv_title_quotation_detail).setVisibility(View.GONE);
        }

        // 按产品编号改用对应的预警类型
        if (productId.contains("CHB")) {
            // Checks run in order and the first match wins, so an id containing both CHB and FSS
            // becomes 6. This step needs the id extra to be present.
            alertType = 6;
        } else if (productId.contains("HLB")) {
            alertType = 7;
        } else if (productId.contains("NYJC")) {
            alertType = 8;
        } else if (productId.contains("FSS")) {
            alertType = 9;
        }

        // Runs after the remap, so saved settings are fetched for the remapped type.
        loadQueryYujing();

    }

    public final void loadDetail() {
        boolean isLive = false;
        Subscription s = QuotationApi.getInstrumentDetails(productId, isLive)
                .subscribe(RxSchedulers.subscriber(response -> onDetailLoaded(response)));
        subscriptions.add(s);
    }

    private void onDetailLoaded(ApiResponse<Quotation_details_two_bean> response) {
        // Needs a zero code and a non-empty array; only the first item is shown.
        if(response.data.code == 0 && response.data.data != null && response.data.data.length > 0){
            TextView productNameView = findViewById(R.id.tv_title_detail_name);
            TextView coldTextView = findViewById(R.id.tv_title_detail_cold);
            TextView MiddleTextView = findViewById(R.id.tv_title_detail_middle);
            TextView coldPercentTextView = findViewById(R.id.tv_title_detail_cold_percent);
            TextView coldRange = findViewById(R.id.tv_title_detail_cold_range);
            Quotation_details_two_bean.Qd_two_Data item = response.data.data[0];
            coldTextView.setText(NumUtils.formatPrice(item.LastPrice, item.data_precision));
            float priceChange;
            // This reads alertType when the response arrives, which may be after initData has
            // remapped it. Both branches compute the change the same way and differ only in where
            // the name comes from: the Intent name extra for types 4 and 5, otherwise the item's
            // Typename.
            if(alertType == 5 || alertType == 4){
                priceChange = item.LastPrice - item.PreSettlementPrice;
                // A last price of exactly 0 shows a change of 0 rather than the negative previous
                // settlement.
                if (item.LastPrice == 0f) {
                    priceChange = 0f;
                }
                productNameView.setText(getIntent().getStringExtra("name"));
            }else{
                priceChange = item.LastPrice - item.PreSettlementPrice;
                if(item.LastPrice == 0f){
                    priceChange = 0f;
                }
                productNameView.setText(item.Typename);
            }
            // For example, last 105 and previous settlement 100 give a change of 5 and a rate of
            // 5.0. Dividing by the absolute value keeps the rate's sign equal to the change's sign
            // when the settlement is negative. A settlement of 0 gives Infinity in float division,
            // or NaN when the change is also 0.
            float rate = priceChange / Math.abs(item.PreSettlementPrice) * 100f;
            coldRange.setText(NumUtils.formatPrice(item.OpenPrice, item.data_precision));
            MiddleTextView.setText(NumUtils.formatSigned(priceChange, item.data_precision));
            coldPercentTextView.setText(NumUtils.formatSigned(rate, item.data_precision) + "%");
            // One sign colour is applied to the price, the change and the percent.
            int signColor = ChangeFormatter.changeTint(priceChange);
            coldTextView.setTextColor(signColor);
            coldPercentTextView.setTextColor(signColor);
            MiddleTextView.setTextColor(signColor);
        }
    }

    public final void loadSpotDetail() {
        // The views are looked up once and handed to the callback, which fills them when the
        // response arrives.
        TextView productNameView = findViewById(R.id.tv_premium_title);
        TextView renewDateView = findViewById(R.id.tv_report_date);
        TextView rangeView = findViewById(R.id.tv_premium_range);
        TextView averageView = findViewById(R.id.tv_premium_middle);
        TextView changeView = findViewById(R.id.tv_premium_change);

        Subscription s = SpotApi.fetchSingleProductInfo(productId, false)
                .subscribe(RxSchedulers.subscriber(response -> applySpotDetail(productNameView, renewDateView, rangeView, averageView, changeView, response)));
        subscriptions.add(s);
    }

    private void applySpotDetail(TextView productNameView, TextView renewDateView, TextView rangeView, TextView averageView, TextView changeView, Spot.SingleProductResponse response) {
        // Any other code, or a response without product info, leaves the header blank.
        if (response.getCodeMsg().getCode() == 0 && response.hasProductInfo()) {
            Spot.ProductDetail spotDetail = response.getProductInfo().getSpotDetail();
            productNameView.setText(spotDetail.getProductName());
            String renewDate = formatRenewDate(spotDetail.getRenewDate());
            // The trimmed date and the unit are joined by four spaces.
            renewDateView.setText(renewDate + "    " + spotDetail.getUnit());
            rangeView.setText(NumUtils.formatDetail(spotDetail, NumUtils.NumType.LOW)
                            + "-"
                            + NumUtils.formatDetail(spotDetail, NumUtils.NumType.HIGH));

            averageView.setText(NumUtils.formatDetail(spotDetail, NumUtils.NumType.AVERAGE)
                            + "    "
                            + NumUtils.formatDetail(spotDetail, NumUtils.NumType.RATE));

            changeView.setText(NumUtils.formatDetail(spotDetail, NumUtils.NumType.CHANGE));
            // The colour follows the sign of the raw change value, not the formatted text.
            int signColor = MetalNames.floatSignColor(spotDetail.getChangeValue());
            rangeView.setTextColor(signColor);
            averageView.setTextColor(signColor);
            changeView.setTextColor(signColor);
        }
    }

    /**
     * Drops the first five characters, so a "yyyy-MM-dd" value becomes "MM-dd". A null value gives
     * "". A value shorter than 5 is replaced by today's date from DateUtils, cut the same way. A
     * value of exactly 5 characters gives "".
     */
    public final String formatRenewDate(String renewDate) {
        if (renewDate == null) {
            return "";
        }

        if (renewDate.length() < 5) {
            return DateUtils.getTodayDate().substring(5);
        }
        return renewDate.substring(5);
    }

    public final void loadPremiumInfo() {
        TextView productNameView = findViewById(R.id.tv_premium_title);
        TextView renewDateView = findViewById(R.id.tv_report_date);
        TextView rangeView = findViewById(R.id.tv_premium_range);
        TextView averageView = findViewById(R.id.tv_premium_middle);
        TextView changeView = findViewById(R.id.tv_premium_change);
        Subscription s;

        // 产品名称
        s = SpotApi.fetchProductNames(productId)
                .subscribe(RxSchedulers.subscriber(data -> setProductName(productNameView, data)));
        subscriptions.add(s);

        // premium 数据
        SpotPriceApi.loadLatestPremium(productId, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                Quotation_details_PremiumBean bean = (Quotation_details_PremiumBean) data;
                // A non-zero code or an empty Data array returns without touching the views, and
                // onError ignores failures.
                if (bean.Code != 0) {
                    return;
                }
                Quotation_details_PremiumBean.Quotation_details_PremiumBeanData[] beanData = bean.Data;
                if (beanData == null || beanData.length <= 0) {
                    return;
                }

                Quotation_details_PremiumBean.Quotation_details_PremiumBeanData localData = beanData[0];
                // Unlike formatRenewDate, a date of exactly 5 characters falls back to today's
                // date here.
                if (localData.RenewDate.length() > 5) {
                    // 日期
                    renewDateView.setText(localData.RenewDate.substring(5));
                } else {
                    renewDateView.setText(DateUtils.getTodayDate().substring(5));
                }
                // 区间 最小-最大
                rangeView.setText(ChangeFormatter.formatChange(localData.Low) + "-"
                        + ChangeFormatter.formatChange(localData.Highs));
                // 平均
                averageView.setText(ChangeFormatter.formatChange(localData.Average));
                // 涨跌
                changeView.setText(NumUtils.formatChange(localData.Vchange));
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, null);
    }

    public static void setProductName(TextView productNameView, ProductNameData data) {
        // Only the first entry's product_name is used; a failed or empty response leaves the title
        // unchanged.
        if (data.success() && ListUtils.isNotEmpty(data.data)) {
            productNameView.setText(data.data.get(0).product_name);
        }
    }

    public final void loadQueryYujing() {
        Subscription s = AlertCenterApi.queryAlerts(productId, alertType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::applyYujingData));
        subscriptions.add(s);
    }

    /**
     * The server stores change limits as fractions, which scaleUp turns into percent for editing;
     * for example "0.05" is shown as "5". A frequency outside 1 to 3 keeps the current selection
     * and label.
     */
    private void applyYujingData(QueryYujingData queryYujingData) {
        if (queryYujingData.code == 0 && queryYujingData.data != null) {
            // Filling a non-empty text here fires the bindSwitchToInput watcher and turns that
            // switch on. The switches are set after the texts so that the server's switch state
            // wins.
            priceUpperEdit.setText(queryYujingData.data.price_upper_value);
            priceLowerEdit.setText(queryYujingData.data.price_lower_value);
            changeUpperEdit.setText(scaleUp(queryYujingData.data.change_upper_value));
            changeLowerEdit.setText(scaleUp(queryYujingData.data.change_lower_value));
            priceUpperSwitch.setChecked(queryYujingData.data.price_upper_switch == 1);
            priceLowerSwitch.setChecked(queryYujingData.data.price_lower_switch == 1);
            changeUpperSwitch.setChecked(queryYujingData.data.change_upper_switch == 1);
            changeLowerSwitch.setChecked(queryYujingData.data.change_lower_switch == 1);
            if (queryYujingData.data.frequency >= 1 && queryYujingData.data.frequency <= 3) {
                frequency = queryYujingData.data.frequency;
                frequencyText.setText(FREQUENCY_LABELS[frequency - 1]);
            }
        }
    }

    @Override
    public void initView() {
        priceUpperEdit = findViewById(R.id.et_yujing_daily_price_top);
        priceLowerEdit = findViewById(R.id.et_yujing_daily_price_bottom);
        changeUpperEdit = findViewById(R.id.et_yujing_daily_zhangfu_top);
        changeLowerEdit = findViewById(R.id.et_yujing_daily_zhangfu_bottom);
        priceUpperSwitch = findViewById(R.id.switch_top_price);
        // All four switches get the same themed track drawable.
        priceUpperSwitch.setTrackDrawable(ThemeUtils.getDrawable(this, R.drawable.selector_yujing_switch_track));
        changeUpperSwitch = findViewById(R.id.switch_top_zhangfu);
        changeUpperSwitch.setTrackDrawable(ThemeUtils.getDrawable(this, R.drawable.selector_yujing_switch_track));
        priceLowerSwitch = findViewById(R.id.switch_below_price);
        priceLowerSwitch.setTrackDrawable(ThemeUtils.getDrawable(this, R.drawable.selector_yujing_switch_track));
        changeLowerSwitch = findViewById(R.id.switch_below_zhangfu);
        changeLowerSwitch.setTrackDrawable(ThemeUtils.getDrawable(this, R.drawable.selector_yujing_switch_track));
        frequencyText = findViewById(R.id.tv_quotation_yujing_setting);
        upperLimitLabel = findViewById(R.id.tv_zhang2);
        lowerLimitLabel = findViewById(R.id.tv_below_price);

        // Created here because initListeners registers its selection listener.
        frequencyDialog = new ListDialog(this, Arrays.asList(FREQUENCY_LABELS));
    }

    /**
     * Uses request code 1. The result, with its isopen extra, goes to the fragment's
     * onActivityResult.
     */
    public static void startForFragment(Fragment fragment, int alertType, String productId, String name) {
        Intent intent = new Intent(fragment.getContext(), YujingSettingActivity.class);
        intent.putExtra("type", alertType);
        intent.putExtra("id", productId);
        intent.putExtra("name", name);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void onFrequencyClick(View v) {
        frequencyDialog.show();
    }

    private void onSaveClick(View v) {
        saveYujingSetting();
    }

    /**
     * Each field is trimmed. An enabled switch requires non-empty text, and the first failing
     * check shows a toast and stops. Disabled fields are still sent with whatever text they hold.
     */
    public final void saveYujingSetting() {

        //价格
        String price_top = priceUpperEdit.getText().toString().trim();
        String price_bottom = priceLowerEdit.getText().toString().trim();
        //涨幅
        String zhang_top = changeUpperEdit.getText().toString().trim();
        String zhang_bottom = changeLowerEdit.getText().toString().trim();
        int price_top_switch = priceUpperSwitch.isChecked() ? 1 : 0;
        int price_bottom_switch = priceLowerSwitch.isChecked() ? 1 : 0;
        int zhang_top_switch = changeUpperSwitch.isChecked() ? 1 : 0;
        int zhang_bottom_switch = changeLowerSwitch.isChecked() ? 1 : 0;
        if (price_top_switch == 1 && StringUtils.isEmpty(price_top)) {
            ToastUtils.show("请输入价格上限");
            return;
        }
        if (price_bottom_switch == 1 && StringUtils.isEmpty(price_bottom)) {
            ToastUtils.show("请输入价格下限");
            return;
        }
        if (zhang_top_switch == 1 && StringUtils.isEmpty(zhang_top)) {
            ToastUtils.show("请输入涨幅上限");
            return;
        }
        if (zhang_bottom_switch == 1 && StringUtils.isEmpty(zhang_bottom)) {
            ToastUtils.show("请输入跌幅下限");
            return;
        }


        // Change limits are divided by 100 before sending, so "5" is sent as "0.05", and empty or
        // non-numeric text becomes "". Price limits are sent as typed.
        Subscription s = AlertCenterApi.saveAlert(productId, alertType, frequency, price_top, price_top_switch,
                price_bottom, price_bottom_switch, scaleDown(zhang_top), zhang_top_switch, scaleDown(zhang_bottom), zhang_bottom_switch)
                .subscribe(
                        baseEntity -> onSaveResult(price_top_switch, price_bottom_switch, zhang_top_switch,
                                zhang_bottom_switch, baseEntity), YujingSettingActivity::onSaveError);
        subscriptions.add(s);
    }

    /**
     * Any error from the save request gets the same generic toast.
     */
    public static void onSaveError(Throwable throwable) {
        ToastUtils.show("保存失败");
    }

    /**
     * The watcher only ever turns a switch on. Clearing the text leaves the switch on, and saving
     * then stops at that field's empty-value check.
     */
    public final void bindSwitchToInput(EditText edit, final SwitchCompat switchCompat) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(edit.getText().toString().trim())) {
                    if (!switchCompat.isChecked()) {
                        switchCompat.setChecked(true);
                    }
                }
            }
        });

    }

    private void onSaveResult(int price_top_switch, int price_bottom_switch, int zhang_top_switch,
                              int zhang_bottom_switch, BaseEntity baseEntity) {
        // A zero code reports success to the caller. Any other code shows the server message and
        // keeps the screen open.
        if (baseEntity.code == 0) {
            ToastUtils.show("保存成功");

            Intent intent = new Intent();
            // isopen is true when at least one of the four switches was on at save time.
            intent.putExtra("isopen", price_top_switch == 1 || price_bottom_switch == 1 ||
                    zhang_top_switch == 1 || zhang_bottom_switch == 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(baseEntity.msg);
        }
    }

    /**
     * BigDecimal keeps the value exact: "0.015" becomes "1.5", and "0.050" becomes "5" once
     * trailing zeros are stripped. Null, empty or non-numeric input is caught and gives "".
     */
    public final String scaleUp(String s) {
        try {
            return new BigDecimal(s).multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Dividing by 100 always has a finite decimal result, so divide needs no rounding mode: "12.5"
     * becomes "0.125". Empty or non-numeric input is caught and gives "".
     */
    public final String scaleDown(String s) {
        try {
            return new BigDecimal(s).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Starts the screen with an empty name extra.
     */
    public static void start(Activity sourceActivity, int alertType, String productId) {
        startWithName(sourceActivity, alertType, productId, "");
    }

    public static void startWithName(Activity sourceActivity, int alertType, String productId, String name) {
        Intent intent = new Intent(sourceActivity, YujingSettingActivity.class);
        intent.putExtra("type", alertType);
        intent.putExtra("id", productId);
        intent.putExtra("name", name);
        // Request code 1, matching startForFragment, so callers can handle the result the same
        // way.
        sourceActivity.startActivityForResult(intent, 1);
    }

}
