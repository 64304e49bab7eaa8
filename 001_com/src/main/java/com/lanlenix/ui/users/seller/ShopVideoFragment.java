/*
 * Lets a seller attach one short video to a store, preview its first frame, play it, remove it and
 * save it. A video can arrive as a relative URL in the arguments or be picked from the gallery
 * after the storage permission check. A picked file longer than ten seconds is refused, and a
 * shorter one is uploaded with its returned name kept in mVideoName. validateVideo switches the
 * widgets between the empty state and the filled state, and saving sends only mVideoName.
 */
package com.lanlenix.ui.users.seller;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.auth.UploadedVideoResponse;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.VideoActivity;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShopVideoFragment extends BaseFragment {

    @BindView(R.id.thump_image_view)
    ImageView imgThump;
    @BindView(R.id.upload_image_view)
    ImageView imgUpload;
    @BindView(R.id.play_image_view)
    ImageView imgPlay;
    @BindView(R.id.remove_image_view)
    ImageView imgRemove;
    @BindView(R.id.progress_bar)
    View progressBar;
    private static final String SHOP_ID = "shopId";
    private long shopId;
    /**
     * Relative video path from the arguments; the base application URL is put before it for the
     * preview and for playback.
     */
    private String videoUrl;
    private static final String VIDEO_URL = "video_url";
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;
    public static final int PICK_VIDEO = 1818;
    /**
     * Frame extracted by the worker thread in validateVideo and read by its handler once message 0
     * arrives.
     */
    private Bitmap map;
    /**
     * Name returned by the last successful upload; null until then and again after remove, and
     * save refuses to run while it is null.
     */
    private String mVideoName = null;

    public static ShopVideoFragment newInstance(long shopId,
                                                String videoUrl) {
        ShopVideoFragment fragment = new ShopVideoFragment();
        Bundle args = new Bundle();
        args.putLong(SHOP_ID, shopId);
        args.putString(VIDEO_URL, videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getLong(SHOP_ID);
            videoUrl = getArguments().getString(VIDEO_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_video, container, false);
        bindingButterKnife(this, view);
        // A missing URL becomes an empty string, so validateVideo shows the empty state instead of
        // working on a URL ending in "null".
        validateVideo(videoUrl == null ? "" : AppSpecificUtil.getBaseApplicationUrl() + videoUrl);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted storage request opens the video gallery; anything else shows the
        // permission message.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_STORAGE && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            IntentUtils.openGalleryToGetVideo(this, PICK_VIDEO);

        } else {
            UiUtil.showMessage(getActivity(), getString(R.string.permission_denied));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled pick, or a URI without a resolvable file path, ends in the prompt to choose
        // a video.
        if (resultCode != Activity.RESULT_OK ||
                FileUtils.getPath(data.getData(), getContext()) == null) {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_video_from_gallery));
        } else {
            if (requestCode == PICK_VIDEO) {
                String path = FileUtils.getPath(data.getData(), getContext());
                try {
                    // The player is created only to read the duration in milliseconds and is
                    // released at once. MediaPlayer.create returns null when the file cannot be
                    // opened, and the resulting exception lands in the catch below, which only
                    // logs it.
                    MediaPlayer mp = MediaPlayer.create(getContext(), Uri.parse(path));
                    int duration = mp.getDuration();
                    mp.release();
                    // Integer division drops the fraction, so the limit is checked in whole
                    // seconds: 10999 ms gives 10 and is uploaded, and 11000 ms gives 11 and is
                    // refused with the instruction message.
                    if ((duration / 1000) > 10) {
                        UiUtil.showMessage(getActivity(), getString(R.string.video_instruction));
                    } else {
                        uploadVideo(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Uploads the file to the store area. On success the returned name is kept and the preview is
     * rebuilt from the videos URL.
     */
    private void uploadVideo(String path) {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        UserController.uploadVideo("store", path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UploadedVideoResponse>() {
                    @Override
                    public void accept(UploadedVideoResponse imageResponse) throws Exception {
                        progressDialog.dismiss();
                        mVideoName = imageResponse.videoName;
                        validateVideo(AppSpecificUtil.getBaseApplicationVideosUrl() + mVideoName);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The dialog is dismissed before the attachment check, and the error
                        // handler runs only while the fragment is still attached.
                        progressDialog.dismiss();
                        if (isAdded()) {
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    @OnClick(R.id.upload_image_view)
    public void uploadClicked(View view) {
        getReadStoragePermission();
    }

    /**
     * The argument URL is used whenever it is non-null; otherwise the uploaded name is played from
     * the videos URL.
     */
    @OnClick(R.id.play_image_view)
    public void playClicked(View view) {
        if (videoUrl != null) {
            VideoActivity.open(getContext(), AppSpecificUtil.getBaseApplicationUrl() + videoUrl);
        } else {
            VideoActivity.open(getContext(), AppSpecificUtil.getBaseApplicationVideosUrl() + mVideoName);
        }


    }

    @OnClick(R.id.remove_image_view)
    public void removeClicked(View view) {
        // With both sources cleared, playClicked and saveClicked see no video until a new upload.
        mVideoName = null;
        videoUrl = null;
        validateVideo("");
    }

    @OnClick(R.id.save_edit_button)
    public void saveClicked(View view) {
        // Only an upload made here sets mVideoName, so a video that came only from the arguments
        // also leads to this prompt.
        if (mVideoName == null) {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_video_from_gallery));
        } else {
            // updateMyStoreVideo takes the name wrapped in an UploadedVideoResponse.
            UploadedVideoResponse fileResponse = new UploadedVideoResponse();
            fileResponse.videoName = mVideoName;
            final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
            progressDialog.show();
            MyStoreController.updateMyStoreVideo(fileResponse).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
                @Override
                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                    // getString and getActivity need an attached fragment, so the response is
                    // ignored after detachment.
                    if (isAdded()) {
                        UiUtil.showMessage(getActivity(), getString(R.string.my_store_updated_successfully));
                        progressDialog.dismiss();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    if (isAdded()) {
                        progressDialog.dismiss();
                        AppSpecificUtil.handleErrorCallBack
                                (getActivity(), getView(), throwable);
                    }
                }
            });
        }
    }

    /**
     * For a URL that Validator accepts, shows the progress bar, extracts a frame on a worker
     * thread, shows play, remove and thumbnail, and hides upload. The thumbnail image itself
     * appears only when the handler gets message 0. Any other URL hides all of these and leaves
     * only the upload button.
     */
    private void validateVideo(String url) {
        final String URL = url;
        if (Validator.isValidText(url)) {
            progressBar.setVisibility(View.VISIBLE);
            // A Handler built without a Looper argument uses the current thread's looper. Every
            // caller runs on the main thread, so handleMessage can touch views.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // Extraction can finish after the fragment is gone, so views change only while
                    // it is attached. On failure only the progress bar is hidden and the thumbnail
                    // is left unchanged.
                    if (isAdded()) {
                        if (message.what == 0) {
                            if (imgThump != null) {
                                imgThump.setBackgroundColor(Color.rgb(255, 255, 255));
                                imgThump.setImageBitmap(map);
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                    }
                }
            };
            // Extracts the thumbnail off the main thread; message 0 means success, 1 failure
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // map is written before the message is sent, so the handler reads the new
                        // frame.
                        map = AppSpecificUtil.retriveVideoFrameFromVideo(URL);
                        handler.sendEmptyMessage(0);

                    } catch (Throwable e) {

                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();
            imgPlay.setVisibility(View.VISIBLE);
            imgRemove.setVisibility(View.VISIBLE);
            imgThump.setVisibility(View.VISIBLE);
            imgUpload.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);
            imgPlay.setVisibility(View.INVISIBLE);
            imgRemove.setVisibility(View.INVISIBLE);
            imgThump.setVisibility(View.INVISIBLE);
            imgUpload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On Android 6.0 and later, asks for storage read access when it is not yet granted and
     * continues in onRequestPermissionsResult; otherwise opens the video gallery at once.
     */
    public void getReadStoragePermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_ACCESS_STORAGE);
        } else {
            IntentUtils.openGalleryToGetVideo(this, PICK_VIDEO);
        }
    }
}
