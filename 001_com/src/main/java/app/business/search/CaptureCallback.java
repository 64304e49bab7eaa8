/*
 * Receives the outcome of one takePicture call on CameraFragment's background executor and posts
 * the UI handling to the main thread through previewView.
 */
package app.business.search;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.utils.ToastUtils;

import java.io.File;

/**
 * <p>
 * 获取图片保存结果的回调
 */
public class CaptureCallback implements ImageCapture.OnImageSavedCallback {
    /**
     * This is the same File that was given to OutputFileOptions, so on success it holds the saved
     * JPEG.
     */
    private final File file;
    private final CameraFragment fragment;

    public CaptureCallback(CameraFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        fragment.previewView.post(() -> showSaved(file));
    }

    @Override
    public void onError(@NonNull final ImageCaptureException exception) {
        fragment.previewView.post(() -> showError(exception));
    }

    /**
     * Both outcomes dismiss the dialog and re-enable the capture button that onCaptureClick
     * disabled.
     */
    private void showError(ImageCaptureException exception) {
        fragment.progressDialog.dismiss();
        fragment.captureButton.setEnabled(true);
        ToastUtils.show("拍摄失败-" + exception.toString());
    }

    /**
     * The saved file is handed to the host activity, which must be a CameraActivity.
     */
    private void showSaved(File file) {
        fragment.captureButton.setEnabled(true);
        fragment.progressDialog.dismiss();
        ((CameraActivity) fragment.getActivity()).onFileSelected(file);
    }

}
