/*
 * Writes a bitmap as a PNG into the public Pictures/smm folder as an RxJava 1 OnSubscribe,
 * emitting the saved File and then onCompleted, or onError on failure. The constructor sets the
 * file name and, below Android 10, the target directory. call then writes the file directly below
 * Android 10, or inserts a MediaStore entry with a relative path on Android 10 and later. The
 * content resolver comes from the application instance.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.StringEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * save bitmap
 *
 */
public class BitmapSaver implements Observable.OnSubscribe<File> {

    public Bitmap bitmap;
    public String directory;
    public String fileName;
    public Context context;

    /**
     * Derives the file name from the URL through buildFileName before delegating.
     */
    public BitmapSaver(Bitmap bitmap, String url) {
        this(buildFileName(url), bitmap);
    }

    public static String buildFileName(String url) {
        if (url.indexOf("?") > 0) {
            url = url.substring(0, url.indexOf("?"));

            String fileName = StringEncoder.encode(url);
            int index = url.lastIndexOf(".");
            if (index < 0 || index < url.lastIndexOf("/")) {
                return fileName + ".png";
            }

            return fileName + url.substring(index);
        }

        return System.currentTimeMillis() + ".png";
    }

    public BitmapSaver(String fileName, Bitmap bitmap) {
        this.fileName = fileName;
        this.bitmap = bitmap;
        this.context = SmmApplication.getInstance();

        // directory stays null on Android 10 and later, where saveWithMediaStore does not read it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this.directory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/smm";
        }
    }

    @Override
    public void call(Subscriber<? super File> emitter) {
        // A null bitmap ends the stream with onError before either save path runs.
        if (bitmap == null) {
            emitter.onError(new NullPointerException("Bitmap is null"));
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+
                saveWithMediaStore(emitter);
            } else {
                // Android 9-
                saveToFile(emitter);
            }
        } catch (Exception e) {
            // Any exception thrown by either save path reaches the subscriber as onError, and
            // onCompleted is not sent.
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Save file with traditional way, Android 9-.
     * 
     * @param emitter subscriber receiving the saved file
     * @throws Exception saving exception
     */
    public final void saveToFile(Subscriber<? super File> emitter) throws Exception {
        File directoryFile = new File(directory);

        if (!directoryFile.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, the
            // FileOutputStream constructor throws and call reports it.
            directoryFile.mkdirs();
        }

        File file = new File(directoryFile, fileName);
        Log.d("RxSaveBitmap", "filename: " + fileName);

        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Android ignores the quality value for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
        } finally {
            // Closing in finally releases the stream even when compress throws, and that exception
            // still propagates to call.
            fos.close();
        }

        emitter.onNext(file);
        emitter.onCompleted();
    }
    
    /**
     * Save file with MediaStore, Android 10+.
     * 
     * @param emitter subscriber receiving the saved file
     * @throws Exception saving exception
     */
    public final void saveWithMediaStore(Subscriber<? super File> emitter) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // RELATIVE_PATH puts the entry under Pictures/smm, the same folder the file path below
        // Android 10 uses; the MIME type matches the PNG compression.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, 
                Environment.DIRECTORY_PICTURES + "/smm");
        
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        
        if (imageUri == null) {
            // A failed insert ends the stream with onError and emits no File.
            emitter.onError(new Exception("Failed to create MediaStore entry"));
            return;
        }
        
        OutputStream outputStream = resolver.openOutputStream(imageUri);
        
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        }

        // Emit a File pointing at the public pictures path the entry was written to
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/smm/" + fileName;
        File file = new File(path);
        
        emitter.onNext(file);
        Log.d("RxSaveBitmap", "Saved with MediaStore: " + imageUri);
        emitter.onCompleted();
    }

}
