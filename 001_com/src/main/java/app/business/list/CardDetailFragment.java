/*
 * Shows one address-book business card. The card arrives serialized in the fragment arguments.
 * onCreateView looks up every view and wires the click handlers, then initData builds the tabbed
 * post pages and fillCardData copies the card fields into the header holder and the detail rows.
 * Those steps also start network loads for social counts, company info, the supply-chain check and
 * the viewer's own profile, and each Rx subscription goes into one CompositeSubscription that
 * onDestroy unsubscribes. Tap handlers copy text, dial, open chat, photos, maps or web pages, and
 * like the card, while the overflow menu hands edit and delete to CardMenuListener.
 */
package app.business.list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import api.CardApi;
import api.UserCenterApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.business.activity.BusinessCommentActivity;
import com.lanlenix.business.activity.BusinessCompanyInfoActivity;
import com.lanlenix.business.activity.BusinessDirect2Activity;
import com.lanlenix.business.activity.BusinessInvoiceActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.information.activity.LandWebActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.BooleanResult;
import com.lanlenix.model.club.AddressBookInfoResult;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.ConnectionData;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.club.SocialStatisticsResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.SmmTabLayout;
import com.umeng.socialize.media.UMImage;

import com.lanlenix.utils.ListUtils;

import com.lanlenix.utils.RxSchedulers;

import app.card.ui.BusinessCardHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

/**
 * Keeps its views in public fields that bindViews fills, so any method that touches a view must
 * run after bindViews; cardInfo stays null until initData reads the arguments.
 */
public class CardDetailFragment extends BaseFragment {
    public BusinessCardHolder headerHolder;
    public ImageView frontImageView;
    public ImageView backImageView;
    public TextView frontLabel;
    public TextView backLabel;
    public TextView expandText;
    public View moreContactContainer;
    public ViewGroup contactListLayout;
    public View moreButton;
    public View headerContainer;
    public View callButton;
    public View chatButton;
    public CircleImageView avatarView;
    public TextView companyText;
    public TextView telephoneText;
    public TextView phoneText;
    public TextView emailText;
    public TextView wechatText;
    public View wechatRow;
    public View companyRow;
    public View shareButton;
    public View connectionRow;
    public ImageView myAvatarView;
    public ImageView cardAvatarView;
    public ImageView connectionAvatarView;
    public TextView realNameText;
    public TextView nameText;
    public TextView nameTextCopy; // 连脉时显示
    public TextView jobText;
    public View view;
    public TextView industryValueText;
    public TextView industryText;
    public View businessInfoSection;
    public TextView mainProductText;
    public TextView companyNameText;
    public ImageView logoView;
    public TextView capitalText;
    public TextView foundTimeText;
    public TagContainerLayout tagLayout;
    public ViewPager viewPager;
    public SmmTabLayout tabLayout;
    public View vipBadge;
    public View authBadge;
    public TextView commentCountText;
    public TextView likeCountText;
    public TextView connectionMoreText;
    public View industryChainButton;
    public View verifiedButton;

    /**
     * Starts as an empty bean so toggleLike has an object to adjust even before the statistics
     * request returns; bindSocialStats replaces it with the server data, or with a fresh empty
     * bean on failure.
     */
    public SocialStatisticsResult.DataBean socialStats = new SocialStatisticsResult.DataBean();
    /**
     * Pages of the view pager: initData adds two post lists, and fillCardData appends a news
     * search page when the card has a company, so the count is two or three.
     */
    public List<Fragment> fragments;
    public AddressBookInfoResult.DataBean cardInfo;
    public CardPagerAdapter pagerAdapter;
    /**
     * Collects the subscriptions of this fragment's requests, including the delete request started
     * by CardMenuListener, so onDestroy can cancel them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * These static accessors let CardMenuListener reach the page list, card info and subscription
     * set of the fragment it serves.
     */
    public static List<Fragment> getFragments(CardDetailFragment fragment) {
        return fragment.fragments;
    }

    public static AddressBookInfoResult.DataBean getCardInfo(CardDetailFragment fragment) {
        return fragment.cardInfo;
    }

    public static CompositeSubscription getSubscriptions(CardDetailFragment fragment) {
        return fragment.subscriptions;
    }

