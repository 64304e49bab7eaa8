package com.lanlenix.utils;

import java.io.File;

/**
 * The app's folder for the pictures it takes.
 */
public class FileUtil {

    public static File getPictureDir() {
        return AppDirUtils.getSubDir("picture");
    }
}
