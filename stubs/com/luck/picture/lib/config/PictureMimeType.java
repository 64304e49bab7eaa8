// Stand-in for PictureSelector's media types (com.luck.picture.lib.config, not served).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
