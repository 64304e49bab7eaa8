package app.media2;

import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;

/**
 * Ffmpeg commands.
 */
public class FfmpegCommands {

    /**
     * 获取视频缩略图
     *
     * @param videoPath 视频路径
     * @param imagePath 截图保存文件
     */
    public static boolean execute(String videoPath, String imagePath, String time) {

        String cmd = buildCommand(videoPath, imagePath, time);

        // A return value of 0 from the bridge counts as success; any other value is failure.
        return FFmpegBridge.a(cmd) == 0;

    }

    /**
     * Build command string.
     *
     * @param videoPath the videopath
     * @param imagePath the targetimagepath
     * @param time      the thumbnailtime
     * @return the string
     */
    public static String buildCommand(String videoPath, String imagePath, String time) {

        String command = "ffmpeg  -i  %s  %s  -vframes 1  %s ";
        // A null time leaves out -ss. For ("a.mp4", "t.jpg", "3") the result is "ffmpeg  -i  a.mp4
        // -ss 3  -vframes 1  t.jpg ".
        String timeCommand = time == null ? "" : " -ss " + time;
        command = String.format(command, videoPath, timeCommand, imagePath);

        return command;

    }


}
