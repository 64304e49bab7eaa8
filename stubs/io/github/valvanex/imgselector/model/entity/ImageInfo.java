// Stand-in for the image selector library's picture entry (io.github.valvanex.imgselector, not served).
package io.github.valvanex.imgselector.model.entity;

public class ImageInfo {
    public String path;
    public boolean selected;

    public ImageInfo(String path) { this.path = path; }

    public String getPath() { return path; }
}
