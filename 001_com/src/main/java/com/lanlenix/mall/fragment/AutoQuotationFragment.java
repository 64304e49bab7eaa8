/*
 * Builds and submits a sell quotation form inside a Fragment. On creation it binds the views and
 * starts three requests: categories, receipt titles and the user's mall info. Once categories
 * arrive, the form is prefilled either from a quotation passed in the arguments or from the last
 * quotation on the server, and otherwise defaults to the first category. updateCategory then
 * rebuilds the attribute rows and instrument ids, and loadProductPalaces resolves a product id.
 * Pickers and child activities write the user's choices into fields, and publish validates them,
 * builds the attribute string and sends everything after a confirm dialog.
 */
package com.lanlenix.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.EntityCallback;
import app.network.MallApi;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.OptionDialogHolder;
import com.lanlenix.mall.activity.MySellQuotationActivity;
import com.lanlenix.mall.activity.SelectBrandActivity;
import com.lanlenix.mall.activity.SelectPalaceActivity;
import com.lanlenix.mall.activity.SelectWarehouseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.mallCenter.CategoriesList;
import com.lanlenix.model.mallCenter.InstrumentIdList;
import com.lanlenix.model.mallCenter.LastSellQuotation;
import com.lanlenix.model.mallCenter.ProductPalaceList;
import com.lanlenix.model.mallCenter.ReceiptTitleList;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.model.mallCenter.UserMallInfoResult;
import com.lanlenix.model.mallCenter.Warehouses;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.date.DateFormatUtils;
import com.lanlenix.view.dialog.DatePickerDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.dialog.ProductPickerDialog;
import com.lanlenix.view.dialog.QuotationConfirmDialog;
import com.lanlenix.view.dialog.list.ListDialog;
import com.lanlenix.view.dialog.list.ListPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.StringUtils;

/**
 * Description: 自动报盘界面
 */
public class AutoQuotationFragment extends Fragment implements OnClickListener {
    /**
     * Host activity, cast in initData. publish passes it to every ActivityUtils.checkEmpty call.
     */
    public BaseActivity activity;
    private View rootView;

    /**
     * Holds one input view per entry of attrTypes, in the same order, because publish pairs
     * attrInputViews.get(i) with attrTypes.get(i). refreshAttrViews clears and refills it together
     * with the container.
     */
    public List<TextView> attrInputViews = new ArrayList<>();

    private TextView productText;
    private TextView brandText;
    private TextView regionText;
    private TextView warehouseText;
    private TextView companyText;
    private TextView openLevelText;
    private TextView priceTypeText;
    private TextView quotationTimeText;
    private Button publishButton;
    private TextView invoicingDateText;
    private TextView deliveryTypeText;
    private TextView settlementModeText;
    private TextView paymentMethodText;
    private TextView deliveryDateText;
    private TextView unitText;
    private EditText priceEdit;
    private EditText countsEdit;
    private EditText poundDiffEdit;
    private LinearLayout attrContainer;

    private RelativeLayout brandLayout;
    private RelativeLayout makeInLayout;
    private RelativeLayout priceTypeLayout;
    private RelativeLayout pricesLayout;
    /**
     * Filled by loadReceiptTitles. The company picker opens only once this and its data.infos are
     * non-null; otherwise the click triggers another load.
     */
    public ReceiptTitleList receiptTitles;
    /**
     * Comes from the "sellQuotation" argument or from loadLastQuotation. When non-null, it
     * prefills the form, supplies attribute values by position and supplies the category name for
     * the product picker.
     */
    public SellQuotationList.SellQuotation sellQuotation;
    /*
      * 需要上传到服务器上的数据
      */
    private String categoryId;
    private String productId;
    /**
     * These three ids come from the child picker activities in onActivityResult. brandId and
     * regionId drop back to 0 when a different product clears their text.
     */
    private int brandId;
    private int regionId;
    private int locationId;
    /**
     * Each of these option codes is the 1-based position of the chosen entry in its PriceTypes
     * list (pos + 1). initData defaults publicType and invoiceDateType to 1 and deliveryType and
     * payType to 2. displayType and settlementType stay 0 until picked.
     */
    private int displayType;
    private int publicType;
    /**
     * Set by the price type picker or a restored quotation. publish replaces null or empty with ""
     * before sending.
     */
    private String instrumentId;
    /**
     * Overwritten from priceEdit at publish time, then forced to "0" for index 2 or prefixed with
     * "-" for index 3.
     */
    private String priceValue;
    /**
     * Ranges from 0 to 3. 0 is the real-price option, and 1 to 3 are the instrument-based options,
     * matching the picker positions. The default of 0 means real price.
     */
    private int priceTypeIndex;
    private String quantityValue;
    private String poundDiffValue;
    private int invoiceDateType;
    private int deliveryType;
    private int settlementType;
    private int payType;
    /**
     * The date picker writes "year-month-day" here, but publish reloads it from deliveryDateText,
     * so only dates that were accepted into the field are sent.
     */
    private String deliveryDate;

    /**
     * The category whose id equals categoryId, chosen in updateCategory. If no category matches,
     * the previous value is kept.
     */
    public CategoriesList.Categories selectedCategory;

