/*
 * Shows one company business card that arrives serialized in the fragment arguments. onCreateView
 * first runs bindViews, which looks up the views and wires the tap handlers. It then runs
 * setupTabs, which reads the card, fills the header and contact rows, and builds a two-tab pager
 * of feed fragments for the card owner. When the card names a company, a lookup by that name fills
 * a company row with logo, founding date and registered capital. Taps dial, copy text, or open
 * web, photo, chat or invoice screens, and the more menu saves a remark or deletes the card.
 */
package app.business.search;

import com.lanlenix.R;
import com.lanlenix.mine.activity.ReportActivity;
import android.content.DialogInterface;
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

import com.lanlenix.business.activity.BusinessCompanyInfoActivity;
import com.lanlenix.business.activity.BusinessInvoiceActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.CompanyCardResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.SmmTabLayout;
import com.lanlenix.view.dialog.InputDialog3;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;

import app.card.ui.BusinessCardHolder;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.Date;
import java.util.List;

public class CompanyCardFragment extends BaseFragment {

    /**
     * Header widget wrapping the view group with id rl. bindCardData pushes name, job, company,
     * address, cellphone and profession into it, and setClickListeners routes its title taps to
     * dialing and its detail taps to the address page.
     */
    public BusinessCardHolder cardHeader;
    public View moreButton;
    public ViewPager viewPager;
    public SmmTabLayout tabLayout;
    public TextView phoneText;
    public TextView professionText;
    public TextView jobText;
    /**
     * Holds the two feed fragments built in setupTabs. The pager adapter returns them by position,
     * so this array and the adapter's title array must keep the same length and order.
     */
    public Fragment[] tabFragments;

    public View phoneRow;
    public TextView emailText;
    public TextView telephoneText;
    public TextView companyText;
    public TextView wechatText;
    public ViewGroup contactsContainer;
    public ImageView coverImage;
    public ImageView backImage;
    public TextView coverPlaceholder;
    public TextView backPlaceholder;
    public View contactsPanel;
    public TextView expandText;
    public View mainProductRow;
    public TextView professionDetailText;
    public TextView mainProductText;
    public View companyRow;
    public View vipBadge;
    public View authBadge;
    public View wechatRow;
    public View headerView;
    public ImageView logoImage;
    public TextView companyNameText;
    public TagContainerLayout tagLayout;
    public TextView establishTimeText;
    public TextView regCapitalText;// 注册资金

    public CircleImageView avatarImage;

    public View chatButton;
    public View shareButton;

    /**
     * The card on display, read back from the arguments under the key cardinfo in setupTabs. It
     * stays null until onCreateView has run, which is why most tap handlers test it first.
     */
    public CompanyCardResult.DataBean cardInfo;
    public ExamplePagerAdapter tabAdapter;
    public View rootView;

    /**
     * Collects the company lookup and delete requests so onDestroy can cancel them together; the
     * remark save and share record requests are not added to it.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Opens the invoice screen using the company name from the lookup result and the person's name
     * from the card.
     */
    private void onInvoiceClick(BusinessInfoByIdResult company, View v) {
        BusinessInvoiceActivity.launch(getActivity(), company.data.Name, cardInfo.name);
    }