    /**
     * Stores the card as a Serializable under the key cardinfo; initData reads it back under the
     * same key, so the two strings must match.
     */
    public static CardDetailFragment newInstance(AddressBookInfoResult.DataBean dataBean) {

        Bundle args = new Bundle();
        args.putSerializable("cardinfo", dataBean);
        CardDetailFragment fragment = new CardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews has to run before initData, because initData and fillCardData write into the
        // view fields and the headerHolder that bindViews fills.
        view = inflater.inflate(R.layout.fragment_card_detail, container, false);
        bindViews(view);
        initData(view);
        return view;
    }

    public final void initData(View view) {
        // getArguments is taken as non-null here, which holds only for instances made through
        // newInstance.
        cardInfo = (AddressBookInfoResult.DataBean) getArguments().getSerializable("cardinfo");
        fragments = new ArrayList<>();
        // Both post list pages get the card owner's user id and differ only in the type argument:
        // 5 for the first page and 6 for the second.
        Fragment fragment = new BusinessPostListFragment();
        Bundle args = new Bundle();
        args.putInt("userId", cardInfo.user_id);
        args.putInt("type", 5);
        fragment.setArguments(args);
        fragments.add(fragment);
        Fragment fragment2 = new BusinessPostListFragment();
        Bundle args2 = new Bundle();
        args2.putInt("userId", cardInfo.user_id);
        args2.putInt("type", 6);
        fragment2.setArguments(args2);
        fragments.add(fragment2);
        // The adapter is attached before fillCardData runs, because fillCardData may append a
        // third page and call notifyDataSetChanged on this adapter.
        pagerAdapter = new CardPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadSocialStats();
        fillCardData();
        // The company, job and industry rows are hidden when their field is empty; these same rows
        // carry the copy-to-clipboard listeners set in bindClickListeners.
        view.findViewById(R.id.layout_my_insurance).setVisibility(StringUtils.isEmpty(cardInfo.company) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_job).setVisibility(StringUtils.isEmpty(cardInfo.job) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_industry).setVisibility(ListUtils.isEmpty(cardInfo.industry_list) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the outer fragments list directly, so pages added later appear once
     * notifyDataSetChanged is called. Titles match by position: with two pages only the first two
     * titles are used, and the third title belongs to the news search page.
     */
    public class CardPagerAdapter extends FragmentPagerAdapter {
        public String[] pageTitles = new String[]{"在售商品", "最新帖子", "企业动态",};

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * Requests the comment and like counts for the card's club_card_id, which bindSocialStats then
     * handles. The subscription is kept so onDestroy can cancel it.
     */
    public final void loadSocialStats() {
        Subscription subscription ;
        subscription =CardApi.getSocialStatistics(cardInfo.club_card_id)
                .subscribe(RxSchedulers.subscriber(this::bindSocialStats));
        subscriptions.add(subscription);
    }

    /**
     * The selected state of likeCountText is set from is_liked here. toggleLike later uses it as
     * the record of whether the viewer likes the card.
     */
    private void bindSocialStats(SocialStatisticsResult result) {
        if (result.success()) {
            socialStats = result.data;
            commentCountText.setText(String.valueOf(socialStats.comment_count));
            likeCountText.setText(String.valueOf(socialStats.liked_count));
            likeCountText.setSelected(result.data.is_liked);
        } else {
            // On failure the counter texts are not rewritten, but socialStats is reset, so later
            // like toggles start from an empty bean instead of stale data.
            socialStats = new SocialStatisticsResult.DataBean();
            ToastUtils.show(result.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops callbacks that would otherwise touch the views of a destroyed
        // fragment. A CompositeSubscription that is already unsubscribed also unsubscribes
        // anything added to it afterwards.
        subscriptions.unsubscribe();
    }

    public final void bindViews(View view) {

        headerContainer = view.findViewById(R.id.layout_header);
        avatarView = view.findViewById(R.id.iv_avatar);
        emailText = view.findViewById(R.id.email);
        telephoneText = view.findViewById(R.id.phone);
        companyText = view.findViewById(R.id.company_name);
        moreContactContainer = view.findViewById(R.id.layout_more_contact);
        contactListLayout = view.findViewById(R.id.layout_more_contact_list);
        frontImageView = view.findViewById(R.id.business_front);
        backImageView = view.findViewById(R.id.business_back);
        frontLabel = view.findViewById(R.id.business_front_title);
        backLabel = view.findViewById(R.id.business_back_title);
        expandText = view.findViewById(R.id.more_contact_expand);
        businessInfoSection = view.findViewById(R.id.layout_business_info);
        industryValueText = view.findViewById(R.id.industry_value);
        companyRow = view.findViewById(R.id.layout_company);
        logoView = view.findViewById(R.id.business_logo);
        companyNameText = view.findViewById(R.id.company_name1);
        tagLayout = view.findViewById(R.id.tag_layout);
        foundTimeText = view.findViewById(R.id.found_time_value);
        capitalText = view.findViewById(R.id.capital_value);
        moreButton = view.findViewById(R.id.btn_more);
        callButton = view.findViewById(R.id.btn_call);
        chatButton = view.findViewById(R.id.btn_chat);
        mainProductText = view.findViewById(R.id.main_product);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        vipBadge = view.findViewById(R.id.iv_vip);
        authBadge = view.findViewById(R.id.iv_auth);
        commentCountText = view.findViewById(R.id.btn_comment);
        likeCountText = view.findViewById(R.id.btn_like);
        phoneText = view.findViewById(R.id.phone_value);
        jobText = view.findViewById(R.id.job_value);
        industryText = view.findViewById(R.id.industry_text);
        wechatText = view.findViewById(R.id.wechat_value);
        wechatRow = view.findViewById(R.id.layout_wechat);
        shareButton = view.findViewById(R.id.btn_share);
        industryChainButton = view.findViewById(R.id.btn_industry_graph);
        verifiedButton = view.findViewById(R.id.btn_verified);
        connectionRow = view.findViewById(R.id.layout_connections);
        connectionMoreText = view.findViewById(R.id.view_all_connections);
        nameText = view.findViewById(R.id.name);
        nameTextCopy = view.findViewById(R.id.name_copy);
        realNameText = view.findViewById(R.id.real_name);
        myAvatarView = view.findViewById(R.id.my_avatar);
        cardAvatarView = view.findViewById(R.id.card_avatar);
        connectionAvatarView = view.findViewById(R.id.connection_avatar);
        // headerHolder must exist before bindClickListeners, which registers the phone and address
        // listeners on it.
        headerHolder = new BusinessCardHolder((ViewGroup) view.findViewById(R.id.layout_card_header));
        bindClickListeners(view);
    }

    public final void fillCardData() {
        // The avatar is set only when a URL is present; the other header fields are passed through
        // as they are, even when empty.
        if (StringUtils.isNotEmpty(cardInfo.avatar))
            headerHolder.setAvatar(cardInfo.avatar);
        headerHolder.setName(cardInfo.name);
        headerHolder.setJob(cardInfo.job);
        jobText.setText(cardInfo.job);
        headerHolder.setCompany(cardInfo.company);
        headerHolder.setAddress(cardInfo.address);
        headerHolder.setPhone(cardInfo.cellphone);
        phoneText.setText(cardInfo.cellphone);
        emailText.setText(cardInfo.email);
        telephoneText.setText(cardInfo.telephone);
        companyText.setText(cardInfo.company);
        // Industry names are joined with the enumeration comma 、, the same separator used for the
        // detail rows and for copying.
        headerHolder.setIndustry(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
        // Extra contact rows go into contactListLayout, whose container toggleMoreInfo shows or
        // hides.
        addMoreContacts(cardInfo.more_contact);
        // Each side of the card shows either the loaded image or, when there is no URL, a text
        // label in its place; the image click handlers check the same URLs again.
        if (StringUtils.isEmpty(cardInfo.cover_img)) {
            frontImageView.setVisibility(View.GONE);
            frontLabel.setVisibility(View.VISIBLE);
        } else {
            frontImageView.setVisibility(View.VISIBLE);
            frontLabel.setVisibility(View.GONE);
            ImageLoader.load(this, frontImageView, cardInfo.cover_img);
        }
        if (StringUtils.isEmpty(cardInfo.back_img)) {
            backImageView.setVisibility(View.GONE);
            backLabel.setVisibility(View.VISIBLE);
        } else {
            backImageView.setVisibility(View.VISIBLE);
            backLabel.setVisibility(View.GONE);
            ImageLoader.load(this, backImageView, cardInfo.back_img);
        }
        // The business section is hidden only when both the main product and the industry list are
        // empty; with just one of them, the other row shows empty text.
        if (StringUtils.isEmpty(cardInfo.main_product) && ListUtils.isEmpty(cardInfo.industry_list)) {
            businessInfoSection.setVisibility(View.GONE);
        } else {
            industryValueText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            mainProductText.setText(cardInfo.main_product);
            businessInfoSection.setVisibility(View.VISIBLE);
        }
        industryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
        // A company name triggers three things: the company info request, the supply-chain check
        // whose positive answer enables verifiedButton, and a third pager page that searches news
        // for the company.
        if (StringUtils.isNotEmpty(cardInfo.company)) {
            loadCompanyInfo();
            Subscription s = UserCenterApi.checkSupplyChain(cardInfo.company).subscribe(RxSchedulers.subscriber(this::bindVerified));
            subscriptions.add(s);
            fragments.add(NewsSearchFragment.newInstance(cardInfo.company));
            pagerAdapter.notifyDataSetChanged();
        }
        if (StringUtils.isNotEmpty(cardInfo.we_chat)) {
            wechatText.setText(cardInfo.we_chat);
            wechatRow.setVisibility(View.VISIBLE);
        }
        // Only vip_status 2 shows the VIP badge and only is_auth 1 shows the authentication badge;
        // any other value hides them.
        vipBadge.setVisibility(cardInfo.vip_status == 2 ? View.VISIBLE : View.GONE);
        authBadge.setVisibility(cardInfo.is_auth == 1 ? View.VISIBLE : View.GONE);

        // The industry chain button is marked selected and gets a listener only when industries
        // exist; otherwise it keeps its layout state.
        if (ListUtils.isNotEmpty(cardInfo.industry_list)) {
            // 打开行业链图谱
            List<Integer> industryIds = new ArrayList<>();
            // Collects the industry ids, which ListUtils.join turns into the argument of the
            // industry chain page URL.
            for (IndustryResult.DataBean dataBean : cardInfo.industry_list) {
                industryIds.add(dataBean.id);
            }
            industryChainButton.setSelected(true);
            industryChainButton.setOnClickListener(v -> {
                LandWebActivity.start(getActivity(), "产业链图谱",
                        AppConstants2.industryChainUrl(ListUtils.join(industryIds))
                );
            });
        }
        // 查看连脉
        if (ListUtils.isNotEmpty(cardInfo.connection_list)) {
            // Only the first connection's avatar and name are shown here; the full list goes to
            // BusinessDirect2Activity through the view-all link.
            ConnectionData connectionData = cardInfo.connection_list.get(0);
            // The viewer's own profile comes from BusinessUserInfoManager with
            // RxSchedulers.applySchedulers applied. Each of the three avatars falls back to
            // ic_default_avatar when its URL is empty.
            Subscription s = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(myProfile -> {
                        if (StringUtils.isNotEmpty(myProfile.avatar)) {
                            Glide.with(getActivity()).load(myProfile.avatar).into(myAvatarView);
                        } else {
                            Glide.with(getActivity()).load(R.drawable.ic_default_avatar).into(myAvatarView);
                        }
                        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
                            Glide.with(getActivity()).load(cardInfo.avatar).into(cardAvatarView);
                        } else {
                            Glide.with(getActivity()).load(R.drawable.ic_default_avatar).into(cardAvatarView);
                        }
                        if (StringUtils.isNotEmpty(connectionData.avatar)) {
                            Glide.with(getActivity()).load(connectionData.avatar).into(connectionAvatarView);
                        } else {
                            Glide.with(getActivity()).load(R.drawable.ic_default_avatar).into(connectionAvatarView);
                        }
                        nameText.setText(cardInfo.name);
                        nameTextCopy.setText(cardInfo.name);
                        realNameText.setText(connectionData.real_name);
                        // For example, three connections give the text 查看全部 (3), and SpanBuilder
                        // is asked to color the 3 red.
                        int connectionCount = cardInfo.connection_list.size();
                        connectionMoreText.setText(
                                SpanBuilder.create("查看全部 (" + connectionCount + ")")
                                        .setColor(Color.RED, String.valueOf(connectionCount))
                                        .build());
                        connectionMoreText.setOnClickListener(this::openDirectConnections);
                        // The connection row becomes visible only here, after the profile arrives,
                        // so it keeps its layout state if that request never emits.
                        connectionRow.setVisibility(View.VISIBLE);
                    }
            );
            subscriptions.add(s);
        }
    }

    public final void bindClickListeners(View view) {
        // Every listener is a method reference into this fragment; most handlers recheck cardInfo
        // and the field they use before acting.
        companyRow.setOnClickListener(this::openCompanyInfo);
        expandText.setOnClickListener(this::toggleMoreInfo);
        moreButton.setOnClickListener(this::showEditMenu);
        shareButton.setOnClickListener(this::onShareClick);
        chatButton.setOnClickListener(this::openChat);
        frontImageView.setOnClickListener(this::showFrontImage);
        backImageView.setOnClickListener(this::showBackImage);
        headerHolder.setOnPhoneClickListener(this::callPhone);
        callButton.setOnClickListener(this::callPhoneAlt);
        emailText.setOnClickListener(this::copyEmail);
        headerHolder.setOnAddressClickListener(this::openAddress);
        view.findViewById(R.id.layout_comment).setOnClickListener(this::openComments);
        view.findViewById(R.id.layout_like).setOnClickListener(this::likeCard);
        view.findViewById(R.id.layout_my_insurance).setOnClickListener(this::copyCompany);
        view.findViewById(R.id.layout_job).setOnClickListener(this::copyJob);
        view.findViewById(R.id.layout_industry).setOnClickListener(this::copyIndustry);
    }

    private void showEditMenu(View view) {
        // The item order fixes the which values that CardMenuListener receives: 0 for edit, 1 for
        // delete.
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"编辑", "删除"},
                        new CardMenuListener(this)).show();
    }

    public void shareCard() {
        if (cardInfo != null) {
            // The page path carries the card id and the current time in milliseconds. For example,
            // id 42 gives packageNote/pages/showNote/showNote?id=42&t= followed by the clock
            // value, so each share produces a distinct path.
            String WXPagePath = "packageNote/pages/showNote/showNote?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
            ShareUtils.shareMiniProgram(getActivity(), WXPagePath
                    , new UMImage(getActivity(), CardApi.getShareImageUrl("card", String.valueOf(cardInfo.id)))
                    , "这是" + cardInfo.name + "的名片，推荐给你",
                    ShareUtils.getShareCallback(getActivity())
            );
            // The same path is reported through CardApi.recordShare with the address_book source;
            // the result is ignored and this subscription is not added to subscriptions.
            CardApi.recordShare(WXPagePath, "address_book").subscribe(RxSchedulers.emptySubscriber());
        }
    }

    private void onShareClick(View v) {
        shareCard();
    }

    private void openChat(View v) {
        if (cardInfo != null) {
            ChatFriendInfo friendInfo = new ChatFriendInfo(cardInfo.user_id, cardInfo.name, cardInfo.company);
            startActivity(ChatActivity.newIntent(getActivity(), friendInfo));
        }
    }

    private void showFrontImage(View v) {
        if (StringUtils.isNotEmpty(cardInfo.cover_img)) {
            SinglePhotoActivity.start(getActivity(), "名片正面", cardInfo.cover_img);
        }
    }

    private void showBackImage(View v) {
        if (StringUtils.isNotEmpty(cardInfo.back_img))
            SinglePhotoActivity.start(getActivity(), "名片背面", cardInfo.back_img);
    }

    /**
     * The header phone and the call button both lead to the same confirm-before-dial prompt;
     * nothing happens without a cellphone.
     */
    private void callPhone(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDialNumber(getActivity(), cardInfo.cellphone);
        }
    }

    private void callPhoneAlt(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDialNumber(getActivity(), cardInfo.cellphone);
        }
    }

    private void copyEmail(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.email)) {
            StringUtils.copyText(getActivity(), cardInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    private void openAddress(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.address)) {
            WebSmmActivity.start(getActivity(),
                    AppConstants2.addressMapUrl(cardInfo.address));
        }
    }

