/*
 * Collects an expert's career details (company, region, years of work, business handled and a
 * certificate photo) and submits them for review. onCreateView binds the page views, then
 * setupContent builds the two bottom dialogs before it requests the region list and any saved
 * profile, so the lists and views that those responses fill already exist. Company and business
 * text come back from an edit screen through onActivityResult, and region and years come from the
 * dialogs. The certificate passes through a storage check, a source choice in PickSourceHandler, a
 * camera check, an image picker and a multipart upload. submitInfo reads all of this shared state,
 * stops at the first blank field, and reports the server's verdict to the ProfileEditCallback.
 */
package app.question.expert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.question.activity.SubAnsDefauleEditActivity;
import com.lanlenix.found.question.activity.SubAnswerActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAnsPhotoBase;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuBean;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuInfo;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuInfoData;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;

import app.adapter.ExpertAreaAdapter;

import app.api.ApiConfig;
import app.api.MultipartPostRequest;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import permission.PermissionResult;
import app.image.picker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import com.lanlenix.utils.ToastUtils;

/**
 * Before submitInfo, the host must call setExpertId, setCategoryId and setResultListener. The ids
 * are sent exactly as given, and without a listener the outcome only appears as a toast.
 */
public class ExpertInfoFragment3 extends Fragment {


	/**
	 * Options of the years dialog. Each one stores a code from 1 to 5 in yearsOfWork and writes
	 * the matching label into yearsText.
	 */
	public TextView yearUnderOne;
	public TextView yearOneToThree;
	public TextView yearThreeToFive;
	public TextView yearFiveToTen;
	public TextView yearOverTen;
	public TextView yearCancelButton;


	/**
	 * Widgets of the region dialog. During level 2, resetButton shows the chosen top-level name,
	 * and tapping it returns the list to the top level. selectedRegionText shows the chosen
	 * second-level name.
	 */
	public ListView regionListView;
	public TextView resetButton;
	public TextView selectedRegionText;
	public TextView closeButton;

	public LinearLayout regionRow;
	public LinearLayout yearsRow;
	public LinearLayout responsibilityRow;
	public LinearLayout certEmptyLayout;
	public LinearLayout certPreviewLayout;
	public LinearLayout companyRow;


	public ImageView certImageView;
	public ImageView certThumbView;
	public ExpertAreaAdapter regionAdapter;

	public Dialog regionDialog;
	public Dialog yearsDialog;
	public View rootView;
	public TextView address;
	public TextView yearsText;
	public TextView tipText;
	public TextView responsibilityText;
	public TextView companyText;

	/**
	 * selectedIndex is the position in regions of the chosen top-level region, and
	 * selectedChildIndex is the position in its childs list; -1 means nothing is chosen at that
	 * level. selectedChildIndex is valid against displayItems only while displayItems holds that
	 * region's children.
	 */
	public int selectedIndex;
	public int selectedChildIndex;

	/**
	 * displayItems is what the list shows: top-level names at level 1, or the children of
	 * regions[selectedIndex] at level 2. regions keeps the full tree from the server. Both lists
	 * are cleared and refilled in place before each notifyDataSetChanged call.
	 */
	public ArrayList<SubAnsZhuanjiaQuyuInfoData> displayItems;
	public ArrayList<SubAnsZhuanjiaQuyuInfo> regions;
	/**
	 * Years code: 0 means unset and submitInfo rejects it; 1 is under one year, 2 is one to three,
	 * 3 is three to five, 4 is five to ten, and 5 is over ten.
	 */
	public int yearsOfWork = 0;
	public int navigationLevel = 1;          // 1 表示正在选择一级分类，2 表示正在选择二级分类
	/**
	 * hasCertification becomes true only once a certificate is known, either from the saved
	 * profile or from a successful upload. certificationUrl then holds that URL or the upload key,
	 * and it is sent on submit.
	 */
	public boolean hasCertification = false;
	public String certificationUrl = "";
	/**
	 * Local path of the last picked image. It is uploaded and then loaded into certImageView for
	 * preview.
	 */
	public String imagePath;
	public String expertId;
	public String categoryId;

