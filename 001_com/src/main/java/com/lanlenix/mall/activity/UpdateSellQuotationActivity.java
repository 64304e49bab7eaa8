/*
 * Lets a seller edit an existing sell quotation passed in through the intent: its price, price
 * type, quantity and minimum order quantity. initData reads the extra, and fillViews shows the
 * record and starts two background requests. One loads the contract codes for the quotation's
 * quote category; the other loads the publish settings that decide whether the price type picker
 * appears. The record and the picker both write the shared fields priceTypeValue and instrumentId,
 * which the update button's handler checks and submitUpdate sends to MallApi.updateSellQuotation.
 */
package com.lanlenix.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.MallApi;
import app.api.ResponseCallback;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.InstrumentIdList;
import com.lanlenix.model.mallCenter.MallPublishInfoList;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.AppUtils;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.FormatUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.picker.ListPickerDialog;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.lanlenix.utils.Logger;

/**
 * 编辑卖盘
 *
 */

public class UpdateSellQuotationActivity extends BaseActivity implements View.OnClickListener{

    private ImageView productImage;
    private TextView quotationName;
    private TextView quotationMoney;
    private TextView quotationMoneyUnit;
    private TextView entrepot;
    private TextView countText;
    private RelativeLayout priceTypeLayout;
    private TextView priceTypeText;
    private EditText priceEdit;
    private EditText countEdit;
    private EditText minOrderEdit;
    private Button updateButton;
    private RelativeLayout pricesLayout;

    /**
     * Form values kept as strings; onClick re-reads these three from the edit boxes before each
     * submit, so the values set in fillViews are only the starting state.
     */
    private String quantity;
    private String minOrderQuantity;
    private String price;
    /**
     * Holds one of the Constants.priceTypes entries at indexes 1 to 4; it starts from the record,
     * is replaced by the picker, and decides how onClick treats the price.
     */
    private String priceTypeValue;
    /**
     * Contract code sent with the update; fillViews copies it from the record only when the type
     * is not the index 1 entry, otherwise it stays null until the picker sets it.
     */
    private String instrumentId;

    /**
     * Copied from category_id before loadPublishInfo runs, because that request is keyed by it.
     */
    public int category; //判断商品种类，用来控制选项价格的控制

    public SellQuotationList.SellQuotation sellQuotation;

    /**
     * Contract codes for the quote category, filled asynchronously by loadInstrumentIds and given
     * to every picker; the single-entry 实价 picker empties it first.
     */
    public List<String> instrumentIds = new ArrayList<>();

    /**
     * Puts the quotation in a Serializable extra under the same key that initData reads back.
     */
    public static void start(BaseActivity context, SellQuotationList.SellQuotation sellQuotation) {
        Intent intent = new Intent(context, UpdateSellQuotationActivity.class);
        intent.putExtra("sellQuotation", sellQuotation);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.update_quotation);
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(context);
        titleBar.showBack(true).setTitle("编辑卖盘");

        productImage = findViewById(R.id.iv_mallCenter);
        quotationName = findViewById(R.id.tv_quotationName);
        quotationMoney = findViewById(R.id.tv_quotationMoney);
        quotationMoneyUnit = findViewById(R.id.tv_quotationMoneyUnit);
        entrepot = findViewById(R.id.tv_entrepot);
        countText = findViewById(R.id.tv_count);
        priceTypeText = findViewById(R.id.tv_price_type);
        priceTypeLayout = findViewById(R.id.rl_priceType);
        pricesLayout = findViewById(R.id.rl_prices);
        priceEdit = findViewById(R.id.et_price);
        countEdit = findViewById(R.id.et_counts);
        minOrderEdit = findViewById(R.id.et_minOrderCount);
        updateButton = findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {

        priceTypeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sellQuotation = (SellQuotationList.SellQuotation) getIntent().getSerializableExtra("sellQuotation");
        fillViews();
    }

