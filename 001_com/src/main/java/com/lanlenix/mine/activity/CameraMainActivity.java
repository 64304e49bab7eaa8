/*
 * Camera screen with three modes chosen in a RadioGroup: live QR scanning and two photo modes. On
 * start it asks for camera permission. On grant, startCamera runs once previewView is attached and
 * binds preview, still capture and frame analysis to this lifecycle. A decoded QR value is
 * returned to the caller at once. Photos taken or picked in mode 1 are also returned as a path. In
 * mode 2 they pass through two recognition calls, card then bill, and the resulting bill fields
 * open a web page. cameraMode is shared with PhotoCaptureCallback, and the upload subscriptions
 * are gathered in disposables.
 */
package com.lanlenix.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.camera.view.PreviewView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.AddressBookEditActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.club.BillOcrCropResult;
import com.lanlenix.model.club.CardOcrCropResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.VideoUtils;
import com.lanlenix.view.dialog.LoadingDialog2;

import app.api.ClubApi;
import app.network.ApiConfig;
import com.google.common.util.concurrent.ListenableFuture;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import scanner.QrCodeAnalyzer;
import app.image.picker.ImagePicker;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;

/**
 * 扫描页：扫码识别，拍照或相册选图后识别
 */
public class CameraMainActivity extends BaseActivity {

    public PreviewView previewView;
    public RadioGroup modeGroup;
    public View captureButton;
    public View scanArea;
    public View hintView;
    public View scanLine;
    /**
     * 0 until a photo mode is picked, 1 after rb_resume, 2 after rb_bill; choosing rb_code leaves
     * the last value in place.
     */
    public int cameraMode;
    /**
     * Null until bindCamera succeeds, which is why the capture button checks it.
     */
    public ImageCapture imageCapture;
    public QrCodeAnalyzer scanAnalyzer;
    public ImageAnalysis previewUseCase;
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Single worker thread shared by the QR analyzer and the takePicture callbacks; it is shut
     * down in onDestroy.
     */
    public ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();

    public LinearLayout albumLayout;
    public LinearLayout pickImageLayout;

