/*
 * Drives the business-card home screen: a header with the user's own card, social counts and entry
 * tabs sits above an expandable list of saved cards, grouped either by creation day or by first
 * letter. Each onResume starts three loads (the card list, the user info and the company counts),
 * and each result callback writes into the header views or rebuilds the groups through bindCards.
 * bindCards fills dateGroups, letterGroups and cardMap together, so the sort dialog only swaps
 * which group list the adapter shows and switching sort needs no reload. The tabs that need
 * approval fetch user info through BusinessUserInfoManager and check approval_status before
 * navigating. The network and user-info subscriptions are collected in subscriptions and cancelled
 * in onDestroy.
 */
package com.lanlenix.business.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.activity.BusinessCompanyAuthActivity;
import com.lanlenix.information.activity.BusinessCompanyCardsActivity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.card.CardHomeBean;
import com.lanlenix.model.club.BusinessCardRequestResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.model.club.SameCompanyCardResult;
import com.lanlenix.model.club.SocialStatisticsResult;
import com.lanlenix.model.collection.EventBusiness;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.PinyinUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.SwipeExpendListView.StickHeaderListView;
import com.lanlenix.view.other.CharIndexView;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.ui.adapter.CardAdapter;

import app.api.ClubApi;

import app.card.CardSelection;
import app.card.ContactsHelper;

import collection.CollectionManager;

import datetime.DateUtils;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import app.card.ui.BusinessCardHolder;
import app.card.ui.CardDialogs;
import app.card.ui.CardPopupWindow;
import app.card.ui.CardShareDialog;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 名片夹首页
 */

public class BusinessCardHomeActivity extends BaseActivity {

