package com.lanlenix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Unpacks zip files (from the assets or from a file) into a folder, off the main thread; the
 * observable gives the folder.
 */
public class ZipUtil {

    public static Observable<File> unzipAsset(Context context, String outDir, String assetName) {
        return Observable.fromCallable(() -> unzip(context.getAssets().open(assetName), outDir)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<File> unzipFile(String outDir, File zip) {
        return Observable.fromCallable(() -> unzip(new FileInputStream(zip), outDir)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static File unzip(InputStream in, String outDir) throws IOException {
        File dir = new File(outDir);
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        }
        return dir;
    }
}
