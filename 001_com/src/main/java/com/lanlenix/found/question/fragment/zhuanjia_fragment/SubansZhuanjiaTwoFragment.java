/*
 * Collects an expert's job profile (company name, address, a years-of-work band, business text and
 * a certification image) and sends it through ExpertApi. onCreateView binds views, then initUi
 * builds the region and years dialogs and starts the region and profile requests, and only then
 * are click listeners attached. The fields yearsOfWork, certificationUrl and certificationUploaded
 * are shared by applyProfile, uploadImage and submitProfile, while idCardNumber and
 * qualificationCode arrive only through their setters. submitProfile checks every field and the
 * upload flag before it calls submitExpertProfile.
 */
package com.lanlenix.found.question.fragment.zhuanjia_fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.api.ExpertApi;
import com.lanlenix.api.ImageUploadRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.question.activity.SubAnswerActivity;
import com.lanlenix.found.question.adapter.RegionAdapter;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuInfo;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuInfoData;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class SubansZhuanjiaTwoFragment extends Fragment {
    private TextView tipView;
    private View rootView;

    private LinearLayout layoutAvatar;
    private LinearLayout layoutCompanyName;
    private LinearLayout layoutAddress;
    private LinearLayout layoutYearsOfWork;
    TextView companyNameView;
    TextView addressView;
    TextView yearsOfWorkView;
    TextView businessView;
    LinearLayout layoutCertification;
    ImageView certificationImage;

    ProfileCallback profileCallback;

    Dialog regionPickerDialog;
    TextView pickerTextOne;
    TextView pickerTextTwo;
    private TextView pickerTextThree;
    ListView pickerList;
    ArrayList<SubAnsZhuanjiaQuyuInfoData> regionDataList;
    ArrayList<SubAnsZhuanjiaQuyuInfo> regionInfoList;
    RegionAdapter regionAdapter;
    /**
     * Starts at -1 in initUi, which is before any pick is made; selectedCityIndex below is reset
     * the same way.
     */
    int selectedRegionIndex;
    int selectedCityIndex;

    Dialog optionMenuDialog;
    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView optionThreeView;
    private TextView optionFourView;
    private TextView optionFiveView;
    private TextView optionSixView;
    /**
     * Holds a band code rather than a count of years: 0 means not filled in, and applyProfile maps
     * codes 1 to 4 to labels, with any higher code shown as the top band; submitProfile rejects 0.
     */
    int yearsOfWork = 0;

    int pickerMode = 1;

    String imagePath;
    /**
     * Gates submission: submitProfile refuses to send while this is false. uploadImage clears it,
     * and applyProfile sets it when the server already has a certification URL.
     */
    boolean certificationUploaded = false;
    String certificationUrl = "";

    LinearLayout layoutCertificationStatus;
    private ImageView arrowImage;
    private String qualificationCode;
    private String idCardNumber;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result exits here; any result code other than RESULT_OK and RESULT_CANCELED
        // is also ignored, because the switch below only runs for RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request codes 1 and 2 both read the "name" extra but write it to different rows:
                // 1 fills businessView and 2 fills companyNameView.
                case 1: {
                    Bundle bundle = data.getExtras();
                    String text = bundle.getString("name");
                    businessView.setText(identity(text));
                    break;
                }
                case 2: {
                    Bundle bundle = data.getExtras();
                    String text = bundle.getString("name");
                    companyNameView.setText(identity(text));
                    break;
                }
                case 4132:
                    // The picked paths come back as a string list under "selected_result", and
                    // only the first entry becomes imagePath.
                    ArrayList<String> paths = data.getStringArrayListExtra("selected_result");
                    if (paths.size() > 0) {
                        imagePath = paths.get(0);
                    }
                    uploadImage();
                    break;
            }
        }
    }

    private void initRegionDialog() {
        View regionPickerView = LayoutInflater.from(getActivity()).inflate(R.layout.found_region_picker_view, null);
        pickerTextOne = regionPickerView.findViewById(R.id.found_region_tv_picker_1);
        pickerTextTwo = regionPickerView.findViewById(R.id.found_region_tv_picker_2);
        pickerTextThree = regionPickerView.findViewById(R.id.found_region_tv_picker_3);
        pickerList = regionPickerView.findViewById(R.id.found_region_list_view);
        regionDataList = new ArrayList<>();
        regionInfoList = new ArrayList<>();
        // The adapter is built over regionDataList at setup, so the list has to exist before the
        // adapter is created and before any region data arrives.
        regionAdapter = new RegionAdapter(regionDataList, getActivity());
        pickerList.setAdapter(regionAdapter);

        regionPickerDialog = new Dialog(getActivity(), R.style.dialog);
        regionPickerDialog.setContentView(regionPickerView);
        Window regionPickerWindow = regionPickerDialog.getWindow();
        WindowManager.LayoutParams regionLayoutParams = regionPickerWindow.getAttributes();
        regionLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet takes 60% of the screen height, so a 2000-pixel-tall display gives (int)(2000
        // * 0.6f) = 1200 pixels. Together with BOTTOM gravity and the sliding animation, this
        // shows it as a bottom sheet.
        regionLayoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        regionLayoutParams.gravity = Gravity.BOTTOM;
        regionPickerWindow.setAttributes(regionLayoutParams);
        regionPickerWindow.setWindowAnimations(R.style.DialogBottomFromBottomSlidingAnim);

        pickerTextOne.setOnClickListener(new PickerOneClickListener(this));
        pickerTextThree.setOnClickListener(new PickerThreeClickListener(this));
    }

    private void initOptionDialog() {
        View optionMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.found_zhuanjia_set_years_dialog, null);
        optionOneView = optionMenuView.findViewById(R.id.option_one_tv);
        optionTwoView = optionMenuView.findViewById(R.id.option_two_tv);
        optionThreeView = optionMenuView.findViewById(R.id.option_three_tv);
        optionFourView = optionMenuView.findViewById(R.id.option_four_tv);
        optionFiveView = optionMenuView.findViewById(R.id.option_five_tv);
        optionSixView = optionMenuView.findViewById(R.id.option_six_tv);

        optionMenuDialog = new Dialog(getActivity(), R.style.dialog);
        optionMenuDialog.setContentView(optionMenuView);
        Window optionMenuWindow = optionMenuDialog.getWindow();
        WindowManager.LayoutParams optionMenuLayoutParams = optionMenuWindow.getAttributes();
        // The sheet spans the screen width minus DensityUtils.dp2px(20), which leaves a margin at
        // the sides, and its height wraps its six option rows.
        optionMenuLayoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(getActivity(), 20);
        optionMenuLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        optionMenuLayoutParams.gravity = Gravity.BOTTOM;
        optionMenuWindow.setAttributes(optionMenuLayoutParams);
        optionMenuWindow.setWindowAnimations(R.style.DialogBottomFromBottomSlidingAnim);

        optionOneView.setOnClickListener(new OptionOneClickListener(this));
        optionTwoView.setOnClickListener(new OptionTwoClickListener(this));
        optionThreeView.setOnClickListener(new OptionThreeClickListener(this));
        optionFourView.setOnClickListener(new OptionFourClickListener(this));
        optionFiveView.setOnClickListener(new OptionFiveClickListener(this));
        optionSixView.setOnClickListener(new OptionSixClickListener(this));
    }

    /**
     * Replaces the stored certification with the file at imagePath by sending a multipart POST to
     * SubAnswerActivity.baseUrl + "/upload_image".
     */
    private void uploadImage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("X-API-KEY", SpUtils.token);
        //清空已有的URL
        certificationUrl = "";
        certificationUploaded = false;

        ImageUploadRequest request = new UploadImageRequest(this,
            SubAnswerActivity.baseUrl + "/upload_image",
            new UploadSuccessCallback(this),
            new UploadErrorCallback(this));

        // If building the multipart entity throws, it is logged and shown to the user, nothing is
        // queued, and certificationUploaded stays false.
        try {
            // The file is attached under the part name "upload", and the request is queued with
            // the tag "subansQuestion" only if building that part succeeded.
            request.getMultipartEntity().addPart("upload", new FileBody(new File(imagePath)));
            SmmApplication.getInstance().addToRequestQueue(request, "subansQuestion");
        } catch (Exception e) {
            Logger.errorTagged("uploadImg", "组建 entity 失败");
            ToastUtils.show(getActivity(), "图片上传失败");
        }
    }

    private void loadRegionList() {
        ExpertApi.getRegions(new LoadRegionsCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so rootView does not pick up layout params from
        // container.
        rootView = inflater.inflate(R.layout.expert_profile, null);
        bindViews();
        EventTracker.getInstance().onEvent(getActivity(), "问答-专家认证/职业信息");
        // initUi must run before setListeners, because pickerList is created in initRegionDialog
        // and setListeners sets its item listener; in the other order that call would hit a null
        // pickerList.
        initUi();
        setListeners();
        return rootView;
    }

    private void initUi() {
        tipView.setText("认证通过需在\"我的\"中打开\"向我提问\"开关设置价格");
        selectedRegionIndex = -1;
        selectedCityIndex = -1;
        initRegionDialog();
        initOptionDialog();
        // Both requests start only after the dialogs exist, so their results have initialized
        // views and lists to write into.
        loadRegionList();
        loadProfile();
    }

    private void bindViews() {
        layoutAvatar = rootView.findViewById(R.id.found_zhuanjia_profile_avatar);
        layoutCompanyName = rootView.findViewById(R.id.found_zhuanjia_profile_company_name);
        layoutAddress = rootView.findViewById(R.id.found_zhuanjia_profile_address);
        layoutCertification = rootView.findViewById(R.id.found_zhuanjia_profile_certification);
        layoutYearsOfWork = rootView.findViewById(R.id.found_zhuanjia_profile_years_of_work);
        addressView = rootView.findViewById(R.id.found_zhuanjia_profile_address_tv);
        yearsOfWorkView = rootView.findViewById(R.id.found_zhuanjia_profile_years_of_work_tv);
        businessView = rootView.findViewById(R.id.found_zhuanjia_profile_credit_code_tv);
        companyNameView = rootView.findViewById(R.id.found_zhuanjia_profile_company_name_tv);
        certificationImage = rootView.findViewById(R.id.found_zhuanjia_certification_iv);
        arrowImage = rootView.findViewById(R.id.found_zhuanjia_certification_arrow_iv);
        layoutCertificationStatus = rootView.findViewById(R.id.found_zhuanjia_profile_certification_status);
        tipView = rootView.findViewById(R.id.found_zhuanjia_certification_status_tv);
    }

    /**
     * Listeners are matched to rows by the calls below, not by their class names. For example,
     * layoutYearsOfWork gets AvatarClickListener and layoutAvatar gets CompanyClickListener, so
     * check these pairs before renaming or moving one.
     */
    private void setListeners() {
        layoutYearsOfWork.setOnClickListener(new AvatarClickListener(this));
        layoutAddress.setOnClickListener(new CertificationClickListener(this));
        layoutAvatar.setOnClickListener(new CompanyClickListener(this));
        pickerList.setOnItemClickListener(new PickerItemClickListener(this));
        layoutCompanyName.setOnClickListener(new AddressClickListener(this));
        certificationImage.setOnClickListener(new CertificationImageClickListener(this));
        layoutCertificationStatus.setOnClickListener(new YearsClickListener(this));
    }

    final void checkStoragePermission() {
        //检查权限
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The pick dialog opens only when the storage permission is granted; a denial shows a
        // short toast and nothing else. The host activity must be a BaseActivity, or the cast
        // below throws ClassCastException.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    PhotoPickDialog avatarPickDialog = new PhotoPickDialog((BaseActivity) getActivity());
                    avatarPickDialog.show();
                    // The pick listener is attached after show(), and PermissionDialogCallback
                    // keeps a reference to the dialog it serves.
                    avatarPickDialog.setPhotoPickListener(new PermissionDialogCallback(this, avatarPickDialog));
                } else {
                    Toast.makeText(getActivity(), "需要存储权限", Toast.LENGTH_SHORT).show();
                }
        });
    }

    public void loadProfile() {
        ExpertApi.getExpertProfile(new LoadProfileCallback(this));
    }

    /**
     * Reads the current text of the three text rows and takes the years code from the field, not
     * from yearsOfWorkView. It sends nothing unless every check passes.
     */
    public void submitProfile() {
        String companyName = ActivityUtils.getText(companyNameView);
        // identity returns its argument unchanged and the result is discarded here, so these calls
        // have no effect on the values checked below.
        identity(companyName);
        String address = ActivityUtils.getText(addressView);
        identity(address);
        int yearsOfWork = this.yearsOfWork;
        String business = ActivityUtils.getText(businessView);
        identity(business);

        // The checks run in order and the first failure shows the shared message, so a form
        // missing both company name and certification still shows only one toast.
        if ("".equals(companyName)) {
            ToastUtils.show(getActivity(), "请完善信息");
        } else if ("".equals(address)) {
            ToastUtils.show(getActivity(), "请完善信息");
        } else if (yearsOfWork == 0) {
            ToastUtils.show(getActivity(), "请完善信息");
        } else if ("".equals(business)) {
            ToastUtils.show(getActivity(), "请完善信息");
        } else if (!certificationUploaded) {
            ToastUtils.show(getActivity(), "请完善信息");
        } else {
            // yearsOfWork is sent as its decimal string (for example, code 3 becomes "3").
            // idCardNumber and qualificationCode are passed as they are, which is null if their
            // setters were never called.
            ExpertApi.submitExpertProfile(companyName, address, yearsOfWork + "", business, certificationUrl,
                idCardNumber, qualificationCode, new SubmitClickListener(this));
        }
    }

    final void openImagePicker(int requestCode) {
        io.github.valvanex.imgselector.d_2 selector = io.github.valvanex.imgselector.d_2.b();
        selector.c(requestCode);
        selector.a(false);
        selector.b(1);
        selector.b(false);
        selector.a(3);
        selector.d(getResources().getColor(R.color.colorGrayLine));
        selector.a(this);
    }

    /**
     * Stores a value that submitProfile later sends with the profile; nothing in this class reads
     * it earlier.
     */
    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setQualificationCode(String qualificationCode) {
        this.qualificationCode = qualificationCode;
    }

    /**
     * Applies the server response only when it is non-null and its code is 0. Any other response
     * leaves every view and field as it was.
     */
    private void applyProfile(SubAnsZhuanjiaMsgBean expertProfileResp) {
        if (expertProfileResp != null && expertProfileResp.code == 0) {
            SubAnsZhuanjiaMsgBean.SubAnsZhuanjiaMsgBeanData data = expertProfileResp.data;
            // An empty string from the server keeps whatever the row already shows, so an empty
            // response does not wipe text the user entered.
            if (!"".equals(data.company_name)) {
                companyNameView.setText(data.company_name);
            }
            if (!"".equals(data.address)) {
                addressView.setText(data.address);
            }
            if (!"".equals(data.responsible_for_business)) {
                businessView.setText(data.responsible_for_business);
            }

            // The field is updated even for code 0, so loading a profile with no years set makes
            // submitProfile reject the form until a new band is chosen. For example, code 2 shows
            // "1-3年" and code 7 falls through to "10年以上".
            int yearsOfWork = data.years_of_work;
            this.yearsOfWork = yearsOfWork;
            yearsOfWorkView.setText(
                    (yearsOfWork == 0) ? "未填写" :
                            (yearsOfWork == 1) ? "1年以下" :
                                    (yearsOfWork == 2) ? "1-3年" :
                                            (yearsOfWork == 3) ? "3-5年" :
                                                    (yearsOfWork == 4) ? "5-10年" :
                                                            "10年以上"
            );
            // A non-empty certification URL counts as already uploaded. The image is loaded with
            // Glide, the URL is kept for submission, and the upload row is swapped for the status
            // row.
            if (!"".equals(data.certification_url)) {
                Glide.with(getActivity()).load(
                        data.certification_url
                ).into(certificationImage);
                this.certificationUrl = data.certification_url;
                certificationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                certificationUploaded = true;
                layoutCertification.setVisibility(View.GONE);
                layoutCertificationStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns its argument unchanged; it is used when text from returned intents is shown and on
     * the values that submitProfile reads.
     */
    final String identity(String value) {
        return value;
    }

    /**
     * Stores a callback that nothing in this class calls.
     */
    public void setProfileCallback(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }
}
