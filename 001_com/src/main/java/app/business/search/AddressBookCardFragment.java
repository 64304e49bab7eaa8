/*
 * Shows one saved business card on a fragment screen and adds actions for calling, chatting,
 * copying, liking, commenting, sharing, editing and deleting it. onCreateView first calls
 * bindViews, which looks up every view and attaches the click listeners. It then calls setupPager,
 * which reads the card from the arguments, builds the child-fragment pager, and fills the card
 * through loadSocialStats and fillCardInfo. Those two calls start network requests whose results
 * arrive later in the bind/apply callbacks. Every request is collected in the shared subscriptions
 * set, which onDestroy unsubscribes. The pager adapter reads the shared fragments list, and
 * fillCardInfo may add a third page to it.
 */
package app.business.search;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.business.activity.AddressBookEditActivity;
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
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.ConnectionData;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.club.SocialStatisticsResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.SmmTabLayout;
import com.umeng.socialize.media.UMImage;

import app.api.CardCenterApi;
import app.api.ClubApi;
import app.api.UserCenterApi;
import app.card.ui.BusinessCardHolder;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class AddressBookCardFragment extends BaseFragment {
    public View rootView;
    /**
     * The card being shown, read from the "cardinfo" argument in setupPager. Until then it is
     * null, so the click handlers that dereference it depend on setupPager having run first.
     */
    public AddressBookInfoResult.DataBean cardInfo;
    /**
     * Stays null until the first social-statistics response arrives, and onLikeClick returns early
     * while it is null. After a failed load it holds a new empty DataBean, so liking is still
     * allowed.
     */
    public SocialStatisticsResult.DataBean socialStats;
    public View headerLayout;
    public CircleImageView headAvatar;
    public TextView emailText;
    public TextView telephoneText;
    public TextView companyText;
    public View expandLayout;
    public ViewGroup moreContactContainer;
    public ImageView coverImage;
    public ImageView backImage;
    public TextView coverPlaceholder;
    public TextView backPlaceholder;
    public TextView expandText;
    public View productLayout;
    public TextView productIndustryText;
    public View companyButton;
    public ImageView companyLogo;
    public TextView companyNameText;
    public TagContainerLayout tagLayout;
    public TextView establishTimeText;
    public TextView regCapitalText;
    public View moreButton;
    public View cellphoneButton;
    public View chatButton;
    public TextView mainProductText;
    public ViewPager viewPager;
    public SmmTabLayout tabLayout;
    public View vipBadge;
    public View authBadge;
    public TextView commentCountText;
    public TextView likeCountText;
    public TextView cellphoneText;
    public TextView jobText;
    public TextView industryText;
    public TextView wechatText;
    public View wechatLayout;
    public View connectionsButton;
    public View industryButton;
    public View companyMapButton;
    public View connectionLayout;
    public TextView viewAllText;
    public TextView nameText;
    public TextView nameTextBottom;
    public TextView realNameText;
    public ImageView ownerAvatar;
    public ImageView cardAvatar;
    public ImageView contactAvatar;
    public BusinessCardHolder cardInfoView;
    /**
     * Holds every request started by this fragment and its delete dialog, so onDestroy can cancel
     * them all at once. In RxJava 1, a subscription added after this set is unsubscribed is
     * unsubscribed immediately.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public CardPagerAdapter pagerAdapter;
    /**
     * The pager pages, read by CardPagerAdapter. It holds two feed fragments, plus a third search
     * fragment when the card has a company.
     */
    public List<Fragment> fragments;

    /**
     * Stores the card under the "cardinfo" key, which setupPager reads back with getSerializable,
     * so the two keys must stay identical.
     */
    public static AddressBookCardFragment newInstance(AddressBookInfoResult.DataBean data) {
        AddressBookCardFragment fragment = new AddressBookCardFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("cardinfo", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Looks up the company by the card's company name and passes the result to bindCompanyInfo. It
     * is called from fillCardInfo only when the company is non-empty.
     */
    public final void loadCompanyInfo() {
        Subscription subscription = ClubApi.getBusinessInfoByName(cardInfo.company)
                .subscribe(RxSchedulers.subscriber(this::bindCompanyInfo));
        subscriptions.add(subscription);
    }

    /**
     * On a failed response it returns without touching any view, so companyButton keeps its layout
     * visibility and the invoice button gets no listener.
     */
    private void bindCompanyInfo(BusinessInfoByIdResult result) {
        if (!result.success()) {
            return;
        }
        companyNameText.setText(result.data.Name);
        // EstiblishTime goes straight into new Date(long), so it is treated as epoch milliseconds
        // and printed as yyyy-MM-dd after the label.
        establishTimeText.setText("成立时间：" + DateUtils.formatDate("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
        regCapitalText.setText("注册资金：" + result.data.RegCapital);
        if (StringUtils.isNotEmpty(result.data.Tags)) {
            // Tags come as one semicolon-separated string, so "a;b" becomes two tags.
            tagLayout.setTags(result.data.Tags.split(";"));
        }
        if (StringUtils.isNotEmpty(result.data.Logo)) {
            ImageLoader.loadFragmentImageUrl(this, companyLogo, result.data.Logo);
        }
        // The invoice listener is attached only here, after a successful lookup, because
        // openInvoice needs the company name from this response.
        rootView.findViewById(R.id.invoice_find_for_company).setOnClickListener((v)->
                openInvoice(result, v));
        companyButton.setVisibility(View.VISIBLE);
    };

    /**
     * Sets the comment and like counts. The like text's selected state mirrors is_liked, and
     * onLikeResult later reads that selected state to decide whether to add or subtract a like.
     */
    private void bindSocialStats(SocialStatisticsResult result) {
        if (result.success()) {
            socialStats = result.data;
            commentCountText.setText(String.valueOf(socialStats.comment_count));
            likeCountText.setText(String.valueOf(socialStats.liked_count));
            likeCountText.setSelected(result.data.is_liked);
        } else {
            //一旦加载失败，就置空全部
            socialStats = new SocialStatisticsResult.DataBean();
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Must run after bindViews, because it uses viewPager, tabLayout and the other looked-up
     * views. It reads cardInfo before anything else uses it.
     */
    public final void setupPager(View view) {
        cardInfo = (AddressBookInfoResult.DataBean) getArguments().getSerializable("cardinfo");

        fragments = new ArrayList<>();
        BusinessFeedFragment productFragment = new BusinessFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", cardInfo.user_id);
        // Both feed pages use the same BusinessFeedFragment and differ only in the "type"
        // argument: 5 for the first page and 6 for the second.
        bundle.putInt("type", 5);
        productFragment.setArguments(bundle);
        fragments.add(productFragment);

        BusinessFeedFragment newsFragment = new BusinessFeedFragment();
        Bundle newsArgs = new Bundle();
        newsArgs.putInt("userId", cardInfo.user_id);
        newsArgs.putInt("type", 6);
        newsFragment.setArguments(newsArgs);
        fragments.add(newsFragment);

        // The adapter is created before fillCardInfo runs, because fillCardInfo may add a company
        // page and call notifyDataSetChanged on it.
        pagerAdapter = new CardPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        loadSocialStats();
        //加载一堆信息
        fillCardInfo();

        // Each copy icon is shown only when its field has content, so the copy handlers are
        // reachable only when there is something to copy.
        view.findViewById(R.id.detail_company_copy_image).setVisibility(StringUtils.isEmpty(cardInfo.company) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.detail_duty_copy_image).setVisibility(StringUtils.isEmpty(cardInfo.job) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.detail_industry_copy_image).setVisibility(ListUtils.isEmpty(cardInfo.industry_list) ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies the card fields into the card header and the detail views, shows or hides optional
     * sections, and starts the company and connection requests. The header fields each hold the
     * field their setter name gives, for example the cellphone in the header title and the address
     * in the detail line.
     */
    public final void fillCardInfo() {
        //第一个card
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            cardInfoView.setAvatarUrl(cardInfo.avatar);
        }
        cardInfoView.setName(cardInfo.name);
        cardInfoView.setSubTitle(cardInfo.job);
        jobText.setText(cardInfo.job);
        cardInfoView.setCompany(cardInfo.company);
        cardInfoView.setTextDetail(cardInfo.address);
        cardInfoView.setTextTitle(cardInfo.cellphone);
        cellphoneText.setText(cardInfo.cellphone);
        emailText.setText(cardInfo.email);
        telephoneText.setText(cardInfo.telephone);
        companyText.setText(cardInfo.company);
        // The industry list is joined with the Chinese enumeration comma 、. The same joined string
        // is used for the header status, the product section and the industry text.
        cardInfoView.setTextStatus(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
        addMoreContacts(cardInfo.more_contact);
        //加载图片
        if (StringUtils.isEmpty(cardInfo.cover_img)) {
            coverImage.setVisibility(View.GONE);
            coverPlaceholder.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            coverPlaceholder.setVisibility(View.GONE);
            ImageLoader.loadFragmentImageUrl(this, coverImage, cardInfo.cover_img);
        }

        if (StringUtils.isEmpty(cardInfo.back_img)) {
            backImage.setVisibility(View.GONE);
            backPlaceholder.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.VISIBLE);
            backPlaceholder.setVisibility(View.GONE);
            ImageLoader.loadFragmentImageUrl(this, backImage, cardInfo.back_img);
        }

        // The product section is hidden only when both the main product and the industry list are
        // empty. If either one is present, the section is shown, and the empty one is left blank.
        if (StringUtils.isEmpty(cardInfo.main_product) && ListUtils.isEmpty(cardInfo.industry_list)) {
            productLayout.setVisibility(View.GONE);
        } else {
            productIndustryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            mainProductText.setText(cardInfo.main_product);
            productLayout.setVisibility(View.VISIBLE);
        }


        industryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));

        // A company name triggers three things: the company lookup, the partner check that may
        // enable the supply-chain button, and a third pager page titled by titles[2].
        if (StringUtils.isNotEmpty(cardInfo.company)) {
            loadCompanyInfo();

            Subscription subscription = UserCenterApi.checkCompanyPartnersExist(cardInfo.company)
                    .subscribe(RxSchedulers.subscriber(this::applyCompanyMapState));
            subscriptions.add(subscription);


            fragments.add(NewsSearchFragment.newInstance(cardInfo.company));
            pagerAdapter.notifyDataSetChanged();
        }

        if (StringUtils.isNotEmpty(cardInfo.we_chat)) {
            wechatText.setText(cardInfo.we_chat);
            wechatLayout.setVisibility(View.VISIBLE);
        }

        // The VIP badge shows only for vip_status 2, and the auth badge only for is_auth 1. Any
        // other value hides them.
        vipBadge.setVisibility(cardInfo.vip_status == 2 ? View.VISIBLE : View.GONE);
        authBadge.setVisibility(cardInfo.is_auth == 1 ? View.VISIBLE : View.GONE);

        // The industry-chain button is selected and clickable only when industries exist. For
        // example, industries with ids 3 and 7 give the list [3, 7], which onIndustryChainClick
        // joins into the chain URL.
        if (ListUtils.isNotEmpty(cardInfo.industry_list)) {
            List<Integer> ids = new ArrayList<>();
            for (IndustryResult.DataBean industry : cardInfo.industry_list) {
                ids.add(industry.id);
            }

            industryButton.setSelected(true);
            industryButton.setOnClickListener((v)->
                    onIndustryChainClick(ids, v));

        }

        // Only the first connection is shown in detail. The current user's info comes from
        // BusinessUserInfoManager and is delivered through applySchedulers before bindAvatars
        // updates views.
        if (ListUtils.isNotEmpty(cardInfo.connection_list)) {
            ConnectionData firstConnection = cardInfo.connection_list.get(0);

            Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe((userInfo)-> bindAvatars(firstConnection, userInfo));
            subscriptions.add(subscription);
        }
    }

    /**
     * The statistics are keyed by club_card_id, while the like toggle in onLikeClick uses user_id.
     */
    public final void loadSocialStats() {
        Subscription subscription = ClubApi.getSocialStatistics(cardInfo.club_card_id)
                .subscribe(RxSchedulers.subscriber(this::bindSocialStats));
        subscriptions.add(subscription);
    }

    /**
     * Looks up every view once into the fields and wraps the card layout in a BusinessCardHolder.
     * It ends by attaching the listeners, so it must run before anything that calls cardInfoView.
     */
    public final void bindViews(View view) {
        headerLayout = view.findViewById(R.id.detail_head_drawer_layout);

        headAvatar = view.findViewById(R.id.card_head_image);

        emailText = view.findViewById(R.id.card__email_text);
        telephoneText = view.findViewById(R.id.card_telephone_text);
        companyText = view.findViewById(R.id.card_company_text);

        expandLayout = view.findViewById(R.id.ll_more);
        moreContactContainer = view.findViewById(R.id.card_detail_info_ll);
        coverImage = view.findViewById(R.id.card_cover_image);
        backImage = view.findViewById(R.id.card_back_cover_image);
        coverPlaceholder = view.findViewById(R.id.card_cover_default);
        backPlaceholder = view.findViewById(R.id.card_back_cover_default);
        expandText = view.findViewById(R.id.more_btn);

        productLayout = view.findViewById(R.id.main_info_body_layout);
        productIndustryText = view.findViewById(R.id.industry_main_info_text);

        companyButton = view.findViewById(R.id.my_company_layout);
        companyLogo = view.findViewById(R.id.model_industry_main_info_circle_image_1);
        companyNameText = view.findViewById(R.id.model_industry_main_info_House_title_tv_1);
        tagLayout = view.findViewById(R.id.tag_cl_labelkind);
        establishTimeText = view.findViewById(R.id.model_industry_main_info_model_time_1);
        regCapitalText = view.findViewById(R.id.model_industry_main_info_money_model_1);

        moreButton = view.findViewById(R.id.more);
        cellphoneButton = view.findViewById(R.id.detail_title_cellphone);
        chatButton = view.findViewById(R.id.detail_title_chat);

        mainProductText = view.findViewById(R.id.main_info_tv);

        viewPager = view.findViewById(R.id.detail_viewPager);
        tabLayout = view.findViewById(R.id.detail_tab_layout);

        vipBadge = view.findViewById(R.id.vip_image);
        authBadge = view.findViewById(R.id.card_head_me);

        commentCountText = view.findViewById(R.id.cellphone_count_text);
        likeCountText = view.findViewById(R.id.diversify_detail_receive_comments_tv);
        cellphoneText = view.findViewById(R.id.detail_cellphone_text);
        jobText = view.findViewById(R.id.detail_job_text);
        industryText = view.findViewById(R.id.detail_real_industry_text);
        wechatText = view.findViewById(R.id.detail_wechat_text);
        wechatLayout = view.findViewById(R.id.ll_detail_wechat);

        connectionsButton = view.findViewById(R.id.detail_title_connection);
        industryButton = view.findViewById(R.id.detail_real_industrychain_button);
        companyMapButton = view.findViewById(R.id.detail_company_button);

        connectionLayout = view.findViewById(R.id.detail_company_ll);
        viewAllText = view.findViewById(R.id.head_text_right_tv);
        nameText = view.findViewById(R.id.head_text_center_top);
        nameTextBottom = view.findViewById(R.id.head_text_center_bottom);
        realNameText = view.findViewById(R.id.head_text_detail_tv);
        ownerAvatar = view.findViewById(R.id.head_image);
        cardAvatar = view.findViewById(R.id.head_text_center_image);
        contactAvatar = view.findViewById(R.id.head_text_right_image);

        cardInfoView = new BusinessCardHolder(view.findViewById(R.id.card_layout));

        bindClickListeners(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. The fragment framework adds
        // the returned view itself.
        rootView = inflater.inflate(R.layout.activity_address_book_card_detail, container, false);
        bindViews(rootView);
        setupPager(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending, so no callback updates views after the fragment is
        // destroyed.
        subscriptions.unsubscribe();
    }

    private void openInvoice(BusinessInfoByIdResult companyInfo, View view) {
        String title = companyInfo.data.Name;
        String invoiceUserName = cardInfo.name;
        BusinessInvoiceActivity.launch(getActivity(), title, invoiceUserName);
    }

    /**
     * The listeners only capture method references, so they can be attached before cardInfo is
     * loaded. The handlers read cardInfo when clicked.
     */
    public final void bindClickListeners(View view) {
        companyButton.setOnClickListener((v) -> onCompanyDetailClick(v));
        expandText.setOnClickListener((v) -> onToggleExpand(v));
        moreButton.setOnClickListener((v) -> showEditMenu(v));
        connectionsButton.setOnClickListener((v) -> onShareClick(v));
        chatButton.setOnClickListener((v) -> onChatClick(v));
        coverImage.setOnClickListener((v) -> onCoverClick(v));
        backImage.setOnClickListener((v) -> onBackImageClick(v));
        cardInfoView.setTitleClickListener((v) -> onCallTopClick(v));
        cellphoneButton.setOnClickListener((v) -> onCallBottomClick(v));
        emailText.setOnClickListener((v) -> onEmailCopyClick(v));
        cardInfoView.setDetailClickListener((v) -> onAddressClick(v));

        view.findViewById(R.id.detail_comment_rl).setOnClickListener((v) -> onCommentClick(v));
        view.findViewById(R.id.detail_like_rl).setOnClickListener((v) -> onLikeClick(v));

        view.findViewById(R.id.detail_company_copy_image).setOnClickListener((v) -> onCompanyCopyClick(v));
        view.findViewById(R.id.detail_duty_copy_image).setOnClickListener((v) -> onJobCopyClick(v));
        view.findViewById(R.id.detail_industry_copy_image).setOnClickListener((v) -> onIndustryCopyClick(v));
    }

    private void onCompanyDetailClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            BusinessCompanyInfoActivity.startByName(getActivity(), cardInfo.company);
        }
    }


    private void onIndustryCopyClick(View view) {
        if (cardInfo != null && ListUtils.isNotEmpty(cardInfo.industry_list)) {
            StringUtils.copyText(getActivity(), IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            ToastUtils.show("行业已复制");
        }
    }

    private void onJobCopyClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.job)) {
            StringUtils.copyText(getActivity(), cardInfo.job);
            ToastUtils.show("职位已复制");
        }
    }

    private void onCompanyCopyClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            StringUtils.copyText(getActivity(), cardInfo.company);
            ToastUtils.show("公司已复制");
        }
    }

    /**
     * Sends a toggle request rather than an explicit like or unlike. The UI change happens only
     * after the server confirms, in onLikeResult.
     */
    private void onLikeClick(View view) {
        if (socialStats == null) {
            return;
        }
        Subscription subscription = ClubApi.toggleCardLike(cardInfo.user_id)
                .subscribe(RxSchedulers.subscriber(this::onLikeResult));
        subscriptions.add(subscription);
    }

    /**
     * Flips the local state instead of reloading. For example, with 5 likes and the like text
     * selected, success deselects it and shows 4. A failed response shows the message and changes
     * nothing.
     */
    private void onLikeResult(BaseEntity result) {
        if (!result.success()) {
            ToastUtils.show(result.msg);
            return;
        }
        if (likeCountText.isSelected()) {
            likeCountText.setSelected(false);
            socialStats.liked_count -= 1;
            likeCountText.setText(String.valueOf(socialStats.liked_count));
        } else {
            likeCountText.setSelected(true);
            socialStats.liked_count += 1;
            likeCountText.setText(String.valueOf(socialStats.liked_count));
        }
    }

    private void onCommentClick(View view) {
        if (cardInfo != null) {
            BusinessCommentActivity.start(getActivity(), cardInfo.club_card_id, cardInfo.name);
        }
    }

    private void onAddressClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.address)) {
            WebSmmActivity.start(getActivity(), AppConstants.addressUrl(cardInfo.address));
        }
    }

    private void onEmailCopyClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.email)) {
            StringUtils.copyText(getActivity(), cardInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    /**
     * This button and the header title (onCallTopClick) both dial the same cellphone through
     * PhoneUtil.confirmDial, and both do nothing when the number is empty.
     */
    private void onCallBottomClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    private void onCallTopClick(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    /**
     * Opens the back-side photo only when its URL is set. When it is empty, the image view is
     * hidden by fillCardInfo anyway.
     */
    private void onBackImageClick(View view) {
        if (StringUtils.isNotEmpty(cardInfo.back_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片背面", cardInfo.back_img);
        }
    }

    private void onCoverClick(View view) {
        if (StringUtils.isNotEmpty(cardInfo.cover_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片正面", cardInfo.cover_img);
        }
    }

    /**
     * Opens a chat addressed by the card's user_id, with the name and company as display details.
     */
    private void onChatClick(View view) {
        if (cardInfo != null) {
            ChatFriendInfo chatting = new ChatFriendInfo(cardInfo.user_id, cardInfo.name, cardInfo.company);
            startActivity(ChatActivity.createIntent(getActivity(), chatting));
        }

    }

    private void onShareClick(View view) {
        shareCard();
    }


    /**
     * The item order matters: index 0 ("编辑", edit) and index 1 ("删除", delete) are the which values
     * DeleteDialogListener switches on.
     */
    private void showEditMenu(View view) {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"编辑", "删除"}, new DeleteDialogListener(this)).show();
    }

    /**
     * Fills the three connection avatars: the current user, this card, and the first connection.
     * Each falls back to the default logo when its URL is empty.
     */
    private void bindAvatars(ConnectionData firstConnection, BusinessUserInfoResult.DataBean userInfo) {
        if (StringUtils.isNotEmpty(userInfo.avatar)) {
            Glide.with(getActivity()).load(userInfo.avatar).into(ownerAvatar);
        } else {
            Glide.with(getActivity()).load(R.drawable.defaultlogo).into(ownerAvatar);
        }
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            Glide.with(getActivity()).load(cardInfo.avatar).into(cardAvatar);
        } else {
            Glide.with(getActivity()).load(R.drawable.defaultlogo).into(cardAvatar);
        }
        if (StringUtils.isNotEmpty(firstConnection.avatar)) {
            Glide.with(getActivity()).load(firstConnection.avatar).into(contactAvatar);
        } else {
            Glide.with(getActivity()).load(R.drawable.defaultlogo).into(contactAvatar);
        }

        // 显示三个人的昵称
        nameText.setText(cardInfo.name);
        nameTextBottom.setText(cardInfo.name);
        realNameText.setText(firstConnection.real_name);

        // For example, 4 connections give the text "查看全部 (4)", and SpanBuilder colors the "4" red.
        int connectionCount = cardInfo.connection_list.size();
        String countText = "查看全部 (" + connectionCount + ")";
        viewAllText.setText(SpanBuilder.create(countText)
                .setColor(Color.RED, String.valueOf(connectionCount))
                .build());

        viewAllText.setOnClickListener((v) -> onConnectionsClick(v));

        // 显示连接关系
        connectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes this card's identity and the full connection list, not just the first entry shown in
     * the header.
     */
    private void onConnectionsClick(View v) {
        BusinessDirect2Activity.start(getActivity(), cardInfo.user_id, cardInfo.name, cardInfo.avatar, cardInfo.company, cardInfo.cellphone, cardInfo.connection_list);
    }

    private void onIndustryChainClick(List<Integer> ids, View view) {
        LandWebActivity.start(getActivity(), "产业链图谱", AppConstants.industryChainUrl(ListUtils.join(ids)));
    }

    /**
     * The supply-chain button is selected and clickable only when the request succeeds and reports
     * true. Otherwise it keeps no listener.
     */
    private void applyCompanyMapState(BooleanResult result) {
        if (result.success() && result.data) {
            companyMapButton.setSelected(true);
            companyMapButton.setOnClickListener((v) -> onSupplyChainClick(v));
        }
    }


    private void onSupplyChainClick(View v) {
        LandWebActivity.start(getActivity(), "供应链图谱", AppConstants.supplyChainUrl(cardInfo.company));
    }

    /**
     * Handles the edit/delete menu for its fragment. It reaches cardInfo and subscriptions through
     * the stored fragment reference.
     */
    public static class DeleteDialogListener implements DialogInterface.OnClickListener {
        private final AddressBookCardFragment fragment;

        public DeleteDialogListener(AddressBookCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Edit opens the editor by card id right away. Delete first asks for confirmation in a
            // second dialog naming the card's owner, and its cancel button does nothing.
            if (which == 0) {
                AddressBookEditActivity.startWithCardId(fragment.getActivity(), fragment.cardInfo.id);
            } else if (which == 1) {
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle("确定要删除" + fragment.cardInfo.name + "的名片吗")
                        .setPositiveButton("确定", (confirmDialog, button) -> confirmDelete(confirmDialog, button))
                        .setNegativeButton("取消", null).show();
            }
        }

        //确定删除的
        private void confirmDelete(DialogInterface dialog, int which) {
            // deleteCards takes the id as a string. The request is added to the fragment's
            // subscriptions, so it is cancelled if the fragment is destroyed first.
            Subscription subscription = CardCenterApi.deleteCards(String.valueOf(fragment.cardInfo.id))
                    .subscribe(RxSchedulers.subscriber(this::onDeleteResult));
            fragment.subscriptions.add(subscription);
        }

        private void onDeleteResult(BaseEntity result) {
            if (result.success()) {
                ToastUtils.show("删除成功");
                // On success the hosting activity is finished, which closes this card screen.
                fragment.getActivity().finish();
            } else {
                ToastUtils.show(result.msg);
            }
        }
    }

    /**
     * The extra contacts arrive as a JSON array string. Each parsed entry becomes one inflated row
     * showing its type and its contact value, appended to the container. An empty string or an
     * empty parsed list adds nothing.
     */
    public final void addMoreContacts(String moreContactsJson) {
        if (StringUtils.isEmpty(moreContactsJson)) {
            return;
        }
        List<MoreContact> contacts = JsonUtils.parseList(moreContactsJson, MoreContact.class);
        if (ListUtils.isNotEmpty(contacts)) {
            for (MoreContact contact : contacts) {
                // Inflating with attachToRoot false keeps the container's layout params on the
                // row, and addView then attaches it.
                View contactView = getLayoutInflater().inflate(R.layout.item_other_contact, moreContactContainer, false);

                ((TextView) contactView.findViewById(R.id.kind)).setText(contact.type);
                ((TextView) contactView.findViewById(R.id.contact)).setText(contact.contact);

                moreContactContainer.addView(contactView);
            }
        }
    }

    /**
     * The panel's current visibility is the only expand state. Collapsing sets the button to "展开"
     * (expand), and expanding sets it to "收起" (collapse).
     */
    private void onToggleExpand(View view) {
        if (expandLayout.getVisibility() == View.VISIBLE) {
            //折叠
            expandLayout.setVisibility(View.GONE);
            expandText.setText("展开");

        } else {
            //展开
            expandLayout.setVisibility(View.VISIBLE);
            expandText.setText("收起");

        }
    }

    /**
     * 分享当前名片
     **/
    public void shareCard() {
        if (cardInfo != null) {
            // For example, card id 42 gives "...showNote?id=42&t=" followed by the current
            // milliseconds, so each share produces a different URL.
            String pageUrl = "packageNote/pages/showNote/showNote?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
            UMImage image = new UMImage(getActivity(), ClubApi.buildShareImageUrl("card", String.valueOf(cardInfo.id)));
            ShareHelper.share2WXMiniProgram(getActivity(), pageUrl, image, "这是" + cardInfo.name + "的名片，推荐给你", ShareHelper.createShareListener(getActivity()));

            // Records the share with the source "address_book". Its subscription uses an empty
            // subscriber and is not added to subscriptions.
            ClubApi.recordSubmitCardOrShare(pageUrl, "address_book")
                    .subscribe(RxSchedulers.emptySubscriber());
        }
    }

    /**
     * Serves pages straight from the fragments list. There are at most three pages, so
     * getPageTitle stays within the three titles: positions 0 and 1 are the feeds, and position 2
     * exists only when a company page was added.
     */
    public class CardPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"在售商品", "最新帖子", "企业动态"};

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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
