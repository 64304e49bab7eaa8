/*
 * Shows one saved address-book business card. newInstance stores the card bean in the fragment
 * arguments. onCreateView then inflates the layout, findViews caches the widgets and wires the
 * click handlers, and bindCardInfo reads the bean back into cardInfo and fills the views. Filling
 * the card can start three background subscriptions: a company registry lookup, a partner-exists
 * check and a user-info stream from BusinessUserInfoManager. All three are added to the shared
 * disposables set, which onDestroy unsubscribes. The click handlers all read cardInfo, so they
 * depend on bindCardInfo having run; they preview images, open map, chart, invoice, company and
 * direct-message screens, copy fields, dial, invite, share, or delete the card after a confirm
 * dialog.
 */
package app.business.list;

import com.lanlenix.R;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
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
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import com.lanlenix.utils.ListUtils;

import rx.subscriptions.CompositeSubscription;

import app.api.CardCenterApi;
import api.CardApi;
import api.UserCenterApi;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import app.card.ui.BusinessCardHolder;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class AddressBookCardFragment extends BaseFragment {

    /**
     * Inflated layout, kept so showBusinessInfo can still find the invoice view when a response
     * arrives after onCreateView has returned.
     */
    public View rootView;
    /**
     * Holder around the header_view group. It is built at the end of findViews, just before
     * bindClickListeners attaches the cellphone and address handlers through it.
     */
    public BusinessCardHolder headerView;
    public View headerLayout;
    public TextView emailText, telephoneText, companyText;
    public View moreContactLayout;
    public ViewGroup contactContainer;
    public ImageView coverImage, backImage;
    public TextView coverPlaceholder, backPlaceholder, expandText;
    public View mainProductLayout;
    public TextView productIndustryText, mainProductText;
    public LinearLayout companyLayout;
    public ImageView logoImage;
    public TextView companyNameText, establishTimeText, regCapitalText;
    public TagContainerLayout tagContainer;
    public View moreMenuButton, shareButton, moreButton;
    public TextView inviteButton, cellphoneText, jobText, industryText, wechatText;
    public View wechatLayout;
    public View industryChainButton, supplyChainButton;
    public View connectionLayout;
    public TextView viewAllText, nameText, nameTextTop, realNameText;
    public ImageView avatarImage, cardAvatarImage, connectionAvatarImage;
    /**
     * Card bean restored from the "cardinfo" argument in bindCardInfo. It is null until then,
     * which is why most click handlers check it before use.
     */
    public AddressBookInfoResult.DataBean cardInfo;
    /**
     * Every subscription started from bindCardContent, the delete and invite flows and
     * loadCompanyInfo is added here, so one unsubscribe in onDestroy cancels them together.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Passes the registry company name from the response, not the card's own company text,
     * together with the card holder's name.
     */
    private void openBusinessInvoice(BusinessInfoByIdResult result, View view) {
        //名片调开票页面
        BusinessInvoiceActivity.start(getActivity(), result.data.Name, cardInfo.name);
    }

    /**
     * A failed response changes nothing, and companyLayout is only ever made visible on this
     * success path.
     */
    private void showBusinessInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            companyNameText.setText(result.data.Name);
            // EstiblishTime goes straight into java.util.Date, so it is read as milliseconds since
            // the epoch before formatting as year-month-day.
            String date = DateUtils.format("yyyy-MM-dd", new Date(result.data.EstiblishTime));
            establishTimeText.setText("成立时间：" + date);
            regCapitalText.setText("注册资金：" + result.data.RegCapital);
            if (StringUtils.isNotEmpty(result.data.Tags)) {
            }
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadUrlForFragment(this, logoImage, result.data.Logo);
            }
            // The invoice listener is attached only after a successful lookup, so before that this
            // class puts no handler on viewBusinessCard.
            rootView.findViewById(R.id.viewBusinessCard).setOnClickListener(v -> openBusinessInvoice(result, v));
            companyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openSupplyChainGraph(View view) {
        LandWebActivity.start(getActivity(), "供应链图谱", AppConstants2.supplyChainUrl(cardInfo.company));
    }

    /**
     * Only a successful response whose data is true marks the supply-chain button selected and
     * gives it a click handler; any other reply leaves the button without a listener from this
     * class.
     */
    private void bindCompanyCheck(BooleanResult result) {
        if (result.success() && result.data) {
            supplyChainButton.setSelected(true);
            supplyChainButton.setOnClickListener(this::openSupplyChainGraph);
        }
    }

    /**
     * industryIds is the list built in bindCardContent; ListUtils.join turns it into the value
     * that industryChainUrl puts into the chart address.
     */
    private void openIndustryChain(List<Integer> industryIds, View view) {
        LandWebActivity.start(getActivity(), "产业链图谱", AppConstants2.industryChainUrl(ListUtils.join(industryIds)));
    }

    /**
     * Passes the whole connection_list, plus the card holder's id, name, avatar, company and
     * cellphone, to the direct-message screen.
     */
    private void openDirectMessage(View view) {
        BusinessDirect2Activity.start(getActivity(), cardInfo.user_id, cardInfo.name, cardInfo.avatar, cardInfo.company, cardInfo.cellphone, cardInfo.connection_list);
    }

    /**
     * Runs each time the user-info stream emits. Each of the three avatar slots falls back to the
     * bundled default drawable when its URL string is empty: userInfo fills avatarImage, the card
     * fills cardAvatarImage, and the first connection fills connectionAvatarImage.
     */
    private void loadAvatars(ConnectionData topConnection, BusinessUserInfoResult.DataBean userInfo) {
        int defaultAvatarRes = R.drawable.bg_default_avatar;

        if (StringUtils.isNotEmpty(userInfo.avatar)) {
            Glide.with(getActivity()).load(userInfo.avatar).into(avatarImage);
        } else {
            Glide.with(getActivity()).load(defaultAvatarRes).into(avatarImage);
        }

        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            Glide.with(getActivity()).load(cardInfo.avatar).into(cardAvatarImage);
        } else {
            Glide.with(getActivity()).load(defaultAvatarRes).into(cardAvatarImage);
        }

        if (StringUtils.isNotEmpty(topConnection.avatar)) {
            Glide.with(getActivity()).load(topConnection.avatar).into(connectionAvatarImage);
        } else {
            Glide.with(getActivity()).load(defaultAvatarRes).into(connectionAvatarImage);
        }

        nameText.setText(cardInfo.name);
        nameTextTop.setText(cardInfo.name);
        realNameText.setText(topConnection.real_name);

        // Example: three connections give the label 查看全部 (3), and the text "3" is what gets passed
        // to setColor with Color.RED.
        int connectionCount = cardInfo.connection_list.size();
        CharSequence connectionText = SpanBuilder.create("查看全部 (" + connectionCount + ")").setColor(Color.RED, String.valueOf(connectionCount)).build();
        viewAllText.setText(connectionText);
        viewAllText.setOnClickListener(this::openDirectMessage);
        // The connection row appears only here, so it stays as the layout defines it until user
        // info has arrived.
        connectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Positive-button handler of the delete dialog. It sends the card id as a string and routes
     * the reply to onDeleteResult.
     */
    private void deleteCard(DialogInterface dialogInterface, int which) {
        Subscription subscription = CardCenterApi.deleteCards(String.valueOf(cardInfo.id)).subscribe(RxSchedulers.subscriber(entity -> {
            onDeleteResult(entity);
        }));
        disposables.add(subscription);
    }

    /**
     * which is the index into the two-item array from showMoreMenu: 0 opens the edit screen for
     * this id, 1 asks for delete confirmation with the card holder's name in the title, and any
     * other value is ignored.
     */
    private void onMoreItemClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            //编辑
            AddressBookEditActivity.startEdit(getActivity(), cardInfo.id);
        } else if (which == 1) {
            //删除
            new AlertDialog.Builder(getActivity()).setTitle("确定要删除" + cardInfo.name + "的名片吗").setPositiveButton("确定", this::deleteCard).setNegativeButton("取消", null).show();
        }
    }

    private void showMoreMenu(View view) {
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"编辑", "删除"}, this::onMoreItemClick).show();
    }

    private void onShareClick(View view) {
        shareCard();
    }

    /**
     * Static, so it holds no reference to the fragment. Success shows a fixed toast; otherwise the
     * server's msg is shown as-is.
     */
    public static void showInviteResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("邀请成功");
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * An empty cellphone ends here with a toast and sends no request.
     */
    private void inviteUser(View view) {
        if (StringUtils.isEmpty(cardInfo.cellphone)) {
            ToastUtils.show("手机号为空");
            return;
        }
        Subscription subscription = CardApi.invite(cardInfo.cellphone).subscribe(RxSchedulers.subscriber(entity -> {
            showInviteResult(entity);
        }));
        disposables.add(subscription);
    }

    /**
     * With no cover URL nothing opens; bindCardContent also hides coverImage in that case, so the
     * tap normally cannot reach here.
     */
    private void previewCoverImage(View view) {
        if (StringUtils.isNotEmpty(cardInfo.cover_img)) {
            SinglePhotoActivity.start(getActivity(), "名片正面", cardInfo.cover_img);
        }
    }

    /**
     * Same rule as the cover preview, applied to the back image.
     */
    private void previewBackImage(View view) {
        if (StringUtils.isNotEmpty(cardInfo.back_img)) {
            SinglePhotoActivity.start(getActivity(), "名片背面", cardInfo.back_img);
        }
    }

    /**
     * Wired to the header's cellphone field. The dial goes through PhoneUtil's confirmation step,
     * and nothing happens when the number is empty.
     */
    private void dialCellphoneField(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDialNumber(getActivity(), cardInfo.cellphone);
        }
    }

    /**
     * Wired to moreButton; it uses the same null and empty checks and the same confirmed dial as
     * dialCellphoneField.
     */
    private void callCellphone(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.cellphone)) {
            PhoneUtil.confirmDialNumber(getActivity(), cardInfo.cellphone);
        }
    }

    /**
     * Copies the email only when it is non-empty, then confirms with a toast.
     */
    private void copyEmail(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.email)) {
            StringUtils.copyText(getActivity(), cardInfo.email);
            ToastUtils.show("邮箱地址已复制");
        }
    }

    /**
     * The free-text address is turned into a map URL by AppConstants2.mapUrl and opened in a web
     * screen.
     */
    private void openAddressWeb(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.address)) {
            WebSmmActivity.start(getActivity(), AppConstants2.mapUrl(cardInfo.address));
        }
    }

    /**
     * Handler for the card_company_layout row, which bindCardInfo hides when company is empty.
     */
    private void copyCompany(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            StringUtils.copyText(getActivity(), cardInfo.company);
            ToastUtils.show("公司已复制");
        }
    }

    /**
     * Handler for the card_job_layout row, which is hidden when job is empty.
     */
    private void copyJob(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.job)) {
            StringUtils.copyText(getActivity(), cardInfo.job);
            ToastUtils.show("职位已复制");
        }
    }

    /**
     * Copies the industry names joined with 、, the same text that bindCardContent puts into
     * industryText.
     */
    private void copyIndustry(View view) {
        if (cardInfo != null && ListUtils.isNotEmpty(cardInfo.industry_list)) {
            StringUtils.copyText(getActivity(), IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            ToastUtils.show("行业已复制");
        }
    }

    /**
     * Looks up company details by the card's company name rather than by any registry id.
     */
    private void openCompanyInfo(View view) {
        if (cardInfo != null && StringUtils.isNotEmpty(cardInfo.company)) {
            BusinessCompanyInfoActivity.start(getActivity(), cardInfo.company);
        }
    }

    /**
     * Toggles on the current visibility. VISIBLE becomes GONE with the label 展开; any other state,
     * including INVISIBLE, becomes VISIBLE with 收起.
     */
    private void toggleMoreContact(View view) {
        if (moreContactLayout.getVisibility() == View.VISIBLE) {
            moreContactLayout.setVisibility(View.GONE);
            expandText.setText("展开");
        } else {
            moreContactLayout.setVisibility(View.VISIBLE);
            expandText.setText("收起");
        }
    }

    /**
     * A successful delete finishes the host activity, closing the card screen. A failure shows the
     * server message and keeps the screen open.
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
     * Stores the bean under the "cardinfo" key that bindCardInfo reads back; putSerializable
     * requires the bean type to be Serializable.
     */
    public static AddressBookCardFragment newInstance(AddressBookInfoResult.DataBean cardInfo) {
        AddressBookCardFragment fragment = new AddressBookCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("cardinfo", cardInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches registry data by company name; the only caller here, bindCardContent, first checks
     * that the name is non-empty.
     */
    public final void loadCompanyInfo() {
        Subscription subscription = CardApi.getBusinessInfo(cardInfo.company).subscribe(RxSchedulers.subscriber(result -> {
            showBusinessInfo(result);
        }));
        disposables.add(subscription);
    }

    /**
     * Must run after findViews, because it writes into the cached widgets. It restores cardInfo,
     * fills the views, then hides each copy row whose source field is empty; for example, a card
     * without a job hides card_job_layout.
     */
    public final void bindCardInfo(View view) {
        cardInfo = (AddressBookInfoResult.DataBean) getArguments().getSerializable("cardinfo");
        bindCardContent();
        view.findViewById(R.id.card_company_layout).setVisibility(StringUtils.isEmpty(cardInfo.company) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.card_job_layout).setVisibility(StringUtils.isEmpty(cardInfo.job) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.card_industry_layout).setVisibility(ListUtils.isEmpty(cardInfo.industry_list) ? View.GONE : View.VISIBLE);
    }

    /**
     * Caches every widget reference. The header holder and the click wiring come last, because
     * bindClickListeners uses headerView and the fields assigned above.
     */
    public final void findViews(View view) {
        headerLayout = view.findViewById(R.id.header_layout);
        emailText = view.findViewById(R.id.text_email);
        telephoneText = view.findViewById(R.id.text_telephone);
        companyText = view.findViewById(R.id.text_company);
        moreContactLayout = view.findViewById(R.id.more_contact_layout);
        contactContainer = view.findViewById(R.id.more_contact_container);
        coverImage = view.findViewById(R.id.image_cover);
        backImage = view.findViewById(R.id.image_back);
        coverPlaceholder = view.findViewById(R.id.text_no_cover);
        backPlaceholder = view.findViewById(R.id.text_no_back);
        expandText = view.findViewById(R.id.text_expand);
        mainProductLayout = view.findViewById(R.id.main_product_layout);
        productIndustryText = view.findViewById(R.id.text_product_industry);
        mainProductText = view.findViewById(R.id.text_main_product);
        companyLayout = view.findViewById(R.id.company_layout);
        logoImage = view.findViewById(R.id.image_logo);
        companyNameText = view.findViewById(R.id.text_company_name);
        tagContainer = view.findViewById(R.id.tag_container);
        establishTimeText = view.findViewById(R.id.text_establish_time);
        regCapitalText = view.findViewById(R.id.text_capital);
        moreMenuButton = view.findViewById(R.id.button_more_menu);
        shareButton = view.findViewById(R.id.button_share);
        inviteButton = view.findViewById(R.id.text_invite_button);
        moreButton = view.findViewById(R.id.button_more);
        cellphoneText = view.findViewById(R.id.text_cellphone);
        jobText = view.findViewById(R.id.text_job);
        industryText = view.findViewById(R.id.text_industry);
        wechatText = view.findViewById(R.id.text_wechat);
        wechatLayout = view.findViewById(R.id.wechat_layout);
        shareButton = view.findViewById(R.id.button_share);
        industryChainButton = view.findViewById(R.id.button_industry);
        supplyChainButton = view.findViewById(R.id.button_supply);
        connectionLayout = view.findViewById(R.id.connection_layout);
        viewAllText = view.findViewById(R.id.view_all_text);
        nameText = view.findViewById(R.id.text_name);
        nameTextTop = view.findViewById(R.id.text_name_top);
        realNameText = view.findViewById(R.id.connection_real_name_text);
        avatarImage = view.findViewById(R.id.avatar_image);
        cardAvatarImage = view.findViewById(R.id.connection_card_avatar_image);
        connectionAvatarImage = view.findViewById(R.id.connection_avatar_image);
        headerView = new BusinessCardHolder((ViewGroup) view.findViewById(R.id.header_view));
        bindClickListeners(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the system adds the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_address_book_card, container, false);
        // findViews must come first, since bindCardInfo and bindCardContent write into the fields
        // it sets.
        findViews(rootView);
        bindCardInfo(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscription still pending, so no reply callback runs against this
        // fragment's views afterwards. In RxJava 1, a subscription added to an unsubscribed
        // CompositeSubscription is itself unsubscribed immediately.
        disposables.unsubscribe();
    }

    /**
     * Copies the card fields into the header and body views, decides the visibility of the
     * optional blocks, then starts the background lookups.
     */
    public final void bindCardContent() {
        // Without an avatar URL, setAvatar is not called and the header keeps whatever image it
        // already shows.
        if (StringUtils.isNotEmpty(cardInfo.avatar)) {
            headerView.setAvatar(cardInfo.avatar);
        }
        headerView.setName(cardInfo.name);
        headerView.setJob(cardInfo.job);
        jobText.setText(cardInfo.job);
        headerView.setCompany(cardInfo.company);
        headerView.setAddress(cardInfo.address);
        headerView.setCellphone(cardInfo.cellphone);
        cellphoneText.setText(cardInfo.cellphone);
        emailText.setText(cardInfo.email);
        telephoneText.setText(cardInfo.telephone);
        companyText.setText(cardInfo.company);
        // Industry names are joined with 、 here and again for productIndustryText and
        // industryText, so all three show the same string.
        headerView.setIndustry(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
        // Adds one row per extra contact parsed from the JSON field; see addMoreContacts.
        addMoreContacts(cardInfo.more_contact);

        // An empty cover URL shows the placeholder text in place of the image. Otherwise the image
        // is loaded through ImageLoader, tied to this fragment.
        if (StringUtils.isEmpty(cardInfo.cover_img)) {
            coverImage.setVisibility(View.GONE);
            coverPlaceholder.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            coverPlaceholder.setVisibility(View.GONE);
            ImageLoader.loadUrlForFragment(this, coverImage, cardInfo.cover_img);
        }

        if (StringUtils.isEmpty(cardInfo.back_img)) {
            backImage.setVisibility(View.GONE);
            backPlaceholder.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.VISIBLE);
            backPlaceholder.setVisibility(View.GONE);
            ImageLoader.loadUrlForFragment(this, backImage, cardInfo.back_img);
        }

        // The product block is hidden only when both fields are empty. For example, a card with
        // industries but no main_product still shows the block, with an empty product line.
        if (StringUtils.isEmpty(cardInfo.main_product) && ListUtils.isEmpty(cardInfo.industry_list)) {
            mainProductLayout.setVisibility(View.GONE);
        } else {
            productIndustryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));
            mainProductText.setText(cardInfo.main_product);
            mainProductLayout.setVisibility(View.VISIBLE);
        }

        // This class only ever sets wechatLayout to VISIBLE; with an empty we_chat, it stays
        // however the layout defines it.
        if (StringUtils.isNotEmpty(cardInfo.we_chat)) {
            wechatText.setText(cardInfo.we_chat);
            wechatLayout.setVisibility(View.VISIBLE);
        }

        industryText.setText(IndustryResult.DataBean.getIndustryStr(cardInfo.industry_list, "、"));

        // Both company lookups need a name, so a card without a company never shows the company
        // block or enables the supply-chain button.
        if (StringUtils.isNotEmpty(cardInfo.company)) {
            loadCompanyInfo();
            Subscription subscription = UserCenterApi.checkCompanyPartnersExist(cardInfo.company).subscribe(RxSchedulers.subscriber(result -> {
                bindCompanyCheck(result);
            }));
            disposables.add(subscription);
        }

        if (ListUtils.isNotEmpty(cardInfo.industry_list)) {
            // Ids are copied into a new list that the click lambda captures. For example,
            // industries with ids 4 and 9 give [4, 9].
            List<Integer> industryIds = new ArrayList<>();
            for (IndustryResult.DataBean industry : cardInfo.industry_list) {
                industryIds.add(industry.id);
            }
            industryChainButton.setSelected(true);
            industryChainButton.setOnClickListener(v -> openIndustryChain(industryIds, v));
        }

        // Only the first connection is shown in the row. The avatars wait for the user-info
        // stream, whose subscription is kept with the network calls.
        if (ListUtils.isNotEmpty(cardInfo.connection_list)) {
            ConnectionData topConnection = cardInfo.connection_list.get(0);
            Subscription subscription = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribeNext(userInfo -> {
                loadAvatars(topConnection, userInfo);
            });
            disposables.add(subscription);
        }
    }

    /**
     * Needs findViews to have cached every widget and built headerView. The three copy rows are
     * looked up by id on the given view instead of through cached fields.
     */
    public final void bindClickListeners(View view) {
        companyLayout.setOnClickListener(this::openCompanyInfo);
        expandText.setOnClickListener(this::toggleMoreContact);
        moreMenuButton.setOnClickListener(this::showMoreMenu);
        shareButton.setOnClickListener(this::onShareClick);
        inviteButton.setOnClickListener(this::inviteUser);
        coverImage.setOnClickListener(this::previewCoverImage);
        backImage.setOnClickListener(this::previewBackImage);
        headerView.setOnCellphoneClickListener(this::dialCellphoneField);
        moreButton.setOnClickListener(this::callCellphone);
        emailText.setOnClickListener(this::copyEmail);
        headerView.setOnAddressClickListener(this::openAddressWeb);
        view.findViewById(R.id.card_company_layout).setOnClickListener(this::copyCompany);
        view.findViewById(R.id.card_job_layout).setOnClickListener(this::copyJob);
        view.findViewById(R.id.card_industry_layout).setOnClickListener(this::copyIndustry);
    }

    /**
     * more_contact holds a JSON list. An empty string, or a parse that gives an empty list, adds
     * no rows. Each MoreContact becomes one row showing its type and contact text, appended in
     * list order. Each row is inflated with attach set to false so it gets layout params from
     * contactContainer without being added twice, and addView then attaches it.
     */
    public final void addMoreContacts(String moreContactJson) {
        if (StringUtils.isEmpty(moreContactJson)) {
            return;
        }
        List<MoreContact> contacts = JsonUtils.parseList(moreContactJson, MoreContact.class);
        if (ListUtils.isNotEmpty(contacts)) {
            for (MoreContact contact : contacts) {
                View itemView = getLayoutInflater().inflate(R.layout.item_address_book_card_more_contact, contactContainer, false);
                ((TextView) itemView.findViewById(R.id.contact_type)).setText(contact.type);
                ((TextView) itemView.findViewById(R.id.contact_address)).setText(contact.contact);
                contactContainer.addView(itemView);
            }
        }
    }

    /**
     * Does nothing while cardInfo is null. The share path carries the card id and the current time
     * in milliseconds; for example, id 42 gives packageNote/pages/showNote/showNote?id=42&t=
     * followed by the clock value. The preview image URL comes from CardApi.shareImageUrl for type
     * card.
     */
    public void shareCard() {
        if (cardInfo != null) {
            String url = "packageNote/pages/showNote/showNote?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
            UMImage image = new UMImage(getActivity(), CardApi.shareImageUrl("card", String.valueOf(cardInfo.id)));
            ShareUtils.shareMiniProgram(getActivity(), url, image, "这是" + cardInfo.name + "的名片，推荐给你", ShareUtils.getShareCallback(getActivity()));
            // Reports the same path with the source address_book. The reply goes to an empty
            // subscriber and is not added to disposables.
            CardApi.recordShare(url, "address_book").subscribe(RxSchedulers.emptySubscriber());
        }
    }
}
