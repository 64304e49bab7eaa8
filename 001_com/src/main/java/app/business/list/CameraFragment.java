/*
 * Shows a back-camera preview and saves photos to the picture directory using CameraX.
 * onCreateView wires the buttons, then asks for the camera permission. On grant, startCamera waits
 * for the camera provider, and bindUseCases binds a Preview and an ImageCapture to this fragment's
 * lifecycle. A shutter tap writes a JPEG on the single-thread executor, and PhotoCaptureCallback
 * hands the file back to the hosting CameraActivity, which also serves the album and gallery
 * buttons.
 */
package app.business.list;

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
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.utils.FileUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialog2;

import com.lanlenix.quotation.fragment.BaseFragment;

import com.lanlenix.utils.RxSchedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oe.c_2;

public class CameraFragment extends BaseFragment {

    public PreviewView previewView;
    public View shutterButton;
    /**
     * Null until bindUseCases has run, so shutter taps made before the camera is bound do nothing.
     */
    public ImageCapture imageCapture;
    /**
     * Receives the capture callbacks off the main thread. It is shut down in onDestroy.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public ProgressDialog progressDialog;
    public View editButton;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493291, container, false);
        initViews(view);
        // The permission is requested after initViews so that previewView exists when a grant
        // posts onPermissionGranted to it.
        requestCameraPermission();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public final void requestCameraPermission() {
        new c_2(getActivity()).m(Manifest.permission.CAMERA)
                .subscribe(RxSchedulers.subscriber(this::onPermissionResult));
    }

    private void onPermissionResult(Boolean granted) {
        if (granted) {
            // Posting to previewView delays the camera start until after layout, so bindUseCases
            // reads the view's real width and height instead of zero.
            previewView.post(this::onPermissionGranted);
        } else {
            ToastUtils.show("请开启相机权限");
            // Without the permission this screen cannot work, so the host activity is closed.
            getActivity().finish();
        }
    }

    private void onPermissionGranted() {
        startCamera();
    }

    public final void initViews(View view) {
        progressDialog = new LoadingDialog2(requireContext(), "处理中");
        shutterButton = view.findViewById(2131297197);
        previewView = view.findViewById(2131298634);
        editButton = view.findViewById(2131300052);
        // A host can hide the edit button by putting a true noEdit boolean in the launching
        // intent. When the extra is absent, the button stays visible.
        editButton.setVisibility(getActivity().getIntent().getBooleanExtra("noEdit", false) ? View.GONE : View.VISIBLE);
        view.findViewById(2131297054).setOnClickListener(this::onBackClick);
        editButton.setOnClickListener(this::onAlbumClick);
        view.findViewById(2131299809).setOnClickListener(this::onGalleryClick);
        shutterButton.setOnClickListener(this::onCaptureClick);
    }

    private void onBackClick(View v) {
        getActivity().finish();
    }

    private void onAlbumClick(View v) {
        ((CameraActivity) getActivity()).openAlbum();
    }

    private void onGalleryClick(View view) {
        ((CameraActivity) getActivity()).openGallery();
    }

    private void onCaptureClick(View v) {
        if (imageCapture == null) {
            return;
        }
        // The dialog and the disabled shutter block a second capture until PhotoCaptureCallback
        // restores them on the main thread.
        progressDialog.show();
        shutterButton.setEnabled(false);
        // The file is named by the current epoch-millisecond count. The disabled shutter keeps two
        // captures from sharing one name.
        File photoFile = new File(FileUtil.getPictureDir(), System.currentTimeMillis() + ".jpg");
        ImageCapture.OutputFileOptions outputOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
                outputOptions,
                executor,
                new PhotoCaptureCallback(this, photoFile)
        );
    }

    private void bindUseCases(n7.a_2 future, CameraSelector cameraSelector) {
        ProcessCameraProvider cameraProvider;
        try {
            // The listener only fires once the future is done, so get() returns without waiting. A
            // failure abandons binding and leaves imageCapture null.
            cameraProvider = (ProcessCameraProvider) future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Both use cases ask for the preview view's pixel size, for example 1080x1920, as their
        // target resolution. CameraX then picks the closest size the camera supports.
        Preview preview = new Preview.Builder()
                .setTargetResolution(new Size(previewView.getWidth(), previewView.getHeight()))
                .build();
        preview.setSurfaceProvider(previewView.createSurfaceProvider(null));

        imageCapture = new ImageCapture.Builder()
                .setTargetResolution(new Size(previewView.getWidth(), previewView.getHeight()))
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build();

        // Earlier bindings are cleared before both use cases are bound to this fragment, so the
        // camera starts and stops with its lifecycle.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
    }

    public final void startCamera() {

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();


        n7.a_2 cameraProviderFuture =
                ProcessCameraProvider.getInstance(getActivity());

        DisplayMetrics metrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(metrics);

        // Binding runs on the main thread once the provider is ready.
        cameraProviderFuture.addListener(() -> {
                    bindUseCases(cameraProviderFuture, cameraSelector);
                },
                ContextCompat.getMainExecutor(getActivity()));
    }
}
