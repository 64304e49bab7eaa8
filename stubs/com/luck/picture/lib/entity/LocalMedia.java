// Stand-in for PictureSelector's picked file (com.luck.picture.lib.entity, not served): its path;
// nothing is compressed or measured here, so those read empty.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return "";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }
}
