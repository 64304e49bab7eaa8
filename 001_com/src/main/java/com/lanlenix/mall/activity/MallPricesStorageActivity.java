/*
 * Edits one of two groups of listing data for a mall item and hands the edited values back to the
 * calling screen as a result. The "type" extra chooses the mode. In price-and-stock mode, extras
 * fill the trade mode, price type, contract, price, stock and minimum-order fields, and dialogs
 * change them. In other-info mode, one row is built per attribute description and filled from a
 * saved JSON list. The title-bar Done button checks the active mode's fields and then returns them
 * with RESULT_OK, or it shows a toast and keeps the screen open.
 */
package com.lanlenix.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.OptionDialogHolder;
import com.lanlenix.model.mallCenter.IdTextView;
import com.lanlenix.model.mallCenter.IdValue;
import com.lanlenix.model.mallCenter.InstrumentIdList;
import com.lanlenix.model.mallCenter.MallPublishInfoList;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ViewClickUtils;
import com.lanlenix.view.dialog.picker.ListDialog;
import com.lanlenix.view.dialog.picker.ListPickerDialog;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格库存页面
 */

public class MallPricesStorageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows that open the trade-mode and price-type dialogs through onClick.
     */
    private RelativeLayout exchangeModeLayout, getPricesModeLayout;
    /**
     * Containers for the two modes; only one is made visible, and otherInfoLayout also holds the
     * rows built at runtime.
     */
    public LinearLayout priceSetLayout, otherInfoLayout;
    /**
     * Holds the price input; it is hidden for the equal price type because that type always
     * submits a price of "0".
     */
    private RelativeLayout inputPriceLayout;
    private TextView getPricesModeText, exchangeModeText;
    private EditText priceEdit, storageCountsEdit, countsEdit;
    /**
     * Contract ids filled asynchronously by loadInstrumentIds and passed to the price-type picker;
     * showPriceTypeDialog may clear it.
     */
    public List<String> instrumentIds;
    private int type; //1 代表 进入价格库存   否则为其他信息
    private List<MallPublishInfoList.DataBean.OtherInfoBean> otherInfos;  //其他信息 item
    /**
     * Kept in the same order as otherInfos, so list position links an attribute id to its row and
     * to the JSON values.
     */
    public List<IdTextView> dynamicViews = new ArrayList<>(); //动态属性列表
    /**
     * When it is 1 the user must choose a trade mode; otherwise submitPriceInfo sets a default
     * trade mode.
     */
    private int secureBuy; //保证支付开关
    /**
     * Null in other-info mode or when the extra is missing; the dialogs check it before offering
     * choices.
     */
    private MallPublishInfoList.DataBean.TradeInfoBean tradeInfo;  //交易信息

    /**
     * tradeMode, priceType and instrumentId change through the dialogs and are returned as they
     * are; the submitted price, stock and minimum order are read again from the edit boxes.
     */
    private String tradeMode = "", priceType = "", instrumentId = "", price ="", stockQuantity = "", moq = "";  //保存 点击完成后 需要传回到上个 页面的字段
    /**
     * Only sets the layout, so the view lookups in initView can find their ids.
     */
    @Override
    protected void initPreferences() {
        setContentView(R.layout.mall_prices_storage);
    }

    /**
     * The click listener covers only the two dialog rows; the Done button is wired in
     * initListeners.
     */
    @Override
    protected void initView() {
        titleBar = new TitleBar(this);
        titleBar.setBackEnabled(true);
        priceSetLayout = findViewById(R.id.ll_priceSet);
        otherInfoLayout = findViewById(R.id.ll_otherInfo);
        exchangeModeLayout = findViewById(R.id.rl_exchangeMode);
        getPricesModeLayout = findViewById(R.id.rl_getPricesMode);
        inputPriceLayout = findViewById(R.id.rl_inputPrice);
        getPricesModeText = findViewById(R.id.tv_getPricesMode);
        exchangeModeText = findViewById(R.id.tv_exchangeMode);
        priceEdit = findViewById(R.id.et_price);
        storageCountsEdit = findViewById(R.id.et_storageCounts);
        countsEdit = findViewById(R.id.et_counts);

        //------- view click -------
        ViewClickUtils.setOnClickListeners(this, exchangeModeLayout, getPricesModeLayout);
    }


    /**
     * Uses titleBar and the views found in initView, so it relies on initView having run first.
     */
    @Override
    protected void initData() {
        instrumentIds = new ArrayList<>();
        // A missing extra gives 0, which selects other-info mode.
        type =  getIntent().getIntExtra("type", 0);
        if (type == 1){  //进入价格库存
            titleBar.setTitle("价格库存");
            priceSetLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.GONE);
            tradeInfo = (MallPublishInfoList.DataBean.TradeInfoBean) getIntent().getSerializableExtra("tradeInfo");
            if (tradeInfo != null){
                // Only price_type_bit 3 starts the contract request and shows the price-type row
                // here.
                if (tradeInfo.price_type_bit == 3){
                    //获取合约id
                    loadInstrumentIds();
                    getPricesModeLayout.setVisibility(View.VISIBLE);
                }

                //初始化 传入的 数据
                initPriceInfo();
            }

        }else{  //其他信息
            titleBar.setTitle("其他信息");
            priceSetLayout.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            // Row building and JSON filling run only when this list is present, because
            // fillOtherAttrs writes into the rows that buildOtherInfoViews creates.
            otherInfos = (List<MallPublishInfoList.DataBean.OtherInfoBean>) getIntent().getSerializableExtra("otherInfo");
            if (otherInfos != null){
                buildOtherInfoViews();

                String otherAttrJson = getIntent().getStringExtra("other_attr_json"); //动态属性
                if (StringUtils.isNotEmpty(otherAttrJson)){
                    fillOtherAttrs(otherAttrJson);
                }
            }
        }
    }

    /**
     * 填充动态属性值
     * 1. 解析 动态属性json
     * 2. 将数据按照顺序装载到页面
     */
    private void fillOtherAttrs(String otherAttrJson) {

        // Expects a JSON array of id/value objects, the same shape that submitOtherInfo produces.
        Gson gson = new Gson();
        List<IdValue> idValues = gson.fromJson(otherAttrJson, new TypeToken<List<IdValue>>(){}.getType());
        if (idValues != null){
            for (int i = 0; i < idValues.size(); i++) {
                // Values go to rows by position, not by id, so the saved list must follow the row
                // order of otherInfos.
                dynamicViews.get(i).textView.setText(idValues.get(i).value);
            }
        }
    }


    /**
     * 初始化价格信息
     * 1. 数据映射
     */
    private void initPriceInfo() {
        // Defaults to 0, which keeps the trade-mode row hidden and lets submitPriceInfo set the
        // trade mode itself.
        secureBuy = getIntent().getIntExtra("secure_buy", 0);
        if (secureBuy == 1){  //保证支付开关
            exchangeModeLayout.setVisibility(View.VISIBLE);
        }

        tradeMode = getIntent().getStringExtra("trade_mode");
        priceType = getIntent().getStringExtra("price_type");
        instrumentId = getIntent().getStringExtra("instrument_id");
        // An empty or missing price type becomes "fixed" so later equals calls cannot fail on
        // null; the other branches set the label and show or hide the price input to match what
        // showPriceTypeDialog does.
        if (TextUtils.isEmpty(priceType)){
            priceType = "fixed";
        }else if (priceType.equals("premium")){  //升水
            inputPriceLayout.setVisibility(View.VISIBLE);
            getPricesModeText.setText("升" + "(" + instrumentId + ")");
        }else if (priceType.equals("equal")){  //平水
            inputPriceLayout.setVisibility(View.GONE);
            getPricesModeText.setText("平" + "(" + instrumentId + ")");
        }else if (priceType.equals("discount")){  //贴水
            inputPriceLayout.setVisibility(View.VISIBLE);
            getPricesModeText.setText("贴" + "(" + instrumentId + ")");
        }else{  //实价
            inputPriceLayout.setVisibility(View.VISIBLE);
            getPricesModeText.setText("实价");
        }

        // These values only fill the edit boxes; the result is read back from the boxes on submit.
        price = getIntent().getStringExtra("price");
        stockQuantity = getIntent().getStringExtra("stock_quantity");
        moq = getIntent().getStringExtra("moq");
        //赋值改变 view 展示
        if (StringUtils.isNotEmpty(tradeMode)){
            // Any non-empty trade mode other than tradeModes.get(1) is labelled as online
            // purchase, the same mapping onClick uses.
            if (tradeMode.equals(PriceTypes.tradeModes.get(1))){  //在线议价
                exchangeModeText.setText("在线议价");
            }else{
                exchangeModeText.setText("在线购买");
            }
        }

        priceEdit.setText(price);
        storageCountsEdit.setText(stockQuantity);
        countsEdit.setText(moq);
    }

    /**
     * The Done button sends control to the submit routine for the mode chosen in initData.
     */
    @Override
    protected void initListeners() {
        titleBar.setRightText("完成").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){  //提交详细录入信息
                    submitPriceInfo();
                }else{  //提交其他信息
                    submitOtherInfo();
                }
            }
        });
    }

    /**
     * 提交 其他信息
     * 1. 获取 其他信息 对应的 item
     * 2. 获取 item 对应 id 对应 text
     * 3. 回传 itemId 和 text 值
     */
    private void submitOtherInfo() {
        // Builds the JSON that fillOtherAttrs reads on the next visit, one object per row in row
        // order.
        String json = "";
        JSONArray array = new JSONArray();
        for (int i = 0; i < dynamicViews.size(); i++) {
            int id = dynamicViews.get(i).id;
            String value = dynamicViews.get(i).textView.getText().toString();
            // The first empty row shows a toast and stops, so no result is set and the screen
            // stays open.
            if (TextUtils.isEmpty(value)){
               ToastUtils.show(this, "其他信息不能为空");
                return;
            }

            try {
                JSONObject object = new JSONObject();
                object.put("id", id);
                object.put("value", value);
                // Serialises the whole array after every add, so once the loop ends json holds
                // every row; for example ids 5 and 7 with values a and b give
                // [{"id":5,"value":"a"},{"id":7,"value":"b"}].
                json = array.put(object).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.putExtra("other_attr_json", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 提交 价格库存
     * 1. 检索 出 设置项
     * 2. 校验 数据完整
     * 3. 回传上一页数据
     */
    private void submitPriceInfo() {
         // These locals hide the fields of the same names, so the edit boxes are what get
         // returned.
         String price = priceEdit.getText().toString().trim();
         String stockQuantity = storageCountsEdit.getText().toString().trim();
         String moq = countsEdit.getText().toString().trim();

        // With secure buy on, the user's dialog choice is required; with it off, tradeMode is
        // always replaced by tradeModes.get(1).
        if (secureBuy == 1){
            if (TextUtils.isEmpty(tradeMode)) {
                ToastUtils.show(context, "交易模式不能为空");
                return;
            }

        }else{
            tradeMode = PriceTypes.tradeModes.get(1);
        }
        // A fixed price drops any contract, including the one showPriceTypeDialog stores for
        // option 0; premium, equal and discount need a contract.
        if (priceType.equals("fixed")){  //实价
            instrumentId = "";
        }else{
            if (TextUtils.isEmpty(instrumentId)){
                ToastUtils.show(context, "合约id不能为空");
                return;
            }
        }

        // Equal submits "0" whatever the hidden price box holds; for example equal with contract C
        // gives price "0" and instrument_id C.
        if (priceType.equals("equal")){  //平水
            price = "0";
        }else{
            if (TextUtils.isEmpty(price)){
                ToastUtils.show(context, "价格不能为空");
                return;
            }
        }

        // Stock and minimum order are checked last, so a user who leaves several fields empty sees
        // one toast per press, in this order.
        if (TextUtils.isEmpty(stockQuantity)) {
            ToastUtils.show(context, "库存不能为空");
            return;
        } else if (TextUtils.isEmpty(moq)) {
            ToastUtils.show(context, "最小起订量不能为空");
            return;
        } else {
            // The extra keys match those read in initPriceInfo, so the caller can send the result
            // straight back on the next visit.
            Intent intent = new Intent();
            intent.putExtra("trade_mode", tradeMode);
            intent.putExtra("price_type", priceType);
            intent.putExtra("instrument_id", instrumentId);
            intent.putExtra("price", price);
            intent.putExtra("stock_quantity", stockQuantity);
            intent.putExtra("moq", moq);

            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * No bundle state is read; everything comes from getIntent in initData.
     */
    @Override
    protected void initBundle(Bundle bundle) {

    }

    /**
     * Handles only the two rows registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exchangeMode :  //交易模式
                final List<String> options = new ArrayList<>();
                // With no tradeInfo the dialog opens with an empty list.
                if (tradeInfo != null){
                    options.add("在线议价");
                    options.add("在线购买");
                }
                final ListDialog dialog = new ListDialog(context, options, "交易模式");
                dialog.show();
                dialog.adapter.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        exchangeModeText.setText(options.get(position));
                        dialog.dismiss();
                        // Position 0, online negotiation, maps to tradeModes.get(1) and position 1
                        // to tradeModes.get(2), the same mapping initPriceInfo uses for labels.
                        if (position == 0){
                            tradeMode = PriceTypes.tradeModes.get(1);
                        }else{
                            tradeMode = PriceTypes.tradeModes.get(2);
                        }
                    }
                });
                break;
            case  R.id.rl_getPricesMode:  //点价方式 及 合约选项
                // The price-type dialog reads tradeInfo.price_type_bit, so it is skipped when
                // tradeInfo is null.
                if (tradeInfo != null){
                    showPriceTypeDialog();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 根据 其他信息 个数 创建 view  并且 映射 数据
     */
    private void buildOtherInfoViews() {
        // Clearing both collections first keeps positions in dynamicViews matched to the child
        // rows if this runs again.
        dynamicViews.clear();
        otherInfoLayout.removeAllViews();
        for (int i = 0; i < otherInfos.size(); i++) {
            // A "combo" attribute gets a row that opens a chooser; any other type gets an edit
            // box.
            if (otherInfos.get(i).type.equals("combo")) {  //下拉框 item
                View selectView = View.inflate(this, R.layout.item_select_attr, null);
                final TextView selectText = selectView.findViewById(R.id.tv_dynAttr);
                TextView titleText = selectView.findViewById(R.id.tv_attr_title);

                //装载 不同对应 id 和 view
                final int id = otherInfos.get(i).id;  //其他信息 item id
                IdTextView idTextView = new IdTextView(id, selectText);
                dynamicViews.add(idTextView);

                otherInfoLayout.addView(selectView);
                titleText.setText(otherInfos.get(i).name);
                selectText.setHint("请选择" + otherInfos.get(i).name);

                // A copy of the loop index that the click listener can capture.
                final int index  = i;  //写在这里  否则 匿名内部类中无法 赋值
                selectText.setOnClickListener(new View.OnClickListener() {  //点击弹出dialog
                    @Override
                    public void onClick(View v) {
                        //列表数据
                        String[] list = otherInfos.get(index).type_info.split(";");
                        final List<String> optionList = new ArrayList<String>(Arrays.asList(list));
                        final ListDialog dialog = new ListDialog(MallPricesStorageActivity.this, optionList, otherInfos.get(index).name);
                        dialog.show();
                        dialog.adapter.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                selectText.setText(optionList.get(position));
                                dialog.dismiss();
                            }
                        });
                    }
                });

            } else {  //输入框
                // Only "float" and "int" change the input type; other types keep the layout's
                // default.
                final View inputView = View.inflate(this, R.layout.item_input_attr, null);
                TextView inputTitleText = inputView.findViewById(R.id.tv_countsTitle);
                TextView unitTextView = inputView.findViewById(R.id.tv_countUnit);
                EditText inputEdit = inputView.findViewById(R.id.et_dynCounts);
                if (otherInfos.get(i).type.equals("float")) {  //小数
                    inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else if (otherInfos.get(i).type.equals("int")) {  //整数
                    inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                inputTitleText.setText(otherInfos.get(i).name);
                unitTextView.setText(otherInfos.get(i).type_unit);

                //装载 不同对应 id 和 view
                final int id = otherInfos.get(i).id;  //其他信息 item id
                IdTextView idTextView = new IdTextView(id, inputEdit);
                dynamicViews.add(idTextView);

                otherInfoLayout.addView(inputView);

            }
        }

    }

    /**
     * 获取 合约列表
     * 1. 按照 交易品种 过滤
     * 2. 字符串可转数组类型 的 赋值 方法 数组赋值Arrays.asList()
     */
    private void loadInstrumentIds() {
        // Runs asynchronously, so instrumentIds may still be empty when the price-type dialog is
        // first opened.
        MallApi.getInstrumentIdList(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                InstrumentIdList instrumentIdList = (InstrumentIdList) response;
                if (instrumentIdList.data != null && instrumentIdList.data.size() > 0) {
                    List<InstrumentIdList.InstrumentId> instrumentLists = instrumentIdList.data;
                    for (int i = 0; i < instrumentLists.size(); i++) {
                         // Keeps only contracts whose metal type equals the item's quote category.
                         if (instrumentLists.get(i).metaltype.equals(tradeInfo.quote_category)) {
                             String instrumentList = instrumentLists.get(i).instrumentid;
                             if (!StringUtils.isEmpty(instrumentList)) {
                                 // A comma-separated entry such as "a,b" adds two ids; entries
                                 // from several matching records are appended without removing
                                 // repeats.
                                 MallPricesStorageActivity.this.instrumentIds.addAll(Arrays.asList(instrumentList.split(",")));
                             }
                         }
                    }
                }
            }

            // Errors are ignored, so the contract list stays as it was.
            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * 展示点价方式 dialog
     */
    private void showPriceTypeDialog() {
        List<String> options = new ArrayList<>();
        final ListPickerDialog dialog;
        // A bit value of 1 allows only a fixed price, so the contract list is cleared and the
        // shared field stays empty afterwards.
        if (tradeInfo.price_type_bit == 1) {  //选项只有实价
            options.add("实价");
            instrumentIds.clear();
            dialog = new ListPickerDialog(context, options, instrumentIds);
        } else {
            options.add("实价");
            options.add("升水");
            options.add("平水");
            options.add("贴水");
            dialog = new ListPickerDialog(context, options, instrumentIds);
        }
        dialog.show();
        dialog.setOnItemSelectedListener(new ListPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String currenValue) {
                // The chosen contract is stored for every option; for a fixed price
                // submitPriceInfo clears it later.
                MallPricesStorageActivity.this.instrumentId = currenValue;
                // Positions follow the options list above: 1 premium, 2 equal, 3 discount, and
                // anything else fixed; with only the single fixed option, the choice is always
                // fixed.
                if (position == 1) {
                    MallPricesStorageActivity.this.priceType = "premium";
                    inputPriceLayout.setVisibility(View.VISIBLE);
                    getPricesModeText.setText("升" + "(" + currenValue + ")");
                } else if (position == 2) {
                    priceType = "equal";
                    inputPriceLayout.setVisibility(View.GONE);
                    getPricesModeText.setText("平" + "(" + currenValue + ")");
                } else if (position == 3) {
                    priceType = "discount";
                    inputPriceLayout.setVisibility(View.VISIBLE);
                    getPricesModeText.setText("贴" + "(" + currenValue + ")");
                } else {
                    priceType = "fixed";
                    inputPriceLayout.setVisibility(View.VISIBLE);
                    getPricesModeText.setText("实价");
                }
                // The price is cleared after every choice, so a price typed for one price type is
                // not carried over to another.
                priceEdit.setText("");
            }
        });
    }

    /**
     * Only calls the superclass; no listeners or requests are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
