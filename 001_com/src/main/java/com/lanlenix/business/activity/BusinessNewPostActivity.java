/*
 * Composes and publishes a club post with a title, a body, an optional location, a required club
 * and up to maxImages images. onActivityResult handles three results: request code 4132 adds
 * picked paths, 3 removes the image at a returned index, and 4 sets or clears the club. The club
 * may also be preset from the "clubId" extra via getClubInfo. On submit, local images without a
 * backupUrl are uploaded in parallel; each success stores the server path in backupUrl and counts
 * down pendingUploads, and the last one calls submitPost, which sends every backupUrl. Ordinary
 * requests live in subscriptions and uploads in uploadSubscriptions, and onDestroy unsubscribes
 * both.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.StringData;
import com.lanlenix.model.club.ClubInfoResult;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.NewPostResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.other.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.ClubApi;

import permission.PermissionResult;

import livechat.PhotoGridAdapter;

import app.image.picker.ImagePicker;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessNewPostActivity extends BaseActivity {

    // 图片视图
    public GridView imageGrid;
    /**
     * These views are bound in initView and read later by initListeners, initData and the submit
     * path.
     */
    public EditText titleInput;
    public EditText contentInput;
    public TextView locationText;
    public TextView clubText;

    // 进度框
    public ProgressDialog progressDialog;

    // 最大图片个数
    public final int maxImages = 9;

    /**
     * Indexes last chosen in CityPickerDialog, passed back into the dialog the next time it opens.
     */
    public int provinceIndex;
    public int cityIndex;

    public String provinceName = "";
    public String cityName = "";
    public String district = "";

    /**
     * 0 means no club chosen; onSubmitClick refuses to publish until it is nonzero.
     */
    public long clubId;

    /**
     * Each item has a local path in url and, after a successful upload, the server path in
     * backupUrl.
     */
    public List<PhotoGridAdapter.PhotoItem> images;
    public PhotoGridAdapter imageAdapter;

    /**
     * Null until getProvinces succeeds with a nonempty list; onLocationClick retries the load
     * instead of opening the picker while it is null.
     */
    public List<LocationListResult.ProvinceListBean> provinces;

    /**
     * Uploads still outstanding in the current submit; reaching 0 triggers submitPost.
     */
    public int pendingUploads;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Created anew for each submit that has files to upload; null before that, so onDestroy checks
     * it first.
     */
    public CompositeSubscription uploadSubscriptions;

    public static void start(Context context, long clubId) {
        Intent intent = new Intent(context, BusinessNewPostActivity.class);
        intent.putExtra("clubId", clubId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_new_post);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-发布贴子");
    }

    @Override
    public void initListeners() {
        imageGrid.setOnItemClickListener(this::onImageItemClick);
        findViewById(R.id.button_submit).setOnClickListener(this::onSubmitClick);
        findViewById(R.id.box_location).setOnClickListener(this::onLocationClick);
        findViewById(R.id.box_club).setOnClickListener(this::onClubSelectClick);
    }

    @Override
    public void initData() {
        // Starts empty; onImageItemClick treats a grid position whose item is null as a request to
        // add photos.
        images = new ArrayList<>();
        imageAdapter = new PhotoGridAdapter(images);
        imageGrid.setAdapter(imageAdapter);
        loadLocations();
        loadClubInfo();
    }

    @Override
    public void initView() {

        imageGrid = findViewById(R.id.grid_images);
        titleInput = findViewById(R.id.title_input);
        contentInput = findViewById(R.id.content_input);
        locationText = findViewById(R.id.location_text);
        clubText = findViewById(R.id.club_text);


        new TitleBar(this)
                .setSubtitle("发布帖子")
                .setLeftClickListener(this::onBackClick);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public final void loadClubInfo() {
        // A missing extra gives 0, and only a positive id triggers the lookup; this local shadows
        // the field, which onClubInfoLoaded sets.
        long clubId = getIntent().getLongExtra("clubId", 0);
        if (clubId > 0) {
            Subscription subscription = ClubApi.getClubInfo(clubId)
                    .subscribe(RxSchedulers.subscriber(this::onClubInfoLoaded));
            subscriptions.add(subscription);
        }
    }

    public final void loadLocations() {
        Subscription subscription = ClubApi.getProvinces()
                .subscribe(RxSchedulers.subscriber(this::onLocationsLoaded));
        subscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The whole selection is rejected if it would exceed maxImages: e.g. 6 existing plus 4
        // picked is 10 > 9, so nothing is added.
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            List<String> selected = intent.getStringArrayListExtra("selected_result");

            if (selected.size() + images.size() > maxImages) {
                ToastUtils.show(currentActivity, "图片个数不能超过" + maxImages + "个");
                return;
            }

            for (int i = 0; i < selected.size(); i++) {
                images.add(new PhotoGridAdapter.PhotoItem(selected.get(i)));
            }

            imageAdapter.notifyDataSetChanged();
        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            // Expects the position that was put in the "index" extra; -1 (missing) or an
            // out-of-range value leaves the list untouched.
            int index = intent.getIntExtra("index", -1);
            if (index >= 0 && index < images.size()) {
                images.remove(index);
                imageAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 4 && resultCode == RESULT_OK) {
            ClubListResult.DataBean.ClubListBean selected = (ClubListResult.DataBean.ClubListBean) intent.getSerializableExtra("data");
            // A null selection clears the club, so submit is blocked until another club is picked.
            if (selected == null) {
                clubId = 0;
                clubText.setText("");
            } else {
                clubId = selected.id;
                clubText.setText(selected.name);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling both groups stops upload and request callbacks from touching views after the
        // activity is gone.
        if (uploadSubscriptions != null) {
            uploadSubscriptions.unsubscribe();
        }

        subscriptions.unsubscribe();
    }

    private void selectImages() {
        // Caps the picker at the remaining slots, e.g. 9 minus 3 existing gives 6;
        // onActivityResult still checks the combined total.
        ImagePicker.getInstance().setMinimumSize(1)
                .setMaxCount(maxImages - images.size())
                .setMultiSelect(true)
                .setSelectionLimit(ColorUtils2.getColor2(R.color.black))
                .launch(this);
    }

    private void onImageItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        PhotoGridAdapter.PhotoItem item = (PhotoGridAdapter.PhotoItem) adapterView.getItemAtPosition(position);

        // A null item goes through the picker permission request first, and selectImages runs only
        // if it is granted.
        if (item == null) {
            PermissionUtils.requestPicker(this)
                    .subscribe(this::onPermissionResult);
        } else {
            Intent intent = new Intent(this, SinglePhotoActivity.class);
            Bundle b = new Bundle();
            b.putString("title", "帖子图片");
            b.putString("url", item.getPreferredUrl());
            b.putInt("isPublishPhoto", 1);
            b.putInt("index", position);
            intent.putExtras(b);
            // Results for request code 3 are handled in onActivityResult by removing the image at
            // the returned index.
            startActivityForResult(intent, 3);
        }

    }

    private void onClubInfoLoaded(ClubInfoResult result) {
        if (result.success()) {
            ClubInfoResult.DataBean.ClubInfoBean club = result.data.club_info;
            clubId = club.id;
            clubText.setText(club.name);
        }
    }

    private void onLocationsLoaded(LocationListResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            provinces = result.data;
        }
    }

    /**
     * 权限
     */
    private void onPermissionResult(PermissionResult result) {
        if (result.granted) {
            selectImages();
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onLocationClick(View v) {
        if (provinces == null) {
            loadLocations();
        } else {
            new CityPickerDialog(this, provinces, provinceIndex, cityIndex)
                    .setListener(this::onLocationPicked)
                    .show();
        }
    }

    private void onClubSelectClick(View v) {
        BusinessSelectClubActivity.start(this);
    }

    private void onSubmitClick(View v) {

        String title = titleInput.getText().toString();

        // Validation order is title first, then club; the body may be empty.
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show("标题不能为空");
            return;
        }

        if (clubId == 0) {
            ToastUtils.show("必须选择圈子");
            return;
        }

        String desc = contentInput.getText().toString();
        if (ListUtils.isNotEmpty(images)) {

            List<PhotoGridAdapter.PhotoItem> mUploads = new ArrayList<>();

            for (PhotoGridAdapter.PhotoItem p : images) {
                // Only items not yet uploaded whose local file still exists are queued, so a
                // resubmit after a failed upload skips images that already have a backupUrl.
                if (StringUtils.isEmpty(p.backupUrl) && new File(p.url).exists()) {
                    mUploads.add(p);
                }
            }

            if (ListUtils.isNotEmpty(mUploads)) {
                progressDialog.show();
                // The counter is set to the queued count before any upload starts, so no single
                // success can reach 0 early.
                pendingUploads = mUploads.size();
                uploadSubscriptions = new CompositeSubscription();
                for (PhotoGridAdapter.PhotoItem p : mUploads) {
                    File f = new File(p.url);
                    if (f.exists()) {
                        Subscription subscription = ClubApi.uploadImage(800, f)
                                .subscribe(data -> onImageUploaded(p, title, desc, data), this::onUploadError);
                        uploadSubscriptions.add(subscription);
                    }
                }
            } else {
                // Images exist but none needs uploading (all uploaded or missing locally), so the
                // post is published with whatever backupUrls exist.
                submitPost(title, desc);
            }

        } else {
            submitPost(title, desc);
        }

    }

    private void onImageUploaded(PhotoGridAdapter.PhotoItem photoItem, String title, String desc, StringData stringData) {

        // Success needs code 0 and a nonempty path; e.g. with 3 queued, the third success takes
        // the counter from 1 to 0 and publishes.
        if (stringData.code == 0 && StringUtils.isNotEmpty(stringData.data)) {
            photoItem.backupUrl = stringData.data; // 保存备用的图片路径
            pendingUploads--;

            if (pendingUploads <= 0) {
                progressDialog.dismiss();
                submitPost(title, desc);
            }

        } else {
            ToastUtils.show(stringData.msg);

            progressDialog.dismiss();
            // The first failed upload cancels the rest; items that already succeeded keep their
            // backupUrl for the next submit, which resets the counter.
            uploadSubscriptions.unsubscribe();
        }
    }

    private void onUploadError(Throwable throwable) {
        ToastUtils.show("上传图片失败");
        progressDialog.dismiss();
        uploadSubscriptions.unsubscribe();
    }


    /**
     * Uses only images that have a backupUrl: they are joined with ";", the first becomes
     * productPicId and their number becomes imagesCount. E.g. URLs a and b give "a;b", "a" and 2;
     * with none, both strings stay empty and the count is 0. The body is sent both raw and
     * wrapped.
     */
    public final void submitPost(String title, String desc) {

        String processed = wrapParagraph(desc);

        String imageUrls = "";
        String productPicId = "";
        int imagesCount = 0;

        if (ListUtils.isNotEmpty(images)) {

            List<String> urls = new ArrayList<>();

            for (PhotoGridAdapter.PhotoItem s : images) {
                if (StringUtils.isNotEmpty(s.backupUrl)) {
                    urls.add(s.backupUrl);
                }
            }

            if (!urls.isEmpty()) {
                imageUrls = ListUtils.join(urls, ";");
                productPicId = urls.get(0);
                imagesCount = urls.size();
            }

        }

        Subscription subscription = ClubApi
                .publishPost(clubId, title, provinceName, cityName, district, imageUrls, productPicId, imagesCount, desc, processed)
                .subscribe(this::onPostSuccess, BusinessNewPostActivity::onPostError);
        subscriptions.add(subscription);
    }

    /**
     * 选择地址回调
     */
    private void onLocationPicked(String p, String c, int pid, int cid) {
        // Indexes are kept for reopening the dialog, and the names are what submitPost sends.
        provinceIndex = pid;
        cityIndex = cid;
        provinceName = p;
        cityName = c;
        locationText.setText(p + " " + c);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPostSuccess(NewPostResult result) {
        if (result.success()) {
            // Type 0 tells the success screen this is a post; the editor then closes itself.
            BusinessNewSuccessActivity.start(this, 0, result.data.post_id);
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public static void onPostError(Throwable throwable) {
        ToastUtils.show("发布失败");
    }

    public final String wrapParagraph(String content) {
        // Wraps the whole body in one paragraph, e.g. "hi" becomes "<p>hi</p>".
        return "<p>" + content + "</p>";
    }
}
