/*
 * Edits a business card contact. The screen can open on an existing card by id, on a card passed
 * in, or on a photo to be read by OCR, and it fills its form rows from whichever source applies.
 * Tapping a photo side starts either a capture or a viewer. onActivityResult sends a returned
 * image path to recognizeCardImage and uses coverIndex to tell front from back. Industry and
 * company type lists come from server calls or picker screens, and extra contact rows are added by
 * ContactTypeSelectListener through the static accessors. On save the form becomes a CardBean,
 * sent as an update when cardId is positive and as a new card otherwise; each request joins
 * compositeSubscription, which onDestroy unsubscribes.
 */
package com.lanlenix.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mall_customer.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.club.AddCardsResult;
import com.lanlenix.model.club.AddressBookInfoResult;
import com.lanlenix.model.club.CardOcrCropResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.mallCenter.ChoiceList;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.TitleBar;

import app.api.CardCenterApi;
import app.api.ClubApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import livechat.PhotoGridAdapter;

import permission.PermissionResult;

import app.image.picker.ImagePicker;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import app.api2.UserApi;

import app.card.ui.EditRowHolder;
import app.card.ui.RowHolder;
import com.lanlenix.utils.StringUtils;

public class AddressBookEditActivity extends BaseActivity {

    public android.widget.ImageView imgMyPic;
    public android.widget.ImageView imgMyBack;

    public android.view.ViewGroup layoutContact;
    public android.view.View imgMyPicCover;
    public android.view.View imgMyBackCover;

    public EditRowHolder layoutRealName;
    public EditRowHolder layoutPhone;
    public EditRowHolder layoutPhoneLocal;
    public EditRowHolder layoutCompanyName;
    public EditRowHolder layoutCompanyAddress;
    public EditRowHolder layoutCompanyEmail;
    public EditRowHolder layoutJob;
    public RowHolder layoutCompanyType;

    /**
     * Extra contact rows, in the same order as their views in layoutContact. onSaveClick saves
     * each row's label and input as a MoreContact, so any row added to the container must also be
     * added here.
     */
    public List<EditRowHolder> fieldsContact = new ArrayList<>();

    public List<BusinessNewProductActivity.AttributeItem.OptionItem> contactTypeList;

    public RowHolder layoutIndustry;
    public android.app.ProgressDialog progressDialog;
    /**
     * Zero means a new card: nothing is loaded and save goes through addCard. A positive id loads
     * that card and saves through updateCard.
     */
    public long cardId;
    /**
     * A null item means that side has no image, so a tap starts the camera instead of the viewer.
     * backupUrl holds the remote URL that onSaveClick sends.
     */
    public PhotoGridAdapter.PhotoItem imgItemCover;
    public PhotoGridAdapter.PhotoItem imgItemBack;
    public List<BusinessNewProductActivity.AttributeItem.OptionItem> companyTypeList;
    /**
     * 0 for the front and 1 for the back. It is set before an image is requested and read in
     * onActivityResult to decide which side the image fills.
     */
    public int coverIndex;
    /**
     * Taken from the intent: 0 by default, 1 for OCR from a photo path, 3 for a passed card. It is
     * sent unchanged as create_type on save.
     */
    public int createType;
    public List<IndustryResult.DataBean> industryList;
    /**
     * Set only when an existing card is loaded; onSaveClick copies its avatar into the saved card.
     */
    public AddressBookInfoResult.DataBean currentCardInfo;
    /**
     * When true, a newly added card is also submitted through addCompanyCards before the success
     * screen opens.
     */
    public boolean saveCompany;
    /**
     * Holds every request started here so onDestroy can unsubscribe those still running.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void initPreferences() {
        // Sets the layout before initView looks up its views.
        setContentView(R.layout.activity_edit_address_book);
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-编辑名片");
    }


    /**
     * Opens an empty form; cardId 0 makes the save create a new card.
     */
    public static void start(Context context) {
        startWithCardId(context, 0);
    }

    public static void startWithCardId(Context context, long cardId) {
        Intent intent = new Intent(context, AddressBookEditActivity.class);
        intent.putExtra("cardId", cardId);
        context.startActivity(intent);
    }

