/*
 * Shows one user's business card and lets the viewer act on it: dial, copy, share, like, comment,
 * chat, save to contacts or exchange cards. The user id comes from a view deep link's "userid"
 * parameter or from intent extras. A card object passed in is bound at once; otherwise it is
 * fetched through ClubApi first. bindUserInfo reads the card's relationship fields to decide which
 * contact details and buttons show, and it starts the company, supply-chain and news loads when a
 * company is linked. Every click handler reads the shared userInfo field, and ClubApi
 * subscriptions go into one CompositeSubscription that is released in onDestroy.
 */
package com.lanlenix.business.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ClubApi;
import app.api.UserCenterApi;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.information.activity.LandWebActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.BooleanResult;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.club.Attachment;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.club.SocialStatisticsResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.other.VideoControlPanel;
import com.umeng.socialize.media.UMImage;

import app.card.ContactsHelper;

import datetime.DateUtils;

import app.business.search.BusinessFeedFragment;
import app.business.search.NewsSearchFragment;

import activity.result.ActivityResultHelper;

import app.card.ui.BusinessCardHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.salient.artplayer.VideoView;

import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import tabview.TabViewFactory;
import com.lanlenix.utils.StringUtils;

/**
 * 商务名片详情
 */

public class BusinessCardDetail2Activity extends BaseActivity {

    /**
     * Built in initView from the activity rather than looked up by id; bindUserInfo later sets its
     * title to the card owner's name.
     */
    private TitleBar titleBar;



    TextView companyText;
    TextView telephoneText;
    TextView cardBackHint;
    TextView cardFrontHint;
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView cardBackImage;
    ImageView cardFrontImage;
    LinearLayout expandLayout;
    private TextView expandButton;
    private LinearLayout moreContactsLayout;
    private LinearLayout mainProductLayout;
    private TextView mainProductText;
    //企业信息
    private LinearLayout companyInfoLayout;
    private ImageView logoImage;
    private TextView companyNameText;
    private TagContainerLayout tagContainer;
    private TextView establishTimeText, regCapitalText;


    /**
     * Holds 0 when neither the intent nor the deep link supplies an id. bindUserInfo compares it
     * with the logged-in user's id to decide whether this is the viewer's own card.
     */
    private int userId;
    private TextView cellphoneText, positionText, industryText, wechatText, emailText;
    private TextView commentCountText, likeCountText; //评论数和点赞数
    /**
     * Left package-visible so RelationshipRequestCallback can set relationship to 3 and restyle
     * exchangeCardButton after a card is submitted.
     */
    BusinessUserInfoResult.DataBean userInfo;//用户信息
    private SocialStatisticsResult.DataBean socialStatistics;//社交统计数据

    /**
     * Written only by bindUserInfo. The address, email and cellphone handlers check it so
     * placeholder text can't be dialled or copied.
     */
    private boolean canViewDetails; //当前是否可以查看明细(例如是否要隐藏手机号、微信号等)

    private BusinessCardHolder cardHeader;
    private TextView syncButton;
    private View callButton, vipBadge, contactSection, authBadge, saveContactButton, wechatLayout, placeholderView,
            shareButton;

    private VideoControlPanel videoControlPanel;
    private VideoView videoView;



    //兑换名片按钮
    TextView exchangeCardButton;

    /**
     * Starts with the two feed fragments made in initData. bindUserInfo may append a
     * NewsSearchFragment as a third page, and the pager adapter reads this list directly.
     */
    List<Fragment> fragments;
    private CardPagerAdapter pagerAdapter;
    /**
     * Filled only with attachments whose file_type is 2. A video attachment goes to videoView
     * instead.
     */
    private BaseQuickAdapter<Attachment, BaseViewHolder> attachmentAdapter;
    private RecyclerView attachmentRecycler;
    private View attachmentSection;

    private ActivityResultHelper activityResultHelper;

