// Stand-in for PictureSelector's constants (com.luck.picture.lib.tools, not served).
package com.luck.picture.lib.tools;

public final class Constant {
    public static final String IMAGE_CACHE = "/CustomCamera/";
}