    private void openComments(View view) {
        if (cardInfo != null) {
            BusinessCommentActivity.start(getActivity(), cardInfo.club_card_id, cardInfo.name);
        }
    }

    private void likeCard(View v) {
        Subscription subscription;
        subscription = CardApi.like(cardInfo.user_id)
                .subscribe(RxSchedulers.subscriber(this::toggleLike));
        subscriptions.add(subscription);
    }

    /**
     * Flips the count locally after a successful request, using the selected state as the current
     * like status. With 5 likes and not selected, success selects the counter and shows 6; a
     * second success deselects it and shows 5 again. A failed request leaves both the count and
     * the state unchanged.
     */
    private void toggleLike(BaseEntity result) {
        if (!result.success()) return;
        if (likeCountText.isSelected()) {
            likeCountText.setSelected(false);
            socialStats.liked_count--;
            likeCountText.setText(String.valueOf(socialStats.liked_count));
        } else {
            likeCountText.setSelected(true);
            socialStats.liked_count++;
            likeCountText.setText(String.valueOf(socialStats.liked_count));
        }
    }

    private void copyCompany(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            StringUtils.copyText(getActivity(), cardInfo.company);
            ToastUtils.show("公司已复制");
        }
    }

    private void copyJob(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.job)) {
            StringUtils.copyText(getActivity(), cardInfo.job);
            ToastUtils.show("职位已复制");
        }
    }

    private void copyIndustry(View view) {
        if (cardInfo != null && ListUtils.isNotEmpty(cardInfo.industry_list)) {
            StringUtils.copyText(getActivity(), IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            ToastUtils.show("行业已复制");
        }
    }

    private void openCompanyInfo(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            BusinessCompanyInfoActivity.start(getActivity(), cardInfo.company);
        }
    }

    private void toggleMoreInfo(View v) {
        // The expand label follows the container: when it is visible the label reads 收起, when
        // hidden it reads 展开.
        if (moreContactContainer.getVisibility() == View.VISIBLE) {
            moreContactContainer.setVisibility(View.GONE);
            expandText.setText("展开");
        } else {
            moreContactContainer.setVisibility(View.VISIBLE);
            expandText.setText("收起");
        }
    }

    /**
     * Parses the JSON text into MoreContact entries and appends one row per entry, showing its
     * type and contact value. An empty string or an empty parse result adds nothing, and existing
     * rows are never cleared.
     */
    public final void addMoreContacts(String moreContact) {
        if (StringUtils.isEmpty(moreContact)) return;
        List<MoreContact> list = JsonUtils.parseList(moreContact, MoreContact.class);
        if (ListUtils.isNotEmpty(list)) {
            for (MoreContact mc : list) {
                // Inflating with the container as parent but attachToRoot false gives the row the
                // container's layout parameters; addView then attaches it.
                View view = getLayoutInflater().inflate(R.layout.item_business_more_contact, contactListLayout, false);
                ((TextView) view.findViewById(R.id.field)).setText(mc.type);
                ((TextView) view.findViewById(R.id.value)).setText(mc.contact);
                contactListLayout.addView(view);
            }
        }
    }

    /**
     * On failure nothing changes and companyRow keeps its layout visibility; on success the row is
     * shown and the invoice entry is wired to this result.
     */
    private void bindCompanyInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            companyNameText.setText(result.data.Name);
            // EstiblishTime is passed to Date as epoch milliseconds and shown as yyyy-MM-dd.
            foundTimeText.setText("成立时间：" + DateUtils.format("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
            capitalText.setText("注册资金：" + result.data.RegCapital);
            // 标签暂不展示
            StringUtils.isNotEmpty(result.data.Tags);
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.load(this, logoView, result.data.Logo);
            }
            // 开发票入口
            view.findViewById(R.id.layout_invoice).setOnClickListener(v -> onInvoiceClick(result, v));
            companyRow.setVisibility(View.VISIBLE);
        }
    }

    private void bindVerified(BooleanResult result) {
        // verifiedButton becomes selected and clickable only when the supply-chain check succeeds
        // and returns true.
        if (result.success() && result.data) {
            verifiedButton.setSelected(true);
            verifiedButton.setOnClickListener(v -> {
                openSupplyChain(v);
            });
        }
    }

    public final void loadCompanyInfo() {
        Subscription subscription;
        subscription = CardApi.getCompanyInfo(cardInfo.company)
                .subscribe(RxSchedulers.subscriber(this::bindCompanyInfo));
        subscriptions.add(subscription);
    }

    private void onInvoiceClick(BusinessInfoByIdResult result, View v) {
        BusinessInvoiceActivity.start(getActivity(), result.data.Name, cardInfo.name);
    }

    private void openSupplyChain(View va) {
        LandWebActivity.start(getActivity(), "供应链图谱",
                AppConstants2.supplyChainUrl(cardInfo.company)
        );
    }

    /**
     * Passes the owner's details and the full connection list to the connections page.
     */
    private void openDirectConnections(View view) {
        BusinessDirect2Activity.start(getActivity(),
                cardInfo.user_id,
                cardInfo.name,
                cardInfo.avatar,
                cardInfo.company,
                cardInfo.cellphone,
                cardInfo.connection_list);
    }
}
