/*
 * Shows the user's card holder: an expandable list of saved business cards under a header with
 * profile details and entries for adding, scanning, grouping, importing and sorting. loadCardList
 * fetches cards through CardCenterApi, and showCardList rebuilds dateGroups, pinyinGroups and
 * cardMap from the result. The sort dialog then hands one of the two group lists to the shared
 * CardAdapter. Every network call is added to one CompositeSubscription, which onDestroy cancels;
 * the static refresh flags are checked and cleared in onResume. initView must run before initData,
 * because initData uses its views, and initData must run before initListeners, because that needs
 * the adapter.
 */
package com.lanlenix.mine.card.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessAuthActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.card.CardExchangeBean;
import com.lanlenix.model.card.CardExchangeData;
import com.lanlenix.model.card.CardHomeBean;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.PinyinUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.SwipeExpendListView.StickHeaderListView;
import com.lanlenix.view.other.CharIndexView;
import com.lanlenix.view.other.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import permission.PermissionRequest;
import permission.PermissionResult;
import androidx.collection.ArrayMap;
import app.api.CardCenterApi;
import app.request.ApiResponse;
import datetime.DateUtils;
import app.ui.adapter.CardAdapter;
import app.card.CardPopupWindow;
import app.card.CardSelection;
import app.card.ContactsHelper;
import app.image.picker.ImagePicker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * 名片夹
 */
public class CardHomeActivity extends BaseActivity {

    public StickHeaderListView listView;

    /**
     * Cards grouped by runs of the same creation day, in the order the server list arrives; each
     * group holds card ids that are resolved through cardMap.
     */
    public List<CardSelection> dateGroups;
    /**
     * Cards grouped by upper-case first letter, with '#' for every name not starting with a Latin
     * letter; showCardList rebuilds it together with dateGroups.
     */
    public List<CardSelection> pinyinGroups;
    public CardAdapter cardAdapter;
    /**
     * Card id to card, filled in showCardList and given to the adapter together with the group
     * lists of ids.
     */
    public Map<Long, CardDetailEasyBean> cardMap;

    public View listHeaderView;
    public View listFooterView;
    public RelativeLayout titleBar;
    public int statusBarColor;
    /**
     * Scroll distance in px (50dp) over which the title bar fades from transparent to opaque in
     * onScroll.
     */
    public float headerOffset;
    public ImageView backButton;
    public ImageView searchButton;
    public CharIndexView charIndexView;
    public TextView charHintText;

    public CircleImageView avatarImage;
    public TextView nameText;
    public TextView companyText;
    public TextView cardCountTitle;
    public LinearLayout authBanner;
    public LinearLayout takePhotoLayout, scanLayout, groupLayout, authLayout, importContactsLayout, sortLayout, qrCodeLayout;
    public LinearLayout emptyLayout;
    public TextView cardCountText;
    /**
     * Collects every network subscription started here so onDestroy can cancel them in one call
     * and no callback reaches views afterwards.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public ImageView addFriendButton;
    public View placeholderView;

    /**
     * Set by showTipPopup, so the focus-triggered tip check runs once per instance.
     */
    public boolean tipShown = false;

    public ImageView exchangeHint;//交换通知小红点
    public Dialog sortDialog;
    public Dialog addMenuDialog;//弹出的添加名片方式框

    /**
     * Static, so any code in the process can ask for a reload; onResume clears each flag before
     * reloading, so one request triggers one reload.
     */
    public static boolean needRefreshCards = false;//是否需要刷新名片数据
    public static boolean needRefreshUserInfo = false;//是否刷新个人信息

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private final static int REQUEST_CODE_PICK = 48;
    public ImageView sortDateIcon, sortPinyinIcon;
    //排序方式
    private static final int SORT_MODE_DATE = 1;
    private static final int SORT_MODE_PINYIN = 2;
    /**
     * Loaded from preference key card_sort in initData and written back in onDestroy; initDialog
     * preselects an icon from it, so it has to be loaded first.
     */
    public int sortMode = SORT_MODE_DATE;