    public StickHeaderListView cardListView;
    public CardAdapter adapter;
    /**
     * Groups keyed by the yyyy-MM-dd creation day, in the order the server returned the cards;
     * rebuilt by bindCards and shown when sortType is 1.
     */
    public List<CardSelection> dateGroups;
    /**
     * Groups keyed by an upper-case first letter A to Z, with '#' last for everything else; shown
     * when sortType is 2, and the only list the letter index scrolls through.
     */
    public List<CardSelection> letterGroups;
    public CharIndexView charIndexView;
    public TextView charIndexHint;
    public LinearLayout groupTab;
    public LinearLayout potentialTab;
    public RelativeLayout requestTab;
    public View shareCardTab;
    public ImageView requestRedDot;
    public ImageView sortTimeIcon;
    public ImageView sortPinyinIcon;
    public Dialog sortDialog;
    /**
     * 1 means grouping by date and 2 by first letter; read from and saved to the "card_sort2"
     * preference.
     */
    public int sortType = 1;
    public boolean firstLoad = true;
    public boolean firstRefresh = true;
    public View emptyView;
    public View myCardLayout;
    public View scrollTipView;
    public View companyLayout;
    /**
     * Card id to card, handed to the adapter alongside the group lists, whose groups hold only
     * ids; cleared and refilled on every bindCards.
     */
    public Map<Long, CardDetailEasyBean> cardMap;
    public View companyCardsEntry;
    public View cardInfoLayout;
    public TextView addInfoText;
    public View socialLayout;
    public TextView browseCountText;
    public TextView likeCountText;
    public TextView commentCountText;
    public TextView cardCountText;
    public TextView contactsText;
    public TextView sortText;
    public TextView companySubTitle;
    /**
     * Latest user info from refreshUserInfo; it stays null until the first answer arrives, and
     * onMyCardClick ignores taps until then.
     */
    public BusinessUserInfoResult.DataBean userInfo;
    public BusinessCardHolder cardHolder;
    /**
     * Collects the subscriptions this screen starts so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_card_home);
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-主页");
    }

    @Override
    public void initView() {
        // 标题栏
        new TitleBar(this)
                .setSubtitle("名片夹")
                .setLeftClickListener(view -> finish())
                .showRightIcon(R.drawable.title_add_selector)
                .setRightClickListener(view -> ActivityUtils.startActivity(this, BusinessAddCardActivity.class));
        cardListView = findViewById(R.id.lv_card);
        charIndexView = findViewById(R.id.civ_char_index);
        charIndexHint = findViewById(R.id.tv_char_index_hint);
        scrollTipView = findViewById(R.id.scroll_tip_layout);

        // The header scrolls with the list and holds the own-card area, the tabs and the empty
        // state, so the header fields are only set once createHeaderView has run.
        cardListView.addHeaderView(createHeaderView());
    }

    /**
     * 名片夹列表的 header
     */
    public final View createHeaderView() {
        // Inflated against the list as parent but not attached, so layout params resolve while
        // addHeaderView does the attaching.
        View view = getLayoutInflater().inflate(R.layout.head_card, cardListView, false);
        groupTab = view.findViewById(R.id.tab_scan);
        potentialTab = view.findViewById(R.id.ll_contact);
        requestTab = view.findViewById(R.id.tab_potential);
        requestRedDot = view.findViewById(R.id.iv_card_red_dot);
        cardCountText = view.findViewById(R.id.tv_card);
        contactsText = view.findViewById(R.id.tv_scan);
        sortText = view.findViewById(R.id.tv_potential);
        emptyView = view.findViewById(R.id.ll_empty);
        myCardLayout = view.findViewById(R.id.ll_biz);
        shareCardTab = view.findViewById(R.id.tab_card_list);
        companyLayout = view.findViewById(R.id.layout_company);
        companySubTitle = view.findViewById(R.id.tv_company_sub_title);
        companyCardsEntry = view.findViewById(R.id.fl_create_card);
        // The card area is wrapped in a BusinessCardHolder, which onUserInfoRefreshed fills with
        // the user's own card.
        cardHolder = new BusinessCardHolder((ViewGroup) view.findViewById(R.id.card_company));
        cardInfoLayout = view.findViewById(R.id.layout_card_info);
        addInfoText = view.findViewById(R.id.auth_btn);
        socialLayout = view.findViewById(R.id.layout_social);
        browseCountText = view.findViewById(R.id.tv_browse_count);
        likeCountText = view.findViewById(R.id.tv_like_count);
        commentCountText = view.findViewById(R.id.tv_transfer_count);
        // Underlines the authentication link text.
        addInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    @Override
    public void initData() {
        // 从本地读取排序方式（默认为按照时间排序）
        sortType = SpUtils.getIntOrDefault("card_sort2", 1);
        // The dialog is built after sortType is read because it marks the icon of the saved choice
        // as selected.
        initSortDialog();
        dateGroups = new ArrayList<>();
        letterGroups = new ArrayList<>();
        cardMap = new androidx.collection.ArrayMap<>();
        // Removes the default expand arrow; the groups are kept expanded instead (see
        // expandAllGroups and the group click listener).
        cardListView.setGroupIndicator(null);
        // The adapter starts on whichever group list matches the saved sort; both lists are still
        // empty here and are filled by bindCards once loadCards answers.
        if (sortType == 1) {
            charIndexView.setVisibility(View.GONE);
            adapter = new CardAdapter(this, dateGroups, cardMap);
        } else {
            charIndexView.setVisibility(View.VISIBLE);
            adapter = new CardAdapter(this, letterGroups, cardMap);
        }
        cardListView.setAdapter(adapter);
        cardListView.setGroupShowTop(true);
        expandAllGroups();
        // Only the request red dot is loaded here; cards and user info are loaded in onResume.
        loadCardRequests();
    }

    @Override
    public void initListeners() {
        // 子项点击
        cardListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            CardDetailEasyBean card = adapter.getChild(groupPosition, childPosition);
            // Only a non-null child opens the detail screen, by card id.
            if (card != null) {
                CardDetailActivity.start(this, card.id);
            }
            // Returning true marks the child click as handled.
            return true;
        });

