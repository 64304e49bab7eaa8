/*
 * Shows the signed-in user's own business card. On every resume it fetches the user's card record
 * and binds it into the card preview, the contact rows, the card photos, the badges and the
 * attachment area; when a company name is present it chains a second request for company details.
 * initData builds two feed fragments for the same user id, shown in a ViewPager behind two custom
 * tabs, and prepares the video panel and a two-column photo grid that bindUserInfo later fills.
 * The last bound record is kept in userInfo, and the click handlers read it to dial, copy or open
 * pages, so each handler does nothing until a load has succeeded. Every request subscription goes
 * into disposables, which onDestroy releases.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.club.Attachment;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.VideoControlPanel;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;
import app.card.ui.BusinessCardHolder;
import app.card.ui.CardShareDialog;
import datetime.DateUtils;
import app.business.search.BusinessFeedFragment;
import com.lanlenix.utils.RxSchedulers;
import tabview.TabViewFactory;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.salient.artplayer.VideoView;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * The view fields are looked up in initView, and the pager, video panel and grid are configured in
 * initData. The handlers below read the latest server data from userInfo.
 */
public class CardMineDetailActivity extends BaseActivity {
    public TextView telephone;
    public TextView companyNameText;
    public LinearLayout detailLayout;
    public TextView industry;
    public TextView companyName;
    public TextView establishTime;
    public TextView regCapital;
    public LinearLayout companyLayout;
    /**
     * Holds the subscription of every request this screen starts so that onDestroy can cancel them
     * together. In RxJava 1, a CompositeSubscription that is already unsubscribed also
     * unsubscribes anything added to it later.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public LinearLayout contactContainer;
    public ImageView companyLogo;
    public TagContainerLayout tagLayout;
    public TextView shareButton;
    public TextView position;
    public TextView email;
    public TextView mainProduct;
    public LinearLayout productLayout;
    public TextView expandButton;
    public TextView cardBackEmpty;
    public TextView cardFrontEmpty;
    public ImageView cardBackImage;
    public ImageView cardFrontImage;
    public TextView cellphone;
    /**
     * The last successfully loaded card record, set by bindUserInfo. It is null until the first
     * load succeeds, which is why every click handler checks it for null first.
     */
    public BusinessUserInfoResult.DataBean userInfo;
    public CardPagerAdapter pagerAdapter;
    /**
     * Pager pages built in initData. CardPagerAdapter reads this array directly, so it must be
     * filled before the adapter is set on the pager.
     */
    public Fragment[] fragments;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView wechat;
    public BusinessCardHolder cardView;
    public VideoView videoView;
    public RecyclerView attachmentList;
    public View attachmentLayout;
    public View wechatLayout;
    /**
     * Created in initData, and only when the user id is positive. bindUserInfo replaces its data
     * with the image attachments.
     */
    public BaseQuickAdapter<Attachment, BaseViewHolder> attachmentAdapter;
    public VideoControlPanel videoPanel;
    public View vipBadge;
    public View authBadge;

    @Override
    public void initBundle(Bundle bundle) {

    }