    /**
     * Collects the ClubApi and UserCenterApi requests so onDestroy can cancel any still pending.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    private View industryButton;
    private View supplyChainButton;

    /**
     * Reads the outer fragments list live, so an append is only seen after notifyDataSetChanged.
     */
    public class CardPagerAdapter extends FragmentPagerAdapter {

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Starts with only an id, so initData leaves userInfo null and the screen fetches the card
     * itself.
     */
    public static void startByUserId(Context context, int userId) {
        Intent intent = new Intent(context, BusinessCardDetail2Activity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startWithUserInfo(Context context, BusinessUserInfoResult.DataBean userInfo) {
        Intent intent = new Intent(context, BusinessCardDetail2Activity.class);
        // Sets relationship on the caller's object before it goes into the intent. bindUserInfo
        // treats 2 as exchanged, so details, share and call show.
        userInfo.relationship = 2;
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_card_detail_v2);
    }




    @Override
    public void initListeners() {

        companyInfoLayout.setOnClickListener(this::onCompanyInfoClicked);
        expandButton.setOnClickListener(this::onExpandClicked);
        shareButton.setOnClickListener(this::shareCard);
        findViewById(R.id.btn_chat).setOnClickListener(this::openChat);
        exchangeCardButton.setOnClickListener(this::onExchangeCardClicked);
        cardHeader.setTitleClickListener(this::onCellphoneClicked);
        emailText.setOnClickListener(this::onEmailClicked);
        cardHeader.setDetailClickListener(this::onAddressClicked);
        findViewById(R.id.btn_comment).setOnClickListener(this::onCommentClicked);
        findViewById(R.id.btn_like).setOnClickListener(this::onLikeClicked);
        syncButton.setOnClickListener(this::onSyncClicked);
        callButton.setOnClickListener(this::onDialClicked);
        saveContactButton.setOnClickListener(this::onSaveContactClicked);
        findViewById(R.id.ibtn_company).setOnClickListener(this::onCopyCompanyClicked);
        findViewById(R.id.ibtn_position).setOnClickListener(this::onCopyPositionClicked);
        findViewById(R.id.ibtn_industry).setOnClickListener(this::onCopyIndustryClicked);
        attachmentAdapter.setOnItemClickListener(this::onAttachmentClicked);
    }

    @Override
    public void initData() {
        // On the deep-link path only userId is set; userInfo stays null, so the card is loaded
        // over the network.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            userId = ActivityUtils.getIntParam(data, "userid");
        } else {
            userId = getIntent().getIntExtra("userId", 0);
            userInfo = (BusinessUserInfoResult.DataBean) getIntent().getSerializableExtra("userInfo");
            // The explicit extra wins, and the passed card's user_id is used only when the extra
            // is missing or 0.
            if (userId == 0 && userInfo != null) {
                userId = userInfo.user_id;
            }
        }
        activityResultHelper = new ActivityResultHelper(this);
        fragments = new ArrayList<>();

        // Both feed pages use the same fragment class and differ only by the "type" argument, 5 or
        // 6. They pair by position with the first two tabs added below.
        Fragment saleFragment = new BusinessFeedFragment();
        Bundle saleBundle = new Bundle();
        saleBundle.putInt("userId", userId);
        saleBundle.putInt("type", 5);
        saleFragment.setArguments(saleBundle);
        fragments.add(saleFragment);

        Fragment postFragment = new BusinessFeedFragment();
        Bundle postBundle = new Bundle();
        postBundle.putInt("userId", userId);
        postBundle.putInt("type", 6);
        postFragment.setArguments(postBundle);
        fragments.add(postFragment);


        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Tabs are added by hand and not linked through setupWithViewPager. The index of a
        // selected tab is the pager index, via setCurrentItem in onTabSelected.
        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(TabViewFactory.createTabView(this, 0, "在售商品")));

        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(TabViewFactory.createTabView(this, 1, "最新帖子")));


