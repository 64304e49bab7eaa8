package com.lanlenix.model.found.galderen;

/** A chat image (sub type 2): the picked file while it uploads, then the uploaded image. */
public class ImgMsg {
    public String localPath;
    public String images;

    /** The local file while it exists, else the uploaded image. */
    public String disPlayPath() {
        return localPath != null && new java.io.File(localPath).exists() ? localPath : images;
    }
}
