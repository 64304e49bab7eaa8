/*
 * Form for a spot price confirmation bill, in which the user picks a date range, a margin, an
 * optional base price and a quantity; settlement price is base plus margin and total is settlement
 * times quantity. initView binds the views and builds the margin popup and dialog. initData sets
 * both dates to today, checks edit permission and loads the product, which then requests a bill
 * number and seeds default averages. Changing a date reloads the averaged low, high and average
 * prices, and these can become the margin unless the user chose manual entry. Submit validates the
 * form, copies values into the shared BillInfo, renders it to a PNG, saves it and uploads the
 * bill. Double.NaN marks "no value" in every price field, and all Rx subscriptions are collected
 * so onDestroy can cancel them.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.luck.picture.lib.LoadingDialog;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.spot.BillInfo;
import com.lanlenix.model.spot.CreateBillResult;
import com.lanlenix.quotation.R;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.view.dialog.PriceFilterDialog;
import com.lanlenix.view.dialog.DatePickerDialog3;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;

import app.api.SpotApi;

import app.quotation.SpotPriceApi;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import permission.PermissionResult;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.lanlenix.utils.StringUtils;

@androidx.annotation.Keep
public class SpotPremiumFormActivity extends BaseActivity {
    /**
     * Both ids come from the intent extras written by launch; premiumId selects the series whose
     * prices are averaged in loadPremiumPrices.
     */
    public String productId;
    public String premiumId;
    /**
     * Starts true so that setEditable(false) in initView gets past its equality check and actually
     * applies the read-only state.
     */
    public boolean isEditable = true;

    public TextView startDateText;
    public SelectedDate startDate;
    public TextView endDateText;
    public SelectedDate endDate;
    public TextView productNameText;
    public EditText basePriceInput;
    public EditText marginInput;
    public EditText quantityInput;
    public TextView unitText;
    public TextView totalText;
    public TextView marginLabel;
    public EditText remarkInput;
    public BillInfo bill;
    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;
    /**
     * Shown only while the form is not editable; setEditable hides it when editing is allowed.
     */
    public LinearLayout collapsiblePanel;
    public View anchorView;
    public TextView settlementText;
    public LoadingDialog loadingDialog;
    public PriceFilterDialog priceDialog;

    public TextView lowPriceText;
    public TextView highPriceText;
    public TextView avgPriceText;
    public TextView clearOptionText;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public Spot.ProductDetail productDetail;
    public PopupWindow pricePopup;
    /**
     * When true, margin comes only from marginInput, and average reloads or clearAverages leave it
     * untouched.
     */
    public boolean isManualMargin; //是否手动输入升贴水的值
    /**
     * Decimal places used for rounding averages and for all displayed numbers; 0 until
     * onProductLoaded copies it from the first premium detail.
     */
    public int pointPrecision;
    /**
     * NaN means "not entered or not available"; every reader tests it with Double.isNaN before
     * computing.
     */
    public double basePrice = Double.NaN;//基准价

    /**
     * Parse failures set this to 0, which refreshTotalPrice treats as "no total" and submit
     * rejects.
     */
    public double quantity = 1;//数量
    public double totalPrice = Double.NaN;//总价
    public double settlementPrice = Double.NaN;//结算价
    public double margin = Double.NaN;//升贴水
    public double highPrice = Double.NaN;//最高价(均值)
    public double lowPrice = Double.NaN;//最低价(均值)
    public double avgPrice = Double.NaN;//平均价(均值)

    /**
     * The extra keys here must match the ones read back in initData.
     */
    public static void launch(Context context, String productId, String premiumId) {
        Intent i = new Intent(context, SpotPremiumFormActivity.class);
        i.putExtra("productId", productId);
        i.putExtra("premiumId", premiumId);
        context.startActivity(i);
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    /**
     * Only a response with code 0 and a non-empty list changes editability, from the first entry's
     * permission_state (1 means editable); otherwise the current state stays.
     */
    public final void loadProduct() {
        Subscription s = SpotApi.checkQuotationPermission(productId, "product")
                .subscribe(RxSchedulers.subscriber(b -> applyPermission(b)));
        subscriptions.add(s);
    }

    private void applyPermission(QuotationSpotPermissionBean b) {
        if (b.code == 0 && ListUtils.isNotEmpty(b.data)) {
            setEditable(b.data.get(0).permission_state == 1);
        }
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.spot_premium_form_activity);
    }

    /**
     * With no margin there is no settlement. With a margin but no base price, the margin alone is
     * the settlement; otherwise base plus margin is rounded to the product's precision, e.g. 3500
     * + 20.5 at precision 1 gives 3520.5. productDetail must be loaded on that path. The total is
     * always recomputed afterwards.
     */
    public final void refreshPrice() {
        if (Double.isNaN(margin)) { //无升贴水
            settlementPrice = Double.NaN;
            settlementText.setText("=基准单价+升贴水");
        } else {
            settlementPrice = Double.isNaN(basePrice)
                    ? margin : NumUtils.round(basePrice + margin, productDetail.getPointPrecision());
            settlementText.setText(NumUtils.format(pointPrecision, settlementPrice));
        }
        refreshTotalPrice();
    }

    /**
     * Total needs both a settlement and a non-zero quantity, e.g. 3520.5 × 2 gives 7041.0;
     * otherwise it becomes NaN and the formula placeholder is shown.
     */
    public final void refreshTotalPrice() {
        if (!Double.isNaN(settlementPrice) && quantity != 0) {
            totalPrice = NumUtils.round(settlementPrice * quantity, productDetail.getPointPrecision());
            totalText.setText(NumUtils.format(pointPrecision, totalPrice));
        } else {
            totalPrice = Double.NaN;
            totalText.setText("=单价*数量");
        }
    }

    /**
     * Needs productDetail for the product name; the id and number land in bill through
     * onBillCreated, and errors only show a toast.
     */
    public final void loadBillNumber() {
        Subscription s = SpotApi.createConfirmBill(productDetail.getProductName(), productId)
                .subscribe(r -> onBillCreated(r), e -> onBillNumberError(e));
        subscriptions.add(s);
    }

    /**
     * The map passes the response through unchanged before it reaches onProductLoaded on the
     * subscriber from RxSchedulers.
     */
    public final void loadProductInfo() {
        Subscription s = SpotApi.fetchSingleProductInfo(productId, false)
                .map(r -> r)
                .subscribe(RxSchedulers.subscriber(r -> onProductLoaded(r)));
        subscriptions.add(s);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.product_section).setOnClickListener(v -> onProductClicked(v));
        startDateLayout.setOnClickListener(v -> onStartDateClicked(v));
        endDateLayout.setOnClickListener(v -> onEndDateClicked(v));
        anchorView.setOnClickListener(v -> onShareClicked(v));
        // Empty or non-numeric text makes margin NaN and clears bill.margin_price; valid text
        // keeps the raw string in the bill while margin holds the rounded value.
        marginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String v = marginInput.getText().toString();
                try {
                    margin = NumUtils.round(Double.valueOf(v), productDetail.getPointPrecision());
                    bill.margin_price = v;
                } catch (Exception e) {
                    margin = Double.NaN;
                    bill.margin_price = "";
                }
                refreshPrice();
            }
        });
        basePriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String v = basePriceInput.getText().toString();
                try {
                    // Before the product arrives there is no precision to round with, so the
                    // parsed value is kept as is, and the settlement refresh is skipped until
                    // onProductLoaded runs it.
                    basePrice = productDetail == null ? Double.valueOf(v)
                            : NumUtils.round(Double.valueOf(v), productDetail.getPointPrecision());
                    bill.base_price = v;
                } catch (Exception e) {
                    basePrice = Double.NaN;
                    // The "-" written here is replaced at submit, which derives base_price from
                    // basePrice again.
                    bill.base_price = "-";
                }
                if (productDetail != null)
                    refreshPrice();
            }
        });
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Anything unparsable, including an empty field, becomes quantity 0 so the total
                // falls back to the placeholder.
                try {
                    String v = quantityInput.getText().toString();
                    quantity = Double.valueOf(v);
                    bill.num = v;
                } catch (Exception e) {
                    quantity = 0;
                    bill.num = "";
                }
                refreshTotalPrice();
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> onSubmitClicked(v));
    }

    /**
     * Dates are zero-padded yyyy-MM-dd strings, so string comparison follows date order; an
     * inverted range loads nothing and leaves the current averages in place.
     */
    public final void loadPremiumPrices() {
        if (startDate.date.compareTo(endDate.date) > 0)
            return;

        // Results come back asynchronously in the callback; the code after this call runs without
        // waiting for them.
        SpotPriceApi.loadSpotPrices(2, premiumId, startDate.date, endDate.date, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    Quotation_details_one_two_bean bean = (Quotation_details_one_two_bean) response;
                    if (bean.Code == 0 && bean.Data.length > 0) {
                        Quotation_details_one_two_bean.Qd_one_two_data[] data;
                        // Each figure is the mean of the per-day values, e.g. two days with Highs
                        // 10 and 14 give a high average of 12, rounded to pointPrecision.
                        double high = 0, low = 0, avg = 0;
                        for (Quotation_details_one_two_bean.Qd_one_two_data d : (data = bean.Data)) {
                            high += d.Highs;
                            low += d.Low;
                            avg += d.Average;
                        }
                        double c = Double.valueOf(bean.Data.length);
                        highPrice = NumUtils.round(high / c, pointPrecision);
                        lowPrice = NumUtils.round(low / c, pointPrecision);
                        avgPrice = NumUtils.round(avg / c, pointPrecision);

                        lowPriceText.setText("最低价(均值)：" + NumUtils.format(pointPrecision, lowPrice));
                        highPriceText.setText("最高价(均值)：" + NumUtils.format(pointPrecision, highPrice));
                        avgPriceText.setText("平均价(均值)：" + NumUtils.format(pointPrecision, avgPrice));

                        // An automatic margin always follows the new average and its label
                        // switches to the average prefix, even if low or high had been picked
                        // before.
                        if (!isManualMargin) {
                            margin = avgPrice;
                            marginLabel.setText("均：" + NumUtils.format(pointPrecision, margin));
                        }
                    } else {
                        clearAverages();
                    }
                    // The dialog gets fresh values and the settlement is recomputed only once the
                    // product is loaded, because both need productDetail; the last argument tells
                    // the dialog whether the low average is missing.
                    if (productDetail != null) {
                        priceDialog.setPrices(productDetail.getProductName(),
                                NumUtils.format(pointPrecision, lowPrice),
                                NumUtils.format(pointPrecision, highPrice),
                                NumUtils.format(pointPrecision, avgPrice),
                                marginInput.getText().toString(), true, Double.isNaN(lowPrice));
                        refreshPrice();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearAverages();
                ToastUtils.show("获取均值失败");
                if (productDetail != null)
                    refreshPrice();
            }
        }, null);
        // Once a bill number exists, the chosen range is also sent with its id and number; the
        // response is ignored and this runs whatever the price request's outcome.
        if (bill.bill_id > 0) {
            Subscription s = SpotApi.queryConfirmBillLog(startDate.date, endDate.date, productId, bill.bill_id, bill.bill_no)
                    .subscribe(RxSchedulers.emptySubscriber());
            subscriptions.add(s);
        }
    }

    /** No averages for the dates (no data, or the request failed): every price shows "-". */
    private void clearAverages() {
        highPrice = Double.NaN;
        lowPrice = Double.NaN;
        avgPrice = Double.NaN;

        lowPriceText.setText("最低价(均值)：-");
        highPriceText.setText("最高价(均值)：-");
        avgPriceText.setText("平均价(均值)：-");

        // A manual margin is kept, so only an automatic margin loses its value here.
        if (!isManualMargin) {
            margin = Double.NaN;
            marginLabel.setText("均：-");
        }
    }

    /**
     * Builds the margin choice popup, whose four options share one click handler, and the price
     * dialog, whose callback routes to onMarginSelected. The transparent background with outside
     * touch lets a tap outside dismiss the popup. Its width is set to the anchor's width at the
     * first layout pass that yields a non-zero width, and the listener then removes itself so it
     * runs only once.
     */
    public final void initPopupViews() {
        View v = getLayoutInflater().inflate(R.layout.margin_option_dialog_layout,
                null);
        lowPriceText = v.findViewById(R.id.low_price_text);
        highPriceText = v.findViewById(R.id.high_price_text);
        avgPriceText = v.findViewById(R.id.avg_price_text);
        clearOptionText = v.findViewById(R.id.clear_option_text);

        View.OnClickListener l = v1 -> onMarginOptionClicked(v1);
        lowPriceText.setOnClickListener(l);
        highPriceText.setOnClickListener(l);
        avgPriceText.setOnClickListener(l);
        clearOptionText.setOnClickListener(l);

        priceDialog = new PriceFilterDialog(this);
        priceDialog.setCallBack(s -> onMarginSelected(s));

        pricePopup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePopup.setFocusable(true);
        pricePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        pricePopup.setOutsideTouchable(true);

        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = anchorView.getWidth();
                if (w > 0) {
                    pricePopup.setWidth(w);
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Relies on startDateText and endDateText already bound by initView, because setDate writes
     * into them at once.
     */
    @Override
    public void initData() {
        productId = getIntent().getStringExtra("productId");
        premiumId = getIntent().getStringExtra("premiumId");
        Calendar c = Calendar.getInstance(Locale.CHINA);
        startDate = new SelectedDate();
        startDate.dateText = startDateText;
        // Calendar.MONTH counts from 0 while SelectedDate counts from 1, hence the +1.
        startDate.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        endDate = new SelectedDate();
        endDate.dateText = endDateText;
        endDate.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        bill = new BillInfo();
        bill.bill_type = 2;
        bill.evaluate_way = 2;
        // Permission check and product load run in parallel; only the product response starts the
        // bill number request.
        loadProduct();
        loadProductInfo();
    }

    @Override
    public void initView() {
        // Must run before initData, which uses the date text views bound here.
        TitleBar tb = new TitleBar(this);
        tb.setTitle("期货点价确认单").showBackButton(true);
        collapsiblePanel = findViewById(R.id.collapsible_panel);
        startDateLayout = findViewById(R.id.start_date_layout);
        startDateText = findViewById(R.id.start_date_text);
        endDateLayout = findViewById(R.id.end_date_layout);
        endDateText = findViewById(R.id.end_date_text);
        productNameText = findViewById(R.id.product_name_text);
        anchorView = findViewById(R.id.top_view);
        basePriceInput = findViewById(R.id.base_price_input);
        marginInput = findViewById(R.id.margin_input);
        marginLabel = findViewById(R.id.margin_label);
        settlementText = findViewById(R.id.settlement_price_text);
        unitText = findViewById(R.id.unit_text);
        quantityInput = findViewById(R.id.quantity_input);
        remarkInput = findViewById(R.id.remark_input);
        totalText = findViewById(R.id.total_price_text);

        // Form starts read-only until the permission check enables it.
        setEditable(false);
        initPopupViews();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setContent("正在生成...");
    }

    private void onStartDateClicked(View v) {
        if (isEditable)
            showDatePicker(startDate);
    }

    /**
     * The picker opens at the stored date, and its result is written back into the same
     * SelectedDate object that was passed in, so one method serves both start and end.
     */
    public final void showDatePicker(final SelectedDate date) {
        DatePickerDialog3 d = new DatePickerDialog3(this,
                date.year, date.month, date.day);
        d.setOnDateSelectedListener(((year, month, day) -> onDateSelected(date, year, month, day)));
        d.show();
    }

    private void onEndDateClicked(View v) {
        if (isEditable)
            showDatePicker(endDate);
    }

    /**
     * Repeated calls with the same value do nothing. Editable hides the collapsible panel and
     * clears the date texts' selected state; read-only does the reverse.
     */
    public final void setEditable(boolean isEditable) {
        if (isEditable == this.isEditable)
            return;
        this.isEditable = isEditable;
        collapsiblePanel.setVisibility(isEditable ? View.GONE : View.VISIBLE);
        if (this.isEditable) {
            startDateText.setSelected(false);
            endDateText.setSelected(false);
        } else {
            startDateText.setSelected(true);
            endDateText.setSelected(true);
        }
    }

    /**
     * Requires productDetail; pushes the current averages, margin text and label to the price
     * dialog along with whether the margin is manual.
     */
    private void onShareClicked(View v) {
        priceDialog.setPrices(productDetail.getProductName(),
                NumUtils.format(pointPrecision, lowPrice),
                NumUtils.format(pointPrecision, highPrice),
                NumUtils.format(pointPrecision, avgPrice),
                marginInput.getText().toString(), true, Double.isNaN(lowPrice));
        priceDialog.setSelectedUnit(marginLabel.getText().toString(), isManualMargin);
    }

    /**
     * Checks run in order and each failing one returns, except the missing-product check, which
     * only warns. A missing bill id requests a new number and aborts, so the user must submit
     * again once it arrives.
     */
    private void onSubmitClicked(View v) {
        if (productDetail == null) {
            ToastUtils.show("未获取到商品信息");
        }
        if (startDate.date.compareTo(endDate.date) > 0) {
            ToastUtils.show("起始时间大于截止时间");
            return;
        }
        if (Double.isNaN(margin)) {
            ToastUtils.show("无升贴水");
            return;
        }

        if (quantity == 0) {
            ToastUtils.show("请填写数量");
            return;
        }

        if (bill.bill_id == 0) {
            ToastUtils.show("未获取到单号");
            if (productDetail != null)
                loadBillNumber();
            return;
        }
        // margin is known to be set here, so when a base price exists this repeats refreshPrice's
        // base plus margin step and derives the total from it.
        if (Double.isNaN(settlementPrice) && !Double.isNaN(basePrice) && Double.isNaN(totalPrice)) { //如果还未计算结算价格,进行一次计算
            settlementPrice = Double.isNaN(basePrice)
                    ? margin : NumUtils.round(basePrice + margin, productDetail.getPointPrecision());
            totalPrice = NumUtils.round(settlementPrice * quantity, productDetail.getPointPrecision());
        }

        // Quantity is written back from the parsed double, so typing 2 stores "2.0".
        bill.num = quantity + "";

        //如果没有写基准单价，上传空字符串
        bill.base_price = Double.isNaN(basePrice) ? "" : NumUtils.format(pointPrecision, basePrice);
        // Settlement, total and margin are formatted to pointPrecision for both the upload and the
        // rendered image.
        bill.settlement_price = NumUtils.format(pointPrecision, settlementPrice);
        bill.total = NumUtils.format(pointPrecision, totalPrice);
        bill.margin_price = NumUtils.format(pointPrecision, margin);
        bill.start_date = startDate.date;
        bill.end_date = endDate.date;
        bill.start_date_show = startDate.displayDate;
        bill.end_date_show = endDate.displayDate;
        bill.remark = remarkInput.getText().toString();

        // Only a granted result reaches onConfirmReady, while an error goes to SaveErrorListener.
        PermissionUtils.requestStorage(this).filter(b -> b.granted)
                .subscribe(b -> onConfirmReady(b), new SaveErrorListener(this));
    }

    /**
     * The loading dialog is dismissed by the upload callbacks or by the failure path of
     * generateConfirmationImage.
     */
    private void onConfirmReady(PermissionResult b) {
        loadingDialog.show();
        generateConfirmationImage();

    }

    private void onProductClicked(View v) {
        QuotationSpotServiceActivity.start(getActivity(), productId, 2);
    }

    /**
     * The dialog key is matched by substring in this order: "低" picks low, "高" high, "平均" average,
     * anything else switches to manual input.
     */
    private void onMarginSelected(String key) {
        double target;
        isManualMargin = false;
        if (key.contains("低")) {
            target = lowPrice;
            marginLabel.setText("低：");
        } else if (key.contains("高")) {
            target = highPrice;
            marginLabel.setText("高：");
        } else if (key.contains("平均")) {
            target = avgPrice;
            marginLabel.setText("均：");
        } else {
            target = 0;
            isManualMargin = true;
            //自定义
        }

        // In manual mode margin stays NaN until marginInput's text changes and its watcher parses
        // it; the text already in the field is not re-read. A chosen average that is missing shows
        // "-".
        if (isManualMargin) {
            marginLabel.setVisibility(View.GONE);
            marginInput.setVisibility(View.VISIBLE);
            margin = Double.NaN;
        } else {
            marginLabel.setVisibility(View.VISIBLE);
            marginInput.setVisibility(View.GONE);
            margin = target;
            if (Double.isNaN(margin))
                marginLabel.append("-");
            else
                marginLabel.append(NumUtils.format(pointPrecision, margin));
        }
        refreshPrice();
    }

    /**
     * Same selection logic as onMarginSelected, keyed by the popup's view ids; the popup is
     * dismissed first, and the clear option also empties the label.
     */
    private void onMarginOptionClicked(View v) {
        pricePopup.dismiss();
        double target = 0;
        isManualMargin = false;
        switch (v.getId()) {
            case R.id.low_price_text:
                target = lowPrice;
                marginLabel.setText("低：");
                break;
            case R.id.high_price_text:
                target = highPrice;
                marginLabel.setText("高：");
                break;
            case R.id.avg_price_text:
                target = avgPrice;
                marginLabel.setText("均：");
                break;
            case R.id.clear_option_text:
                isManualMargin = true;
                //自定义
                marginLabel.setText("");
                break;
        }
        if (isManualMargin) {
            marginLabel.setVisibility(View.GONE);
            marginInput.setVisibility(View.VISIBLE);
            margin = Double.NaN;
        } else {
            marginLabel.setVisibility(View.VISIBLE);
            marginInput.setVisibility(View.GONE);
            margin = target;
            if (Double.isNaN(margin))
                marginLabel.append("-");
            else
                marginLabel.append(NumUtils.format(pointPrecision, margin));
        }
        refreshPrice();
    }

    /**
     * The picker supplies strings, so a non-numeric value would make Integer.parseInt throw. Every
     * new date reloads the averages.
     */
    private void onDateSelected(SelectedDate date, String year, String month, String day) {
        date.setDate(Integer.parseInt(year),
                Integer.parseInt(month),
                Integer.parseInt(day));
        loadPremiumPrices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests; in RxJava 1, a CompositeSubscription that has been
        // unsubscribed also unsubscribes anything added to it later.
        subscriptions.unsubscribe();
    }

    /**
     * Only code 0 with a spot detail is used; otherwise the response is dropped and the bill
     * number and defaults are never loaded.
     */
    private void onProductLoaded(Spot.SingleProductResponse r) {
        if (r.getCodeMsg().getCode() == 0) {
            Spot.SpotDetail info = r.getProductInfo();
            if (!info.hasSpotDetail())
                return;

            productDetail = info.getSpotDetail();
            //显示商品单位
            productNameText.setText(productDetail.getProductName());
            unitText.setText(productDetail.getUnit());

            bill.product_name = productDetail.getProductName();
            bill.price_unit = productDetail.getUnit();

            // The bill number is requested as soon as the product name is known, and submit
            // depends on it.
            loadBillNumber();

            // The weight unit is the text after the last "/", e.g. a unit of "元/吨" gives "吨", and
            // it is appended to the quantity on the image.
            if(bill.price_unit.contains("/")){
                String[] units = bill.price_unit.split("/");
                bill.weightUnit = units[units.length-1];
            }

            if (ListUtils.isNotEmpty(info.getPremiumDetailList())) {
                Spot.PremiumDetail d = info.getPremiumDetailList().get(0);
                // An empty premium list leaves pointPrecision unchanged, which is 0 on first load.
                pointPrecision = d.getPointPrecision(); //使用升贴水的点位数覆盖商品点位数
                // Defaults from the product's own high, low and average apply only when the range
                // is one day equal to the premium's renew date; margin is set to the average here
                // whatever isManualMargin holds.
                if (startDate.date.equals(endDate.date) && startDate.date.equals(d.getRenewDate())) {
                    //设置默认的均值

                    highPrice = NumUtils.round(productDetail.getHigh(), pointPrecision);
                    lowPrice = NumUtils.round(productDetail.getLow(), pointPrecision);
                    avgPrice = NumUtils.round(productDetail.getAverage(), pointPrecision);
                    margin = avgPrice;

                    lowPriceText.setText("最低价(均值)：" + NumUtils.format(pointPrecision, lowPrice));
                    highPriceText.setText("最高价(均值)：" + NumUtils.format(pointPrecision, highPrice));
                    avgPriceText.setText("平均价(均值)：" + NumUtils.format(pointPrecision, avgPrice));

                    marginLabel.setText("均：" + NumUtils.format(pointPrecision, margin));
                    refreshPrice();
                }
            }
            // Runs even when no defaults were set, so the dialog may receive "no value"
            // formatting; here the flag is false, while loadPremiumPrices passes true.
            priceDialog.setPrices(productDetail.getProductName(),
                    NumUtils.format(pointPrecision, lowPrice),
                    NumUtils.format(pointPrecision, highPrice),
                    NumUtils.format(pointPrecision, avgPrice),
                    marginInput.getText().toString(),
                    false, Double.isNaN(lowPrice));
            refreshPrice();
        }
    }

    /**
     * The id and number saved here are checked at submit and used in the image, the file name and
     * the upload.
     */
    private void onBillCreated(CreateBillResult r) {
        if (r.success()) {
            bill.bill_id = r.data.bill_id;
            bill.bill_no = r.data.bill_no;
        } else {
            ToastUtils.show(r.msg);
        }
    }

    public static void onBillNumberError(Throwable e) {
        ToastUtils.show("获取单号异常");
    }

    /**
     * After a successful upload the bill screen opens and a fresh number is fetched, so the next
     * submission uses a new bill.
     */
    private void onUploadSuccess(BaseEntity response) {
        loadingDialog.dismiss();
        if (response.success()) {
            SpotBillShowActivity.start(SpotPremiumFormActivity.this, bill);
            loadBillNumber();
        } else {
            ToastUtils.show(response.msg);
        }
    }

    private void onUploadError(Throwable throwable) {
        ToastUtils.show("上传数据失败");
        loadingDialog.dismiss();
    }

    /**
     * Holds the picked day with a month counting from 1, plus the derived strings; dateText must
     * be set before setDate, because updateDateText writes to it.
     */
    public class SelectedDate {
        public int year;
        //月份从1开始
        public int month;
        public int day;
        public String date;
        public String displayDate;
        public TextView dateText;

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            updateDateText();
        }

        public String updateDateText() {
            // Months and days below 10 get a leading zero, e.g. month 3 and day 5 in year Y give
            // "Y-03-05" and "Y年03月05日".
            date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            displayDate = year + "年" + (month < 10 ? "0" + month : month) + "月" + (day < 10 ? "0" + day : day) + "日";
            dateText.setText(date);
            return date;
        }
    }

    /**
     * Renders the bill from the values copied in at submit, not from the live inputs, into an
     * off-screen layout and draws it to a bitmap. It writes the bitmap as a PNG named after the
     * bill number, replacing any older file, notifies the gallery and then uploads the bill with
     * the image path. Any exception shows a toast, closes the stream and dismisses the loading
     * dialog.
     */
    public final void generateConfirmationImage() {
        View layout = getLayoutInflater().inflate(R.layout.spot_bill_show, null);
        TextView billNoText = layout.findViewById(R.id.bill_no_text);
        TextView pdTimeText = layout.findViewById(R.id.print_time_text);
        TextView priceDateText = layout.findViewById(R.id.price_date_text);
        TextView productNameText = layout.findViewById(R.id.product_name_text);
        TextView baseText = layout.findViewById(R.id.margin_label);
        TextView marginText = layout.findViewById(R.id.margin_price_text);
        TextView settleText = layout.findViewById(R.id.bill_settlement_price_text);
        TextView unitText = layout.findViewById(R.id.bill_unit_text);
        TextView numText = layout.findViewById(R.id.quantity_text);
        TextView totalText = layout.findViewById(R.id.bill_total_price_text);
        TextView remarkText = layout.findViewById(R.id.remark_text);

        billNoText.setText("单号：" + bill.bill_no);
        pdTimeText.setText("打印时间：" + DateUtils.formatDate("yyyy年MM月dd日 HH:mm:ss", new Date()));
        if (bill.start_date_show.equals(bill.end_date_show)) {
            priceDateText.setText("价格日期：" + bill.start_date_show);
        } else {
            priceDateText.setText("价格日期：" + bill.start_date_show + " ~ " + bill.end_date_show);
        }
        productNameText.setText(bill.product_name);
        baseText.setText(StringUtils.isEmpty(bill.base_price) ? "-" : bill.base_price);
        marginText.setText(bill.margin_price);
        settleText.setText(bill.settlement_price);
        unitText.setText(bill.price_unit);
        numText.setText(bill.num + bill.weightUnit);
        totalText.setText(bill.total);

        remarkText.setText(StringUtils.isEmpty(bill.remark) ? "-" : bill.remark);

        View wm = layout.findViewById(R.id.watermark_layout);
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        Drawable d = new BitmapDrawable(getResources(), b);

        ((BitmapDrawable) d).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        ((BitmapDrawable) d).setDither(true);
        wm.setBackground(d);


        // A measure spec of 0 is UNSPECIFIED, so the detached layout takes its natural size, which
        // then sizes the bitmap and the layout pass.
        layout.measure(0, 0);
        layout.invalidate();
        Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),
                layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        // The file name includes the bill number, so each bill gets its own image and a retry for
        // the same bill overwrites it.
        String picPath = AppDirUtils.getBaseDir().getPath() + "/" + "bill" + bill.bill_no + ".png";
        File file = new File(picPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                // PNG is lossless, so Android ignores the quality value of 80.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            }
            out.flush();
            out.close();
            ActivityUtils.notifyGallery(this, file);
            // imgPath is set only after the file has been written, so the upload always points at
            // a finished image.
            bill.imgPath = picPath;
            Subscription s = SpotApi.uploadConfirmBillInfo(bill)
                    .subscribe(r -> onUploadSuccess(r), t -> onUploadError(t));
            subscriptions.add(s);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("生成确认单失败");
            loadingDialog.dismiss();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
