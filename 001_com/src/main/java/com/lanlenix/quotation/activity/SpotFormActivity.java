/*
 * Builds a price-confirmation bill for one spot product: it loads the product's details and
 * permission state, lets the user pick a date range, a base price (low, high or average over the
 * range), a margin and a quantity, and keeps the settlement price and total in step.
 * updateSettlementPrice and updateTotal are the single path that turns these fields into displayed
 * numbers, and every input change or price load funnels through them. A server-issued bill number
 * is held in billInfo and must exist before submitBill will proceed. On submit it renders a
 * detached layout into a PNG, saves it, uploads the bill data and opens the display screen. Rx
 * requests are collected in one CompositeSubscription that is cancelled on destroy.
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
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.spot.BillInfo;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import androidx.annotation.Keep;
import com.lanlenix.utils.StringUtils;

@Keep
public class SpotFormActivity extends BaseActivity {

    /**
     * Read from the "productId" extra put there by start; every request on this screen is keyed by
     * it.
     */
    private String productId;
    //价格日期
    private LinearLayout startDateLayout;
    private TextView startDateView;
    private LinearLayout endDateLayout;
    private TextView endDateView;

    /**
     * Both dates start as today in initData; loadQuotationStats compares their formatted strings,
     * so these objects must have been formatted before any comparison.
     */
    private DateValue startDate;
    private DateValue endDate;

    //商品名称
    private TextView productNameView;
    private LinearLayout detailLayout;
    /**
     * Starts true so that setCollapsed(false) in initView actually changes state; date picking is
     * allowed only while this is true, which happens when the permission check reports state 1.
     */
    private boolean collapsed = true;
    //最高价
    private TextView highPriceView;
    //最低价
    private TextView lowPriceView;
    //平均价
    private TextView averagePriceView;
    //基准单价
    private LinearLayout priceLayout;
    private TextView priceTypeView;
    //差价
    private EditText marginInput;
    //结算单价
    private TextView settlementView;
    //单位
    private TextView unitView;
    //数量
    private EditText quantityInput;
    private EditText remarkInput;
    //合计
    private TextView totalView;

    private LoadingDialog loadingDialog;

    /**
     * NaN means "not known yet": margin NaN leaves the settlement equal to the base price, and
     * base or settlement NaN makes the total show its formula placeholder instead of a number.
     */
    private double margin = Double.NaN;
    /**
     * Defaults to 1 so a total can be shown before the quantity field is edited; 0 marks an empty
     * or unparseable quantity and blocks both the total and submission.
     */
    private double quantity = 1;
    private double total = Double.NaN;
    private double settlementPrice = Double.NaN;
    private double basePrice = Double.NaN;
    //默认平均价的高，低，均
    private double high = Double.NaN;
    private double low = Double.NaN;
    private double average = Double.NaN;
    /**
     * Decimal places used for every round and format call; replaced by the product's own precision
     * once the product detail has loaded.
     */
    private int pointPrecision=2;
    private PopupWindow pricePopup;

    private Spot.ProductDetail productDetail;
    private BillInfo billInfo;
    private PriceFilterDialog priceSelectDialog;

    /**
     * Collects the Rx requests so onDestroy can cancel them; the Volley price request in
     * loadQuotationStats goes through a callback and is not added here.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The only argument read back is the product id, under the "productId" key that initData looks
     * up.
     */
    public static void start(Context context, String productId) {
        Intent starter = new Intent(context, SpotFormActivity.class);
        starter.putExtra("productId", productId);
        context.startActivity(starter);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_quotation_spot_bill);
    }

    private void loadProduct() {
        // Only a successful reply with at least one entry changes the layout; state 1 collapses
        // the detail section and thereby enables the date pickers, any other value shows the
        // details and leaves the pickers inert.
        Subscription subscription = SpotApi.checkQuotationPermission(productId, "product").subscribe(RxSchedulers.subscriber(spotPermissionBean -> {
            if (spotPermissionBean.code ==0  && ListUtils.isNotEmpty(spotPermissionBean.data)) {
                setCollapsed( spotPermissionBean.data.get(0).permission_state == 1 );
            }
        }));
        subscriptions.add(subscription);
    }


    private void loadProductDetail() {
        // On success this fills the product name and unit into both the screen and billInfo, then
        // asks for a bill number, since loadBillNumber needs productDetail set first.
        Subscription subscription = SpotApi.fetchSingleProductInfo(productId, false).map(value -> value).subscribe(RxSchedulers.subscriber(value -> {
            int code = value.getCodeMsg().getCode();
            if (code == 0) {
                Spot.SpotDetail productInfo = value.getProductInfo();
                if (productInfo.hasSpotDetail()) {
                    productDetail = productInfo.getSpotDetail();
                    productNameView.setText(productDetail.getProductName());
                    unitView.setText(productDetail.getUnit());
                    billInfo.product_name = productDetail.getProductName();
                    billInfo.price_unit = productDetail.getUnit();
                    loadBillNumber();
                    // Keeps only the part after the last slash as the quantity's unit, so a unit
                    // like "yuan/ton" gives "ton"; the bill image appends it to the quantity.
                    if( billInfo.price_unit.contains("/") ){
                        String[] sptUnit = billInfo.price_unit.split("/");
                        billInfo.weightUnit = sptUnit[sptUnit.length-1];
                    }
                    //开始日期和结束日期相同 ,且开始日期等于上期日期
                    if (startDate.date.equals( endDate.date ) && startDate.date.equals( productDetail.getRenewDate() )  ) {
                        pointPrecision = productDetail.getPointPrecision();
                        high = NumUtils.round(productDetail.getHigh(), pointPrecision);
                        low = NumUtils.round(productDetail.getLow(), pointPrecision);
                        // The average also becomes the base price, so the default choice after
                        // loading is the average, matching the "均" label set just below.
                        average = basePrice = NumUtils.round(productDetail.getAverage(), pointPrecision);
                        lowPriceView.setText("最低价(均值)：" + NumUtils.format(pointPrecision, low));
                        highPriceView.setText("最高价(均值)：" + NumUtils.format(pointPrecision, high));
                        averagePriceView.setText("平均价(均值)：" + NumUtils.format(pointPrecision, average));
                        priceTypeView.setText("均：" + NumUtils.format(pointPrecision, basePrice));
                        updateSettlementPrice();
                    }
                    // The dialog is given formatted prices even when they are NaN; the last flag
                    // tells it whether no prices are available.
                    priceSelectDialog.setPrices(productDetail.getProductName(), NumUtils.format(pointPrecision, low),NumUtils.format(pointPrecision, high),NumUtils.format(pointPrecision, average),"",false,Double.isNaN(low));
                }
            }
        }));
        subscriptions.add(subscription);
    }

    /**
     * Settlement is basePrice plus margin rounded to pointPrecision; with base 3500.456, margin 20
     * and precision 2 the result is round(3520.456) = 3520.46. Without a base price the settlement
     * becomes NaN and the formula hint is shown instead, and in both cases the total is recomputed
     * afterwards.
     */
    private void updateSettlementPrice() {
        if (Double.isNaN(basePrice)) {
            settlementPrice = Double.NaN;
            settlementView.setText("=基准单价+差价");
        } else {
            double price;
            if (Double.isNaN(margin)) {
                price = basePrice;
            } else {
                price = NumUtils.round(basePrice + margin, pointPrecision);
            }
            settlementPrice = price;
            settlementView.setText(NumUtils.format(pointPrecision, price));
        }
        updateTotal();
    }

    /**
     * Total is settlement times quantity rounded to pointPrecision, so settlement 3520.46 and
     * quantity 1.5 give 5280.69; a NaN settlement or a zero quantity leaves total NaN and shows
     * the formula hint.
     */
    private void updateTotal() {
        if (!Double.isNaN(settlementPrice) && quantity != 0) {
            total = NumUtils.round(settlementPrice * quantity, pointPrecision);
            totalView.setText(NumUtils.format(pointPrecision, total));
        } else {
            total = Double.NaN;
            totalView.setText("=单价*数量");
        }
    }

    /**
     * The dates are zero-padded year-month-day strings, so string order equals date order; an
     * inverted range makes no request and leaves the previous figures on screen.
     */
    private void loadQuotationStats() {
        if (startDate.date.compareTo(endDate.date) > 0) {
            return;
        }
        //现货价格查詢
        SpotPriceApi.loadSpotPrices(1,productId, startDate.date, endDate.date, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    Quotation_details_one_two_bean result = (Quotation_details_one_two_bean) o;
                    // Each price is the plain mean over the returned days: highs of 100, 110 and
                    // 120 give 110. The average again becomes the base price, overriding any low
                    // or high choice made before the dates changed.
                    if (result.Code ==0 && result.Data.length > 0) {
                        double sumHigh = 0, sumLow = 0, sumAverage = 0;
                        for (Quotation_details_one_two_bean.Qd_one_two_data item : result.Data) {
                            sumHigh += item.Highs;
                            sumLow += item.Low;
                            sumAverage += item.Average;
                        }
                        // Precision is taken from the product when it has loaded, otherwise the
                        // default of 2 is kept for this rounding.
                        if (productDetail != null) pointPrecision = productDetail.getPointPrecision();
                        double count = Double.valueOf(result.Data.length);
                        high  = NumUtils.round(sumHigh / count,pointPrecision);
                        low = NumUtils.round(sumLow/count,pointPrecision);
                        average = basePrice = NumUtils.round(sumAverage/count,pointPrecision);
                        lowPriceView.setText("最低价(均值)：" + NumUtils.format(pointPrecision, low));
                        highPriceView.setText("最高价(均值)：" + NumUtils.format(pointPrecision, high));
                        averagePriceView.setText("平均价(均值)：" + NumUtils.format(pointPrecision, average));
                        priceTypeView.setText("均：" + NumUtils.format(pointPrecision, basePrice));
                    } else {
                        clearAverages();
                    }
                    // Runs after both branches so the settlement and total follow the new base
                    // price, or fall back to their placeholders after clearAverages.
                    updateSettlementPrice();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request clears the figures the same way as an empty result, then adds a
                // toast.
                clearAverages();
                updateSettlementPrice();
                ToastUtils.show("获取价格失败");
            }
        }, null);
        // The confirm-bill log call is made only once a bill number has been issued; its reply is
        // ignored.
        if (billInfo.bill_id > 0) {
            //出单日志查询
            Subscription queryConfirmSubscription = SpotApi.queryConfirmBillLog(startDate.date, endDate.date, productId, billInfo.bill_id, billInfo.bill_no).subscribe(RxSchedulers.emptySubscriber());
            subscriptions.add(queryConfirmSubscription);
        }
    }

    /** No averages for the dates (no data, or the request failed): every price shows "-". */
    private void clearAverages() {
        high = Double.NaN;
        low = Double.NaN;
        average = Double.NaN;
        basePrice = Double.NaN;
        lowPriceView.setText("最低价(均值)：-");
        highPriceView.setText("最高价(均值)：-");
        averagePriceView.setText("平均价(均值)：-");
        priceTypeView.setText("均：-");
    }

    /**
     * The three price rows are inflated once here and these same TextViews are the ones the load
     * methods write into, so this must run before any price result arrives.
     */
    private void initPricePopup() {
        View view = getLayoutInflater().inflate(R.layout.item_quotation_spot_price_select, null);
        lowPriceView = view.findViewById(R.id.lowPriceText);
        highPriceView = view.findViewById(R.id.highPriceText);
        averagePriceView = view.findViewById(R.id.averagePriceText);
        // Maps the tapped row to the matching stored price, rewrites the label prefix, then
        // appends the value or "-" when that price is NaN; a view with any other id sets the base
        // price to 0.
        View.OnClickListener onPriceSelectListener =  (view1) -> {
            pricePopup.dismiss();
            switch (view1.getId()) {
                case R.id.lowPriceText:
                    basePrice = low;
                    priceTypeView.setText("低：");
                    break;
                case R.id.highPriceText:
                    basePrice = high;
                    priceTypeView.setText("高：");
                    break;
                case R.id.averagePriceText:
                    basePrice = average;
                    priceTypeView.setText("均：");
                    break;
                default:
                    basePrice = 0;
                    break;
            }
            if (Double.isNaN(basePrice)) {
                priceTypeView.append("-");
            } else {
                priceTypeView.append(NumUtils.format(pointPrecision, basePrice));
            }
             updateSettlementPrice();
        };
        lowPriceView.setOnClickListener(onPriceSelectListener);
        highPriceView.setOnClickListener(onPriceSelectListener);
        averagePriceView.setOnClickListener(onPriceSelectListener);
        priceSelectDialog = new PriceFilterDialog(this);
        // Matches the chosen text by keyword, checking "低" before "高" and then "平均"; text matching
        // none leaves settlementPrice as it was and the base price takes that value.
        priceSelectDialog.setCallBack((text)->{
            if (text.contains("低")) {
                priceTypeView.setText("低：");
                settlementPrice = low;
            } else if (text.contains("高")) {
                priceTypeView.setText("高：");
                settlementPrice = high;
            } else if (text.contains("平均")) {
                priceTypeView.setText("均：");
                settlementPrice = average;
            }
            // The chosen price becomes the base, and updateSettlementPrice then adds the margin
            // back, so the assignment to settlementPrice above is only an intermediate step.
            basePrice = settlementPrice;
            if (Double.isNaN(basePrice)) {
                priceTypeView.append("-");
            } else {
                priceTypeView.append(NumUtils.format(pointPrecision, basePrice));
            }
             updateSettlementPrice();
        });

        pricePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePopup.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pricePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        pricePopup.setOutsideTouchable(true);
        // The popup is sized to the price row's width, which is only known after layout; the
        // listener removes itself after the first non-zero width so it runs once.
        priceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = priceLayout.getWidth();
                if (width > 0) {
                    pricePopup.setWidth(width);
                    priceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    /**
     * Requests a new bill id and number for this product and stores them in billInfo; submitBill
     * refuses to continue while bill_id is 0, and a successful upload calls this again so the next
     * bill gets a fresh number.
     */
    private void loadBillNumber() {
        Subscription subscription = SpotApi.createConfirmBill(productDetail.getProductName(), productId).subscribe(result -> {
                    if (result.success()) {
                        billInfo.bill_id = result.data.bill_id;
                        billInfo.bill_no = result.data.bill_no;
                    } else {
                        ToastUtils.show(result.msg);
                    }
                },
                throwable -> {
                    ToastUtils.show("获取单号异常");
                });
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        // Calendar months are zero-based, hence the +1 so DateValue holds the calendar month 1 to
        // 12.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        startDate = new DateValue();
        // The date views are set in initView, so it must run before this method or formatDate
        // would write into a null view.
        startDate.dateView = startDateView;
        startDate.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        endDate = new DateValue();
        endDate.dateView = endDateView;
        endDate.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        billInfo = new BillInfo();
        // Fixed values sent with every bill from this screen.
        billInfo.bill_type = 1;
        billInfo.evaluate_way = 1;
        // Both requests start at once; their replies may arrive in either order, and only the
        // detail reply triggers the bill number request.
        loadProduct();
        loadProductDetail();
     }

    @Override
    public void initListeners() {
        View historyQuote = findViewById(R.id.historyQuoteText);
        historyQuote.setOnClickListener((view)->{
            QuotationSpotServiceActivity.start(getActivity(), productId,1);
        });
        // Date taps open the picker only while collapsed is true, which only the permission reply
        // can set.
        startDateLayout.setOnClickListener((v)->{
            if (collapsed) {
                showDatePicker(startDate);
            }
        });
        endDateLayout.setOnClickListener((v)->{
            if (collapsed) {
                showDatePicker(endDate);
            }
        });
        priceLayout.setOnClickListener((v)->{
            // Reopens the filter dialog with the current figures and preselects the entry whose
            // text matches the current label.
            priceSelectDialog.setPrices(productDetail == null ? "" : productDetail.getProductName(), NumUtils.format(pointPrecision, low),NumUtils.format(pointPrecision, high),NumUtils.format(pointPrecision, average),"",false,Double.isNaN(low));
            priceSelectDialog.setSelectedUnit(priceTypeView.getText().toString(),false);
         });
        marginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text that does not parse as a number, including a cleared field, sets the
                // margin to 0 rather than NaN and stores an empty margin string in billInfo.
                String marginStr = marginInput.getText().toString();
                try {
                    margin = Double.valueOf(marginStr);
                    billInfo.margin_price = marginStr;
                } catch (Exception e) {
                    margin = 0D;
                    billInfo.margin_price = "";
                }
                // A margin change moves the settlement price, which in turn recomputes the total.
                updateSettlementPrice();
            }
        });
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String quantityStr = quantityInput.getText().toString();
                    // Text that fails to parse, such as an empty field, makes the quantity 0,
                    // which shows the total hint and makes submitBill ask for a quantity.
                    quantity = Double.valueOf(quantityStr);
                    billInfo.num = quantityStr;
                } catch (Exception e) {
                    quantity = 0D;
                    billInfo.num = "";
                }
                // Quantity affects only the total, so the settlement price is not recomputed here.
                updateTotal();
            }
        });

        findViewById(R.id.buttonSignBill).setOnClickListener(this::submitBill);
    }

    /**
     * Checks run in order and the first failing one shows its toast and stops, except the product
     * check, which only warns. A missing bill number also starts a new request so a later tap can
     * succeed.
     */
    private void submitBill(View view) {
        if (productDetail == null) {
            ToastUtils.show("未获取到商品信息");
        }
        if (startDate.date.compareTo(endDate.date) > 0) {
            ToastUtils.show("起始时间大于截止时间");
            return;
        }
        if (Double.isNaN(basePrice)) {
            ToastUtils.show("无基准单价");
            return;
        }
        if (quantity == 0) {
            ToastUtils.show("请填写数量");
            return;
        }
        if (billInfo.bill_id == 0) {
            ToastUtils.show("未获取到单号");
            if (productDetail != null) {
                loadBillNumber();
            }
            return;
        }
        // When the settlement and total were never computed but a base price exists, they are
        // derived here the same way updateSettlementPrice and updateTotal would.
        if (Double.isNaN(settlementPrice) && !Double.isNaN(basePrice) && (Double.isNaN(total))) {
            if (Double.isNaN(margin)) {
                settlementPrice = basePrice;
            } else {
                settlementPrice = NumUtils.round(basePrice + margin, pointPrecision);
            }
            total = NumUtils.round(settlementPrice * quantity, pointPrecision);
        }
        // The quantity is written back as its parsed double, so an entry of 2 is stored as "2.0".
        billInfo.num = "" + quantity;
        billInfo.base_price = NumUtils.format( pointPrecision, basePrice);
        billInfo.settlement_price = NumUtils.format(pointPrecision, settlementPrice);
        billInfo.total = NumUtils.format(pointPrecision, total);
        billInfo.margin_price = Double.isNaN(margin) ? "" : NumUtils.format(pointPrecision, margin);
        billInfo.start_date = startDate.date;
        billInfo.end_date = endDate.date;
        // The display forms of the dates go to the bill image, while the hyphenated forms are what
        // the upload sends.
        billInfo.start_date_show = startDate.displayDate;
        billInfo.end_date_show = endDate.displayDate;
        billInfo.remark = remarkInput.getText().toString();
         // The image is written to storage, so it is generated only after storage permission is
         // granted; a permanent denial shows a notice, and a denial that can still be asked again
         // does nothing.
         PermissionUtils.requestStorage(this).subscribe(permissions -> {
            if (permissions.granted) {
                loadingDialog.show();
                 generateBillImage();
            } else if (!permissions.shouldShowRationale) {
                PermissionUtils.showPermissionDenied(getActivity(), "存储");
            }
        });
    }

    private void showDatePicker(DateValue value) {
        DatePickerDialog3 datePickerDialog = new DatePickerDialog3(this, value.year, value.month, value.day);
        datePickerDialog.setOnDateSelectedListener((year,month,day)->{
            // The picker reports its values as strings; after the date is set the price figures
            // are reloaded for the new range.
            value.setDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            loadQuotationStats();
        });
        datePickerDialog.show();
    }


    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("Acme网价确认单").showBackButton(true);
        detailLayout = findViewById(R.id.detailLayout);
        startDateLayout = findViewById(R.id.startDateLayout);
        startDateView = findViewById(R.id.startDateText);
        endDateLayout = findViewById(R.id.endDateLayout);
        endDateView = findViewById(R.id.endDateText);

        productNameView = findViewById(R.id.productNameText);
        priceLayout = findViewById(R.id.priceLayout);
        priceTypeView = findViewById(R.id.priceTypeText);
        marginInput = findViewById(R.id.marginInput);
        settlementView = findViewById(R.id.settlementText);
        unitView = findViewById(R.id.unitText);
        quantityInput = findViewById(R.id.quantityInput);
        remarkInput = findViewById(R.id.input_remark);
        totalView = findViewById(R.id.totalText);
        // Because collapsed starts true, this call shows the detail section and marks both date
        // views selected until the permission reply decides otherwise.
        setCollapsed(false);
        initPricePopup();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setContent("正在生成...");
     }

    /**
     * Does nothing when the state is unchanged; otherwise it hides the details when collapsed and
     * sets the selected state of both date views to the opposite of collapsed.
     */
    private void setCollapsed(boolean collapsed) {
        if (collapsed != this.collapsed) {
            this.collapsed = collapsed;
            detailLayout.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            if (this.collapsed) {
                startDateView.setSelected(false);
                endDateView.setSelected(false);
            } else {
                startDateView.setSelected(true);
                endDateView.setSelected(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending Rx requests so their handlers do not touch views of a destroyed screen.
        subscriptions.unsubscribe();
    }

    /**
     * All values come from billInfo as submitBill filled it, not from the live inputs, so the
     * image shows exactly what will be uploaded.
     */
    private void generateBillImage() {
        View view = getLayoutInflater().inflate(R.layout.view_bill,null);
        TextView billNoView = view.findViewById(R.id.billNoText);
        TextView printDateView = view.findViewById(R.id.printDateText);
        TextView priceDateView = view.findViewById(R.id.priceDateText);
        TextView productNameView = view.findViewById(R.id.productNameText);
        TextView basePriceView = view.findViewById(R.id.priceTypeText);
        TextView marginPriceView = view.findViewById(R.id.defferentText);
        TextView settlementPriceView = view.findViewById(R.id.settlementPriceText);
        TextView unitView = view.findViewById(R.id.billUnitText);
        TextView quantityView = view.findViewById(R.id.quantityText);
        TextView totalView = view.findViewById(R.id.billTotalText);
        TextView remarkView = view.findViewById(R.id.remarkText);
        billNoView.setText("单号：" + billInfo.bill_no);
        printDateView.setText("打印时间：" + DateUtils.formatDate("yyyy年MM月dd日 HH:mm:ss", new Date()));
        if (billInfo.start_date_show.equals(billInfo.end_date_show)) {
            priceDateView.setText("价格日期：" + billInfo.start_date_show);
        } else {
            priceDateView.setText("价格日期：" + billInfo.start_date_show + " ~ " + billInfo.end_date_show);
        }
        productNameView.setText(billInfo.product_name);
        basePriceView.setText(billInfo.base_price);
        // An empty margin or remark is shown as "-" on the bill.
        marginPriceView.setText(StringUtils.isEmpty(billInfo.margin_price) ? "-": billInfo.margin_price);
        settlementPriceView.setText(billInfo.settlement_price);
        unitView.setText(billInfo.price_unit);
        quantityView.setText(billInfo.num+billInfo.weightUnit);
        totalView.setText(billInfo.total);
        remarkView.setText(! StringUtils.isEmpty(billInfo.remark)  ?billInfo.remark :"-");
        View logoImage = view.findViewById(R.id.bgImage);
        Bitmap logo = BitmapFactory.decodeResource( getResources(),R.mipmap.bg_bill_watermark);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), logo);
        // Repeats the watermark bitmap across the whole background instead of stretching it.
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapDrawable.setDither(true);
        logoImage.setBackground(bitmapDrawable);
        // lay out the detached view so it can be drawn into a bitmap
        view.measure(0, 0);
        view.invalidate();
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // The current time in the file name gives each bill its own file, so an earlier bill image
        // is not overwritten.
        String picPath = AppDirUtils.getStoreDir().getPath() + "/bill" + System.currentTimeMillis() + ".png";
        File picFile = new File(picPath);
        if (!picFile.getParentFile().exists()) {
            picFile.getParentFile().mkdirs();
        }
        if (picFile.exists()) {
            picFile.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(picFile);
            if(bitmap!=null){
                // PNG is lossless, so the quality argument of 80 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // The gallery is told about the new file so it shows up there, and the path is stored
            // so the upload carries the image location.
            ActivityUtils.notifyGallery(this, picFile);
            billInfo.imgPath = picPath;

            // The loading dialog shown before generation is dismissed on every outcome; on success
            // the bill screen opens and a fresh bill number is requested for the next bill.
            Subscription subscription = SpotApi.uploadConfirmBillInfo(billInfo).subscribe( data -> {
                        loadingDialog.dismiss();
                        if (data.success()) {
                            SpotBillShowActivity.start(SpotFormActivity.this, billInfo);
                            loadBillNumber();
                        } else {
                            ToastUtils.show(data.msg);
                        }
                    },
                    throwable -> {
                        ToastUtils.show("上传数据失败");
                        loadingDialog.dismiss();
             });
              subscriptions.add(subscription);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("生成确认单失败");
            loadingDialog.dismiss();
        }
    }

    // A chosen date, its formatted forms and the view that shows it
    private class DateValue {
        int year;
        int month;
        int day;
        String date;
        String displayDate;
        TextView dateView;

        void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            formatDate();
        }

        /**
         * Zero-pads month and day so the hyphenated form sorts correctly as a string, so month 3
         * and day 5 give "-03-05"; the display form uses the same padding with Chinese unit
         * characters, and the view shows the hyphenated form.
         */
        String formatDate() {
            date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
            displayDate = year +"年"+ (month < 10 ? ("0" + month) : month)+"月" + (day < 10 ? ("0" + day) : day)+"日";
            dateView.setText(date);
             return date;
        }
    }
}