    private void fillViews() {
        // Without a record nothing is shown and neither request is made.
        if (sellQuotation == null) return;
        loadInstrumentIds();
        category = sellQuotation.category_id;
        loadPublishInfo();

        // pic_set holds semicolon-separated image addresses, and only the first is loaded; for
        // example "a;b" shows a.
        if (StringUtils.isNotEmpty(sellQuotation.pic_set)){
            String[] pics = sellQuotation.pic_set.split(";");
            Glide.with(this).load(pics[0]).centerCrop().into(productImage);
        }

        String measure_unit = sellQuotation.measure_unit;
        quotationName.setText(sellQuotation.display_title);
        entrepot.setText(sellQuotation.location_region_name + sellQuotation.location_name);
        // With quantity 100, min_order_quantity 5 and unit 吨 this reads 库存：100吨(5吨起订).
        countText.setText("库存：" + sellQuotation.quantity + measure_unit
                + "(" + sellQuotation.min_order_quantity + measure_unit + "起订)");

        // The index 1 entry of Constants.priceTypes is the 实价 type, shown as ￥price per unit;
        // every other type is tied to a contract code, which then takes the unit label's place.
        if (sellQuotation.price_type_v3.equals(Constants.priceTypes.get(1))) { //如果是实价
            priceTypeText.setText("实价");
            quotationMoney.setText("￥" + sellQuotation.price);
            quotationMoneyUnit.setText("/" + sellQuotation.measure_unit);
        } else { //如果是期价
            instrumentId = sellQuotation.instrument_id;
            quotationMoneyUnit.setText(instrumentId);

            if (sellQuotation.price_type_v3.equals(Constants.priceTypes.get(2))) {
                priceTypeText.setText("升" + "(" + instrumentId + ")");
                quotationMoney.setText("升" + sellQuotation.price);
            } else if (sellQuotation.price_type_v3.equals(Constants.priceTypes.get(3))) {
                // The 平水 type carries no price of its own, so the price input row is hidden.
                pricesLayout.setVisibility(View.GONE);
                priceTypeText.setText("平水");
                quotationMoney.setText("平水");
            } else if (sellQuotation.price_type_v3.equals(Constants.priceTypes.get(4))) {
                priceTypeText.setText("贴" + "(" + instrumentId + ")");
                // 贴 prices are stored as negative numbers, so the absolute value is shown; -30
                // appears as 贴30.
                quotationMoney.setText("贴" + Math.abs(sellQuotation.price));
            }
        }

        // The edit box always holds the magnitude only; onClick adds the minus sign back for the 贴
        // type.
        priceEdit.setText(FormatUtils.formatPrice(Math.abs(sellQuotation.price)));
        price = String.valueOf(sellQuotation.price);
        priceTypeValue = sellQuotation.price_type_v3;

        // A stock of zero or less leaves the count box and quantity empty, so a quantity must be
        // typed before the form can be submitted.
        if (sellQuotation.quantity > 0) {
            countEdit.setText(String.valueOf(sellQuotation.quantity));
            quantity = String.valueOf(sellQuotation.quantity);
        }

        minOrderQuantity = String.valueOf(sellQuotation.min_order_quantity);
        minOrderEdit.setText(minOrderQuantity);
    }