    /**
     * Prefills the form from the given card and marks createType 3. The card travels as a
     * Serializable extra.
     */
    public static void startWithCard(Context context, CardDetail.CardBean resume) {
        Intent intent = new Intent(context, AddressBookEditActivity.class);
        intent.putExtra("addressData", resume);
        intent.putExtra("createType", 3);
        context.startActivity(intent);
    }


    /**
     * createType 1 makes initData run OCR on the image at path as the front side.
     */
    public static void startWithCardPath(Context context, String path) {
        Intent intent = new Intent(context, AddressBookEditActivity.class);
        intent.putExtra("cardPath", path);
        intent.putExtra("createType", 1);
        context.startActivity(intent);
    }

    /**
     * Same as startWithCardPath, but a successfully added card is also submitted as a company
     * card.
     */
    public static void startWithCardPathSaveCompany(Context context, String path) {
        Intent intent = new Intent(context, AddressBookEditActivity.class);
        intent.putExtra("cardPath", path);
        intent.putExtra("createType", 1);
        intent.putExtra("save_company", true);
        context.startActivity(intent);
    }

    /**
     * Lets the listener classes reach the contact container, the contact row list and the company
     * type row.
     */
    public static ViewGroup getMoreContactContainer(AddressBookEditActivity activity) {
        return activity.layoutContact;
    }

    public static List getMoreContactFields(AddressBookEditActivity activity) {
        return activity.fieldsContact;
    }

    public static RowHolder getCompanyTypeRow(AddressBookEditActivity activity) {
        return activity.layoutCompanyType;
    }


    @Override
    public void initListeners() {
        // imgMyPic and imgMyBack must already be bound by initView, or these calls fail.
        imgMyPic.setOnClickListener(v -> onCoverClick(v));
        imgMyBack.setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.tvContactType).setOnClickListener(this::onContactTypeClick);
        findViewById(R.id.btn_submit).setOnClickListener(this::onSaveClick);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initData() {
        // Missing extras fall back to 0 and false, so a plain start gives a new, empty card.
        cardId = getIntent().getLongExtra("cardId", 0);
        createType = getIntent().getIntExtra("createType", 0);
        saveCompany = getIntent().getBooleanExtra("save_company", false);
        //判断是否识别名片生成的添加名片
        if (createType == 1) {
            String path = getIntent().getStringExtra("cardPath");
            // Reads the photo as the front side (mode 0). This uses progressDialog, so initView
            // must already have run.
            recognizeCardImage(path, 0);
        } else if (createType == 3) {
            CardDetail.CardBean address = (CardDetail.CardBean) getIntent().getSerializableExtra("addressData");
            if (address != null) {
                if (imgItemCover != null) {
                    ImageLoader.loadActivityImageUrl(this, imgMyPic, imgItemCover.backupUrl);
                }
                fillFields(address);
            }
        }

        // Starts as an empty list so refreshIndustryText and onSaveClick can loop over it with no
        // null check.
        industryList = new ArrayList<>();

        contactTypeList = new ArrayList<>();
        // Choices for the extra contact picker. The picked name becomes the new row's label and
        // the type saved in more_contact.
        contactTypeList.add(new BusinessNewProductActivity.AttributeItem.OptionItem("手机"));
        contactTypeList.add(new BusinessNewProductActivity.AttributeItem.OptionItem("邮箱"));
        contactTypeList.add(new BusinessNewProductActivity.AttributeItem.OptionItem("网址"));
        contactTypeList.add(new BusinessNewProductActivity.AttributeItem.OptionItem("微信"));
        contactTypeList.add(new BusinessNewProductActivity.AttributeItem.OptionItem("QQ"));

        // 获取用户编辑信息
        if (cardId > 0) {
            //名片夹编辑
            Subscription subscription = app.api.ClubApi.getAddressBookInfo(String.valueOf(cardId))
                    .subscribe(RxSchedulers.subscriber(result -> handleAddressBookInfo(result)));
            // handleAddressBookInfo fills the form once the card arrives.
            compositeSubscription.add(subscription);

        }
        //其他应用添加联系人电话号码
        if (Intent.ACTION_INSERT.equals(getIntent().getAction())) {
            // An insert request from another app may carry a number in the "phone" extra, which
            // prefills the mobile row.
            String phoneNumber = getIntent().getStringExtra("phone");
            if (StringUtils.isNotEmpty(phoneNumber)) {
                layoutPhone.setInputText(phoneNumber);
            }
        }

        // Loaded up front so the company type picker has choices; onCompanyTypeClick retries the
        // load if the list is still null.
        loadCompanyTypes();
    }

