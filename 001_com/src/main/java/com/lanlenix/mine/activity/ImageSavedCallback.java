/*
 * Receives the result of a CameraX ImageCapture save into the given file, then on the preview
 * view's UI thread either shows the failure in a toast or passes the saved file's path on,
 * depending on the activity's mode.
 */
package com.lanlenix.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.lanlenix.utils.ToastUtils;

import java.io.File;

public class ImageSavedCallback implements ImageCapture.OnImageSavedCallback {

    public final CameraMainActivity activity;
    public final File file;

    public ImageSavedCallback(CameraMainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        Log.d("CameraXApp", "fail===" + exception.toString());
        // Posting to previewView runs the toast on that view's UI thread rather than on the thread
        // delivering the callback.
        activity.previewView.post(() -> showError(exception));
    }

    public static void showError(ImageCaptureException exception) {
        ToastUtils.show("拍摄失败-" + exception.toString());
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
        // Posted the same way, so setResult, finish or recognizeFile run on the UI thread.
        activity.previewView.post(() -> {
            saveResult(file);
        });
    }

    /**
     * Mode 1 returns the absolute path to the caller as "result" with "type" 1 and closes the
     * activity. Mode 2 sends it to recognizeFile. Any other mode does nothing here.
     */
    private void saveResult(File file) {
        if (activity.mode == 1) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 1);
            mBundle.putString("result", file.getAbsolutePath());
            mIntent.putExtras(mBundle);
            activity.getActivity().setResult(Activity.RESULT_OK, mIntent);
            activity.getActivity().finish();
        } else if (activity.mode == 2) {
            activity.recognizeFile(file.getAbsolutePath());
        }
    }

}
