/*
 * Hosts a two-tab pager of MeetingListFragment pages under a header that shows the user's business
 * card, together with an ad banner, a popup menu and many shortcut entries. onCreateView inflates
 * the binding, bindListeners attaches click and scroll handlers, and initTabs builds the pages and
 * starts the banner, unread-message and meeting requests. refreshData reloads card info through
 * BusinessUserInfoManager when logged in and hands it to updateCard, which sets loaded. When the
 * user is logged out, sectionOne replaces the header. Pull-to-refresh reloads the visible tab and
 * the card together. The refresh gesture is turned off while the app bar is collapsed or the
 * banner is being dragged. Subscriptions added to disposables are released in onDestroy.
 */
package app.business.list;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lanlenix.utils.ActivityNavigator;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AdNavigator;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CreateCardDialog;
import com.umeng.socialize.media.UMImage;

import ads.BannerApi;

import api.AdApi;
import app.api.AppCenterApi;
import api.CardApi;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;

import app.binding.ContentPagerBinding;

import collection.CollectionManager;

import app.card.ui.CardShareDialog;

import com.lanlenix.utils.ListUtils;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import permission.PermissionResult;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import tabview.TabViewFactory;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 会展首页容器
 * 包含会展列表和考察团活动列表
 */
public class HomeFragment extends BaseFragment
{
    public ContentPagerBinding binding;
    /**
     * The index equals both the tab position and the pager position. onRefresh and
     * HomePagerAdapter read pages from here, so the array must be filled before either runs.
     */
    public MeetingListFragment[] fragments;
    public CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Built once by initPopupMenu during bindListeners. showPopupMenu relies on it being non-null.
     */
    public PopupWindow moreMenu;
    /**
     * Set only by updateCard after card data arrives. onHiddenChanged uses it to keep reloading
     * the card each time the fragment is shown until one load has succeeded.
     */
    public boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before bindListeners and initTabs, since both reach views through
        // it.
        binding = ContentPagerBinding.inflate(getLayoutInflater());
        // Listeners are bound before initTabs adds the tabs. TabLayout selects the first tab added
        // to an empty layout, so the tab listener styles tab 0 as selected right away.
        bindListeners();
        initTabs();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden, so the reload is skipped then.
        // onHiddenChanged handles the fragment becoming visible.
        if(!isHidden())
        {
            refreshData();
            // icon14 is hidden for logged-out users. It is also hidden when the unread message
            // arrives in onUnreadMessage.
            if(!SpUtils.isLoggedIn()){
                binding.icon14.setVisibility(View.GONE);
            }
        }
    }

    public void setRefreshing(boolean refreshing)
    {
        if(binding.refreshLayout != null)
        {
            // The refresh layout comes from the binding, so this is only usable after onCreateView
            // has inflated it.
            binding.refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setLoading(boolean loading) {}

    public final void initPopupMenu()
    {
        // Inflates the popup layout and looks up its three entries by resource id. Each entry gets
        // its own handler below.
        View contentView = LayoutInflater.from(getActivity()).inflate(2131493917, null);
        TextView share = (TextView)contentView.findViewById(2131299673);
        TextView addCard = (TextView)contentView.findViewById(2131299369);
        TextView buyVip = (TextView)contentView.findViewById(2131299370);
        share.setOnClickListener(this::onShareUserClick);
        addCard.setOnClickListener(this::openAddCard);
        buyVip.setOnClickListener(this::openBuyVip);
        moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window that is touchable outside is dismissed by a tap outside it and can
        // take the back key.
        moreMenu.setFocusable(true);
        moreMenu.setOutsideTouchable(true);
    }

    public final void refreshData()
    {
        if(SpUtils.isLoggedIn())
        {
            // The card result is delivered on the schedulers set by RxSchedulers and goes to
            // updateCard, which renders the header and sets loaded.
            Subscription subscription = BusinessUserInfoManager.INS().refresh()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::updateCard));
            disposables.add(subscription);
        }else{
            // Logged-out state: the card header is hidden and sectionOne takes its place.
            // updateCard shows the same state for approval_status 0.
            binding.headerLayout.setVisibility(View.GONE);
            binding.sectionOne.setVisibility(View.VISIBLE);
        }
    }

    public final void loadBanners()
    {
        // Banners are requested by a fixed placement key, and updateAds only replaces the images
        // when the response has data.
        Subscription subscription = BannerApi.getBanners("app-商机首页banner")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::updateAds));
        disposables.add(subscription);
    }

    /**
     * Inner, non-static class, so getItem reads the outer fragments array. The count of 2 must
     * match that array's length.
     */
    public class HomePagerAdapter extends BaseFragmentPagerAdapter
    {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    public final void initTabs()
    {
        // Each page is created once here, with its own first argument and tracking label. The tab
        // order below must follow the same indices, because selecting a tab sets the pager to that
        // tab's position.
        fragments = new MeetingListFragment[2];
        MeetingListFragment fragment1 = MeetingListFragment.newInstance(0, "android-会展-会展列表");
        MeetingListFragment fragment2 = MeetingListFragment.newInstance(2, "android-会展-考察团活动");
        fragments[0] = fragment1;
        fragments[1] = fragment2;
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), 0, "会展列表")));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), 1, "考察团活动")));
        binding.pager.setIsScroll(false);
        binding.pager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both pages alive when switching tabs, so neither reloads its list on
        // return.
        binding.pager.setOffscreenPageLimit(2);
        loadBanners();
        if(SpUtils.isLoggedIn())
        {
            BusinessUserInfoManager.INS().refresh();
        }
        // Listens on the app-wide RxBus for RxbusMsg events for as long as the fragment's
        // disposables live.
        Subscription unreadSub = RxBus.getDefault().toObservable(RxbusMsg.class).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onUnreadMessage));
        disposables.add(unreadSub);
        // The user's meetings decide only whether the labelFive entry is shown (see
        // onMeetingsLoaded).
        Subscription meetingSubscription = AppCenterApi.getMyMeetings().subscribe(RxSchedulers.subscriber(this::onMeetingsLoaded));
        disposables.add(meetingSubscription);
    }

    public final void bindListeners()
    {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.icon7.setOnClickListener(this::openQrScan);
        // The cast chooses the OnOffsetChangedListener overload for the method reference to
        // onOffsetChanged.
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        binding.rowTwo.setOnClickListener(this::openClub);
        binding.radarEntry.setOnClickListener(this::onRadarClick);
        binding.rowThree.setOnClickListener(this::onCompanyClick);
        binding.bottomBar.setOnClickListener(this::openGroups);
        initPopupMenu();
        binding.icon8.setOnClickListener(this::showPopupMenu);
        binding.frameContent.setOnClickListener(this::openSearch);
        binding.banner.setOnItemClickListener(this::onAdClick);
        binding.banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the banner is being dragged sideways, the refresh layout is disabled so it
                // cannot take the gesture. It is re-enabled once the banner stops being dragged.
                if(state == ViewPager.SCROLL_STATE_DRAGGING)
                {
                    binding.refreshLayout.setEnabled(false);
                }else{
                    binding.refreshLayout.setEnabled(true);
                }
            }
        });
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab != null)
                {
                    // Tab views come from TabViewFactory, and the label and badge are found by
                    // resource id. Selection makes the label bold and shows the badge, and
                    // onTabUnselected reverses both.
                    TextView label = (TextView)tab.view.findViewById(2131299720);
                    View badge = tab.view.findViewById(2131299626);
                    badge.setVisibility(View.VISIBLE);
                    label.setTypeface(Typeface.DEFAULT_BOLD);
                    label.setSelected(true);
                    // Selecting a tab changes the pager page by tab position.
                    binding.pager.setCurrentItem(tab.getPosition());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab != null)
                {
                    TextView label = (TextView)tab.view.findViewById(2131299720);
                    View badge = tab.view.findViewById(2131299626);
                    badge.setVisibility(View.INVISIBLE);
                    label.setTypeface(Typeface.DEFAULT);
                    label.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.icon11.setOnClickListener(this::openMyCardQr);
        binding.icon5.setOnClickListener(this::openInvitation);
        binding.cornerImage.setOnClickListener(this::openInvitationAlt);
        binding.mainLayout.setOnClickListener(this::openHybrid);
        binding.labelFive.setOnClickListener(this::openMeetings);
        binding.headerLayout.setOnClickListener(this::openMyCardDetail);
        binding.labelOne.setOnClickListener(this::openCardHome);
        binding.labelNine.setOnClickListener(this::onShareCardClick);
        binding.sectionFour.setOnClickListener(this::onScanClick);
        binding.badgeLabel.setOnClickListener(this::openVisitors);
        binding.sectionOne.setOnClickListener(this::openAuth);
        binding.labelSeven.setOnClickListener(this::showBusinessDialog);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown or hidden by a fragment transaction. Only the shown case
        // records the screen and reloads data.
        if(!hidden)
        {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "会展-主页");
            if(!loaded)
            {
                refreshData();
            }
            // The unread check runs only while the bottom bar is not already visible.
            // setLoadingVisible shows it when unread is true, and onLoadError hides it.
            if(binding.bottomBar.getVisibility() != View.VISIBLE)
            {
                Utils.Companion.hasUnread().subscribe(this::setLoadingVisible, this::onLoadError);
            }
        }
    }

    private void updateCard(BusinessUserInfoResult.DataBean data)
    {
        loaded = true;
        // Status 0 gives the same layout as being logged out: header hidden and sectionOne shown.
        // Nothing else is rendered.
        if(data.approval_status == 0)
        {
            binding.headerLayout.setVisibility(View.GONE);
            binding.sectionOne.setVisibility(View.VISIBLE);
            return;
        }
        // An empty avatar URL falls back to a bundled image resource.
        if(StringUtils.isEmpty(data.avatar))
        {
            ImageLoader.loadResource(getActivity(), binding.avatarImage, 2131689607);
        }else{
            ImageLoader.loadUrl(getActivity(), binding.avatarImage, data.avatar);
        }
        binding.labelSix.setText(data.real_name);
        binding.labelEight.setText(data.position);
        // An empty position or company name hides its label instead of leaving a blank line.
        binding.labelEight.setVisibility(data.position.equals("") ? View.GONE : View.VISIBLE);
        binding.labelFour.setText(data.company_name);
        // Only a positive count is shown. For example, seen_count 5 shows "5人看过", and 0 hides the
        // label.
        if(data.seen_count > 0)
        {
            binding.badgeLabel.setText(data.seen_count + "人看过");
            binding.badgeLabel.setVisibility(View.VISIBLE);
        }else{
            binding.badgeLabel.setVisibility(View.GONE);
        }
        binding.labelFour.setVisibility(data.company_name.equals("") ? View.GONE : View.VISIBLE);
        // Only vip_status 2 shows icon13. Any other value hides it.
        binding.icon13.setVisibility(data.vip_status == 2 ? View.VISIBLE : View.GONE);
        // When is_auth is not 1, any drawables set on the name label are removed.
        if(data.is_auth != 1)
        {
            binding.labelSix.setCompoundDrawables(null, null, null, null);
        }
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.sectionOne.setVisibility(View.GONE);
    }

    private void updateAds(AdList adList)
    {
        // The banner is replaced only when code is 0 and the list is non-empty. Otherwise the
        // images already shown stay as they are.
        if(adList.code == 0 && ListUtils.isNotEmpty(adList.data))
        {
            List<AdLunboData> ads = new ArrayList<>();
            for(AdList.Ad data : adList.data)
            {
                AdLunboData item;
                // Each ad becomes an AdLunboData in the same order, and the integer is_app_popup
                // is mapped to a boolean (1 means true).
                item = new AdLunboData(data.id, data.pic_url, data.name, data.link_value, data.contact_phone, data.is_app_popup == 1,
                        data.popup_title, data.popup_description, data.more_info_url, data.wechat_support_url, data.customer_service_phone);
                ads.add(item);
            }
            binding.banner.setImagesInfo(ads);
        }
    }

    private void onUnreadMessage(RxbusMsg msg)
    {
        // Only this exact message string hides icon14. Other bus messages are ignored.
        if("msg_whoseeme_unread".equals(msg.msg))
        {
            binding.icon14.setVisibility(View.GONE);
        }
    }

    private void onMeetingsLoaded(MyMeetingListResult result)
    {
        if(result.success())
        {
            // labelFive is shown only when the user has at least one meeting. An unsuccessful
            // result leaves it unchanged.
            if(result.data.size() > 0)
            {
                binding.labelFive.setVisibility(View.VISIBLE);
            }else{
                binding.labelFive.setVisibility(View.GONE);
            }
        }
    }

    private void onRefresh()
    {
        // Refreshes only the page currently shown in the pager, then reloads the card header.
        MeetingListFragment fragment = fragments[binding.pager.getCurrentItem()];
        if(fragment != null)
        {
            fragment.refresh();
        }
        refreshData();
    }

    private void openQrScan(View view)
    {
        ActivityNavigator.openQr(getActivity());
    }

    private void openCardHome(View view)
    {
        CollectionManager.getInstance().trackEvent(10001, JsonUtils.toJson(new EventBusiness("个人名片")));
        ActivityUtils.startActivity(getActivity(), BusinessCardHomeActivity.class);
    }

    private void onOffsetChanged(AppBarLayout layout, int offset)
    {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses.
        // Pull-to-refresh is enabled only at 0, so a downward swipe on a collapsed bar scrolls
        // instead of refreshing.
        if(offset >= 0)
        {
            binding.refreshLayout.setEnabled(true);

        }else{
            binding.refreshLayout.setEnabled(false);
        }
    }

    private void openClub(View view)
    {
        // Logged-out users are sent to login instead. The same gate is used by onRadarClick,
        // onShareUserClick, openAddCard and openBuyVip.
        if(!SpUtils.isLoggedIn())
        {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        startActivity(new Intent(getActivity(), BusinessClubActivity.class));
    }

    private void onRadarClick(View view)
    {
        if(!SpUtils.isLoggedIn())
        {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        CollectionManager.getInstance().trackEvent(10001, JsonUtils.toJson(new EventBusiness("人脉雷达")));
        // The result goes to showRadarOrAuth, which chooses the screen from the approval status.
        BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showRadarOrAuth));
    }

    private void showRadarOrAuth(BusinessUserInfoResult.DataBean data)
    {
        // Approval status 1 or 2 opens the radar. Any other status shows a dialog whose button
        // leads to BusinessAuthActivity.
        if(data.approval_status == 2 || data.approval_status == 1)
        {
            ActivityUtils.startActivity(getActivity(), BusinessAttentionRadarActivity.class);
        }else{
            new AlertDialog.Builder(getActivity())
                    .setMessage("您还没有完成名片认证")
                    .setPositiveButton("立即去认证", this::openAuthFromDialog)
                    .show();
        }
    }

    private void openAuthFromDialog(DialogInterface dialog, int which)
    {
        ActivityUtils.startActivity(getActivity(), BusinessAuthActivity.class);
    }

    private void onCompanyClick(View view)
    {
        // When checkLogin returns false the click does nothing further here.
        if(!ActivityUtils.checkLogin(getActivity()))
        {
            return;
        }
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::openCompanyCards));
        disposables.add(subscription);
    }

    private void openCompanyCards(BusinessUserInfoResult.DataBean data)
    {
        CollectionManager.getInstance().trackEvent(10001, JsonUtils.toJson(new EventBusiness("企业名片")));
        // is_auth 1 opens the company cards list. Any other value opens company authentication.
        if(data.is_auth == 1)
        {
            ActivityUtils.startActivity(getActivity(), BusinessCompanyCardsActivity.class);
        }else{
            ActivityUtils.startActivity(getActivity(), BusinessCompanyAuthActivity.class);
        }
    }

    private void openGroups(View view)
    {
        ActivityUtils.startActivity(requireContext(), GroupListActivity.class);
    }

    private void setLoadingVisible(Boolean visible)
    {
        // The Boolean from hasUnread is unboxed here: false hides the bottom bar and true shows
        // it.
        if(!visible)
        {
            binding.bottomBar.setVisibility(View.GONE);
        }else{
            binding.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void onLoadError(Throwable error)
    {
        error.printStackTrace();
        binding.bottomBar.setVisibility(View.GONE);
    }

    private void showPopupMenu(View view)
    {
        // The menu appears as a drop-down anchored to icon8, whatever view received the click.
        moreMenu.showAsDropDown(binding.icon8);
    }

    private void openSearch(View view)
    {
        BusinessSearch2Activity.start(getActivity());
    }

    private void onAdClick(View view, AdLunboData ad)
    {
        // Only ads with a non-empty link are reported and opened. The report result is ignored
        // through an empty subscriber.
        if(ad != null && StringUtils.isNotEmpty(ad.getLink_url()))
        {
            AdApi.reportClick(ad.getId()).subscribe(RxSchedulers.emptySubscriber());
            AdNavigator.openAd(getActivity(), ad);
        }
    }

    private void onShareUserClick(View view)
    {
        if(!SpUtils.isLoggedIn())
        {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        if(ActivityUtils.checkLogin(getActivity()))
        {
            Subscription subscription = UserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::shareUserCard));
            disposables.add(subscription);
        }
    }

    private void shareUserCard(UserInfoResult result)
    {
        // Sharing happens only when checkCode0DataNotNull accepts the result. The user id is then
        // read from the nested user data.
        if(result.checkCode0DataNotNull(result))
        {
            int userId = result.data.user.user_id;
            // The share thumbnail is a bundled image resource.
            UMImage thumb = new UMImage(getActivity(), 2131689568);
            ShareUtils.shareVipInvite(getActivity(), userId, thumb, ShareUtils.createShareListener(getActivity()));
        }
    }

    private void openMyCardQr(View view)
    {
        MyCardQRCodeActivity.start(getActivity());
    }

    private void openInvitation(View view)
    {
        if(ActivityUtils.checkLogin(getActivity()))
        {
            Intent intent = new Intent(getActivity(), NewBusinessInvitationActivity.class);
            startActivity(intent);
        }
    }

    private void openInvitationAlt(View view)
    {
        if(ActivityUtils.checkLogin(getActivity()))
        {
            Intent intent = new Intent(getActivity(), NewBusinessInvitationActivity.class);
            startActivity(intent);
        }
    }

    private void openAddCard(View view)
    {
        if(!SpUtils.isLoggedIn())
        {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        ActivityUtils.startActivity(getActivity(), BusinessAddCardActivity.class);
    }

    private void openBuyVip(View view)
    {
        if(!SpUtils.isLoggedIn())
        {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
    }

    private void openHybrid(View view)
    {
        // Opens the hybrid screen at the fixed HOME_URL constant.
        HybridActivity.startWithUrl(requireContext(), AppConstants2.HOME_URL);
    }

    private void openMeetings(View view)
    {
        ActivityUtils.startActivity(requireContext(), MyMeetingActivity.class);
    }

    private void openMyCardDetail(View view)
    {
        CollectionManager.getInstance().trackEvent(10001, JsonUtils.toJson(new EventBusiness("个人名片")));
        ActivityUtils.startActivity(getActivity(), CardMineDetailActivity.class);
    }

    private void showBusinessDialog(View view)
    {
        if(ActivityUtils.checkLogin(getActivity()))
        {
            new CreateCardDialog(getActivity())
                    .show();
        }
    }

    private void openVisitors(View view)
    {
        VisitorActivity.start(requireContext(), 0);
    }

    private void openAuth(View view)
    {
        startActivity(new Intent(requireContext(), BusinessAuthActivity.class));
    }

    private void onScanClick(View view)
    {
        if(!ActivityUtils.checkLogin(getActivity()))
        {
            return;
        }
        // The permission result goes to onCameraPermission: granted opens the camera screen, and
        // denied shows a toast.
        PermissionHelper.request(getActivity())
                .subscribe(RxSchedulers.subscriber(this::onCameraPermission));
    }

    private void onCameraPermission(PermissionResult result)
    {
        if(result.granted)
        {
            CameraActivity.startForType(getActivity());
        }else{
            ToastUtils.show("请开启相机权限");
        }
    }

    private void onShareCardClick(View view)
    {
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showCreateCardDialog));
        disposables.add(subscription);
    }

    private void showCreateCardDialog(BusinessUserInfoResult.DataBean data)
    {
        CollectionManager.getInstance().trackEvent(10001, JsonUtils.toJson(new EventBusiness("发名片")));
        // As in showRadarOrAuth, only status 1 or 2 can share. The share URL is built from the
        // "club" type and the card's encrypted id, and any other status gets a toast asking the
        // user to create a card.
        if(data.approval_status == 2 || data.approval_status == 1)
        {
            String url = CardApi.getCardShareUrl("club", String.valueOf(data.encrypt_card_id));
            new CardShareDialog(getActivity(), url, data.user_id)
                    .show();
        }else{
            ToastUtils.show("请创建名片");
        }
    }
}
