/*
 * Lets the user fill in and publish a quotation for a product, either starting fresh or pre-filled
 * from an existing quotation passed in the arguments. onCreateView binds the views first, then
 * initData reads the arguments and starts the product-list request, while onResume separately
 * loads the company titles. The click handlers open pickers that write into shared fields
 * (productId, categoryId, categoryName, displayType, publicType, companyHead). Publishing checks
 * that the four form views are non-empty and sends those fields. The pickers depend on the
 * asynchronously loaded lists, so they only work once the matching request has succeeded.
 */
package com.lanlenix.mall.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.OptionDialogHolder;
import com.lanlenix.model.mallCenter.CategoriesList;
import com.lanlenix.model.mallCenter.ProductPalaceList;
import com.lanlenix.model.mallCenter.ReceiptTitleList;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.HeadSelectDialog;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.dialog.ProductPickerDialog;
import com.lanlenix.view.dialog.list.ListDialog;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 商城中心-报盘
 */
public class FastQuotationFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private TextView productView;
    private TextView companyView;
    private TextView openLevelView;
    private EditText quotationInfoView;
    private TextView quotationTimeView;
    private Button publishButton;

    /**
     * Filled from the "categoryList" argument and, with productPalaces, required before the
     * product picker can open.
     */
    public List<CategoriesList.Categories> categories;
    /**
     * Stays null until the product-list request in initData succeeds.
     */
    public List<ProductPalaceList.ProductPalace> productPalaces;
    /**
     * Resolved lazily on the first product click, then overwritten by each product pick.
     */
    public String categoryName;
    /**
     * The category whose id matches categoryId at startup; stays null if none matches.
     */
    public CategoriesList.Categories category;
    public SellQuotationList.SellQuotation sellQuotation;

    /**
     * Reloaded on every onResume; until it arrives, tapping the company field does nothing.
     */
    private ReceiptTitleList receiptTitles;


    /**
     * Kept as a string and compared against String.valueOf of numeric ids.
     */
    private String categoryId;
    /**
     * 0 means no product chosen yet, which initData's product-list callback relies on.
     */
    private int productId;
    /**
     * Set to the picked head position plus one, so the first label gives 1.
     */
    private int displayType;
    /**
     * Set to the picked open-level position plus one.
     */
    private int publicType;
    private String companyHead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_* attributes are not applied
        // against a container.
        rootView = inflater.inflate(R.layout.fast_quotation, null);
        initViews();
        initData();
        return rootView;
    }

    private void initData() {
        // Precondition: the fragment must be created with an arguments Bundle, otherwise
        // getArguments() is null and this line throws.
        categoryId = getArguments().getString("categoryId");
        CategoriesList categoriesList = (CategoriesList) getArguments().getSerializable("categoryList");
        sellQuotation = (SellQuotationList.SellQuotation) getArguments().getSerializable("sellQuotation");
        quotationTimeView.setText(Constants.APP_NAME + "-" + Constants.APP_VERSION);
        // If sellQuotation is present but create_type is not 3, neither branch runs: displayType
        // and publicType stay 0 and the form starts blank.
        if (sellQuotation == null) {
            //不需要回显的默认数据
            displayType = 1;
            publicType = 1;
        } else if (sellQuotation != null && sellQuotation.create_type == 3) {
            //再次编辑时,数据回显
            categoryId = String.valueOf(sellQuotation.category_id);
            productId = sellQuotation.product_id;
            displayType = sellQuotation.display_type;
            publicType = sellQuotation.public_type;
            productView.setText(sellQuotation.product_name);
            String head = "";
            // Display type 1 is shown as anonymous and any other value as public, e.g. head "A"
            // with type 2 shows "A(公开)".
            if (sellQuotation.display_type == 1) {
                head = sellQuotation.head + "(匿名)";
            } else {
                head = sellQuotation.head + "(公开)";
            }
            companyView.setText(head);
            // Only the bare head is kept for submission, without the label suffix shown in the
            // view.
            companyHead = sellQuotation.head;
            openLevelView.setText(PriceTypes.openLevels.get(sellQuotation.public_type));
            quotationInfoView.setText(sellQuotation.content);
        }
        if (categoriesList != null) {
            if (categoriesList.data != null && categoriesList.data.size() > 0) {
                categories = categoriesList.data;
                // Linear scan in which the first match wins; category stays null when categoryId
                // is not in the list.
                for (int i = 0; i < categories.size(); i++) {
                    if (String.valueOf(categories.get(i).id).equals(categoryId)) {
                        category = categories.get(i);
                        break;
                    }
                }
            }
        }
        //加载产品列表
        MallApi.getProductPalaces(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                ProductPalaceList data = (ProductPalaceList) o;
                productPalaces = data.data;
                // Looks for an entry whose id equals categoryId parsed as an int, so categoryId
                // must hold a numeric string by the time this returns.
                for (int i = 0; i < productPalaces.size(); i++) {
                    if (productPalaces.get(i).id == Integer.parseInt(categoryId)) {
                        // Only applies when no product is set yet, so an edited quotation keeps
                        // its product_id; the label is only written for a new quotation because
                        // the edit branch already set it.
                        if (productId == 0) {
                            if (sellQuotation == null) {
                                productView.setText(productPalaces.get(i).name);
                            }
                            productId = productPalaces.get(i).id;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void initViews() {
        productView = rootView.findViewById(R.id.tv_product);
        companyView = rootView.findViewById(R.id.tv_company);
        openLevelView = rootView.findViewById(R.id.tv_open_level);
        quotationInfoView = rootView.findViewById(R.id.et_quotationInfo);
        quotationTimeView = rootView.findViewById(R.id.tv_quotationTime);

        productView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        openLevelView.setOnClickListener(this);
        publishButton = rootView.findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product:
                //品目选择器
                if (categories == null || productPalaces == null) {
                    ToastUtils.show(getActivity(), "品目列表或者产品列表不能为空");
                    return;
                }
                // For a new quotation the name comes from the matched category; when editing it
                // comes from the quotation itself; later picks replace it.
                if (StringUtils.isEmpty(categoryName)) {
                    if (sellQuotation == null && category != null) {
                        categoryName = category.name;
                    } else if (sellQuotation != null) {
                        categoryName = sellQuotation.category_name;
                    }
                }
                String productCurrent = ActivityUtils.getText(productView);
                final ProductPickerDialog productDialog = new ProductPickerDialog((BaseActivity) getActivity(), categories, productPalaces, categoryName, productCurrent);
                productDialog.show();
                productDialog.setOnProductPickedListener(new ProductPickerDialog.OnProductPickedListener() {
                    @Override
                    public void onProductPicked(ProductPalaceList.ProductPalace productPalace) {
                        // The product is recorded before the blockchain check; if the check fires,
                        // dismissing the dialog clears the product text, and checkEmpty on that
                        // view then stops publishing even though productId still holds the pick.
                        productView.setText(productPalace.name);
                        productId = productPalace.id;
                        String newCategoryId = String.valueOf(productPalace.category_id);
                        for (int i = 0; i < categories.size(); i++) {
                            if (String.valueOf(categories.get(i).id).equals(newCategoryId)) {
                                if (categories.get(i).goods_type.equals("bchain")) {
                                    final MessageDialog messageDialog = new MessageDialog(getActivity(), "区块链仓单只支持PC报盘,请在PC上报盘");
                                    messageDialog.setPositiveButton("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            messageDialog.dismiss();
                                            productView.setText("");
                                        }
                                    });
                                    messageDialog.show();
                                    break;
                                }
                            }
                        }
                        // Separate scan so categoryName follows the picked product's category,
                        // comparing numeric ids directly.
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).id == productPalace.category_id) {
                                categoryName = categories.get(i).name;
                                break;
                            }
                        }
                        // Changing category wipes the quotation text, e.g. categoryId "5" and a
                        // pick in category 7 clears it and categoryId becomes "7"; a pick in the
                        // same category keeps it.
                        if (!newCategoryId.equals(categoryId)) {
                            quotationInfoView.setText("");
                        }
                        categoryId = newCategoryId;
                    }
                });
                break;
            case R.id.tv_company:
                //从后台获取公司抬头列表
                if (receiptTitles != null && receiptTitles.data != null && receiptTitles.data.infos != null) {
                    final HeadSelectDialog companyDialog = new HeadSelectDialog((BaseActivity) getActivity(),
                            receiptTitles.data.infos, "选择抬头");
                    companyDialog.show();
                    companyDialog.setOnHeadSelectedListener(new HeadSelectDialog.OnHeadSelectedListener() {
                        @Override
                        public void onItemSelected(String item, int pos) {
                            // The view shows the head plus the dialog label at the same position,
                            // while companyHead stores only the head.
                            companyView.setText(item + "(" + companyDialog.labels.get(pos) + ")");
                            displayType = pos + 1;
                            companyHead = item;
                        }
                    });
                }
                break;
            case R.id.tv_open_level:
                // Copied into a local final list so the click callback can read the picked label
                // by position.
                final ArrayList<String> openLevels = new ArrayList<String>();
                openLevels.addAll(PriceTypes.openLevels.getList());
                final ListDialog publishLevelDialog = new ListDialog(getActivity(), openLevels, "公开程度");
                publishLevelDialog.show();
                publishLevelDialog.listView.setOnItemClickListener(new OptionDialogHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        openLevelView.setText(openLevels.get(pos));
                        publicType = pos + 1;
                        publishLevelDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_publish:
                submitQuotation();
                break;
            default:
                break;
        }
    }

    private void submitQuotation() {
        // The free-text quotation info is what gets sent as the price argument.
        String price = ActivityUtils.getText(quotationInfoView);
        // The checks short-circuit, so only the first empty field in this order aborts the
        // publish.
        if (ActivityUtils.checkEmpty((BaseActivity) getActivity(), productView, "产品")
                || ActivityUtils.checkEmpty((BaseActivity) getActivity(), companyView, "公司抬头")
                || ActivityUtils.checkEmpty((BaseActivity) getActivity(), openLevelView, "公开程度")
                || ActivityUtils.checkEmpty((BaseActivity) getActivity(), quotationInfoView, "报盘信息"))
            return;
        // Sends the bare companyHead and the display and public types set by the pickers or by the
        // edit branch of initData.
        MallApi.publishQuotation(productId, companyHead, displayType, publicType, price, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // The publish response is read as a LoginResult for its code and message.
                LoginResult data = (LoginResult) o;
                ToastUtils.show(getActivity(), data.getMsg());
                // Only code 0 closes the activity, if it is still there; any other code keeps the
                // form open after showing the message.
                if (data.code == 0 && getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(getActivity(), error.getMessage());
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
        // Runs on every resume, so titles added elsewhere show up when the user returns to this
        // screen.
        MallApi.getReceiptTitles(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                receiptTitles = (ReceiptTitleList) o;
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