	public ProfileEditCallback resultListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_zhuanjia_info4, null);
		// bindViews has to run before setupContent, because setupContent writes tipText and its
		// responses write the page views.
		bindViews();
		AnalyticsTracker.getInstance().trackPageView(getActivity(), "问答-专家认证/职业信息");
		setupContent();
		bindListeners();
		return rootView;

	}

	public final void setupContent() {
		tipText.setText("认证通过需在\"我的\"中打开\"向我提问\"开关设置价格");
		// -1 marks that no region is picked yet; the reset handler checks for it before
		// highlighting.
		selectedIndex = -1;
		selectedChildIndex = -1;
		// The dialogs are built before the requests start, because loadRegions fills the lists and
		// the adapter that buildRegionDialog creates.
		buildRegionDialog();
		buildYearsDialog();
		loadRegions();
		loadProfile();
	}

	public final void buildRegionDialog() {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_select_zhuanjia_area, null);
		resetButton = dialogView.findViewById(R.id.dlg_select_lingyu_region);
		selectedRegionText = dialogView.findViewById(R.id.dlg_select_lingyu_address);
		closeButton = dialogView.findViewById(R.id.dlg_select_lingyu_close);
		regionListView = dialogView.findViewById(R.id.id_dialog_zhuanjia_lingyu);

		displayItems = new ArrayList<>();
		regions = new ArrayList<>();
		regionAdapter = new ExpertAreaAdapter(displayItems, getActivity());
		regionListView.setAdapter(regionAdapter);

		regionDialog = new Dialog(getActivity(), R.style.custom_dialog_noTitle);
		regionDialog.setContentView(dialogView);

		Window dialogWindow = regionDialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Full width and 60% of the screen height, anchored at the bottom. For example, a 2000 px
		// tall screen gives a 1200 px sheet.
		layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
		layoutParams.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(layoutParams);
		dialogWindow.setWindowAnimations(R.style.CustomBottomSheetDialog);

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns to level 1 without dismissing the dialog. It drops the sub-region
				// choice, hides the second-level label and rebuilds displayItems from regions. If
				// a top-level region was chosen before, it highlights it and scrolls to it.
				selectedChildIndex = -1;
				navigationLevel = 1;
				selectedRegionText.setText("请选择");
				selectedRegionText.setVisibility(View.GONE);
				if (selectedIndex != -1) { regionAdapter.setSelectedPosition(selectedIndex); }

				displayItems.clear();
				for (int i = 0; i < regions.size(); i++) {
					displayItems.add(new SubAnsZhuanjiaQuyuInfoData(regions.get(i).name, regions.get(i).id));
				}
				regionAdapter.notifyDataSetChanged();
				regionListView.setSelection(selectedIndex);
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				regionDialog.dismiss();
			}
		});
	}

	public final void buildYearsDialog() {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choice_year, null);
		yearUnderOne = dialogView.findViewById(R.id.dialog_choice_under_one);
		yearOneToThree = dialogView.findViewById(R.id.dialog_choice_one_to_three);
		yearThreeToFive = dialogView.findViewById(R.id.dialog_choice_three_to_five);
		yearFiveToTen = dialogView.findViewById(R.id.dialog_choice_five_to_ten);
		yearOverTen = dialogView.findViewById(R.id.dialog_choice_over_ten);
		yearCancelButton = dialogView.findViewById(R.id.dialog_choice_year_cancel);

		yearsDialog = new Dialog(getActivity(), R.style.custom_dialog_noTitle);
		yearsDialog.setContentView(dialogView);

		Window dialogWindow = yearsDialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Width is the screen width minus 20 dp as converted by dp2px. If that conversion gives 60
		// px, a 1080 px screen yields 1020 px.
		layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(getActivity(), 20.0f); // 两边留出空隙
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(layoutParams);
		dialogWindow.setWindowAnimations(R.style.CustomBottomSheetDialog);

		yearUnderOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These codes must match the mapping in applyProfile, which turns a saved code
				// back into the same labels.
				yearsOfWork = 1;
				yearsText.setText("1年以下");
				yearsDialog.dismiss();
			}
		});

		yearOneToThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearsOfWork = 2;
				yearsText.setText("1-3年");
				yearsDialog.dismiss();
			}
		});

		yearThreeToFive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearsOfWork = 3;
				yearsText.setText("3-5年");
				yearsDialog.dismiss();
			}
		});

		yearFiveToTen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearsOfWork = 4;
				yearsText.setText("5-10年");
				yearsDialog.dismiss();
			}
		});

		yearOverTen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearsOfWork = 5;
				yearsText.setText("10年以上");
				yearsDialog.dismiss();
			}
		});

		// Cancel leaves yearsOfWork and the label unchanged.
		yearCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearsDialog.dismiss();
			}
		});
	}

	/**
	 * Looks up only the main page views; the dialog views are looked up in the two build methods.
	 */
	public final void bindViews() {
		regionRow = rootView.findViewById(R.id.id_select_zhuanjia_region);
		yearsRow = rootView.findViewById(R.id.id_info_zhiye_worktime);
		responsibilityRow = rootView.findViewById(R.id.id_info_zhiye_holdjob);
		certEmptyLayout = rootView.findViewById(R.id.id_info_zhiye_cert_empty);
		companyRow = rootView.findViewById(R.id.id_info_zhiye_location);

		address = rootView.findViewById(R.id.id_info_zhiye_address);
		yearsText = rootView.findViewById(R.id.id_info_zhiye_years);
		responsibilityText = rootView.findViewById(R.id.id_info_zhiye_holdjob_text);
		companyText = rootView.findViewById(R.id.id_info_zhiye_goodat_text_2);
		certImageView = rootView.findViewById(R.id.id_info_zhiye_cert_photo);
		certThumbView = rootView.findViewById(R.id.id_info_zhiye_cert_example);
		certPreviewLayout = rootView.findViewById(R.id.id_info_zhiye_cert_photo_ll);
		tipText = rootView.findViewById(R.id.id_zhuanjia_info3_bottom_tip);
	}

	// 原样返回文本
	public final String normalizeText(String text) {
		// Every text sent to the edit screen, read back from it, or submitted passes through here,
		// so one change here applies to all of them.
		return text;
	}

	public final void bindListeners() {
		// 点击"所在公司"
		companyRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The edit screen receives a title and the current text. Its result returns to
				// onActivityResult under request code 2.
				Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "所在公司");
				bundle.putString("name", normalizeText(ActivityUtils.getText(companyText)));
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);

			}
		});

		responsibilityRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "负责业务");
				bundle.putString("name", normalizeText(ActivityUtils.getText(responsibilityText)));
				intent.putExtras(bundle);
				// Same editor, returning under request code 1.
				startActivityForResult(intent, 1);
			}
		});

		regionRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				regionDialog.show();
			}
		});

		regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// At level 1, a region with children switches the list to those children and waits
				// for a second tap. A region without children is final, so it goes straight into
				// address and the dialog closes. At level 2 the tap completes the choice by
				// joining both names; for example, parent "A" and child "B" give "A · B".
				if (navigationLevel == 1) {
					if (regions.get(i).childs != null && regions.get(i).childs.size() > 0) {
						navigationLevel = 2;
						selectedRegionText.setVisibility(View.VISIBLE);
						resetButton.setText(displayItems.get(i).name);
						resetButton.setTextColor(0xFF666666);
						selectedRegionText.setTextColor(0xFF03A3FF);
						displayItems.clear();

						selectedIndex = i;
						selectedChildIndex = -1;
						// The highlight is cleared because positions now refer to the child list.
						regionAdapter.setSelectedPosition(-1);

						for (int n = 0; n < regions.get(i).childs.size(); n++) {
							displayItems.add(new SubAnsZhuanjiaQuyuInfoData(regions.get(i).childs.get(n).name, regions.get(i).childs.get(n).id));
						}
					}
					else { // 没有子菜单
						selectedIndex = i;
						selectedChildIndex = -1;
						regionAdapter.setSelectedPosition(i);
						address.setText(regions.get(selectedIndex).name);
						regionDialog.dismiss();
					}
				}
				else {
					selectedRegionText.setText(displayItems.get(i).name);
					selectedRegionText.setTextColor(0xFF666666);
					selectedChildIndex = i;
					regionAdapter.setSelectedPosition(i);
					String addr = regions.get(selectedIndex).name + " · " + displayItems.get(selectedChildIndex).name;
					address.setText(addr);
					regionDialog.dismiss();
				}
				// Runs on every path so the list shows either the rebuilt items or the new
				// highlight.
				regionAdapter.notifyDataSetChanged();
			}
		});

		yearsRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearsDialog.show();
			}
		});

		certImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestStoragePermission();
			}
		});

		certPreviewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestStoragePermission();
			}
		});
	}

	/**
	 * Storage permission is checked first. The source choice dialog appears only when it is
	 * granted, and PickSourceHandler then asks for the camera permission through requestPickImage.
	 */
	public final void requestStoragePermission() {

		PermissionHelper.storagePermission(getActivity())
				.onResult(this::handleStoragePermission);
	}

	private void handleStoragePermission(PermissionResult permission1) {
		if (permission1.granted) {
			final PhotoPickDialog pickDialog =
					new PhotoPickDialog((BaseActivity) getActivity());
			pickDialog.show();

			// The handler receives this dialog so that it can dismiss it after a choice.
			pickDialog.setPhotoPickListener(new PickSourceHandler(this, pickDialog));
		}
		else {
			// When denied, shows the rationale for storage plus a short toast, and no dialog
			// opens.
			PermissionHelper.showPermissionRationale(requireActivity(), "存储");
			Toast.makeText(getActivity(), "需要存储权限", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * PickSourceHandler calls this with 2 for camera and 0 for album, and the value is passed to
	 * the picker as its request code.
	 */
	public final void requestPickImage(int type) {
		PermissionHelper.cameraPermission(requireActivity())
				.onResult(result -> handleCameraPermission(type, result));
	}

	private void handleCameraPermission(int type, PermissionResult permission) {
		if (permission.granted) {
			// Single image, no cropping, a three-column grid and no camera tile, started from this
			// fragment.
			ImagePicker.create()
					.setRequestCode(type)
					.setShowCamera(false)
					.setMaxCount(1)
					.setCrop(false)
					.setSpanCount(3)
					.setToolbarColor(getResources().getColor(R.color.black))
					.start(this);
		}
		else {
			Toast.makeText(requireContext(), "请打开权限", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result is ignored, and so is any result code other than OK.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Reads the picked paths from "selected_result", keeps the first one as imagePath,
				// then uploads it.
				case 4132: {
					ArrayList<String> images =
							data.getStringArrayListExtra("selected_result");
					if(images.size() > 0) {
						imagePath = images.get(0);
					}
					uploadCertImage();
					break;
				}

				case 2: // 所在公司
					// The edit screen returns the edited text under "name".
					Bundle companyExtras = data.getExtras();
					String company = companyExtras.getString("name");
					companyText.setText(normalizeText(company));

					break;
				case 1: // 负责业务
					Bundle businessExtras = data.getExtras();
					String business = businessExtras.getString("name");
					responsibilityText.setText(normalizeText(business));
					break;
			}
		}

	}

	/**
	 * Posts imagePath as the multipart part "upload" to the question API's /upload_image endpoint.
	 * The certificate state is cleared first, so a failed attempt leaves no earlier certificate
	 * counted. On success, the returned key becomes certificationUrl and the local file is shown
	 * as the preview.
	 */
	public final void uploadCertImage() {
		Map<String, String> headers = new HashMap<>();
		headers.put("X-API-KEY", SpUtils.token);

		certificationUrl = "";
		hasCertification = false;

		MultipartPostRequest request = new MultipartPostRequest(
			SubAnswerActivity.questionApiUrl + "/upload_image",
			new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					Gson gson = new Gson();
					SubAnsPhotoBase base = gson.fromJson(s, SubAnsPhotoBase.class);
					// Success needs a parsed body that has data and a non-empty key; anything else
					// counts as a failure and keeps hasCertification false.
					if (base != null && base.data != null && !TextUtils.isEmpty(base.data.key)) {
						ToastUtils.show(getActivity(), "上传成功");
						certificationUrl = base.data.key;

						certImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

						Glide
							.with(getActivity())
							.load(imagePath)
							.into(certImageView);
						hasCertification = true;
						certEmptyLayout.setVisibility(View.GONE);
						certPreviewLayout.setVisibility(View.VISIBLE);
					}
					else {
						ToastUtils.show(getActivity(), "上传失败");
						hasCertification = false;
					}


				}
			},
			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error, dismisses the shared loading dialog and cancels every
					// queued request tagged "subansQuestion".
					ToastUtils.show(getActivity(), "上传失败，请稍后重试");
					LoadingDialogManager.dismissLoading();
					SmmApplication.getInstance().getRequestQueue().cancelAll("subansQuestion");
				}

			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Headers are built per request by passing this entry through
					// ApiConfig.addHeaders together with the request.
					Map<String, String> contentHeaders = new HashMap<>();
					contentHeaders.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
					return ApiConfig.addHeaders(this, contentHeaders);
				}


		};

		// The file is attached before the request is queued. If building the entity throws,
		// nothing is sent, only a log line is written, and hasCertification stays false.
		try {
			request.getEntity().addPart("upload", new FileBody(new File(imagePath)));
			SmmApplication.getInstance().addToRequestQueue(request, "subansQuestion");
		}
		catch(Exception e) {
			Logger.errorTagged("uploadImg", "组建 entity 失败");
		}

	}

	// 页面加载的时候需要调用
	public void loadProfile() {
		// Errors are ignored here, so the page keeps its empty defaults.
		QuestionApi.expertReview( new ResponseCallback() {

			@Override
			public void onSuccess(Object data) {
				SubAnsZhuanjiaMsgBean msgBean = (SubAnsZhuanjiaMsgBean) data;
				applyProfile(msgBean);
			}

			@Override
			public void onError(VolleyError error) {

			}

		});

	}

	public final void loadRegions() {
		QuestionApi.areaList(new ResponseCallback() {

			@Override
			public void onSuccess(Object data) {
				SubAnsZhuanjiaQuyuBean areaBean = (SubAnsZhuanjiaQuyuBean) data;

				// On code 0, replaces regions and rebuilds displayItems with the top-level names.
				// Any other code shows the server message. A null response or a network error
				// changes nothing.
				if (areaBean != null) {
					if (areaBean.code == 0) {
						regions.clear();
						regions.addAll(areaBean.data.infos);

						displayItems.clear();

						for(int i = 0; i < areaBean.data.infos.size(); i++){
							displayItems.add(new SubAnsZhuanjiaQuyuInfoData(
													areaBean.data.infos.get(i).name,
													areaBean.data.infos.get(i).id));

						}
						regionAdapter.notifyDataSetChanged();
					}
					else {
						ToastUtils.show(getActivity(), areaBean.msg);
					}

				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}

	public final void applyProfile(SubAnsZhuanjiaMsgBean msgBean) {
		// Nothing is applied unless the response exists and its code is 0.
		if (msgBean == null || msgBean.code != 0) {
			return;
		}

			SubAnsZhuanjiaMsgBean.SubAnsZhuanjiaMsgBeanData msgBeanData = msgBean.data;

			// 所在公司
			if(!"".equals(msgBeanData.company_name)){
				companyText.setText(msgBeanData.company_name);
			}

			// 所在地区
			if(!"".equals(msgBeanData.address)){
				address.setText(msgBeanData.address);
			}

			// 负责业务
			if(!"".equals(msgBeanData.responsible_for_business)){
				responsibilityText.setText(msgBeanData.responsible_for_business);
			}

			// 从业时间
			yearsOfWork = msgBeanData.years_of_work;
			String yearText = "未填写";
			if(yearsOfWork == 1){
				yearText = "1年以下";
			}else if(yearsOfWork == 2){
				yearText = "1-3年";
			}else if(yearsOfWork == 3){
				yearText = "3-5年";
			}else if(yearsOfWork == 4){
				yearText = "5-10年";
			}else if(yearsOfWork == 0){
				yearText = "未填写";
			}else{
				yearText = "10年以上";
			}
			yearsText.setText(yearText);

			// 证书
			if(!"".equals(msgBeanData.certification_url)){
				Glide
						.with(getActivity())
						.load(msgBeanData.certification_url)
						.into(certImageView);

				certificationUrl = msgBeanData.certification_url;
				certImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				hasCertification = true;

				certEmptyLayout.setVisibility(View.GONE);
				certPreviewLayout.setVisibility(View.VISIBLE);
			}
	}

	public void submitInfo() {
		// Reads the current view texts rather than cached values, so edited, dialog-chosen and
		// loaded values are treated alike.
		String company = normalizeText(ActivityUtils.getText(companyText));
		String location = normalizeText(ActivityUtils.getText(address));
		int years = yearsOfWork;
		String responsibility = normalizeText(ActivityUtils.getText(responsibilityText));

		// Fields are checked in order, and the first missing one stops with the same toast.
		if ("".equals(company)) {
			ToastUtils.show(getActivity(), "请完善信息");
			return;
		}
		if ("".equals(location)) {
			ToastUtils.show(getActivity(), "请完善信息");
			return;
		}
		if (years == 0) {
			ToastUtils.show(getActivity(), "请完善信息");
			return;
		}
		if ("".equals(responsibility)) {
			ToastUtils.show(getActivity(), "请完善信息");
			return;
		}
		if(!hasCertification){
			ToastUtils.show(getActivity(), "请完善信息");
			return;
		}

		// years is sent as a decimal string; for example, 3 becomes "3".
		QuestionApi.submitExpertReview(company, location, years+"", responsibility, certificationUrl, expertId, categoryId, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				BaseEntity lingyu_status = (BaseEntity) data;
				ToastUtils.show(getActivity(), lingyu_status.msg);
				// Code 0 reports true to the listener and any other code reports false; the server
				// message is shown either way. Network errors report nothing.
				if(lingyu_status.code == 0) {
					if(resultListener != null) {
						resultListener.onCompletionChanged(true);
					}
				}
				else {
					if(resultListener != null) {
						resultListener.onCompletionChanged(false);
					}
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		});
	}

	public void setResultListener(ProfileEditCallback resultListener) {
		this.resultListener = resultListener;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
