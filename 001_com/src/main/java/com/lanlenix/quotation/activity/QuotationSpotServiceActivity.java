/*
 * Shows one product's name and spec above a list of the VIP services linked to it, and lets the
 * user buy the selected service or reach support. initData reads the productId and itemType
 * extras, then starts four independent requests: product info, the product's linked service ids,
 * the full service catalogue and a permission check. The last two service requests can finish in
 * either order, so each one calls filterDisplayedServices, and the list fills only once both have
 * arrived. Rx subscriptions from the product request go into one CompositeSubscription that
 * onDestroy releases. Any product-load failure shows a dialog whose only button closes the screen.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.mine.vip.activity.VipServiceSpotActivity;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.QuotationSpotServiceBean;
import com.lanlenix.model.TrialDayResult;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.Vip.VipServiceBean;
import com.lanlenix.model.Vip.VipServiceInfo;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.spot.SteelDetailResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.dialog.VipServiceDialog;

import androidx.annotation.Keep;

import api.CompanySearchApi;

import app.vip.adapter.ServiceAdapter;
import app.api.SpotApi;
import app.network.OrderApi;
import app.network.QuoteApi;
import app.network.ApiCallback;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class QuotationSpotServiceActivity extends BaseActivity {

    public ImageView backImage;
    public TextView productNameView;
    public TextView specView;
    public TextView buyButton;
    public TextView applyTrialText;
    public LinearLayout vipServiceLayout;
    public ListView serviceListView;

    public View headerView;
    public TextView specButton;

    /**
     * Both come from intent extras; itemType 4 means a steel product, and 2 adds a suffix to the
     * product name.
     */
    public String productId;
    public int itemType;

    /**
     * Service ids linked to this product, filled by loadQuotationServices and matched against
     * allServices.
     */
    public List<Integer> serviceIds;
    /**
     * The subset of allServices shown in the list; filterDisplayedServices changes it in place and
     * then notifies the adapter.
     */
    public List<VipServiceInfo> displayedServices;
    public List<VipServiceInfo> allServices;
    public ServiceAdapter serviceAdapter;

    public BottomSheetDialog bottomSheetDialog;

    /**
     * Holds only the Rx subscriptions made in loadProductInfo, so they can be cancelled together
     * in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_quotation_spot_service);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    /**
     * Dereferences views and the bottom sheet created in initView, so initView must have run first
     * or these calls throw NullPointerException.
     */
    @Override
    public void initListeners() {
        backImage.setOnClickListener(v -> onBackClick(v));
        applyTrialText.setOnClickListener(v -> onApplyTrialClick(v));
        buyButton.setOnClickListener(v -> onBuyClick(v));
        vipServiceLayout.setOnClickListener(v -> onVipServiceClick(v));
        serviceListView.setOnItemClickListener((parent, view, position, id) -> onServiceItemClick(parent, view, position, id));
        specButton.setOnClickListener(v -> onSpecClick(v));
        bottomSheetDialog.findViewById(R.id.up).setOnClickListener(v -> onCopyClick(v));
        bottomSheetDialog.findViewById(R.id.layout_action).setOnClickListener(v -> onShareClick(v));
        bottomSheetDialog.findViewById(R.id.down).setOnClickListener(v -> onSheetCancelClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onApplyTrialClick(View v) {
        ApplyFreeTrialActivity.Companion.start(this, productId);
    }

    /**
     * Not logged in goes to login; a valid selection goes to purchase; with no usable selection
     * the general VIP services page opens.
     */
    private void onBuyClick(View v) {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(this);
            return;
        }
        // The selected adapter index must fall inside displayedServices, which stays empty until
        // both service requests have arrived.
        if (displayedServices.size() > 0 && displayedServices.size() > serviceAdapter.getSelectedPosition()) {
            VipServiceInfo serviceInfo = displayedServices.get(serviceAdapter.getSelectedPosition());
            if (serviceInfo.status == 1) {
                // A service with a null or empty price type list opens the pay page directly with
                // price type 1; if it has one or more price types, VipServiceDialog is shown
                // instead.
                if (serviceInfo.price_type_list == null || serviceInfo.price_type_list.size() < 1) {
                    if (serviceInfo.price_type_list == null || serviceInfo.price_type_list.size() == 0) {
                        VIp_SurePay_Activity.start(this, new VipPayInfo(serviceInfo, 1));
                    } else {
                        VIp_SurePay_Activity.start(this, new VipPayInfo(serviceInfo, serviceInfo.price_type_list.get(0).price_type));
                    }
                } else {
                    new VipServiceDialog(this, serviceInfo).show();
                }
            } else {
                // A status other than 1 is treated as not for sale, and the user gets a toast
                // instead.
                ToastUtils.show("该服务不在销售中");
            }
        } else {
            VipServiceSpotActivity.start(this);
        }
    }

    private void onVipServiceClick(View v) {
        VipServiceSpotActivity.start(this);
    }

    /**
     * The header view takes list position 0, so a tap at position 3 selects adapter index 2, and a
     * tap on the header changes nothing.
     */
    private void onServiceItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header.
        if (position > 0) {
            serviceAdapter.setSelectedPosition(position - 1);
        }
    }

    private void onSpecClick(View v) {
        bottomSheetDialog.show();
    }

    /**
     * Opens the customer-service chat and then closes the sheet.
     */
    private void onCopyClick(View v) {
        WeChatHelper.openCustomerService(getActivity());
        bottomSheetDialog.dismiss();
    }

    /**
     * Dials the hotline from the view that initView labels with the service phone number.
     */
    private void onShareClick(View v) {
        PhoneUtil.dialHotline(this);
        bottomSheetDialog.dismiss();
    }

    private void onSheetCancelClick(View v) {
        bottomSheetDialog.dismiss();
    }

    @Override
    public void initData() {
        AnalyticsTracker.getInstance().trackPage(this, "开通历史价格");
        productId = getIntent().getStringExtra("productId");
        // A missing itemType extra falls back to 1, so the product is loaded as a non-steel item.
        itemType = getIntent().getIntExtra("itemType", 1);

        serviceIds = new ArrayList<>();
        displayedServices = new ArrayList<>();
        allServices = new ArrayList<>();
        serviceAdapter = new ServiceAdapter(displayedServices, this);
        serviceListView.addHeaderView(headerView);
        serviceListView.setAdapter(serviceAdapter);

        // None of these waits for another; their callbacks may arrive in any order.
        loadProductInfo();
        loadQuotationServices();
        loadVipServices();
        checkPermission();
    }

    @Override
    public void initView() {
        backImage = findViewById(R.id.common_back_image);
        productNameView = findViewById(R.id.spot_name_text);
        specView = findViewById(R.id.spec_text);
        buyButton = findViewById(R.id.buy_button);
        applyTrialText = findViewById(R.id.apply_trial_text);
        vipServiceLayout = findViewById(R.id.vip_service_layout);
        serviceListView = findViewById(R.id.service_list_view);

        // Inflated with no parent because initData attaches it to the list as a header.
        headerView = LayoutInflater.from(this).inflate(R.layout.quotation_spot_service_header, null);
        specButton = headerView.findViewById(R.id.spot_spec_text);

        View sheetView = getLayoutInflater().inflate(R.layout.dialog_share_detail, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        // layout_action shows AppConstants.servicePhone, and initListeners makes tapping it dial
        // the hotline.
        bottomSheetDialog.setContentView(sheetView);
        ((TextView) bottomSheetDialog.findViewById(R.id.layout_action)).setText(AppConstants.servicePhone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending product request so its callbacks cannot update views after the
        // activity is destroyed.
        subscriptions.unsubscribe();
    }

    // Shows only those VIP services whose id is linked to this product.
    public final void filterDisplayedServices() {
        // If either input is still empty, the current list is kept and the adapter is not
        // notified.
        if (serviceIds.size() == 0 || allServices.size() == 0) {
            return;
        }

        displayedServices.clear();

        // Keeps catalogue order, and break adds each service at most once: catalogue ids [5,7,9]
        // with linked ids [9,5,9] give [5,9].
        for (int i = 0; i < allServices.size(); i++) {
            int serviceId = allServices.get(i).service_id;
            for (int j = 0; j < serviceIds.size(); j++) {
                if (serviceIds.get(j) == serviceId) {
                    displayedServices.add(allServices.get(i));
                    break;
                }
            }
        }
        serviceAdapter.notifyDataSetChanged();
    }

    public final void checkPermission() {
        // Steel products are checked under a separate permission type.
        String type = itemType == 4 ? "steelProduct" : "product";
        // Concatenating with an empty string turns a null productId into the text "null".
        QuoteApi.checkPermissionByType("" + productId, type, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                QuotationSpotPermissionBean bean = (QuotationSpotPermissionBean) response;
                // Trial info is loaded only when the check returns code 0 with data; errors are
                // ignored.
                if (bean.code == 0 && bean.data != null) {
                    loadTrialInfo();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    // Steel products (item type 4) are loaded from a separate endpoint.
    public final void loadProductInfo() {
        if (itemType == 4) {
            Subscription subscription = SpotApi.fetchSteelDetail(productId)
                    .subscribe(result -> bindSteelDetail(result), e -> onSteelDetailError(e));
            subscriptions.add(subscription);
        } else {
            Subscription subscription = SpotApi.fetchProductBriefs(productId)
                    .subscribe(response -> bindProductBrief(response), e -> onProductBriefError(e));
            subscriptions.add(subscription);
        }
    }

    public final void loadVipServices() {
        OrderApi.getServiceList(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                VipServiceBean bean = (VipServiceBean) response;
                // Replaces the whole catalogue rather than appending, so a repeated response does
                // not duplicate entries.
                if (bean.data != null && bean.data.service_list != null) {
                    allServices.clear();
                    allServices.addAll(bean.data.service_list);
                    filterDisplayedServices();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, 1, Integer.MAX_VALUE);
    }

    public final void loadTrialInfo() {
        CompanySearchApi.getInstance().fetchTrialInfo(result -> updateTrialText(result));
    }

    public final void loadQuotationServices() {
        QuoteApi.fetchRelatedServices(productId, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                QuotationSpotServiceBean bean = (QuotationSpotServiceBean) response;
                if (bean.code == 0 && bean.data != null) {
                    for (int i = 0; i < bean.data.size(); i++) {
                        // Only the first entry whose product_id matches is used; its ids are
                        // appended without clearing, and duplicates are harmless because the
                        // filter breaks on the first match.
                        if (productId.equals(bean.data.get(i).product_id)) {
                            serviceIds.addAll(bean.data.get(i).services);
                            break;
                        }
                    }
                    // Called from both service callbacks so that whichever finishes last produces
                    // the list.
                    filterDisplayedServices();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void updateTrialText(TrialDayResult result) {
        applyTrialText.setVisibility(View.GONE);
        // The label only changes when the response has code 0 and its switch is on; 7 days gives
        // 申请7天试用.
        if (result.code == 0 && result.data.getKaiguan()) {
            applyTrialText.setText("申请" + result.data.getDays() + "天试用");
        }
    }

    private void bindSteelDetail(SteelDetailResult result) {
        if (result.success()) {
            productNameView.setText(result.data.product_name);

            StringBuffer stringBuffer = new StringBuffer();
            // Strips subscript tags but keeps their content, so H<sub>2</sub>O becomes H2O.
            String spec = result.data.spec.replace("<sub>", "").replace("</sub>", "");
            // With an origin the line reads spec plus origin; otherwise it reads spec followed by
            // market values.
            if (StringUtils.isNotEmpty(result.data.origin)) {
                stringBuffer.setLength(0);
                stringBuffer.append(spec).append(" ").append(result.data.origin);
            } else {
                stringBuffer.append(spec).append(" ").append(result.data.market).append(" ").append(result.data.market);
            }

            specView.setText(stringBuffer.toString().trim());

            // Trimmed text that ends up empty, such as an empty spec with an empty origin, hides
            // the spec line.
            if (StringUtils.isEmpty(specView.getText().toString().trim())) {
                specView.setVisibility(View.GONE);
            } else {
                specView.setVisibility(View.VISIBLE);
            }
        } else {
            showLoadFailedDialog();
        }
    }

    private void onSteelDetailError(Throwable e) {
        showLoadFailedDialog();
    }

    private void bindProductBrief(Spot.ProductBriefResponse response) {
        // Only the first brief is shown, and only when the response code is 0; zero briefs counts
        // as a failure.
        if (response.getProductBriefCount() > 0 && response.getCodeMsg().getCode() == 0) {
            Spot.ProductBrief productBrief = response.getProductBrief(0);
            productNameView.setText(productBrief.getProductName());
            // For item type 2 a fixed suffix is appended to the product name.
            if (itemType == 2) {
                productNameView.append("升贴水");
            }

            StringBuffer stringBuffer = new StringBuffer();
            String spec = productBrief.getSpec().replace("<sub>", "").replace("</sub>", "");
            // A national standard replaces brand and manufacturer: spec Φ12, no standard, brand A
            // and manufacturer B give "Φ12 A B".
            if (StringUtils.isNotEmpty(productBrief.getNationalStandard())) {
                stringBuffer.setLength(0);
                stringBuffer.append(spec).append(" ").append(productBrief.getNationalStandard());
            } else {
                stringBuffer.append(spec).append(" ").append(productBrief.getBrandMark()).append(" ").append(productBrief.getManufacturer());
            }

            specView.setText(stringBuffer.toString().trim());
            if (StringUtils.isEmpty(specView.getText().toString().trim())) {
                specView.setVisibility(View.GONE);
            } else {
                specView.setVisibility(View.VISIBLE);
            }
        } else {
            showLoadFailedDialog();
        }
    }

    private void onProductBriefError(Throwable e) {
        showLoadFailedDialog();
    }

    /**
     * Shared by every product-load failure path; its only button finishes the activity, so the
     * screen cannot stay open without product data.
     */
    public final void showLoadFailedDialog() {
        new MessageDialog(this)
                .setTitle("获取数据失败")
                .setNeutralText("关闭")
                .setNeutralListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuotationSpotServiceActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * The extra keys must match the ones initData reads; productId is passed as a String, and
     * itemType chooses the endpoint and the permission type.
     */
    public static void start(Context context, String productId, int itemType) {
        Intent intent = new Intent(context, QuotationSpotServiceActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }
}
