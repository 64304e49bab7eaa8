/*
 * Wraps an AndroidAsync file download in an RxJava observable. Subscribing starts a download to
 * filePath, and each subscription starts a separate download. Progress arrives as DownloadResult
 * items with done set to false and byte counts. A final item with done set to true and the written
 * file comes just before onCompleted. Errors end the stream through onError with no final item.
 */
package api;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.AsyncHttpGet;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class FileDownloader {

    /**
     * One stream item, either a progress snapshot or the finished file; done tells the two apart.
     */
    public static class DownloadResult {
        public DownloadResult(File file) {
            this(true, file, 0, 0);
        }

        /**
         * Progress item; total is whatever the client reports for this response.
         */
        public DownloadResult(long downloaded, long total) {
            this(false, null, downloaded, total);
        }

        public DownloadResult(boolean done, File file, long downloaded, long total) {
            this.file = file;
            this.done = done;
            this.downloadedBytes = downloaded;
            this.totalBytes = total;
        }

        public boolean done;
        public File file;
        public long downloadedBytes;
        public long totalBytes;
    }

    public static Observable<DownloadResult> downloadFile(final String url, final String filePath) {
        return Observable.create(new Observable.OnSubscribe<DownloadResult>() {
            @Override
            public void call(Subscriber<? super DownloadResult> subscriber) {
                AsyncHttpClient.getDefaultInstance().executeFile(new AsyncHttpGet(url), filePath, new AsyncHttpClient.FileCallback() {
                    // Starts at 0, so the first progress callback always passes the throttle
                    // check.
                    public long lastUpdateMillis;

                    // Progress is reported at most once every 100 ms.
                    @Override
                    public void onProgress(AsyncHttpResponse response, long downloaded, long total) {
                        super.onProgress(response, downloaded, total);
                        long curMillis = System.currentTimeMillis();
                        // With a 100 ms gap, callbacks arriving 40 ms apart emit at 0, 120, 240 ms
                        // and so on, about every third one. The last bytes may never show as
                        // progress, but the done item still follows.
                        if (curMillis - lastUpdateMillis > 100) {
                            subscriber.onNext(new DownloadResult(downloaded, total));
                            lastUpdateMillis = curMillis;
                        }
                    }

                    @Override
                    public void onCompleted(Exception e, AsyncHttpResponse response, File result) {
                        // A failure produces onError only, with no done item.
                        if (e != null) {
                            subscriber.onError(e);
                        } else {
                            subscriber.onNext(new DownloadResult(result));
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }
}
