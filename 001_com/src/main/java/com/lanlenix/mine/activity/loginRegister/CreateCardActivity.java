/*
 * Collects a user's card and profile details: name, phone, company, company type, followed
 * products and three optional toggles. A photographed card is sent for recognition, and the fields
 * it returns prefill the form. Typing in the company field starts a delayed search that fills the
 * autocomplete suggestions. Company types and products are loaded from the server and shown in
 * picker dialogs. On submit, the fields are checked in order and two requests run together;
 * success refreshes the user info, sets RESULT_OK and checks reward status, which always ends in a
 * dialog whose closing finishes the activity. Every Rx subscription goes into disposables, which
 * onDestroy unsubscribes.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessNewProductActivity.AttributeItem.OptionItem;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.app.MetalsMappingResult;
import com.lanlenix.model.club.CardOcrCropResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.mallCenter.ChoiceList;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.other.StrSelectItem;
import com.lanlenix.model.user.ChoiceVipResult;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ContentDialog;
import com.lanlenix.view.dialog.LoadingDialog2;
import com.lanlenix.view.dialog.MultipleChoiceDialog;
import com.lanlenix.view.dialog.TwoButtonDialog;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.TitleBar;

import app.api.AppCenterApi;
import app.api.ClubApi;
import app.api.UserCenterApi;

import app.api2.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import livechat.PhotoGridAdapter.PhotoItem;

import rx.Observable;

import com.lanlenix.utils.RxSchedulers;

import textwatcher.SimpleTextWatcher;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class CreateCardActivity extends BaseActivity {
    public ImageView coverImage;
    public EditText nameInput;
    public EditText phoneInput;
    public AutoCompleteTextView companyInput;
    public TextView countryCodeText;
    public TextView companyTypeText;
    public TextView interestRateOption;
    public TextView noCollateralOption;
    public TextView supplyChainOption;

    /**
     * Three slots holding the toggle labels: index 0 is the interest-rate toggle, 1 no-collateral
     * and 2 supply-chain. A null or empty slot means unselected. The array is allocated in
     * initView.
     */
    public String[] selectedOptions;

    public LoadingDialog2 loadingDialog;
    /**
     * jobTitle, telephone and address are filled only from card recognition and are sent as extra
     * fields of completeCard on submit.
     */
    public String jobTitle = "";
    public String telephone = "";
    public String address = "";

    public Handler handler;
    public ArrayAdapter companyAdapter;
    public List<String> companyNames;
    /**
     * Set only after a successful recognition; its backupUrl is the cover URL submitted with the
     * card.
     */
    public PhotoItem cardImage;
    public ProgressDialog progressDialog;
    /**
     * Stays null until a load returns a non-empty list, and a null value makes the company-type
     * tap reload instead of opening the picker.
     */
    public List<OptionItem> companyTypes;
    /**
     * Built once by showProductDialog; while non-null, loadProducts returns early.
     */
    public MultipleChoiceDialog productDialog;
    /**
     * Comma-joined product names from ProductSelectListener; submit refuses to proceed while it is
     * empty.
     */
    public String focusProducts;
    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_create_card);
    }

    @Override
    public void initListeners() {
        coverImage.setOnClickListener(v -> onScanCardClick(v));

        companyTypeText.setOnClickListener(v -> onCompanyTypeClick(v));
        countryCodeText.setOnClickListener(v -> onProductClick(v));

        companyInput.addTextChangedListener(new SimpleTextWatcher() {
          @Override
          public void onAfterTextChanged(Editable s) {
            String companyName = companyInput.getText().toString();

            // search one second after the last change
            handler.removeMessages(1);
            // Each change cancels the pending message of what 1 and queues a new one carrying the
            // current text. Typing "A", "Ab" and "Abc" within a second leaves only the "Abc"
            // message. The handler is created in initData, so it must exist before the first edit.
            handler.sendMessageDelayed(handler.obtainMessage(1, companyName), 1000);
          }
        });

        findViewById(R.id.button_submit).setOnClickListener(v -> onSubmitClick(v));

        interestRateOption.setOnClickListener(v -> onInterestRateToggle(v));
        noCollateralOption.setOnClickListener(v -> onNoCollateralToggle(v));
        supplyChainOption.setOnClickListener(v -> onSupplyChainToggle(v));
    }

    /**
     * Flips the selection state, then stores the fixed label in slot 0 when selected or clears the
     * slot when not. The next two toggles do the same for slots 1 and 2.
     */
    private void onInterestRateToggle(View view) {
        interestRateOption.setSelected(!interestRateOption.isSelected());

        if (interestRateOption.isSelected()) {
            selectedOptions[0] = "\u627f\u5151\u8d34\u73b0\u5229\u7387";
        }else {
            selectedOptions[0] = "";
        }
    }

    private void onNoCollateralToggle(View view) {
        noCollateralOption.setSelected(!noCollateralOption.isSelected());

        if (noCollateralOption.isSelected()) {
            selectedOptions[1] = "\u65e0\u62b5\u62bc\u5c0f\u989d\u8d37\u6b3e";
        }else {
            selectedOptions[1] = "";
        }
    }

    private void onSupplyChainToggle(View view) {
        supplyChainOption.setSelected(!supplyChainOption.isSelected());

        if (supplyChainOption.isSelected()) {
            selectedOptions[2] = "\u4f9b\u5e94\u94fe\u878d\u8d44";
        }else {
            selectedOptions[2] = "";
        }
    }

    /**
     * Prefixes each non-empty option with a comma, then removes the first character. {"A", "",
     * "C"} builds ",A,C" and returns "A,C"; when all slots are empty the result is "".
     */
    public final String buildOptionsString() {
        StringBuilder builder = new StringBuilder();
        for(String option : selectedOptions) {
            if (option == null || option.isEmpty()) continue;
            builder.append(",");
            builder.append(option);
        }
        return builder.length() > 0 ? builder.replace(0, 1, "").toString() : "";
    }

    private void onSubmitClick(View view) {
        // Ignores rapid repeated taps so one submission is not sent twice.
        if (DoubleUtils.isFastDoubleClick()) return;

        String companyName = companyInput.getText().toString();
        String userName = nameInput.getText().toString();
        String companyType = companyTypeText.getText().toString();
        // This local shadows the telephone field: it holds the typed phone number, while
        // this.telephone (from the card) is passed separately further down.
        String telephone = phoneInput.getText().toString();
        // The cover URL is empty when no card has been recognized.
        String coverUrl = cardImage != null ? cardImage.backupUrl : "";

        // The checks run in this order, and the first empty field shows its toast and stops the
        // submit. Job title, telephone and address are not checked.
        if (StringUtils.isEmpty(companyName)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u516c\u53f8\u5168\u79f0");

            return;
        }

        if (StringUtils.isEmpty(userName)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");

            return;
        }

        if (StringUtils.isEmpty(telephone)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");

            return;
        }

        if (StringUtils.isEmpty(companyType)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u4f01\u4e1a\u7c7b\u578b");

            return;
        }

        if (StringUtils.isEmpty(focusProducts)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u5173\u6ce8\u7684\u54c1\u76ee");

            return;
        }

        String optionText = buildOptionsString();
      loadingDialog.show();
      CreateCardActivity activity = this;
      // zip waits for both requests: pair.first is the completeCard result and pair.second is the
      // modifyUserAccountInfo result. An error from either goes to onSubmitError.
      disposables.add(Observable.zip(
          ClubApi.completeCard(1, coverUrl, userName, telephone, companyType, companyName, 0, 0, address, jobTitle, "", "", "", "", "[]", 1, this.telephone, "", "hyjy", "[]"),
          UserCenterApi.modifyUserAccountInfo(companyName, focusProducts, userName, companyType, optionText), (result, result2) -> Pair.create(result, result2)).subscribe(pair -> activity.onSubmitSuccess(pair), e -> activity.onSubmitError(e)));


    }

    /**
     * Only the second response's success decides the outcome; the first response is not inspected.
     */
    private void onSubmitSuccess(Pair pair) {
        loadingDialog.dismiss();
        if (((BaseEntity) pair.second).success()) {
            ToastUtils.show("\u63d0\u4ea4\u6210\u529f");
            BusinessUserInfoManager.INS().refresh();
            setResult(RESULT_OK);
            // After success, the activity finishes once the reward dialog closes.
            checkVipStatus();
        } else {
            ToastUtils.show("\u63d0\u4ea4\u5931\u8d25");
        }
    }

    private void onSubmitError(Throwable e) {
        loadingDialog.dismiss();
        ToastUtils.show("\u7f51\u7edc\u5f02\u5e38");
    }

    public final void checkVipStatus() {
        CreateCardActivity activity = this;
        disposables.add(UserCenterApi.receiveAppReward().subscribe(result -> activity.onVipStatus(result), e -> activity.onVipStatusError(e)));
    }

    /**
     * Only a successful result with status 1 and have_power 1 shows the dialog with the days.
     * Every other outcome, including a failed request, shows the other dialog, so each path ends
     * in finish().
     */
    private void onVipStatus(ChoiceVipResult result) {
        if (result.success()) {
            ChoiceVipResult.DataBean data = result.data;
            if (data.status == 1 && data.have_power == 1) {
                showVipDialog(data.days);
                return;
            }
        }
        showNoVipDialog();
    }

    private void onVipStatusError(Throwable e) {
        showNoVipDialog();
    }

    /**
     * Both closing by dismiss and by cancel finish the activity.
     */
    public final void showVipDialog(String days) {
        Dialog dialog = new ContentDialog(this, days);
        dialog.setOnDismissListener(di -> finish());
        dialog.setOnCancelListener(di -> finish());
        dialog.show();
    }

    public final void showNoVipDialog() {
        Dialog dialog = new TwoButtonDialog(this);
        dialog.setOnDismissListener(di -> finish());
        dialog.setOnCancelListener(di -> finish());
        dialog.show();
    }

    @Override
    public void initData() {
        // Prefills the phone from the extra that launch stores.
        String phone = this.getIntent().getStringExtra("cellPhone");
        phoneInput.setText(phone);

        // Only messages with what 1 trigger a search, and only for non-empty text.
        handler = new Handler(msg -> {
            if (msg.what == 1) {
                String input = (String)msg.obj;
                if (StringUtils.isNotEmpty(input)) {
                    searchCompany(input);
                }
            }
            return false;
        });

        companyNames = new ArrayList();

        // Company types are fetched up front so that the first tap on the picker can usually open
        // it directly.
        loadCompanyTypes();
    }

    @Override
    public void initView() {
        // Elements start as null until toggled; buildOptionsString skips null slots.
        selectedOptions = new String[3];

        companyInput = findViewById(R.id.autoCompleteTextView);
        nameInput = findViewById(R.id.editText_Name);

        companyTypeText = findViewById(R.id.company_type);

        phoneInput = findViewById(R.id.editText_Phone);
        coverImage = findViewById(R.id.photo);

        countryCodeText = findViewById(R.id.TextView_countrycode);

        interestRateOption = findViewById(R.id.option_rate);
        noCollateralOption = findViewById(R.id.option_nomort);
        supplyChainOption = findViewById(R.id.option_chain);

        TitleBar ab = new TitleBar(this);
        ab.setSubtitle("\u5b8c\u5584\u6ce8\u518c\u4fe1\u606f");
        ab.showBackButton(false);

        loadingDialog = new LoadingDialog2(this, "\u8bf7\u7a0d\u5019...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 6 with RESULT_OK and a non-empty "path" extra starts an upload; every
        // other result is ignored.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                if (StringUtils.isNotEmpty(path)) {
                    uploadCardImage(path);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops pending request callbacks from reaching views after the activity is
        // gone.
        this.disposables.unsubscribe();
        selectedOptions = null;
    }

    /**
     * The progress dialog is created once and then reused, and touching outside it cancels it. A
     * path whose file does not exist just closes the dialog without any message.
     */
    public final void uploadCardImage(String path) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();
        File file = new File(path);
        if (file.exists()) {
            CreateCardActivity activity = this;
            disposables.add(ClubApi.recognizeCardImage(file).subscribe(result -> activity.onCardUploaded(path, result), e -> activity.onCardUploadError(e)));
        } else {
            progressDialog.dismiss();
        }
    }

    // fills the form with the fields read from the card
    private void onCardUploaded(String path, CardOcrCropResult result) {
        // Only non-empty recognized fields overwrite the form, so typed values survive partial
        // results. Setting the company text fires the text watcher and schedules a company search.
        progressDialog.dismiss();
        if (result.success() && result.data != null) {
            PhotoItem item = new PhotoItem(path);
            cardImage = item;
            item.backupUrl = result.data.cover_img;
            ImageLoader.loadActivityImageUrl(this, coverImage, item.url);
            if (StringUtils.isNotEmpty(result.data.name)) {
                nameInput.setText(result.data.name);
            }
            if (StringUtils.isNotEmpty(result.data.company)) {
                companyInput.setText(result.data.company);
            }
            if (StringUtils.isNotEmpty(result.data.cellphone)) {
                phoneInput.setText(result.data.cellphone);
            }
            if (StringUtils.isNotEmpty(result.data.job)) {
                jobTitle = result.data.job;
            }
            if (StringUtils.isNotEmpty(result.data.telephone)) {
                telephone = result.data.telephone;
            }
            if (StringUtils.isNotEmpty(result.data.address)) {
                address = result.data.address;
            }
        } else {
            // Shows the server's message when the result failed or carried no data.
            ToastUtils.show(result.msg);
        }
    }

    private void onCardUploadError(Throwable e) {
        ToastUtils.show("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
        progressDialog.dismiss();
    }

    public final void loadCompanyTypes() {
        this.disposables.add(UserApi.getChoiceList("company_type").compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(result -> handleCompanyTypes(result))));
    }

    /**
     * A non-zero code shows the server's message. An empty or missing list leaves companyTypes as
     * it was, so it stays null on the first load and the next tap loads again.
     */
    private void handleCompanyTypes(ChoiceList result) {
        if (result != null) {
            if (result.code != 0) {
                ToastUtils.show(result.msg);
            } else if (result.data != null) {
                if (ListUtils.isNotEmpty(result.data.company_type)) {

                    companyTypes = new ArrayList<>();
                    for (ChoiceList.DataBean.Bean item : result.data.company_type) {
                        OptionItem option = new OptionItem(item.name);
                        companyTypes.add(option);
                    }
                }
            }
        }
    }

    /**
     * When types are not loaded yet, the tap only starts a load and the user must tap again. The
     * picker preselects the current text.
     */
    private void onCompanyTypeClick(View v) {
        if (companyTypes == null) {
            loadCompanyTypes();
        }else {
            new WheelPickerDialog<OptionItem>(this, companyTypes, companyTypeText.getText().toString()).setListener(new CompanyTypeSelectListener(this)).show();
        }
    }

    public final void loadProducts() {
        if (productDialog != null) return;

        CreateCardActivity activity = this;
        disposables.add(AppCenterApi.getMetalsMapping().subscribe(RxSchedulers.subscriber(result -> activity.showProductDialog(result))));
    }

    /**
     * Lists only items with has_user 1 and a non-empty news value, and caps the choices at five.
     * The dialog is built here but not shown, so the next product tap opens it.
     */
    private void showProductDialog(MetalsMappingResult result) {
        List<StrSelectItem> strLst = new ArrayList<>();
        for (MetalsMappingResult.DataBean item : result.data) {
            if (item.has_user == 1 && StringUtils.isNotEmpty(item.news)) {
                strLst.add(new StrSelectItem(item.name));
            }
        }

        productDialog = new MultipleChoiceDialog(this).setMaxSelectable(5).setItems(strLst).setOnSelectedListener(new ProductSelectListener(this));
    }

    private void onProductClick(View v) {
        if (productDialog == null) {
            loadProducts();
        } else {
          productDialog.show();
        }
    }

    private void onScanCardClick(View v) {
        CameraActivity.startNoEdit(this);
      }

  public final void searchCompany(String content) {
    this.disposables.add(ClubApi.searchCompanies(1, 10, content).subscribe(RxSchedulers.subscriber(result -> showCompanySuggestions(result))));
  }

    /**
     * A successful response replaces all previous suggestions and installs a new adapter; a failed
     * one keeps the old list.
     */
    private void showCompanySuggestions(SearchCompanyResult result) {
        if (result.success()) {
            companyNames.clear();

            for (SearchCompanyResult.DataBean.ListBean detail : result.data.list) {
                companyNames.add(detail.company_name);
            }

            companyAdapter = new ArrayAdapter(getApplicationContext(), R.layout.item_company, companyNames);
            companyInput.setAdapter(companyAdapter);
            companyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the picked name into companyTypeText, which submit reads as the company type.
     * Cancelling leaves the text unchanged.
     */
    private class CompanyTypeSelectListener implements WheelPickerDialog.PickListener<OptionItem> {
        private final CreateCardActivity activity;
        public CompanyTypeSelectListener(CreateCardActivity activity) {
            this.activity=activity;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSelected(OptionItem item) {
            activity.companyTypeText.setText(item.name);
        }
    }

    private class ProductSelectListener implements MultipleChoiceDialog.OnSelectedListener {
        private final CreateCardActivity activity;
        public ProductSelectListener(CreateCardActivity activity) {
            this.activity=activity;
        }

        @Override
        public void onSelected(List<StrSelectItem> items) {
            // An empty selection clears focusProducts and resets the label, so submit will be
            // refused until products are chosen again.
            if (ListUtils.isEmpty(items)) {
                focusProducts = "";
                countryCodeText.setText("\u8bf7\u9009\u62e9\u5173\u6ce8\u7684\u54c1\u76ee");
            } else {
                // Joins the names with commas and no trailing comma: ["A", "B"] becomes "A,B",
                // which is both stored and shown.
                StringBuffer buf = new StringBuffer();

                for (int i = 0; i < items.size(); i++) {
                    buf.append(items.get(i).name);

                    if (i != items.size() - 1) {
                        buf.append(",");
                    }
                }

                focusProducts = buf.toString();

                countryCodeText.setText(focusProducts);
            }
        }
    }

  /**
   * Stores the phone under "cellPhone", which initData reads to prefill the phone field.
   */
  public static void launch(Context context, String cellPhone) {
    Intent intent = new Intent(context, CreateCardActivity.class);
    intent.putExtra("cellPhone", cellPhone);
    context.startActivity(intent);
  }

}