    /**
     * Callback of the name-based company lookup. On a failed result nothing is touched, so the
     * company row keeps the visibility it already had. On success the founding time is treated as
     * epoch milliseconds and shown as yyyy-MM-dd, and the logo loads only when a URL is present.
     */
    private void bindCompanyInfo(BusinessInfoByIdResult company) {
        if (company.success()) {
            companyNameText.setText(company.data.Name);
            establishTimeText.setText("成立时间：" + DateUtils.formatDate("yyyy-MM-dd", new Date(company.data.EstiblishTime)));
            regCapitalText.setText("注册资金：" + company.data.RegCapital);
            if (StringUtils.isNotEmpty(company.data.Tags)) {

            }
            if (StringUtils.isNotEmpty(company.data.Logo)) {
                ImageLoader.loadFragmentImageUrl(this, logoImage, company.data.Logo);
            }
            // The invoice button is wired here rather than in setClickListeners because its
            // handler needs the looked-up company, which only exists once this callback has run.
            View invoiceButton = rootView.findViewById(R.id.invoice_button);
            invoiceButton.setOnClickListener(v -> onInvoiceClick(company, v));
            companyRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点按手机号, 拨号
     */
    private void onCallClick(View v) {
        // Same check and action as onPhoneClick; this handler serves the phone row, while the
        // other serves the header title.
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    /**
     * 点按电邮, 复制到剪贴板
     */
    private void onEmailClick(View v) {
        // Copies only when the card has loaded and has an email; otherwise the tap does nothing
        // and no toast appears.
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.email)) {
            StringUtils.copyText(getActivity(), cardInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    /**
     * 点地址, 访问网页
     */
    private void onAddressClick(View v) {
        // The address is turned into a page URL by AppConstants.addressUrl and opened in the
        // in-app web screen.
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.address)) {
            WebSmmActivity.start(getActivity(), AppConstants.addressUrl(cardInfo.address));
        }
    }

    private void onCompanyCopyClick(View v) {
        // The copy icons for company, job and profession are already hidden in setupTabs when the
        // field is empty. Each handler still checks the field before copying.
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            StringUtils.copyText(getActivity(), cardInfo.company);
            ToastUtils.show("公司已复制");
        }
    }

    private void onJobCopyClick(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.job)) {
            StringUtils.copyText(getActivity(), cardInfo.job);
            ToastUtils.show("职位已复制");
        }
    }

    private void onProfessionCopyClick(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.profession)) {
            StringUtils.copyText(getActivity(), cardInfo.profession);
            ToastUtils.show("行业已复制");
        }
    }

    private void onCompanyDetailClick(View v) {
        // Opens the company info screen by name, not by id, matching the name-based lookup in
        // loadCompanyInfo.
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            BusinessCompanyInfoActivity.startByName(getActivity(), cardInfo.company);
        }
    }

    private void onToggleContacts(View v) {
        // Flips the extra contacts panel. The label names the next action, so it reads 展开 while
        // the panel is collapsed and 收起 while it is expanded.
        if (contactsPanel.getVisibility() == View.VISIBLE) {
            contactsPanel.setVisibility(View.GONE);
            expandText.setText("展开");
        } else {
            contactsPanel.setVisibility(View.VISIBLE);
            expandText.setText("收起");
        }
    }

    private void onMoreClick(View v) {
        // Every user gets the remark item, and the delete item is added only when the current user
        // id equals the card's create_user_id. Item positions carry meaning: which 0 is always the
        // remark and which 1 can only come from the two-item list.
        new AlertDialog.Builder(getActivity())
                .setItems(UserInfoManager.INS().getUserId()
                        == cardInfo.create_user_id ? new String[]{"备注", "删除"}
                        : new String[]{"备注"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The remark dialog is prefilled with the cached comment, which
                            // onCommentSaved keeps in step with the last successful save.
                            new InputDialog3(getActivity())
                                    .setInputHint("请填写对TA的备注")
                                    .setInputText(cardInfo.comment)
                                    .setCallback(remark -> saveComment(remark))
                                    .show();
                        } else if (which == 1) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("确定要删除" + cardInfo.name + "的名片吗")
                                    .setPositiveButton("确定", (confirmDialog, button) -> deleteCard(confirmDialog, button))
                                    .setNegativeButton("取消", null)
                                    .show();

                        }
                    }

                    // Returns true as soon as the request is sent, before any reply. The dialog
                    // therefore learns nothing about failure, and the cached remark changes only
                    // in onCommentSaved.
                    private boolean saveComment(String remark) {
                        ClubApi.commentCompanyCard(cardInfo.id, remark)
                                .subscribe(RxSchedulers.subscriber(result -> onCommentSaved(remark, result)));
                        return true;
                    }

                    // Updates the cached remark only on success, so reopening the dialog shows the
                    // saved text; a failure shows the server's message instead.
                    private void onCommentSaved(String remark, BaseEntity result) {
                        if (result.success()) {
                            ToastUtils.show("备注成功");
                            cardInfo.comment = remark;
                        } else {
                            ToastUtils.show(result.msg);
                        }
                    }

                    /**
                     * 确认后删除名片
                     */
                    private void deleteCard(DialogInterface dialog, int which) {
                        // Added to disposables so a delete still pending when the fragment is
                        // destroyed is cancelled.
                        Subscription subscription = ClubApi.deleteCompanyCard(cardInfo.id)
                                .subscribe(RxSchedulers.subscriber(result -> onDeleted(result)));
                        disposables.add(subscription);
                    }

                    // On success the hosting activity is finished, closing the screen of the
                    // removed card.
                    private void onDeleted(BaseEntity result) {
                        if (result.success()) {
                            ToastUtils.show("删除成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.show(result.msg);
                        }
                    }
                })
                .show();
    }

    private void onShareClick(View v) {
        shareCard();
    }

    private void onChatClick(View v) {
        if (cardInfo != null) {
            // The chat partner is built from the card owner's user id, with the card name and
            // company as display details.
            ChatFriendInfo friendInfo = new ChatFriendInfo(
                    cardInfo.getUserId(),
                    cardInfo.name,
                    cardInfo.company);
            startActivity(ChatActivity.createIntent(getActivity(), friendInfo));
        }
    }


    private void onCoverClick(View v) {
        // Opens the front image in a photo screen titled 名片正面, only when a URL exists.
        if (StringUtils.isNotEmpty(cardInfo.cover_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片正面", cardInfo.cover_img);
        }
    }

    private void onBackClick(View v) {
        // Opens the back image in a photo screen titled 名片背面, only when a URL exists.
        if (StringUtils.isNotEmpty(cardInfo.back_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片背面", cardInfo.back_img);
        }
    }

    private void onPhoneClick(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    /**
     * Stores the card as a Serializable under the key cardinfo. setupTabs reads it back from
     * there, so this factory is how the fragment must be created.
     */
    public static CompanyCardFragment newInstance(
            CompanyCardResult.DataBean cardInfo) {
        CompanyCardFragment cardFragment = new CompanyCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardinfo", cardInfo);
        cardFragment.setArguments(bundle);
        return cardFragment;
    }

    /**
     * Fetches company details by the card's company name and hands them to bindCompanyInfo.
     * bindCardData calls this only when that name is non-empty.
     */
    public final void loadCompanyInfo() {
        Subscription subscription = ClubApi.getBusinessInfoByName(cardInfo.company)
                .subscribe(RxSchedulers.subscriber(this::bindCompanyInfo));
        disposables.add(subscription);
    }

    /**
     * Must run after bindViews, because bindCardData writes into the views that bindViews looks
     * up. Both tabs are BusinessFeedFragment instances for the same user id and differ only in the
     * type argument, 5 or 6. The adapter pairs them in order with its titles.
     */
    public final void setupTabs(View rootView) {
        cardInfo = (CompanyCardResult.DataBean) getArguments().getSerializable("cardinfo");

        bindCardData();

        tabFragments = new Fragment[2];
        Fragment fragment = new BusinessFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", cardInfo.getUserId());
        bundle.putInt("type", 5);
        fragment.setArguments(bundle);

        tabFragments[0] = fragment;
        fragment = new BusinessFeedFragment();
        bundle = new Bundle();
        bundle.putInt("userId", cardInfo.getUserId());
        bundle.putInt("type", 6);
        fragment.setArguments(bundle);
        tabFragments[1] = fragment;

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        tabAdapter = new ExamplePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // Tab labels come from the adapter's getPageTitle, so the tab strip needs no titles of its
        // own.
        tabLayout.setupWithViewPager(viewPager);

        // Each copy icon is shown only when its field has text, e.g. an empty job hides
        // iv_copy_position.
        rootView.findViewById(R.id.iv_copy_company).setVisibility(StringUtils.isEmpty(cardInfo.company) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.iv_copy_position).setVisibility(StringUtils.isEmpty(cardInfo.job) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.iv_copy_industry).setVisibility(StringUtils.isEmpty(cardInfo.profession) ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up every view field, hides img_0f11, wraps the rl group in a BusinessCardHolder and
     * wires the listeners. setClickListeners runs last because it uses both the fields and the
     * cardHeader set here.
     */
    public final void bindViews(View rootView) {
        headerView = rootView.findViewById(R.id.button_two);
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        phoneText = rootView.findViewById(R.id.phone_text_0b1a);
        jobText = rootView.findViewById(R.id.tv_position3);
        professionText = rootView.findViewById(R.id.profession_text_0bbf);
        contactsPanel = rootView.findViewById(R.id.contacts_panel);
        contactsContainer = rootView.findViewById(R.id.contacts_container);
        coverImage = rootView.findViewById(R.id.iv_cover_img);
        backImage = rootView.findViewById(R.id.iv_back_img);
        coverPlaceholder = rootView.findViewById(R.id.cover_placeholder);
        backPlaceholder = rootView.findViewById(R.id.back_placeholder);
        expandText = rootView.findViewById(R.id.expand_text);
        mainProductRow = rootView.findViewById(R.id.main_product_row);
        professionDetailText = rootView.findViewById(R.id.profession_detail_text);
        companyRow = rootView.findViewById(R.id.company_row);
        logoImage = rootView.findViewById(R.id.iv_company_logo);
        companyNameText = rootView.findViewById(R.id.company_name_text_0b3f);
        tagLayout = rootView.findViewById(R.id.tag_layout_088a);
        establishTimeText = rootView.findViewById(R.id.establish_time_text_0b42);
        regCapitalText = rootView.findViewById(R.id.reg_capital_text_0b40);
        tabLayout = rootView.findViewById(R.id.tabs_0872);
        viewPager = rootView.findViewById(R.id.view_pager_0f56);
        moreButton = rootView.findViewById(R.id.more_button_0e76);
        phoneRow = rootView.findViewById(R.id.phone_row);
        chatButton = rootView.findViewById(R.id.chat_button);
        mainProductText = rootView.findViewById(R.id.main_product);
        viewPager = rootView.findViewById(R.id.view_pager_0f56);
        tabLayout = rootView.findViewById(R.id.tabs_0872);
        vipBadge = rootView.findViewById(R.id.iv_vip);
        authBadge = rootView.findViewById(R.id.iv_auth);

        emailText = rootView.findViewById(R.id.email_view);
        telephoneText = rootView.findViewById(R.id.tv_phone);
        companyText = rootView.findViewById(R.id.company_text_0b41);
        wechatText = rootView.findViewById(R.id.wechat_text_0e0d);
        wechatRow = rootView.findViewById(R.id.wechat_row);

        shareButton = rootView.findViewById(R.id.share_button_0e77);

        View img = rootView.findViewById(R.id.img_0f11);
        img.setVisibility(View.GONE);

        cardHeader = new BusinessCardHolder((ViewGroup) rootView.findViewById(R.id.rl));

        setClickListeners(rootView);
    }

    /**
     * Each card image shows either the loaded picture or its placeholder text, never both.
     */
    public final void bindCardData() {
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            cardHeader.setAvatarUrl(cardInfo.avatar);
        }

        cardHeader.setName(cardInfo.name);
        cardHeader.setSubTitle(cardInfo.job);
        jobText.setText(cardInfo.job);
        cardHeader.setCompany(cardInfo.company);
        cardHeader.setTextDetail(cardInfo.address);

        cardHeader.setTextTitle(cardInfo.cellphone);
        phoneText.setText(cardInfo.cellphone);
        emailText.setText(cardInfo.email);
        telephoneText.setText(cardInfo.telephone);
        companyText.setText(cardInfo.company);
        cardHeader.setTextStatus(cardInfo.profession);

        showMoreContacts(cardInfo.more_contact);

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

        // The main product row hides only when both main product and profession are empty; if
        // either has text, both values are written.
        if (StringUtils.isEmpty(cardInfo.main_product)
                && StringUtils.isEmpty(cardInfo.profession)) {
            mainProductRow.setVisibility(View.GONE);
        } else {
            professionDetailText.setText(cardInfo.profession);
            mainProductText.setText(cardInfo.main_product);
            mainProductRow.setVisibility(View.VISIBLE);
        }

        professionText.setText(cardInfo.profession);

        // Starts the company lookup that later fills the company row through bindCompanyInfo.
        if (StringUtils.isNotEmpty(cardInfo.company)) {
            loadCompanyInfo();
        }

        // The WeChat row is only ever made visible here, so with an empty field it keeps its
        // layout visibility.
        if (StringUtils.isNotEmpty(cardInfo.we_chat)) {
            wechatText.setText(cardInfo.we_chat);
            wechatRow.setVisibility(View.VISIBLE);
        }

        // The VIP badge shows only for vip_status 2 and the auth badge only for is_auth 1; any
        // other value hides them.
        vipBadge.setVisibility(cardInfo.getVip_status() == 2 ? View.VISIBLE : View.GONE);
        authBadge.setVisibility(cardInfo.getIs_auth() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Every handler is a method reference on this fragment. The phone number can be dialed from
     * both the header title and the phone row.
     */
    public final void setClickListeners(View rootView) {
        companyRow.setOnClickListener(this::onCompanyDetailClick);

        expandText.setOnClickListener(this::onToggleContacts);

        moreButton.setOnClickListener(this::onMoreClick);

        shareButton.setOnClickListener(this::onShareClick);

        chatButton.setOnClickListener(this::onChatClick);

        coverImage.setOnClickListener(this::onCoverClick);
        backImage.setOnClickListener(this::onBackClick);

        cardHeader.setTitleClickListener(this::onPhoneClick);
        phoneRow.setOnClickListener(this::onCallClick);
        emailText.setOnClickListener(this::onEmailClick);
        cardHeader.setDetailClickListener(this::onAddressClick);

        rootView.findViewById(R.id.iv_copy_company).setOnClickListener(this::onCompanyCopyClick);
        rootView.findViewById(R.id.iv_copy_position).setOnClickListener(this::onJobCopyClick);
        rootView.findViewById(R.id.iv_copy_industry).setOnClickListener(this::onProfessionCopyClick);
    }

    /**
     * 更多联系方式
     */
    public final void showMoreContacts(String moreContact) {
        // The argument is a JSON list parsed into MoreContact items, and each item becomes one
        // inflated type/contact row appended to contactsContainer. An empty string or an empty
        // list adds nothing, and existing rows are never cleared here.
        if (StringUtils.isEmpty(moreContact)) {
            return;
        }

        List<MoreContact> moreContacts = JsonUtils.parseList(moreContact, MoreContact.class);

        if (ListUtils.isNotEmpty(moreContacts)) {
            for (MoreContact more : moreContacts) {
                // The row is inflated with attachToRoot false and then added explicitly, so it
                // takes contactsContainer's layout params and is attached only once.
                View view = getLayoutInflater().inflate(R.layout.fragment_company_card_020a, contactsContainer, false);
                TextView typeText = view.findViewById(R.id.type_text);
                TextView contactText = view.findViewById(R.id.contact_text);

                typeText.setText(more.type);
                contactText.setText(more.contact);

                contactsContainer.addView(view);
            }
        }
    }

    public void shareCard() {
        // Shares a WeChat mini program page for this card id, using a server-built share image and
        // a title naming the person, and then records the share. The recorded path adds a t
        // parameter set to the current milliseconds, while the shared path does not.
        if (cardInfo != null) {
            String extraPath = "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
            ShareHelper.share2WXMiniProgram(getActivity(),
                    "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id,
                    new UMImage(getActivity(),
                            ClubApi.buildShareImageUrl("company_card", String.valueOf(cardInfo.id))),
                    "这是" + cardInfo.name + "的名片，推荐给你",
                    ShareHelper.createShareListener(getActivity()));

            // 分享
            ClubApi.recordSubmitCardOrShare(extraPath, "company_card")
                    .subscribe(RxSchedulers.emptySubscriber());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_card, container, false);

        // Order matters: bindViews fills the view fields before setupTabs binds card data into
        // them.
        bindViews(rootView);
        setupTabs(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the company lookup and any pending delete. In RxJava 1, a CompositeSubscription
        // that has been unsubscribed also cancels anything added to it later.
        disposables.unsubscribe();
    }

    /**
     * Two fixed tabs. getItem returns the fragments prebuilt in setupTabs, so tabFragments must be
     * filled before the adapter is set on the pager.
     */
    public class ExamplePagerAdapter extends FragmentPagerAdapter {
        public String[] tabTitles = new String[]{"在售商品", "最新帖子"};

        public ExamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            // The count follows the titles array, so adding a tab means extending both this array
            // and tabFragments.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Opens the report screen for this company card (source 3); nothing happens before the card
     * has loaded.
     */
    public void report() {
        if (cardInfo != null) {
            ReportActivity.launch(getActivity(), 3, cardInfo.id);
        }
    }
}