    /**
     * All three launchers use request code 8, so callers can tell them apart only by extras:
     * "type" is echoed back with QR results, and "isScanBill" switches to bill mode after the
     * camera binds.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraMainActivity.class), 8);
    }

    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraMainActivity.class);
        intent.putExtra("type", type);

        activity.startActivityForResult(intent, 8);
    }

    public static void startWithScanBill(Activity activity, boolean isScanBill) {
        Intent intent = new Intent(activity, CameraMainActivity.class);
        intent.putExtra("isScanBill", isScanBill);

        activity.startActivityForResult(intent, 8);
    }

    public static View getScanArea(CameraMainActivity activity) {
        return activity.scanArea;
    }

    public static View getScanLine(CameraMainActivity activity) {
        return activity.scanLine;
    }

    public static int getCameraMode(CameraMainActivity activity) {
        return activity.cameraMode;
    }

    public static PreviewView getPreviewView(CameraMainActivity activity) {
        return activity.previewView;
    }

    /**
     * Static bridge PhotoCaptureCallback uses to start the card-then-bill upload chain for a saved
     * photo.
     */
    public static void onImageCaptured(CameraMainActivity activity, String filePath) {
        activity.uploadCardImage(filePath);
    }


    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.camera_activity);
    }

    @Override
    public void initListeners() {
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens the address-book editor; any other mode opens the discount web page
                // with the stored token and a fixed source appended.
                if (cameraMode == 1) {
                    AddressBookEditActivity.start(CameraMainActivity.this);
                } else {
                    //单独跳转webview
                    WebSmmActivity.start(CameraMainActivity.this, ApiConfig.discountUrl
                            + "?token=" + SpUtils.getString("token")+"&source=APP/扫一扫");
                }
            }
        });

        pickImageLayout.setOnClickListener(new View.OnClickListener() {
            private void onPermissionResult(PermissionResult result) {
                // A granted result opens a single-select image picker; a denied one only shows a
                // toast asking for the permission.
                if (result.granted) {
                    ImagePicker.newInstance()
                            .setMinimumSize(0)
                            .setMultiSelect(false)
                            .setSelectionLimit(ColorUtils2.getColor2(R.color.themeColor2))
                            .launch(CameraMainActivity.this);
                } else {
                    Toast.makeText(CameraMainActivity.this, "请打开权限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View v) {
                PermissionUtils.requestCamera(CameraMainActivity.this).subscribe(result -> onPermissionResult(result));
            }
        });
        modeGroup.setOnCheckedChangeListener((group, i) -> {
            updateModeUi(i);
        });

        captureButton.setOnClickListener(v -> {
            // Taps that arrive before bindCamera has created the capture use case are ignored.
            if (imageCapture == null) {
                return;
            }
            // The file is named after the current time in milliseconds, so two captures within the
            // same millisecond would target the same file.
            File file = new File(VideoUtils.getPhotoDir(), System.currentTimeMillis() + ".jpg");
            ImageCapture.OutputFileOptions outputOptions =
                    new ImageCapture.OutputFileOptions.Builder(file).build();
            // Save callbacks run on cameraExecutor, not the UI thread; PhotoCaptureCallback posts
            // back to the preview view before touching UI or the activity result.
            imageCapture.takePicture(outputOptions, cameraExecutor,
                    new PhotoCaptureCallback(this, file));
        });
    }

    @Override
    public void initData() {
        // A denied camera permission makes onCameraPermission finish the screen, so none of the
        // camera is set up.
        new com.tbruyelle.rxpermissions.RxPermissions(this).request("android.permission.CAMERA").subscribe(
                RxSchedulers.subscriber(this::onCameraPermission));
    }

    public LoadingDialog2 loadingDialog;

    @Override
    public void initView() {
        findViewById(R.id.img_back).setOnClickListener(this::onBackClick);

        modeGroup = findViewById(R.id.mode_group);
        captureButton = findViewById(R.id.button_capture);

        scanArea = findViewById(R.id.scan_area);
        previewView = findViewById(R.id.camera_preview);
        scanLine = findViewById(R.id.img_line);
        hintView = findViewById(R.id.tv_scan_hint);
        albumLayout = findViewById(R.id.LinearLayout_group1);
        pickImageLayout = findViewById(R.id.LinearLayout_group2);
        // The scan area's bounds are known only after layout, so the sweep animation is built in
        // the first layout pass where bottom is non-zero. The listener then removes itself so the
        // animation is created only once.
        scanArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int top = scanArea.getTop();
                int bottom = scanArea.getBottom();
                if (bottom == 0) {
                    return;
                }
                int padding = DensityUtils.dp2px(getActivity(), 100);
                // The values are y offsets from the line's own position. For example, top 200,
                // bottom 1000 and a 100dp padding of 300px give a sweep from 500 to 700.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, top + padding, bottom - padding);
                translateAnimation.setDuration(3000);
                translateAnimation.setRepeatMode(Animation.RESTART);
                // The sweep restarts every 3 seconds until the view goes
                // away.
                translateAnimation.setRepeatCount(Animation.INFINITE);
                scanLine.setAnimation(translateAnimation);
                translateAnimation.startNow();
                scanArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        loadingDialog = new LoadingDialog2(this);
    }

    /**
     * QR mode enables the analyzer and shows only the scan frame. Both photo modes disable it and
     * show the capture button, hint, album and picker entries, differing only in the cameraMode
     * they set. scanAnalyzer comes from bindCamera, so this expects the camera to be bound
     * already.
     */
    public final void updateModeUi(int id) {
        if (id == R.id.rb_code) {
            scanAnalyzer.setEnabled(true);
            scanArea.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            pickImageLayout.setVisibility(View.GONE);
            albumLayout.setVisibility(View.GONE);

        } else if (id == R.id.rb_resume) {
            cameraMode = 1;
            scanAnalyzer.setEnabled(false);
            scanArea.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            pickImageLayout.setVisibility(View.VISIBLE);
            albumLayout.setVisibility(View.VISIBLE);

        } else if (id == R.id.rb_bill) {
            cameraMode = 2;
            scanAnalyzer.setEnabled(false);
            scanArea.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            pickImageLayout.setVisibility(View.VISIBLE);
            albumLayout.setVisibility(View.VISIBLE);

        }
    }
    //选择本地图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            // Only the first selected path is used. Mode 1 hands it back with type 1, just as a
            // captured photo would be, and the other modes upload it for recognition.
            List<String> selectedStrings = data.getStringArrayListExtra("selected_result");
            if (ListUtils.isNotEmpty(selectedStrings)) {
                if (cameraMode == 1){
                    Intent intent2 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("result", selectedStrings.get(0));
                    intent2.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent2);
                    getActivity().finish();
                }else{
                    uploadCardImage(selectedStrings.get(0));
                }
            }

        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // The analyzer is detached and the executor shut down before super.onDestroy, so no new
        // frames are queued to a closing thread. shutdown still lets tasks already queued finish.
        if (previewUseCase != null) {
            previewUseCase.clearAnalyzer();
        }
        cameraExecutor.shutdown();
        super.onDestroy();
        disposables.unsubscribe();
    }

    private void onCameraPermission(Boolean grand) {
        if (grand) {
            // Posting waits until previewView is attached, because startCamera reads its display
            // and bindCamera its width and height.
            previewView.post(() -> startCameraOnReady());
        } else {
            ToastUtils.show("请开启相机权限");
            finish();
        }
    }

    private void startCameraOnReady() {
        startCamera();
    }

    public final void startCamera() {
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(1)
                .build();

        // The camera provider arrives asynchronously; bindCamera runs on the main executor once
        // the future completes.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(displayMetrics);
        cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture, cameraSelector), ContextCompat.getMainExecutor(this));
    }


    private void bindCamera(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, CameraSelector cameraSelector) {
        ProcessCameraProvider cameraProvider;
        try {
            // If the provider cannot be obtained, the stack trace is printed and nothing is bound,
            // so imageCapture stays null and capture taps do nothing.
            cameraProvider = cameraProviderFuture.get();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Preview, capture and analysis all target the preview view's pixel size, so stills and
        // analysed frames are requested at the same size as the preview.
        Preview preview = new Preview.Builder()
                .setTargetResolution(new Size(previewView.getWidth(), previewView.getHeight()))
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        imageCapture = new ImageCapture.Builder()
                .setTargetResolution(new Size(previewView.getWidth(), previewView.getHeight()))
                .setCaptureMode(1)
                .build();

        previewUseCase = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(previewView.getWidth(), previewView.getHeight()))
                .setBackpressureStrategy(0)
                .build();

        // The analyzer starts enabled only if QR mode is checked at bind time; later changes go
        // through updateModeUi. Every decoded value ends the screen through returnResult.
        scanAnalyzer = new QrCodeAnalyzer()
                .setEnabled(modeGroup.getCheckedRadioButtonId() == R.id.rb_code)
                .setResultListener(value -> returnResult(value));
        previewUseCase.setAnalyzer(cameraExecutor, scanAnalyzer);


        // Unbinding first keeps a repeated bind from adding a second set of use cases to this
        // lifecycle.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this,
                cameraSelector,
                preview,
                imageCapture,
                previewUseCase);
        // Bill mode is forced only after binding, because checking the button runs updateModeUi,
        // which needs scanAnalyzer to exist.
        if (getIntent().getBooleanExtra("isScanBill",false)){
            modeGroup.check(R.id.rb_bill);
        }

    }

    /**
     * Returns the launch "type" extra (0 if absent) with the decoded text as RESULT_OK, then
     * finishes.
     */
    private void returnResult(String result) {
        Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putInt("type", getIntent().getIntExtra("type", 0));
        bundle.putString("result", result);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public final void uploadCardImage(String filePath) {
        // The dialog opened here is closed on every exit: a missing file here, an error or
        // non-zero code in the card step, or either outcome of the bill step.
        loadingDialog.show();
        File file = new File(filePath);
        if (file.exists()) {
            Subscription subscription = ClubApi.recognizeCardImage(file).subscribe(
                    this::onCardResult, this::onCardUploadError);
            disposables.add(subscription);
        } else {
            loadingDialog.dismiss();
        }
    }

    private void onCardUploadError(Throwable throwable) {
        ToastUtils.show("上传图片失败");
        loadingDialog.dismiss();
    }

    private void onCardResult(CardOcrCropResult cropResult) {
        // First of two steps: a card result with code 0 and data supplies cover_img, which is
        // passed to bill recognition while the dialog stays up.
        if (cropResult.code == 0 && cropResult.data != null) {
            uploadBillImage(cropResult.data.cover_img);
        } else {
            ToastUtils.show(cropResult.msg);
            loadingDialog.dismiss();
        }
    }


    public final void uploadBillImage(String imagePath) {
        Subscription subscription = ClubApi.recognizeBillImage(imagePath).subscribe(
                this::onBillResult, this::onBillUploadError);
        // The bill subscription also goes into disposables, so leaving the screen cancels either
        // step.
        disposables.add(subscription);
    }

    private void onBillUploadError(Throwable throwable) {
        ToastUtils.show("上传图片失败");
        loadingDialog.dismiss();
    }

    private void onBillResult(BillOcrCropResult cropResult) {
        // Dismissed first, so the dialog closes on both success and failure. On success each bill
        // field is escaped and added to the discount URL along with the token and source.
        loadingDialog.dismiss();
        if (cropResult.code == 0 && cropResult.data != null) {
            String url = ApiConfig.discountUrl + "?token=" + SpUtils.getString("token") + "&bill_amt=" + encodeParam(cropResult.data.bill_amt) +
                    "&bill_due_date=" + encodeParam(cropResult.data.bill_due_date) +
                    "&accept_bank=" + encodeParam(cropResult.data.accept_bank) +
                    "&accept_bank_no=" + encodeParam(cropResult.data.accept_bank_no)+"&source=APP/扫一扫";
            WebSmmActivity.start(this, url);
        } else {
            ToastUtils.show(cropResult.msg);
        }
    }

    /** Escapes only what would end or split a query value (space % & + # = ?); other text stays as it is. */
    private static String encodeParam(Object value) {
        // Example: "a b&c" becomes "a%20b%26c"; a null value becomes "null" through
        // String.valueOf; non-ASCII characters pass through unescaped.
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            // "%%%02X" writes a percent sign and two uppercase hex digits of the char code, so '?'
            // (63) becomes %3F.
            out.append(" %&+#=?".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
        }
        return out.toString();
    }

}
