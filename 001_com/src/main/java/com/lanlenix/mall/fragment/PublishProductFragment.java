/*
 * Fragment that shows a product-publishing form for the mall and submits it to the server. The
 * user must pick a category first, through an activity result; this fetches per-category publish
 * info, which builds dynamic attribute rows and shows or hides the other-info row. The remaining
 * fields come from activities started for a result (photos, price and stock, other attributes) and
 * from list or location dialogs, and each choice is kept in the fragment's fields. The publish
 * button checks those fields in a fixed order, stops at the first missing one, and otherwise sends
 * them all through MallApi.publishProduct.
 */
package com.lanlenix.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.found.question.other.MyCheckBox;
import com.lanlenix.mall.adapter.OptionDialogHolder;
import com.lanlenix.mall.activity.MallPricesStorageActivity;
import com.lanlenix.mall.activity.MallSelectCategoryActivity;
import com.lanlenix.mall.activity.MallUploadPhotoActivity;
import com.lanlenix.mall.activity.MySellQuotationActivity;
import com.lanlenix.model.mallCenter.IdNameItem;
import com.lanlenix.model.mallCenter.IdTextView;
import com.lanlenix.model.mallCenter.MallCategoryList;
import com.lanlenix.model.mallCenter.MallPublishInfoList;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ViewClickUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.picker.ListDialog;
import com.lanlenix.view.dialog.picker.LocationDialog;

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
 * Acts as the single click listener for the form rows and the publish button registered in
 * initViews, and routes each click by view id.
 */
