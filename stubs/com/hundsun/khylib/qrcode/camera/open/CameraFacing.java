// Stand-in for the Hundsun SDK's camera facing (com.hundsun.khylib.qrcode.camera.open, not served),
// in the order of Camera.CameraInfo.facing.
package com.hundsun.khylib.qrcode.camera.open;

public enum CameraFacing {
    BACK,
    FRONT
}
