// Stand-in for the image selector library's folder entry (io.github.valvanex.imgselector, not served).
package io.github.valvanex.imgselector.model.entity;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {
    public String name;
    public List<ImageInfo> images = new ArrayList<>();

    public AlbumFolder(String name) { this.name = name; }
}