    /**
     * 按商品种类获取发布信息，决定是否可选择价格类型
     */
    private void loadPublishInfo() {

        // The price type row and its click handler are enabled only when the response code is 0
        // and price_type_bit is not 1; the bit value is then passed to showPriceTypeDialog to
        // choose which types are offered.
        MallApi.getPublishInfo(category, new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
                final MallPublishInfoList info = (MallPublishInfoList) json;
                if (info.code == 0 && info.data.trade_info.price_type_bit != 1) {
                    priceTypeLayout.setVisibility(View.VISIBLE);
                    priceTypeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPriceTypeDialog(info.data.trade_info.price_type_bit);
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request is only logged, and the row keeps the visibility the layout
                // gives it.
                Logger.info("ssss");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update :
                // Re-reads all three boxes so that manual edits are what gets submitted.
                quantity = AppUtils.getText(countEdit);
                price = AppUtils.getText(priceEdit);
                minOrderQuantity = AppUtils.getText(minOrderEdit);

                // For the 平水 type the price is forced to 0 and the empty-price check is skipped,
                // because its input row is hidden.
                if (priceTypeValue.equals(Constants.priceTypes.get(3))) {
                    price = "0";
                } else {
                    if(TextUtils.isEmpty(price)){
                        AppUtils.showToast(context,"价格不能为空");
                        return;
                    }
                    // Restores the sign dropped in fillViews: typing 30 under the 贴 type submits
                    // -30.
                    if (priceTypeValue.equals(Constants.priceTypes.get(4))) price = "-" + price;
                }

                if (TextUtils.isEmpty(quantity)){
                    AppUtils.showToast(context,"数量不能为空");
                    return;
                }
                if (TextUtils.isEmpty(minOrderQuantity)){
                    AppUtils.showToast(context,"最小起订量不能为空");
                    return;
                }

                // The loading dialog stays open until submitUpdate's callback dismisses it, on
                // success or on error.
                LoadingDialogManager.showLoading(this, "正在提交", true);
                submitUpdate();
            break;

        }
    }

    /**
     * 提交修改
     */
    private void submitUpdate() {
        // On success the server's message is toasted, and the screen closes only when code is 0,
        // so a rejected update leaves the form open for correction.
        MallApi.updateSellQuotation(sellQuotation.id, quantity, price, instrumentId,priceTypeValue,
                minOrderQuantity, new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
                LoginResult result = (LoginResult) json;
                LoadingDialogManager.dismissLoading();
                AppUtils.showToast(context, result.msg);
                if (result.code == 0) finish();
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * 弹出价格类型选择框
     */
    private void showPriceTypeDialog(int type) {
        // instrumentIds2 holds the price type labels, while the shared instrumentIds list of
        // contract codes is handed to the dialog as its second list.
        List<String> instrumentIds2 = new ArrayList<>();
        ListPickerDialog dialog;
        if(type == 1){
            instrumentIds2.add("实价");
            // The 实价 choice needs no contract code, so the shared list is emptied before the
            // dialog is built.
            instrumentIds.clear();
            dialog = new ListPickerDialog(context,
                    instrumentIds2, instrumentIds);
        }else if(type == 2){
            instrumentIds2.add("升水");
            instrumentIds2.add("平水");
            instrumentIds2.add("贴水");
            dialog = new ListPickerDialog(context,
                    instrumentIds2, instrumentIds);
        }else{
            instrumentIds2.add("实价");
            instrumentIds2.add("升水");
            instrumentIds2.add("平水");
            instrumentIds2.add("贴水");
            dialog = new ListPickerDialog(context,
                    instrumentIds2, instrumentIds);
        }

        // The three-entry picker has no 实价, so its indexes sit one below the four-entry order.
        final int indexOffset = type == 2 ? 1 : 0;
        dialog.show();
        dialog.setOnItemSelectedListener(new ListPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, final String value) {
                // The string the picker returns becomes the instrumentId sent on submit and also
                // appears in the label.
                instrumentId = value;
                // After the offset, 0 means 实价, 1 升水, 2 平水 and 3 贴水; for example, picking 平水 at
                // index 1 of the three-entry picker gives 2.
                selectedIndex += indexOffset;

                if(selectedIndex == 1){
                    pricesLayout.setVisibility(View.VISIBLE);
                    priceTypeValue = Constants.priceTypes.get(2);
                    priceTypeText.setText("升" + "(" + value + ")");
                }else if(selectedIndex == 2){
                    pricesLayout.setVisibility(View.GONE);
                    priceTypeValue = Constants.priceTypes.get(3);
                    priceTypeText.setText("平" + "(" + value + ")");
                }else if(selectedIndex == 3){
                    priceTypeValue = Constants.priceTypes.get(4);
                    pricesLayout.setVisibility(View.VISIBLE);
                    priceTypeText.setText("贴" + "(" + value + ")");
                }else{
                    priceTypeValue = Constants.priceTypes.get(1);
                    pricesLayout.setVisibility(View.VISIBLE);
                    priceTypeText.setText("实价");
                }
            }
        });
    }

    /**
     * 获取合约代码列表
     */
    private void loadInstrumentIds() {
        // Collects codes from every entry whose metaltype equals the quotation's quote_category;
        // each instrumentid is a comma-separated list, so "a,b" adds two codes, and codes are
        // appended, never replaced.
        MallApi.getInstrumentIds(new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
                InstrumentIdList instrumentIdList = (InstrumentIdList) json;
                if (instrumentIdList.data != null && instrumentIdList.data.size() > 0) {
                    List<InstrumentIdList.InstrumentId> list = instrumentIdList.data;
                    for(int i = 0 ; i < list.size();i ++) {
                        if (list.get(i).metaltype.equals(sellQuotation.quote_category)) {
                            String content = list.get(i).instrumentid;
                            if (!AppUtils.isEmpty(content))
                            instrumentIds.addAll(Arrays.asList(content.split(",")));
                        }
                    }
                }
            }

            // Errors are ignored and the code list stays as it was.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void initBundle(Bundle saveInstance) {

    }
}
