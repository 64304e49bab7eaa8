/*
 * Shows the signed-in user's company card collection as a paged list grouped by day, with
 * location, position and industry filters. It also shows the user's company profile, colleagues
 * from the same company and a small wall of people interested in that company. initData checks
 * login and then refreshes user info, and that result gates the rest: users who are not
 * authenticated get a dialog that closes the screen, while authenticated users trigger the
 * company, colleague and card-wall loads and the guide. Filter changes and onResume reset
 * pageIndex to 1 and call loadCompanyCards, which reads the shared filter fields. Most Rx
 * subscriptions go into one CompositeSubscription that is released in onDestroy.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;
import app.card.ui.CardActionPopup;
import app.card.ui.CardWallPopup;

import co.lujun.androidtagview.TagContainerLayout;

import com.app.hubert.guide.model.HighLight;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessCardsActivity;
import com.lanlenix.business.activity.BusinessCardsActivity.CategoryOption;
import com.lanlenix.business.activity.BusinessCompanyInfoActivity;
import com.lanlenix.business.activity.BusinessDirectActivity;
import com.lanlenix.business.activity.BusinessIndustryAttentionActivity;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.business.activity.CompanyCardDetailActivity;
import com.lanlenix.business.activity.CompanyCardSearchActivity;
import com.lanlenix.information.adapter.CompanyCardsAdapter;
import com.lanlenix.mine.activity.FeedBackActivity;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.model.club.CompanyInterestedResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.SameCompanyCardResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ResUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.media.UMImage;

import datetime.DateUtils;

import decoration.DividerDecoration;

import emptyview.EmptyAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

import popup.PopupMenuWindow;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 企业名片：我的企业的所有名片
 */
public class BusinessCompanyCardsActivity extends BaseActivity {
    /**
     * Indexes of the last picked province and city, passed back into CityPickerDialog so that it
     * reopens on the previous choice.
     */
    public int provinceIndex;
    public int cityIndex;

    /**
     * Location filter sent with each card request; an empty value means no location filter.
     * onLocationSelected sets it to the city name, or to the province name when no city was
     * picked.
     */
    public String locationName = "";
    /**
     * Replaced from selectedPosition.value at the start of every loadCompanyCards, so this initial
     * text never reaches a request.
     */
    public String positionValue = "全部";
    /**
     * Rebuilt from industryList on every load by joining the industry names.
     */
    public String industryNames = "";
    /**
     * One-based page number of the card list. Filter changes and onResume reset it to 1, and
     * loadMore increments it. The result handlers decrement it again when a later page fails, so
     * the next scroll retries the same page.
     */
    public int pageIndex = 1;

    /**
     * Currently chosen position option; its value, which is empty for the "all" option, is the
     * position filter of the request.
     */
    public BusinessCardsActivity.CategoryOption selectedPosition;
    public PopupMenuWindow<BusinessCardsActivity.CategoryOption> positionPopup;

    /**
     * Null until showGuide runs; dismissGuide checks for null before removing the guide.
     */
    public com.app.hubert.guide.core.Controller guideController = null;

    public RecyclerView sameCompanyList;
    /**
     * Both hints live in headerView and are toggled by loadCompanyCards, depending on whether any
     * filter is active.
     */
    public View noFilterHint;
    public View filterHint;
    public RecyclerView companyCardsList;
    /**
     * Wraps headerView, and is swapped in as the adapter of companyCardsList whenever there are no
     * cards to show; page-1 results swap the card adapter back in.
     */
    public EmptyAdapter emptyAdapter;
    public ImageView logoImage;
    public TextView companyNameText;
    public TextView establishTimeText;
    public TextView regCapitalText;
    public BaseQuickAdapter<SameCompanyCardResult.DataBean.ListBean, BaseViewHolder>
            sameCompanyAdapter;
    public TextView locationFilterText;
    public TextView positionFilterText;
    public CompanyCardsAdapter companyCardsAdapter;
    public View headerView;
    public View locationFilterView;
    public View positionFilterView;

    /**
     * Industries used as a filter. initData starts it empty, and it is replaced by the list
     * returned from the industry attention screen.
     */
    public List<IndustryResult.DataBean> industryList;
    /**
     * Stays null until getProvinces returns a non-empty list; showLocationDialog treats null as
     * "not loaded yet".
     */
    public List<LocationListResult.ProvinceListBean> provinceList;
    public View cardWallSection;
    public ViewGroup cardWallContainer;
    /**
     * Collects the network and poster subscriptions so that onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Gives CardActions access to the card adapter, so that it can remove a row after a delete
     * succeeds.
     */
    public static CompanyCardsAdapter getCompanyCardsAdapter(BusinessCompanyCardsActivity activity) {
        return activity.companyCardsAdapter;
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        // Inflates the layout whose views initView looks up.
        setContentView(R.layout.activity_business_company_cards);
    }

