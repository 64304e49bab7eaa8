/*
 * CameraX save callback for one photo file. It returns to the UI thread by posting onto the
 * activity's preview view. In mode 1 it hands the saved path back to the caller and closes; in
 * mode 2 it starts the activity's upload chain. A failure is logged and shown as a toast.
 */
package com.lanlenix.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.lanlenix.utils.ToastUtils;

import java.io.File;

public class PhotoCaptureCallback implements ImageCapture.OnImageSavedCallback {

    public final File file;
    public final CameraMainActivity activity;

    public PhotoCaptureCallback(CameraMainActivity activity, File file){
        this.activity = activity;
        this.file = file;
    }

    public static void showCaptureError(ImageCaptureException exc) {
        ToastUtils.show("拍摄失败-" + exc.toString());
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        // Save callbacks run on the activity's camera executor, so the work is posted to the
        // preview view to run on the UI thread.
        CameraMainActivity.getPreviewView(activity).post(() -> returnCapturedFile(file));
    }

    @Override
    public void onError(ImageCaptureException exc) {
        Log.d("CameraXApp", "fail===" + exc.toString());
        CameraMainActivity.getPreviewView(activity).post(() -> showCaptureError(exc));
    }

    private void returnCapturedFile(File file) {
        // The mode is read when the posted task runs, not when the photo was taken; any mode other
        // than 1 or 2 does nothing with the file.
        if (CameraMainActivity.getCameraMode(activity) == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("result", file.getAbsolutePath());
            intent.putExtras(bundle);
            activity.getActivity().setResult(Activity.RESULT_OK, intent);
            activity.getActivity().finish();
        } else if (CameraMainActivity.getCameraMode(activity) == 2) {
            CameraMainActivity.onImageCaptured(activity, file.getAbsolutePath());
        }
    }
}
