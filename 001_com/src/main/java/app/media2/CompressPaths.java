/*
 * Holds the compression output directory: external storage root plus a fixed subpath, computed
 * once.
 */
package app.media2;

import android.os.Environment;

public class CompressPaths {

    public static String compressDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mio/compressed/";

    public static String getCompressDir() {
        return compressDir;
    }
}
