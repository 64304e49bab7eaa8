/*
 * Runs the inherited e(true) step on a configured local video and reports the outcome in a
 * VideoResult. The constructor copies settings from a LocalMediaConfig. process makes sure the
 * CompressPaths directory exists, assigns g from x with a timestamp-named folder, computes a size
 * string for l() when the ratio from config.d() exceeds 1, then calls e(true). On success the
 * result takes g's output video and thumbnail paths, and readVideoMetadata reads the new file's
 * rotation and size into t and u, writing a rotated JPEG thumbnail for 90 or 270 degrees.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.MediaObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.compress.VideoResult;

public class VideoProcessor extends com.mabeijianxi.smallvideorecord2.a_2 {

    public final LocalMediaConfig config;
    public final String sourcePath;
    public final VideoResult result;
    public String outputSize = "";
    public int sourceWidth = 0;
    public int sourceHeight = 0;

    /**
     * Copies config values into the inherited a and x, and passes config.c() to C only when it is
     * positive.
     */
    public VideoProcessor(LocalMediaConfig config) {
        this.config = config;

        a = this.config.b();
        x = this.config.a();

        if (this.config.c() > 0) {
            C(config.c());
        }

        sourcePath = this.config.e();
        result = new VideoResult();
        // The result starts on the source path, so an early return or a failed step still reports
        // the input.
        result.setPath(sourcePath);
    }

    // 处理 旋转缩略图
    public final String rotateThumbnail(int rotate, String thumb) {
        Bitmap inputBitmap = BitmapFactory.decodeFile(thumb);
        Bitmap squaredBitmap = rotateBitmap(rotate, inputBitmap);
        String pathDir = saveBitmapToFile(squaredBitmap);

        return pathDir;

    }


    /**
     * Called after a successful step with the output video and its thumbnail; width and height
     * must parse as integers whenever rotation is one of the listed values, or Integer.valueOf
     * throws.
     */
    public final void readVideoMetadata(String videoPath, String thumb) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // 视频旋转方向
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        // Rotation is compared as a string. Any other value, or none, leaves t and u unchanged and
        // the thumbnail unrotated.
        if ("90".equals(rotation) || "270".equals(rotation)) {
            // 旋转 90/270 度时宽高互换
            u = Integer.valueOf(width);
            t = Integer.valueOf(height);

            // 缩略图处理
            String thumbPath = rotateThumbnail(Integer.valueOf(rotation), thumb);
            // A null from saveBitmapToFile keeps the thumbnail path already on the result.
            if (!TextUtils.isEmpty(thumbPath)){
                result.setThumbPath(thumbPath);
            }


        } else if ("0".equals(rotation) || "180".equals(rotation) || "360".equals(rotation)) {
            t = Integer.valueOf(width);
            u = Integer.valueOf(height);
        }

    }


    @Override
    public String l() {
        return this.outputSize;
    }

    /**
     * Returns a WIDTHxHEIGHT string divided by scaleRatio, with truncation and then each side
     * rounded up to even; e.g. 1000x562 at ratio 2 gives 500 and 281, 281 becomes 282, and
     * rotation 90 yields "282x500".
     */
    public final String computeScaledSize(String file, float scaleRatio) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int width, height;
            // If width, height or rotation is missing, the setSourceSize values are used and
            // rotation is inferred: width < height counts as 0, otherwise 90, so the default 0x0
            // gives "0x0".
            if (null != w
                    && !TextUtils.isEmpty(w)
                    && null != h
                    && !TextUtils.isEmpty(h)
                    && null != rotation
                    && !TextUtils.isEmpty(rotation)
            ) {
                width = Integer.valueOf(w);
                height = Integer.valueOf(h);
            } else {
                width = this.sourceWidth;
                height = this.sourceHeight;
                if (width < height) {
                    rotation = "0";
                } else {
                    rotation = "90";
                }
            }

            width = (int) (width / scaleRatio);
            height = (int) (height / scaleRatio);
            if (height % 2 != 0) {
                height = height + 1; //确保是2的倍数
            }
            if (width % 2 != 0) {
                width = width + 1; // 确保是2的倍数
            }

            // Any other rotation string leaves this empty, and any exception returns empty as
            // well.
            String scaled = "";
            if ("90".equals(rotation) || "270".equals(rotation)) {
                scaled = String.format("%dx%d", height, width);
            } else if ("0".equals(rotation) || "180".equals(rotation) || "360".equals(rotation)) {
                scaled = String.format("%dx%d", width, height);
            }
            return scaled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public final Bitmap rotateBitmap(int rotateAngle, Bitmap inputBitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);
        return Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a full-quality JPEG under a random name in g.getOutputDirectory(), so process must
     * have set g first; returns null if the stream cannot be opened or closing it fails.
     */
    public final String saveBitmapToFile(Bitmap bitmap) {
        String filename = UUID.randomUUID().toString() + ".jpg"; //号称全球唯一标识码 通用唯一识别码
        File file = new File(g.getOutputDirectory(), filename);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return file.toString();
    }

    /**
     * These values are read only by computeScaledSize, in its fallback branch.
     */
    public void setSourceSize(int width, int height) {
        this.sourceHeight = height;
        this.sourceWidth = width;
    }

    public VideoResult process() {

        if (TextUtils.isEmpty(sourcePath)) {
            return result;
        }

        File outDir = new File(CompressPaths.getCompressDir());
        if (!FileUtils.isUsableFile(outDir)) {
            outDir.mkdirs();
        }
        // The same millisecond timestamp goes to x and also names the subdirectory under the
        // compress directory.
        String timeStamp = String.valueOf(System.currentTimeMillis());

        g = x(timeStamp, CompressPaths.getCompressDir() + timeStamp);
        g.setOutputTempVideoPath(sourcePath);
        float scaleRatio = config.d();
        // Ratios of 1 or less leave outputSize as it is (empty on a new instance), and l() returns
        // that value.
        if (scaleRatio > 1) {
            outputSize = computeScaledSize(sourcePath, scaleRatio);
        }

        boolean encSuccess = e(true);

        result.setSuccess(encSuccess);
        if (encSuccess) {
            // readVideoMetadata may then replace this thumbnail path with a rotated copy.
            result.setPath(g.getOutputTempTranscodingVideoPath());
            result.setThumbPath(g.getOutputVideoThumbPath());

            // 根据压缩后的视频更新输出宽高及缩略图
            readVideoMetadata(g.getOutputTempTranscodingVideoPath(), g.getOutputVideoThumbPath());
        }

        return result;
    }

    @Override
    public MediaObject.MediaPart c() {

        return null;
    }
}