    @Override
    public void initView() {

        // The right icon starts picking an image for the front side through onAvatarPickClick.
        new TitleBar(this)
                .setSubtitle("编辑联系人")
                .showRightIcon(R.drawable.ic_add_photo)
                .setRightClickListener(v -> onAvatarPickClick(v))
                .showBackButton(true);

        imgMyPic = ((android.widget.ImageView) findViewById(R.id.imgMyPic));
        layoutContact = ((android.view.ViewGroup) findViewById(R.id.layoutContact));
        imgMyBack = ((android.widget.ImageView) findViewById(R.id.imgMyBack));
        imgMyPicCover = findViewById(R.id.imgMyPicCover);
        imgMyBackCover = findViewById(R.id.imgMyBackCover);

        // Shown during OCR uploads. Touching outside closes the dialog but does not stop the
        // request.
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(true);

        // These rows are read and written by field. Only the fieldsContact rows use their label as
        // data.
        layoutRealName = new EditRowHolder(findViewById(R.id.layoutRealName));
        layoutRealName.setLabel("真实姓名");
        layoutPhone = new EditRowHolder(findViewById(R.id.layoutPhone));
        layoutPhone.setLabel("手机号码");
        layoutPhoneLocal = new EditRowHolder(findViewById(R.id.layoutPhoneLocal));
        layoutPhoneLocal.setLabel("电话");
        layoutCompanyName = new EditRowHolder(findViewById(R.id.layoutCompanyName));
        layoutCompanyName.setLabel("公司全称");
        layoutCompanyAddress = new EditRowHolder(findViewById(R.id.layoutCompanyAddress));
        layoutCompanyAddress.setLabel("地址");
        layoutCompanyEmail = new EditRowHolder(findViewById(R.id.layoutCompanyEmail));
        layoutCompanyEmail.setLabel("邮箱");
        layoutJob = new EditRowHolder(findViewById(R.id.layoutJob));
        layoutJob.setLabel("职位");

        layoutCompanyType = new RowHolder(findViewById(R.id.layoutCompanyType));
        layoutCompanyType.setTitle("企业类型").setClickListener(v -> onCompanyTypeClick(v));


        layoutIndustry = new RowHolder(findViewById(R.id.layoutIndustry));
        layoutIndustry.setTitle("行业").setClickListener(v -> onIndustryClick(v));
    }

    private void onContactTypeClick(View v) {
        // The null third argument means no preselected value, whereas the company type picker
        // passes the current value.
        new WheelPickerDialog<BusinessNewProductActivity.AttributeItem.OptionItem>(AddressBookEditActivity.this, contactTypeList, null)
                .setListener(new ContactTypeSelectListener(this))
                .show();
    }

    private void onIndustryClick(View v) {
        if (industryList == null) {
            industryList = new ArrayList<>();
        }
        // onActivityResult takes a replacement list from a result with request code 12.
        BusinessIndustryAttentionActivity.start(this, industryList);
    }

    private void onCompanyTypeClick(View v) {
        // Until the list loads, a tap only retries the fetch and shows no picker, so the user has
        // to tap again after the data arrives.
        if (companyTypeList == null) {
            loadCompanyTypes();
            return;
        }
        new WheelPickerDialog<BusinessNewProductActivity.AttributeItem.OptionItem>(AddressBookEditActivity.this, companyTypeList, layoutCompanyType.getValueText())
                .setListener(new CompanyTypeSelectListener(this))
                .show();
    }

