/*
 * Shows a back-camera preview and saves still photos to files for the hosting CameraActivity.
 * Creating the view wires the buttons and asks for camera permission. Once permission is granted,
 * a preview and an ImageCapture use case are bound to this fragment's lifecycle on the main
 * thread. A capture click writes a timestamped JPEG using a single background executor, and
 * CaptureCallback brings the result back to the UI through the public fields shared with it. A
 * denied permission closes the activity.
 */
package app.business.search;

import com.lanlenix.R;
import android.Manifest;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;

import com.lanlenix.utils.PermissionUtils;

import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.VideoUtils;
import com.lanlenix.view.dialog.LoadingDialog2;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lanlenix.utils.RxSchedulers;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.core.content.ContextCompat;

import com.lanlenix.quotation.fragment.BaseFragment;

public class CameraFragment extends BaseFragment {

    /**
     * CaptureCallback reads these fields: it posts through previewView and resets the button and
     * the dialog when a capture ends.
     */
    public PreviewView previewView;
    public View captureButton;
    public View galleryButton;
    public ProgressDialog progressDialog;

    /**
     * Stays null until the camera provider future completes and binds, so onCaptureClick abandons
     * any capture tried before then.
     */
    public ImageCapture imageCapture;

    /**
     * Runs the takePicture callbacks off the main thread; onDestroy shuts it down.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        initViews(rootView);
        requestPermission();
        return rootView;
    }

    public final void requestPermission() {
        PermissionUtils.requestCamera(getActivity()).map(result -> result.granted)
                .subscribe(RxSchedulers.subscriber(this::onPermissionResult));
    }

    public final void initViews(View rootView) {

        progressDialog = new LoadingDialog2(requireContext(), "处理中");

        captureButton = rootView.findViewById(R.id.iv_make);
        previewView = rootView.findViewById(R.id.pv);
        galleryButton = rootView.findViewById(R.id.auth_text);
        // The gallery button is hidden when the launching intent carries noEdit=true, and shown
        // when the extra is absent or false.
        galleryButton.setVisibility(getActivity().getIntent().getBooleanExtra("noEdit", false)
                ? View.GONE : View.VISIBLE);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        galleryButton.setOnClickListener(this::onGalleryClick);
        rootView.findViewById(R.id.sixth_list).setOnClickListener(this::onSwitchClick);
        captureButton.setOnClickListener(this::onCaptureClick);

    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * The host activity must be a CameraActivity, or the cast fails.
     */
    private void onGalleryClick(View view) {
        ((CameraActivity) getActivity()).onFinishByType();
    }

    private void onSwitchClick(View view) {
        ((CameraActivity) getActivity()).requestPermission();
    }

    private void onCaptureClick(View view) {
        progressDialog.show();
        // Disabling the button while the dialog shows keeps a second capture from starting before
        // CaptureCallback reports on the first.
        captureButton.setEnabled(false);
        // No use case is bound yet, so the busy state is undone and nothing is captured.
        if (imageCapture == null) {
            progressDialog.dismiss();
            captureButton.setEnabled(true);
            return;
        }
        // 创建图片保存的文件
        File file = new File(VideoUtils.getSaveDir(), System.currentTimeMillis() + ".jpg");
        // 设置输出选项
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
        // 拍照
        imageCapture.takePicture(outputFileOptions,
                executor, new CaptureCallback(this, file));
    }

    private void onPermissionResult(Boolean success) {
        if (success) {
            // Posting defers startCamera to the view's message queue, so setupCamera runs after
            // the view is attached; before that, previewView.getDisplay() returns null.
            previewView.post(this::startCamera);
        } else {
            ToastUtils.show("请开启相机权限");
            getActivity().finish();
        }
    }

    private void startCamera() {
        setupCamera();
    }

    public final void setupCamera() {

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // The binding below runs in this future's listener on the main executor, because CameraX
        // requires bindToLifecycle on the main thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(getActivity());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(displayMetrics);

        cameraProviderFuture.addListener(() ->
        {
            ProcessCameraProvider cameraProvider;
            try {
                cameraProvider = cameraProviderFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Preview
            Preview preview = new Preview.Builder()
                    .setTargetResolution(new Size(previewView.getWidth(),previewView.getHeight()))
                    .build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            imageCapture = new ImageCapture.Builder()
                    .setTargetResolution(new Size(previewView.getWidth(),previewView.getHeight()))
                  .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY) // 尽快拍摄
                    .build();

            // Unbinding first removes use cases bound by an earlier call, so repeated setups don't
            // stack bindings.
            cameraProvider.unbindAll();

            cameraProvider.bindToLifecycle(this, cameraSelector, preview,imageCapture);
        }, ContextCompat.getMainExecutor(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Accepts no new callback tasks, but tasks already queued still run.
        executor.shutdown();
    }

}