    /**
     * Binds the views, then sets up two lists: a horizontal strip of same-company colleagues and
     * the vertical card list with load-more. It also builds the empty-state header that
     * emptyAdapter shows.
     */
    @Override
    public void initView() {
        sameCompanyList = findViewById(R.id.same_company_list);
        companyCardsList = findViewById(R.id.company_cards_list);
        logoImage = findViewById(R.id.logo_image);
        companyNameText = findViewById(R.id.name_text);
        establishTimeText = findViewById(R.id.establish_time_text);
        regCapitalText = findViewById(R.id.reg_capital_text);
        locationFilterText = findViewById(R.id.location_filter_text);
        positionFilterText = findViewById(R.id.position_filter_text);

        locationFilterView = findViewById(R.id.location_filter_view);
        positionFilterView = findViewById(R.id.position_filter_view);
        cardWallSection = findViewById(R.id.card_wall_section);
        cardWallContainer = findViewById(R.id.card_wall_container);

        TitleBar helper = new TitleBar(this);
        helper.setSubtitle("企业名片").showBackButton(true);

        sameCompanyList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // Each colleague cell falls back to a default avatar when the URL is empty. The share
        // button is registered as a child click, which onSameCompanyChildClick handles.
        sameCompanyAdapter = new BaseQuickAdapter<SameCompanyCardResult.DataBean.ListBean,
                BaseViewHolder>(R.layout.item_same_company) {
            @Override
            public void convert(BaseViewHolder helper,
                                   SameCompanyCardResult.DataBean.ListBean item) {
                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadActivityImageUrl(getActivity(), helper.getView(R.id.avatar_image),
                            item.avatar);
                } else {
                    ImageLoader.loadActivityImage(getActivity(), helper.getView(R.id.avatar_image),
                            R.drawable.ic_default_avatar);
                }
                helper.setText(R.id.name_text, item.real_name);
                helper.setText(R.id.position_text, item.position);
                helper.setText(R.id.contribution_text, String.valueOf(item.contribution));
                helper.addOnClickListener(R.id.share_button);
            }
        };
        // A transparent divider works only as spacing: 15dp between cells and a 12dp margin.
        sameCompanyList.addItemDecoration(new DividerDecoration(this, RecyclerView.HORIZONTAL)
                .setDividerSize(DensityUtils.dp2px(this, 15.0F))
                .setDividerColor(Color.TRANSPARENT).setDividerMargin(DensityUtils.dp2px(this, 12.0F)));
        sameCompanyList.setAdapter(sameCompanyAdapter);

