/*
 * Pages through a wall of business cards, 20 per request, filtered by followed industries,
 * province and city, and a job-title category; it also loads user info, the province list and the
 * newest visitor. page is shared state: filter changes reset it to 1 and reload, load-more
 * increments it, and failures roll it back so the same page is asked for again. User info is
 * refreshed on every onResume and sets vipLevel, which gates the category filter and the limit
 * message and toggles the VIP hint and approval views. The visitor badge compares the newest visit
 * time with one saved under WHOSEEME_TIME_KEY. initData needs initView's views, and initListeners
 * needs initData's adapter.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessCardAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.BusinessWhoseemeResult;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.other.WvBaseModel;
import com.lanlenix.model.rxbus.RxbusMsg;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import java.util.ArrayList;
import java.util.List;

import activity.result.ActivityResultHelper;
import decoration.DividerDecoration;
import popup.PopupMenuWindow;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessCardsActivity extends BaseActivity {
    private static final String WHOSEEME_TIME_KEY = "whoseeme";
    public BusinessCardAdapter adapter;
    public View approvalBar;
    public TextView approvalStatusText;
    public TextView categoryFilterText;
    public View categoryFilterView;
    public PopupMenuWindow<CategoryOption> categoryPicker;
    public List<IndustryResult.DataBean> industries;
    public TextView limitMsgText;
    public TextView locationFilterText;
    public View locationFilterView;
    /**
     * look_time of a newer visit that is waiting to be saved. A value of 0 means there is nothing
     * to save when the visitor list is opened.
     */
    public long lastWhoseemeTime;
    /**
     * 1-based page sent with each wall request. Page 1 replaces the list and later pages append to
     * it.
     */
    public int page = 1;
    /**
     * Stays null until a province request succeeds with a non-empty list. While it is null, the
     * location filter only retries the load.
     */
    public List<LocationListResult.ProvinceListBean> provinces;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 0 when the user is logged out or not an active VIP; otherwise the vip_type from user info.
     */
    public int vipLevel;
    public View vipHintView;
    public View whoseemeBadge;
    public ActivityResultHelper resultLauncher;
    /**
     * City and province ids sent as filters, 0 until a location is chosen. They are also passed to
     * the picker as its current selection.
     */
    public int selectedCity;
    public int selectedProvince;
    public CategoryOption selectedCategory;
    public RecyclerView recyclerView;
    public View industryAttentionView;
    public TextView unusedText;

    private void onBuyVipFooterClick(View view) {
        startActivity(new Intent(this, BusinessBuyVipActivity.class));
    }

    /**
     * Used by ListUtils.join to turn each followed industry into its id for the industry filter.
     */
    public static String toIdString(IndustryResult.DataBean dataBean) {
        return String.valueOf(dataBean.id);
    }

    /**
     * Page 1 replaces the data even when the list is empty, while later pages append only
     * non-empty lists. A result shorter than 20, the page size sent by loadCardWall, ends
     * load-more. For example, 13 rows on page 3 ends it, but exactly 20 keeps it on.
     */
    private void onCardWallLoaded(CardWallListResult cardWallListResult) {
        if (cardWallListResult.success()) {
            if (this.page == 1) {
                this.adapter.setNewData(cardWallListResult.data.list);
            } else if (ListUtils.isNotEmpty(cardWallListResult.data.list)) {
                this.adapter.addData(cardWallListResult.data.list);
            }
            if (cardWallListResult.data.list.size() < 20) {
                this.adapter.loadMoreEnd(true);
            } else {
                this.adapter.loadMoreComplete();
            }
            // VIP members may hit a browsing limit; show its message and stop paging
            if (this.vipLevel > 0 && StringUtils.isNotEmpty(cardWallListResult.data.limit_msg)) {
                this.limitMsgText.setText(cardWallListResult.data.limit_msg);
                this.limitMsgText.setVisibility(View.VISIBLE);
                this.adapter.loadMoreEnd(true);
                return;
            }
            return;
        }
        // After a failed response the page is rolled back if it is above 1. For example, if page 4
        // fails, page becomes 3, and the next scroll asks for 4 again.
        ToastUtils.show(cardWallListResult.msg);
        int i = this.page;
        if (i > 1) {
            this.page = i - 1;
        }
        this.adapter.loadMoreComplete();
    }

    /**
     * Errors get the same rollback as failed responses, but no toast.
     */
    private void onCardWallError(Throwable th) {
        int i = this.page;
        if (i > 1) {
            this.page = i - 1;
        }
        this.adapter.loadMoreComplete();
    }

    /**
     * A failed or empty response leaves provinces unchanged.
     */
    private void onProvincesLoaded(LocationListResult locationListResult) {
        if (locationListResult.success() && ListUtils.isNotEmpty(locationListResult.data)) {
            this.provinces = locationListResult.data;
        }
    }

    /**
     * Only vip_status 2 sets vipLevel from vip_type and hides the footer's VIP hint; any other
     * status resets vipLevel to 0. An approval_status of 0 shows both approval views and any other
     * value hides them.
     */
    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        if (dataBean.vip_status == 2) {
            this.vipLevel = dataBean.vip_type;
            this.vipHintView.setVisibility(View.GONE);
        } else {
            this.vipLevel = 0;
            this.vipHintView.setVisibility(View.VISIBLE);
        }
        if (dataBean.approval_status == 0) {
            this.approvalStatusText.setVisibility(View.VISIBLE);
            this.approvalBar.setVisibility(View.VISIBLE);
            return;
        }
        this.approvalStatusText.setVisibility(View.GONE);
        this.approvalBar.setVisibility(View.GONE);
    }

    /**
     * An error is only logged, and vipLevel keeps its previous value.
     */
    public static void onUserInfoError(Throwable th) {
        Logger.info("error");
    }

    // Show the badge when the latest visit is newer than the last one seen
    private void onWhoseemeLoaded(BusinessWhoseemeResult businessWhoseemeResult) {
        // Only the first row is checked; loadWhoseeme requests just one. For example, a stored 100
        // and a look_time of 150 show the badge and hold 150 until the visitor list is opened.
        if (businessWhoseemeResult.success() && ListUtils.isNotEmpty(businessWhoseemeResult.data.list)) {
            BusinessWhoseemeResult.DataBean.ListBean listBean = businessWhoseemeResult.data.list.get(0);
            long l = SpUtils.getLong(WHOSEEME_TIME_KEY);
            if (listBean.look_time > l) {
                this.whoseemeBadge.setVisibility(View.VISIBLE);
                this.lastWhoseemeTime = listBean.look_time;
            }
        }
    }

    /**
     * Called by the adapter's load-more. The page is incremented before the request so
     * onCardWallLoaded sees the new page; a failure rolls it back.
     */
    private void loadNextPage() {
        this.page++;
        loadCardWall();
    }

    private void onCategoryPickerDismissed() {
        this.categoryFilterText.setSelected(false);
    }

    /**
     * Resetting to page 1 makes the next result replace the list instead of appending to it.
     */
    private void onCategorySelected(CategoryOption categoryOption) {
        this.selectedCategory = categoryOption;
        this.page = 1;
        loadCardWall();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAuthClick(View view) {
        startActivity(new Intent(this, BusinessAuthActivity.class));
    }

    private void onApprovalClick(View view) {
        startActivity(new Intent(this, BusinessAuthActivity.class));
    }

    private void onBuyVipClick(View view) {
        startActivity(new Intent(this, BusinessBuyVipActivity.class));
    }

    /**
     * If a newer visit was pending, this hides the badge and saves its time so later loads compare
     * against it. It also clears the pending value so a second click saves nothing, and posts
     * msg_whoseeme_unread on RxBus.
     */
    private void onVisitorClick(View view) {
        VisitorActivity.start(this, 0);
        if (this.lastWhoseemeTime > 0L) {
            this.whoseemeBadge.setVisibility(View.GONE);
            SpUtils.saveLong(WHOSEEME_TIME_KEY, this.lastWhoseemeTime);
            this.lastWhoseemeTime = 0L;
            RxBus.getDefault().post(new RxbusMsg("msg_whoseeme_unread"));
        }
    }

    private void onIndustryClick(View view) {
        // Passes the current industries list to the attention screen.
        BusinessIndustryAttentionActivity.start(this, this.industries);
    }

    /**
     * The province and city names are ignored; only the ids are kept, and the list reloads from
     * page 1.
     */
    private void onLocationChosen(String province, String city, int provinceId, int cityId) {
        this.selectedProvince = provinceId;
        this.selectedCity = cityId;
        this.page = 1;
        loadCardWall();
    }

    private void onLocationDialogDismissed(DialogInterface dialogInterface) {
        this.locationFilterText.setSelected(false);
    }

    /**
     * A tap made before provinces arrive only starts another load, so the picker opens on a later
     * tap. While the dialog is open the filter text is marked selected, and its dismiss listener
     * clears that.
     */
    private void onLocationFilterClick(View view) {
        if (this.provinces == null) {
            loadProvinces();
        } else {
            Dialog cityPickerDialog = new CityPickerDialog(this, this.provinces, this.selectedProvince, this.selectedCity).setListener((province, city, provinceId, cityId) -> onLocationChosen(province, city, provinceId, cityId));
            cityPickerDialog.setOnDismissListener(dialogInterface -> onLocationDialogDismissed(dialogInterface));
            cityPickerDialog.show();
            this.locationFilterText.setSelected(true);
        }
    }

    private void onOpenVipConfirm(DialogInterface dialogInterface, int i) {
        ActivityUtils.startActivity(this, BusinessBuyVipActivity.class);
    }

    // The category filter is only available to VIP members
    private void onCategoryFilterClick(View view) {
        if (this.vipLevel == 0) {
            // For non-VIP users the VIP prompt appears only when ActivityUtils.checkLogin returns
            // true.
            if (ActivityUtils.checkLogin(this)) {
                new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("高级筛选需开通商机会员后方可使用").setPositiveButton("去开通", (dialogInterface, i) -> onOpenVipConfirm(dialogInterface, i)).show();
            }
        } else {
            this.categoryPicker.showAtAnchor();
            this.categoryFilterText.setSelected(true);
        }
    }

    private void onSearchClick(View view) {
        BusinessSearch2Activity.start(this);
    }

    // Each option pairs a display label with the value sent as the filter
    public final void initCategoryPicker() {
        // Values are sent exactly as written, spaces included, and several differ from their
        // labels. The first option's empty value is used for the all choice.
        List<CategoryOption> arrayList = new ArrayList<>();
        arrayList.add(new CategoryOption("全部", ""));
        arrayList.add(new CategoryOption("董事长 / 合伙人", "董事长 / 合伙人"));
        arrayList.add(new CategoryOption("总经理 / 副总 级", "总经理 / 副总 "));
        arrayList.add(new CategoryOption("总监 / 总工 级", "总监 / 总工 "));
        arrayList.add(new CategoryOption("经理 / 助理 级", "经理 / 助理 "));
        arrayList.add(new CategoryOption(" 业务 / 销售", " 业务 / 销售"));
        arrayList.add(new CategoryOption("采购", "采购"));
        arrayList.add(new CategoryOption("设计", "设计"));
        // loadCardWall reads selectedCategory.value, so this default must be set before the first
        // load, as initData does.
        this.selectedCategory = arrayList.get(0);
        this.categoryPicker = new PopupMenuWindow<>(this, arrayList, this.selectedCategory.label).setAnchorView(this.categoryFilterView).setListener(categoryOption -> onCategorySelected(categoryOption));
        this.categoryPicker.setOnDismissListener(() -> onCategoryPickerDismissed());
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_cards);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "名片墙-主页");
    }

    @Override
    public void initListeners() {
        // Two of these views open the auth screen, one opens the VIP purchase screen and one opens
        // the visitor list.
        findViewById(R.id.view_0e6a).setOnClickListener(view -> onAuthClick(view));
        findViewById(R.id.view_0aad).setOnClickListener(view -> onApprovalClick(view));
        findViewById(R.id.view_0f19).setOnClickListener(view -> onBuyVipClick(view));
        findViewById(R.id.view_0f1b).setOnClickListener(view -> onVisitorClick(view));
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, int i) {
                final CardWallListResult.DataBean.ListBean listBean = (CardWallListResult.DataBean.ListBean) baseQuickAdapter.getItem(i);
                if (listBean != null) {
                    if (view.getId() == R.id.tv_pass_card) {
                        // Opens the submit-card screen for this card's id with "2". On RESULT_OK
                        // (-1) the card's relationship is set to 3 and the whole list is redrawn.
                        BusinessCardsActivity.this.resultLauncher.startForResult(BusinessSubmitCardActivity.createIntent(BusinessCardsActivity.this.getActivity(), listBean.id, "2"), new ActivityResultHelper.ResultCallback(13) {
                            @Override
                            public void onResult(int resultCode, Intent intent) {
                                if (resultCode == -1) {
                                    listBean.relationship = 3;
                                    baseQuickAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (view.getId() == R.id.tv_radar) {
                        // The radar button passes the card's user and company fields and its
                        // connection_list to the direct screen.
                        BusinessDirectActivity.start(BusinessCardsActivity.this.getActivity(), listBean.user_id, listBean.real_name, listBean.avatar, listBean.company_name, listBean.connection_list);
                    }
                }
            }
        });
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CardWallListResult.DataBean.ListBean listBean = (CardWallListResult.DataBean.ListBean) baseQuickAdapter.getItem(i);
                if (listBean != null) {
                    BusinessCardDetail2Activity.startByUserId(BusinessCardsActivity.this, listBean.user_id);
                }
            }
        });
        this.industryAttentionView.setOnClickListener(view -> onIndustryClick(view));
        this.locationFilterView.setOnClickListener(view -> onLocationFilterClick(view));
        this.categoryFilterView.setOnClickListener(view -> onCategoryFilterClick(view));
        findViewById(R.id.frame_layout_0ef6).setOnClickListener(view -> onSearchClick(view));
    }

    @Override
    public void initData() {
        // industries starts as an empty list, not null, before it is joined by the first
        // loadCardWall.
        this.industries = new ArrayList();
        this.resultLauncher = new ActivityResultHelper(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Cards are separated by transparent 12dp gaps with a 17dp left margin.
        this.recyclerView.addItemDecoration(new DividerDecoration(this).setColor(ColorUtils2.getColor2(R.color.transparent)).setMarginLeft(DensityUtils.dp2px(this, 17.0f)).setDividerHeight(DensityUtils.dp2px(this, 12.0f)));
        this.adapter = new BusinessCardAdapter();
        // The footer is added and load-more is set up before the adapter is attached.
        // initCategoryPicker runs before loadCardWall because the request reads the selected
        // category.
        initFooterView();
        this.adapter.setEnableLoadMore(true);
        this.adapter.setOnLoadMoreListener(() -> loadNextPage(), this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        loadProvinces();
        initCategoryPicker();
        loadCardWall();
        // The visitor check runs only for logged-in users.
        if (SpUtils.isLoggedIn()) {
            loadWhoseeme();
        }
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("名片墙").setLeftClickListener(view -> onBackClick(view));
        this.recyclerView = findViewById(R.id.rcv_cards);
        this.approvalStatusText = findViewById(R.id.tv_no_auth);
        this.whoseemeBadge = findViewById(R.id.iv_whoseeme);
        this.industryAttentionView = findViewById(R.id.industry_attention_view);
        this.locationFilterView = findViewById(R.id.location_filter_view_0eb7);
        this.categoryFilterView = findViewById(R.id.category_filter_view);
        this.unusedText = findViewById(R.id.profession_detail_text);
        this.locationFilterText = findViewById(R.id.location_filter_text_0c0e);
        this.categoryFilterText = findViewById(R.id.category_filter_text);
        this.approvalBar = findViewById(R.id.approval_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 with RESULT_OK refreshes user info.
        if (2 == requestCode && resultCode == -1) {
            refreshUserInfo();
        }
        // Request code 12 with RESULT_OK replaces the industry filter with the list under "data"
        // and reloads from page 1. A null list keeps the current filter.
        if (12 == requestCode && resultCode == -1) {
            List arrayList = (List) intent.getSerializableExtra("data");
            if (arrayList != null) {
                this.industries = arrayList;
                this.page = 1;
                loadCardWall();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is re-read on every resume, so returning from other screens updates VIP and
        // approval state.
        refreshUserInfo();
    }

    /**
     * The footer provides limitMsgText and vipHintView, which onCardWallLoaded, onUserInfoLoaded
     * and refreshUserInfo all use.
     */
    public final void initFooterView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_business_cards_02c1, this.recyclerView, false);
        this.limitMsgText = inflate.findViewById(R.id.limit_msg_text);
        this.vipHintView = inflate.findViewById(R.id.vip_hint_view);
        inflate.findViewById(R.id.view_0be1).setOnClickListener(view -> onBuyVipFooterClick(view));
        this.adapter.addFooterView(inflate);
    }

    public final void loadCardWall() {
        // The followed industries are sent as one joined string of their ids. The page size of 20
        // must match the end check in onCardWallLoaded.
        String industryIds = ListUtils.join(this.industries, dataBean -> toIdString(dataBean));
        this.subscriptions.add(ClubApi.listCardWall(this.page, 20, industryIds, this.selectedProvince, this.selectedCity, this.selectedCategory.value).subscribe(result -> onCardWallLoaded(result), th -> onCardWallError(th)));
    }

    public final void loadProvinces() {
        this.subscriptions.add(ClubApi.getProvinces().subscribe(RxSchedulers.subscriber(result -> onProvincesLoaded(result))));
    }

    public final void refreshUserInfo() {
        // A logged-out user gets no request and is treated as non-VIP, with the VIP hint shown.
        if (!SpUtils.isLoggedIn()) {
            this.vipLevel = 0;
            this.vipHintView.setVisibility(View.VISIBLE);
            return;
        }
        this.subscriptions.add(BusinessUserInfoManager.INS().refresh().compose(RxSchedulers.applySchedulers()).subscribe(dataBean -> onUserInfoLoaded(dataBean), th -> onUserInfoError(th)));
    }

    public final void loadWhoseeme() {
        // Requests page 1 with a single row for "today", which is all that onWhoseemeLoaded reads.
        this.subscriptions.add(ClubApi.listWhoSeeMe(1, 1, "today").subscribe(RxSchedulers.subscriber(result -> onWhoseemeLoaded(result))));
    }

    /**
     * label is shown and passed as the picker's initial selection, and value is the category
     * string sent with wall requests. getName returns the label.
     */
    public static class CategoryOption implements WvBaseModel {
        public String label;
        public String value;

        public CategoryOption(String label, String value) {
            this.label = label;
            this.value = value;
        }

        @Override
        public String getName() {
            return this.label;
        }
    }
}
