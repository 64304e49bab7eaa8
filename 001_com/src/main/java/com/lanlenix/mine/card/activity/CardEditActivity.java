/*
 * Screen for creating or editing a business card, with the mode chosen by the "flag" extra that
 * each static launcher sets. initView reads flag and the views, after initPreferences has set the
 * layout. loadData then fills cardBean in one of three ways: from the intent, from a server fetch
 * by id, or through a photo chain of storage permission, compression, upload, OCR and then
 * fillFields. Tapping the title bar's right text copies the fields back into cardBean, and
 * submitCard sends it as an add or an update according to flag. Every request joins one
 * CompositeSubscription, which is released in onDestroy.
 */
package com.lanlenix.mine.card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.AvatarApi;
import app.api.CardCenterApi;

import permission.PermissionResult;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.card.CardDetail.CardBean;
import com.lanlenix.model.card.group.RecognitionCard;
import com.lanlenix.model.club.AddCardsResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.VideoUtils;
import com.lanlenix.view.dialog.CityPickerDialog2;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;

import java.io.File;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

/***
 * 创建修改名片
 *
 */
public class CardEditActivity extends BaseActivity implements View.OnClickListener {

	// controls
	public TextView cityText,majorText;
	public RelativeLayout areaLayout,typeLayout;
	public EditText nameEdit,gongsiEdit,zhiweiEdit,phoneNoEdit,
			telNoEdit,emailEdit,companyAddrEdit,webEdit;

	/**
	 * Holds every network subscription so onDestroy can cancel them all at once.
	 */
	public CompositeSubscription subscriptions = new CompositeSubscription();
	public TitleBar ui;
	
	/**
	 * The card being edited. loadData replaces it with a fresh instance, load results overwrite
	 * it, and save writes the form values into it before submitting.
	 */
	public CardBean cardBean;
	public boolean isMe = true;
	/**
	 * Passed to the city picker each time it opens and replaced by onRegionSelected, so the picker
	 * is given the last chosen region.
	 */
	public String province = "上海市";
	public String city = "浦东新区";
	// 0、扫描二维码  1、名片主页直接修改  2、照片识别新建  3、扫描名片编辑 4.通讯录列表
	// 5.创建个人名片
	public int flag = 0;


	/**
	 * Flag 1 makes submitCard take the updateCard path, and onSaveResult returns RESULT_OK to the
	 * caller for reqcode.
	 */
	public static void startEditForResult(Activity mActivity,CardBean bean,boolean isMe,int reqcode) {
		Intent intent = new Intent(mActivity,CardEditActivity.class);
		intent.putExtra("cardBean", bean);
		intent.putExtra("is_me", isMe);
		intent.putExtra("flag",1);
		mActivity.startActivityForResult(intent,reqcode);
	}
	
	/**
	 * Flag 4 fills the form from the given bean but submits through addCard. No "is_me" extra is
	 * set, so isMe ends up false.
	 */
	public static void startFromPhoneList(Context mContext,CardBean bean,String isPhoneList){
		Intent intent = new Intent(mContext,CardEditActivity.class);
		intent.putExtra("cardBean", bean);
		intent.putExtra("isFromPhoneList", isPhoneList);
		intent.putExtra("flag",4);
		mContext.startActivity(intent);
	}
	
	/**
	 * Flag 2 sends imgPath through the permission, upload and OCR chain in recognizeImage.
	 */
	public static void startWithImage(Context mContext, String imgPath, boolean isMe) {
		Intent intent = new Intent(mContext,CardEditActivity.class);
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("is_me", isMe);
		intent.putExtra("flag",2);
		mContext.startActivity(intent);
	}
	
	/**
	 * Flag 5 starts from an empty card, and save fills in the logged-in user's avatar.
	 */
	public static void startForCreate(Context mContext, boolean isMe) {
		Intent intent = new Intent(mContext,CardEditActivity.class);
		intent.putExtra("is_me", isMe);
		intent.putExtra("flag",5);
		mContext.startActivity(intent);
	}

	@Override
	public void initBundle(Bundle savedInstanceState) {
	}

	@Override
	public void initPreferences() {
		// The layout must be in place before initView looks up its views.
		this.setContentView(R.layout.activity_card_edit);
	}

	@Override
	public void initListeners() {
		// These are the two picker rows whose ids onClick switches on.
		DeviceRegistrar.setClickListeners(this, typeLayout, areaLayout);
	}

	@Override
	public void initData() {
		loadData();
	}

