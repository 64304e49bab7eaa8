/*
 * Shows one address-book business card, passed in as a serialized argument, and lets the user act
 * on it. onCreateView first runs initViews, which looks up every view and wires the click
 * handlers. It then runs bindCardViews, which reads the card from the arguments and has
 * bindCardData fill the views and start background requests for company details, the partner check
 * and the user info held by BusinessUserInfoManager. Those requests answer into bindCompanyInfo,
 * bindFollowState and bindConnection, and each of these reveals its section only on usable data.
 * Tap handlers copy fields, dial, share, invite, preview the card images, or edit and delete the
 * card, and requests added to mSubscriptions are dropped in onDestroy.
 */
package app.business.search;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.business.activity.AddressBookEditActivity;
import com.lanlenix.business.activity.BusinessCompanyInfoActivity;
import com.lanlenix.business.activity.BusinessDirect2Activity;
import com.lanlenix.business.activity.BusinessInvoiceActivity;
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
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import app.api.CardCenterApi;
import app.api.ClubApi;
import app.api.UserCenterApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import app.card.ui.BusinessCardHolder;
import datetime.DateUtils;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CardDetailFragment extends BaseFragment {

    /**
     * Set by bindCardViews from the "cardinfo" argument. bindCardData and the handlers that skip a
     * null check all assume it is non-null by the time they run.
     */
    public AddressBookInfoResult.DataBean cardInfo;
    /**
     * Collects the requests started by bindCardData and the tap handlers so onDestroy can cancel
     * them together. In RxJava 1, anything added after unsubscribe is unsubscribed at once, so an
     * added request cannot outlive the fragment.
     */
    public CompositeSubscription mSubscriptions = new CompositeSubscription();
    public View contentView;
    public TextView cellphoneText;
    public TextView emailText;
    public TextView telephoneText;
    public TextView companyText;
    public View moreLayout;
    public ViewGroup contactContainer;
    public ImageView coverImage;
    public ImageView backImage;
    public TextView coverPlaceholder;
    public TextView backPlaceholder;
    public TextView expandText;
    public View productLayout;
    public TextView productIndustryText;
    public TextView mainProductText;
    public LinearLayout companyLayout;
    public ImageView logoImage;
    public TextView companyNameText;
    public TagContainerLayout tagLayout;
    public TextView establishTimeText;
    public TextView regCapitalText;
    public View moreButton;
    public TextView inviteButton;
    public TextView jobText;
    public TextView industryText;
    public TextView wechatText;
    public View wechatLayout;
    public View industryLayout;
    public View supplyChainButton;
    public View connectionLayout;
    public TextView viewAllText;
    public TextView nameText;
    public TextView titleText;
    public TextView realNameText;
    /**
     * Kept as a field because bindCompanyInfo looks up the invoice row in it when the asynchronous
     * company lookup returns.
     */
    public View rootView;
    public ImageView connectionAvatar;
    public ImageView cardAvatar;
    public ImageView dataAvatar;
    public View shareButton;
    public View callButton;
    /**
     * Wraps the layout_card group. It is built in initViews before bindClickListeners, which sets
     * its title and detail listeners.
     */
    public BusinessCardHolder cardHeader;

    /**
     * The card is stored in the arguments under "cardinfo", the same key bindCardViews reads, so
     * the card comes back with the arguments when Android re-creates the fragment.
     */
    public static CardDetailFragment newInstance(AddressBookInfoResult.DataBean cardInfo) {
        CardDetailFragment fragment = new CardDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("cardinfo", cardInfo);
        fragment.setArguments(args);
        return fragment;
    }

    // Shares the card as a mini program page, then records the share.
    public void shareCard() {
        if (cardInfo != null) {
            // For card id 42 the path is "packageNote/pages/showNote/showNote?id=42&t=" followed
            // by the current epoch milliseconds, so every share gets a different path. The record
            // call below receives this same path.
            String path = "packageNote/pages/showNote/showNote?id=" + cardInfo.id +
                    "&t=" + System.currentTimeMillis();
            // The share image URL is built from the kind "card" and the card id as text, and the
            // share title embeds the card holder's name.
            ShareHelper.share2WXMiniProgram(getActivity(), path,
                    new UMImage(getActivity(), ClubApi.buildShareImageUrl("card", String.valueOf(cardInfo.id))),
                    "这是" + cardInfo.name + "的名片，推荐给你", ShareHelper.createShareListener(getActivity()));
            // This record request is not added to mSubscriptions, and its result is ignored.
            ClubApi.recordSubmitCardOrShare(path, "address_book")
                    .subscribe(RxSchedulers.emptySubscriber());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.activity_business_card_new2, container, false);
        // The order matters: initViews must assign every view field and cardHeader before
        // bindCardViews writes into them, and reversing these calls would dereference null fields.
        initViews(rootView);
        bindCardViews(rootView);
        return rootView;
    }

    public final void initViews(View rootView) {
        contentView = rootView.findViewById(R.id.layout_content);
        emailText = rootView.findViewById(R.id.tv_email);
        telephoneText = rootView.findViewById(R.id.tv_telephone);
        companyText = rootView.findViewById(R.id.tv_company);
        moreLayout = rootView.findViewById(R.id.layout_more);
        contactContainer = rootView.findViewById(R.id.layout_contact_container);
        coverImage = rootView.findViewById(R.id.iv_cover_img);
        backImage = rootView.findViewById(R.id.iv_back_img);
        coverPlaceholder = rootView.findViewById(R.id.tv_cover_img_empty);
        backPlaceholder = rootView.findViewById(R.id.tv_back_img_empty);
        expandText = rootView.findViewById(R.id.tv_expand);
        productLayout = rootView.findViewById(R.id.layout_product);
        productIndustryText = rootView.findViewById(R.id.tv_product_industry);
        mainProductText = rootView.findViewById(R.id.tv_main_product);
        companyLayout = rootView.findViewById(R.id.layout_company);
        logoImage = rootView.findViewById(R.id.iv_logo);
        companyNameText = rootView.findViewById(R.id.tv_company_name);
        tagLayout = rootView.findViewById(R.id.layout_tag_container);
        establishTimeText = rootView.findViewById(R.id.tv_establish_time);
        regCapitalText = rootView.findViewById(R.id.tv_reg_capital);
        moreButton = rootView.findViewById(R.id.tv_more);
        shareButton = rootView.findViewById(R.id.tv_share);
        inviteButton = rootView.findViewById(R.id.tv_invite);
        callButton = rootView.findViewById(R.id.tv_call);
        cellphoneText = rootView.findViewById(R.id.tv_cellphone);
        jobText = rootView.findViewById(R.id.tv_job);
        industryText = rootView.findViewById(R.id.tv_industry);
        wechatText = rootView.findViewById(R.id.tv_wechat);
        wechatLayout = rootView.findViewById(R.id.layout_wechat);
        shareButton = rootView.findViewById(R.id.tv_share);
        industryLayout = rootView.findViewById(R.id.layout_industry);
        supplyChainButton = rootView.findViewById(R.id.layout_supply_chain);
        connectionLayout = rootView.findViewById(R.id.layout_connection);
        viewAllText = rootView.findViewById(R.id.tv_view_all);
        nameText = rootView.findViewById(R.id.tv_name);
        titleText = rootView.findViewById(R.id.tv_title);
        realNameText = rootView.findViewById(R.id.tv_real_name);
        connectionAvatar = rootView.findViewById(R.id.iv_avatar);
        cardAvatar = rootView.findViewById(R.id.iv_business);
        dataAvatar = rootView.findViewById(R.id.iv_data);
        // cardHeader must exist before the next call, since bindClickListeners sets the header's
        // title and detail listeners.
        cardHeader = new BusinessCardHolder((ViewGroup) rootView.findViewById(R.id.layout_card));
        bindClickListeners(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }

    public final void bindCardViews(View rootView) {
        // Requires arguments set by newInstance: with no arguments, getArguments() returns null
        // and this line throws.
        cardInfo = (AddressBookInfoResult.DataBean) getArguments().getSerializable("cardinfo");
        bindCardData();
        // Each copy row is visible only when its field has a value. The copy handlers check the
        // same fields again before copying.
        rootView.findViewById(R.id.layout_copy_company).setVisibility(StringUtils.isEmpty(cardInfo.company) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.layout_copy_job).setVisibility(StringUtils.isEmpty(cardInfo.job) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.layout_copy_industry).setVisibility(ListUtils.isEmpty(cardInfo.industry_list) ? View.GONE : View.VISIBLE);
    }

    public final void bindCardData() {
        // When there is no avatar URL, the header keeps whatever avatar BusinessCardHolder shows
        // by default.
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            cardHeader.setAvatarUrl(cardInfo.avatar);
        }
        cardHeader.setName(cardInfo.name);
        cardHeader.setSubTitle(cardInfo.job);
        jobText.setText(cardInfo.job);
        cardHeader.setCompany(cardInfo.company);
        cardHeader.setTextDetail(cardInfo.address);
        // The cellphone doubles as the header title, and tapping that title dials it through
        // callCellphone.
        cardHeader.setTextTitle(cardInfo.cellphone);
        cellphoneText.setText(cardInfo.cellphone);
        emailText.setText(cardInfo.email);
        telephoneText.setText(cardInfo.telephone);
        companyText.setText(cardInfo.company);
        cardHeader.setTextStatus(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
        bindMoreContacts(cardInfo.more_contact);
        // Each card face shows either its image or its placeholder text, never both. An empty URL
        // is never handed to the image loader; the back image below follows the same rule.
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
        // The section is hidden only when both fields are empty. For example, with no main product
        // but one industry, it is shown with a blank main-product line.
        if (StringUtils.isEmpty(cardInfo.main_product) && ListUtils.isEmpty(cardInfo.industry_list)) {
            productLayout.setVisibility(View.GONE);
        } else {
            productIndustryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            mainProductText.setText(cardInfo.main_product);
            productLayout.setVisibility(View.VISIBLE);
        }
        // This line only ever shows the row. An empty WeChat value leaves the row with whatever
        // visibility the layout gives it.
        if (StringUtils.isNotEmpty(cardInfo.we_chat)) {
            wechatText.setText(cardInfo.we_chat);
            wechatLayout.setVisibility(View.VISIBLE);
        }
        industryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
        // Both company requests key on the company name, not an id. With no company neither runs,
        // so the company block and the supply-chain button keep their layout state.
        if (StringUtils.isNotEmpty(cardInfo.company)) {
            loadCompanyDetail();
            mSubscriptions.add(UserCenterApi.checkCompanyPartnersExist(cardInfo.company)
                    .subscribe(RxSchedulers.subscriber(result -> bindFollowState(result))));
        }
        if (ListUtils.isNotEmpty(cardInfo.industry_list)) {
            // The industry ids are collected once here and captured by the click lambda, so the
            // chain URL uses the ids present at bind time.
            List<Integer> list = new ArrayList<>();
            for (IndustryResult.DataBean industryBean : cardInfo.industry_list) {
                list.add(Integer.valueOf(industryBean.id));
            }
            // The row is marked selected and made clickable only when the card has at least one
            // industry; otherwise it has no click handler.
            industryLayout.setSelected(true);
            industryLayout.setOnClickListener(v -> openIndustryChain(list, v));
        }
        if (ListUtils.isNotEmpty(cardInfo.connection_list)) {
            // Only the first connection is drawn. The size of the whole list appears later in the
            // view-all label.
            ConnectionData connection = cardInfo.connection_list.get(0);
            // bindConnection needs the user info as well as the connection, so the section waits
            // for this stream. The stream passes through applySchedulers before its result touches
            // the views.
            mSubscriptions.add(BusinessUserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(user -> {
                        bindConnection(connection, user);
                    }));
        }
    }

    /**
     * Runs from initViews, before any data is bound. Each handler reads cardInfo when tapped, so
     * it sees the card loaded by then.
     */
    public final void bindClickListeners(View cardView) {
        companyLayout.setOnClickListener(v -> openCompanyInfo(v));
        expandText.setOnClickListener(v -> toggleMoreInfo(v));
        moreButton.setOnClickListener(v -> showEditOrDeleteMenu(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
        inviteButton.setOnClickListener(v -> inviteBySms(v));
        coverImage.setOnClickListener(v -> previewFrontImage(v));
        backImage.setOnClickListener(v -> previewBackImage(v));
        cardHeader.setTitleClickListener(v -> callCellphone(v));
        callButton.setOnClickListener(v -> dialCellphone(v));
        emailText.setOnClickListener(v -> copyEmail(v));
        cardHeader.setDetailClickListener(v -> openAddress(v));
        cardView.findViewById(R.id.layout_copy_company).setOnClickListener(v -> copyCompany(v));
        cardView.findViewById(R.id.layout_copy_job).setOnClickListener(v -> copyJob(v));
        cardView.findViewById(R.id.layout_copy_industry).setOnClickListener(v -> copyIndustry(v));
    }

    /**
     * Takes JSON text listing MoreContact entries and adds one item_contact row per entry, showing
     * its type and contact value. Empty text returns early, and an empty parsed list adds nothing.
     * Rows are appended after whatever the container already holds.
     */
    public final void bindMoreContacts(String jsonContacts) {
        if (StringUtils.isEmpty(jsonContacts)) {
            return;
        }
        List<MoreContact> list = JsonUtils.parseList(jsonContacts, MoreContact.class);
        if (ListUtils.isNotEmpty(list)) {
            for (MoreContact contact : list) {
                // Inflated with attachToRoot false so the row gets layout params from the
                // container, then added explicitly below.
                View itemView = getLayoutInflater().inflate(R.layout.item_contact, contactContainer, false);
                ((TextView) itemView.findViewById(R.id.tv_type)).setText(contact.type);
                ((TextView) itemView.findViewById(R.id.tv_value)).setText(contact.contact);
                contactContainer.addView(itemView);
            }
        }
    }

    /**
     * The copy handlers share one pattern: copy the field to the clipboard through
     * StringUtils.copyText, then toast. When the field is empty they do nothing.
     */
    private void copyIndustry(View v) {
        if (cardInfo != null && ListUtils.isNotEmpty(cardInfo.industry_list)) {
            String industries = IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、");
            StringUtils.copyText(getActivity(), industries);
            ToastUtils.show("行业已复制");
        }
    }

    private void copyJob(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.job)) {
            StringUtils.copyText(getActivity(), cardInfo.job);
            ToastUtils.show("职位已复制");
        }
    }

    private void copyCompany(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            StringUtils.copyText(getActivity(), cardInfo.company);
            ToastUtils.show("公司已复制");
        }
    }

    /**
     * Opens, in the web activity, the URL that AppConstants builds from the address text. An empty
     * address opens nothing.
     */
    private void openAddress(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.address)) {
            WebSmmActivity.start(getActivity(), AppConstants.addressUrl(cardInfo.address));
        }
    }

    private void copyEmail(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.email)) {
            StringUtils.copyText(getActivity(), cardInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    /**
     * Does the same as callCellphone, so the call button and the header title both go through the
     * PhoneUtil.confirmDial step.
     */
    private void dialCellphone(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    private void callCellphone(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    /**
     * Looks the company up by name, and bindCompanyInfo handles the answer. The request is added
     * to mSubscriptions, so it is cancelled if the fragment is destroyed first.
     */
    public final void loadCompanyDetail() {
        mSubscriptions.add(ClubApi.getBusinessInfoByName(cardInfo.company)
                .subscribe(RxSchedulers.subscriber(result -> {
                    bindCompanyInfo(result);
                })));
    }

    private void bindCompanyInfo(BusinessInfoByIdResult result) {
        // On a failed lookup nothing changes, and the company block keeps the visibility set in
        // the layout.
        if (result.success()) {
            companyNameText.setText(result.data.Name);
            // EstiblishTime goes into new Date(long), so it is read as milliseconds since the
            // epoch and shown in yyyy-MM-dd form.
            establishTimeText.setText("成立时间：" + DateUtils.formatDate("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
            regCapitalText.setText("注册资金：" + result.data.RegCapital);
            if (StringUtils.isNotEmpty(result.data.Tags)) {
                // Tags are split on semicolons, so "A;B;C" becomes three tags. An empty value
                // leaves the tag container as it was.
                tagLayout.setTags(result.data.Tags.split(";"));
            }
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadFragmentImageUrl(this, logoImage, result.data.Logo);
            }
            // The invoice handler is attached only after a successful lookup. It captures this
            // result, whose company name it passes on.
            rootView.findViewById(R.id.layout_apply_invoice)
                    .setOnClickListener(v -> openInvoice(result, v));
            companyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onShareClick(View v) {
        shareCard();
    }

    /**
     * The order of the items fixes the indexes that onEditOrDeleteChosen checks: 0 for edit, 1 for
     * delete.
     */
    private void showEditOrDeleteMenu(View v) {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"编辑", "删除"}, (dlg, which) -> {
                    onEditOrDeleteChosen(dlg, which);
                })
                .show();
    }

    private void onEditOrDeleteChosen(DialogInterface dialog, int which) {
        if (which == 0) {
            AddressBookEditActivity.startWithCardId(getActivity(), cardInfo.id);
        } else if (which == 1) {
            // Deleting needs a second confirmation. The negative button has a null listener, so it
            // only dismisses the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle("确定要删除" + cardInfo.name + "的名片吗")
                    .setPositiveButton("确定", (dlg, w) -> {
                        // The id is sent as text. The request is added to mSubscriptions, so its
                        // result is not delivered if the fragment is destroyed first.
                        mSubscriptions.add(CardCenterApi.deleteCards(String.valueOf(cardInfo.id))
                                .subscribe(RxSchedulers.subscriber(result -> onDeleteResult(result))));
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * On success the host activity is finished, which closes this screen. On failure the server's
     * message is shown and the screen stays open.
     */
    private void onDeleteResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("删除成功");
            getActivity().finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * An empty cellphone is caught here, so no request is made without a number. Otherwise the
     * invite is sent to the card's cellphone.
     */
    private void inviteBySms(View v) {
        if (StringUtils.isEmpty(cardInfo.cellphone)) {
            ToastUtils.show("手机号为空");
            return;
        }
        mSubscriptions.add(ClubApi.inviteJoin(cardInfo.cellphone)
                .subscribe(RxSchedulers.subscriber(result -> onInviteResult(result))));
    }

    /**
     * Static because it uses no fragment state, only the result's success flag and message.
     */
    public static void onInviteResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("邀请成功");
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void previewFrontImage(View v) {
        if (StringUtils.isNotEmpty(cardInfo.cover_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片正面", cardInfo.cover_img);
        }
    }

    private void previewBackImage(View v) {
        if (StringUtils.isNotEmpty(cardInfo.back_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片背面", cardInfo.back_img);
        }
    }

    /**
     * The label text flips together with the visibility of moreLayout, starting from whatever
     * state the layout declares.
     */
    private void toggleMoreInfo(View v) {
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
            expandText.setText("展开");
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            expandText.setText("收起");
        }
    }

    private void openCompanyInfo(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            BusinessCompanyInfoActivity.startByName(getActivity(), cardInfo.company);
        }
    }

    /**
     * Each of the three avatars falls back to ic_image_default when its URL is empty. The three
     * are the user info's avatar, the card's avatar and the first connection's avatar.
     */
    private void bindConnection(ConnectionData connection, BusinessUserInfoResult.DataBean user) {
        if (StringUtils.isNotEmpty(user.avatar)) {
            Glide.with(getActivity())
                    .load(user.avatar)
                    .into(connectionAvatar);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.ic_image_default)
                    .into(connectionAvatar);
        }
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            Glide.with(getActivity())
                    .load(cardInfo.avatar)
                    .into(cardAvatar);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.ic_image_default)
                    .into(cardAvatar);
        }
        if (StringUtils.isNotEmpty(connection.avatar)) {
            Glide.with(getActivity())
                    .load(connection.avatar)
                    .into(dataAvatar);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.ic_image_default)
                    .into(dataAvatar);
        }
        // The card name goes into both nameText and titleText, while realNameText holds the
        // connection's name.
        nameText.setText(cardInfo.name);
        titleText.setText(cardInfo.name);
        realNameText.setText(connection.real_name);
        // With 3 connections the label reads "查看全部 (3)", and the text "3" is passed to setColor
        // with red. The section is made visible only after every field is set.
        int count = cardInfo.connection_list.size();
        CharSequence text = SpanBuilder.create("查看全部 (" + count + ")")
                .setColor(Color.RED, String.valueOf(count))
                .build();
        viewAllText.setText(text);
        viewAllText.setOnClickListener(v -> openDirectChat(v));
        connectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the whole connection list, not just the first entry shown, together with the card
     * holder's details.
     */
    private void openDirectChat(View v) {
        BusinessDirect2Activity.start(getActivity(), cardInfo.user_id, cardInfo.name, cardInfo.avatar,
                cardInfo.company, cardInfo.cellphone, cardInfo.connection_list);
    }

    /**
     * The collected industry ids are joined by ListUtils.join into the chain URL built by
     * AppConstants.
     */
    private void openIndustryChain(List<Integer> list, View v) {
        LandWebActivity.start(getActivity(), "产业链图谱", AppConstants.industryChainUrl(ListUtils.join(list)));
    }

    /**
     * The button becomes selected and clickable only when the request succeeds and its data is
     * true. Otherwise no listener is set, and taps on it do nothing.
     */
    private void bindFollowState(BooleanResult result) {
        if (result.success() && result.data) {
            supplyChainButton.setSelected(true);
            supplyChainButton.setOnClickListener(v -> openSupplyChain(v));
        }
    }

    private void openSupplyChain(View v) {
        LandWebActivity.start(getActivity(), "供应链图谱", AppConstants.supplyChainUrl(cardInfo.company));
    }

    /**
     * Passes the company name from the lookup result and the card holder's name, not the card's
     * own company field.
     */
    private void openInvoice(BusinessInfoByIdResult info, View v) {
        BusinessInvoiceActivity.launch(getActivity(), info.data.Name, cardInfo.name);
    }
}
