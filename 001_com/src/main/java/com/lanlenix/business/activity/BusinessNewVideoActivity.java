/*
 * Lets the user compose a club video post: pick one video, upload it, choose a region and a club,
 * then publish. On start it fetches the province list, opens the video picker under request code
 * 188, and, when the launching intent carries a positive clubId, fetches that club's details. The
 * picked file is uploaded at once, and the upload reply supplies videoUrl and coverUrl, which the
 * player shows and the publish request later sends. clubId comes from that lookup or from the club
 * picker result under request code 4, and publishing stops until title, clubId and videoUrl are
 * all present. Requests are held as subscriptions so onDestroy can cancel them and release the
 * player.
 */
package com.lanlenix.business.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.Constant;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.ClubInfoResult;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.NewPostResult;
import com.lanlenix.model.club.UploadVideoResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.VideoUtils;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.other.VideoControlPanel;

import app.api.ClubApi;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.List;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class BusinessNewVideoActivity extends BaseActivity {
    public EditText titleInput;
    public EditText contentInput;
    public TextView regionText;
    public TextView clubNameText;
    public View uploadPlaceholder;
    public VideoView videoView;
    public VideoControlPanel controlPanel;

    /**
     * Indices of the last region chosen, handed back to the city picker so it reopens at that
     * choice; both start at 0.
     */
    public int provinceIndex;
    public int cityIndex;
    /**
     * Region strings start empty, so a post published without picking a region sends empty
     * strings.
     */
    public String regionProvince = "";
    public String regionCity = "";
    public String regionDistrict = "";
    /**
     * 0 means no club chosen; onPublishClick refuses to publish while it is 0.
     */
    public long clubId;

    /**
     * Null until an upload succeeds; handleUploadResult is the only place that sets it and
     * coverUrl.
     */
    public String videoUrl;
    public String coverUrl;
    public ProgressDialog progressDialog;
    /**
     * Kept apart from subscriptions and reassigned by each upload; onDestroy unsubscribes
     * whichever upload it holds last.
     */
    public Subscription loadSubscription;
    /**
     * Null until a fetch returns a non-empty list, and onRegionClick fetches again while it is
     * null.
     */
    public List<LocationListResult.ProvinceListBean> provinceList;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // The layout must be in place before initView looks up its views.
        setContentView(R.layout.activity_post_new_video);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-发布视频");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.submit).setOnClickListener(this::onPublishClick);
        findViewById(R.id.region_layout).setOnClickListener(this::onRegionClick);
        findViewById(R.id.club_layout).setOnClickListener(this::onClubClick);
        // uploadPlaceholder is assigned in initView, so initView must already have run when this
        // line executes.
        uploadPlaceholder.setOnClickListener(this::onUploadClick);
    }

    @Override
    public void initData() {
        // These three start independent work, and their results arrive through separate callbacks
        // in any order.
        loadProvinces();
        openVideoPicker();
        loadClubFromIntent();
    }

    @Override
    public void initView() {
        titleInput = findViewById(R.id.title);
        contentInput = findViewById(R.id.content);
        regionText = findViewById(R.id.region);
        clubNameText = findViewById(R.id.club_name);
        uploadPlaceholder = findViewById(R.id.upload_placeholder);
        videoView = findViewById(R.id.video_view);

        new TitleBar(this).setSubtitle("发布帖子").setLeftClickListener(this::onBackClick);

        // The dialog is shown by uploadVideo and dismissed by both upload callbacks; it cannot be
        // closed by touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        controlPanel = new VideoControlPanel(this);
        // handleUploadResult later loads the cover image into this panel's video_cover view.
        videoView.setControlPanel(controlPanel);
    }

    /**
     * The local clubId shadows the field; the field changes only when handleClubInfo gets a
     * successful reply.
     */
    public final void loadClubFromIntent() {
        long clubId = getIntent().getLongExtra("clubId", 0);
        if (clubId > 0) {
            Subscription subscription = ClubApi.getClubInfo(clubId)
                    .subscribe(RxSchedulers.subscriber(this::handleClubInfo));
            subscriptions.add(subscription);
        }
    }

    /**
     * Limited to exactly one video, and the result comes back to onActivityResult under 188; it
     * runs at start and again on each tap of the upload placeholder.
     */
    public final void openVideoPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .setOutputCameraPath(Constant.IMAGE_CACHE)
                .recordVideoSecond(12)
                .limitVideoSecond(12)
                .forResult(188);
    }

    /**
     * The selected file is uploaded right away, with the dialog blocking the screen until either
     * callback dismisses it.
     */
    public final void uploadVideo(String videoPath) {
        progressDialog.show();
        loadSubscription = ClubApi.uploadVideoCover(new File(videoPath))
                .subscribe(this::handleUploadResult, this::handleUploadError);
    }

    /**
     * Can run more than once, since onRegionClick retries while provinceList is null; each call
     * adds another subscription.
     */
    public final void loadProvinces() {
        Subscription subscription = ClubApi.getProvinces()
                .subscribe(RxSchedulers.subscriber(this::handleLocationList));
        subscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4: club selection
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                ClubListResult.DataBean.ClubListBean clubListBean = (ClubListResult.DataBean.ClubListBean) data.getSerializableExtra("data");
                // A null club clears the selection, and clubId 0 then blocks publishing again.
                if (clubListBean == null) {
                    this.clubId = 0;
                    clubNameText.setText("");
                } else {
                    this.clubId = clubListBean.id;
                    clubNameText.setText(clubListBean.name);
                }
            }
        }

        // 188: video picker
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Taking the first item is enough because the picker allows only one selection.
                LocalMedia localMedia = selectList.get(0);
                // An empty path or a file that no longer exists stops before any upload starts.
                if (StringUtils.isEmpty(localMedia.getPath()) || !VideoUtils.isFileExists(localMedia.getPath())) {
                    ToastUtils.show("文件可能不存在了~");
                    return;
                }

                Logger.info("TEST===> video path = " + localMedia.getPath() + ",  compressPath = " + localMedia.getCompressPath() + ", height = " + localMedia.getHeight() + ", width = " + localMedia.getWidth());
                // The original path is uploaded, not the compressed path.
                uploadVideo(localMedia.getPath());
            }

        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Cancels the club, province and post requests; the upload is cancelled separately above.
        subscriptions.unsubscribe();
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
    }


    /******************** event ************************/
    private void onBackClick(View v) {
        finish();
    }


    /**
     * Checks run in order title, club, video, and only the first failing one is reported; content
     * may be empty.
     */
    private void onPublishClick(View v) {
        String title = titleInput.getText().toString();

        if (StringUtils.isEmpty(title)) {
            ToastUtils.show("标题不能为空");
            return;
        }

        if (clubId == 0) {
            ToastUtils.show("必须选择圈子");
            return;
        }

        if (StringUtils.isEmpty(videoUrl)) {
            ToastUtils.show("必须上传视频");
            return;
        }

        String content = contentInput.getText().toString();
        submitPost(title, content);
    }

    private void onRegionClick(View v) {
        // With no provinces yet, this tap only triggers a refetch and shows no dialog, so the user
        // must tap again.
        if (provinceList == null) {
            loadProvinces();
            return;
        }

        new CityPickerDialog(this, provinceList, provinceIndex, cityIndex)
                .setListener(this::onRegionSelected)
                .show();
    }

    /**
     * Only province and city are stored; regionDistrict keeps its value.
     */
    private void onRegionSelected(String province, String city, int proIdx, int cityIdx) {
        provinceIndex = proIdx;
        cityIndex = cityIdx;
        regionProvince = province;
        regionCity = city;
        // For example province "A" and city "B" show as "A B".
        regionText.setText(regionProvince + " " + regionCity);
    }

    private void onClubClick(View v) {
        BusinessSelectClubActivity.start(this);
    }

    private void onUploadClick(View v) {
        openVideoPicker();
    }

    /******************** callback ************************/

    private void handleUploadResult(UploadVideoResult result) {
        // Dismissed first so the dialog closes whether the server accepted the upload or not.
        progressDialog.dismiss();

        if (result.success()) {
            videoUrl = result.data.video_url;
            coverUrl = result.data.video_cover_url;
            // Hiding the placeholder leaves the player, now set to the uploaded URL, as the only
            // video area.
            uploadPlaceholder.setVisibility(View.GONE);
            videoView.setUp(videoUrl);
            ImageLoader.loadActivityImageUrl(this, controlPanel.findViewById(R.id.video_cover), coverUrl);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void handleUploadError(Throwable error) {
        progressDialog.dismiss();
        ToastUtils.show("上传视频失败");
    }

    private void handlePostResult(NewPostResult result) {
        if (result.success()) {
            // On success the post id goes to the success screen and this screen closes so it
            // cannot be published twice.
            BusinessNewSuccessActivity.start(this, 0, result.data.post_id);
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public static void onPostError(Throwable error) {
        ToastUtils.show("发布失败");
    }

    private void handleLocationList(LocationListResult result) {
        // A failed or empty reply leaves provinceList as it was, so a null list makes the next
        // region tap refetch.
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            provinceList = result.data;
        }
    }

    private void handleClubInfo(ClubInfoResult result) {
        if (result.success()) {
            ClubInfoResult.DataBean.ClubInfoBean clubInfoBean = result.data.club_info;
            // Overwrites any club already chosen with the id from the server.
            clubId = clubInfoBean.id;
            clubNameText.setText(clubInfoBean.name);
        }
    }


    /********************** logic ****************************/

    public final void submitPost(String title, String content) {
        // The content is sent both raw and as one escaped HTML paragraph, e.g. "a<b" becomes
        // "<p>a&lt;b</p>".
        String contentRtf = wrapAsHtml(content);

        // All fields go in one request; the error handler is static and only shows a toast.
        Subscription subscription = ClubApi.publishVideoPost(clubId, title, regionProvince, regionCity, regionDistrict, content, contentRtf, videoUrl, coverUrl)
                .subscribe(this::handlePostResult, BusinessNewVideoActivity::onPostError);
        subscriptions.add(subscription);
    }

    public final String wrapAsHtml(String text) {
        // Empty text yields "<p></p>".
        return "<p>" + TextUtils.htmlEncode(text) + "</p>";
    }

    /****************** launch *************************/

    public static void launchWithClubId(Context context, long clubId) {
        // loadClubFromIntent reads this extra, and a value of 0 or less skips the club lookup.
        context.startActivity(new Intent(context, BusinessNewVideoActivity.class)
                .putExtra("clubId", clubId));
    }
}