	/**
	 * 根据传递的标志，判断加载哪种数据
	 */
	public final void loadData() {
		// A fresh bean gives save a non-null target in flags 0, 2, 3 and 5. Flags 1 and 4 replace
		// it with the bean from the intent.
		cardBean = new CardBean();
		switch (flag) {
		case 0:
			// 从二维码获取名片
			if (getIntent().getAction() == Intent.ACTION_VIEW) {
				// Fetching a card from a scanned link requires a login; without one the screen
				// closes.
				if (!SpUtils.isLoggedIn()) {
					ToastUtils.show("请先登录");
					finish();
					return;
				}
				Uri uri = getIntent().getData();
				if (uri != null) {
					try {
						// The "id" query value is parsed as a long. For example, id=42 loads card
						// 42. A missing or non-numeric value throws, and the screen closes.
						loadCard(Long.valueOf(uri.getQueryParameter("id")));
					} catch (Exception e) {
						finish();
					}
				}
			}
			break;
		case 1:// 直接编辑
		case 4:	//从通讯录中添加名片
			cardBean = (CardBean) getIntent().getSerializableExtra("cardBean");
			fillFields();
			break;
		case 3://从名片夹扫描添加名片
			// If the caller gave no "cardId" extra, id 0 is requested.
			loadCard(getIntent().getLongExtra("cardId", 0));
			break;
		case 2:// 照片识别创建名片
			recognizeImage(getIntent().getStringExtra("imgPath"));
			break;
		}
	}

	@Override
	public void initView() {
		// loadData switches on flag, so flag has to be read here first.
		flag = getIntent().getIntExtra("flag", 0);
		ui = new TitleBar(currentActivity);
		ui.showBackButton(true)
			.showRightText("完成").setRightClickListener(v -> onSaveClicked(v));
		if (flag == 1 || flag == 3){		//1、名片主页直接修改  3.扫描名片修改
			ui.setSubtitle("修改名片");
		}else {
			// 2、照片识别新建  0、扫描二维码
			ui.setSubtitle("创建名片");
		}
		cityText = findViewById(R.id.act_card_edit_city_text);
		majorText = findViewById(R.id.act_card_edit_tv_major);
		areaLayout = findViewById(R.id.act_card_edit_region);
		typeLayout = findViewById(R.id.act_card_edit_major);
		nameEdit = findViewById(R.id.act_card_edit_name);
		gongsiEdit = findViewById(R.id.act_card_edit_company);
		zhiweiEdit = findViewById(R.id.act_card_edit_job);
		phoneNoEdit = findViewById(R.id.act_card_edit_cellphone);
		telNoEdit = findViewById(R.id.act_card_edit_telphone);
		emailEdit = findViewById(R.id.act_card_edit_email);
		companyAddrEdit = findViewById(R.id.act_card_edit_company_addr);
		webEdit = findViewById(R.id.act_card_edit_web);
		// Defaults to false here even though the field starts true, so launchers that omit "is_me"
		// save the card as someone else's.
		isMe = getIntent().getBooleanExtra("is_me", false);
	}

	public final void loadCard(long cardId) {
		// The dialog is closed by fillFields on success or by onLoadError on failure.
		LoadingDialogManager.showLoading(CardEditActivity.this, "正在获取数据", true);
		Subscription subscription = CardCenterApi.getCardInfo(String.valueOf(cardId))
				.subscribe(result -> onCardLoaded(result)
						, error -> onLoadError(error));
		subscriptions.add(subscription);
	}

	public static void onLoadError(Throwable error) {
		LoadingDialogManager.dismissLoading();
		ToastUtils.show("加载失败");
	}

	private void onCardLoaded(CardDetail result) {
        // An empty list keeps the blank bean from loadData, so the form stays empty, but
        // fillFields still closes the dialog.
        if (result.getData().getList().size()>0)
		cardBean = result.getData().getList().get(0);
		fillFields();
	}

	public final void fillFields() {
		// Each path that loads successfully ends here, so this is where the loading dialog is
		// dismissed.
		LoadingDialogManager.dismissLoading();
		if (cardBean != null) {
			nameEdit.setText(cardBean.getName());
			gongsiEdit.setText(cardBean.getCompany());
			cityText.setText(cardBean.getCity());
			majorText.setText(cardBean.getProfession());
			zhiweiEdit.setText(cardBean.getJob());
			phoneNoEdit.setText(cardBean.getCellphone());
			telNoEdit.setText(cardBean.getTelephone());
			emailEdit.setText(cardBean.getEmail());
			companyAddrEdit.setText(cardBean.getAddress());
			webEdit.setText(cardBean.getWebsite());
		}
	}

