/*
 * Screen for filling in and submitting a sell quotation: category, photos, category-specific
 * attributes, price and stock, warehouse, delivery, extra info and validity period. The same
 * screen is used for a new quotation and, when a "sellQuotation" intent extra is present, for
 * editing an existing one. Simple choices are made in dialogs that write straight into the string
 * and int fields. Larger sections open other activities, and their results are merged back in
 * onActivityResult by request code. Choosing a category calls loadPublishInfo, which fetches that
 * category's schema into publishInfo; applyPublishInfo then clears or keeps the dependent input.
 * publish() checks the fields in a fixed order and sends them all to MallApi.publishSellQuotation.
 * initData reads views found in initView, so it relies on initView having run first.
 */
package com.lanlenix.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.other.MyCheckBox;
import com.lanlenix.mall.adapter.OptionDialogHolder;
import com.lanlenix.model.mallCenter.IdNameItem;
import com.lanlenix.model.mallCenter.IdTextView;
import com.lanlenix.model.mallCenter.IdValue;
import com.lanlenix.model.mallCenter.MallCategoryList;
import com.lanlenix.model.mallCenter.MallPublishInfoList;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.model.mallCenter.UserMallInfoResult;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ViewClickUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.picker.CategoryDialog;
import com.lanlenix.view.dialog.picker.ListDialog;
import com.lanlenix.view.dialog.picker.LocationDialog;
import com.lanlenix.view.other.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.Logger;

/**
 * 发布报价:
 * 1.修改
 * 2.新发布
 */
