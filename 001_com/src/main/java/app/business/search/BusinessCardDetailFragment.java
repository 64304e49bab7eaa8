/*
 * Shows one company business card, passed in as a serialized argument, and lets the viewer act on
 * it. onCreateView inflates the layout. initViews then finds the views, builds the header holder
 * and wires every click handler. bindCardInfo reads the card from the arguments, and fillCardInfo
 * writes its fields into those views. When the card names a company, loadCompany fetches that
 * company's record and bindBusinessInfo fills and reveals the company block. Handlers dial, copy
 * text, open photos or the address, invite, share, and through the action menu add a comment or
 * delete the card. Network calls are collected in subscriptions, which onDestroy unsubscribes.
 */
package app.business.search;

import com.lanlenix.mine.activity.ReportActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.lujun.androidtagview.TagContainerLayout;

import com.lanlenix.R;
import com.lanlenix.business.activity.BusinessCompanyInfoActivity;
import com.lanlenix.business.activity.BusinessInvoiceActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.CompanyCardResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.InputDialog3;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;
import app.card.ui.BusinessCardHolder;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import java.util.Date;
import java.util.List;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessCardDetailFragment extends BaseFragment {
    /**
     * Card being shown. It is null until bindCardInfo reads the "cardinfo" argument, which is why
     * most click handlers check for null. onCommentSaved also edits it in place.
     */
    public CompanyCardResult.DataBean cardInfo;

    public View rootView;
    public TextView emailText;
    public TextView telephoneText;
    public TextView companyText;
    public ViewGroup moreContactList;
    public ImageView coverImage;
    public ImageView backImage;
    public TextView expandButton;
    public View professionRow;
    public TextView professionRowText;
    public TextView mainProductText;
    public BusinessCardHolder header;
    public TextView phoneText;
    public TextView jobText;
    public TextView professionText;
    public TextView wechatText;
    public View wechatRow;
    public TextView inviteButton;
    public View shareButton;
    public LinearLayout companyLayout;
    public ImageView logoImage;
    public TextView nameText;
    public TagContainerLayout tagLayout;
    public TextView establishTimeText;
    public TextView regCapitalText;
    public View moreActionButton;
    public View callRow;
    public View sectionView;
    public View moreContactContainer;
    public TextView coverPlaceholder;
    public TextView backPlaceholder;

    /**
     * Opens the invoice screen with the company name from the fetched business record and the card
     * holder's own name.
     */
    private void openInvoice(BusinessInfoByIdResult business, View v) {
       BusinessInvoiceActivity.launch(getActivity(), business.data.Name, cardInfo.name);
    }

    /**
     * Works only on a successful result; on failure no view is touched, so the company block is
     * not revealed from here.
     */
    private void bindBusinessInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            nameText.setText(result.data.Name);

            // EstiblishTime is handed to new Date(long), so it is read as milliseconds since the
            // epoch and shown as year-month-day.
            establishTimeText.setText("成立时间：" + DateUtils.formatDate("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
            regCapitalText.setText("注册资金：" + result.data.RegCapital);

            // Tags arrive as one semicolon-separated string, so "a;b;c" becomes three tags; a null
            // or empty value leaves the tag view as it was.
            if (StringUtils.isNotEmpty(result.data.Tags)) {
                tagLayout.setTags(result.data.Tags.split(";"));
            }

            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadFragmentImageUrl(this, logoImage, result.data.Logo);
            }

            // This listener is set here rather than in bindListeners because it needs the fetched
            // result for the company name.
            rootView.findViewById(R.id.contactbutton).setOnClickListener(v -> {
                openInvoice(result, v);
            });

            companyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onShareClick(View v) {
        shareCard();
    }

    /**
     * Static so it can be passed as a method reference into the subscriber; on failure the
     * server's message is shown.
     */
    public static void onInviteResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("邀请成功");
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void onInviteClick(View v) {

        // An invite is addressed by cellphone, so an empty number stops here before any request is
        // made.
        if (StringUtils.isEmpty(cardInfo.cellphone)) {
            ToastUtils.show("手机号为空");
            return;
        }
        Subscription subscription = ClubApi.inviteJoin(cardInfo.cellphone).subscribe(RxSchedulers.subscriber(BusinessCardDetailFragment::onInviteResult));

        // Tracked so the request is cancelled when onDestroy unsubscribes the composite.
        subscriptions.add(subscription);
    }

    private void openFrontPhoto(View v) {
        if (StringUtils.isNotEmpty(cardInfo.cover_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片正面", cardInfo.cover_img);
        }
    }

    private void openBackPhoto(View v) {
        if (StringUtils.isNotEmpty(cardInfo.back_img)) {
            SinglePhotoActivity.launch(getActivity(), "名片背面", cardInfo.back_img);
        }
    }

    /**
     * Reached from the header title; the same dial logic is repeated for the call row below.
     */
    private void callCellphone(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    private void callCellphoneFromLabel(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDial(getActivity(), cardInfo.cellphone);
        }
    }

    private void copyEmail(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.email)) {
            StringUtils.copyText(getActivity(), cardInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    /**
     * The address is turned into a web page address by AppConstants.addressUrl and opened in the
     * in-app web screen.
     */
    private void openAddress(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.address)) {
            WebSmmActivity.start(getActivity(), AppConstants.addressUrl(cardInfo.address));
        }
    }

    private void copyCompany(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            StringUtils.copyText(getActivity(), cardInfo.company);
            ToastUtils.show("公司已复制");
        }
    }

    /**
     * Looks the company up by its name, not by an id.
     */
    private void openCompanyDetail(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            BusinessCompanyInfoActivity.startByName(getActivity(), cardInfo.company);
        }
    }

    private void copyJob(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.job)) {
            StringUtils.copyText(getActivity(), cardInfo.job);
            ToastUtils.show("职位已复制");
        }
    }

    private void copyProfession(View v) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.profession)) {
            StringUtils.copyText(getActivity(), cardInfo.profession);
            ToastUtils.show("行业已复制");
        }
    }

    /**
     * Flips the extra-contacts block; the button reads "展开" while the block is hidden and "收起"
     * while it is shown.
     */
    private void toggleMoreContact(View v) {
        if (moreContactContainer.getVisibility() == View.VISIBLE) {
            moreContactContainer.setVisibility(View.GONE);
            expandButton.setText("展开");
        } else {
            moreContactContainer.setVisibility(View.VISIBLE);
            expandButton.setText("收起");
        }
    }

    /**
     * The stored comment changes only on success, so the next comment dialog opens prefilled with
     * the text the server accepted.
     */
    private void onCommentSaved(String comment, BaseEntity result) {
       if (result.success()) {
           ToastUtils.show("备注成功");
           cardInfo.comment = comment;
       } else {
           ToastUtils.show(result.msg);
       }
    }

    /**
     * Returns true as soon as the request is started, whatever its outcome; the outcome arrives
     * later in onCommentSaved, which receives the text through the lambda.
     */
    private boolean saveComment(String text) {
        ClubApi.commentCompanyCard(cardInfo.id, text).subscribe(RxSchedulers.subscriber(result -> onCommentSaved(text, result)));
        return true;
    }

    /**
     * On success the hosting activity is finished, closing the screen that showed the deleted
     * card.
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
     * Collects the fragment's requests; onDestroy unsubscribes it, which cancels every one still
     * running.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Runs from the confirm dialog's positive button; the dialog and button index are not needed.
     */
    private void deleteCard(DialogInterface dialog, int which) {
        Subscription subscription = ClubApi.deleteCompanyCard(cardInfo.id).subscribe(RxSchedulers.subscriber(BusinessCardDetailFragment.this::onDeleteResult));
        subscriptions.add(subscription);
    }

    /**
     * which is the index into the array built in showActionMenu: 0 is the comment item, 1 is
     * delete, and 1 exists only for the card's creator.
     */
    private void onActionSelected(DialogInterface dialog, int which) {
       if (which == 0) {
           new InputDialog3(getActivity())
                .setInputHint("请填写对TA的备注")
                .setInputText(cardInfo.comment)
                .setCallback(this::saveComment)
                .show();
       } else if (which == 1) {
          new AlertDialog.Builder(getActivity())
                .setTitle("确定要删除" + cardInfo.name + "的名片吗")
                .setPositiveButton("确定", this::deleteCard)
                .setNegativeButton("取消", null)
                .show();
       }
    }

    private void showActionMenu(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Delete is offered only when the current user's id equals create_user_id. For example,
        // user 42 viewing a card with create_user_id 42 gets both items, while anyone else gets
        // only the comment item.
        String[] actions = (UserInfoManager.INS().getUserId().intValue() == cardInfo.create_user_id) ? new String[]{"备注", "删除"} : new String[]{"备注"};
        builder.setItems(actions, this::onActionSelected).show();
    }

    /**
     * Stores the card under "cardinfo", the same key bindCardInfo reads back.
     */
    public static BusinessCardDetailFragment newInstance(CompanyCardResult.DataBean data) {
        BusinessCardDetailFragment fragment = new BusinessCardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardinfo", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void loadCompany() {

        // The company record is looked up by the card's company name; the result goes to
        // bindBusinessInfo.
        Subscription subscription = ClubApi.getBusinessInfoByName(cardInfo.company)
                 .subscribe(RxSchedulers.subscriber(this::bindBusinessInfo));

        subscriptions.add(subscription);
    }

    public final void bindCardInfo(View rootView) {
        // Must follow initViews, because fillCardInfo writes into the views found there.
        cardInfo = (CompanyCardResult.DataBean)getArguments().getSerializable("cardinfo");
        fillCardInfo();

        // Each of these three rows is hidden when its field is empty and shown otherwise.
        rootView.findViewById(R.id.view1).setVisibility(StringUtils.isEmpty(cardInfo.company) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.view2).setVisibility(StringUtils.isEmpty(cardInfo.job) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line4).setVisibility(StringUtils.isEmpty(cardInfo.profession) ? View.GONE : View.VISIBLE);
    }

    /**
     * Every view field must be found here before bindListeners runs, since it attaches listeners
     * to them.
     */
    public final void initViews(View rootView) {
        sectionView = rootView.findViewById(R.id.ll_section);
        emailText = rootView.findViewById(R.id.email);
        telephoneText = rootView.findViewById(R.id.telephone);
        companyText = rootView.findViewById(R.id.companyaddress);
        moreContactContainer = rootView.findViewById(R.id.ll_more_contact);
        moreContactList = rootView.findViewById(R.id.more_contact_list);
        coverImage = rootView.findViewById(R.id.cover_img);
        backImage = rootView.findViewById(R.id.back_img);
        coverPlaceholder = rootView.findViewById(R.id.noimg);
        backPlaceholder = rootView.findViewById(R.id.backnoimg);
        expandButton = rootView.findViewById(R.id.expand);
        professionRow = rootView.findViewById(R.id.profession_row);
        professionRowText = rootView.findViewById(R.id.product);
        mainProductText = rootView.findViewById(R.id.product_row);
        companyLayout = rootView.findViewById(R.id.ll_company);
        logoImage = rootView.findViewById(R.id.comlogo);
        nameText = rootView.findViewById(R.id.comname);
        tagLayout = rootView.findViewById(R.id.tagview);
        establishTimeText = rootView.findViewById(R.id.createtime);
        regCapitalText = rootView.findViewById(R.id.zhucezijin);
        moreActionButton = rootView.findViewById(R.id.tv_more);
        shareButton = rootView.findViewById(R.id.tv_share);
        inviteButton = rootView.findViewById(R.id.invite);
        callRow = rootView.findViewById(R.id.ll_dial);
        phoneText = rootView.findViewById(R.id.cellphone);
        jobText = rootView.findViewById(R.id.title1);
        professionText = rootView.findViewById(R.id.professional);
        wechatText = rootView.findViewById(R.id.wechat);
        wechatRow = rootView.findViewById(R.id.line5);
        shareButton = rootView.findViewById(R.id.tv_share);

        // The header holder is built before bindListeners, which sets its title and detail click
        // listeners.
        header = new BusinessCardHolder((ViewGroup) rootView.findViewById(R.id.header));
        bindListeners(rootView);
    }

    /**
     * Fills all card fields into the header and rows, then chooses image-or-placeholder for both
     * card photos. At the end it starts the company lookup.
     */
    public final void fillCardInfo() {
        // The avatar is set only when present, so an empty value leaves the header's own default.
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            header.setAvatarUrl(cardInfo.avatar);
        }

        header.setName(cardInfo.name);
        header.setSubTitle(cardInfo.job);
        jobText.setText(cardInfo.job);
        header.setCompany(cardInfo.company);
        header.setTextDetail(cardInfo.address);
        header.setTextTitle(cardInfo.cellphone);
        phoneText.setText(cardInfo.cellphone);
        emailText.setText(cardInfo.email);
        telephoneText.setText(cardInfo.telephone);
        companyText.setText(cardInfo.company);
        header.setTextStatus(cardInfo.profession);
        fillMoreContacts(cardInfo.more_contact);

        // An empty photo hides the image and shows the placeholder text; otherwise the image is
        // shown and loaded, tied to this fragment.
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

        // The row is hidden only when both main product and profession are empty. If either has a
        // value, both texts are set and the row is shown.
        if (StringUtils.isEmpty(cardInfo.main_product) && StringUtils.isEmpty(cardInfo.profession)) {
            professionRow.setVisibility(View.GONE);
        } else {
            professionRowText.setText(cardInfo.profession);
            mainProductText.setText(cardInfo.main_product);
            professionRow.setVisibility(View.VISIBLE);
        }

        // There is no else branch: without a WeChat id the row keeps the visibility the layout
        // gives it.
        if (StringUtils.isNotEmpty(cardInfo.we_chat)) {
            wechatText.setText(cardInfo.we_chat);
            wechatRow.setVisibility(View.VISIBLE);
        }

        professionText.setText(cardInfo.profession);

        // Without a company name no lookup is made, so the company block stays as laid out.
        if (StringUtils.isNotEmpty(cardInfo.company)) {
            loadCompany();
        }
    }

    /**
     * Each handler reads cardInfo when clicked, so binding them before the card is loaded is fine.
     */
    public final void bindListeners(View rootView) {
        companyLayout.setOnClickListener((v)->openCompanyDetail(v));
        expandButton.setOnClickListener((v)->toggleMoreContact(v));
        moreActionButton.setOnClickListener(this::showActionMenu);
        shareButton.setOnClickListener((v) -> onShareClick(v));
        inviteButton.setOnClickListener(v-> onInviteClick(v));
        coverImage.setOnClickListener((v)->openFrontPhoto(v));
        backImage.setOnClickListener((v)->openBackPhoto(v));
        header.setTitleClickListener((v)->callCellphone(v));
        callRow.setOnClickListener((v)->callCellphoneFromLabel(v));
        emailText.setOnClickListener((v)->copyEmail(v));
        header.setDetailClickListener((v)->openAddress(v));
        rootView.findViewById(R.id.view1).setOnClickListener((v)->copyCompany(v));
        rootView.findViewById(R.id.view2).setOnClickListener((v)->copyJob(v));
        rootView.findViewById(R.id.line4).setOnClickListener((v)->copyProfession(v));
    }

    /**
     * Parses a JSON list of MoreContact and appends one row per entry to moreContactList. A null
     * or empty string, or an empty parsed list, adds nothing. Rows are appended, never cleared
     * first.
     */
    public final void fillMoreContacts(String moreContactJson) {
        if (StringUtils.isEmpty(moreContactJson)) {
            return;
        }

        List<MoreContact> list = JsonUtils.parseList(moreContactJson, MoreContact.class);

        if (ListUtils.isNotEmpty(list)) {
            for (MoreContact more : list) {
                // Inflated with the list as parent but not attached, so the row gets the list's
                // layout params; addView below attaches it.
                View view = getLayoutInflater().inflate(R.layout.item_more_contact, moreContactList, false);
                ((TextView) view.findViewById(R.id.key)).setText(more.type);
                ((TextView) view.findViewById(R.id.value)).setText(more.contact);
                moreContactList.addView(view);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views and listeners first, then the card data that fills them.
        rootView = inflater.inflate(R.layout.fragmenet_business_card_detail, container, false);
        initViews(rootView);
        bindCardInfo(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any request still running, so no late result touches the fragment after it is
        // gone.
        subscriptions.unsubscribe();
    }

    /**
     * Shares the card as a WeChat mini-program page identified by the card id. The image URL is
     * built from "company_card" and that id.
     */
    public void shareCard() {
        if (cardInfo != null) {
            // The recorded path adds the current time as t, while the shared path carries only the
            // id.
            String path = "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
            ShareHelper.share2WXMiniProgram(getActivity(), "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id, new UMImage(getActivity(), ClubApi.buildShareImageUrl("company_card", String.valueOf(cardInfo.id))), "这是" + cardInfo.name + "的名片，推荐给你", ShareHelper.createShareListener(getActivity()));
            // Fire-and-forget record of the share with an empty subscriber; this call is not added
            // to subscriptions.
            ClubApi.recordSubmitCardOrShare(path, "company_card").subscribe(RxSchedulers.emptySubscriber());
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