public class PublishProductFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout priceSetLayout, storageLayout, deliveryTypesLayout, deliveryDateLayout, defineTimeLayout,
            categoryLayout, photoLayout, otherLayout, effectiveTimeLayout;
    private TextView categoryText, priceSetText, storageText, deliveryTypesText, deliveryDateText, otherText, effectiveTimeText;
    private LinearLayout dynamicAttrLayout;
    private Button publishButton;
    private ImageView productImage;
    private MyCheckBox companyCheckBox, whiteListCheckBox;

    /**
     * Each code tags a startActivityForResult call so onActivityResult can tell which screen
     * returned. The categories, photos, price and other rows each use their own code.
     */
    public final int REQUEST_CODE_CATEGORY = 9, REQUEST_CODE_PHOTO = 10, REQUEST_CODE_PRICE = 11, REQUEST_CODE_RESERVED = 12,  REQUEST_CODE_OTHER = 13;
    private MallCategoryList.DataBean categoryData;
    /**
     * Stays null until loadPublishInfo succeeds, and goes back to null when that load fails. The
     * price, storage and other rows ignore clicks while it is null, and submitPublish refuses to
     * send.
     */
    private MallPublishInfoList.DataBean publishInfo;

    /**
     * Holds one entry per combo or float attribute row, in the order the rows were built.
     * submitPublish reads each entry's current text to build idValueJson.
     */
    public List<IdTextView> dynamicAttrViews = new ArrayList<IdTextView>();
    private List<MallPublishInfoList.DataBean.OtherInfoBean> productInfoList, otherInfoList;
    private MallPublishInfoList.DataBean.DeliveryInfoBean deliveryInfo;
    /**
     * A categoryId of 0 means no category is chosen yet. The two flags are 0 or 1 and start at 0,
     * so a box that was never touched is sent as 0. deliveryTypeValue holds the key that matches
     * the chosen delivery type label.
     */
    private int categoryId, whiteListFlag, companyFlag, deliveryTypeValue;
    /**
     * Every field starts empty, so the TextUtils.isEmpty and checkEmpty tests in submitPublish
     * treat any field the user never set as missing.
     */
    private String idValueJson = "", tradeMode = "", priceType = "", instrumentId = "", price = "", stockQuantity = "", moq = "",
            storageName = "", storageId = "", deliveryTime = "", defineTime = "", imageUrls = "", otherAttrJson = "", effectiveTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.publish_product, null);
        // initViews runs before the view is returned, so the click handlers and the category
        // request are already in place when the form first appears.
        initViews();
        initExtra();
        return rootView;
    }

    private void initExtra() {
    }

    private void initViews() {
        productImage = rootView.findViewById(R.id.iv_mallCenter_publish);
        companyCheckBox = rootView.findViewById(R.id.cb_company);
        whiteListCheckBox = rootView.findViewById(R.id.cb_whiteList);
        categoryLayout = rootView.findViewById(R.id.rl_category);
        photoLayout = rootView.findViewById(R.id.rl_photo);
        priceSetLayout = rootView.findViewById(R.id.rl_priceSet);
        storageLayout = rootView.findViewById(R.id.rl_storage);
        deliveryTypesLayout = rootView.findViewById(R.id.rl_deliveryTypes);
        deliveryDateLayout = rootView.findViewById(R.id.rl_deliveryDate);
        defineTimeLayout = rootView.findViewById(R.id.rl_defineTime);
        otherLayout = rootView.findViewById(R.id.rl_other);
        effectiveTimeLayout = rootView.findViewById(R.id.rl_effectiveTime);
        dynamicAttrLayout = rootView.findViewById(R.id.ll_dynamicAttr);
        categoryText = rootView.findViewById(R.id.tv_category);
        priceSetText = rootView.findViewById(R.id.tv_priceSet);
        storageText = rootView.findViewById(R.id.tv_storage);
        deliveryTypesText = rootView.findViewById(R.id.tv_deliveryTypes);
        deliveryDateText = rootView.findViewById(R.id.tv_deliveryDate);
        otherText = rootView.findViewById(R.id.tv_other);
        effectiveTimeText = rootView.findViewById(R.id.tv_effectiveTime);
        publishButton = rootView.findViewById(R.id.bt_publish);
        // Only these nine views send clicks to onClick. defineTimeLayout is only shown or hidden,
        // and its EditText is read directly at submit time.
        ViewClickUtils.setOnClickListeners(this, categoryLayout, photoLayout, priceSetLayout, storageLayout, deliveryTypesLayout, deliveryDateLayout, otherLayout, effectiveTimeLayout, publishButton);
        // Starts the asynchronous category request. Its result is stored in categoryData only when
        // it holds at least one category.
        loadCategories();
        bindCheckListeners();
    }

    private void bindCheckListeners() {

        // Turns the checkbox state into the 0 or 1 companyFlag that publishProduct receives.
        companyCheckBox.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    companyFlag = 1;
                } else {
                    companyFlag = 0;
                }
            }
        });

        // Works the same way as the company box, but sets whiteListFlag.
        whiteListCheckBox.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    whiteListFlag = 1;
                } else {
                    whiteListFlag = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Until a category is chosen, every view except the category row, including the publish
        // button, only shows a toast and does nothing else.
        if (categoryId == 0 && view.getId() != R.id.rl_category) {
            ToastUtils.show(getActivity(), "请先选择品目");
            return;
        }
        switch (view.getId()) {
            case R.id.rl_photo: {
                Intent intent = new Intent(getActivity(), MallUploadPhotoActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
                break;
            }
            case R.id.rl_category: {
                Intent intent = new Intent(getActivity(), MallSelectCategoryActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                break;
            }
            case R.id.rl_priceSet: {
                // Needs publishInfo for trade_info. The current values go along with the request
                // so the price screen can show what was entered before.
                if (publishInfo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MallPricesStorageActivity.class);
                // Type 1 opens MallPricesStorageActivity in price and stock mode. The other row
                // opens the same activity with type 2.
                intent.putExtra("type", 1);
                intent.putExtra("tradeInfo", publishInfo.trade_info);
                intent.putExtra("trade_mode", tradeMode);
                intent.putExtra("price_type", priceType);
                intent.putExtra("instrument_id", instrumentId);
                intent.putExtra("price", price);
                intent.putExtra("stock_quantity", stockQuantity);
                intent.putExtra("moq", moq);
                startActivityForResult(intent, REQUEST_CODE_PRICE);
                break;
            }
            case R.id.rl_storage: {
                // The location dialog needs the category's location_info. When any part of that
                // chain is missing, the tap is ignored with no message.
                if (publishInfo == null || publishInfo.delivery_info == null || publishInfo.delivery_info.location_info == null) {
                    return;
                } else {
                    LocationDialog storageDialog = new LocationDialog(getActivity(), publishInfo.delivery_info.location_info);
                    storageDialog.show();
                    // A selection stores both the id and the name. submitPublish validates only
                    // storageName, but publishProduct sends both.
                    storageDialog.setOnLocationSelectListener(new LocationDialog.OnLocationSelectListener() {
                        @Override
                        public void onLocationSelected(String selectId, String selectName) {
                            storageName = selectName;
                            storageId = selectId;
                            storageText.setText(selectName);
                        }
                    });
                }
                break;
            }
            case R.id.rl_deliveryTypes: {
                // The labels are copied into the list the dialog shows, so a clicked position maps
                // back to the same label. That label is then turned into its key with
                // getKeyByValue.
                final ArrayList<String> items = new ArrayList<>(PriceTypes.DELIVERY_TYPES.getList());
                final ListDialog dialog = new ListDialog(getActivity(), items, "交货方式");
                dialog.show();
                dialog.adapter.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        deliveryTypesText.setText(items.get(position));
                        deliveryTypeValue = PriceTypes.DELIVERY_TYPES.getKeyByValue(items.get(position));
                        dialog.dismiss();
                    }
                });
                break;
            }
            case R.id.rl_deliveryDate: {
                final ArrayList<String> items = new ArrayList<>(PriceTypes.DELIVERY_DATES.getList());
                final ListDialog dialog = new ListDialog(getActivity(), items, "交货时间");
                dialog.show();
                dialog.adapter.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        deliveryDateText.setText(items.get(position));
                        dialog.dismiss();
                        // Position 1 is the custom choice: it sets deliveryTime to "custom" and
                        // shows the custom-time input, which submitPublish then requires. Any
                        // other position sets "today" and hides the input.
                        if (position == 1) {
                            deliveryTime = "custom";
                            defineTimeLayout.setVisibility(View.VISIBLE);
                        } else {
                            deliveryTime = "today";
                            defineTimeLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            }
            case R.id.rl_other: {
                if (publishInfo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MallPricesStorageActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("otherInfo", (Serializable) publishInfo.other_info);
                intent.putExtra("other_attr_json", otherAttrJson);
                startActivityForResult(intent, REQUEST_CODE_OTHER);
                break;
            }
            case R.id.rl_effectiveTime: {
                final ArrayList<String> items = new ArrayList<>(PriceTypes.EFFECTIVE_TIMES.getList());
                final ListDialog dialog = new ListDialog(getActivity(), items, "有效时间");
                dialog.show();
                dialog.adapter.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        effectiveTimeText.setText(items.get(position));
                        dialog.dismiss();
                        // Maps the list position to a fixed code: 0 to today, 1 to oneweek, 2 to
                        // twoweek. Any position past 2 falls through to onemonth.
                        if (position == 0) {
                            effectiveTime = "today";
                        } else if(position == 1){
                            effectiveTime = "oneweek";
                        }else if(position == 2){
                            effectiveTime = "twoweek";
                        }else{
                            effectiveTime = "onemonth";
                        }
                    }
                });
                break;
            }
            case R.id.bt_publish: {
                submitPublish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled. A cancelled screen leaves the values chosen earlier as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CATEGORY: {
                    // A new category updates its label and id, then reloads publish info, which
                    // rebuilds the dynamic attribute rows for that category.
                    IdNameItem item = (IdNameItem) data.getSerializableExtra("idName");
                    categoryText.setText(item.getName());
                    categoryId = item.getId();
                    loadPublishInfo();
                    break;
                }
                case REQUEST_CODE_PHOTO: {
                    Bundle bundle = data.getExtras();
                    imageUrls = bundle.getString("images");
                    // The images extra is a comma-separated URL list. For "u1,u2" the thumbnail
                    // shows u1, while imageUrls keeps the whole string for publishing.
                    String[] imgs = imageUrls.split(",");
                    if (imgs.length > 0) {
                        Glide.with(getActivity()).load(imgs[0]).into(productImage);
                    }
                    break;
                }
                case REQUEST_CODE_PRICE: {
                    tradeMode = data.getStringExtra("trade_mode");
                    priceType = data.getStringExtra("price_type");
                    instrumentId = data.getStringExtra("instrument_id");
                    price = data.getStringExtra("price");
                    stockQuantity = data.getStringExtra("stock_quantity");
                    moq = data.getStringExtra("moq");

                    // The label reads as set only when all five values are non-empty. instrumentId
                    // is left out of this test and is checked in submitPublish, depending on
                    // priceType.
                    if (StringUtils.isNotEmpty(tradeMode) && StringUtils.isNotEmpty(priceType) && StringUtils.isNotEmpty(price) && StringUtils.isNotEmpty(stockQuantity) && StringUtils.isNotEmpty(moq)) {
                        priceSetText.setText("已设置");
                    } else {
                        priceSetText.setText("未设置");
                    }
                    break;
                }
                case REQUEST_CODE_OTHER: {
                    // The JSON is kept as returned and sent back in the next type 2 request so the
                    // screen can prefill it. An empty result marks the row as unset.
                    otherAttrJson = data.getStringExtra("other_attr_json");
                    if (TextUtils.isEmpty(otherAttrJson)) {
                        otherText.setText("未设置");
                    } else {
                        otherText.setText("已设置");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void loadPublishInfo() {
        // Runs asynchronously. On success the callback replaces publishInfo and applies it to the
        // form.
        MallApi.getPublishInfo(categoryId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                MallPublishInfoList infoList = (MallPublishInfoList) result;
                publishInfo = infoList.data;
                applyPublishInfo();
            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("ssss");
                // Clearing publishInfo keeps the dependent rows and submitPublish from using info
                // left over from an earlier category.
                publishInfo = null;
                ToastUtils.show(getActivity(), "品目信息加载失败，请重新选择品目");
            }
        });
    }

    /**
     * Checks the form in a fixed order: category, images, publish info, dynamic attributes, trade
     * mode, price type and instrument, the required fields, custom time, other info, then
     * effective time. The first failing check shows a message and returns. A request is sent only
     * when every check passes.
     */
    private void submitPublish() {
        if (categoryId == 0) {
            ToastUtils.show(getActivity(), "品目id不能为空");
            return;
        }
        if (TextUtils.isEmpty(imageUrls)) {
            ToastUtils.show(getActivity(), "上传图片不能为空");
            return;
        }
        if (publishInfo == null) {
            ToastUtils.show(getActivity(), "品目信息加载失败，请重新选择品目");
            return;
        }
        // Reset on each attempt. When the category has no attribute rows, an empty string is sent.
        idValueJson = "";
        if (publishInfo.product_info != null) {
            // Collect the dynamic attribute values as a JSON array of {id, value}
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < dynamicAttrViews.size(); i++) {
                String dyn = dynamicAttrViews.get(i).textView.getText().toString();
                // A single empty attribute stops the whole publish, and any JSON built so far is
                // discarded.
                if (TextUtils.isEmpty(dyn)) {
                    ToastUtils.show(getActivity(), "动态属性不能为空");
                    return;
                }
                int id = dynamicAttrViews.get(i).id;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("value", dyn);
                    // Each put adds to the same array, and the string is rebuilt each time, so
                    // after the loop it holds every row. For example, ids 5 and 7 with values A
                    // and 2.5 give [{"id":5,"value":"A"},{"id":7,"value":"2.5"}].
                    idValueJson = jsonArray.put(jsonObject).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.debugTagged("idValue:", idValueJson);
        }
        // A trade mode is required only when the category's trade_info reports has_secure_buy as
        // 1.
        if (publishInfo.trade_info.has_secure_buy == 1 && TextUtils.isEmpty(tradeMode)) {
            ToastUtils.show(getActivity(), "交易模式不能为空");
            return;
        }
        // A true result from ActivityUtils.checkEmpty stops the submission here.
        if (ActivityUtils.checkEmpty(getActivity(), priceType, "报价方式")) {
            return;
        }
        // A fixed price clears any instrument id chosen earlier, so none is sent. Every other
        // price type must carry an instrument id.
        if (priceType.equals("fixed")) {
            instrumentId = "";
        } else {
            if (TextUtils.isEmpty(instrumentId)) {
                ToastUtils.show(getActivity(), "合约id不能为空");
                return;
            }
        }

        // The || chain stops at the first missing value, so only that field is reported.
        // deliveryTypeValue is an int, so it goes through checkUnset instead of checkEmpty.
        if (ActivityUtils.checkEmpty(getActivity(), price, "价格") || ActivityUtils.checkEmpty(getActivity(), stockQuantity, "库存") || ActivityUtils.checkEmpty(getActivity(), moq, "最小起订量") || ActivityUtils.checkEmpty(getActivity(), storageName, "仓库") || ActivityUtils.checkUnset(getActivity(), deliveryTypeValue, "交货类型") || ActivityUtils.checkEmpty(getActivity(), deliveryTime, "交货时间")) {
            return;
        }
        // The input is visible only after the custom delivery time was picked. Its text is read
        // here, at submit time, and not kept as it changes.
        if (defineTimeLayout.getVisibility() == View.VISIBLE) {
            EditText defineEditText = rootView.findViewById(R.id.et_defineTime);
            String defineTimeStr = defineEditText.getText().toString();
            if (TextUtils.isEmpty(defineTimeStr)) {
                ToastUtils.show(getActivity(), "自定义交货时间不能为空");
                return;
            } else {
                defineTime = defineTimeStr;
            }
        }

        // Other info is required only when the category supplies other_info, the same condition
        // that makes its row visible.
        if(publishInfo.other_info!=null){
            if(TextUtils.isEmpty(otherAttrJson)){
                ToastUtils.show(getActivity(), "其他信息不能为空");
                return;
            }
        }

        if(TextUtils.isEmpty(effectiveTime)){
            ToastUtils.show(getActivity(), "有效时间不能为空");
            return;
        }
        // The loading dialog is dismissed in both callbacks, on success and on error.
        LoadingDialogManager.showLoading(getActivity(), "正在上传，请稍等", true);
        // Arguments follow the order publishProduct expects, with the literal 1 in first place,
        // and end with the callback that handles the reply.
        MallApi.publishProduct(1, companyFlag, whiteListFlag, categoryId, idValueJson, tradeMode, priceType, instrumentId, price, stockQuantity, moq, storageName, storageId, deliveryTypeValue, deliveryTime, defineTime, imageUrls, otherAttrJson,effectiveTime, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply is read as a LoginResult for its msg and code. The message is shown
                // whatever the code is.
                LoginResult loginResult = (LoginResult) result;
                ToastUtils.show(getActivity(), loginResult.msg);
                LoadingDialogManager.dismissLoading();
                // Code 0 is the only result that closes this screen and opens the sell-quotation
                // list, while the screen is still there. Any other code only shows the server message.
                if (loginResult.code == 0 && getActivity() != null) {
                    getActivity().finish();
                    MySellQuotationActivity.launch(getActivity(), 1);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure keeps the screen and every entered value, so the user can
                // press publish again.
                LoadingDialogManager.dismissLoading();
                ToastUtils.show(getActivity(), "发布失败，请稍后重试");
            }
        });
    }

    /**
     * Called after each successful info load. It shows the attribute container and builds its rows
     * only when product_info is present, and shows the other row only when other_info is present.
     */
    private void applyPublishInfo() {
        if (publishInfo.product_info != null) {
            dynamicAttrLayout.setVisibility(View.VISIBLE);
            productInfoList = publishInfo.product_info;
            buildDynamicAttrViews();
        } else {
            dynamicAttrLayout.setVisibility(View.GONE);
        }
        if (publishInfo.setting != null) {
        }
        if (publishInfo.delivery_info != null) {
            deliveryInfo = publishInfo.delivery_info;
        }
        if (publishInfo.other_info != null) {
            otherLayout.setVisibility(View.VISIBLE);
            otherInfoList = publishInfo.other_info;
        } else {
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the old rows and their entries first, so switching category does not stack rows from
     * the previous one. Only "combo" and "float" types produce a row and an entry. Any other type
     * is skipped and is not required on submit.
     */
    private void buildDynamicAttrViews() {
        dynamicAttrViews.clear();
        dynamicAttrLayout.removeAllViews();
        for (int i = 0; i < productInfoList.size(); i++) {
            if (productInfoList.get(i).type.equals("combo")) {
                View view = View.inflate(getActivity(), R.layout.item_select_attr, null);
                final TextView valueText = view.findViewById(R.id.tv_dynAttr);
                TextView titleText = view.findViewById(R.id.tv_attr_title);
                // IdTextView pairs the attribute id with the view whose text becomes its value.
                final IdTextView idTextView = new IdTextView(productInfoList.get(i).id, valueText);
                dynamicAttrViews.add(idTextView);
                dynamicAttrLayout.addView(view);
                titleText.setText(productInfoList.get(i).name);
                valueText.setHint("请选择" + productInfoList.get(i).name);
                // A final copy of the loop index, so the click listener reads the attribute at
                // this row.
                final int index = i;
                valueText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options come from type_info split on ';' each time the row is
                        // tapped. "A;B;C" gives three items, and the picked one becomes the row's
                        // text.
                        String[] comboArray = productInfoList.get(index).type_info.split(";");
                        final ArrayList<String> items = new ArrayList<>(Arrays.asList(comboArray));
                        final ListDialog dialog = new ListDialog(getActivity(), items, productInfoList.get(index).name);
                        dialog.show();
                        dialog.adapter.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                valueText.setText(items.get(position));
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } else if (productInfoList.get(i).type.equals("float")) {
                // A float row takes typed input, and type_info is shown as its unit label. The
                // EditText itself is stored, since it is a TextView.
                View view = View.inflate(getActivity(), R.layout.item_input_attr, null);
                TextView countTitle = view.findViewById(R.id.tv_countsTitle);
                TextView countUnit = view.findViewById(R.id.tv_countUnit);
                EditText countEdit = view.findViewById(R.id.et_dynCounts);
                IdTextView idTextView = new IdTextView(productInfoList.get(i).id, countEdit);
                dynamicAttrViews.add(idTextView);
                countTitle.setText(productInfoList.get(i).name);
                countUnit.setText(productInfoList.get(i).type_info);
                dynamicAttrLayout.addView(view);
            }
        }
    }

    /**
     * Fetches the category list once, when the view is created. An empty or missing list leaves
     * categoryData unchanged, and errors are ignored.
     */
    private void loadCategories() {
        MallApi.getCategories(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                MallCategoryList categoryList = (MallCategoryList) result;
                if (categoryList.data == null || categoryList.data.categories == null || categoryList.data.categories.size() <= 0) {
                    return;
                }
                categoryData = categoryList.data;
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
