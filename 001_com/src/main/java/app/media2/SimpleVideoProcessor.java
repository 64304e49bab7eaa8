/*
 * Runs the inherited f with a source path, an output path and start and end ints, and reports the
 * outcome in a VideoResult. The result stays on the source path unless f returns true.
 */
package app.media2;

import android.text.TextUtils;

import com.mabeijianxi.smallvideorecord2.model.MediaObject;

import app.compress.VideoResult;

/**
 * 本地视频裁剪
 */
public class SimpleVideoProcessor extends com.mabeijianxi.smallvideorecord2.a_2 {


    public String sourcePath;
    public final VideoResult result;
    public String outputPath;
    public final int startTime;
    public final int endTime;



    public SimpleVideoProcessor(String sourcePath, String outputPath, int start, int end) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.startTime=start;
        this.endTime=end;
        result = new VideoResult();
        // A failed or skipped run therefore still reports the input path.
        result.setPath(sourcePath);

    }


    public VideoResult process() {

        // An empty source skips f and returns without calling setSuccess.
        if (TextUtils.isEmpty(sourcePath)) {
            return result;
        }

        boolean encSuccess = f(sourcePath, outputPath, startTime, endTime);

        result.setSuccess(encSuccess);
        if (encSuccess) {
            result.setPath(this.outputPath);
        }

        return result;
    }


    @Override
    public MediaObject.MediaPart c() {
        return null;
    }
}
