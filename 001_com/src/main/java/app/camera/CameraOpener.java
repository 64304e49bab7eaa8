package app.camera;

import android.hardware.Camera;
import android.util.Log;

import com.hundsun.khylib.qrcode.camera.open.CameraFacing;

/**
 * Opens a requested camera, or a rear-facing one.
 */
public final class CameraOpener {

    private static final String TAG = "com.hundsun.khylib.qrcode.camera.open.OpenCameraInterface";

    /**
     * Opens the camera with the given id, or, for a negative id, a rear-facing camera with
     * {@link Camera#open(int)} if one exists, else camera 0.
     *
     * @param cameraId camera to open, or a negative value to pick one
     * @return handle to {@link OpenedCamera} that was opened, or null
     */
    public static OpenedCamera open(int cameraId) {

        int numCameras = Camera.getNumberOfCameras();
        // With no cameras, null is returned and nothing is opened.
        if (numCameras == 0) {
            Log.w(TAG, "No cameras!");
            return null;
        }

        boolean explicitRequest = cameraId >= 0;

        Camera.CameraInfo selectedCameraInfo = null;
        if (!explicitRequest) {
            // Select a rear-facing camera, or failing that, the first camera
            cameraId = 0;
            while (cameraId < numCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                // The facing constant is used as an index into CameraFacing, so the order of that
                // enum must match the Camera.CameraInfo values (BACK 0, FRONT 1).
                if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
                    selectedCameraInfo = cameraInfo;
                    break;
                }
                cameraId++;
            }
        } else if (cameraId < numCameras) {
            selectedCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, selectedCameraInfo);
        }

        Camera camera;
        // When the search finds no rear camera, cameraId ends equal to numCameras. For example,
        // two front cameras leave it at 2, and camera 0 is opened instead.
        if (cameraId < numCameras) {
            Log.i(TAG, "Opening camera #" + cameraId);
            camera = Camera.open(cameraId);
        } else {
            if (explicitRequest) {
                Log.w(TAG, "Requested camera does not exist: " + cameraId);
                camera = null;
            } else {
                Log.i(TAG, "No camera facing " + CameraFacing.BACK + "; returning camera #0");
                camera = Camera.open(0);
                cameraId = 0;
                selectedCameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(0, selectedCameraInfo);
            }
        }

        // Null comes back only for a missing camera; Camera.open itself throws when the camera
        // can't be opened.
        return camera == null ? null : new OpenedCamera(cameraId, camera,
                CameraFacing.values()[selectedCameraInfo.facing],
                selectedCameraInfo.orientation);
    }

}