    public LinearLayout headerAnchor;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // A user who is not logged in is sent to the login screen in a new task, and this screen
        // is finished.
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(this);
            finish();
        }

        this.setContentView(R.layout.activity_card_home);

        statusBarColor = ColorUtils2.getColor2(R.color.halfluka);
        getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * Builds both bottom sheet dialogs once: full width, bottom gravity, popup animation, closed
     * by an outside touch. In the sort dialog the two options only toggle their icons and
     * sortMode; nothing changes in the list until the confirm button is pressed.
     */
    public final void initDialog() {
        //排序方式
        sortDialog = new Dialog(this, R.style.dialog_full);
        View sortView = LayoutInflater.from(this).inflate(R.layout.dialog_sort, null);
        sortDialog.setContentView(sortView);
        Window sortWindow = sortDialog.getWindow();
        WindowManager.LayoutParams sortLayoutParams = sortWindow.getAttributes();
        sortLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        sortLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sortLayoutParams.gravity = Gravity.BOTTOM;
        sortWindow.setAttributes(sortLayoutParams);
        sortWindow.setWindowAnimations(R.style.popup);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDateIcon = sortView.findViewById(R.id.sort_date_icon);
        sortPinyinIcon = sortView.findViewById(R.id.sort_pinyin_icon);
        if (sortMode == SORT_MODE_DATE) {
            sortDateIcon.setSelected(true);
        } else {
            sortPinyinIcon.setSelected(true);
        }
        sortView.findViewById(R.id.sort_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = SORT_MODE_DATE;
                sortDateIcon.setSelected(true);
                sortPinyinIcon.setSelected(false);
            }
        });
        sortView.findViewById(R.id.sort_pinyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = SORT_MODE_PINYIN;
                sortPinyinIcon.setSelected(true);
                sortDateIcon.setSelected(false);
            }
        });
        sortView.findViewById(R.id.sort_cancel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.dismiss();
                // What gets applied is decided by the pinyin icon's selected state. The letter
                // index shows only for letter grouping. Groups are expanded again because the
                // adapter now has a different set of groups.
                charIndexView.setVisibility(sortPinyinIcon.isSelected() == true ? View.VISIBLE : View.GONE);
                cardAdapter.setGroups(sortPinyinIcon.isSelected() == true ? pinyinGroups : dateGroups);
                cardAdapter.notifyDataSetChanged();
                expandAllGroups();
            }
        });
        //添加方式
        addMenuDialog = new Dialog(this, R.style.dialog_full);
        View addMenuView = LayoutInflater.from(this).inflate(R.layout.dialog_add_menu, null);
        addMenuDialog.setContentView(addMenuView);
        Window addMenuWindow = addMenuDialog.getWindow();
        WindowManager.LayoutParams addMenuLayoutParams = addMenuWindow.getAttributes();
        addMenuLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        addMenuLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addMenuLayoutParams.gravity = Gravity.BOTTOM;
        addMenuWindow.setAttributes(addMenuLayoutParams);
        addMenuWindow.setWindowAnimations(R.style.popup);
        addMenuDialog.setCanceledOnTouchOutside(true);
        addMenuView.findViewById(R.id.add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMenuDialog.dismiss();
            }
        });
        addMenuView.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a photo started from the add menu; the header's own photo entry clears the
                // flag. The value goes to CardEditActivity.startWithImage when the picked image
                // comes back.
                manualAddFlag = true;
                takeCardPhoto();
                addMenuDialog.dismiss();
            }
        });
        addMenuView.findViewById(R.id.manually_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardEditActivity.startForCreate(CardHomeActivity.this, true);
                addMenuDialog.dismiss();
            }
        });
    }

    /**
     * 删除名片
     *
     * @param id 名片档案id
     */
    public final void deleteCard(long id) {
        // The id is sent as a decimal string; a response goes to onDeleteResult, and a failure
        // shows a toast.
        Subscription subscription = CardCenterApi.deleteCards(id + "")
                .subscribe(data -> onDeleteResult(data), error -> {
                    onDeleteError(error);
                    ToastUtils.show(CardHomeActivity.this, "删除失败");
                });
        subscriptions.add(subscription);
    }

    /**
     * 载入名片列表
     */
    public final void loadCardList() {
        // True only while no date group exists, that is, before a non-empty list has been shown or
        // after an empty one; the flag goes to the API unchanged.
        boolean init = dateGroups.size() == 0;
        Subscription subscription = CardCenterApi.listHomeCards(init)
                .subscribe(data -> onCardListLoaded(data),
                        error -> onCardListError(error));
        subscriptions.add(subscription);
    }

    /**
     * 通过名片夹id获取名片信息后保存至通讯录
     *
     * @param id long 名片在名片夹的id
     */
    public final void importCardToContacts(long id) {
        // Fetches the full card; onCardDetailLoaded then writes each returned entry into the phone
        // contacts.
        Subscription subscription = CardCenterApi.getCardInfo(id + "")
                .subscribe(data -> onCardDetailLoaded(data),
                        error -> {
                            onDetailError(error);
                            ToastUtils.show(CardHomeActivity.this, "保存失败");
                        });
        subscriptions.add(subscription);
    }

    /**
     * 加载名片交换状态的提示
     */
    public final void loadExchangeStatus() {
        Subscription subscription = CardCenterApi.listExchangeRequests()
                .subscribe(data -> onExchangeLoaded(data),
                        error -> onExchangeError(error));
        subscriptions.add(subscription);
    }

    public final void loadUserInfo() {
        // The result goes to onUserInfoLoaded; an error falls back to the placeholder texts.
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .subscribe(data -> onUserInfoLoaded(data),
                        error -> onUserInfoError(error));
        subscriptions.add(subscription);
    }

    private void onDeleteResult(BaseEntity data) {
        // Code 0 counts as success and reloads the whole list, so groups, counts and cardMap match
        // the server; any other code shows the server's message.
        if (data.code == 0) {
            ToastUtils.show(this, "删除成功");
            loadCardList();
        } else {
            ToastUtils.show(CardHomeActivity.this, data.msg);
        }
    }

    public static void onDeleteError(Throwable tr) {
    }

    private void onCardListLoaded(ApiResponse<CardHomeBean> data) {
        // A missing payload at any level is treated like an empty list: the empty view is shown
        // and the footer with the count is hidden.
        if (data == null || data.data.data == null || data.data.data.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            listFooterView.setVisibility(View.GONE);
            return;
        }

        showCardList(data.data.data.list);
    }

    private void onCardListError(Throwable tr) {
        emptyLayout.setVisibility(View.VISIBLE);
        listFooterView.setVisibility(View.GONE);
    }

    private void onCardDetailLoaded(CardDetail data) {
        if (data == null || data.getData() == null || data.getData().getList() == null) {
            return;
        }
        // Each entry is saved on its own. The success toast appears once after the loop, and
        // nothing appears when the payload is missing.
        List<CardDetail.CardBean> cardBeans = data.getData().getList();
        for (int i = 0; i < cardBeans.size(); i++) {
            ContactsHelper.saveContact(cardBeans.get(i), this);
        }
        ToastUtils.show(CardHomeActivity.this, "成功");
    }

    public static void onDetailError(Throwable tr) {

    }

    public static void onExchangeError(Throwable tr) {

    }

    private void onExchangeLoaded(CardExchangeBean data) {
        // Only code 0 changes the red dot: it shows when at least one exchange request is listed
        // and hides otherwise. Other codes leave it as it was.
        if (data.code == 0) {
            List<CardExchangeData> list = data.data.list;
            if (list == null || list.size() == 0)
                exchangeHint.setVisibility(View.GONE);
            else
                exchangeHint.setVisibility(View.VISIBLE);
        }
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean data) {
        // Only approval_status 2 shows the QR entry, hides the authentication banner and fills in
        // the real texts. An empty name or company falls back to a placeholder, and the avatar
        // loads only when a URL is present. A null result or any other status shows the
        // placeholders and leaves the QR entry and the banner untouched.
        if (data != null && data.approval_status == 2) {
            qrCodeLayout.setVisibility(View.VISIBLE);
            authBanner.setVisibility(View.GONE);
            if (StringUtils.isEmpty(data.company_name)) {
                companyText.setText("暂无信息");
            } else {
                companyText.setText(data.company_name);
            }
            if (StringUtils.isEmpty(data.real_name)) {
                nameText.setText("尚未填写");
            } else {
                nameText.setText(data.real_name);
            }
            if (StringUtils.isNotEmpty(data.avatar)) {
                Glide.with(this).load(data.avatar).into(avatarImage);
            }
        } else {
            companyText.setText("暂无信息");
            nameText.setText("尚未填写");
        }
    }

    private void onUserInfoError(Throwable tr) {
        companyText.setText("暂无信息");
        nameText.setText("尚未填写");
    }

    @Override
    public void initData() {
        // Both flags are cleared because this method loads the cards and the user info itself.
        needRefreshCards = false;
        needRefreshUserInfo = false;
        AnalyticsTracker.getInstance().trackPage(this, "我的-名片夹-首页");
        // Read before the adapter and the sort dialog are built, since both take their initial
        // state from sortMode.
        sortMode = SpUtils.getIntOrDefault("card_sort", SORT_MODE_DATE);
        headerOffset = DensityUtils.dp2px(this, 50.0F);
        dateGroups = new ArrayList<>();
        pinyinGroups = new ArrayList<>();
        cardMap = new ArrayMap<>();
        listView.setGroupIndicator(null);
        if (sortMode == SORT_MODE_DATE) {
            cardAdapter = new CardAdapter(this, dateGroups, cardMap);
        } else {
            cardAdapter = new CardAdapter(this, pinyinGroups, cardMap);

        }
        listView.setDividerHeight(0);
        // Header and footer are added before setAdapter, an order that ListView required on older
        // platform versions.
        listView.addHeaderView(listHeaderView);
        listView.addFooterView(listFooterView);

        listFooterView.setFocusable(false);//防止自动获取焦点
        listView.setAdapter(cardAdapter);
        // Group headers stick to the top and are offset 50dp so they sit below the title bar; the
        // letter jump uses the same 50dp.
        listView.setGroupShowTop(true);
        listView.setyOffset(DensityUtils.dp2px(this, 50.0F));
        // The groups are still empty at this point; showCardList expands again once groups exist.
        expandAllGroups();
        initDialog();
        loadCardList();
        loadUserInfo();
        // Requests contact read access up front; no result handler is attached here.
        new PermissionRequest(this)
                .permission(Manifest.permission.READ_CONTACTS)
                .request();

        /*
         * 通过链接打开时，根据action参数直接拍摄名片
         */
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            // A VIEW intent whose URI has the query parameter action=takephoto goes straight to
            // the card photo flow.
            Uri uri = getIntent().getData();
            if (uri != null) {
                String action = uri.getQueryParameter("action");
                if ("takephoto".equals(action)) {
                    takeCardPhoto();
                }
            }
        }
    }

    /**
     * Expands every group. Group clicks are consumed, so nothing collapses them, and this has to
     * run after each change to the group list.
     */
    public final void expandAllGroups() {
        for (int i = 0; i < cardAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.list_view);
        titleBar = findViewById(R.id.title_bar);
        backButton = findViewById(R.id.back_button);
        searchButton = findViewById(R.id.search_button);
        charIndexView = findViewById(R.id.char_index_view);
        exchangeHint = findViewById(R.id.exchange_hint);
        charHintText = findViewById(R.id.char_hint_text);
        addFriendButton = findViewById(R.id.add_friend);
        placeholderView = findViewById(R.id.card_home_top_placeholder);
        //ListHeaderView
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_card_home_header, null);
        listFooterView = LayoutInflater.from(this).inflate(R.layout.layout_card_home_footer, null);
        avatarImage = listHeaderView.findViewById(R.id.image_avatar);
        nameText = listHeaderView.findViewById(R.id.text_name);
        companyText = listHeaderView.findViewById(R.id.text_company);
        cardCountTitle = listHeaderView.findViewById(R.id.card_list_title);
        authBanner = listHeaderView.findViewById(R.id.layout_auth);
        takePhotoLayout = listHeaderView.findViewById(R.id.layout_take_photo);
        scanLayout = listHeaderView.findViewById(R.id.layout_scan);
        groupLayout = listHeaderView.findViewById(R.id.layout_group);
        authLayout = listHeaderView.findViewById(R.id.layout_verified);
        importContactsLayout = listHeaderView.findViewById(R.id.layout_import_contacts);
        sortLayout = listHeaderView.findViewById(R.id.layout_sort);
        qrCodeLayout = listHeaderView.findViewById(R.id.layout_my_qrcode);
        emptyLayout = listHeaderView.findViewById(R.id.layout_empty);
        headerAnchor = listHeaderView.findViewById(R.id.header_anchor);
        cardCountText = listFooterView.findViewById(R.id.text_card_count);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // A null child is ignored. Both paths return false, which leaves the list's
                // default click handling in place.
                CardDetailEasyBean child = cardAdapter.getChild(groupPosition, childPosition);
                if (child == null) {
                    return false;
                }
                OtherCardActivity.start(CardHomeActivity.this, child.id);

                return false;
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming group clicks stops groups from collapsing, so they stay expanded.
                return true;
            }
        });
        charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onIndexChanged(String text) {
                // Null ends the index touch: the hint hides but keeps its layout space.
                if (text == null) {
                    charHintText.setVisibility(View.INVISIBLE);
                } else {
                    charHintText.setVisibility(View.VISIBLE);
                    charHintText.setText(text);
                }
            }

            @Override
            public void onCharSelected(char c) {
                // Scans the letter groups in order and jumps to the first whose label starts with
                // c. Labels are single characters, so this is an exact match, and a letter with no
                // group does nothing. The flat position accounts for the list header and the
                // expanded children.
                for (int i = 0; i < pinyinGroups.size(); i++) {
                    if (pinyinGroups.get(i).label.toCharArray()[0] == c) {
                        listView.setSelectionFromTop(
                                listView.getFlatListPosition(
                                        ExpandableListView.getPackedPositionForGroup(i))
                                , DensityUtils.dp2px(CardHomeActivity.this, 50.0F));
                        return;
                    }
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "搜索");
                SearchCardActivity.start(CardHomeActivity.this);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The color stays statusBarColor unless the list header is the first visible item.
                int alpha = 0, color = statusBarColor;
                if (firstVisibleItem == 0 && listView.getChildAt(0) != null) {
                    // y is how far the header has scrolled up, less 10px.
                    float y = -listView.getChildAt(0).getY() - 10;
                    // 列表顶部向上滚动的距离，据此计算标题栏背景的透明度
                    if (y > headerOffset) {
                        alpha = 255;
                    } else if (y > 0.5f) {
                        // Example: headerOffset 150px (50dp at density 3) and header top at -85px
                        // give y = 75, so alpha = (75 / 150) * 255 = 127, a half-opaque bar.
                        alpha = (int) ((y / headerOffset) * 255);
                    }
                    if (y > headerOffset) {
                        color = statusBarColor;
                    } else if (y <= 0.5f) {
                        // At or below 0.5px of scroll the bar is fully transparent; beyond
                        // headerOffset it takes the status bar color.
                        color = 0;
                    } else {
                        color = Color.argb(alpha, 0, 160, 234);
                    }
                }
                titleBar.setBackgroundColor(color);
            }

        });
        addFriendButton.setOnClickListener(v -> onAddFriendClick(v));
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "拍摄名片");
                // Photo from the header entry, so the manual-add flag is cleared before the shared
                // photo flow.
                manualAddFlag = false;
                takeCardPhoto();
            }
        });
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "扫一扫");
                Intent intent = new Intent(CardHomeActivity.this, CaptureActivity.class);
                // The scan result comes back under request code 100 and is opened as a scheme URL.
                intent.putExtra("from", 1);
                startActivityForResult(intent, 100);
            }
        });
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "名片分组");
                CardGroupActivity.start(CardHomeActivity.this);
            }
        });
        authLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(CardHomeActivity.this, BusinessAuthActivity.class);
            }
        });
        authBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(CardHomeActivity.this, BusinessAuthActivity.class);
            }
        });
        importContactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "导入通讯录");
                new PermissionRequest(CardHomeActivity.this)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .subscribe(permission -> onContactsPermissionResult(permission) );
            }

            private void onContactsPermissionResult(PermissionResult permission) {
                // When access is granted, the system picker lists phone entries, and the chosen
                // one returns under REQUEST_CODE_PICK.
                if (permission.granted) {
                    //启动通讯录
                    Intent intent = new Intent();
                    Uri uri = Uri.parse("content://contacts");
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(uri);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(intent, REQUEST_CODE_PICK);
                } else {
                    //取消或禁止弹窗
                    if (!permission.shouldShowRationale) {
                        PermissionUtils.showPermissionDenied(CardHomeActivity.this, "通讯录");
                    }
                }
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "排序");
                sortDialog.show();
            }
        });
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("名片夹", "首页", "我的二维码");
                MyCardQRCodeActivity.start(CardHomeActivity.this);
            }
        });

        // Adapter popup actions; this needs the adapter that initData creates.
        cardAdapter.setListener(new CardPopupWindow.CardActionListener() {

            @Override
            public void onDelete(long id) {
                deleteCard(id);
            }

            @Override
            public void onSaveToPhone(long id) {
                // Write access to contacts is requested before importing; the same denial handling
                // as the read request follows.
                new PermissionRequest(CardHomeActivity.this)
                        .permission(Manifest.permission.WRITE_CONTACTS)
                        .subscribe(permission -> onWriteContactsPermissionResult(id, permission));
            }
            private void onWriteContactsPermissionResult(long id, PermissionResult permission) {
                if (permission.granted) {
                    importCardToContacts(id);
                } else {
                    //取消或禁止弹窗
                    if (!permission.shouldShowRationale) {
                        PermissionUtils.showPermissionDenied(CardHomeActivity.this, "通讯录");
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled as the screen goes away, and the sort mode is stored for
        // the next launch.
        subscriptions.unsubscribe();
        SpUtils.saveInt("card_sort", sortMode);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needRefreshCards) {
            // The flag is cleared before loading, so a request made while loading is not lost.
            needRefreshCards = false;
            loadCardList();
        }
        if (needRefreshUserInfo) {
            needRefreshUserInfo = false;
            loadUserInfo();
        }
        // Exchange requests reload on every resume, so the red dot follows changes made on other
        // screens.
        loadExchangeStatus();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for window focus so the anchor inside the list header is attached when the popup
        // is shown.
        if (!tipShown && hasFocus) {
            showTipPopup();
        }
    }

    public final void showTipPopup() {
        //设置tips的窗口
        if (StringUtils.isEmpty(SpUtils.getString("card_pw_first"))) {
            View tipView = LayoutInflater.from(this).inflate(R.layout.layout_card_tips, null, true);
            final PopupWindow tipWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipWindow.setFocusable(true);
            tipWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            tipWindow.setOutsideTouchable(true);
            // Placed 10dp right of the anchor and 5dp up from its lower edge.
            tipWindow.showAsDropDown(headerAnchor, DensityUtils.dp2px(this, 10.0F), -DensityUtils.dp2px(this, 5.0F));
            SpUtils.saveStringAndSync("card_pw_first", "chuxianguole");
        }
        tipShown = true;
    }

    /**
     * 拍摄名片
     */
    public final void takeCardPhoto() {
        // Asks for camera access; the result goes to onCameraPermissionResult, which opens the
        // image picker.
        PermissionUtils.requestCamera(this)
                .subscribe(permissionResult -> onCameraPermissionResult(permissionResult));
    }

    /**
     * Granted access opens the image picker; a refusal only shows a toast.
     */
    private void onCameraPermissionResult(PermissionResult permission) {
        if (permission.granted) {
            ImagePicker
                    .newInstance()
                    .setMinimumSize(2)
                    .setShowCamera(false)
                    .setColumnCount(1)
                    .setMultiSelect(true)
                    .setSelectionLimit(getResources().getColor(com.beizi.fusion.R.color.black))
                    .launch(CardHomeActivity.this);
        } else {
            Toast.makeText(CardHomeActivity.this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String url = data.getExtras().getString("result");
                if (StringUtils.isNotEmpty(url)) {
                    // Non-empty scan text is handed to SchemeUtils to open.
                    SchemeUtils.openScheme(this, url);
                }
            } else if (requestCode == 4132) {
                ArrayList<String> paths = data.getStringArrayListExtra("selected_result");
                if (paths != null && paths.size() > 0) {
                    // Only the first selected path is used; manualAddFlag tells the editor which
                    // entry started the photo.
                    CardEditActivity.startWithImage(this, paths.get(0), manualAddFlag);
                }

            } else if (requestCode == REQUEST_CODE_PICK) {
                if (data != null && data.getData() != null) {
                    // ContactsHelper reads the picked contact URI and the editor opens with that
                    // data.
                    CardEditActivity.startFromPhoneList(this, ContactsHelper.readContact(data.getData(), this), "fromPhoneList");
                }
            }

        }
    }


    /**
     * Set by the add menu (true) and the header photo entry (false), and read when the image
     * result arrives.
     */
    public boolean manualAddFlag = false;


    /**
     * Rebuilds both groupings and the id map from one server list, updates the count texts and
     * expands the groups. The date groups are built first because the letter pass sorts the same
     * list in place.
     */
    public final void showCardList(List<CardDetailEasyBean> list) {
        // The empty view and the footer toggle on list size; an empty list still clears all groups
        // below.
        emptyLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        listFooterView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        cardCountText.setText(list.size() + "张名片");
        cardCountTitle.setText("名片（" + list.size() + "张）");
        // Cleared in place rather than replaced, so the objects given to the adapter stay the ones
        // filled here.
        dateGroups.clear();
        pinyinGroups.clear();
        cardMap.clear();

        String currentDate = "";
        List<Long> ids = null;
        for (int i = 0; i < list.size(); i++) {
            // The first letter is normalised to upper case or '#'.
            list.get(i).pinyin = PinyinUtils.getFirstLetter(list.get(i).name);
            if (list.get(i).pinyin >= 'A' && list.get(i).pinyin <= 'Z') {
                //已是大写字母
            } else if (list.get(i).pinyin >= 'a' && list.get(i).pinyin <= 'z') {
                // Lower case turns into upper case by subtracting 32: 'b' (98) becomes 'B' (66).
                list.get(i).pinyin -= 32;//转换成大写字母
            } else {
                // Digits, symbols and anything else outside A to Z go to the '#' group.
                list.get(i).pinyin = '#';
            }
            cardMap.put(list.get(i).id, list.get(i));
            // create_time is in seconds and Date takes milliseconds, hence the factor 1000.
            String date = DateUtils.formatDate("yyyy-MM-dd", new Date(list.get(i).create_time * 1000L));
            // A new group starts whenever the day differs from the previous card's, so groups
            // follow runs in server order: days A, A, B, A give three groups, the last A separate.
            // The first card always starts a group, so ids is set before it is used.
            if (!date.equals(currentDate)) {
                ids = new ArrayList<>();
                CardSelection group = new CardSelection();
                group.label = date;
                group.ids = ids;
                dateGroups.add(group);
                currentDate = date;
            }
            ids.add(list.get(i).id);
        }
        //生成拼音列表
        Collections.sort(list, new Comparator<CardDetailEasyBean>() {
            @Override
            public int compare(CardDetailEasyBean o1, CardDetailEasyBean o2) {
                return o1.pinyin - o2.pinyin;
            }
        });
        // '1' is a start value no normalised letter can equal, so the first card always opens a
        // group.
        char currentPinyin = '1';
        for (int i = 0; i < list.size(); i++) {
            if (currentPinyin != list.get(i).pinyin) {
                ids = new ArrayList<>();
                CardSelection group = new CardSelection();
                group.label = list.get(i).pinyin + "";
                group.ids = ids;
                pinyinGroups.add(group);
                currentPinyin = list.get(i).pinyin;
            }
            ids.add(list.get(i).id);
        }
        // Expands again because the group counts have just changed.
        expandAllGroups();
    }

    private void onAddFriendClick(View view) {
        CardNewFriendActivity.start(this);
    }
}
