package com.lanlenix.utils;

import java.io.File;

/**
 * The app's folders for recordings and the screenshot file (under AppDirUtils' base folder).
 */
public class AppStorage {

    public static File getAudioDir() {
        return AppDirUtils.getSubDir("audio");
    }

    public static File getAudioCacheDir() {
        return AppDirUtils.getSubDir("audio_cache");
    }

    /** The one screenshot file, in the share picture folder; each screenshot replaces it. */
    public static File getScreenshotFile() {
        return new File(AppDirUtils.getSharePictureDir(), "screenshot.png");
    }
}