    /**
     * 品目级联选择属性列表
     */
    public CategoriesList categoriesResult;
    public CategoriesList categoriesFallback;
    public List<CategoriesList.Categories> categories;
    public List<ProductPalaceList.ProductPalace> productPalaces;
    /**
     * Attributes of the selected category, cleared and refilled by updateCategory. publish reads
     * id and name from it by the same index as attrInputViews.
     */
    private List<CategoriesList.AttrType> attrTypes;

    /**
     * Taken from PriceTypes.priceTypes at picker position + 1, or restored from price_type_v3.
     */
    String priceType;

    /**
     * Filled lazily before the product picker opens. A product pick replaces it with the picked
     * product's category name.
     */
    public String categoryName;

    /**
     * Stays 0 until loadUserMallInfo succeeds. While it is 0, the second settlement option is
     * refused.
     */
    public int safePayStatus;

    /**
     * Copied from the selected category. When empty, it hides the price type row and limits the
     * picker to one option. It is also matched against metaltype in loadInstrumentIds.
     */
    public String quoteCategory;
    /**
     * Contract codes for the current quoteCategory, filled by loadInstrumentIds and handed to the
     * price type picker.
     */
    public List<String> instrumentIds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.auto_quotation, container, false);
        // bindViews must run first: initData writes to quotationTimeText and deliveryDateText, and
        // the callbacks it starts touch the other views.
        bindViews();
        initData();

        return rootView;
    }

    private void initData() {
        activity = (BaseActivity) getActivity();

        // The lists are created before any request starts, so clicks and callbacks that arrive
        // early see empty lists instead of null.
        categories = new ArrayList<>();
        productPalaces = new ArrayList<>();
        attrTypes = new ArrayList<>();
        instrumentIds = new ArrayList<>();

        quotationTimeText.setText(Constants.quotationStartTime + "-" + Constants.quotationEndTime);
        // getArguments() must return a bundle. A missing entry yields a null sellQuotation, which
        // sends onCategoriesLoaded down the last-quotation path.
        sellQuotation = (SellQuotationList.SellQuotation) getArguments().getSerializable("sellQuotation");

        publicType = 1;
        invoiceDateType = 1;
        deliveryType = 2;
        payType = 2;
        // Seconds since the epoch, because formatSeconds takes a seconds string. fillFromQuotation
        // later uses formatMillis with milliseconds for the same field.
        long currentTime = System.currentTimeMillis() / 1000;
        deliveryDateText.setText(DateFormatUtils.formatSeconds(String.valueOf(currentTime), 1));

        // The loading dialog is dismissed by the category callbacks on failure, by
        // onCategoriesLoaded when a quotation was passed in, or by loadLastQuotation.
        LoadingDialogManager.showLoading(getActivity(), "正在加载,请稍后", true);

        // The three requests run independently. Only the categories result drives the rest of the
        // setup, while the other two fill fields that are read later on click.
        loadCategories();
        loadReceiptTitles();
        loadUserMallInfo();
    }

    /**
     * Runs after categories arrive. A passed-in quotation fills the form right away. Otherwise the
     * loading dialog stays up until the last quotation request returns.
     */
    private void onCategoriesLoaded() {
        if (sellQuotation != null) {
            LoadingDialogManager.dismissLoading();
            // fillFromQuotation must run before updateCategory and loadProductPalaces, because it
            // sets the categoryId both of them look up and the productId that loadProductPalaces
            // keeps.
            fillFromQuotation(sellQuotation);
            updateCategory();
            loadProductPalaces();
        } else {
            loadLastQuotation();
        }
    }

    private void loadCategories() {
        MallApi.getCategories(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                categoriesResult = (CategoriesList) response;
                // A null result or a nonzero code only dismisses the loading dialog. The form is
                // left without categories or attribute rows.
                if (categoriesResult != null && categoriesResult.code == 0) {
                    categories = categoriesResult.data;
                    onCategoriesLoaded();
                } else {
                    LoadingDialogManager.dismissLoading();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        }, new EntityCallback() {
            @Override
            public void onResult(BaseEntity entity) {
                categoriesFallback = (CategoriesList) entity;
                // This path checks the same conditions as the ApiCallback above and leads to the
                // same onCategoriesLoaded step.
                if (categoriesFallback == null || categoriesFallback.code != 0) {
                    LoadingDialogManager.dismissLoading();
                    return;
                }
                categories = categoriesFallback.data;
                onCategoriesLoaded();
            }
        });
    }

    /**
     * 获取最近一次报盘数据
     */
    public void loadLastQuotation() {
        MallApi.getLastSellQuotation(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast result is used without a null check. A code of 0 with data restores
                // that quotation. In every other case categoryId falls back to the first
                // category's id, or stays null when the list is empty.
                LoadingDialogManager.dismissLoading();
                LastSellQuotation lastSellQuotation = (LastSellQuotation) response;
                if (lastSellQuotation.code == 0 && lastSellQuotation.data != null) {
                    sellQuotation = lastSellQuotation.data;
                    fillFromQuotation(sellQuotation);
                }else{
                    if(categories.size()>0){
                        categoryId = String.valueOf(categories.get(0).id);
                    }
                }
                // Runs in both branches. With an empty category list, updateCategory shows a toast
                // and returns, and loadProductPalaces then matches nothing.
                updateCategory();
                loadProductPalaces();
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * 获取产品列表
     */
    private void loadProductPalaces() {
        // Finds the first product whose category_id equals categoryId. For example, with
        // categoryId "5" and products {id 11, cat 3}, {id 12, cat 5}, {id 13, cat 5}, productId
        // becomes "12". An existing productId is never replaced.
        MallApi.getProducts(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ProductPalaceList productPalaceList = (ProductPalaceList) response;
                // A nonzero code and network errors are ignored, leaving productPalaces as it was.
                if (((ProductPalaceList) response).code == 0) {
                    productPalaces = productPalaceList.data;

                    for (int i = 0; i < productPalaces.size(); i++) {
                        // categoryId must hold a numeric id by now. It is set either from a
                        // restored quotation or from the first category. If it is null, no
                        // product matches.
                        if (String.valueOf(productPalaces.get(i).category_id).equals(categoryId)) {
                            // The name is shown only for a new quotation. A restored quotation has
                            // already shown its own product_name in fillFromQuotation.
                            if (StringUtils.isEmpty(productId)) {
                                if (sellQuotation == null) {
                                    productText.setText(productPalaces.get(i).name);
                                }
                                productId = String.valueOf(productPalaces.get(i).id);
                                Log.i("接口获得:", productId);
                            }
                            // Stops at the first product of the category, whether or not productId
                            // was set in this call.
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * 请求发票抬头
     */
    public void loadReceiptTitles() {
        MallApi.getReceiptTitles(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Stored without checking its code. The company click checks data.infos before
                // using it.
                receiptTitles = (ReceiptTitleList) response;
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 根据品目动态刷新属性列表
     */
    private void refreshAttrViews() {
        // Both the view list and the container are emptied, so the rows that follow stay
        // index-aligned with attrTypes.
        attrInputViews.clear();
        attrContainer.removeAllViews();

        for (int i = 0; i < attrTypes.size(); i++) {
            // A "combo" attribute becomes a tap-to-choose row. Every other type becomes a free
            // text input whose unit label is type_info.
            if (attrTypes.get(i).type.equals("combo")) {
                View view = View.inflate(getActivity(), R.layout.item_select_attr, null);
                final TextView valueText = view.findViewById(R.id.tv_dynAttr);
                TextView attrTitle = view.findViewById(R.id.tv_attr_title);
                attrInputViews.add(valueText);
                attrContainer.addView(view);
                attrTitle.setText(attrTypes.get(i).name);
                valueText.setHint("请选择" + attrTypes.get(i).name);
                // Prefill goes by position i, so it assumes the quotation's attrs are ordered like
                // the category's attr_types. Extra attribute rows are left empty.
                if (sellQuotation != null && sellQuotation.attrs != null
                        && sellQuotation.attrs.size() > 0 && i < sellQuotation.attrs.size()) {
                    valueText.setText(sellQuotation.attrs.get(i).value);
                }
                // A final copy of i, so each listener reads its own attribute when tapped.
                final int attrIndex = i;
                valueText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // type_info holds the choices separated by ";". For example, "A;B;C" gives
                        // three list entries. It is split again on every tap.
                        String[] values = attrTypes.get(attrIndex).type_info.split(";");
                        final ArrayList<String> attrList = new ArrayList<String>(Arrays.asList(values));
                        final ListDialog dialog = new ListDialog(getActivity(), attrList, attrTypes.get(attrIndex).name);
                        dialog.show();
                        dialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {
                                valueText.setText(attrList.get(pos));
                                dialog.dismiss();
                            }
                        });
                    }
                });

            } else {
                View view = View.inflate(getActivity(), R.layout.item_input_attr, null);
                TextView countsText = view.findViewById(R.id.tv_countsTitle);
                TextView countsUnit = view.findViewById(R.id.tv_countUnit);
                EditText countsEdit = view.findViewById(R.id.et_dynCounts);
                countsText.setText(attrTypes.get(i).name);
                // Outside the combo case, type_info is shown as the unit label next to the input.
                countsUnit.setText(attrTypes.get(i).type_info);
                if (sellQuotation != null && sellQuotation.attrs != null
                        && sellQuotation.attrs.size() > 0) {
                    if (i < sellQuotation.attrs.size()) {
                        countsEdit.setText(sellQuotation.attrs.get(i).value);
                    }
                }
                // EditText is a TextView, so publish reads combo rows and input rows the same way
                // through getText().
                attrInputViews.add(countsEdit);
                attrContainer.addView(view);
            }
        }
    }

    /**
     * 更新品目，显示属性等
     */
    private void updateCategory() {
        // With no categories, it returns before touching attrTypes, so the old attribute rows and
        // instrument ids remain.
        if (categories == null || categories.size() == 0) {
            ToastUtils.show(getActivity(), "品目数据为空");
            return;
        }
        attrTypes.clear();

        // 遍历找到对应类别中的属性列表
        for (int i = 0; i < categories.size(); i++) {
            // Takes the first category whose id matches. If none matches, attrTypes stays empty,
            // and selectedCategory, quoteCategory and the row visibilities keep their previous
            // values.
            if (String.valueOf(categories.get(i).id).equals(categoryId)) {
                if (categories.get(i).attr_types != null) {
                    attrTypes.addAll(categories.get(i).attr_types);
                }
                selectedCategory = categories.get(i);
                Log.i("category", selectedCategory.real_price_heihest + ":" + selectedCategory.real_price_lowest);
                quoteCategory = selectedCategory.quote_category;
                // These visibilities matter beyond display: publish only requires a price type,
                // brand or region when the matching row is visible.
                if (TextUtils.isEmpty(quoteCategory)) {
                    priceTypeLayout.setVisibility(View.GONE);
                } else {
                    priceTypeLayout.setVisibility(View.VISIBLE);
                }
                if (selectedCategory.has_brand == 0) {
                    brandLayout.setVisibility(View.GONE);
                } else {
                    brandLayout.setVisibility(View.VISIBLE);
                }
                if (selectedCategory.has_region == 0) {
                    makeInLayout.setVisibility(View.GONE);
                } else {
                    makeInLayout.setVisibility(View.VISIBLE);
                }

                break;
            }
        }
        // Runs even when no category matched, which clears the attribute rows.
        refreshAttrViews();
        // Must follow the loop, because the instrument lookup filters by the quoteCategory just
        // set.
        loadInstrumentIds();
    }

    /**
     * 加载品目所对应的合约
     */
    private void loadInstrumentIds() {
        // Cleared before the request so codes from the previous category disappear. The response
        // appends to this same list.
        instrumentIds.clear();
        MallApi.getInstrumentIds(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                InstrumentIdList idList = (InstrumentIdList) response;
                // An empty or missing list leaves instrumentIds empty, so the picker gets no
                // contract codes. Errors are ignored.
                if (idList.data == null || idList.data.size() <= 0) {
                    return;
                }

                List<InstrumentIdList.InstrumentId> instrumentIds = idList.data;
                for (int i = 0; i < instrumentIds.size(); i++) {
                    // Every entry whose metaltype equals quoteCategory contributes. Its
                    // instrumentid is a comma-separated string, so "a,b" adds two codes.
                    // quoteCategory is read when the response arrives, not when the request was
                    // sent.
                    if (instrumentIds.get(i).metaltype.equals(quoteCategory)) {
                        String instrument = instrumentIds.get(i).instrumentid;
                        if (!StringUtils.isEmpty(instrument)) {
                            // The qualified name is needed because the local list declared above
                            // hides the field of the same name.
                            AutoQuotationFragment.this.instrumentIds.addAll(Arrays.asList(instrument.split(",")));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, such as after backing out of a picker, changes nothing. resultCode is not
        // checked.
        if (data == null) return;
        // The request codes match the ones onClick passes to startActivityForResult: 1 for region,
        // 2 for brand and 3 for warehouse.
        switch (requestCode) {
            case 1:
                ProductPalaceList.ProductPalace pPalace = (ProductPalaceList.ProductPalace) data.getExtras().getSerializable("place");
                regionText.setText(pPalace.name);
                regionId = pPalace.id;
                break;

            case 2:
                ProductPalaceList.ProductPalace brandInfo = (ProductPalaceList.ProductPalace) data.getExtras().getSerializable("brand");
                brandText.setText(brandInfo.name);
                brandId = brandInfo.id;
                break;

            case 3:
                Warehouses.Warehouse warehouseInfo = (Warehouses.Warehouse) data.getExtras().getSerializable("warehouse");
                warehouseText.setText(warehouseInfo.getName());
                locationId = warehouseInfo.getId();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Assigned once per click and final, so the anonymous item listener of that case can read
        // the list it shows.
        final ArrayList<String> list1;
        switch (view.getId()) {
            // Each child picker receives the current categoryId, so its choices depend on the
            // category selected when it opens.
            case R.id.tv_entrepot:
                Intent intent = new Intent(getActivity(), SelectWarehouseActivity.class);
                intent.putExtra("categoryId", categoryId);
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_product:
                showProductPicker();
                break;
            case R.id.tv_brand:
                Intent intent1 = new Intent(getActivity(), SelectBrandActivity.class);
                intent1.putExtra("categoryId", categoryId);
                startActivityForResult(intent1, 2);
                break;
            case R.id.tv_makeIn:
                Intent intent2 = new Intent(getActivity(), SelectPalaceActivity.class);
                intent2.putExtra("categoryId", categoryId);
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_company:
                if(receiptTitles ==null ||receiptTitles.data==null ||receiptTitles.data.infos ==null){
                    ToastUtils.show(getActivity(),"正在加载数据");
                    loadReceiptTitles();
                    return;
                }
                // The entries come from PriceTypes.displayTypes, not from receiptTitles. Picking
                // the second entry sets displayType to 2.
                list1 = new ArrayList<String>(PriceTypes.displayTypes.getList());
                final ListDialog companyDialog = new ListDialog(getActivity(), list1,"公司名");
                companyDialog.show();
                companyDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        companyText.setText(list1.get(pos));
                        displayType = pos + 1;
                        companyDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_open_level:
                list1 = new ArrayList<String>(PriceTypes.publicTypes.getList());
                final ListDialog openLevelDialog = new ListDialog(getActivity(), list1,"公开程度");
                openLevelDialog.show();
                openLevelDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        openLevelText.setText(list1.get(pos));
                        publicType = pos + 1;
                        openLevelDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_price_type:
                showPriceTypePicker();
                break;
            case R.id.bt_publish:
                publish();
                break;
            case R.id.tv_invoicingDates:
                list1 = new ArrayList<String>(PriceTypes.invoiceDateTypes.getList());
                final ListDialog invoicingDateDialog = new ListDialog(getActivity(), list1,"开票日期");
                invoicingDateDialog.show();
                invoicingDateDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        invoicingDateText.setText(list1.get(pos));
                        invoiceDateType = pos + 1;
                        invoicingDateDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_deliveryTypes:
                list1 = new ArrayList<String>(PriceTypes.deliveryTypes.getList());
                final ListDialog deliveryTypeDialog = new ListDialog(getActivity(), list1,"交货方式");
                deliveryTypeDialog.show();
                deliveryTypeDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        deliveryTypeText.setText(list1.get(pos));
                        deliveryType = pos + 1;
                        deliveryTypeDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_settlementModes:
                list1 = new ArrayList<String>(PriceTypes.settlementTypes.getList());
                final ListDialog settlementModeDialog = new ListDialog(getActivity(), list1,"结算方式");
                settlementModeDialog.show();
                settlementModeDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // If safe pay is not enabled and the second option is picked, the text is
                        // cleared and settlementType becomes 0. publish's empty check on
                        // settlementModeText then blocks submission until another mode is picked.
                        if (safePayStatus == 0 && pos==1) {//有色安全支付
                            settlementModeText.setText("");
                            settlementType = 0 ;

                            final MessageDialog messageDialog = new MessageDialog(getActivity(), "贵公司暂未开通'有色安全支付',请在PC端开通后再选择此结算方式报盘");
                            messageDialog.setConfirmButton("", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    messageDialog.dismiss();
                                }
                            });
                            messageDialog.show();
                        }else{
                            settlementModeText.setText(list1.get(pos));
                            settlementType = pos + 1;
                        }

                        settlementModeDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_paymentMethod:
                list1 = new ArrayList<String>(PriceTypes.payTypes.getList());
                final ListDialog paymentMethodDialog = new ListDialog(getActivity(), list1,"付款方式");
                paymentMethodDialog.show();
                paymentMethodDialog.optionHolder.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        paymentMethodText.setText(list1.get(pos));
                        payType = pos + 1;
                        paymentMethodDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_deliveryDate:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), 1);
                datePickerDialog.show();
                datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String year, String month, String day) {
                        // Assigned before validation, but publish re-reads the date from
                        // deliveryDateText, so a rejected pick is never sent.
                        deliveryDate = year + "-" + month + "-" + day;
                        Calendar calendar = Calendar.getInstance();
                        int calYear = calendar.get(Calendar.YEAR);
                        int calMonth = calendar.get(Calendar.MONTH) + 1;
                        int calDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // Rejects an earlier year, a month before the current month of this year,
                        // or the current month with an earlier day. Only accepted dates are shown
                        // in the field, and publish reads the date from the field.
                        if (Integer.parseInt(year) < calYear
                                || (Integer.parseInt(year) == calYear && Integer.parseInt(month) < calMonth)) {
                            ToastUtils.show(getActivity(), "选择时间必须大于等于当前时间");
                        } else if (Integer.parseInt(year) == calYear && calMonth == Integer.parseInt(month)
                                && calDay > Integer.parseInt(day)) {
                            ToastUtils.show(getActivity(), "选择时间必须大于等于当前时间");
                        } else {
                            deliveryDateText.setText(deliveryDate);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 选择品名
     */
    private void showProductPicker(){
        // If either list is missing, it reloads the products instead of opening the picker.
        if(categories==null || productPalaces ==null ){
            ToastUtils.show(getActivity(), "品目列表或者产品列表不能为空");
            loadProductPalaces();
            return;
        }
        // Filled only when still empty: from the quotation's category_name when there is one,
        // otherwise from selectedCategory.
        if(StringUtils.isEmpty(categoryName)){
            if(sellQuotation == null){
                if(selectedCategory !=null){
                    categoryName = selectedCategory.name;
                }
            }else{
                categoryName = sellQuotation.category_name;
            }
        }

        // Captured before the dialog opens, so the listener can tell whether the same product was
        // picked again.
        final String productName = ActivityUtils.getText(productText);
        final ProductPickerDialog dialog = new ProductPickerDialog((BaseActivity) getActivity(),categories,productPalaces,categoryName,productName);
        dialog.show();
        dialog.setOnProductPickedListener(new ProductPickerDialog.OnProductPickedListener() {
            @Override
            public void onProductPicked(ProductPalaceList.ProductPalace productPalace) {

                // Set before the same-product and block-chain checks, so it changes even when the
                // rest of the form is left as it was.
                productId = String.valueOf(productPalace.id);
                String newCategoryId = String.valueOf(productPalace.category_id);
                String newUnitText = "";
                // Looks up the picked product's category for its name and its unit label through
                // PriceTypes.measureUnits. If no category matches, the unit stays "".
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).id == productPalace.category_id) {
                        categoryName = categories.get(i).name;
                        newUnitText = PriceTypes.measureUnits.get(categories.get(i).measure_unit);
                        break;
                    }
                }
                // If the same product is picked again, only productId and categoryName are
                // updated. The other fields, categoryId and the attribute rows stay as they are.
                if (productPalace.name.equals(productName) ){
                    return;
                }

                // A product whose category has goods_type "bchain" only triggers a message. The
                // form fields and categoryId stay unchanged, while the productId and categoryName
                // set above carry over.
                boolean flag_bchain= false;
                for (int j = 0; j < categories.size(); j++) {
                    if (String.valueOf(categories.get(j).id).equals(newCategoryId)
                            && categories.get(j).goods_type.equals("bchain")) {
                        flag_bchain = true;
                        //如果是区块链仓单 则不能报盘
                        final MessageDialog messageDialog = new MessageDialog(getActivity(), "区块链仓单只支持PC报盘,请在PC上报盘");
                        messageDialog.setConfirmButton("", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                messageDialog.dismiss();
                            }
                        });
                        messageDialog.show();
                        break;
                    }
                }
                if(!flag_bchain){
                    //普通仓单报盘
                    brandText.setText("");
                    brandId = 0;
                    warehouseText.setText("");
                    priceTypeText.setText("");
                    countsEdit.setText("");
                    priceEdit.setText("");

                    for (TextView attr: attrInputViews) {
                        attr.setText("");
                    }

                    // Region is cleared only when the category changes. updateCategory then
                    // rebuilds the attribute rows and instrument ids for the new categoryId. The
                    // unit label is replaced only when one was found.
                    if (!newCategoryId.equals(categoryId)) {
                        regionText.setText("");
                        regionId = 0;
                        categoryId = newCategoryId;
                        updateCategory();
                        if (!StringUtils.isEmpty(newUnitText)) {
                            unitText.setText(newUnitText);
                        }
                    }
                    productText.setText(productPalace.name);
                }
            }
        });

    }

    /**
     * 弹出报价方式选择框
     */
    private void showPriceTypePicker() {
        List<String> priceTypes = new ArrayList<String>();
        ListPickerDialog priceTypeDialog;
        // Without a quote category, only the real-price option is offered, and the contract list
        // is cleared so the picker shows no codes.
        if (TextUtils.isEmpty(quoteCategory)) {
            priceTypes.add("实价");
            instrumentIds.clear();
            priceTypeDialog = new ListPickerDialog((BaseActivity) getActivity(), priceTypes, instrumentIds);
        } else {
            priceTypes.add("实价");
            priceTypes.add("升水");
            priceTypes.add("平水");
            priceTypes.add("贴水");
            priceTypeDialog = new ListPickerDialog((BaseActivity) getActivity(), priceTypes, instrumentIds);
        }

        priceTypeDialog.show();
        priceTypeDialog.setOnItemSelectedListener(new ListPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String instrumentStr) {
                // position indexes the list built above. PriceTypes.priceTypes is keyed one
                // higher, so position 2 reads key 3.
                instrumentId = instrumentStr;
                priceTypeIndex = position;
                priceType = PriceTypes.priceTypes.get(position + 1);
                // Index 2 hides the price row because publish always sends "0" for it.
                if (priceTypeIndex == 1) {
                    pricesLayout.setVisibility(View.VISIBLE);
                    priceTypeText.setText("升(" + instrumentStr + ")");
                } else if (priceTypeIndex == 2) {
                    pricesLayout.setVisibility(View.GONE);
                    priceTypeText.setText("平(" + instrumentStr + ")");
                } else if (priceTypeIndex == 3) {
                    pricesLayout.setVisibility(View.VISIBLE);
                    priceTypeText.setText("贴(" + instrumentStr + ")");
                } else {
                    pricesLayout.setVisibility(View.VISIBLE);
                    priceTypeText.setText("实价");
                }
                // The price is cleared on every pick, since its meaning changes with the price
                // type.
                priceEdit.setText("");
            }
        });

    }

    /**
     * 汇集数据提交
     */
    private void publish() {
        // Values are read from the views here, replacing anything fillFromQuotation stored in the
        // same fields.
        priceValue = ActivityUtils.getText(priceEdit);
        poundDiffValue = ActivityUtils.getText(poundDiffEdit);
        quantityValue = ActivityUtils.getText(countsEdit);
        deliveryDate = ActivityUtils.getText(deliveryDateText);

        if (StringUtils.isEmpty(instrumentId)) {
            instrumentId = "";
        }

        // Each check stops publishing at the first empty field, in this order, before any price
        // handling.
        if (ActivityUtils.checkEmpty(activity, productText, "产品")) {
            return;
        }
        if (ActivityUtils.checkEmpty(activity, warehouseText, "仓库")) {
            return;
        }
        if (ActivityUtils.checkEmpty(activity, companyText, "公司抬头")) {
            return;
        }
        if (ActivityUtils.checkEmpty(activity, openLevelText, "公开程度")) {
            return;
        }
        if (priceTypeLayout.getVisibility() == View.VISIBLE && ActivityUtils.checkEmpty(activity, priceTypeText, "报价方式")) {
            return;
        }

        // Builds the label shown in the confirm dialog only. For example, index 3 with price "50"
        // and contract "I1" becomes the discount mark followed by "50(I1)".
        String quotationPrice;
        if (priceTypeIndex == 1) {
            quotationPrice = "升" + priceValue + "(" + instrumentId + ")";
        } else if (priceTypeIndex == 2) {
            quotationPrice = "平" + priceValue + "(" + instrumentId + ")";
        } else if (priceTypeIndex == 3) {
            quotationPrice = "贴" + priceValue + "(" + instrumentId + ")";
        } else {
            quotationPrice = priceValue + "(实价)";
        }

        // Index 2 sends "0" whatever was typed. Index 3 turns "50" into "-50", which is why
        // fillFromQuotation reads a negative price back as index 3.
        if (priceTypeIndex == 2) {
            priceValue = "0";
        } else {
            if (TextUtils.isEmpty(priceValue)) {
                ToastUtils.show(getActivity(), "价格不能为空");
                return;
            }

            if (priceTypeIndex == 3) {
                priceValue = "-" + priceValue;
            }
        }

        if (ActivityUtils.checkEmpty(activity, countsEdit, "数量")) {
            return;
        }

        if (ActivityUtils.checkEmpty(activity, invoicingDateText, "开票日期")) {
            return;
        }

        if (ActivityUtils.checkEmpty(activity, deliveryTypeText, "交货方式")) {
            return;
        }

        if (ActivityUtils.checkEmpty(activity, settlementModeText, "结算方式")) {
            return;
        }

        if (ActivityUtils.checkEmpty(activity, paymentMethodText, "付款方式")) {
            return;
        }

        if (ActivityUtils.checkEmpty(activity, deliveryDateText, "交货日期")) {
            return;
        }

        if (ActivityUtils.checkEmpty(activity, poundDiffEdit, "磅差")) {
            return;
        }

        if (brandLayout.getVisibility() == View.VISIBLE && ActivityUtils.checkEmpty(activity, brandText, "品牌")) {
            return;
        }

        if (makeInLayout.getVisibility() == View.VISIBLE && ActivityUtils.checkEmpty(activity, regionText, "产地")) {
            return;
        }

        // Builds "attrId:value;" for each row. For example, ids 7 and 9 with values "A" and "12"
        // give "7:A;9:12;". The first empty value stops publishing with that attribute's name.
        final StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < attrInputViews.size(); i++) {
            buffer.append(attrTypes.get(i).id);
            buffer.append(":");
            String attr = attrInputViews.get(i).getText().toString().trim();

            if (StringUtils.isEmpty(attr)) {
                ToastUtils.show(getActivity(), attrTypes.get(i).name + "不能为空");
                return;
            }
            buffer.append(attr);
            buffer.append(";");
        }

        // Nothing is sent until the user confirms. The dialog shows the current texts and the
        // price label built above.
        final QuotationConfirmDialog dialog = new QuotationConfirmDialog(getActivity(),
                ActivityUtils.getText(productText), ActivityUtils.getText(warehouseText), ActivityUtils.getText(companyText),
                quotationPrice, ActivityUtils.getText(countsEdit), ActivityUtils.getText(deliveryDateText));
        dialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled while the request is in flight, and both callbacks
                // enable it again.
                publishButton.setEnabled(false);
                publishButton.setClickable(false);
                MallApi.publishSellQuotation(regionId, brandId, productId, displayType, publicType,
                        locationId, priceValue, priceType, instrumentId, quantityValue, buffer.toString(),
                        invoiceDateType, deliveryType, settlementType, payType, deliveryDate,
                        poundDiffValue, new ApiCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                LoginResult loginResult = (LoginResult) response;
                                ToastUtils.show(getActivity(), loginResult.getMsg());
                                // The server message is shown in every case. Only a code of 0 with
                                // the fragment still attached opens MySellQuotationActivity with 0
                                // and finishes the host.
                                if (loginResult.code == 0 && getActivity() != null) {
                                    MySellQuotationActivity.launch(getActivity(), 0);
                                    getActivity().finish();
                                }
                                publishButton.setEnabled(true);
                                publishButton.setClickable(true);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                ToastUtils.show(getActivity(), error.getMessage());
                                publishButton.setEnabled(true);
                                publishButton.setClickable(true);
                            }
                        });

                // The dialog closes as soon as the request starts, without waiting for the
                // response.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 获取是否可以有色安全支付
     */
    public void loadUserMallInfo() {
        UserApi.getUserMallInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                UserMallInfoResult result = (UserMallInfoResult) response;
                // Only a code of 0 with data updates safePayStatus. Otherwise it stays 0, and the
                // safe-pay settlement option keeps being refused.
                if (result.code == 0 && result.data != null) {
                    UserMallInfoResult.UserMallInfo userMallInfo = result.data;
                    safePayStatus = userMallInfo.safe_pay_status;
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * 填充之前的报盘信息
     */
    private void fillFromQuotation(SellQuotationList.SellQuotation sq) {

        // Only create_type 1, 2 or 4 fill the form. Any other type leaves every field and id
        // untouched, so categoryId may remain null.
        if (sq.create_type == 1 || sq.create_type == 2 || sq.create_type == 4) {
            categoryId = String.valueOf(sq.category_id);
            productId = String.valueOf(sq.product_id);
            brandId = sq.brand_id;
            regionId = sq.region_id;
            locationId = sq.location_id;
            displayType = sq.display_type;
            // Zero or negative codes keep the defaults set in initData. The display texts below
            // are still looked up with the raw values.
            if (sq.public_type > 0) {
                publicType = sq.public_type;
            }
            instrumentId = sq.instrument_id;
            // These values are replaced when publish re-reads the views. What matters for
            // submission is the text written into the views below.
            priceValue = String.valueOf(sq.price);
            priceType = sq.price_type_v3;
            quantityValue = String.valueOf(sq.quantity);
            poundDiffValue = String.valueOf(sq.pound_diff);
            if (sq.invoice_date_type > 0) {
                invoiceDateType = sq.invoice_date_type;
            }
            if (sq.delivery_type > 0) {
                deliveryType = sq.delivery_type;
            }
            if (sq.settlement_type > 0) {
                settlementType = sq.settlement_type;
            }
            if (sq.pay_type > 0) {
                payType = sq.pay_type;
            }

            productText.setText(sq.product_name);
            brandText.setText(sq.brand_name);
            regionText.setText(sq.region_name);
            warehouseText.setText(sq.location_name);
            // display_type 1 shows one label, and any other value shows the other.
            companyText.setText(sq.display_type == 1 ? "匿名" : "公开");
            openLevelText.setText(PriceTypes.publicTypes.get(sq.public_type));

            // A price_type_v3 equal to priceTypes key 1 means real price. Otherwise the sign of
            // price decides. For example, -30 gives index 3 with "30" in the edit box, through
            // Math.abs, and publish negates it again.
            if (PriceTypes.priceTypes.get(1).equals(sq.price_type_v3)) {
                priceTypeIndex = 0;
                priceTypeText.setText("实价");
            } else if (sq.price > 0) {
                priceTypeIndex = 1;
                priceTypeText.setText("升(" + sq.instrument_id + ")");
            } else if (sq.price == 0) {
                priceTypeIndex = 2;
                priceTypeText.setText("平(" + sq.instrument_id + ")");
                pricesLayout.setVisibility(View.GONE);
            } else {
                priceTypeIndex = 3;
                priceTypeText.setText("贴(" + sq.instrument_id + ")");
            }
            priceEdit.setText(PriceFormatter.formatDecimal(Math.abs(sq.price)));
            countsEdit.setText(PriceFormatter.formatQuantity(sq.quantity));
            poundDiffEdit.setText(PriceFormatter.formatDecimal(sq.pound_diff));
            invoicingDateText.setText(PriceTypes.invoiceDateTypes.get(sq.invoice_date_type));
            deliveryTypeText.setText(PriceTypes.deliveryTypes.get(sq.delivery_type));
            settlementModeText.setText(PriceTypes.settlementTypes.get(sq.settlement_type));
            paymentMethodText.setText(PriceTypes.payTypes.get(sq.pay_type));
            // The delivery date is reset to the current day rather than restored from the
            // quotation.
            deliveryDateText.setText(DateFormatUtils.formatMillis(System.currentTimeMillis(), 1));
        }
    }

    /**
     * 获取各个控件的引用
     */
    private void bindViews() {
        // Each clickable view registers the fragment itself, and onClick dispatches on the view
        // id.
        quotationTimeText = rootView.findViewById(R.id.tv_quotationTime);
        productText = rootView.findViewById(R.id.tv_product);
        productText.setOnClickListener(this);
        regionText = rootView.findViewById(R.id.tv_makeIn);
        regionText.setOnClickListener(this);
        brandText = rootView.findViewById(R.id.tv_brand);
        brandText.setOnClickListener(this);
        warehouseText = rootView.findViewById(R.id.tv_entrepot);
        warehouseText.setOnClickListener(this);
        // attrContainer receives the rows that refreshAttrViews inflates per attribute.
        attrContainer = rootView.findViewById(R.id.ll_addAttr0);

        companyText = rootView.findViewById(R.id.tv_company);
        openLevelText = rootView.findViewById(R.id.tv_open_level);
        companyText.setOnClickListener(this);
        openLevelText.setOnClickListener(this);
        priceTypeText = rootView.findViewById(R.id.tv_price_type);
        priceTypeText.setOnClickListener(this);
        // unitText is only updated when a picked product moves the form to another category.
        unitText = rootView.findViewById(R.id.tv_CountUnit);

        priceEdit = rootView.findViewById(R.id.et_price);
        countsEdit = rootView.findViewById(R.id.et_counts);
        publishButton = rootView.findViewById(R.id.bt_publish);
        publishButton.setOnClickListener(this);

        invoicingDateText = rootView.findViewById(R.id.tv_invoicingDates);
        invoicingDateText.setOnClickListener(this);
        deliveryTypeText = rootView.findViewById(R.id.tv_deliveryTypes);
        deliveryTypeText.setOnClickListener(this);
        settlementModeText = rootView.findViewById(R.id.tv_settlementModes);
        settlementModeText.setOnClickListener(this);
        paymentMethodText = rootView.findViewById(R.id.tv_paymentMethod);
        paymentMethodText.setOnClickListener(this);
        deliveryDateText = rootView.findViewById(R.id.tv_deliveryDate);
        deliveryDateText.setOnClickListener(this);
        poundDiffEdit = rootView.findViewById(R.id.et_bounds);

        // These layouts are shown or hidden per category or price type, and publish reads their
        // visibility to decide which fields are required.
        brandLayout = rootView.findViewById(R.id.rl_brand);
        makeInLayout = rootView.findViewById(R.id.rl_makeIn);
        priceTypeLayout = rootView.findViewById(R.id.rl_priceType);
        pricesLayout = rootView.findViewById(R.id.rl_prices);
    }


}
