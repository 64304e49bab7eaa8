/*
 * Holds a camera opened by CameraOpener.open together with its id, facing and sensor orientation,
 * all set once in the constructor; toString gives text such as "Camera #0 : BACK,90".
 */
package app.camera;

import android.hardware.Camera;

import com.hundsun.khylib.qrcode.camera.open.CameraFacing;

public final class OpenedCamera {
    public final int cameraId;
    public final Camera camera;
    public final CameraFacing facing;
    public final int orientation;

    public OpenedCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() { return orientation; }

    @Override
    public String toString() {
        return "Camera #" + cameraId + " : " + facing + ',' + orientation;
    }

}
