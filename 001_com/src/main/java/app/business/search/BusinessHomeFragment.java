/*
 * Builds the business home screen: a card header for the signed-in user, an ad carousel, two
 * meeting-list tabs in a pager and many shortcut buttons. onCreateView inflates the binding, then
 * bindListeners wires the views and builds the popup menu. Next, initTabs creates the tab
 * fragments and pager and starts the banner, event-bus and meeting requests. The card header
 * reloads on resume and, tracked by hasLoadedCard, the first time the fragment is unhidden.
 * Login-only actions send the user to LoginActivity first. Most subscriptions go into one
 * composite that onDestroy cancels.
 */
package app.business.search;

import com.lanlenix.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.business.action.NewBusinessInvitationActivity;
import com.lanlenix.business.activity.BusinessAddCardActivity;
import com.lanlenix.business.activity.BusinessAuthActivity;
import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.business.activity.BusinessCardHomeActivity;
import com.lanlenix.business.activity.BusinessClubActivity;
import com.lanlenix.business.activity.BusinessAttentionRadarActivity;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.business.activity.CardMineDetailActivity;
import com.lanlenix.business.activity.MyMeetingActivity;
import com.lanlenix.business.activity.VisitorActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.group.ui.GroupListActivity;
import com.lanlenix.group.ui.utils.Utils;
import com.lanlenix.information.activity.BusinessCompanyAuthActivity;
import com.lanlenix.information.activity.BusinessCompanyCardsActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.card.activity.MyCardQRCodeActivity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.app.MyMeetingListResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.collection.EventBusiness;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.model.rxbus.RxbusMsg;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.CreateTypeDialog;
import com.umeng.socialize.media.UMImage;

import api.AdApi;
import app.api.AdvertCenterApi;
import app.api.AppCenterApi;
import app.api.ClubApi;

import app.card.ui.CardShareDialog;

import app.ui.binding.MainPageBinding;

import permission.PermissionResult;

import collection.CollectionManager;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import tabview.TabViewFactory;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@SuppressWarnings("FieldCanBeLocal")
public class BusinessHomeFragment extends BaseFragment {


    /**
     * Collects request and event-bus subscriptions so onDestroy can cancel them together. After
     * that, any further add is cancelled immediately.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public MainPageBinding binding;
    /**
     * Two-slot array filled in initTabs. PagerAdapter and refreshCurrentTab index it by pager
     * position, so its length must match getCount().
     */
    public MeetingListFragment[] tabFragments;
    /**
     * Set once a card has been bound. onHiddenChanged then skips reloading, while onResume still
     * reloads whenever the fragment is not hidden.
     */
    public boolean hasLoadedCard;


    public PopupWindow popupWindow;