        // This tab is added only when a card object was passed in with a company name and a
        // positive business_info_id. bindUserInfo appends the matching fragment under the same
        // test.
        if (userInfo != null
                && StringUtils.isNotEmpty(userInfo.company_name)
                && userInfo.business_info_id > 0) {
            tabLayout.addTab(tabLayout.newTab()
                    .setCustomView(TabViewFactory.createTabView(this, 2, "企业动态")));
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // relative_three and indicator_tv must exist in the view TabViewFactory builds, or
                    // these lookups return null and the calls below throw.
                    TextView titleView = tab.view.findViewById(R.id.relative_three);
                    TextView line = tab.view.findViewById(R.id.indicator_tv);
                    line.setVisibility(View.VISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    titleView.setSelected(true);

                    viewPager.setCurrentItem(tab.getPosition());

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView titleView = tab.view.findViewById(R.id.relative_three);
                    TextView line = tab.view.findViewById(R.id.indicator_tv);
                    line.setVisibility(View.INVISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT);
                    titleView.setSelected(false);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        videoControlPanel = new VideoControlPanel(this);
        videoView.setControlPanel(videoControlPanel);


        // Each cell loads only the cover image from file_url; clicks go to onAttachmentClicked
        // through the listener set in initListeners.
        attachmentAdapter = new BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.item_attachment) {
            @Override
            public void convert(BaseViewHolder helper, Attachment item) {
                ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.iv_cover), item.file_url);
            }
        };
        attachmentRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // 10dp converted to pixels for the current screen density.
        int spacing = DensityUtils.dp2px(this, 10);
        attachmentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // With two columns, an even adapter position is the left cell and gets right
                // padding, and an odd one gets left padding. Positions 0 and 1 therefore leave
                // 20dp between columns, and every row gets 10dp below it.
                if (position % 2 == 0) {
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                }
                outRect.bottom = spacing;
            }
        });

        attachmentRecycler.setAdapter(attachmentAdapter);


        // Statistics are requested by the card's id field, not by userId. The sync button shows
        // only on this path, where a card object was passed in.
        if (userInfo != null) {
            loadSocialStatistics(userInfo.id);
            bindUserInfo();
            syncButton.setVisibility(View.VISIBLE);
        } else {
            loadUserInfo();
        }
    }

    @Override
    public void initView() {

        titleBar = new TitleBar(this).setOnBackClickListener((View.OnClickListener) this::onBackClicked);
        emailText = findViewById(R.id.tv_email);
        telephoneText = findViewById(R.id.tb_widget_telephone);
        companyText = findViewById(R.id.tb_company);
        expandLayout = findViewById(R.id.lnt_expand);
        moreContactsLayout = findViewById(R.id.lnt_more_contacts);
        cardFrontImage = findViewById(R.id.iv_card_front);
        cardBackImage = findViewById(R.id.iv_card_back);
        cardFrontHint = findViewById(R.id.tv_front_hint);
        cardBackHint = findViewById(R.id.tv_back_hint);
        expandButton = findViewById(R.id.tb_expand);
        mainProductLayout = findViewById(R.id.lnt_main_product);
        mainProductText = findViewById(R.id.tv_main_product);

        companyInfoLayout = findViewById(R.id.lnt_company_info);
        logoImage = findViewById(R.id.iv_logo);
        companyNameText = findViewById(R.id.tv_company_name);

        tagContainer = findViewById(R.id.tc_tags);
        establishTimeText = findViewById(R.id.tv_establish_time);
        regCapitalText = findViewById(R.id.tv_reg_capital);

        exchangeCardButton = findViewById(R.id.btn_exchange_card);
        contactSection = findViewById(R.id.lnt_contact_section);
        shareButton = findViewById(R.id.btn_share);
        saveContactButton = findViewById(R.id.btn_save_contact);
        viewPager = findViewById(R.id.vp_card);
        tabLayout = findViewById(R.id.tl_card);
        vipBadge = findViewById(R.id.iv_vip_flag);
        authBadge = findViewById(R.id.iv_authentication);
        commentCountText = findViewById(R.id.tv_comment_count);
        likeCountText = findViewById(R.id.tv_like_count);
        cellphoneText = findViewById(R.id.tb_widget_cellphone);
        positionText = findViewById(R.id.tb_position);
        industryText = findViewById(R.id.tb_industry);
        wechatText = findViewById(R.id.tb_widget_wechat);
        wechatLayout = findViewById(R.id.lnt_we_chat);
        placeholderView = findViewById(R.id.v_placeholder);
        syncButton = findViewById(R.id.tv_sync);
        callButton = findViewById(R.id.btn_call);
        industryButton = findViewById(R.id.lnt_industry);
        supplyChainButton = findViewById(R.id.lnt_supply_chain);
        videoView = findViewById(R.id.video_view);
        attachmentRecycler = findViewById(R.id.rlv_attachment);
        attachmentSection = findViewById(R.id.lnt_attachment);
        // Wraps the fl_card container. The avatar, name, title, company and the three clickable
        // text lines are set through it.
        this.cardHeader = new BusinessCardHolder((ViewGroup) findViewById(R.id.fl_card));
    }

    private void loadUserInfo() {
        // RxSchedulers.subscriber delivers the response to onUserInfoLoaded. The subscription is
        // kept so it can be cancelled in onDestroy.
        Subscription subscription = ClubApi.getBusinessUserInfo(userId)
                .subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        subscriptions.add(subscription);
    }

    /**
     * Also runs after an accepted exchange, through onExchangeResponse, to rebind the screen with
     * the new relationship. On failure the server message is shown and the earlier card, if any,
     * stays bound.
     */
    private void onUserInfoLoaded(BusinessUserInfoResult result) {
        if (result.success()) {
            userInfo = result.data;
            this.loadSocialStatistics(userInfo.id);
            bindUserInfo();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void loadCompanyInfo() {
        // Needs userInfo set and a positive business_info_id; bindUserInfo calls it only after
        // checking both.
        Subscription subscription = ClubApi.getBusinessInfoById(userInfo.business_info_id)
                .subscribe(RxSchedulers.subscriber(this::showCompanyInfo));
        subscriptions.add(subscription);
    }

    private void showCompanyInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            companyNameText.setText(result.data.Name);
            // EstiblishTime goes to the Date constructor, so it is read as epoch milliseconds and
            // shown as a yyyy-MM-dd date.
            String ts = DateUtils.formatDate("yyyy-MM-dd", new Date(result.data.EstiblishTime));
            establishTimeText.setText("成立时间：" + ts);
            regCapitalText.setText("注册资金：" + result.data.RegCapital);


            StringUtils.isNotEmpty(result.data.Tags);

            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadActivityImageUrl(this, logoImage, result.data.Logo);
            }

            // The invoice button gets its listener only once company data has loaded, and the
            // lambda holds this response for the company name.
            findViewById(R.id.iv_invoice)
                    .setOnClickListener(v -> this.openInvoice(result, v));

            // The company block stays hidden unless this response succeeds.
            companyInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openInvoice(BusinessInfoByIdResult result, View view) {
        BusinessInvoiceActivity.launch(this, result.data.Name, userInfo.real_name);
    }

    //加载社交统计信息
    private void loadSocialStatistics(int userId) {
        Subscription subscription = ClubApi.getSocialStatistics(userId)
                .subscribe(RxSchedulers.subscriber(this::showSocialStatistics));
        subscriptions.add(subscription);
    }

    /**
     * On failure socialStatistics stays null, and onLikeClicked then ignores taps.
     */
    private void showSocialStatistics(SocialStatisticsResult result) {
        if (result.success()) {
            socialStatistics = result.data;
            commentCountText.setText(String.valueOf(socialStatistics.comment_count));
            likeCountText.setText(String.valueOf(socialStatistics.liked_count));
            // The selected state of the like count stands for whether the viewer has liked the
            // card; onLikeResponse flips it.
            likeCountText.setSelected(result.data.is_liked);
        }
    }

    /**
     * Needs userInfo to be non-null. It can run more than once for the same screen (after an
     * exchange reload), so the steps that add views or fragments guard against duplicates.
     */
    private void bindUserInfo() {
        if (StringUtils.isNotEmpty(userInfo.avatar)) {
            cardHeader.setAvatarUrl(userInfo.avatar);
        }

        titleBar.setTitle(userInfo.real_name + "的名片");
        AnalyticsTracker.getInstance().trackScreen(this, "名片详情-" + userInfo.real_name);
        cardHeader.setName(userInfo.real_name);
        cardHeader.setSubTitle(userInfo.position);
        positionText.setText(userInfo.position);
        cardHeader.setCompany(userInfo.company_name);
        cardHeader.setTextStatus(userInfo.getIndustryStr());

        boolean isMe = UserInfoManager.INS().getUserId() == userId;
        // Relationship 1 or 2 counts as exchanged. Relationship 3 is a request already sent by the
        // viewer; it disables the exchange button below and is what RelationshipRequestCallback
        // sets.
        boolean isExchanged = isMe
                || userInfo.relationship == 2
                || userInfo.relationship == 1;

        // A public card shows its details even without an exchange. For example, relationship 0
        // with is_public 1 shows phone and email while share and call stay hidden and the exchange
        // button shows.
        canViewDetails = isExchanged || userInfo.is_public == 1;
        if (canViewDetails) {
            saveContactButton.setVisibility(View.VISIBLE);
            cardHeader.setTextDetail(userInfo.address);
            cardHeader.setTextTitle(userInfo.cellphone);
            cardHeader.setTextStatus(userInfo.getIndustryStr());

            emailText.setText(userInfo.email);
            telephoneText.setText(userInfo.telephone);
            companyText.setText(userInfo.company_name);
            // Runs only in this branch, so a hidden card never parses its extra contacts.
            bindMoreContacts(userInfo.more_contact);

            if (StringUtils.isEmpty(userInfo.card_front)) {
                cardFrontImage.setVisibility(View.GONE);
                cardFrontHint.setVisibility(View.VISIBLE);
            } else {
                cardFrontImage.setVisibility(View.VISIBLE);
                cardFrontHint.setVisibility(View.GONE);

                ImageLoader.loadActivityImageUrl(this, cardFrontImage, userInfo.card_front);

            }

            if (StringUtils.isEmpty(userInfo.card_back)) {
                cardBackImage.setVisibility(View.GONE);
                cardBackHint.setVisibility(View.VISIBLE);
            } else {
                cardBackImage.setVisibility(View.VISIBLE);
                cardBackHint.setVisibility(View.GONE);

                ImageLoader.loadActivityImageUrl(this, cardBackImage, userInfo.card_back);
            }

            contactSection.setVisibility(View.VISIBLE);
            cellphoneText.setText(userInfo.cellphone);

            industryText.setText(userInfo.getIndustryStr());
            // The WeChat row is only ever made visible here; an empty value leaves it as the
            // layout declares it.
            if (StringUtils.isNotEmpty(userInfo.we_chat)) {
                wechatText.setText(userInfo.we_chat);
                wechatLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Hidden cards show the same placeholder in all three header lines and colour them
            // dark red.
            saveContactButton.setVisibility(View.GONE);
            contactSection.setVisibility(View.GONE);
            cardHeader.setTextDetail("互换名片后可见");
            cardHeader.setTextTitle("互换名片后可见");
            cardHeader.setTextStatus("互换名片后可见");

            cardHeader.setDetailColor(ColorUtils2.getColor2(R.color.global_darkred));
            cardHeader.setTitleColor(ColorUtils2.getColor2(R.color.global_darkred));
            cardHeader.setStatusColor(ColorUtils2.getColor2(R.color.global_darkred));
            emailText.setTextColor(ColorUtils2.getColor2(R.color.global_darkred));

            // relationship_him describes the other side's link to the viewer. Values 1 or 2 add a
            // green note that they already hold the viewer's card.
            if (userInfo.relationship_him == 1 || userInfo.relationship_him == 2) {
                SpannableString spanName = new SpannableString("\t（对方有你的名片）");
                ForegroundColorSpan nameSpan = new ForegroundColorSpan(ColorUtils2.getColor2(R.color.color_green));
                spanName.setSpan(nameSpan, 0, spanName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cardHeader.appendText(spanName);
            }
        }

        if (isExchanged) {
            shareButton.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
            exchangeCardButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            exchangeCardButton.setVisibility(View.VISIBLE);

            // Relationship 3 greys out and disables the button. Otherwise relationship_him 3 turns
            // it into "回递名片", which onExchangeCardClicked answers by accepting directly instead of
            // opening the submit screen.
            if (userInfo.relationship == 3) {
                exchangeCardButton.setText("等待对方同意");
                exchangeCardButton.setBackgroundColor(ColorUtils2.getColor2(R.color.global_mediumgray));
                exchangeCardButton.setEnabled(false);
            } else {
                if (userInfo.relationship_him == 3) {
                    exchangeCardButton.setText("回递名片");
                } else {
                    exchangeCardButton.setText("递名片");
                }
            }
        }

        if (StringUtils.isEmpty(userInfo.main_product)) {
            mainProductLayout.setVisibility(View.GONE);
        } else {
            mainProductLayout.setVisibility(View.VISIBLE);
            mainProductText.setText(userInfo.main_product);
        }

        // A linked company triggers three things: the company info load, the supply-chain check,
        // and a third pager page with news about that company name.
        if (StringUtils.isNotEmpty(userInfo.company_name)
                && userInfo.business_info_id > 0) {
            loadCompanyInfo();
            Subscription subscription1 = UserCenterApi
                    .checkCompanyPartnersExist(userInfo.company_name)
                    .subscribe(RxSchedulers.subscriber(this::updateSupplyChainState));

            subscriptions.add(subscription1);

            // The last-fragment check keeps a rebind from appending a second NewsSearchFragment.
            if (!(fragments.get(fragments.size() - 1) instanceof NewsSearchFragment)) {
                fragments.add(NewsSearchFragment.newInstance(userInfo.company_name));
                pagerAdapter.notifyDataSetChanged();
            }
        }

        // Only vip_status 2 shows the VIP badge, and only is_auth 1 shows the verified badge.
        vipBadge.setVisibility(userInfo.vip_status == 2 ? View.VISIBLE : View.GONE);
        authBadge.setVisibility(userInfo.is_auth == 1 ? View.VISIBLE : View.GONE);

        cardHeader.setCardType(userInfo.style);

        // The industry ids are collected once for the chain-graph URL. With no industries the
        // button stays unselected and gets no listener.
        if (ListUtils.isNotEmpty(userInfo.industry_list)) {
            List<Integer> ids = new ArrayList<>();
            for (IndustryResult.DataBean item : userInfo.industry_list) {
                ids.add(item.id);
            }
            industryButton.setSelected(true);
            industryButton.setOnClickListener(v -> openIndustryChain(ids, v));
        }


        // Each copy button shows only when there is text to copy; the click handlers check again.
        findViewById(R.id.ibtn_company).setVisibility(StringUtils.isEmpty(userInfo.company_name) ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibtn_position).setVisibility(StringUtils.isEmpty(userInfo.position) ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibtn_industry).setVisibility(ListUtils.isEmpty(userInfo.industry_list) ? View.GONE : View.VISIBLE);


        // Only the first file_type 1 item sets up the video, and every file_type 2 item goes to
        // the grid; other types are skipped. For example, [video A, image B, video C, image D]
        // plays A and shows B and D.
        if (ListUtils.isNotEmpty(userInfo.attachment_list)) {
            attachmentSection.setVisibility(View.VISIBLE);
            List<Attachment> imageItems = new ArrayList<>();
            boolean isVideoFound = false;
            for (Attachment item : userInfo.attachment_list) {
                if (!isVideoFound && item.file_type == 1) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setUp(item.file_url);
                    if (StringUtils.isNotEmpty(item.cover_url)) {
                        ImageView coverImage = videoControlPanel.findViewById(R.id.video_cover);
                        ImageLoader.loadActivityImageUrl(this, coverImage, item.cover_url);
                    }
                    isVideoFound = true;
                }

                if (item.file_type == 2) {
                    imageItems.add(item);
                }
            }

            // Without images the grid stays hidden, though the section itself is shown.
            if (ListUtils.isNotEmpty(imageItems)) {
                attachmentRecycler.setVisibility(View.VISIBLE);
                attachmentAdapter.setNewData(imageItems);
            }
        }
    }

    private void onCopyIndustryClicked(View view) {
        if (userInfo == null || StringUtils.isEmpty(userInfo.getIndustryStr())) {
            return;
        }
        StringUtils.copyText(this, userInfo.getIndustryStr());
        ToastUtils.show("行业已复制");
    }

    private void onCopyPositionClicked(View view) {
        if (userInfo == null || StringUtils.isEmpty(userInfo.position)) {
            return;
        }
        StringUtils.copyText(this, userInfo.position);
        ToastUtils.show("职位已复制");
    }

    private void onCopyCompanyClicked(View view) {
        if (userInfo == null || StringUtils.isEmpty(userInfo.company_name)) {
            return;
        }
        StringUtils.copyText(this, userInfo.company_name);
        ToastUtils.show("公司已复制");
    }

    /**
     * The viewer gets every grid image, and the clicked position opens it at the same image,
     * because grid order matches the adapter data.
     */
    private void onAttachmentClicked(BaseQuickAdapter adapter, View view, int position) {
        List<String> imageUrls = new ArrayList<>();
        for (Attachment item : attachmentAdapter.getData()) {
            imageUrls.add(item.file_url);
        }

        PhotoViewPagerActivity.launchPhotos(this, imageUrls, "", position);
    }

    /**
     * Clearing first keeps a rebind from doubling the rows. An empty string leaves the section
     * empty.
     */
    private void bindMoreContacts(String content) {
        moreContactsLayout.removeAllViews();

        if (StringUtils.isEmpty(content)) {
            return;
        }

        // more_contact holds a JSON array of MoreContact objects; a null or empty parse result
        // adds nothing.
        List<MoreContact> list = JsonUtils.parseList(content, MoreContact.class);
        if (ListUtils.isNotEmpty(list)) {
            for (MoreContact item : list) {
                // Inflated with attachToRoot false so the parent's layout params apply, then added
                // by hand.
                View contactView = getLayoutInflater().inflate(R.layout.lnt_more_contact, moreContactsLayout, false);
                TextView typeText = contactView.findViewById(R.id.tv_type);
                typeText.setText(item.type);
                TextView contactText = contactView.findViewById(R.id.tb_widget_contact);
                contactText.setText(item.contact);

                moreContactsLayout.addView(contactView);
            }
        }
    }


    /**
     * The layout's current visibility is the only state; the button label tracks it.
     */
    private void onExpandClicked(View view) {
        if (expandLayout.getVisibility() == View.VISIBLE) {
            expandLayout.setVisibility(View.GONE);
            expandButton.setText("展开");
        } else {
            expandLayout.setVisibility(View.VISIBLE);
            expandButton.setText("收起");
        }
    }

    /**
     * Only the company name is checked; business_info_id is passed on unchecked.
     */
    private void onCompanyInfoClicked(View view) {
        if (userInfo == null
                || StringUtils.isEmpty(userInfo.company_name)) {
            return;
        }

        BusinessCompanyInfoActivity.startById(this, userInfo.business_info_id);
    }


    /**
     * No canViewDetails check here, because callButton is shown only when isExchanged is true.
     */
    private void onDialClicked(View view) {
        if (userInfo == null || StringUtils.isEmpty(userInfo.cellphone)) {
            return;
        }

        PhoneUtil.confirmDial(getActivity(), userInfo.cellphone);
    }

    /**
     * Uses the card's id field. The button shows only when a card object was passed in, so
     * userInfo is already set.
     */
    private void onSyncClicked(View view) {
        Subscription subscription = ClubApi
                .syncCardToAddressBook(userInfo.id)
                .subscribe(RxSchedulers.subscriber(BusinessCardDetail2Activity::onSyncResponse));

        subscriptions.add(subscription);
    }

    /**
     * Static because it uses only the response.
     */
    public static void onSyncResponse(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("同步成功");
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Does nothing until statistics have loaded, since onLikeResponse updates
     * socialStatistics.liked_count.
     */
    private void onLikeClicked(View view) {
        if (socialStatistics == null) {
            return;
        }

        Subscription subscription = ClubApi.toggleCardLike(userInfo.user_id)
                .subscribe(RxSchedulers.subscriber(this::onLikeResponse));

        subscriptions.add(subscription);
    }

    /**
     * The count is changed locally without a refetch. For example, liked_count 5 while selected
     * becomes 4 and unselected; while unselected it becomes 6 and selected.
     */
    private void onLikeResponse(BaseEntity result) {
        if (!result.success()) {
            ToastUtils.show(result.msg);
            return;
        }
        if (likeCountText.isSelected()) {
            likeCountText.setSelected(false);
            likeCountText.setText(String.valueOf(--socialStatistics.liked_count));
        } else {
            likeCountText.setSelected(true);
            likeCountText.setText(String.valueOf(++socialStatistics.liked_count));
        }
    }

    private void onCommentClicked(View view) {
        if (userInfo == null) {
            return;
        }
        BusinessCommentActivity.start(getActivity(), userInfo.id, userInfo.real_name);
    }

    /**
     * Both checks are needed: a hidden card shows placeholder text in the header line this listens
     * on.
     */
    private void onAddressClicked(View view) {
        if (!canViewDetails || userInfo == null
                || StringUtils.isEmpty(userInfo.address)) {
            return;
        }

        WebSmmActivity.start(getActivity(), AppConstants.addressUrl(userInfo.address));
    }

    private void onEmailClicked(View view) {
        if (!canViewDetails || userInfo == null
                || StringUtils.isEmpty(userInfo.email)) {
            return;
        }

        StringUtils.copyText(getActivity(), userInfo.email);
        ToastUtils.show("邮箱地址已复制");
    }

    /**
     * Same dial flow as the call button, plus the visibility check, because the header line shows
     * a placeholder on hidden cards.
     */
    private void onCellphoneClicked(View view) {
        if (!canViewDetails || userInfo == null
                || StringUtils.isEmpty(userInfo.cellphone)) {
            return;
        }

        PhoneUtil.confirmDial(getActivity(), userInfo.cellphone);
    }

    /**
     * The card fields are copied before the permission request; saving happens in
     * onContactPermissionResult once the WRITE_CONTACTS result arrives.
     */
    private void onSaveContactClicked(View view) {
        if (userInfo == null) {
            return;
        }
        //保存到本地通讯录、先申请写入通讯录权限
        CardDetail.CardBean card = new CardDetail.CardBean();
        card.setName(userInfo.real_name);
        card.setCellphone(userInfo.cellphone);
        card.setEmail(userInfo.email);
        card.setCompany(userInfo.company_name);
        card.setJob(userInfo.position);
        card.setWebsite(userInfo.website);
        card.setAddress(userInfo.address);

        PermissionUtils.request(this, Manifest.permission.WRITE_CONTACTS)
                .subscribe(result -> onContactPermissionResult(card, result));
    }

    /**
     * A toast shows only when saveContact returns true. A denial still open to a rationale does
     * nothing, while a denial without one opens the permission-denied notice.
     */
    private void onContactPermissionResult(CardDetail.CardBean card, PermissionResult result) {
        if (result.granted) {
            //保存联系人
            if (ContactsHelper.saveContact(card, this)) {
                ToastUtils.show("已存入手机通讯录");
            }
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "通讯录");
        }
    }

    private void openChat(View view) {
        if (userInfo != null) {
            ChatFriendInfo chatFriendInfo = new ChatFriendInfo(userInfo.user_id, userInfo.real_name, userInfo.company_name);
            startActivity(ChatActivity.createIntent(this, chatFriendInfo));
        }
    }

    private void shareCard(View view) {
        if (userInfo == null) {
            return;
        }

        // The mini-program path carries the user id and the current time. The same string is
        // recorded with recordSubmitCardOrShare, and the result of that record is ignored.
        String url = "/pages/showCard/showCard?id=" + userInfo.user_id  + "&t=" + System.currentTimeMillis();
        // The share thumbnail comes from encrypt_card_id, not from user_id.
        String imageUrl = ClubApi.buildShareImageUrl("club", String.valueOf(userInfo.encrypt_card_id));
        UMImage shareImage = new UMImage(getActivity(), imageUrl);
        String content = "这是" + userInfo.real_name + "的名片，推荐给你";
        ShareHelper.share2WXMiniProgram(getActivity(), url, shareImage, content, ShareHelper.createShareListener(getActivity()));
        ClubApi.recordSubmitCardOrShare(url, "other_card")
                .subscribe(RxSchedulers.emptySubscriber());
    }


    /**
     * Relationship 3 (request pending) does nothing. When the other side has a pending request
     * (relationship_him 3), it is accepted directly. Otherwise the submit screen opens with
     * request code 13, and RelationshipRequestCallback handles its result.
     */
    private void onExchangeCardClicked(View view) {
        if (userInfo == null) {
            return;
        }

        //未申请时，显示递名片（并将状态修改为申请中）
        if (userInfo.relationship != 3) {
            if (userInfo.relationship_him == 3) {
                Subscription subscription = ClubApi.agreeCardRequest(userInfo.id)
                        .subscribe(RxSchedulers.subscriber(this::onExchangeResponse));
                subscriptions.add(subscription);
            } else {
                activityResultHelper.startForResult(BusinessSubmitCardActivity.createIntent(this, userInfo.id, "2"),
                        new RelationshipRequestCallback(BusinessCardDetail2Activity.this, 13));
            }
        }
    }

    /**
     * Success reloads the whole card, so bindUserInfo recomputes visibility from the new
     * relationship.
     */
    private void onExchangeResponse(BaseEntity result) {
        if (result.success()) {

            loadUserInfo();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The selected industry ids are joined into the chain-graph URL.
     */
    private void openIndustryChain(List<Integer> ids, View view) {
        LandWebActivity.start(this, "产业链图谱", AppConstants.industryChainUrl(ListUtils.join(ids)));
    }

    /**
     * The supply-chain button becomes active and clickable only when the check succeeds and
     * returns true.
     */
    private void updateSupplyChainState(BooleanResult result) {
        if (result.success() && result.data) {
            supplyChainButton.setSelected(true);
            supplyChainButton.setOnClickListener(this::openSupplyChainGraph);
        }
    }

    private void openSupplyChainGraph(View view) {
        String url = AppConstants.supplyChainUrl(userInfo.company_name);
        LandWebActivity.start(this, "供应链图谱", url);
    }

    /**
     * Cancels every tracked request so no callback touches views after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
