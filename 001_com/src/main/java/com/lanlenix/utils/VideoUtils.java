/*
 * Gives the video and photo subfolders from AppDirUtils, and simple file checks where a null path
 * reads as missing and as not deleted.
 */
package com.lanlenix.utils;

import java.io.File;

/**
 * Folders for taken photos and videos, and file checks.
 */
public class VideoUtils {

    public static File getSaveDir() {
        return AppDirUtils.getSubDir("video");
    }

    public static File getPhotoDir() {
        return AppDirUtils.getSubDir("photo");
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean deleteFile(String path) {
        // This is false too when the file is absent or cannot be removed.
        return path != null && new File(path).delete();
    }
}