    /**
     * Rebuilds the extra contact rows from a JSON array of MoreContact entries, inflating one row
     * per entry that shows its type and contact text. Existing rows are removed first because this
     * runs on every resume; without that step, each return to the screen would append duplicate
     * rows. A null or empty string, or JSON that parses to an empty list, leaves the container
     * empty.
     */
    public final void bindMoreContacts(String key) {
        contactContainer.removeAllViews();
        if (StringUtils.isEmpty(key)) {
            return;
        }

        List<MoreContact> list = JsonUtils.parseList(key, MoreContact.class);
        if (ListUtils.isNotEmpty(list)) {
            for (MoreContact more : list) {
                // Inflated with attachToRoot set to false, so the row takes the container's layout
                // params but is only added by the explicit addView below.
                View layout = getLayoutInflater().inflate(R.layout.item_more_contact, contactContainer, false);
                ((TextView) layout.findViewById(R.id.type)).setText(more.type);
                ((TextView) layout.findViewById(R.id.contact)).setText(more.contact);
                contactContainer.addView(layout);
            }
        }
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_card_mine_detail);
        // Records a screen view under a fixed label each time the layout is set.
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-我的名片");
    }

    @Override
    public void initListeners() {
        companyLayout.setOnClickListener(this::onCompanyClick);
        expandButton.setOnClickListener(this::onExpandClick);
        shareButton.setOnClickListener(this::onShareClick);
        findViewById(R.id.my_auth).setOnClickListener(this::onAuthClick);
        cardView.setTitleClickListener(this::onCallClick);
        email.setOnClickListener(this::onEmailClick);
        cardView.setDetailClickListener(this::onAddressClick);

        findViewById(R.id.company_copy).setOnClickListener(this::onCompanyCopyClick);
        findViewById(R.id.position_copy).setOnClickListener(this::onPositionCopyClick);
        findViewById(R.id.industry_copy).setOnClickListener(this::onIndustryCopyClick);

        // The check is needed because attachmentAdapter is created in initData, and only for a
        // positive user id. When it is null, no item click listener is installed.
        if (attachmentAdapter != null) attachmentAdapter.setOnItemClickListener(this::onAttachmentItemClick);
    }

    @Override
    public void initData() {
        // A signed-out user gets a toast, and the screen closes before the pager or the grid is
        // configured.
        if (!SpUtils.isLoggedIn()) {
            ToastUtils.show("未登录");
            finish();
            return;
        }

        // Both feed pages are keyed on this id. A non-positive id leads to the else branch, which
        // finishes the screen instead.
        int userId = UserInfoManager.INS().getUserId();
        if (userId > 0) {
            // The two pages differ only in the type argument: 5 for the first page and 6 for the
            // second. Both carry the same userId and an isMy flag of true.
            fragments = new Fragment[2];
            Fragment product = new BusinessFeedFragment();
            Bundle productArgs = new Bundle();
            productArgs.putInt("userId", userId);
            productArgs.putInt("type", 5);
            productArgs.putBoolean("isMy", true);
            product.setArguments(productArgs);
            fragments[0] = product;

            Fragment feed = new BusinessFeedFragment();
            Bundle feedArgs = new Bundle();
            feedArgs.putInt("userId", userId);
            feedArgs.putInt("type", 6);
            feedArgs.putBoolean("isMy", true);
            feed.setArguments(feedArgs);
            fragments[1] = feed;

            pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Tabs are added in the same order as the fragments array, so tab 0 maps to
            // fragments[0] and tab 1 to fragments[1]. onTabSelected relies on this when it passes
            // the tab position to the pager as the page index.
            tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, 0, "在售商品")));
            tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, 1, "最新帖子")));
            // selected tab: bold title, visible underline, switch the pager page
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        // relative_three and indicator_tv are views inside the custom view from
                        // TabViewFactory. Every tab here is given a custom view, so getCustomView
                        // returns one for these tabs.
                        TextView titleView = tab.getCustomView().findViewById(R.id.relative_three);
                        View underline = tab.getCustomView().findViewById(R.id.indicator_tv);
                        underline.setVisibility(View.VISIBLE);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                        titleView.setSelected(true);
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab != null) {
                        TextView titleView = tab.getCustomView().findViewById(R.id.relative_three);
                        View underline = tab.getCustomView().findViewById(R.id.indicator_tv);
                        // INVISIBLE rather than GONE keeps the underline's space reserved, so a
                        // tab keeps the same size whether or not it is selected.
                        underline.setVisibility(View.INVISIBLE);
                        titleView.setTypeface(Typeface.DEFAULT);
                        titleView.setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // The control panel is created once and kept in videoPanel because bindUserInfo later
            // looks up the cover image view inside it.
            videoPanel = new VideoControlPanel(this);
            videoView.setControlPanel(videoPanel);


            // Each grid cell only loads the attachment's file_url into its image view.
            // bindUserInfo feeds this adapter nothing but image attachments.
            attachmentAdapter = new BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.item_attachment) {
                @Override
                public void convert(BaseViewHolder holder, Attachment item) {
                    ImageLoader.loadContextImageUrl(mContext, (ImageView) holder.getView(R.id.image), item.file_url);
                }
            };
            attachmentList.setLayoutManager(new GridLayoutManager(this, 2));
            // 10dp converted to pixels for this device, used as the gutter between grid cells and
            // below each one.
            final int spacing = DensityUtils.dp2px(this, 10.0F);
            attachmentList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Even adapter positions fall in the left column and get the spacing on their
                    // right; odd positions fall in the right column and get it on their left. The
                    // two columns are therefore separated by twice the spacing. For example, with
                    // a spacing of 30px, positions 0 and 1 leave a 60px gap between them, and
                    // every cell also gets 30px below it.
                    int index = parent.getChildAdapterPosition(view);
                    if (index % 2 == 0) {
                        outRect.right = spacing;
                    } else {
                        outRect.left = spacing;
                    }
                    outRect.bottom = spacing;
                }
            });
            attachmentList.setAdapter(attachmentAdapter);

        } else {
            // With no valid user id, the screen closes without building the pager or the grid.
            finish();
        }
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("我的名片")
                .setLeftClickListener(this::onBackClick);

        telephone = findViewById(R.id.telephone);
        companyNameText = findViewById(R.id.companyname);
        detailLayout = findViewById(R.id.detail_content);
        contactContainer = findViewById(R.id.contact_container);
        cardFrontImage = findViewById(R.id.back_card_image);
        cardBackImage = findViewById(R.id.front_card_image);
        cardFrontEmpty = findViewById(R.id.front_card_empty);
        cardBackEmpty = findViewById(R.id.back_card_empty);
        expandButton = findViewById(R.id.expand_btn);
        productLayout = findViewById(R.id.product_layout);
        mainProduct = findViewById(R.id.main_product);
        companyLayout = findViewById(R.id.company_layout);
        companyLogo = findViewById(R.id.company_logo);
        companyName = findViewById(R.id.company_name);
        tagLayout = findViewById(R.id.tag);
        establishTime = findViewById(R.id.est_time);
        regCapital = findViewById(R.id.reg_capital);
        shareButton = findViewById(R.id.share_btn);
        vipBadge = findViewById(R.id.vip_badge);
        authBadge = findViewById(R.id.auth_badge);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        cellphone = findViewById(R.id.cellphone);
        position = findViewById(R.id.position);
        email = findViewById(R.id.email);
        wechat = findViewById(R.id.wechat);
        wechatLayout = findViewById(R.id.wechat_layout);
        industry = findViewById(R.id.industry);
        // BusinessCardHolder wraps the included card layout and provides the setters that
        // bindUserInfo uses for the card preview.
        cardView = new BusinessCardHolder(findViewById(R.id.card_layout));
        videoView = findViewById(R.id.video_view);
        attachmentList = findViewById(R.id.attachment_list);
        attachmentLayout = findViewById(R.id.attachment_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any requests still in flight so that their callbacks do not bind into a
        // destroyed activity.
        disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this reload runs on every resume, bindUserInfo runs again each time the screen
        // comes back into view, so each of its bind steps must be safe to repeat.
        loadUserInfo();
    }

    /**
     * Looks up company details by the company name in userInfo. It must therefore run only after
     * bindUserInfo has set userInfo, and bindUserInfo calls it only when that name is non-empty.
     */
    public final void loadCompanyInfo() {
        Subscription subscription = ClubApi.getBusinessInfoByName(userInfo.company_name)
                .subscribe(RxSchedulers.subscriber(this::showCompanyInfo));
        disposables.add(subscription);
    }

    /**
     * Fills the company section and reveals companyLayout only on a successful response. On
     * failure, the section keeps its previous state.
     */
    private void showCompanyInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            companyName.setText(result.data.Name);

            // EstiblishTime is turned into a Date and shown as year-month-day after a fixed label.
            establishTime.setText("成立时间：" + DateUtils.formatDate("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
            regCapital.setText("注册资金：" + result.data.RegCapital);
            if (StringUtils.isNotEmpty(result.data.Tags)) {
            }
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadActivityImageUrl(this, companyLogo, result.data.Logo);
            }
            // The invoice listener captures this result, so a tap uses the company name from the
            // latest response. Each new response replaces the listener.
            findViewById(R.id.invoice).setOnClickListener(view -> onInvoiceClick(result, view));
            companyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onInvoiceClick(BusinessInfoByIdResult result, View view) {
        // Passes the company name from the company lookup together with the person's real name
        // from the card record.
        BusinessInvoiceActivity.launch(this, result.data.Name, userInfo.real_name);
    }

    /**
     * Fetches the card for the current user id. Only a successful result reaches bindUserInfo, so
     * a failed load leaves the previous bindings and userInfo untouched.
     */
    public final void loadUserInfo() {
        Subscription subscription = ClubApi.getBusinessUserInfo(UserInfoManager.INS().getUserId())
                .subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        disposables.add(subscription);
    }

    private void onUserInfoLoaded(BusinessUserInfoResult result) {
        if (result.success()) {
            bindUserInfo(result.data);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Wired to the card preview's title, which bindUserInfo sets to the cellphone number, so
     * tapping the number dials it.
     */
    private void onCallClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.cellphone)) {
            PhoneUtil.dialNumber(this, userInfo.cellphone);
        }
    }

    private void onEmailClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.email)) {
            StringUtils.copyText(this, userInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    /**
     * Wired to the card's detail text, which shows the address. A tap opens a web page whose URL
     * AppConstants.addressUrl builds from that address.
     */
    private void onAddressClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.address)) {
            WebSmmActivity.start(this, AppConstants.addressUrl(userInfo.address));
        }
    }

    private void onCompanyCopyClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.company_name)) {
            StringUtils.copyText(this, userInfo.company_name);
            ToastUtils.show("公司已复制");
        }
    }

    private void onPositionCopyClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.position)) {
            StringUtils.copyText(this, userInfo.position);
            ToastUtils.show("职位已复制");
        }
    }

    /**
     * Uses getIndustryStr, the same text shown in the industry field. In bindUserInfo, however,
     * the visibility of the copy icon is decided by whether industry_list is non-empty.
     */
    private void onIndustryCopyClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getIndustryStr())) {
            StringUtils.copyText(this, userInfo.getIndustryStr());
            ToastUtils.show("行业已复制");
        }
    }

    /**
     * Stores the record in userInfo and pushes its fields into both the card preview and the
     * detail rows. Optional parts appear only when they have data: each card photo swaps with an
     * empty placeholder, the product block and the copy icons hide when their field is empty, and
     * the WeChat row is shown only when a value exists. The method ends by splitting the
     * attachments into one video and an image grid, and it starts the company lookup when a
     * company name exists.
     */
    public final void bindUserInfo(BusinessUserInfoResult.DataBean dataBean) {
        userInfo = dataBean;

        // The avatar is set only when a URL exists, so an empty value keeps whatever the card
        // already shows.
        if (StringUtils.isNotEmpty(dataBean.avatar)) {
            cardView.setAvatarUrl(dataBean.avatar);
        }

        cardView.setName(dataBean.real_name);
        cardView.setSubTitle(dataBean.position);
        position.setText(dataBean.position);

        cardView.setCompany(dataBean.company_name);
        cardView.setTextDetail(dataBean.address);
        cardView.setTextTitle(dataBean.cellphone);

        cellphone.setText(dataBean.cellphone);
        email.setText(dataBean.email);
        telephone.setText(dataBean.telephone);
        companyNameText.setText(dataBean.company_name);
        industry.setText(dataBean.getIndustryStr());
        cardView.setTextStatus(dataBean.getIndustryStr());

        bindMoreContacts(dataBean.more_contact);

        // Each card photo is either loaded into its image view or, when its URL is empty, replaced
        // by its placeholder text. Both views are set every time, so a later reload can switch
        // either way.
        if (StringUtils.isEmpty(dataBean.card_front)) {
            cardFrontImage.setVisibility(View.GONE);
            cardFrontEmpty.setVisibility(View.VISIBLE);
        } else {
            cardFrontImage.setVisibility(View.VISIBLE);
            cardFrontEmpty.setVisibility(View.GONE);
            ImageLoader.loadActivityImageUrl(this, cardFrontImage, dataBean.card_front);
        }

        if (StringUtils.isEmpty(dataBean.card_back)) {
            cardBackImage.setVisibility(View.GONE);
            cardBackEmpty.setVisibility(View.VISIBLE);
        } else {
            cardBackImage.setVisibility(View.VISIBLE);
            cardBackEmpty.setVisibility(View.GONE);
            ImageLoader.loadActivityImageUrl(this, cardBackImage, dataBean.card_back);
        }

        if (StringUtils.isEmpty(dataBean.main_product)) {
            productLayout.setVisibility(View.GONE);
        } else {
            mainProduct.setText(dataBean.main_product);
            productLayout.setVisibility(View.VISIBLE);
        }

        // Company details come from a second request keyed on the name. Without a name, that
        // request is not made and the company section is not filled.
        if (StringUtils.isNotEmpty(dataBean.company_name)) {
            loadCompanyInfo();
        }

        if (StringUtils.isNotEmpty(dataBean.we_chat)) {
            wechat.setText(dataBean.we_chat);
            wechatLayout.setVisibility(View.VISIBLE);
        }

        // Each badge shows only for one exact value: vip_status 2 and is_auth 1. Any other value
        // hides the badge.
        vipBadge.setVisibility(dataBean.vip_status == 2 ? View.VISIBLE : View.GONE);
        authBadge.setVisibility(dataBean.is_auth == 1 ? View.VISIBLE : View.GONE);
        cardView.setCardType(dataBean.style);


        // Copy icons appear only beside fields that have text to copy, matching the empty checks
        // in the copy handlers.
        findViewById(R.id.company_copy).setVisibility(StringUtils.isEmpty(dataBean.company_name) ? View.GONE : View.VISIBLE);
        findViewById(R.id.position_copy).setVisibility(StringUtils.isEmpty(dataBean.position) ? View.GONE : View.VISIBLE);
        findViewById(R.id.industry_copy).setVisibility(ListUtils.isEmpty(dataBean.industry_list) ? View.GONE : View.VISIBLE);

        // When attachment_list is empty, none of the steps below run, so the attachment area keeps
        // whatever visibility it already had.
        if (ListUtils.isNotEmpty(dataBean.attachment_list)) {
            attachmentLayout.setVisibility(View.VISIBLE);
            // only the first video is played; images go to the grid
            List<Attachment> photos = new ArrayList<>();
            boolean hasVideo = false;
            for (Attachment attachment : dataBean.attachment_list) {
                // file_type 1 is handled as video and 2 as image; any other type is ignored. Once
                // hasVideo is set, later videos are skipped. For example, types [2, 1, 1, 2] load
                // the second entry into the player and put the first and last entries in the grid.
                if (!hasVideo && attachment.file_type == 1) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setUp(attachment.file_url);
                    if (StringUtils.isNotEmpty(attachment.cover_url)) {
                        ImageLoader.loadActivityImageUrl(this, (ImageView) videoPanel.findViewById(R.id.video_cover), attachment.cover_url);
                    }
                    hasVideo = true;
                }
                if (attachment.file_type == 2) {
                    photos.add(attachment);
                }
            }
            // The grid is revealed only when at least one image exists. setNewData replaces the
            // previous list, so a reload does not append to it.
            if (ListUtils.isNotEmpty(photos)) {
                attachmentList.setVisibility(View.VISIBLE);
                attachmentAdapter.setNewData(photos);
            }
        }

    }

    /**
     * Toggles the detail section and switches the button label between its two texts to match the
     * new state.
     */
    private void onExpandClick(View view) {
        if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
            expandButton.setText("展开");
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            expandButton.setText("收起");
        }
    }

    private void onCompanyClick(View view) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.company_name)) {
            BusinessCompanyInfoActivity.startByName(this, userInfo.company_name);
        }
    }

    /**
     * Reads the card data from BusinessUserInfoManager rather than from userInfo, and applies the
     * shared scheduler transform before the result reaches showShareDialog.
     */
    private void onShareClick(View view) {
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showShareDialog));
        disposables.add(subscription);
    }

    private void showShareDialog(BusinessUserInfoResult.DataBean dataBean) {
        // Sharing is allowed only for approval_status 1 or 2; any other status shows a prompt
        // instead of the dialog. The share image URL is built from the fixed "club" segment and
        // the encrypted card id as a string.
        if (dataBean.approval_status == 2 || dataBean.approval_status == 1) {
            String url = ClubApi.buildShareImageUrl("club", String.valueOf(dataBean.encrypt_card_id));
            new CardShareDialog(this, url, dataBean.user_id).show();
        } else {
            ToastUtils.show("请先完善名片");
        }
    }

    private void onAuthClick(View view) {
        startActivity(new Intent(this, BusinessAuthActivity.class));
    }

    /**
     * Rebuilds the URL list from the adapter's current data, which holds only images, so the
     * tapped grid position points to the same picture in the viewer. For example, tapping position
     * 1 in a grid of three images opens the viewer on the second image.
     */
    private void onAttachmentItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> imageList = new ArrayList<>();
        for (Attachment t : attachmentAdapter.getData()) {
            imageList.add(t.file_url);
        }
        PhotoViewPagerActivity.launchPhotos(this, imageList, "", position);
    }

    /**
     * Serves the fixed fragments array, so getCount is its length, which initData sets to 2.
     */
    public class CardPagerAdapter extends FragmentPagerAdapter {
        public CardPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