	private void onSaveClicked(View v) {
		save();
	}
	
	// 保存
	public final void save() {
		// Returns without any message when there is no card, for example when flag 1 was started
		// with no bean extra.
		if (cardBean == null) {
			return;
		}
		String name = nameEdit.getText().toString();
		String company = gongsiEdit.getText().toString();
		String job = zhiweiEdit.getText().toString();
		String mobile = phoneNoEdit.getText().toString();
		String telephone = telNoEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String address = companyAddrEdit.getText().toString();
		String website = webEdit.getText().toString();
        long id;
		if (cardBean == null) {
			id = 0L;
		}else {
			id = cardBean.getId();
		}
		// The card's own id is sent as card_id in the request.
		cardBean.setCard_id(id);
		cardBean.setName(name);
		// Profession and city come from the picker TextViews, not from edit boxes. City holds
		// province and city joined together.
		cardBean.setProfession(majorText.getText().toString());
		cardBean.setCity(cityText.getText().toString());
		cardBean.setCompany(company);
		cardBean.setJob(job);
		cardBean.setCellphone(mobile);
		cardBean.setTelephone(telephone);
		cardBean.setEmail(email);
		cardBean.setAddress(address);
		cardBean.setWebsite(website);
		// 0.扫描二维码，1.名片列表点击编辑按钮修改，2.图片识别新建
		if (flag == 5){
			// 设置头像
			UserInfoResult mResult = UserInfoManager.INS().get();
			// The avatar is copied only when the cached user info is valid and has a non-empty
			// avatar; otherwise the card keeps its current avatar.
			if (mResult!=null && UserInfoResult.isValid(mResult)
					&& StringUtils.isNotEmpty(mResult.data.user.avatar)){
				cardBean.setAvatar(mResult.data.user.avatar);
			}
		}
		// With no network, nothing is submitted and no message is shown.
		if (NetworkUtils.isNetworkAvailable(this)) {
			submitCard(cardBean);
			// The dialog is shown after the request starts and is dismissed by the result or error
			// handler.
			LoadingDialogManager.showLoading(currentActivity, "正在提交,请稍后", true);
		}
	}