    /**
     * Must run before the iconViewH listener is set, since showPopupMenu uses popupWindow without
     * a null check.
     */
    public final void initPopupMenu() {
        @SuppressWarnings("ConstantConditions")
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_home
                , null);
        TextView shareCardTextView = contentView.findViewById(R.id.share_card_text_view);
        TextView addCardTextView = contentView.findViewById(R.id.add_card_text_view);
        TextView buyVipTextView = contentView.findViewById(R.id.buy_vip_text_view);
        shareCardTextView.setOnClickListener(this::onShareUserCardClick);
        addCardTextView.setOnClickListener(this::onAddCardClick);
        buyVipTextView.setOnClickListener(this::onBuyVipClick);
        // The popup sizes to its inflated
        // content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Takes focus while shown, so a back press closes the menu.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public final void loadUserCard() {
        // A logged-out user gets the same header state as an unapproved card: the card header is
        // hidden and layoutA, which opens the auth screen, is shown.
        if (SpUtils.isLoggedIn()) {
            Subscription subscription = BusinessUserInfoManager.INS().refresh().compose(
                    RxSchedulers.applySchedulers()).subscribe(
                    RxSchedulers.subscriber(this::bindUserCard));
            disposables.add(subscription);
        } else {
            binding.headerLayout.setVisibility(View.GONE);
            binding.layoutA.setVisibility(View.VISIBLE);
        }
    }

    private void bindUserCard(BusinessUserInfoResult.DataBean userCard) {
        hasLoadedCard = true;
        // An approval_status of 0 is treated like having no card. Any other value fills the
        // header, while radar and card sharing proceed only on 1 or 2.
        if (userCard.approval_status == 0) {
            binding.headerLayout.setVisibility(View.GONE);
            binding.layoutA.setVisibility(View.VISIBLE);
        } else {
            if (StringUtils.isEmpty(userCard.avatar)) {
                ImageLoader.loadActivityImage(getActivity(), binding.avatarView
                        , R.mipmap.card_default_avatar);
            } else {
                ImageLoader.loadActivityImageUrl(getActivity(), binding.avatarView,
                        userCard.avatar);
            }
            binding.textViewF.setText(userCard.real_name);
            binding.textViewH.setText(userCard.position);
            // An empty position or company name hides its line instead of leaving a blank row.
            binding.textViewH.setVisibility(userCard.position.equals("") ? View.GONE :
                    View.VISIBLE);
            binding.textViewD.setText(userCard.company_name);
            // For example, a seen_count of 5 shows "5人看过" on a badge that opens the visitor
            // screen, and 0 hides the badge.
            if (userCard.seen_count > 0) {
                binding.radiusTextViewB.setText(userCard.seen_count + "人看过");
                binding.radiusTextViewB.setVisibility(View.VISIBLE);
            } else {
                binding.radiusTextViewB.setVisibility(View.GONE);
            }

            binding.textViewD.setVisibility(userCard.company_name.equals("") ? View.GONE :
                    View.VISIBLE);
            binding.iconViewM.setVisibility(userCard.vip_status == 2 ? View.VISIBLE : View.GONE);
            // When is_auth is not 1, every compound drawable is cleared from the name view.
            if (userCard.is_auth != 1)
                binding.textViewF.setCompoundDrawables(null, null, null, null);

            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.layoutA.setVisibility(View.GONE);
        }
    }


    public final void loadBanners() {
        Subscription subscription = AdApi.fetchAdPosition("app-商机首页banner").compose(
                RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::bindBanners));
        disposables.add(subscription);
    }

    private void bindBanners(AdList adList) {
        // Only a code of 0 with a non-empty list replaces the carousel images. Any other response
        // leaves the current banners in place.
        if (adList.code == 0 && ListUtils.isNotEmpty(adList.data)) {
            List<AdLunboData> data = new ArrayList<>();
            for (AdList.Ad ad : adList.data) {
                data.add(new AdLunboData(ad.id, ad.pic_url, ad.name, ad.link_value,
                        ad.contact_phone, ad.is_app_popup == 1, ad.popup_title, ad.popup_description
                        , ad.more_info_url, ad.wechat_support_url, ad.customer_service_phone));
            }
            binding.carouselView.setImagesInfo(data);
        }
    }


    private void onWhoSeeMeMessage(RxbusMsg msg) {
        // Only this one bus message is handled, and it hides the iconViewN marker.
        if ("msg_whoseeme_unread".equals(msg.msg)) {
            binding.iconViewN.setVisibility(View.GONE);
        }
    }

    private void onMeetingListLoaded(MyMeetingListResult result) {
        if (result.success()) {
            // Shows the my-meetings entry only when the list has at least one meeting. A failed
            // response leaves its visibility unchanged.
            if (result.data.size() > 0) {
                binding.textViewE.setVisibility(View.VISIBLE);
            } else {
                binding.textViewE.setVisibility(View.GONE);
            }

        }
    }

    private void refreshCurrentTab() {
        // Indexes the tab array by the pager's current page, so only the visible tab reloads. The
        // card header is reloaded as well.
        MeetingListFragment fragment = tabFragments[binding.viewPager.getCurrentItem()];
        if (fragment != null) fragment.onPageShow();
        loadUserCard();
    }

    private void onServiceClick(View view) {
        WeChatHelper.openCustomerService(getActivity());
    }

    private void showPopupMenu(View view) {
        // Anchors to iconViewH regardless of which view was clicked.
        popupWindow.showAsDropDown(binding.iconViewH);
    }

    private void onSearchClick(View view) {
        BusinessSearch2Activity.start(getActivity());
    }

    private void onBannerClick(View view, AdLunboData data) {
        // Banners without a link ignore taps. Otherwise the click count is reported without
        // handling its result, and the ad is opened.
        if (data != null && StringUtils.isNotEmpty(data.getLink_url())) {
            AdvertCenterApi.clickCount(data.getId()).subscribe(RxSchedulers.emptySubscriber());
            SchemeUtils.openAd(getActivity(), data);

        }
    }

    private void onQrCodeClick(View view) {
        MyCardQRCodeActivity.start(getActivity());
    }

    private void onNewInvitationClick(View view) {
        // With no network nothing happens. onInviteClick below does the same for the banner image.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            startActivity(new Intent(getActivity(), NewBusinessInvitationActivity.class));
        }
    }

    private void onInviteClick(View view) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            startActivity(new Intent(getActivity(), NewBusinessInvitationActivity.class));
        }
    }

    private void onHybridClick(View view) {
        HybridActivity.startWithUrl(requireContext(), AppConstants.hybridUrl);
    }

    private void onMeetingClick(View view) {
        ActivityUtils.startActivity(requireContext(), MyMeetingActivity.class);
    }

    public void setRefreshing(boolean refreshing) {
        if (binding.refreshLayout != null) binding.refreshLayout.setRefreshing(refreshing);
    }

    public void onVisibilityChanged(boolean isVisible) {

    }


    public final void initTabs() {
        tabFragments = new MeetingListFragment[2];
        MeetingListFragment fragment1 = MeetingListFragment.newInstance(0, "android-会展-会展列表");
        MeetingListFragment fragment2 = MeetingListFragment.newInstance(2, "android-会展-考察团活动");
        tabFragments[0] = fragment1;
        tabFragments[1] = fragment2;
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this.requireContext(), 0, "会展列表")));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this.requireContext(), 1, "考察团活动")));
        // Page changes come from the tab listener in bindListeners, which calls setCurrentItem
        // with the selected tab's position.
        binding.viewPager.setIsScroll(false);
        binding.viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // A limit of 2 with two pages keeps both tab fragments alive while switching.
        binding.viewPager.setOffscreenPageLimit(2);


        loadBanners();
        if (SpUtils.isLoggedIn()) BusinessUserInfoManager.INS().refresh();

        // Subscribes to every RxbusMsg, and onWhoSeeMeMessage filters for the one it handles.
        Subscription subscription = RxBus.getDefault().toObservable(RxbusMsg.class).compose(
                RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onWhoSeeMeMessage));
        disposables.add(subscription);

        Subscription subscription2 = AppCenterApi.getMyMeetings().subscribe(RxSchedulers.subscriber(this::onMeetingListLoaded));
        disposables.add(subscription2);

    }


    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and negative once it scrolls up.
        // For example, -120 disables refresh, so pull-to-refresh works only with the bar fully
        // open.
        if (verticalOffset >= 0) {
            binding.refreshLayout.setEnabled(true);
        } else {
            binding.refreshLayout.setEnabled(false);
        }
    }

    private void onClubClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        startActivity(new Intent(getActivity(), BusinessClubActivity.class));
    }

    private void onRadarClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        // The event is logged with code 10001 before the card check, so it is recorded even when
        // the user is sent to authenticate.
        CollectionManager.getInstance().logEvent(10001, JsonUtils.toJson(new EventBusiness("人脉雷达")));
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData().compose(
                RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onRadarAuthCheck));
        disposables.add(subscription);
    }

    private void onRadarAuthCheck(BusinessUserInfoResult.DataBean data) {
        // Only approval status 1 or 2 opens the radar. Any other value shows a dialog whose button
        // opens the card auth screen.
        if (data.approval_status == 2 || data.approval_status == 1) {
            ActivityUtils.startActivity(getActivity(), BusinessAttentionRadarActivity.class);
        } else {
            new AlertDialog.Builder(getActivity()).setMessage("您还没有完成名片认证").setPositiveButton(
                    "立即去认证", this::onAuthDialogConfirm).show();
        }
    }

    private void onAuthDialogConfirm(DialogInterface dialog, int which) {
        ActivityUtils.startActivity(getActivity(), BusinessAuthActivity.class);
    }

    private void onCompanyCardClick(View view) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Subscription subscription = BusinessUserInfoManager.INS().getNotNullData().compose(
                    RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onCompanyCardCheck));
            disposables.add(subscription);
        }
    }

    private void onCompanyCardCheck(BusinessUserInfoResult.DataBean data) {
        // The event is logged only after card data arrives. The branch uses is_auth, not
        // approval_status: 1 opens the company card list and anything else the company auth
        // screen.
        CollectionManager.getInstance().logEvent(10001, JsonUtils.toJson(new EventBusiness("企业名片")));
        if (data.is_auth == 1) {
            ActivityUtils.startActivity(getActivity(), BusinessCompanyCardsActivity.class);
        } else {
            ActivityUtils.startActivity(getActivity(), BusinessCompanyAuthActivity.class);
        }
    }

    private void onGroupClick(View view) {
        ActivityUtils.startActivity(requireContext(), GroupListActivity.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainPageBinding.inflate(getLayoutInflater());
        // bindListeners must run before initTabs. It builds the popup and registers the tab
        // listener, so when TabLayout auto-selects the first added tab its styling is applied.
        bindListeners();
        initTabs();
        return binding.getRootView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs whenever the fragment is shown again. Screen tracking runs every time, the card
        // load only until a card has bound, and the group check only while its entry is not
        // visible.
        if (!hidden) {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "会展-主页");

            if (!hasLoadedCard) {
                loadUserCard();
            }

            // Once the group entry is visible it is not checked again. A false result or an error
            // hides it, so the check repeats on the next show.
            if (binding.constraintLayoutB.getVisibility() != View.VISIBLE) {
                Utils.INSTANCE
                        .checkGroupAuthStream()
                        .subscribe(
                                this::onLoadingVisibilityChanged,
                                this::onLoadingError
                        );
            }
        }
    }


    private void onLoadingVisibilityChanged(Boolean isVisible) {

        if (!isVisible) {
            binding.constraintLayoutB.setVisibility(View.GONE);
        } else {
            binding.constraintLayoutB.setVisibility(View.VISIBLE);
        }
    }

    private void onLoadingError(Throwable throwable) {
        throwable.printStackTrace();
        binding.constraintLayoutB.setVisibility(View.GONE);
    }

    private void onShareCardMenuClick(View view) {
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData().compose(
                RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onShareCardClick));
        disposables.add(subscription);
    }

    private void onShareCardClick(BusinessUserInfoResult.DataBean data) {
        CollectionManager.getInstance().logEvent(10001, JsonUtils.toJson(new EventBusiness("发名片")));
        // Sharing needs approval status 1 or 2, and the share image URL is built from the
        // encrypted card id. Any other status only shows a toast asking the user to create a card.
        if (data.approval_status == 2 || data.approval_status == 1) {
            new CardShareDialog(getActivity(), ClubApi.buildShareImageUrl("club",
                    String.valueOf(data.encrypt_card_id)), data.user_id).show();
        } else {
            ToastUtils.show("请创建名片");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the reload, and onHiddenChanged covers the moment it is shown.
        if (!isHidden()) {
            loadUserCard();
            // A logged-out user never sees the iconViewN marker.
            if (!SpUtils.isLoggedIn()) binding.iconViewN.setVisibility(View.GONE);
        }
    }

    private void onBuyVipClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
    }

    private void onAddCardClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        ActivityUtils.startActivity(getActivity(), BusinessAddCardActivity.class);
    }

    private void onShareUserCardClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Subscription subscription = UserInfoManager.INS().getNotNullData().compose(
                    RxSchedulers.applySchedulers()).subscribe(this::shareUserCard, Throwable::printStackTrace);
            disposables.add(subscription);
        }
    }

    private void shareUserCard(UserInfoResult resutl) {
        // Only a response that passes the code-0 and non-null data check starts the share. Other
        // responses are dropped without notice.
        if (resutl.checkCode0DataNotNull(resutl)) {
            int userId = resutl.data.user.user_id;
            UMImage image = new UMImage(getActivity(), R.mipmap.business_share_vip);
            ShareHelper.shareJoinInvite(getActivity(), userId, image, ShareHelper.createShareListener(getActivity()));
        }
    }


    /**
     * An inner class so getItem can read tabFragments. It hands back the same instances rather
     * than creating new ones.
     */
    public class PagerAdapter extends BaseFragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            // Must equal the length of tabFragments, or getItem would index past the array.
            return 2;
        }
    }


    private void onScanClick(View view) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The camera screen opens only if the permission is granted, and a denial shows a
            // toast.
            PermissionUtils.requestCamera(
                    getActivity()).subscribe(RxSchedulers.subscriber(this::onCameraPermissionResult));
        }
    }

    private void onCameraPermissionResult(PermissionResult result) {
        if (result.granted) {
            CameraActivity.startWithType2(getActivity());
        } else {
            ToastUtils.show("请开启相机权限");
        }
    }

    private void onVisitorClick(View view) {
        VisitorActivity.start(requireContext(), 0);
    }

    private void showCardDialog(View v) {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            CreateTypeDialog dialog = new CreateTypeDialog(getActivity());
            dialog.show();
        }
    }

    private void onAuthClick(View view) {
        startActivity(new Intent(requireContext(), BusinessAuthActivity.class));
    }

    private void openBusinessCard(View view) {
        // Logs the same event name as openMyCard, and the two handlers differ only in the screen
        // they open.
        CollectionManager.getInstance().logEvent(10001, JsonUtils.toJson(new EventBusiness("个人名片")));
        ActivityUtils.startActivity(getActivity(), BusinessCardHomeActivity.class);
    }

    private void openMyCard(View view) {
        CollectionManager.getInstance().logEvent(10001, JsonUtils.toJson(new EventBusiness("个人名片")));
        ActivityUtils.startActivity(getActivity(), CardMineDetailActivity.class);
    }


    public final void bindListeners() {

        // Pull-to-refresh reloads the visible tab and the card header.
        binding.refreshLayout.setOnRefreshListener(this::refreshCurrentTab);
        binding.iconViewG.setOnClickListener(this::onServiceClick);
        binding.appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        binding.layoutH.setOnClickListener(this::onClubClick);
        binding.iconViewF.setOnClickListener(this::onRadarClick);
        binding.layoutI.setOnClickListener(this::onCompanyCardClick);
        binding.constraintLayoutB.setOnClickListener(this::onGroupClick);
        initPopupMenu();
        binding.iconViewH.setOnClickListener(this::showPopupMenu);
        binding.frameLayout.setOnClickListener(this::onSearchClick);
        binding.carouselView.setOnItemClickListener(this::onBannerClick);
        // Pull-to-refresh is disabled while the banner is being dragged
        binding.carouselView.addPageListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Dragging disables refresh; settling or idle enables it again.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    binding.refreshLayout.setEnabled(false);
                } else {
                    binding.refreshLayout.setEnabled(true);
                }
            }
        });
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.getCustomView();
                    // The view from TabViewFactory must contain both ids, since the styling calls
                    // below use the results without null checks.
                    TextView textView = v.findViewById(R.id.relative_three);
                    View view = v.findViewById(R.id.indicator_tv);
                    view.setVisibility(View.VISIBLE);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setSelected(true);
                    // Tabs drive the pager one way, and nothing here moves the tab when the
                    // pager's page changes.
                    binding.viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.getCustomView();
                    TextView textView = v.findViewById(R.id.relative_three);
                    View view = v.findViewById(R.id.indicator_tv);
                    view.setVisibility(View.INVISIBLE);
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        binding.iconViewK.setOnClickListener(this::onQrCodeClick);
        binding.iconViewE.setOnClickListener(this::onNewInvitationClick);
        binding.bannerImageView.setOnClickListener(this::onInviteClick);
        binding.layoutJ.setOnClickListener(this::onHybridClick);
        binding.textViewE.setOnClickListener(this::onMeetingClick);

        {
            // The header opens the user's card detail. layoutA, shown when there is no approved
            // card, opens the auth screen.
            binding.headerLayout.setOnClickListener(this::openMyCard);
            binding.textViewA.setOnClickListener(this::openBusinessCard);
            binding.textViewI.setOnClickListener(this::onShareCardMenuClick);
            binding.layoutD.setOnClickListener(this::onScanClick);
            binding.radiusTextViewB.setOnClickListener(this::onVisitorClick);
            binding.layoutA.setOnClickListener(this::onAuthClick);
            binding.textViewG.setOnClickListener(this::showCardDialog);
        }
    }

}
