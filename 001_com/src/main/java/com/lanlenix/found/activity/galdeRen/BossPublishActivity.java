/*
 * Lets a user write or edit a supply or demand post with text, up to nine pictures, a category, a
 * city and an optional price with unit, then sends it to the server. initData loads the unit list
 * and, when an id extra above zero arrives, fetches the existing post and fills the form from it.
 * Picture, category and location choices come back through onActivityResult and update the shared
 * fields that submit later reads. submit checks the form, then either publishes at once or first
 * uploads each local picture through addImage and uploadFile, publishing once the collected keys
 * match the picture count. imagePaths is both the list shown in the grid and the upload source,
 * with an "addPicture" entry at its end whenever fewer than nine pictures are held.
 */
package com.lanlenix.found.activity.galdeRen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import app.network.ApiConfig;
import app.network.MultipartRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.adapter.galdeRen.ImageGridAdapter;
import com.lanlenix.mall.activity.shops.SinglePhotoActivity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.found.galderen.GalderenCategoryList;
import com.lanlenix.model.found.galderen.GalderenDetail;
import com.lanlenix.model.found.galderen.PriceUnit;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.FilePathUtils;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.UiUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.NoScrollGridView;
import com.lanlenix.view.other.TitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import app.image.picker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lanlenix.model.other.WvBaseModel;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.lanlenix.utils.Logger;

/**
 * 发表信息
 */
public class BossPublishActivity extends BaseActivity {
    /**
     * initActions adds the right-hand cancel text to this bar, so it must exist before
     * initListeners runs.
     */
    public TitleBar titleBar;
    /**
     * Same object as this, held under a BaseActivity type for the toast, dialog and intent helpers
     * used below.
     */
    public BaseActivity context = this;

    private EditText contentEdit;
    private EditText priceEdit;
    private NoScrollGridView imageGrid;
    private RadioGroup sellOrBuyGroup;
    private RadioButton sellRadio;
    private RadioButton buyRadio;
    /**
     * Grid contents: picture paths or URLs, plus the "addPicture" marker as the last entry
     * whenever fewer than nine pictures are held; each change below removes the marker, edits the
     * list and re-adds it under that rule.
     */
    private ArrayList<String> imagePaths;
    private ImageGridAdapter imageAdapter;
    /**
     * Set when a picture is tapped, so a delete result from request 10 knows which entry to
     * remove.
     */
    private String currentImagePath;
    private Button publishButton;
    private TextView categoryView;
    private TextView addressView;
    private TextView hidePriceView;
    private TextView showPriceView;
    private TextView unitView;
    private SeekBar priceSeekBar;

    /**
     * Name of the deepest category level returned by the category screen; submit reads the label
     * text instead of this field.
     */
    private String categoryNameText;
    private String publishAddress;                  // 发布位置
    private int publishType = 1;                    // 发布类型(1:供应 0:需求)
    private int categoryId;                         // 分类ID
    private int firstCategoryId;                    // 分类ID(一级)
    private int secondCategoryId;                   // 分类ID(二级)
    private int thirdCategoryId;                    // 分类ID(三级)
    /**
     * -1 means no city yet, which submit rejects; a location result without a cityId extra sets 0,
     * which passes that check.
     */
    private int cityId = -1;                        // 地区ID(市)

    private String publishContent;                  // 发布信息
    private String priceText;                       // 金额
    private String priceUnit;                       // 金额单位
    private String categoryName;

    private RelativeLayout priceLayout;
    private RelativeLayout unitLayout;