public class QuotationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Row layouts used as click targets in initView. The visibility of defineTimeLayout and
     * otherLayout also tells publish() whether a custom delivery date and the other info are
     * required.
     */
    private RelativeLayout categoryLayout, photoLayout, priceSetLayout, storageLayout, deliveryTypeLayout, deliveryDateLayout;
    private RelativeLayout defineTimeLayout, otherLayout, effectiveTimeLayout;
    /**
     * Container for the per-category attribute rows, emptied and refilled by addAttrViews.
     */
    private LinearLayout dynamicAttrLayout;
    private TextView categoryView, priceSetView, storageView, deliveryTypeView, deliveryDateView;
    /**
     * pendingTextView holds the attribute view that showOptions hands to SelectOneItemActivity;
     * the requestCodeStorage result is written into it.
     */
    private TextView otherInfoView, validPeriodView, pendingTextView;
    private EditText defineTimeEdit;
    private Button publishButton;
    private ImageView uploadPhotoView;
    private TextView uploadPhotoHint;

    private ImageView publishImage;
    private ImageView photoCoverView;

    /**
     * The checked state of these two boxes is mirrored into companyDisplay and publicType by the
     * listeners set in initListeners.
     */
    private MyCheckBox companyCheckBox;
    private MyCheckBox whiteListCheckBox;

    /**
     * Category tree cached by loadCategories, kept only when its category list is non-empty. While
     * it is null, a click on the category row reloads it instead of opening the picker.
     */
    private MallCategoryList.DataBean categoryData;
    /**
     * Schema of the selected category from loadPublishInfo. While it is null, the price, warehouse
     * and other-info rows do nothing.
     */
    private MallPublishInfoList.DataBean publishInfo;

    /** 类目请求码 */
    public final int requestCodeCategory = 9;
    /** 上传图片请求码 */
    public final int requestCodePhoto = 10;
    /** 设置价格库存 */
    public final int requestCodePrice = 11;
    /** 选择属性值 */
    public final int requestCodeStorage = 12;
    /**
     * 设置其他信息
     */
    public final int requestCodeOther = 13;

    /**
     * Attribute definitions from publishInfo.product_info; the combo click listeners look up their
     * entry by the index captured at build time.
     */
    private List<MallPublishInfoList.DataBean.OtherInfoBean> productAttrs;
    /**
     * One entry per dynamic attribute row, pairing the attribute id with its input view. publish()
     * reads the values in this order, and fillProductAttrs matches values to rows by id.
     */
    public List<IdTextView> attrViews = new ArrayList<IdTextView>();

    /**
     * Stays 0 for a new quotation; in edit mode it holds the id of the quotation being edited and
     * is sent unchanged with publish.
     */
    private int sellQuotationId = 0;

    /**
     * 0 means no category is chosen yet. onClick blocks every row except the category row until
     * this is set.
     */
    private int categoryId;

    /** 公司对外是否显示，1显示，0不显示 */
    private int companyDisplay = 1;

    /** 1正常上架计划  2白名单计划 */
    private int publicType = 1;

    /**
     * JSON array of {id, value} objects. In edit mode it comes from the existing quotation for
     * fillProductAttrs; publish() rebuilds it from the attribute views.
     */
    private String productAttrsJson = "";

    /** 交易模式 */
    private String tradeMode = "";

    /** 报价方式 */
    private String priceType = "";

    /** 行情合约 */
    private String instrumentId = "";

    /** 价格 */
    private String price = "";

    /** 库存 */
    private String quantity = "";

    /** 最小起订量 */
    private String minOrderQuantity = "";

    /**
     * Warehouse name chosen in LocationDialog; publish() requires it to be non-empty.
     */
    private String locationName = "";

    /**
     * Region of the chosen warehouse, sent along with locationName but not validated.
     */
    private String locationRegionName = "";

    /** 交货时间类型 */
    private String deliveryDateType = "";

    /** 自定义时间 */
    private String deliveryDateCustom = "";

    /** 交货方式 */
    private int deliveryType;

    /**
     * Image list joined by ';' as returned by MallUploadPhotoActivity; the first entry is used as
     * the cover preview. publish() refuses to run while it is empty.
     */
    private String picSet = "";

    /**
     * JSON returned by the other-info screen; it is required only while otherLayout is visible.
     */
    private String otherAttrJson = "";

    /**
     * One of "today", "oneweek", "twoweek" or "onemonth", set from the list position in the
     * validity dialog or copied from the edited quotation.
     */
    private String validPeriod = "";

    /**
     * Quotation being edited, or null for a new one; fillProductAttrs does nothing while it is
     * null.
     */
    private SellQuotationList.SellQuotation sellQuotation;

    /**
     * -1 until loadUserMallInfo succeeds with data. A value of 1 makes trade mode mandatory in
     * publish(), and the value is also passed to the price screen.
     */
    private int secureBuy = -1;



    @Override
    protected void initPreferences() {
        // findViewById in initView can only find views after this layout is set.
        setContentView(R.layout.publish_product);
    }

    @Override
    protected void initData() {
        // Categories are loaded in both modes so the picker is ready on the first tap.
        loadCategories();
        // A present extra switches the screen to edit mode and prefills every field below from it.
        sellQuotation = (SellQuotationList.SellQuotation) getIntent().getSerializableExtra("sellQuotation");
        if (sellQuotation != null) {
            sellQuotationId = sellQuotation.id;
            companyDisplay = sellQuotation.company_display;
            // Only 0 unchecks the company box; any other value shows it checked, matching the
            // listener's 1/0 mapping.
            if (companyDisplay == 0) {
                companyCheckBox.setCheck(false);
            } else {
                companyCheckBox.setCheck(true);
            }
            publicType = sellQuotation.public_type;
            // Only 1 (normal listing) leaves the whitelist box unchecked; any other value, such as
            // 2, shows it checked.
            if (publicType == 1) {
                whiteListCheckBox.setCheck(false);
            } else {
                whiteListCheckBox.setCheck(true);
            }
            categoryId = sellQuotation.category_id;
            categoryView.setText(sellQuotation.category_name);
            picSet = sellQuotation.pic_set;
            // Only the first image is previewed, e.g. "a.jpg;b.jpg" loads a.jpg into publishImage.
            if (StringUtils.isNotEmpty(picSet)) {
                String[] pics = picSet.split(";");
                Glide.with(context).load(pics[0]).centerCrop().into(publishImage);
            }
            // Stored attributes are turned back into JSON so fillProductAttrs can parse them into
            // IdValue items once the schema has loaded.
            productAttrsJson = new Gson().toJsonTree(sellQuotation.product_attrs).toString();
            tradeMode = sellQuotation.trade_mode;
            // In edit mode the price row is marked as set without checking the individual values.
            priceSetView.setText("已设置");
            priceType = String.valueOf(sellQuotation.price_type_v3);
            instrumentId = sellQuotation.instrument_id;
            // The stored price is made non-negative, e.g. -12.5 becomes "12.5".
            price = String.valueOf(Math.abs(sellQuotation.price));
            quantity = String.valueOf(sellQuotation.quantity);
            minOrderQuantity = String.valueOf(sellQuotation.min_order_quantity);
            locationName = sellQuotation.location_name;
            storageView.setText(locationName);
            locationRegionName = sellQuotation.location_region_name;
            deliveryType = sellQuotation.delivery_type;
            deliveryTypeView.setText(PriceTypes.deliveryTypes.get(deliveryType));
            // "today" selects deliveryDates entry 1 and anything else selects entry 2 with the
            // custom date. The custom row is shown only when custom text exists.
            if (sellQuotation.delivery_date_v3.equals("today")) {
                deliveryDateView.setText(PriceTypes.deliveryDates.get(1));
            } else {
                deliveryDateView.setText(PriceTypes.deliveryDates.get(2));
                deliveryDateCustom = sellQuotation.delivery_date_custom;
                if (StringUtils.isNotEmpty(deliveryDateCustom)) {
                    defineTimeLayout.setVisibility(View.VISIBLE);
                    defineTimeEdit.setText(deliveryDateCustom);
                }
            }
            deliveryDateType = sellQuotation.delivery_date_v3;
            JsonElement otherAttrs = new Gson().toJsonTree(sellQuotation.other_attrs);
            // Gson turns a null other_attrs into JsonNull, which is mapped to "" so the other-info
            // row keeps its unset label.
            otherAttrJson = otherAttrs.isJsonNull() ? "" : otherAttrs.toString();
            if (StringUtils.isNotEmpty(otherAttrJson)) {
                otherInfoView.setText("已设置");
            }
            validPeriod = sellQuotation.valid_period;
            // Server period strings map to PriceTypes.validPeriods keys -2 to 1. An unknown string
            // leaves the label empty while validPeriod keeps the raw value.
            if (validPeriod.equals("today")) {
                validPeriodView.setText(PriceTypes.validPeriods.get(-2));
            } else if (validPeriod.equals("oneweek")) {
                validPeriodView.setText(PriceTypes.validPeriods.get(-1));
            } else if (validPeriod.equals("twoweek")) {
                validPeriodView.setText(PriceTypes.validPeriods.get(0));
            } else if (validPeriod.equals("onemonth")) {
                validPeriodView.setText(PriceTypes.validPeriods.get(1));
            }
            // reload=true keeps the prefilled values; applyPublishInfo only rebuilds the attribute
            // rows and fills them from productAttrsJson.
            loadPublishInfo(true);
        }
        if (secureBuy == -1) {
            // secure_buy is fetched up front so publish() and the price screen know whether trade
            // mode is required.
            loadUserMallInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed sub-screens are ignored, so the previous values stay in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeCategory:
                    // A category picked in another screen goes through loadPublishInfo(false),
                    // which clears all category-dependent input.
                    IdNameItem idNameItem = (IdNameItem) data.getSerializableExtra("idName");
                    categoryView.setText(idNameItem.getName());
                    categoryId = idNameItem.getId();
                    loadPublishInfo(false);
                    break;
                case requestCodePhoto:
                    // The upload screen returns the full image list joined by ';', and it replaces
                    // picSet entirely.
                    picSet = data.getExtras().getString("images");
                    String[] pics = picSet.split(";");
                    if (pics.length > 0) {
                        photoCoverView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(pics[0]).into(publishImage);
                        // 如果图片大于0则UploadPhotoIcon为选中状态
                        uploadPhotoView.setSelected(true);
                        uploadPhotoHint.setSelected(true);
                        // The hint shows how many of the 9 slots are left, e.g. 3 images give 9 -
                        // 3 = 6 remaining.
                        if (pics.length < 9) {
                            uploadPhotoHint.setText("您还可上传" + (9 - pics.length) + "张图片");
                        } else {
                            uploadPhotoHint.setText("您已上传9张图片");
                        }
                    }
                    break;
                case requestCodePrice:
                    // All six values are replaced from the result extras; an extra that is missing
                    // comes back as null.
                    tradeMode = data.getStringExtra("trade_mode");
                    priceType = data.getStringExtra("price_type");
                    instrumentId = data.getStringExtra("instrument_id");
                    price = data.getStringExtra("price");
                    quantity = data.getStringExtra("stock_quantity");
                    minOrderQuantity = data.getStringExtra("moq");

                    // instrumentId is not part of this check because publish() needs it only when
                    // the price type is not "fixed".
                    if (StringUtils.isNotEmpty(tradeMode) && StringUtils.isNotEmpty(priceType) &&
                            StringUtils.isNotEmpty(price) && StringUtils.isNotEmpty(quantity) &&
                            StringUtils.isNotEmpty(minOrderQuantity)) {
                        priceSetView.setText("已设置");
                    } else {
                        priceSetView.setText("请设置");
                    }
                    break;
                case requestCodeStorage:
                    // Writes the chosen option into the attribute view that showOptions stored
                    // before opening the picker.
                    pendingTextView.setText(data.getStringExtra("name"));
                    break;
                case requestCodeOther:
                    otherAttrJson = data.getStringExtra("other_attr_json");
                    // A null or empty result puts the row back to its unset label.
                    if (TextUtils.isEmpty(otherAttrJson)) {
                        otherInfoView.setText("请设置");
                    } else {
                        otherInfoView.setText("已设置");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the schema of the current categoryId. On code 0 it stores publishInfo and hands
     * reload on to applyPublishInfo as hasSaved; any other code leaves the previous schema in
     * place.
     */
    private void loadPublishInfo(final boolean reload) {
        MallApi.getPublishInfo(categoryId, new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                MallPublishInfoList mallPublishInfoList = (MallPublishInfoList) t;
                if (mallPublishInfoList.code == 0) {
                    publishInfo = mallPublishInfoList.data;
                    applyPublishInfo(reload);
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("ssss");
                // After a failed fetch for a fresh selection, the category is cleared so the user
                // has to pick it again. In edit mode the prefilled category is kept.
                if (!reload) {
                    categoryId = 0;
                    categoryView.setText("");
                }
            }
        });
    }

    /**
     * 请求用户交易数据
     */
    public void loadUserMallInfo(){
        // secureBuy is updated only when code is 0 and data is present; otherwise it stays -1 and
        // the next category click retries the request.
        UserApi.getUserMallInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                UserMallInfoResult userMallInfoResult = (UserMallInfoResult) t;
                if (userMallInfoResult.code == 0) {
                    if (userMallInfoResult.data != null) {
                        UserMallInfoResult.UserMallInfo strike = userMallInfoResult.data;
                        secureBuy = strike.secure_buy;
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * 验证信息，请求数据
     */
    private void publish() {
        // Checks run in a fixed order: category, photos, attributes, trade mode, price type,
        // contract, price, stock, minimum order, warehouse, delivery type, delivery date, other
        // info, validity. The first failure shows a toast and returns without sending anything.
        if (categoryId == 0) {
            ToastUtils.show(this, "类目不能为空");
            return;
        }
        // With no photos, the whole validation is skipped and only the photo toast is shown.
        if (!TextUtils.isEmpty(picSet)) {
            // Rebuilt from the current views on every attempt, replacing the edit-mode value; with
            // no attribute rows it stays "".
            productAttrsJson = "";
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < attrViews.size(); i++) {
                int id = attrViews.get(i).id;
                String attrValue = attrViews.get(i).textView.getText().toString();
                if (TextUtils.isEmpty(attrValue)) {
                    ToastUtils.show(this, "动态属性不能为空");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("value", attrValue);
                    // put returns the same array, so after the last row the string holds every
                    // entry, e.g. [{"id":3,"value":"A"},{"id":5,"value":"10"}].
                    productAttrsJson = jsonArray.put(jsonObject).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.debugTagged("idValue:", productAttrsJson);

            // Trade mode is mandatory only for users whose secure_buy is 1.
            if (secureBuy == 1 && TextUtils.isEmpty(tradeMode)) {
                ToastUtils.show(this, "交易模式不能为空");
                return;
            }

            if (StringUtils.isEmpty(priceType)) {
                ToastUtils.show(context, "报价方式不能为空");
                return;
            } else if (priceType.equals("fixed")) {
                instrumentId = "";
            } else {
                if (TextUtils.isEmpty(instrumentId)) {
                    ToastUtils.show(this, "合约id不能为空");
                    return;
                }
            }
            // Evaluation stops at the first helper that returns true, and publish() then returns.
            if (ActivityUtils.checkEmpty(this, price, "价格") ||
                    ActivityUtils.checkEmpty(this, quantity, "库存") ||
                    ActivityUtils.checkEmpty(this, minOrderQuantity, "最小起订量") ||
                    ActivityUtils.checkEmpty(this, locationName, "仓库") ||
                    ActivityUtils.checkUnset(this, deliveryType, "交货类型")) {
                return;
            }
            // A visible custom-date row means custom mode, and its text becomes
            // deliveryDateCustom. Otherwise a delivery date type must already be chosen.
            if (defineTimeLayout.getVisibility() == View.VISIBLE) {
                    String custom = defineTimeEdit.getText().toString();
                if (TextUtils.isEmpty(custom)) {
                    ToastUtils.show(this, "自定义交货时间不能为空");
                    return;
                } else {
                    deliveryDateCustom = custom;
                }
            } else if (StringUtils.isEmpty(deliveryDateType)) {
                ToastUtils.show(this, "交货时间不能为空");
                return;
            }
            // The other-info row is visible only when the category schema has other_info entries,
            // so the JSON is required only then.
            if (otherLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(otherAttrJson)) {
                    ToastUtils.show(this, "其他信息不能为空");
                    return;
                }
            }
            if (TextUtils.isEmpty(validPeriod)) {
                ToastUtils.show(this, "有效时间不能为空");
                return;
            }
            // The loading dialog is dismissed in both callbacks below.
            LoadingDialogManager.showLoading(this, "正在上传，请稍等", true);
            MallApi.publishSellQuotation(sellQuotationId, companyDisplay, publicType, categoryId, productAttrsJson,
                    tradeMode, priceType, instrumentId, price, quantity, minOrderQuantity,
                    locationName, locationRegionName, deliveryType, deliveryDateType,
                    deliveryDateCustom, picSet, otherAttrJson, validPeriod, new ApiCallback() {

                        @Override
                        public void onSuccess(Object t) {
                            // The response is read as a LoginResult; only code and msg are used.
                            LoginResult loginResult = (LoginResult) t;
                            LoadingDialogManager.dismissLoading();
                            if (loginResult.code == 0) {
                                // On success this screen closes and the seller's quotation list
                                // opens with argument 1.
                                QuotationActivity.this.finish();
                                MySellQuotationActivity.launch(QuotationActivity.this, 1);
                                ToastUtils.show(QuotationActivity.this, "发布成功,正在审核中");
                            } else {
                                ToastUtils.show(QuotationActivity.this, loginResult.msg);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // On a network error only the dialog is closed, so the form keeps its
                            // input for a retry.
                            LoadingDialogManager.dismissLoading();
                        }
                    });

        } else {
            ToastUtils.show(this, "上传图片不能为空");
        }
    }

    /**
     * hasSaved is false when the user picks a category. All category-dependent input is cleared
     * then: attributes, price and stock, other info, warehouse, delivery and validity. Photos,
     * the two checkboxes and sellQuotationId are kept. hasSaved is true only for the edit-mode
     * load, which keeps the prefilled values.
     */
    private void applyPublishInfo(boolean hasSaved) {
        if (!hasSaved) {
            storageView.setText("");
            deliveryTypeView.setText("");
            deliveryDateView.setText("");
            validPeriodView.setText("");
            defineTimeEdit.setText("");
            productAttrsJson = "";
            locationName = "";
            locationRegionName = "";
            deliveryType = 0;
            deliveryDateType = "";
            deliveryDateCustom = "";
            defineTimeLayout.setVisibility(View.GONE);
            validPeriod = "";

            // Attribute rows are rebuilt only when the schema provides product_info; otherwise the
            // container is hidden.
            if (publishInfo.product_info != null) {
                dynamicAttrLayout.setVisibility(View.VISIBLE);
                productAttrs = publishInfo.product_info;
                addAttrViews();
            } else {
                dynamicAttrLayout.setVisibility(View.GONE);
            }
            priceSetView.setText("请设置");
            tradeMode = "";
            priceType = "";
            instrumentId = "";
            price = "";
            quantity = "";
            minOrderQuantity = "";
            otherAttrJson = "";
            otherInfoView.setText("请设置");
            // Shows the other-info row only for a non-empty other_info list, which also makes it
            // mandatory in publish().
            if (publishInfo.other_info != null && publishInfo.other_info.size() > 0) {
                otherLayout.setVisibility(View.VISIBLE);
            } else {
                otherLayout.setVisibility(View.GONE);
            }
        } else {
            if (publishInfo.product_info != null) {
                dynamicAttrLayout.setVisibility(View.VISIBLE);
                productAttrs = publishInfo.product_info;
                addAttrViews();
                // Must run after addAttrViews, because matching needs the new views in attrViews.
                fillProductAttrs();
            } else {
                dynamicAttrLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses productAttrsJson into IdValue items and writes each value into the attribute view
     * with the same id. Views without a match stay empty, and if ids repeat the last match wins.
     */
    private void fillProductAttrs() {
        if (sellQuotation != null) {
            Gson gson = new Gson();
            List<IdValue> idValues = gson.fromJson(productAttrsJson, new TypeToken<List<IdValue>>() {
            }.getType());
            // Gson returns null for empty input, e.g. when the existing quotation had no
            // attributes.
            if (idValues == null) {
                return;
            }
            for (IdTextView idTextView : attrViews) {
                for (IdValue idValue : idValues) {
                    if (idTextView.id == idValue.id) {
                        idTextView.textView.setText(idValue.value);
                    }
                }
            }
        }
    }

    /**
     * 添加属性
     */
    private void addAttrViews() {
        // Both lists are cleared first so that repeated category changes do not stack rows from
        // earlier categories.
        attrViews.clear();
        dynamicAttrLayout.removeAllViews();
        for (int i = 0; i < productAttrs.size(); i++) {
            // Type "combo" builds a tap-to-pick row; every other type builds a text input row.
            if (productAttrs.get(i).type.equals("combo")) {
                // 下拉框
                View inflate = View.inflate(this, R.layout.item_select_attr, null);
                final TextView valueTextView = inflate.findViewById(R.id.tv_dynAttr);
                TextView titleView = inflate.findViewById(R.id.tv_attr_title);
                final IdTextView idTextViews = new IdTextView(productAttrs.get(i).id, valueTextView);
                attrViews.add(idTextViews);
                dynamicAttrLayout.addView(inflate);
                titleView.setText(productAttrs.get(i).name);
                valueTextView.setHint("请选择" + productAttrs.get(i).name);
                // The loop index is copied into a final so the click listener can look up its own
                // attribute later.
                final int index = i;
                valueTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 分割 type_info
                        String[] split = productAttrs.get(index).type_info.split(";");
                        // 把选项字符串数组转换为 List 集合, 提供给选项对话框使用
                        final ArrayList<String> list = new ArrayList<>(Arrays.asList(split));
                        showOptions(list, valueTextView, productAttrs.get(index).name);
                    }
                });
            } else {
                // 输入框
                View inflate = View.inflate(this, R.layout.item_input_attr, null);
                TextView countsTitle = inflate.findViewById(R.id.tv_countsTitle);
                TextView countsUnit = inflate.findViewById(R.id.tv_countUnit);
                EditText countsEdit = inflate.findViewById(R.id.et_dynCounts);
                // The numeric input type depends on the type string; any other type keeps the
                // layout's default input type.
                if (productAttrs.get(i).type.equals("flaot")) {
                    countsEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else if (productAttrs.get(i).type.equals("int")) {
                    countsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // EditText extends TextView, so publish() and fillProductAttrs treat input rows
                // and combo rows the same way.
                IdTextView idTextViews = new IdTextView(productAttrs.get(i).id, countsEdit);
                attrViews.add(idTextViews);
                countsTitle.setText(productAttrs.get(i).name);
                countsUnit.setText(productAttrs.get(i).type_unit);
                dynamicAttrLayout.addView(inflate);
            }
        }
    }

    /**
     * 属性选项对话框，选项较多时打开选择页面
     *
     * @param options      选项
     * @param valueTextView 显示选择的值
     * @param name         对话框名称
     */
    private void showOptions(final List<String> options, final TextView valueTextView, String name) {
        // Fewer than 10 options use an in-place dialog. With 10 or more, the options are joined
        // with a trailing ';' (e.g. "o1;...;o12;") and a separate picker is opened, whose result
        // arrives as requestCodeStorage.
        if (options.size() < 10) {
            final ListDialog dialog = new ListDialog(this, options, name);
            dialog.show();
            dialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    valueTextView.setText(options.get(pos));
                    dialog.dismiss();
                }
            });
        } else {
            pendingTextView = valueTextView;
            final StringBuffer sb = new StringBuffer();
            for (String option : options) {
                sb.append(option);
                sb.append(";");
            }
            SelectOneItemActivity.start(this, name, sb.toString(), requestCodeStorage);
        }
    }

    @Override
    protected void initListeners() {
        // Keeps companyDisplay in sync: checked sends 1 and unchecked sends 0.
        companyCheckBox.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    companyDisplay = 1;
                } else {
                    companyDisplay = 0;
                }
            }
        });

        whiteListCheckBox.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked) {
                // Checked means whitelist plan 2; unchecked means normal plan 1.
                if (isChecked) {
                    publicType = 2;
                } else {
                    publicType = 1;
                }
            }
        });
    }

    /**
     * 类目信息
     */
    private void loadCategories() {
        // Failures are ignored; categoryData stays null and the next category click calls this
        // again.
        MallApi.getCategories(new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                MallCategoryList mallCategoryList = (MallCategoryList) t;
                if (mallCategoryList.data != null && mallCategoryList.data.categories != null && mallCategoryList.data.categories.size() > 0) {
                    categoryData = mallCategoryList.data;
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Every row except the category row needs a category, because they depend on its schema.
        if (categoryId == 0 && v.getId() != R.id.rl_category) {
            ToastUtils.show(this, "请先选择类目");
            return;
        }
        switch (v.getId()) {
            case R.id.rl_category:
                // 类目
                if (categoryData != null) {
                    // The picker waits for secureBuy. While it is still -1 the tap only starts the
                    // fetch, and the user has to tap again.
                    if (secureBuy == -1) {
                        loadUserMallInfo();
                        return;
                    }
                    CategoryDialog categoryDialog = new CategoryDialog(QuotationActivity.this, categoryData);
                    categoryDialog.show();
                    categoryDialog.setOnCategorySelectedListener(new CategoryDialog.OnCategorySelectedListener() {
                        @Override
                        public void onCategorySelected(String title, int categoryId) {
                            categoryView.setText(title);
                            // The listener parameter shadows the field, so the outer instance is
                            // named explicitly.
                            QuotationActivity.this.categoryId = categoryId;
                            loadPublishInfo(false);
                        }
                    });
                } else {
                    loadCategories();
                }
                break;
            case R.id.rl_photo:
                // 上传照片
                Intent intent = new Intent(this, MallUploadPhotoActivity.class);
                // The current list is passed so the upload screen starts from the images already
                // chosen.
                intent.putExtra("pic_json", picSet);
                startActivityForResult(intent, requestCodePhoto);
                break;
            case R.id.rl_priceSet:
                if (publishInfo != null) {
                    // 价格库存
                    Intent intent1 = new Intent(context, MallPricesStorageActivity.class);
                    // The same activity serves price and stock (type 1) and other info (type 2).
                    intent1.putExtra("type", 1);
                    intent1.putExtra("tradeInfo", publishInfo.trade_info);
                    intent1.putExtra("trade_mode", tradeMode);
                    intent1.putExtra("price_type", priceType);
                    intent1.putExtra("instrument_id", instrumentId);
                    intent1.putExtra("price", price);
                    intent1.putExtra("stock_quantity", quantity);
                    intent1.putExtra("moq", minOrderQuantity);
                    intent1.putExtra("secure_buy", secureBuy);
                    startActivityForResult(intent1, requestCodePrice);
                }
                break;
            case R.id.rl_storage:
                if (publishInfo != null) {
                    // When the schema has no warehouse list, the tap does nothing.
                    if (publishInfo.delivery_info.location_info == null) {
                        return;
                    }
                    // 仓库
                    final LocationDialog locationDialog = new LocationDialog(this, publishInfo.delivery_info.location_info);
                    locationDialog.show();
                    locationDialog.setOnLocationSelectListener(new LocationDialog.OnLocationSelectListener() {
                        @Override
                        public void onLocationSelected(String regionName, String name) {
                            locationName = name;
                            locationRegionName = regionName;
                            storageView.setText(name);
                        }
                    });
                }

                break;
            case R.id.rl_deliveryTypes:
                // 交货方式
                final ArrayList<String> list = new ArrayList<>(PriceTypes.deliveryTypes.getList());
                final ListDialog negoDialog = new ListDialog(this, list, "交货方式");
                negoDialog.show();
                negoDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        deliveryTypeView.setText(list.get(pos));
                        // The stored code is found by reverse lookup of the chosen label in
                        // PriceTypes.deliveryTypes.
                        deliveryType = PriceTypes.deliveryTypes.getKeyByValue(list.get(pos));
                        negoDialog.dismiss();
                    }
                });
                break;
            case R.id.rl_deliveryDate:
                // 交货时间
                final ArrayList<String> deliveryDates = new ArrayList<>(PriceTypes.deliveryDates.getList());
                final ListDialog deliveryDate = new ListDialog(this, deliveryDates, "交货时间");
                deliveryDate.show();
                deliveryDate.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        deliveryDateView.setText(deliveryDates.get(pos));
                        deliveryDate.dismiss();
                        // 自定义时间
                        if (pos == 1) {
                            deliveryDateType = "custom";
                            defineTimeLayout.setVisibility(View.VISIBLE);
                        } else {
                            deliveryDateType = "today";
                            defineTimeLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.rl_other:
                if (publishInfo != null) {
                    // 其他信息
                    Intent intent2 = new Intent(this, MallPricesStorageActivity.class);
                    intent2.putExtra("type", 2);
                    intent2.putExtra("otherInfo", (Serializable) publishInfo.other_info);
                    intent2.putExtra("other_attr_json", otherAttrJson);
                    startActivityForResult(intent2, requestCodeOther);
                }
                break;
            case R.id.rl_effectiveTime:
                // 有效时间
                final ArrayList<String> list2 = new ArrayList<>(PriceTypes.validPeriods.getList());
                final ListDialog timeDialog = new ListDialog(this, list2, "有效时间");
                timeDialog.show();
                timeDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        validPeriodView.setText(list2.get(pos));
                        timeDialog.dismiss();
                        // The list position decides the period string; any position of 3 or more
                        // falls through to "onemonth".
                        if (pos == 0) {
                            validPeriod = "today";
                        } else if (pos == 1) {
                            validPeriod = "oneweek";
                        } else if (pos == 2) {
                            validPeriod = "twoweek";
                        } else {
                            validPeriod = "onemonth";
                        }
                    }
                });
                break;
            case R.id.bt_publish:
                publish();
                break;
        }
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("发布产品").setBackEnabled(true);
        publishImage = findViewById(R.id.iv_mallCenter_publish);
        photoCoverView = findViewById(R.id.iv_mall_photo_cover);
        uploadPhotoView = findViewById(R.id.iv_mallUploadPhoto);
        uploadPhotoHint = findViewById(R.id.tv_mallUploadPhoto);
        companyCheckBox = findViewById(R.id.cb_company);
        // Checking the box by default matches the default companyDisplay of 1.
        companyCheckBox.setCheck(true);
        whiteListCheckBox = findViewById(R.id.cb_whiteList);
        categoryLayout = findViewById(R.id.rl_category);
        photoLayout = findViewById(R.id.rl_photo);
        priceSetLayout = findViewById(R.id.rl_priceSet);
        storageLayout = findViewById(R.id.rl_storage);
        deliveryTypeLayout = findViewById(R.id.rl_deliveryTypes);
        deliveryDateLayout = findViewById(R.id.rl_deliveryDate);
        defineTimeLayout = findViewById(R.id.rl_defineTime);
        otherLayout = findViewById(R.id.rl_other);
        effectiveTimeLayout = findViewById(R.id.rl_effectiveTime);
        dynamicAttrLayout = findViewById(R.id.ll_dynamicAttr);
        categoryView = findViewById(R.id.tv_category);
        priceSetView = findViewById(R.id.tv_priceSet);
        storageView = findViewById(R.id.tv_storage);
        deliveryTypeView = findViewById(R.id.tv_deliveryTypes);
        deliveryDateView = findViewById(R.id.tv_deliveryDate);
        otherInfoView = findViewById(R.id.tv_other);
        validPeriodView = findViewById(R.id.tv_effectiveTime);
        defineTimeEdit = findViewById(R.id.et_defineTime);
        publishButton = findViewById(R.id.bt_publish);
        // These nine views all route their taps to onClick.
        ViewClickUtils.setOnClickListeners(this, categoryLayout, photoLayout, priceSetLayout, storageLayout,
                deliveryTypeLayout, deliveryDateLayout, otherLayout, effectiveTimeLayout, publishButton);
    }
}