    /**
     * 加载企业类型
     */
    public final void loadCompanyTypes() {
        // The "company_type" key picks which choice list the server returns. Only this request
        // composes applySchedulers before subscribing.
        Subscription subscription = UserApi.getChoiceList("company_type")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(result -> handleCompanyTypes(result)));
        compositeSubscription.add(subscription);
    }

    private void handleCompanyTypes(ChoiceList result) {
        if (result == null) {
            return;
        }
        // An empty list from a successful response leaves companyTypeList as it was (null at
        // first), so taps keep retrying. A nonzero code shows the server message.
        if (result.code == 0) {
            if (result.data != null && ListUtils.isNotEmpty(result.data.company_type)) {
                companyTypeList = new ArrayList<>();
                for (ChoiceList.DataBean.Bean bean : result.data.company_type) {
                    companyTypeList.add(new BusinessNewProductActivity.AttributeItem.OptionItem(bean.name));
                }
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * 识别名片图片
     *
     * @param path
     * @param mode 0 为正面，1 为背面
     */

    public final void recognizeCardImage(String path, int mode) {
        // The dialog opens before the file check, so the branch for a missing file has to dismiss
        // it.
        progressDialog.show();
        File file = new File(path);
        if (file.exists()) {
            // A separate error handler is passed here instead of RxSchedulers.subscriber, so a
            // failed upload still closes the dialog and shows a toast.
            Subscription subscription = ClubApi.recognizeCardImage(file).subscribe(result -> handleOcrResult(mode, path, result),
                    throwable -> handleUploadError(throwable));
            compositeSubscription.add(subscription);
        } else {
            progressDialog.dismiss();
        }
    }

    private void handleUploadError(Throwable throwable) {
        ToastUtils.show("上传图片失败");
        progressDialog.dismiss();
    }

    private void handleOcrResult(int mode, String imgPath, CardOcrCropResult result) {
        progressDialog.dismiss();
        // Both sides keep the returned cover_img URL, but only the front (mode 0) fills the form
        // fields. A mode other than 0 or 1 changes nothing.
        if (result.code == 0 && result.data != null) {
            if (mode == 0) {
                imgItemCover = new PhotoGridAdapter.PhotoItem(imgPath);
                imgItemCover.backupUrl = result.data.cover_img;
                ImageLoader.loadActivityImageUrl(this, imgMyPic, imgItemCover.backupUrl);
                // Hiding the placeholder overlay reveals the loaded image; onActivityResult shows
                // the overlay again when the image is removed.
                imgMyPicCover.setVisibility(View.GONE);

                fillFromOcrResult(result.data);
            } else if (mode == 1) {
                imgItemBack = new PhotoGridAdapter.PhotoItem(imgPath);
                imgItemBack.backupUrl = result.data.cover_img;
                ImageLoader.loadActivityImageUrl(this, imgMyBack, imgItemBack.backupUrl);
                imgMyBackCover.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * 将识别结果填入表单，并根据公司名称查找行业
     */
    public final void fillFromOcrResult(CardOcrCropResult.DataBean data) {
        // A row is overwritten only when the OCR value is non-empty, so fields the OCR missed keep
        // what the user typed.
        if (StringUtils.isNotEmpty(data.name)) {
            layoutRealName.setInputText(data.name);
        }
        if (StringUtils.isNotEmpty(data.company)) {
            layoutCompanyName.setInputText(data.company);
            // The company name also triggers an industry lookup, which replaces industryList when
            // it finds matches.
            loadIndustryByCompany(data.company);
        }
        if (StringUtils.isNotEmpty(data.job)) {
            layoutJob.setInputText(data.job);
        }
        if (StringUtils.isNotEmpty(data.cellphone)) {
            layoutPhone.setInputText(data.cellphone);
        }
        if (StringUtils.isNotEmpty(data.telephone)) {
            layoutPhoneLocal.setInputText(data.telephone);
        }
        if (StringUtils.isNotEmpty(data.address)) {
            layoutCompanyAddress.setInputText(data.address);
        }
        if (StringUtils.isNotEmpty(data.email)) {
            layoutCompanyEmail.setInputText(data.email);
        }

    }

    /**
     * 通过公司名称获取行业列表
     */
    public final void loadIndustryByCompany(String companyName) {
        Subscription subscription = ClubApi.listIndustriesByCompanyName(companyName)
                .subscribe(RxSchedulers.subscriber(result -> handleIndustryResult(result)));
        compositeSubscription.add(subscription);
    }

    /**
     * 处理根据公司名称，返回的行业列表
     */
    private void handleIndustryResult(IndustryResult result) {
        // A failed or empty lookup keeps the current industries and does not clear them.
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data)) {
                industryList = result.data;
                refreshIndustryText();
            }
        }
    }

    /**
     * 名片封面点击事件
     */
    private void onCoverClick(View view) {
        // With no front image the tap starts the camera; otherwise it opens the viewer.
        // onActivityResult reads "index" from the request code 3 result to decide which side to
        // clear.
        if (imgItemCover == null) {
            coverIndex = 0;
            CameraActivity.startNoEdit(this);
        } else {
            Intent viewer = new Intent(this, SinglePhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "名片");
            bundle.putString("url", imgItemCover.getPreferredUrl());
            bundle.putInt("isPublishPhoto", 1);
            bundle.putInt("index", 0);
            viewer.putExtras(bundle);
            startActivityForResult(viewer, 3);
        }
    }

    /**
     * 名片背面点击事件
     */
    private void onBackClick(View view) {
        // Mirrors onCoverClick for the back side, with coverIndex 1 and viewer index 1.
        if (imgItemBack == null) {
            //拍照
            coverIndex = 1;
            CameraActivity.startNoEdit(this);
        } else {
            Intent viewer = new Intent(this, SinglePhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "名片");
            bundle.putString("url", imgItemBack.getPreferredUrl());
            bundle.putInt("isPublishPhoto", 1);
            bundle.putInt("index", 1);
            viewer.putExtras(bundle);
            startActivityForResult(viewer, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result must carry a data intent with a "path" extra. The image is recognized for
        // the side stored in coverIndex.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            if (StringUtils.isNotEmpty(path)) {
                /** 识别名片*/
                recognizeCardImage(path, coverIndex);

            }
        }


        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The default of -1 matches no case, so nothing is cleared.
            int index = data.getIntExtra("index", -1);
            switch (index) {
                case 0:
                    // With the item null, the next tap on this side starts the camera again, and
                    // onSaveClick sends no image for it.
                    imgItemCover = null;
                    imgMyPic.setImageDrawable(null);
                    imgMyPicCover.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    imgItemBack = null;
                    imgMyBack.setImageDrawable(null);
                    imgMyBackCover.setVisibility(View.VISIBLE);
                    break;
            }
        }
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                // Unchecked cast; a missing list keeps the current selection.
                List<IndustryResult.DataBean> list = (List<IndustryResult.DataBean>) data.getSerializableExtra("data");
                if (list != null) {
                    industryList = list;
                    refreshIndustryText();
                }
            }
        }
    }

    /**
     * 刷新经营的行业
     */
    public final void refreshIndustryText() {
        // Builds the display text from the industry names, in industryList order.
        List<String> list = new ArrayList<>();

        for (IndustryResult.DataBean data : industryList) {
            list.add(data.industry_name);
        }
        layoutIndustry.setValue(ListUtils.join(list));
    }


    private void onAvatarPickClick(View v) {
        // Sets coverIndex to 0 before asking for permission, so a path that onActivityResult later
        // recognizes is treated as the front.
        coverIndex = 0;
        PermissionUtils.requestPicker(this).subscribe(permission -> handlePermission(permission));
    }

    private void handlePermission(PermissionResult permission) {
        if (permission.granted) {
            ImagePicker.newInstance()
                    .setMinimumSize(2)
                    .setSelectionLimit(ColorUtils2.getColor2(R.color.color_secondary))
                    .launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交按钮
     */
    private void onSaveClick(View v) {

        String realName = layoutRealName.getInputText();
        String phone = layoutPhone.getInputText();

        // Only name and mobile number are required. The name is checked first, and the check stops
        // at the first missing field.
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show("未填写姓名");
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("未填写手机号");
            return;
        }

        CardDetail.CardBean cardInfo = new CardDetail.CardBean();
        String companyName = layoutCompanyName.getInputText();
        String job = layoutJob.getInputText();
        String address = layoutCompanyAddress.getInputText();
        String phoneLocal = layoutPhoneLocal.getInputText();
        String companyEmail = layoutCompanyEmail.getInputText();
        String companyType = layoutCompanyType.getValueText();
        // "[]" is an empty JSON array, so more_contact is a JSON array whether or not extra rows
        // exist.
        String contact = "[]";
        if (ListUtils.isNotEmpty(fieldsContact)) {
            List<MoreContact> list = new ArrayList<>();
            for (EditRowHolder editRowHolder : fieldsContact) {
                // The label is the contact type picked in ContactTypeSelectListener or loaded from
                // more_contact. Rows with empty input are still included.
                String type = editRowHolder.getLabelText();
                String text = editRowHolder.getInputText();
                list.add(new MoreContact(type, text));
            }
            contact = JsonUtils.toJson(list);

        }


        // Only industry ids are sent. industryList starts empty in initData and is only replaced
        // by non-null lists, so this loop needs no null check.
        List<Integer> industryIdList = new ArrayList<>();
        for (IndustryResult.DataBean data : industryList) {
            industryIdList.add(data.id);
        }

        cardInfo.setCard_id(cardId);
        cardInfo.setName(realName);
        cardInfo.setCompany(companyName);
        cardInfo.setJob(job);
        cardInfo.setCellphone(phone);
        cardInfo.setAddress(address);
        cardInfo.setTelephone(phoneLocal);
        cardInfo.setEmail(companyEmail);
        cardInfo.create_type = createType;
        cardInfo.channel = 3;
        cardInfo.more_contact = contact;
        cardInfo.company_type = companyType;
        cardInfo.industry_list = industryIdList;//行业列表
        // The avatar is carried over only from a loaded card; new cards are sent without one.
        if (currentCardInfo != null) {
            cardInfo.setAvatar(currentCardInfo.avatar);
        }
        // Images are sent by remote URL. A side removed in the viewer stays unset.
        if (imgItemCover != null) {
            cardInfo.setCover_img(imgItemCover.backupUrl);
        }
        if (imgItemBack != null) {
            cardInfo.setBack_img(imgItemBack.backupUrl);
        }
        /** 判断是提交还是更新*/
        Subscription subscription;
        if (cardId > 0) {
            subscription = CardCenterApi.updateCard(cardInfo).subscribe(RxSchedulers.subscriber(result -> handleSaveResult(result)));
        } else {
            // cardInfo is passed on so the id from the add response can be stored in it before the
            // success screen opens.
            subscription = CardCenterApi.addCard(cardInfo, false).subscribe(RxSchedulers.subscriber(result -> handleCardAdded(cardInfo, result)));
        }
        compositeSubscription.add(subscription);
    }

    /**
     * 新建名片成功后，如需保存为企业名片则再提交一次，否则跳转保存成功页面
     */
    private void handleCardAdded(CardDetail.CardBean cardInfo, AddCardsResult result) {
        // The first entry of data is the new card's id. If data is empty, the screen finishes
        // without opening the success screen.
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data)) {
                cardInfo.setCard_id(result.data.get(0).longValue());
                // The success screen waits for the second request, which submits the new id as a
                // company card.
                if (saveCompany) {
                    Subscription subscription = ClubApi.addCompanyCards(String.valueOf(cardInfo.getCard_id()))
                            .subscribe(RxSchedulers.subscriber(entity -> handleCardSaved(cardInfo, entity)));
                    compositeSubscription.add(subscription);
                    return;
                }
                SaveCardSuccessActivity.start(this, cardInfo);
            }
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void handleCardSaved(CardDetail.CardBean cardInfo, BaseEntity entity) {
        // A failed company submission only shows its message; the success screen still opens and
        // the activity still finishes.
        if (!entity.success()) {
            ToastUtils.show(entity.msg);
        }
        SaveCardSuccessActivity.start(this, cardInfo);
        ToastUtils.show("提交成功");
        finish();
    }

    private void handleSaveResult(LoginResult result) {
        // Updates finish with a toast and do not open the success screen.
        if (result.code == 0) {
            ToastUtils.show("提交成功");
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * 加载名片编辑
     */
    private void handleAddressBookInfo(AddressBookInfoResult result) {
        // A failed load leaves the form unchanged.
        if (result.success()) {
            currentCardInfo = result.data;
            fillFromAddressBookInfo();
        }
    }

    /**
     * 在编辑界面中填写数据
     */
    public final void fillFromAddressBookInfo() {
        // Loaded images get a PhotoItem with only the remote URL, which onSaveClick sends back
        // unchanged unless the side is removed.
        if (StringUtils.isNotEmpty(currentCardInfo.cover_img)) {
            imgItemCover = new PhotoGridAdapter.PhotoItem();
            imgItemCover.backupUrl = currentCardInfo.cover_img;
            ImageLoader.loadActivityImageUrl(this, imgMyPic, imgItemCover.backupUrl);
            imgMyPicCover.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(currentCardInfo.back_img)) {
            imgItemBack = new PhotoGridAdapter.PhotoItem();
            imgItemBack.backupUrl = currentCardInfo.back_img;
            ImageLoader.loadActivityImageUrl(this, imgMyBack, imgItemBack.backupUrl);
            imgMyBackCover.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(currentCardInfo.name)) {
            layoutRealName.setInputText(currentCardInfo.name);
        }

        if (StringUtils.isNotEmpty(currentCardInfo.cellphone)) {
            layoutPhone.setInputText(currentCardInfo.cellphone);
        }

        if (StringUtils.isNotEmpty(currentCardInfo.telephone)) {
            layoutPhoneLocal.setInputText(currentCardInfo.telephone);
        }
        if (StringUtils.isNotEmpty(currentCardInfo.company)) {
            layoutCompanyName.setInputText(currentCardInfo.company);
        }
        if (StringUtils.isNotEmpty(currentCardInfo.address)) {
            layoutCompanyAddress.setInputText(currentCardInfo.address);
        }
        if (StringUtils.isNotEmpty(currentCardInfo.email)) {
            layoutCompanyEmail.setInputText(currentCardInfo.email);
        }
        if (StringUtils.isNotEmpty(currentCardInfo.job)) {
            layoutJob.setInputText(currentCardInfo.job);
        }
        if (StringUtils.isNotEmpty(currentCardInfo.company_type)) {
            layoutCompanyType.setValue(currentCardInfo.company_type);
        }
        // Each parsed entry is inflated into its own row and added to both fieldsContact and
        // layoutContact in JSON order, the same pairing ContactTypeSelectListener keeps.
        if (StringUtils.isNotEmpty(currentCardInfo.more_contact)) {
            //处理联系方式
            List<MoreContact> list = JsonUtils.parseList(currentCardInfo.more_contact, MoreContact.class);
            if (ListUtils.isNotEmpty(list)) {
                fieldsContact.clear();
                for (MoreContact more : list) {
                    View view = getLayoutInflater().inflate(R.layout.list_row_edit_more, layoutContact, false);
                    EditRowHolder rowHolderEdit = new EditRowHolder(view);
                    rowHolderEdit.setLabel(more.type);
                    rowHolderEdit.setInputText(more.contact);
                    fieldsContact.add(rowHolderEdit);
                    layoutContact.addView(view);
                }
            }
        }
        // An empty list from the server keeps the industries already set, for example by OCR.
        if (ListUtils.isNotEmpty(currentCardInfo.industry_list)) {
            industryList = currentCardInfo.industry_list;
            refreshIndustryText();
        }
    }

    /**
     * Unlike the other fill methods, this one writes each field without skipping empty values, so
     * the passed card's values replace whatever the rows show.
     */
    public final void fillFields(CardDetail.CardBean resume) {
        layoutRealName.setInputText(resume.getName());
        layoutPhone.setInputText(resume.getCellphone());
        layoutPhoneLocal.setInputText(resume.getTelephone());

        layoutCompanyName.setInputText(resume.getCompany());
        layoutJob.setInputText(resume.getJob());
        layoutCompanyAddress.setInputText(resume.getAddress());
        layoutCompanyEmail.setInputText(resume.getEmail());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests so their handlers do not touch views of a destroyed activity.
        compositeSubscription.unsubscribe();
    }
}