    /**
     * Filled by loadPriceUnits; each successful load appends to it, so it stays empty only until a
     * load succeeds.
     */
    private ArrayList<String> priceUnits = new ArrayList<>();       // 金额单位集合
    private int hasPrice = 0;                       // 是否有价格(1:有 0:无 默认:无)
    /**
     * Zero for a new post; read from the "id" extra and sent with publish, and above zero it also
     * triggers loadDetail.
     */
    private long bossId;                            // 编辑中的信息的id

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_boss_publish);
    }

    @Override
    protected void initView() {
        Analytics.getInstance().onEvent("boss直卖-发布");

        titleBar = new TitleBar(this);
        titleBar.showBackButton(true);

        contentEdit = findViewById(R.id.et_boss_publish);
        imageGrid = findViewById(R.id.gridView_publish);
        categoryView = findViewById(R.id.tv_category);
        addressView = findViewById(R.id.tv_address);
        hidePriceView = findViewById(R.id.tv_hidePrice);
        showPriceView = findViewById(R.id.tv_showPrice);
        unitView = findViewById(R.id.tv_unit);
        priceEdit = findViewById(R.id.et_price);
        sellOrBuyGroup = findViewById(R.id.rg_sellOrBuy);
        sellRadio = findViewById(R.id.rb_sell);
        buyRadio = findViewById(R.id.rb_buy);
        publishButton = findViewById(R.id.btn_publish);
        priceSeekBar = findViewById(R.id.sb_price_progress);
        priceLayout = findViewById(R.id.rl_price);
        unitLayout = findViewById(R.id.rl_unit);

        // The replacement progress drawable takes over the old drawable's bounds, so swapping the
        // image does not move or resize the drawn bar.
        Drawable drawable = getResources().getDrawable(R.mipmap.seekbar_bg);
        Rect rect = priceSeekBar.getProgressDrawable().getBounds();
        priceSeekBar.setProgressDrawable(drawable);
        priceSeekBar.getProgressDrawable().setBounds(rect);
    }

    @Override
    protected void initData() {
        // "addPicture" 是图片列表末尾的添加按钮占位
        imagePaths = new ArrayList<>();
        // Marker entry rendered as the add button; PhotoItemClickListener opens the picker when it
        // is tapped, and submit removes it before any upload so it is never sent.
        imagePaths.add("addPicture");
        imageAdapter = new ImageGridAdapter(imagePaths, 0);
        imageGrid.setAdapter(imageAdapter);

        // 加载金额单位
        loadPriceUnits(false);

        // 加载编辑中的boss直卖详情
        bossId = getIntent().getLongExtra("id", 0);
        if(bossId > 0){
            loadDetail(bossId);
        }
    }

    /*加载编辑中详情*/
    private void loadDetail(long id){

        ApiClient.getBossDetail(id, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

                // The callback hands back an Object, cast to the detail model; onError is empty,
                // so a failed load leaves the form as a blank new post.
                GalderenDetail response = (GalderenDetail) data;
                if(response != null && response.getData() != null){
                    BossPublishActivity.this.fillDetail(response.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /*填充详情数据*/
    private void fillDetail(GalderenDetail.DataBean data){

        // 是否是供应
        if(data.isIs_supply()){
            // publishType is set here as well, so it matches the checked button whether or not the
            // group listener is attached yet.
            sellRadio.setChecked(true);
            publishType = 1;
        }else{
            buyRadio.setChecked(true);
            publishType = 0;
        }

        // 填充内容
        contentEdit.setText(data.getContent());

        // 填充图片
        imagePaths.remove("addPicture");
        // Server pictures go in between removing and re-adding the marker: 4 loaded pictures give
        // 5 entries with the marker last, while 9 leave no marker and no add button.
        imagePaths.addAll(data.getImage_list());
        if(imagePaths.size() < 9){
            imagePaths.add("addPicture");
        }
        imageAdapter.notifyDataSetChanged();

        // 填充分类
        List<GalderenDetail.DataBean.CatBean> categoryList = data.getCat_list();
        // The list runs from top level down and its last entry becomes both the label and
        // categoryId: three entries make the third id the category while the first two fill the
        // parent ids. With more than three entries only firstCategoryId is set.
        int number = categoryList.size();
        if(number > 0){
            firstCategoryId = categoryList.get(0).getId();
        }
        if(number == 1){
            categoryView.setText(categoryList.get(0).getName());
            categoryId = firstCategoryId;
        }else if(number == 2){
            categoryView.setText(categoryList.get(1).getName());
            secondCategoryId = categoryList.get(1).getId();
            categoryId = secondCategoryId;
        }else if(number == 3){
            categoryView.setText(categoryList.get(2).getName());
            secondCategoryId = categoryList.get(1).getId();
            thirdCategoryId = categoryList.get(2).getId();
            categoryId = thirdCategoryId;
        }

        // 填充地区
        int count = data.getArea_list().size();
        if(count == 1){
            cityId = data.getArea_list().get(0).getId();
            addressView.setText(data.getArea_list().get(0).getName());
        }else if(count == 2){
            cityId = data.getArea_list().get(1).getId();
            addressView.setText(data.getArea_list().get(0).getName() + " " + data.getArea_list().get(1).getName());
        }

        // 填充价格(单位&价格)
        if(data.isHas_price()){
            // Puts the price rows, progress and label colours into the same states the seek bar's
            // release handler uses, so submit's visibility check agrees with hasPrice.
            hasPrice = 1;
            priceLayout.setVisibility(View.VISIBLE);
            unitLayout.setVisibility(View.VISIBLE);
            priceEdit.setText(String.valueOf(data.getPrice()));
            unitView.setText(data.getUnit());
            priceSeekBar.setProgress(100);
            hidePriceView.setTextColor(getResources().getColor(R.color.gray_ad));
            showPriceView.setTextColor(getResources().getColor(R.color.orange));
        }else{
            hasPrice = 0;
            priceLayout.setVisibility(View.GONE);
            unitLayout.setVisibility(View.GONE);
            priceSeekBar.setProgress(0);
            hidePriceView.setTextColor(getResources().getColor(R.color.orange));
            showPriceView.setTextColor(getResources().getColor(R.color.gray_ad));
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4132) {
                ArrayList<String> selects = data.getStringArrayListExtra("selected_result");
                // imagePaths usually still holds the marker, so the bound of 11 allows nine
                // pictures: with 3 pictures plus the marker (4 entries), 6 selections give 10 and
                // are taken, 7 give 11 and are refused with a toast.
                if (selects.size() + imagePaths.size() >= 10 + 1) {
                    UiUtils.showToast(context, "图片个数不能超过九个");
                } else {
                    imagePaths.remove("addPicture");
                    imagePaths.addAll(selects);
                    if (imagePaths.size() < 9) {
                        imagePaths.add("addPicture");
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 10) {
                // A "delete" extra of 1 marks the viewed picture for removal; remove drops the
                // first entry equal to currentImagePath.
                if (data.getIntExtra("delete", 0) == 1) {
                    imagePaths.remove("addPicture");
                    imagePaths.remove(currentImagePath);
                    if (imagePaths.size() < 9) {
                        imagePaths.add("addPicture");
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 20 ) {

               GalderenCategoryList.DataBean.InfosBean firstInfosBean = (GalderenCategoryList.DataBean.InfosBean) data.getSerializableExtra("firstInfosBean");
               final GalderenCategoryList.DataBean.InfosBean secondInfosBean = (GalderenCategoryList.DataBean.InfosBean) data.getSerializableExtra("secondInfosBean");
               final GalderenCategoryList.DataBean.InfosBean thirdInfosBean = (GalderenCategoryList.DataBean.InfosBean) data.getSerializableExtra("thirdInfosBean");
               // The three levels are applied top down, so the deepest non-null level ends up as
               // categoryId and as the label; a level absent from the result keeps the id it held
               // before.
               if (firstInfosBean != null) {
                    firstCategoryId = firstInfosBean.getId();
                    categoryNameText = firstInfosBean.getName();
                    categoryView.setText(categoryNameText);
                    categoryId = firstInfosBean.getId();
                }
                if (secondInfosBean != null) {
                    secondCategoryId = secondInfosBean.getId();
                    categoryNameText = secondInfosBean.getName();
                    categoryView.setText(categoryNameText);
                    categoryId = secondInfosBean.getId();
                }
                if (thirdInfosBean != null) {
                    thirdCategoryId = thirdInfosBean.getId();
                    categoryNameText = thirdInfosBean.getName();
                    categoryView.setText(categoryNameText);
                    categoryId = thirdInfosBean.getId();
                }
            } else if (requestCode == 30) {
                // The label shows the returned address text, which submit later reads back into
                // publishAddress.
                publishAddress = data.getStringExtra("address");
                cityId = data.getIntExtra("cityId", 0);
                addressView.setText(publishAddress);
            }
        }
    }

    @Override
    protected void initListeners() {
        sellOrBuyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Checked ids from the layout; publishType 1 means supply and 0 demand, matching
                // the default and fillDetail.
                switch (i) {
                    case R.id.rb_sell:
                        publishType = 1;
                        break;
                    case R.id.rb_buy:
                        publishType = 0;
                        break;
                }
            }
        });
        // Adds the cancel text handler and the publish button handler.
        initActions();

        imageGrid.setOnItemClickListener(new PhotoItemClickListener());
        // Static helper classes build these listeners; each forwards the click to the matching
        // private handler below.
        findViewById(R.id.rl_location).setOnClickListener(LocationClickHandler.create(this));
        findViewById(R.id.rl_category).setOnClickListener(CategoryClickHandler.create(this));
        unitLayout.setOnClickListener(PriceClickHandler.create(this));
        bindListeners();
    }

    private void onLocationClick(View view) {
        Intent intent = new Intent(context, GoodsLocationActivity.class);
        // The current label and city are passed so the location screen can start from them; its
        // answer returns as request 30.
        intent.putExtra("address", UiUtils.getText(addressView));
        intent.putExtra("cityId", cityId);
        startActivityForResult(intent, 30);
    }

    private void onCategoryClick(View view) {
        Intent intent = new Intent(context, SelectCategoryActivity.class);
        // The three level ids let the category screen preselect; 0 means a level was never set.
        // The answer returns as request 20.
        intent.putExtra("firstId", firstCategoryId);
        intent.putExtra("secondId", secondCategoryId);
        intent.putExtra("thirdId", thirdCategoryId);
        startActivityForResult(intent, 20);
    }

    private void onPriceClick(View view){

        // With no units loaded yet a new load starts, and that load opens the dialog itself on
        // success.
        if(priceUnits.size() > 0){
            showUnitDialog();
        }else{
            loadPriceUnits(true);
        }
    }

    /*显示金额单位选择器*/
    private void showUnitDialog(){

        String unit = "";
        if(priceUnits.size() > 0){
            // Preselects the unit already shown, or the first unit when none is chosen; the size
            // guard keeps get(0) off an empty list.
            unit = TextUtils.isEmpty(UiUtils.getText(unitView)) ? priceUnits.get(0) : UiUtils.getText(unitView);
        }
        List<WvBaseModel> units = new ArrayList<>();
        // Each unit name is wrapped in a lambda WvBaseModel so the wheel picker can list it; the
        // chosen entry's name goes into the unit label.
        for (String name : priceUnits) units.add(() -> name);
        WheelPickerDialog<WvBaseModel> picker = new WheelPickerDialog<>(context, units, unit);
        picker.show();
        picker.setListener(new WheelPickerDialog.PickListener<WvBaseModel>() {
            @Override
            public void onSelected(WvBaseModel unit) {
                unitView.setText(unit.getName());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void initActions() {
        titleBar.showRightText("取消").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no text and at most the marker left in the list the screen closes at once;
                // any content first asks for confirmation.
                if (TextUtils.isEmpty(UiUtils.getText(contentEdit)) && imagePaths.size() <= 1) {
                    BossPublishActivity.this.finish();
                } else {
                    new AlertDialog.Builder(BossPublishActivity.this).setCancelable(true)
                            .setMessage("确定要退出吗?")
                            .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton){
                            BossPublishActivity.this.finish();

                        }
                    }).show();

                }
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    private void submit() {
        // Without a network the tap does nothing further.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // Fields are refreshed from the views on every submit, because publish and the upload
        // callbacks read these fields rather than the views.
        publishContent = UiUtils.getText(contentEdit);
        priceText = UiUtils.getText(priceEdit);
        priceUnit = UiUtils.getText(unitView);
        categoryName = UiUtils.getText(categoryView);
        publishAddress = UiUtils.getText(addressView);

        if (TextUtils.isEmpty(publishContent)) {
            UiUtils.showToast(context, "请填写信息内容!");
            return;
        }
        // Checks run in the order content, city, category, price; the first failing one shows its
        // toast and stops the submit.
        if (cityId < 0) {
            UiUtils.showToast(context, "请选择货物所在地!");
            return;
        }

        if(TextUtils.isEmpty(categoryName)){
            UiUtils.showToast(context, "请选择信息分类!");
            return;
        }

        // Price and unit are required only when both rows are shown, that is after the seek bar or
        // fillDetail turned the price on; otherwise whatever text they hold is still sent.
        if(priceLayout.getVisibility() == View.VISIBLE && unitLayout.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(priceText)){
                UiUtils.showToast(context, "请填写价格!");
                return;
            }

            if(TextUtils.isEmpty(priceUnit)){
                UiUtils.showToast(context, "请选择单位!");
                return;
            }
        }

        // 去掉小数点
        if(!TextUtils.isEmpty(priceText)){
            // Drops a zero fraction: "12.", "12.0" and "12.00" all become "12", while "12.50" is
            // kept. For "." alone split returns an empty array and the guard keeps the text
            // unchanged.
            if(priceText.endsWith(".") || priceText.endsWith(".0") || priceText.endsWith(".00")){
                String[] s = priceText.split("\\.");
                if(s.length > 0){
                    priceText = s[0];
                }
            }
        }

        // The marker is removed before uploading so it is neither counted nor uploaded; each
        // failure path below calls restoreAddPicture to put it back.
        LoadingDialogManager.showLoading(context, "正在发布,请稍后", false);
        imagePaths.remove("addPicture");
        if (imagePaths.size() >= 1) {
            uploadImages();
        } else {
            publish("");
        }
    }

    public void addImage(final String filePath) {
        // The storage grant decides compression in resolveAndUpload; the picture is uploaded
        // whether or not it is granted.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> resolveAndUpload(filePath, granted), BossPublishActivity::onRxError);
    }

    /**
     * The permission result decides compression. Without the storage grant the original file is
     * uploaded as it is. A missing file ends the publish without a request.
     */
    private void resolveAndUpload(String filePath, Boolean shouldCompress) {
        if (shouldCompress) {
            // The returned path is used in place of the original for the File below.
            filePath = FilePathUtils.compress(filePath);
        }
        File file = new File(filePath);
        if (file == null || !file.exists()) {
            LoadingDialogManager.dismissLoading();
            UiUtils.showToast(context, "上传失败，请稍后重试");
            restoreAddPicture();
            return;
        }
        uploadFile(file);
    }

    /**
     * Errors from the permission request are dropped without further action.
     */
    static void onRxError(Throwable e) {
    }

    private void restoreAddPicture() {
        // contains keeps a second marker out when several failure callbacks run for one submit,
        // and the size check keeps a full list of nine without one.
        if (!imagePaths.contains("addPicture") && imagePaths.size() < 9) {
            imagePaths.add("addPicture");
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Comma-terminated keys shared between uploadImages and every upload response; reset at the
     * start of each uploadImages call.
     */
    private StringBuffer uploadedImageKeys;

    private void uploadImages() {
        // Entries starting with "http" count as already uploaded and go in as keys directly. If
        // they make up the whole list, publishing happens now: "a,b,".split(",") yields two
        // elements because Java drops trailing empty strings, so two http entries match a list of
        // two.
        uploadedImageKeys = new StringBuffer();
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).startsWith("http")) {
                uploadedImageKeys.append(imagePaths.get(i)).append(",");
            }
        }
        if (uploadedImageKeys.toString().split(",").length == imagePaths.size()) {
            String keys = uploadedImageKeys.toString();
            // With no http entries and one local picture, "".split(",") still has one element and
            // matches the size, but the empty key text skips this branch and the upload below
            // runs.
            if (!TextUtils.isEmpty(keys)) {
                publish(keys.substring(0, keys.length() - 1));
                return;
            }
        }
        // One upload chain per local picture, all queued in this loop; their responses add keys in
        // whatever order they arrive.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (!imagePaths.get(i).startsWith("http")) {
                addImage(imagePaths.get(i));
            }
        }
    }

    private void publish(String imageKeys) {
        // bossId stays 0 for a new post; the price text and unit are sent as submit read them even
        // when hasPrice is 0.
        ApiClient.publishBoss(bossId, publishType, publishContent, imageKeys, categoryId,
                priceText, priceUnit, hasPrice, cityId, "bosspublish", new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // Both outcomes share this cast result type, and its msg is shown either way.
                LoginResult result = (LoginResult) data;
                LoadingDialogManager.dismissLoading();
                UiUtils.showToast(context, result.msg);

                // 返回当前所选的分类
                if (result.code == 0) {
                    // Code 0 hands the chosen category id and label back to the caller and closes;
                    // any other code keeps the screen and re-adds the marker so more pictures can
                    // be picked.
                    Intent intent = new Intent();
                    intent.putExtra("cat_id", categoryId);
                    intent.putExtra("categoryName", categoryName);
                    setResult(RESULT_OK,intent);
                    BossPublishActivity.this.finish();
                } else {
                    restoreAddPicture();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
                restoreAddPicture();
            }
        });
    }

    private void uploadFile(File file) {

        // Sends one file as a multipart request to the upload endpoint; the category value travels
        // both as a header and as a form part.
        MultipartRequest uploadRequest = new MultipartRequest(
                ApiConfig.baseUrl + "/usercenter/upload_image",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.infoTagged("uploadImg", "response:" + s);
                        UpdateAvatarResult data = new Gson().fromJson(s, UpdateAvatarResult.class);
                        // A response without a key counts as failure, ending this attempt with a
                        // toast and the marker restored.
                        if (data.data != null && StringUtils.isNotEmpty(data.data.key)) {
                            String key = data.data.key;
                            uploadedImageKeys.append(key);
                            uploadedImageKeys.append(",");
                            // Publishing waits until the key count equals the picture count: with
                            // two http entries and three local pictures, the third successful
                            // response makes five keys and triggers publish with the trailing
                            // comma cut off.
                            if (uploadedImageKeys.toString().split(",").length == imagePaths.size()) {
                                String keys = uploadedImageKeys.toString();
                                publish(keys.substring(0, keys.length() - 1));
                            }
                        } else {
                            LoadingDialogManager.dismissLoading();
                            UiUtils.showToast(context, "上传失败，请稍后重试");
                            restoreAddPicture();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialogManager.dismissLoading();
                UiUtils.showToast(context, "上传失败，请稍后重试");
                restoreAddPicture();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("category", "directsell/post/");
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                // The map is passed to ApiConfig.addHeaders together with the request, and its
                // return value is what Volley sends.
                return ApiConfig.addHeaders(this, headers);
            }
        };
        try {
            // The entity is filled after construction but before queueing, so the parts are in
            // place by the time the request is sent.
            MultipartEntity entity = uploadRequest.getEntity();
            entity.addPart("category", new StringBody("directsell/post/"));
            entity.addPart("upload", new FileBody(file));
            // The "bosspublish" tag lets onBackPressed cancel this upload.
            SmmApplication.getInstance().addToRequestQueue(uploadRequest, "bosspublish");
        } catch (Exception e) {
            // If building the parts fails nothing is queued and only a log line is written.
            Logger.infoTagged("uploadImg", "组建 entity 失败");
        }
    }

    //==============================================================================================
    // 照片 Action
    //==============================================================================================

    private class PhotoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the marker starts the camera permission and picker; any other entry opens a
            // single-photo view whose result returns as request 10.
            if (imagePaths.get(position).equals("addPicture")) {
                requestCamera();
            } else {
                currentImagePath = imagePaths.get(position);
                Intent intent = new Intent(BossPublishActivity.this, SinglePhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", currentImagePath);
                bundle.putInt("isPublishPhoto", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
            }
        }
    }

    private void requestCamera() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> openPicker(granted), BossPublishActivity::onCameraError);
    }

    private void openPicker(Boolean accept) {
        if (accept) {
            ImagePicker.newInstance()
                    .setMultiSelect(true)
                    .setMaxCount(9 - (imagePaths.size() - 1))
                    .setColumnCount(3)
                    .setShowCamera(true)
                    .launch(this);
        } else {
            // A refusal only shows a toast and leaves the grid unchanged.
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private static void onCameraError(Throwable e) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoadingDialogManager.dismissLoading();
        // Requests queued under the "bosspublish" tag, which includes every picture upload, are
        // cancelled so their callbacks are not delivered after leaving.
        SmmApplication.getInstance().getRequestQueue().cancelAll("bosspublish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*位置监听器点击事件*/
    private static final class LocationClickHandler {

        /**
         * The captured activity receives each click through onLocationClick; the category and
         * price helpers below follow the same pattern.
         */
        private static View.OnClickListener create(final BossPublishActivity activity) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onLocationClick(v);
                }
            };
        }
    }

    /*分类监听器点击事件*/
    private static final class CategoryClickHandler {

        private static View.OnClickListener create(final BossPublishActivity activity) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onCategoryClick(v);
                }
            };
        }
    }

    /*金额监听器点击事件*/
    private static final class PriceClickHandler {

        private static View.OnClickListener create(final BossPublishActivity activity) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onPriceClick(v);
                }
            };
        }
    }

    /*绑定监听器*/
    private void bindListeners(){

        // The bar acts as a two-position switch: releasing below 50 snaps to 0 and hides price and
        // unit, releasing at 50 or more snaps to 100 and shows them, and hasPrice follows the
        // position.
        priceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (seekBar.getProgress() < 50){
                    hasPrice = 0;
                    priceLayout.setVisibility(View.GONE);
                    unitLayout.setVisibility(View.GONE);
                    seekBar.setThumb(getResources().getDrawable(R.mipmap.seekbar_hideprice));
                    seekBar.setProgress(0);
                    hidePriceView.setTextColor(getResources().getColor(R.color.orange));
                    showPriceView.setTextColor(getResources().getColor(R.color.gray_ad));
                }else {
                    hasPrice = 1;
                    priceLayout.setVisibility(View.VISIBLE);
                    unitLayout.setVisibility(View.VISIBLE);
                    // The scroll is posted rather than run at once, so it happens on a later pass
                    // of the main loop, after the rows just made visible are laid out.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScrollView scrollView = findViewById(R.id.scrollView_publish);
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    seekBar.setProgress(100);
                    seekBar.setThumb(getResources().getDrawable(R.mipmap.seekbar_showprice));
                    hidePriceView.setTextColor(getResources().getColor(R.color.gray_ad));
                    showPriceView.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only warns at 140 characters or more; nothing here cuts the text.
                if (UiUtils.getText(contentEdit).length() >= 140){
                    UiUtils.showToast(context, "您最多可以输入140个字");
                }
            }
        });

         priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enforces at most nine integer digits, at most two decimals and no leading zero
                // followed by more integer digits. Each setText here fires this watcher again on
                // the new text.
                String text = s.toString();
                if (text.contains(".")) {
                    String[] arr = text.split("\\.");
                    if (arr.length > 0) {
                        // "05.3" is replaced by "0" as a whole, dropping the decimals too.
                        if (arr[0].length() > 1 && arr[0].startsWith("0")) {
                            priceEdit.setText("0");
                            priceEdit.setSelection(start);
                            return;
                        }
                        // An over-long part undoes the latest edit by cutting the count characters
                        // just inserted at start: typing "4" after "1.23" gives "1.234", and the
                        // cut restores "1.23".
                        if (arr[0].length() > 9) {
                            priceEdit.setText(text.substring(0, start) + text.substring(start + count, text.length()));
                            priceEdit.setSelection(start);
                            Toast.makeText(BossPublishActivity.this, "最多9位整数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // "1.".split("\\.") gives only ["1"], so a trailing dot passes this check.
                    if (arr.length > 1 && arr[1].length() > 2) {
                        priceEdit.setText(text.substring(0, start) + text.substring(start + count, text.length()));
                        priceEdit.setSelection(start);
                        Toast.makeText(BossPublishActivity.this, "最多2位小数", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a dot, "07" collapses to "0" and a tenth digit is cut back to the
                    // first nine.
                    if (text.length() > 1 && text.startsWith("0")) {
                        priceEdit.setText("0");
                        priceEdit.setSelection(priceEdit.length());
                    } else if (text.length() > 9) {
                        priceEdit.setText(text.substring(0, 9));
                        priceEdit.setSelection(priceEdit.length());
                        Toast.makeText(BossPublishActivity.this, "最多9位整数", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*加载金额单位集合*/
    private void loadPriceUnits(final boolean isShowDialog){
        // Names are appended to priceUnits on each success, and isShowDialog lets onPriceClick
        // open the picker once its own load returns. onError does nothing, so the list stays as it
        // was.
        ApiClient.getPriceUnits(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

                PriceUnit response = (PriceUnit) data;
                for (PriceUnit.DataBean.ChoicesBean choice : response.getData().getChoices()){
                    priceUnits.add(choice.getName());
                }

                // 是否显示金额单位选择器
                if (isShowDialog){
                    showUnitDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
