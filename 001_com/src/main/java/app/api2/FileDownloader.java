/*
 * Wraps an asynchronous HTTP GET that saves the response body to a file path, and exposes it as an
 * RxJava Observable of DownloadEvent values. Each subscription starts its own download through the
 * default AsyncHttpClient. The callback pushes progress events at a limited rate, then one
 * finished event carrying the saved File followed by completion, or an error if the transfer
 * fails.
 */
package app.api2;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpResponse;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class FileDownloader {

    /**
     * One event type serves both phases. Progress events have finished false, a null file and byte
     * counts. The final event has finished true, the file, and both counts zero, so subscribers
     * should branch on finished, not on the counts.
     */
    public static class DownloadEvent {
        public File file;
        public boolean finished;
        public long transferred;
        public long total;

        public DownloadEvent(boolean finished, File file, long transferred, long total) {
            this.file = file;
            this.finished = finished;
            this.transferred = transferred;
            this.total = total;
        }

        public DownloadEvent(File file) {
            this(true, file, 0L, 0L);
        }

        public DownloadEvent(long transferred, long total) {
            this(false, null, transferred, total);
        }
    }

    public static Observable<DownloadEvent> downloadFile(final String url, final String file) {
        return Observable.create(new Observable.OnSubscribe<DownloadEvent>() {
            @Override
            public void call(final Subscriber<? super DownloadEvent> subscriber) {
                // Nothing runs until something subscribes, and each new subscriber triggers a
                // separate download to the same path.
                AsyncHttpClient.getDefaultInstance().executeFile(new AsyncHttpGet(url), file,
                        new AsyncHttpClient.FileCallback() {

                            // Starts at 0, so the first progress callback always passes the time
                            // check. Example: callbacks at 1000, 1050 and 1101 ms emit at 1000 and
                            // 1101 but drop 1050, since 50 is not above 100.
                            public long lastUpdate = 0;
                            @Override
                            public void onProgress(AsyncHttpResponse response, long downloaded, long total) {
                                super.onProgress(response, downloaded, total);
                                long now = System.currentTimeMillis();
                                // report progress at most every 100 ms
                                if (now - lastUpdate > 100L) {
                                    subscriber.onNext(new DownloadEvent(downloaded, total));
                                    lastUpdate = now;
                                }
                            }

                            @Override
                            public void onCompleted(Exception e, AsyncHttpResponse response, final File file) {
                                // A failed transfer ends with onError and no finished event. On
                                // success the finished event is emitted before onCompleted, so the
                                // file is always the last item.
                                if (e != null) {
                                    subscriber.onError(e);
                                } else {
                                    subscriber.onNext(new DownloadEvent(file));
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        });
    }
}
