package com.lanlenix.net.api;

import java.io.File;

import api.FileDownloader;
import rx.Observable;

/**
 * Downloads a url into a file, reporting its progress (api.FileDownloader).
 */
public class DownloadApi {

    /** finished with file at the end; before that current of total bytes. */
    public static class Progress {
        public boolean finished;
        public File file;
        public long current;
        public long total;
    }

    public static Observable<Progress> download(String url, String filePath) {
        return FileDownloader.downloadFile(url, filePath).map(result -> {
            Progress progress = new Progress();
            progress.finished = result.done;
            progress.file = result.file;
            progress.current = result.downloadedBytes;
            progress.total = result.totalBytes;
            return progress;
        });
    }
}