	// 提交
	public final void submitCard(CardBean cardBean) {
		// Flags 0 and 2 through 5 create a new card. Flag 1, the direct edit, falls to default and
		// updates the existing one.
		switch (flag) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
			Subscription sub1 = CardCenterApi.addCard(cardBean,isMe)
					.subscribe(result -> onAddCardsResult(result)
							,error -> onAddCardsError(error));
			subscriptions.add(sub1);
			break;
		default:
			Subscription sub2 = CardCenterApi.updateCard(cardBean)
					.subscribe(result -> onSaveResult(result)
							,error -> onSaveError(error));
			subscriptions.add(sub2);
		}
	}

	public static void onSaveError(Throwable error) {
		LoadingDialogManager.dismissLoading();
	}

	/**
	 * Code 0 marks CardHomeActivity for a user-info or card-list refresh, depending on isMe, and
	 * returns RESULT_OK. The server message is shown either way.
	 */
	private void onSaveResult(LoginResult jsonResult) {
		if (jsonResult.code == 0)
		{
			if (isMe)
				CardHomeActivity.needRefreshUserInfo = true;
			else
				CardHomeActivity.needRefreshCards = true;

			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
		ToastUtils.show(jsonResult.msg);
		LoadingDialogManager.dismissLoading();
	}

	public static void onAddCardsError(Throwable error) {
		LoadingDialogManager.dismissLoading();
	}

	/**
	 * Same refresh marking as an update, but no result is set because the add-mode launchers use
	 * startActivity.
	 */
	private void onAddCardsResult(AddCardsResult jsonResult) {
		if (jsonResult.code == 0) {
			if (isMe)
				CardHomeActivity.needRefreshUserInfo = true;
			else
				CardHomeActivity.needRefreshCards = true;

			finish();
		}
		ToastUtils.show(jsonResult.msg);
		LoadingDialogManager.dismissLoading();
	}

	public static void onUploadImageError(Throwable error) {
		LoadingDialogManager.dismissLoading();
		Logger.debugTagged("cardUpload", "上传图片失败");
	}
	
	//处理 图片识别
	public final void recognizeCard(String fileKey){
		Subscription subscription = CardCenterApi.recognizeCardOcr(fileKey)
				.subscribe(result -> applyRecognition(result)
						,error -> onUploadImageError(error) );
		subscriptions.add(subscription);
	}

	private void applyRecognition(RecognitionCard jsonResult) {
		// With no bean or no recognized card, the dialog closes and the form stays as it was.
		if (cardBean == null || jsonResult.getData().size() == 0) {
			LoadingDialogManager.dismissLoading();
			return;
		}
		// Only the first recognized card is used; any others are ignored.
		RecognitionCard.DataBean bean = jsonResult.getData().get(0);
		cardBean.setName(bean.getName());
		cardBean.setAvatar(bean.getAvatar());
		cardBean.setCover_img(bean.getCover_img());
		cardBean.setBack_img(bean.getBack_img());
		cardBean.setJob(bean.getJob());
		cardBean.setCompany(bean.getCompany());
		cardBean.setProfession(bean.getProfession());
		cardBean.setCity(bean.getCity());
		cardBean.setCellphone(bean.getCellphone());
		cardBean.setTelephone(bean.getTelephone());
		cardBean.setEmail(bean.getEmail());
		cardBean.setAddress(bean.getAddress());
		cardBean.setWebsite(bean.getWebsite());
		fillFields();
	}

	// 上传图片
	public final void uploadImage(String fileName) {
		// The compressed photo is uploaded under the "cardcenter/cards/" prefix. The returned key
		// feeds recognizeCard.
		Subscription subscription = AvatarApi.uploadAvatar("cardcenter/cards/",new File(fileName))
				.subscribe(result -> onAvatarUploaded(fileName, result)
						,error -> onAvatarUploadError(error));
		subscriptions.add(subscription);
	}
	public static void onAvatarUploadError(Throwable t) {
		LoadingDialogManager.dismissLoading();
		Logger.debugTagged("cardUpload", "上传图片失败");
	}

	private void onAvatarUploaded(String fileName, UpdateAvatarResult jsonResult) {
		Logger.debugTagged("cardUpload", "上传图片成功");
		// The local compressed file is deleted only when a non-empty key comes back, and OCR then
		// starts with that key.
		if (jsonResult.data != null && StringUtils.isNotEmpty(jsonResult.data.key)) {
			VideoUtils.deleteFile(fileName);
			recognizeCard(jsonResult.data.key);
		} else {
			LoadingDialogManager.dismissLoading();
		}
	}
	
	public final void recognizeImage (String fileName) {
		// One loading dialog covers the permission, upload and OCR steps, and the failure branches
		// of those steps dismiss it.
		LoadingDialogManager.showLoading(this, "信息识别中...", true);
		PermissionUtils.requestStorage(this)
				.subscribe(x -> onRecognizeResult(fileName, x) ,e ->ignoreError(e));
	}

	public static void ignoreError(Throwable e) {

	}

	/**
	 * Returns the granted flag as a Boolean.
	 */
	public static Boolean isSuccessful (PermissionResult result) {
		if (!result.granted) {
			return false;
		}
		return true;
	}

	private void onRecognizeResult (String fileName, PermissionResult result) {
		if (result.granted) {	
			// compress returns the path of a new file, and that path is what gets uploaded.
			String newFilePath = BitmapUtils2.compress(fileName);
			uploadImage(newFilePath);
		} else {
			LoadingDialogManager.dismissLoading();
			PermissionUtils.showPermissionDenied(this, "存储");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A cancelled pick returns before super is called.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		
		if (resultCode == Activity.RESULT_OK)
		{
			// The only request started here is the BusinessTypeActivity pick, whose "typeName"
			// extra becomes the profession text.
			String typeName = intent.getExtras().getString("typeName");
			majorText.setText(typeName);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_card_edit_major:	//行业
			Intent intent = new Intent(this,BusinessTypeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.act_card_edit_region: //地区
			CityPickerDialog2 cityDialog = new CityPickerDialog2(this,province,city);
			cityDialog.show();
			// The chosen region is stored by onRegionSelected so the next opening of the picker
			// starts from it.
			cityDialog.setOnCitySelectedListener((province,city,provinceIndex,cityIndex) -> onRegionSelected(province,city,provinceIndex,cityIndex));
			
			break;
		default:
			break;
		}
	}

	private void onRegionSelected(String province, String city, int provinceIndex, int cityIndex) {
		this.province = province;
		this.city = city;
		// For example, 上海市 and 浦东新区 display as 上海市浦东新区, and save stores that joined text as the
		// city.
		cityText.setText(province+city);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending requests so their callbacks no longer run after the screen is gone.
		subscriptions.unsubscribe();
	}
}
