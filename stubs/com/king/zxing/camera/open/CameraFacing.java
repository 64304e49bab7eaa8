// Stand-in for zxing-lite's camera facing (com.king.zxing.camera.open, not served), in the order of
// Camera.CameraInfo.facing.
package com.king.zxing.camera.open;

public enum CameraFacing {
    BACK,
    FRONT
}