        companyCardsList.setLayoutManager(new LinearLayoutManager(this));
        // Offsets are cleared for adapter position 0 so the first row sits flush; every other row
        // gets the transparent divider spacing.
        companyCardsList.addItemDecoration(new DividerDecoration(this) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // 第一项不留间距
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
            }
        }.setDividerColor(Color.TRANSPARENT).setDividerMargin(DensityUtils.dp2px(this, 12.0F)));
        companyCardsAdapter = new CompanyCardsAdapter();
        companyCardsAdapter.setEnableLoadMore(true);
        // Scrolling to the end calls loadMore, which requests pageIndex + 1.
        companyCardsAdapter.setOnLoadMoreListener(this::loadMore, companyCardsList);
        companyCardsList.setAdapter(companyCardsAdapter);

        // Inflated against the list for its layout parameters but not attached, because
        // EmptyAdapter takes ownership of this view.
        headerView = getLayoutInflater().inflate(R.layout.header_company_empty,
                companyCardsList, false);
        noFilterHint = headerView.findViewById(R.id.no_filter_hint);
        filterHint = headerView.findViewById(R.id.filter_hint);
        TextView addCoworkersText = headerView.findViewById(R.id.add_coworkers_text);
        // Underlines the invite link text; tapping it builds and shares a poster through
        // inviteColleagues.
        addCoworkersText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        addCoworkersText.setOnClickListener(this::inviteColleagues);

        emptyAdapter = new EmptyAdapter(headerView);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.feedback_button).setOnClickListener(this::openFeedback);
        sameCompanyAdapter.setOnItemClickListener(this::onSameCompanyItemClick);
        sameCompanyAdapter.setOnItemChildClickListener(this::onSameCompanyChildClick);
        companyCardsAdapter.setOnItemChildClickListener(this::onCompanyCardChildClick);
        companyCardsAdapter.setOnItemClickListener(this::onCompanyCardItemClick);
        // The add button opens the camera flow for saving a company card, while help_entry opens
        // the manual add screen.
        findViewById(R.id.add_company_card_button).setOnClickListener(this::openCameraClick);
        findViewById(R.id.help_entry).setOnClickListener(this::openAddCard);
        findViewById(R.id.my_company_button).setOnClickListener(this::openMyCompany);
        findViewById(R.id.industry_entry).setOnClickListener(this::openIndustryAttention);
        locationFilterView.setOnClickListener(this::showLocationDialog);
        positionFilterView.setOnClickListener(this::showPositionPopup);
        findViewById(R.id.name_search_edit).setOnClickListener(this::openSearch);
    }

    private void openCameraClick(View view) {
        CameraActivity.startSaveCompany(this);
    }

    @Override
    public void initData() {
        if (!ActivityUtils.checkLogin(this)) {
            finish();
            return;
        }
        industryList = new ArrayList<>();
        // 用户信息刷新
        refreshUserInfo();
        loadLocations();
        initPositionFilter();
    }

    public final void refreshUserInfo() {
        // Forces a fresh user-info fetch through the shared manager, on the app schedulers;
        // handleUserInfo then decides whether the rest of the screen loads.
        Subscription subscription = BusinessUserInfoManager.INS().refresh()
                .compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers
                        .subscriber(this::handleUserInfo));
        subscriptions.add(subscription);
    }

    /**
     * Builds a single guide page highlighting guide_anchor as a rounded rectangle, with a layout
     * placed above it. setShowCounts(1) under the label "guide_company_cards" limits how many
     * times the library shows it. Tapping the highlight calls dismissGuide; the layout and change
     * listeners do nothing.
     */
    public final void showGuide() {
        com.app.hubert.guide.model.HighlightOptions highlightOptions = new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.guide_company_cards_add, Gravity.TOP, 10))
                .setOnClickListener(this::dismissGuide).build();
        guideController = com.app.hubert.guide.NewbieGuide.with(this).setLabel("guide_company_cards")
                .setShowCounts(1)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(findViewById(R.id.guide_anchor),
                        HighLight.Shape.ROUND_RECTANGLE, highlightOptions)
                        .setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, com.app.hubert.guide.core.Controller controller) {
                            }
                        }))
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    }
                }).show();
    }

    private void dismissGuide(View view) {
        com.app.hubert.guide.core.Controller controller = guideController;
        if (controller != null) {
            controller.remove();
        }
    }

    /**
     * While provinces are still missing, a tap only re-requests them and shows nothing, so the
     * user must tap again once they arrive. Otherwise the picker opens on the saved indexes, and
     * the filter label stays selected until the dialog is dismissed.
     */
    private void showLocationDialog(View view) {
        if (provinceList == null) {
            loadLocations();
        } else {
            Dialog cityPickerDialog = new CityPickerDialog(this, provinceList,
                    provinceIndex, cityIndex).setListener(this::onLocationSelected);
            cityPickerDialog.setOnDismissListener(this::onLocationDismiss);
            cityPickerDialog.show();
            locationFilterText.setSelected(true);
        }
    }

    /**
     * Saves the picked indexes for the next opening, then reloads from page 1. An empty city means
     * the whole province was picked, so the province name becomes the filter.
     */
    private void onLocationSelected(String province, String city, int provinceIndex, int cityIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        if (StringUtils.isEmpty(city)) {
            this.locationName = province;
        } else {
            this.locationName = city;
        }
        pageIndex = 1;
        loadCompanyCards();
    }

    private void onLocationDismiss(DialogInterface dialog) {
        locationFilterText.setSelected(false);
    }

    /**
     * Each option has a display label and a request value. The "all" option's value is empty,
     * which loadCompanyCards reads as no position filter. Several values differ from their labels:
     * they drop the trailing level word and keep a trailing space, and the request sends these
     * strings exactly as written. The popup starts with the first label highlighted, and
     * dismissing it clears the selected look of the filter text.
     */
    public final void initPositionFilter() {
        List<CategoryOption> data = new ArrayList<>();
        data.add(new CategoryOption("全部", ""));
        data.add(new CategoryOption("董事长 / 合伙人", "董事长 / 合伙人"));
        data.add(new CategoryOption("总经理 / 副总 级", "总经理 / 副总 "));
        data.add(new CategoryOption("总监 / 总工 级", "总监 / 总工 "));
        data.add(new CategoryOption("经理 / 助理 级", "经理 / 助理 "));
        data.add(new CategoryOption(" 业务 / 销售", " 业务 / 销售")); // 注意里面之间是有空格
        data.add(new CategoryOption("采购", "采购"));
        data.add(new CategoryOption("设计", "设计"));
        selectedPosition = data.get(0);
        positionPopup = new PopupMenuWindow<CategoryOption>(this, data, selectedPosition
                .label).setAnchorView(positionFilterView).setListener(this::onPositionSelected);
        positionPopup.setOnDismissListener(this::resetPositionFilter);
    }

    private void showPositionPopup(View view) {
        // Marks the position filter text selected while the popup is open; resetPositionFilter
        // clears it on dismiss.
        positionPopup.showAtAnchor();
        positionFilterText.setSelected(true);
    }

    /**
     * Stores the option and restarts from page 1, so the new filter replaces the list instead of
     * appending to it.
     */
    private void onPositionSelected(CategoryOption option) {
        selectedPosition = option;
        pageIndex = 1;
        loadCompanyCards();
    }

    private void resetPositionFilter() {
        positionFilterText.setSelected(false);
    }

    private void openMyCompany(View view) {
        ActivityUtils.startActivity(this, BusinessMyCompanyActivity.class);
    }

    private void openIndustryAttention(View view) {
        BusinessIndustryAttentionActivity.start(this, industryList);
    }

    /**
     * Increments before requesting; on failure, handleCompanyCards or handleCompanyCardsError
     * rolls it back.
     */
    private void loadMore() {
        pageIndex++;
        loadCompanyCards();
    }

    public static String getIndustryName(IndustryResult.DataBean item) {
        return item.industry_name;
    }

    /**
     * Recomputes the industry and position filters from their sources and switches the header
     * hint. noFilterHint shows only when location, position and industry are all empty, and
     * filterHint shows otherwise. It then requests page pageIndex with 20 cards per page, passing
     * an empty final argument.
     */
    public final void loadCompanyCards() {
        industryNames = ListUtils.join(industryList, BusinessCompanyCardsActivity::getIndustryName);
        positionValue = selectedPosition.value;
        if (StringUtils.isEmpty(locationName) && StringUtils.isEmpty(positionValue) && StringUtils.isEmpty(industryNames)) {
            noFilterHint.setVisibility(View.VISIBLE);
            filterHint.setVisibility(View.GONE);
        } else {
            noFilterHint.setVisibility(View.GONE);
            filterHint.setVisibility(View.VISIBLE);
        }
        // The page size of 20 must match the size check in handleCompanyCards that detects the
        // last page.
        Subscription subscribe = ClubApi.listCompanyCards(pageIndex, 20, locationName,
                positionValue, industryNames, "")
                .subscribe(this::handleCompanyCards, this::handleCompanyCardsError);
        subscriptions.add(subscribe);
    }

    /**
     * Turns one page of cards into list rows, inserting a date title whenever the day changes. For
     * a page-1 reply of three cards created on day A, A and B, the rows are title A, card, card,
     * title B, card. For later pages, lastDate starts from the last row already shown, so a day
     * that continues across pages gets no second title. That last row is always a card, because
     * each title is added just before its card.
     */
    private void handleCompanyCards(CompanyCardsResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data.list)) {
                String lastDate;
                if (pageIndex > 1) {
                    CompanyCardsAdapter.CardItem item = (CompanyCardsAdapter.CardItem) companyCardsAdapter.getData()
                            .get(companyCardsAdapter.getData().size() - 1);
                    // create_time is in seconds, so it is multiplied by 1000 to get the
                    // milliseconds that Date expects.
                    lastDate = DateUtils.formatDate("yyyy-MM-dd", new Date(item.card.create_time * 1000l));
                } else {
                    lastDate = "";
                }
                List<MultiItemEntity> data = new ArrayList<>();
                for (CompanyCardsResult.DataBean.ListBean item :
                        result.data.list) {
                    CompanyCardsAdapter.CardItem cardItem = new CompanyCardsAdapter.CardItem(item);
                    // unusedText keeps the card's formatted day, which is compared with the
                    // previous card's day.
                    cardItem.unusedText = DateUtils.formatDate("yyyy-MM-dd",
                            new Date(item.create_time * 1000l));
                    // 日期变化时插入日期标题
                    if (!cardItem.unusedText.equals(lastDate)) {
                        CompanyCardsAdapter.TitleItem titleItem = new CompanyCardsAdapter.TitleItem(cardItem.unusedText);
                        lastDate = cardItem.unusedText;
                        data.add(titleItem);
                    }
                    data.add(cardItem);
                }
                // Page 1 reattaches the card adapter, because an earlier empty state may have
                // swapped in emptyAdapter. setNewData then replaces all rows, while later pages
                // append.
                if (pageIndex == 1) {
                    companyCardsList.setAdapter(companyCardsAdapter);
                    companyCardsAdapter.setNewData(data);
                    companyCardsList.setBackgroundColor(ResUtils.getColor2(R.color
                            .color_main_background));
                } else {
                    companyCardsAdapter.addData(data);
                }

                // A full page of 20 means more may follow, so load-more stays active and the next
                // scroll asks for the next page. A shorter page, for example 7 cards, means the
                // end has been reached.
                if (result.data.list.size() < 20) {
                    companyCardsAdapter.loadMoreEnd(true);
                } else {
                    companyCardsAdapter.loadMoreComplete();
                }
            } else {
                // 空数据
                if (pageIndex == 1) {
                    companyCardsList.setAdapter(emptyAdapter);
                    companyCardsList.setBackgroundColor(Color.WHITE);
                }
                companyCardsAdapter.loadMoreEnd(true);
            }
        } else {
            // A server-side failure shows its message. On a later page, the page number is rolled
            // back so the next scroll retries that same page; on page 1, the empty state is shown.
            ToastUtils.show(result.msg);
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                companyCardsList.setAdapter(emptyAdapter);
                companyCardsList.setBackgroundColor(Color.WHITE);
            }
            companyCardsAdapter.loadMoreComplete();
        }
        // A final guard: whenever the card adapter reports no items after any outcome, the empty
        // state is shown.
        if (companyCardsAdapter.getItemCount() == 0) {
            companyCardsList.setAdapter(emptyAdapter);
            companyCardsList.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * A transport error follows the same rollback as a server failure, without a message.
     */
    private void handleCompanyCardsError(Throwable throwable) {
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            companyCardsList.setAdapter(emptyAdapter);
            companyCardsList.setBackgroundColor(Color.WHITE);
        }
        companyCardsAdapter.loadMoreComplete();
    }

    /**
     * Only a successful, non-empty reply fills the colleague strip and shows its section; nothing
     * here hides it again.
     */
    private void handleSameCompany(SameCompanyCardResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data.list)) {
            sameCompanyAdapter.setNewData(result.data.list);
            findViewById(R.id.same_company_section).setVisibility(View.VISIBLE);
        }
    }

    private void openSearch(View view) {
        ActivityUtils.startActivity(this, CompanyCardSearchActivity.class);
    }

    public final void loadLocations() {
        // Only stores the provinces for the location picker; the UI changes only when the user
        // next taps the location filter.
        Subscription subscription = ClubApi.getProvinces().subscribe(RxSchedulers
                .subscriber(this::handleLocations));
        subscriptions.add(subscription);
    }

    private void handleLocations(LocationListResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            provinceList = result.data;
        }
    }

    public final void refreshCardWall(long businessInfoId) {
        // 加载公司名片墙,只加载3个,如果有更多使用查看更多
        Subscription subscription = ClubApi.listCompanyInterested(1,
                3, businessInfoId).subscribe(RxSchedulers.subscriber(result -> renderCardWall(
                businessInfoId, result)));
        subscriptions.add(subscription);
    }

    /**
     * Does nothing unless the reply is successful and non-empty, so an earlier wall stays on
     * screen otherwise. Old cards are removed first. Each card is preceded by a 12dp Space, so the
     * first card also has a gap above it.
     */
    private void renderCardWall(long businessInfoId, CompanyInterestedResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data.list)) {
            cardWallContainer.removeAllViews();
            int itemDecoration = DensityUtils.dp2px(this, 12.0F);
            for (CardWallListResult.DataBean.ListBean item :
                    result.data.list) {
                View view = getLayoutInflater().inflate(R.layout.item_card_mini_mini, cardWallContainer, false);
                ImageView avatar = view.findViewById(R.id.avatar_image);
                TextView nickname = view.findViewById(R.id.name_text);
                TextView position = view.findViewById(R.id.position_text);
                TextView companyName = view.findViewById(R.id.company_name_text);
                View vipLabel = view.findViewById(R.id.vip_label);
                View authLabel = view.findViewById(R.id.auth_label);
                TextView industryInfo1 = view.findViewById(R.id.industry_info1_text);
                TextView industryInfo2 = view.findViewById(R.id.industry_info2_text);
                View diver = view.findViewById(R.id.diver);
                TextView industryInfo = view.findViewById(R.id.industry_info_text);
                TagContainerLayout tagContainerLayout = view.findViewById(R.id.company_business_tags_layout);

                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadActivityImageUrl(this, avatar, item.avatar);
                } else {
                    ImageLoader.loadActivityImage(this, avatar, R.drawable.ic_default_avatar);
                }
                nickname.setText(item.real_name);
                position.setText(item.position);
                companyName.setText(item.company_name);
                // A vip_status of 2 shows the VIP label, and an is_auth of 1 shows the verified
                // label; any other value hides them.
                if (item.vip_status == 2) {
                    vipLabel.setVisibility(View.VISIBLE);
                } else {
                    vipLabel.setVisibility(View.GONE);
                }
                if (item.is_auth == 1) {
                    authLabel.setVisibility(View.VISIBLE);
                } else {
                    authLabel.setVisibility(View.GONE);
                }
                // Shows at most the first two industries: the second view appears only when there
                // are two or more, and both hide when there are none.
                if (ListUtils.isNotEmpty(item.industry_list)) {
                    industryInfo1.setVisibility(View.VISIBLE);
                    industryInfo1.setText(item.industry_list.get(0).industry_name);
                    if (item.industry_list.size() > 1) {
                        industryInfo2.setVisibility(View.VISIBLE);
                        industryInfo2.setText(item.industry_list.get(1).industry_name);
                    } else {
                        industryInfo2.setVisibility(View.GONE);
                    }
                } else {
                    industryInfo1.setVisibility(View.GONE);
                    industryInfo2.setVisibility(View.GONE);
                }

                // The divider shows when there is either a tag string or a connection list. Tags
                // and connection text are then each shown or hidden on their own.
                if (StringUtils.isNotEmpty(item.company_business_tags) || ListUtils.isNotEmpty(item.connection_list)) {
                    diver.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotEmpty(item.company_business_tags)) {
                        // Tags are split on ';' and colored by cycling through
                        // AppConstants.tagColors. With three color pairs, the fourth tag (index 3)
                        // reuses pair 0. Each tag's four-color array puts the pair's first color
                        // in three slots and the second color in the third slot.
                        String[] companyBusinessTags = item.company_business_tags.split(";");
                        List<String> tags = new ArrayList<>();
                        List<int[]> colors = new ArrayList<>();
                        for (int i = 0; i < companyBusinessTags.length; i++) {
                            int[] colorPair = AppConstants.tagColors[i % AppConstants.tagColors.length];
                            tags.add(companyBusinessTags[i]);
                            colors.add(new int[]{colorPair[0], colorPair[0], colorPair[1], colorPair[0]});
                        }
                        tagContainerLayout.setTags(tags, colors);
                        tagContainerLayout.setVisibility(View.VISIBLE);
                    } else {
                        tagContainerLayout.setVisibility(View.GONE);
                    }
                    if (ListUtils.isNotEmpty(item.connection_list)) {
                        industryInfo.setText(item.getConnectionStr());
                        industryInfo.setVisibility(View.VISIBLE);
                    } else {
                        industryInfo.setVisibility(View.GONE);
                    }
                } else {
                    tagContainerLayout.setVisibility(View.GONE);
                    diver.setVisibility(View.GONE);
                }
                // The more button opens the share popup, the connection text opens
                // BusinessDirectActivity, and a tap on the card opens the card detail by user id.
                view.findViewById(R.id.more_button).setOnClickListener(v -> showCardMenu(item, v));
                industryInfo.setOnClickListener(v -> openDirect(item, v));
                view.setOnClickListener(v -> openCardDetail(item, v));
                Space space = new Space(this);
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, itemDecoration));
                cardWallContainer.addView(space);
                cardWallContainer.addView(view);
            }
            cardWallSection.setVisibility(View.VISIBLE);
            // Bound to the business id of this render, so the "more" screen lists the same
            // company's interested users.
            findViewById(R.id.more_wall_text).setOnClickListener(view -> openInterested(businessInfoId, view));
        }
    }

    private void openInterested(long businessInfoId, View view) {
        BusinessCompanyInterestedActivity.start(this, businessInfoId);
    }

    private void openCardDetail(CardWallListResult.DataBean.ListBean item, View view) {
        // 进行名片详情页
        BusinessCardDetail2Activity.startByUserId(this,item.user_id);
    }

    private void openDirect(CardWallListResult.DataBean.ListBean item, View v) {
        BusinessDirectActivity.start(getActivity(), item.user_id, item.real_name, item.avatar,
                item.company_name, item.connection_list);
    }

    private void showCardMenu(CardWallListResult.DataBean.ListBean item, View view) {
        new CardWallPopup(this, item).setListener(this::shareCard).show(view);
    }

    /**
     * Shares the mini-program card page for this user. A timestamp goes into the path, and the
     * preview image URL is built from the card's encrypted id. The same path is then recorded as
     * an "other_card" share, with the response ignored.
     */
    private void shareCard(CardWallListResult.DataBean.ListBean item) {
        String path = "/pages/showCard/showCard?id=" + item.user_id + "&t=" + System
                .currentTimeMillis();
        ShareHelper.share2WXMiniProgram(getActivity(), path,
                new UMImage(getActivity(), ClubApi.buildShareImageUrl("club",
                        String.valueOf(item.encrypt_card_id))),
                "这是" + item.real_name + "的名片，推荐给你", ShareHelper.createShareListener
                        (getActivity()));
        ClubApi.recordSubmitCardOrShare(path, "other_card").subscribe(RxSchedulers
                .emptySubscriber());
    }

    /**
     * A user with is_auth other than 1 gets a dialog whose dismiss listener finishes the activity,
     * and both buttons finish it as well. Choosing to authenticate opens the authentication screen
     * first. For an authenticated user, the company profile loads only when a company name is
     * present. The colleagues, card wall and profile click load only when business_info_id is
     * positive. The guide is shown in every authenticated case.
     */
    private void handleUserInfo(BusinessUserInfoResult.DataBean user) {
        if (user.is_auth != 1) {
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("您尚未认证职业身份")
                    .setPositiveButton("前往认证",
                            this::gotoAuth).setNegativeButton("取消", this::cancelAuth)
                    .setOnDismissListener(this::finishOnDismiss).show();
        } else {
            if (StringUtils.isNotEmpty(user.company_name)) {
                // 获取公司名片信息
                Subscription subscription = ClubApi.getBusinessInfoById(user.business_info_id)
                        .subscribe(RxSchedulers.subscriber(this::showCompanyInfo));
                subscriptions.add(subscription);
            }
            if (user.business_info_id > 0) {
                // 加载相同公司好友名片
                loadSameCompany(user.business_info_id);
                refreshCardWall(user.business_info_id);
                findViewById(R.id.company_info_layout).setOnClickListener(view ->
                        openCompanyInfo(user, view));
            }
            showGuide();
        }
    }

    private void openCompanyInfo(BusinessUserInfoResult.DataBean user, View view) {
        // Opens the company screen only for users with a company name, even though the click
        // listener is bound whenever business_info_id is positive.
        if (StringUtils.isNotEmpty(user.company_name)) {
            BusinessCompanyInfoActivity.startById(this, user.business_info_id);
        }
    }

    private void finishOnDismiss(DialogInterface dialog) {
        finish();
    }

    private void gotoAuth(DialogInterface dialog, int which) {
        ActivityUtils.startActivity(this, BusinessCompanyAuthActivity.class);
        finish();
    }

    private void cancelAuth(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Ignores failed replies. EstiblishTime is passed straight to Date, so it is read as
     * milliseconds, unlike create_time. The profile block is made visible when any of logo, name,
     * positive establish time or capital is present, and is never hidden here.
     */
    private void showCompanyInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadActivityImageUrl(this, logoImage, result.data.Logo);
            }
            companyNameText.setText(result.data.Name);
            establishTimeText.setText("成立时间：" + DateUtils.formatDate("yyyy-MM-dd",
                    new Date(result.data.EstiblishTime)));
            regCapitalText.setText("注册资金：" + result.data.RegCapital);
            if (StringUtils.isNotEmpty(result.data.Logo) || StringUtils.isNotEmpty(result.data
                    .Name) || result.data.EstiblishTime > 0 || StringUtils.isNotEmpty(result.data
                    .RegCapital)) {
                findViewById(R.id.company_info_layout).setVisibility(View.VISIBLE);
            }

        }
    }

    public final void loadSameCompany(long businessInfoId) {
        // Requests the first 10 cards of colleagues at the same business; the result fills the
        // horizontal strip.
        Subscription subscription = ClubApi.listSameCompanyCards(1, 10, businessInfoId, true)
                .subscribe(RxSchedulers.subscriber(this::handleSameCompany));
        subscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // 行业
            List<IndustryResult.DataBean> industries = (List<IndustryResult.DataBean>) data
                    .getSerializableExtra("data");
            if (industries != null) {
                industryList = industries;
                pageIndex = 1;
                loadCompanyCards();
            }
        }
    }

    private void openAddCard(View view) {
        ActivityUtils.startActivity(this, BusinessAddCompanyCardActivity.class);
    }

    /**
     * Gets the current user info, then builds a poster bitmap from it in createAndSharePoster and
     * shares the company-store mini-program page with that poster as its image.
     */
    private void inviteColleagues(View view) {
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers
                        .subscriber(this::createAndSharePoster));
        subscriptions.add(subscription);
    }

    private void createAndSharePoster(BusinessUserInfoResult.DataBean info) {
        // Errors from poster creation are swallowed, so a failure shares nothing and shows no
        // message.
        Subscription subscription = BitmapUtils.createPoster(this, info)
                .compose(RxSchedulers.applySchedulers()).subscribe(this::shareCompanyStore,
                        throwable -> { });
        subscriptions.add(subscription);
    }

    private void shareCompanyStore(Bitmap poster) {
        String path = "/packageCompany/pages/companyStore/companyStore";
        ShareHelper.share2WXMiniProgram(this, path, new UMImage(this, poster), "快来加入企业名片库，结识更多人脉", ShareHelper
                .createShareListener(this));
    }

    private void openFeedback(View view) {
        FeedBackActivity.start(this);
    }

    /**
     * Opens the colleague's card detail by user id.
     */
    private void onSameCompanyItemClick(BaseQuickAdapter adapter, View view, int position) {
        SameCompanyCardResult.DataBean.ListBean item = sameCompanyAdapter.getItem(position);
        BusinessCardDetail2Activity.startByUserId(getActivity(),item.user_id);
    }


    /**
     * Reacts only to the share button. It shares the colleague's card page with a timestamped
     * path, then records that path as an "other_card" share.
     */
    private void onSameCompanyChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.share_button) {
            SameCompanyCardResult.DataBean.ListBean item = sameCompanyAdapter.getItem(position);
            if (item != null) {
                String path = "pages/showCard/showCard?id=" + item.user_id + "&t=" + System
                        .currentTimeMillis();
                ShareHelper.share2WXMiniProgram(getActivity(), path,
                        new UMImage(getActivity(), ClubApi.buildShareImageUrl("club",
                                String.valueOf(item.encrypt_card_id))),
                        "这是" + item.real_name + "的名片，推荐给你", ShareHelper.createShareListener
                                (getActivity()));
                ClubApi.recordSubmitCardOrShare(path, "other_card").subscribe
                        (RxSchedulers.emptySubscriber());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * Child views exist only on card rows, so the item at the position is cast to CardItem. The
     * more button opens CardActionPopup with a CardActions bound to this row's position. The
     * connection text opens BusinessDirectActivity for the card's club_card user.
     */
    private void onCompanyCardChildClick(BaseQuickAdapter adapter, View view, int position) {
        CompanyCardsResult.DataBean.ListBean item = ((CompanyCardsAdapter.CardItem) companyCardsAdapter
                .getItem(position)).card;
        if (item != null) {
            if (view.getId() == R.id.more_button) {
                new CardActionPopup(this, item).setListener(new CardActions(this,
                        position)).showAsDropDownAt(view);
            } else if (view.getId() == R.id.industry_info_text) {
                BusinessDirectActivity.start(getActivity(), item.club_card.user_id, item.name, item.avatar, item.company_name, item.connection_list);
            }
        }
    }

    /**
     * View type 1 marks card rows; taps on date titles are ignored, and a card opens its company
     * card detail by id.
     */
    private void onCompanyCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (companyCardsAdapter.getItemViewType(position) == 1) {
            CompanyCardsResult.DataBean.ListBean item = ((CompanyCardsAdapter.CardItem) companyCardsAdapter
                    .getItem(position)).card;
            if (item != null) {
                CompanyCardDetailActivity.start(this, item.id);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadCompanyCards();
    }
}