        // 分组点击
        cardListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        // 按拼音排序界面A-Z监听事件
        charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onIndexChanged(String text) {
                // A null text hides the floating letter hint; any other text is shown in it.
                if (text == null) {
                    charIndexHint.setVisibility(View.INVISIBLE);
                } else {
                    charIndexHint.setVisibility(View.VISIBLE);
                    charIndexHint.setText(text);
                }
            }

            @Override
            public void onCharSelected(char c) {
                // Finds the first group whose label starts with the chosen char and scrolls its
                // header to 50dp below the top. A letter with no cards, say 'Q' when no name maps
                // to Q, leaves the list where it is.
                for (int i = 0; i < letterGroups.size(); i++) {
                    if (letterGroups.get(i).label.toCharArray()[0] == c) {
                        // The group index is converted to a flat position because expanded
                        // children of earlier groups also occupy list rows.
                        int index = cardListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                        cardListView.setSelectionFromTop(index, DensityUtils.dp2px(BusinessCardHomeActivity.this, 50f));
                        break;
                    }
                }

            }
        });

        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().onEvent("名片夹", "首页", "排序");
                sortDialog.show();
            }
        });

        // The adapter's per-card menu button opens the CardPopupWindow through showCardMenu.
        adapter.setOnMenuClickListener((card, view) -> showCardMenu(card, view));

        // 进入BusinessCardGroup1Activity
        groupTab.setOnClickListener(this::onGroupTabClick);

        // 我的名片
        myCardLayout.setOnClickListener(this::onMyCardClick);

        // 启动相机
        findViewById(R.id.iv_create_card).setOnClickListener(this::onCreateCardClick);

        // 名片申请
        requestTab.setOnClickListener(this::onRequestTabClick);

        // 潜在名片
        potentialTab.setOnClickListener(this::onPotentialTabClick);

        // 发名片
        shareCardTab.setOnClickListener(this::onShareCardClick);

        // 手机联系人
        contactsText.setOnClickListener(this::onContactsClick);

        cardHolder.setActionClickListener(this::onCardActionClick);

        // 浏览
        browseCountText.setOnClickListener(this::onBrowseCountClick);

        // 评论
        commentCountText.setOnClickListener(this::onCommentCountClick);

        // 点赞
        likeCountText.setOnClickListener(this::onLikeCountClick);

        // 企业认证
        companyLayout.setOnClickListener(this::onCompanyLayoutClick);

        // 企业名片
        companyCardsEntry.setOnClickListener(this::onCompanyCardsClick);

        // 扫描名片认证
        findViewById(R.id.camera_btn).setOnClickListener(this::onScanAuthClick);

        // 认证
        addInfoText.setOnClickListener(this::onAddInfoClick);
    }

    /**
     * 认证:进入BusinessAuthActivity
     */
    private void onAddInfoClick(View view) {
        ActivityUtils.startActivity(this, BusinessAuthActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 is handled, and only when the result is OK and carries a data URI;
        // the picked contact is read and opened in the address book editor, and a cancelled pick
        // does nothing.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                AddressBookEditActivity.startWithCard(this, ContactsHelper.readContact(data.getData(), this));
            }
        }
    }

    /**
     * 进入BusinessCardGroup1Activity
     */
    private void onGroupTabClick(View v) {
        ActivityUtils.startActivity(this, BusinessCardGroup1Activity.class);
    }

    /**
     * 我的名片:未审核时弹出认证提示，否则进入CardMineDetailActivity
     */
    private void onMyCardClick(View v) {
        // userInfo is null until onUserInfoRefreshed first runs, so an early tap does nothing;
        // approval_status 0 gets the auth prompt instead of the own-card screen.
        if (userInfo != null) {
            if (userInfo.approval_status == 0) {
                showAuthDialog();
            } else {
                ActivityUtils.startActivity(this, CardMineDetailActivity.class);
            }
        }
    }

    public final void initSortDialog() {
        // Bottom-sheet layout: full width, wrapped height, anchored to the bottom, and closed by
        // an outside tap.
        sortDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.sort_bottom_menu, null);
        sortDialog.setContentView(view);
        Window window = sortDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.anim_bottom_dialog);
        sortDialog.setCanceledOnTouchOutside(true);
        sortTimeIcon = view.findViewById(R.id.iv_sort_time);
        sortPinyinIcon = view.findViewById(R.id.iv_sort_pinyin);
        // 根据保存的设置sort，设置图标选中状态
        if (sortType == 1) {
            sortTimeIcon.setSelected(true);
        } else {
            sortPinyinIcon.setSelected(true);
        }

        view.findViewById(R.id.ll_sort_by_time)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row only changes sortType and the icon states; nothing reaches
                        // the list until the done button.
                        sortType = 1;
                        sortTimeIcon.setSelected(true);
                        sortPinyinIcon.setSelected(false);
                    }
                });

        view.findViewById(R.id.ll_sort_by_pinyin)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortType = 2;
                        sortPinyinIcon.setSelected(true);
                        sortTimeIcon.setSelected(false);
                    }
                });

        view.findViewById(R.id.btn_done)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortDialog.dismiss();
                        // The final mode is read back from the icon state: a selected time icon
                        // means 1, and anything else means 2.
                        sortType = sortTimeIcon.isSelected() ? 1 : 2;
                        charIndexView.setVisibility(sortPinyinIcon.isSelected() ? View.VISIBLE : View.GONE);
                        // Only the list handed to the adapter changes. Both group lists were
                        // already built by bindCards, so no reload is needed.
                        adapter.setGroups(sortPinyinIcon.isSelected() ? letterGroups : dateGroups);
                        adapter.notifyDataSetChanged();
                        // Expanded again because the adapter now shows a different set of groups.
                        expandAllGroups();
                        // Saved so that initData starts in the same mode next time.
                        SpUtils.saveInt("card_sort2", sortType);
                    }
                });
    }

    /**
     * 展开所有的组
     */
    public final void expandAllGroups() {
        // Expands each group index from 0 to getGroupCount() - 1; with no cards the loop does
        // nothing.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            cardListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 同事名片 和 共享名片 的展示
     */
    public final void updateCountText(int employeeCount, int forwardCount) {
        // For employeeCount 3 the text is 企业同事3人, and the number text "3" is passed to SpanBuilder
        // as the part to colour gray; the share count below is built the same way.
        companySubTitle.setText(SpanBuilder.create("企业同事" + employeeCount + "人")
                .setColor(ColorUtils2.getColor2(R.color.common_text_gray_color), String.valueOf(employeeCount))
                .build());
        // Four tab characters separate the two counts on one line.
        companySubTitle.append("\t\t\t\t");
        companySubTitle.append(SpanBuilder.create("共享名片" + forwardCount + "张")
                .setColor(ColorUtils2.getColor2(R.color.common_text_gray_color), String.valueOf(forwardCount))
                .build());
    }

    private void onDialogAuthClick(AlertDialog dialog, View v) {
        ActivityUtils.startActivity(BusinessCardHomeActivity.this, BusinessAuthActivity.class);
        // Both dialog buttons start their screen first and then dismiss the dialog.
        dialog.dismiss();
    }

    private void onDialogCameraClick(AlertDialog dialog, View view) {
        // Type 1 is the same camera type that the scan-to-authenticate button passes.
        CameraActivity.startWithType(this, 1);
        dialog.dismiss();
    }

    /**
     * 评论:进入VisitorActivity
     */
    private void onCommentCountClick(View v) {
        // VisitorActivity is opened with 0 from the browse count, 1 from the comment count and 2
        // from the like count.
        VisitorActivity.start(this, 1);
    }


    /**
     * 点赞:进入VisitorActivity
     */
    private void onLikeCountClick(View v) {
        VisitorActivity.start(this, 2);
    }

    /**
     * 企业认证:进入BusinessCompanyAuthActivity
     */
    private void onCompanyLayoutClick(View view) {
        ActivityUtils.startActivity(BusinessCardHomeActivity.this, BusinessCompanyAuthActivity.class);
    }

    /**
     * 未认证：进入企业认证
     * 已认证：进入企业名片
     */
    private void onCompanyCardsClick(View view) {
        // companyLayout is made visible only when user info has is_auth other than 1 (see
        // onUserInfoForCounts), so its visibility decides here between the authentication screen
        // and the company cards screen.
        if (companyLayout.getVisibility() == View.VISIBLE) {
            ActivityUtils.startActivity(BusinessCardHomeActivity.this, BusinessCompanyAuthActivity.class);
        } else {
            ActivityUtils.startActivity(BusinessCardHomeActivity.this, BusinessCompanyCardsActivity.class);
        }
    }

    /**
     * 扫描名片认证:启动相机
     */
    private void onScanAuthClick(View view) {
        CameraActivity.startWithType(BusinessCardHomeActivity.this, 1);
    }

    /**
     * 隐藏提示并启动相机
     */
    private void onCreateCardClick(View view) {
        // The scroll tip is hidden on tap and shown again only when a card load returns no cards
        // or fails.
        scrollTipView.setVisibility(View.GONE);
        CameraActivity.startWithType2(BusinessCardHomeActivity.this);

    }

    /**
     * 名片申请:进入BusinessCardRequestActivity
     */
    private void onRequestUserInfo(BusinessUserInfoResult.DataBean response) {
        int approvalStatus = response.approval_status;
        // Only approval_status 1 or 2 may go on; 0 or any other value shows the auth prompt. The
        // potential-card and share handlers use the same check.
        if (approvalStatus != 2 && approvalStatus != 1) {
            showAuthDialog();
        } else {
            // The red dot is hidden on entering the request list and set again only by
            // loadCardRequests, which runs from initData.
            requestRedDot.setVisibility(View.GONE);
            ActivityUtils.startActivity(BusinessCardHomeActivity.this, BusinessCardRequestActivity.class);
        }
    }

    /**
     * 潜在名片:读取用户信息
     */
    private void onPotentialTabClick(View view) {
        // Reads user info through BusinessUserInfoManager rather than the userInfo field, then
        // onPotentialUserInfo checks approval before navigating.
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onPotentialUserInfo));
        subscriptions.add(subscription);
    }

    /**
     * 潜在名片列表:进入BusinessCardPotential2Activity
     */
    private void onPotentialUserInfo(BusinessUserInfoResult.DataBean response) {
        int approvalStatus = response.approval_status;
        if (approvalStatus != 2 && approvalStatus != 1) {
            showAuthDialog();
        } else {
            ActivityUtils.startActivity(this, BusinessCardPotential2Activity.class);
        }
    }

    /**
     * 名片申请:读取用户信息
     */
    private void onRequestTabClick(View view) {
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onRequestUserInfo));
        subscriptions.add(subscription);
    }

    /**
     * 发名片:弹出分享窗口
     */
    private void onShareUserInfo(BusinessUserInfoResult.DataBean response) {
        // The share event is logged before the approval check, so a tap by an unapproved user is
        // logged as well.
        CollectionManager.getInstance().logEvent(10001, JsonUtils.toJson(new EventBusiness("发名片")));
        int approvalStatus = response.approval_status;
        if (approvalStatus != 2 && approvalStatus != 1) {
            showAuthDialog();
        } else {
            // The share image URL is built from the card's encrypt_card_id with the "club" type,
            // and the dialog also receives the user id.
            new CardShareDialog(this, ClubApi.buildShareImageUrl("club", String.valueOf(response.encrypt_card_id)), response.user_id).show();
        }
    }

    /**
     * 手机联系人:有权限时跳转PreAddressBookActivity
     */
    private void onContactsPermission(PermissionResult p) {
        // Granted opens the contacts preview; denied with no rationale to show opens the
        // denied-permission notice; denied with a rationale does nothing.
        if (p.granted) {
            PreAddressBookActivity.start(this);
        } else if (!p.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "通讯录");
        }
    }

    /**
     * 发名片:读取用户信息
     */
    private void onShareCardClick(View view) {
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onShareUserInfo));
        subscriptions.add(subscription);
    }

    /**
     * 手机联系人:申请权限
     */
    private void onContactsClick(View view) {
        PermissionUtils.request(this, Manifest.permission.READ_CONTACTS)
                .subscribe(this::onContactsPermission);
    }

    /**
     * 完善名片信息弹窗
     */
    private void onCardActionClick(View view) {
        CardDialogs.showCardInfoCompletedDialog(BusinessCardHomeActivity.this);
    }

    /**
     * 浏览:进入VisitorActivity
     */
    private void onBrowseCountClick(View view) {
        VisitorActivity.start(this, 0);
    }

    private void showCardMenu(CardDetailEasyBean card, View view) {
        // Menu actions for the card are handled by a new CardMenuCallback bound to this activity.
        new CardPopupWindow(this, card).setListener(new CardMenuCallback(this)).showAt(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all subscriptions collected in subscriptions, including loads still pending.
        subscriptions.unsubscribe();
    }

    private void onCardsLoaded(CardHomeBean response) {
        // A nonzero code, missing data or an empty list all show the empty state. An empty list
        // clears the bound groups; otherwise they are left untouched.
        if (!(response.code == 0 && response.data != null && ListUtils.isNotEmpty(response.data.list))) {
            if (response.code == 0 && response.data != null) {
                bindCards(new ArrayList<>());
            }
            emptyView.setVisibility(View.VISIBLE);
            scrollTipView.setVisibility(View.VISIBLE);

        } else {
            // bindCards also sets emptyView from the list size, which agrees with the GONE set
            // here.
            bindCards(response.data.list);
            emptyView.setVisibility(View.GONE);
            scrollTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Any load error shows the empty state and the scroll tip but leaves the groups from the last
     * successful load in place.
     */
    private void onCardsLoadFailed(Throwable s) {
        emptyView.setVisibility(View.VISIBLE);
        scrollTipView.setVisibility(View.VISIBLE);
    }

    public final void bindCards(List<CardDetailEasyBean> cards) {
        emptyView.setVisibility(cards.size() > 0 ? View.GONE : View.VISIBLE);
        // The lists are cleared and refilled in place, so the same list objects passed to the
        // adapter in initData or by the sort dialog receive the new data.
        dateGroups.clear();
        letterGroups.clear();
        cardMap.clear();
        String lastDate = "";
        List<Long> dateGroupList = null;
        for (int i = 0; i < cards.size(); i++) {
            // 计算首字母，非字母归为 #
            cards.get(i).pinyin = PinyinUtils.getFirstLetter(cards.get(i).name);
            // Letters are normalised to A to Z: a lower-case 'b' becomes 'B' by subtracting 'a' -
            // 'A' (32), and anything else, such as '3' or a space, becomes '#'.
            if (cards.get(i).pinyin < 'A' || cards.get(i).pinyin > 'Z') {
                if (cards.get(i).pinyin >= 'a' && cards.get(i).pinyin <= 'z') {
                    cards.get(i).pinyin -= ('a' - 'A');
                } else {
                    cards.get(i).pinyin = '#';
                }
            }
            // A later card with the same id replaces the earlier entry in cardMap.
            cardMap.put(cards.get(i).id, cards.get(i));
            // 时间分组
            String creatTime = DateUtils.formatDate("yyyy-MM-dd", new Date(cards.get(i).create_time * 1000L));
            // A new date group starts only when the day differs from the previous card's day, so
            // groups follow the server order: days A, A, B, A give three groups (A, B, A), not
            // two.
            if (!creatTime.equals(lastDate)) {
                dateGroupList = new ArrayList<>();
                CardSelection selection = new CardSelection();
                selection.label = creatTime;
                selection.ids = dateGroupList;
                dateGroups.add(selection);
                lastDate = creatTime;
            }
            dateGroupList.add(cards.get(i).id);
        }

        // 首字母排序
        Collections.sort(cards, (l, r) -> {
            // '#' sorts after every letter, and letters compare by char code, so 'A' (65) comes
            // before 'B' (66).
            if (l.pinyin == '#' && r.pinyin == '#') {
                return 0;
            } else if (l.pinyin == '#') {
                return 1;
            } else if (r.pinyin == '#') {
                return -1;
            } else {
                return l.pinyin - r.pinyin;
            }
        });

        // 首字母分组
        char lastChar = '1';
        List<Long> pinyinGroupList = null;
        for (int i = 0; i < cards.size(); i++) {
            // Because the list is sorted, each letter forms one contiguous run and gets exactly
            // one group.
            if (lastChar != cards.get(i).pinyin) {
                pinyinGroupList = new ArrayList<>();
                CardSelection selection = new CardSelection();
                selection.label = String.valueOf(cards.get(i).pinyin);
                selection.ids = pinyinGroupList;
                letterGroups.add(selection);
                lastChar = cards.get(i).pinyin;
            }
            pinyinGroupList.add(cards.get(i).id);
        }
        // New groups start collapsed, so they are expanded again after every rebuild.
        expandAllGroups();
        cardCountText.setText("所有名片(" + cards.size() + ")");
    }

    public final void loadCards() {
        // Requests page 1 with Integer.MAX_VALUE as the second argument; bindCards then regroups
        // whatever list arrives as a whole.
        Subscription subscription = ClubApi
                .listAddressBookPage(1, Integer.MAX_VALUE)
                .subscribe(this::onCardsLoaded, this::onCardsLoadFailed);
        subscriptions.add(subscription);
    }

    public final void loadCardRequests() {
        Subscription subscription = ClubApi
                .getCardRequests()
                .subscribe(RxSchedulers.subscriber(this::onCardRequestsLoaded));
        subscriptions.add(subscription);
    }

    private void onCardRequestsLoaded(BusinessCardRequestResult s) {
        // An unsuccessful result leaves the red dot as it was.
        if (s.success()) {
            boolean showLabelBySelf = false;
            boolean showLabelByOthers = false;
            // The dot shows when any request in with_three_day or three_day_ago has relationship
            // other than 2; the second list is scanned only when the first has none.
            for (BusinessCardRequestResult.DataBean.CardRequest r : s.data.with_three_day) {
                if (r.relationship != 2) {
                    showLabelBySelf = true;
                    break;
                }
            }
            if (!showLabelBySelf) {
                for (BusinessCardRequestResult.DataBean.CardRequest r : s.data.three_day_ago) {
                    if (r.relationship != 2) {
                        showLabelByOthers = true;
                        break;
                    }
                }
            }

            requestRedDot.setVisibility(showLabelBySelf || showLabelByOthers ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 同事名片和共享名片数量的展示
     */
    public final void loadUserInfoForCounts() {
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onUserInfoForCounts));
        subscriptions.add(subscription);
    }

    private void onUserInfoForCounts(BusinessUserInfoResult.DataBean response) {
        // is_auth 1 hides the company authentication banner and shows the counts; any other value
        // shows the banner with fixed text in place of counts.
        if (response.is_auth == 1) {
            companyLayout.setVisibility(View.GONE);
            companySubTitle.setText("");
            // With business_info_id 0, both counts show as 0 and no request is made.
            if (response.business_info_id == 0) {
                updateCountText(0, 0);
            } else {
                // zip emits once both requests have answered, pairing the same-company result with
                // the company-cards result for onCompanyCountsLoaded.
                Subscription subscription = rx.Observable.zip(
                        ClubApi.listSameCompanyCards(1, 1, response.business_info_id, true),
                        ClubApi.listCompanyCards(1, 1, "", "", "", ""),
                        (r1, r2) -> Pair.create(r1, r2)
                )
                        .subscribe(RxSchedulers.subscriber(it -> onCompanyCountsLoaded(it)));
                subscriptions.add(subscription);
            }
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            companySubTitle.setText("和同事共享名片，永久存储企业名片不丢失");
        }
    }

    private void onCompanyCountsLoaded(Pair<SameCompanyCardResult, CompanyCardsResult> it) {
        int employeeCount = 0;
        int forwardCount = 0;
        // Each count falls back to 0 when its own request fails, so one failed side does not hide
        // the other: success on the first alone with count 5 shows 5 and 0.
        if (it.first.success()) {
            employeeCount = it.first.data.count;
        }
        if (it.second.success()) {
            forwardCount = it.second.data.count;
        }
        updateCountText(employeeCount, forwardCount);
    }

    public final void refreshUserInfo() {
        // Uses refresh() rather than getNotNullData(); the result is stored in userInfo and
        // decides which header parts show.
        Subscription subscription = BusinessUserInfoManager.INS()
                .refresh()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onUserInfoRefreshed));
        subscriptions.add(subscription);
    }

    /**
     * 展示名片
     * 未审核与已审核
     */
    private void onUserInfoRefreshed(BusinessUserInfoResult.DataBean response) {
        userInfo = response;
        // approval_status 0 shows the complete-your-info area and hides the own card and social
        // counts; any other value shows the card and loads its counts.
        if (response.approval_status == 0) {
            cardInfoLayout.setVisibility(View.VISIBLE);
            socialLayout.setVisibility(View.GONE);
            myCardLayout.setVisibility(View.GONE);
        } else {
            cardInfoLayout.setVisibility(View.GONE);
            myCardLayout.setVisibility(View.VISIBLE);
            socialLayout.setVisibility(View.VISIBLE);

            cardHolder.showIconRow();
            // The action icon shows only for vip_status 2, and the bottom strip only for is_auth
            // 1.
            cardHolder.setActionVisibility(response.vip_status == 2 ? View.VISIBLE : View.GONE);
            cardHolder.setBottomVisibility(response.is_auth == 1 ? View.VISIBLE : View.GONE);
            // An empty avatar leaves whatever avatar the holder already shows.
            if (StringUtils.isNotEmpty(response.avatar)) {
                cardHolder.setAvatarUrl(response.avatar);
            }

            cardHolder.setName(response.real_name);
            cardHolder.setSubTitle(response.position);
            cardHolder.setCompany(response.company_name);
            cardHolder.setTextTitle(response.cellphone);
            cardHolder.setTextStatus(response.getIndustryStr());
            cardHolder.setTextDetail(response.address);
            applyStyle(response.style);
            // Social counts are requested with the user info id, and only for users past approval
            // status 0.
            loadSocialStatistics(response.id);
        }
    }

    /**
     * 显示名片风格
     */
    public final void applyStyle(String style) {
        cardHolder.setCardType(style);
    }

    /**
     * 浏览、点赞、评论的数目
     */
    public final void loadSocialStatistics(int cardId) {
        Subscription subscription = ClubApi
                .getSocialStatistics(cardId)
                .subscribe(RxSchedulers.subscriber(this::onSocialStatisticsLoaded));
        subscriptions.add(subscription);
    }

    private void onSocialStatisticsLoaded(SocialStatisticsResult response) {
        // On failure the server message is shown as a toast and the three counts keep their
        // previous text.
        if (response.success()) {
            browseCountText.setText(String.valueOf(response.data.seen_count));
            commentCountText.setText(String.valueOf(response.data.comment_count));
            likeCountText.setText(String.valueOf(response.data.liked_count));
        }else {
            ToastUtils.show(response.msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cards, user info and company counts are reloaded on every resume, not just the first,
        // and each call adds a new subscription to subscriptions.
        loadCards();
        refreshUserInfo();
        loadUserInfoForCounts();
    }

    public final void showAuthDialog() {
        // A new dialog is built on each call; both of its buttons navigate and then dismiss it.
        View v = getLayoutInflater().inflate(R.layout.dialog_scan, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
        TextView authBtn = v.findViewById(R.id.auth_btn);
        authBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authBtn.setOnClickListener(view -> onDialogAuthClick(dialog, view));
        v.findViewById(R.id.camera_btn).setOnClickListener(view -> onDialogCameraClick(dialog, view));
        dialog.show();
    }
}
