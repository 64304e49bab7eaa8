/*
 * Receives the outcome of one capture on the fragment's executor thread and posts the follow-up to
 * the main thread through previewView. Both paths dismiss the progress dialog and re-enable the
 * shutter. Success passes the saved file to CameraActivity.onPictureTaken, and failure shows a
 * toast with the exception text.
 */
package app.business.list;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.utils.ToastUtils;

import java.io.File;

public class PhotoCaptureCallback implements ImageCapture.OnImageSavedCallback {
    public final CameraFragment fragment;
    /**
     * The same file given to takePicture. It is the one reported on success, since the output
     * results are not read.
     */
    public final File file;

    public PhotoCaptureCallback(CameraFragment fragment, File photoFile) {
        this.fragment = fragment;
        this.file = photoFile;
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        fragment.previewView.post(() -> showCaptureError(exception));
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
        fragment.previewView.post(() -> showSavedImage(file));
    }

    private void showCaptureError(ImageCaptureException exception) {
        fragment.progressDialog.dismiss();
        fragment.shutterButton.setEnabled(true);
        ToastUtils.show("拍摄失败-" + exception.toString());
    }

    private void showSavedImage(File file) {
        fragment.shutterButton.setEnabled(true);
        fragment.progressDialog.dismiss();
        ((CameraActivity) fragment.getActivity()).onPictureTaken(file);
    }
}
