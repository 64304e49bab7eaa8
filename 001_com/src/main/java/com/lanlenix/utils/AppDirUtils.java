/*
 * Chooses the app's storage root and hands out named subfolders under it, such as the
 * share-picture and store folders. getBaseDir prefers the app-specific external files folder when
 * external storage is mounted, and falls back to internal files storage when storage is not
 * mounted or that folder is null.
 */
package com.lanlenix.utils;

import android.content.Context;
import android.os.Environment;

import com.lanlenix.base.SmmApplication;

import java.io.File;

public class AppDirUtils {
    public static File getSubDir(String child) {
        File root = getBaseDir();
        if (root == null) return null;
        File childDir = new File(root, child);
        // Creates the folder and any missing parents only on first use.
        if (!childDir.exists()) {
            childDir.mkdirs();
        }
        return childDir;
    }

    public static File getBaseDir() {
        Context context = SmmApplication.getInstance();
        File baseDir = null;
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mounted) {
            baseDir = context.getExternalFilesDir(null);
        }
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        return baseDir;
    }

    //获取分享图片存储目录
    public static File getSharePictureDir() {
        return getSubDir("sharepicture");
    }

    public static File getStoreDir() {
        return getSubDir("store");
    }
}
