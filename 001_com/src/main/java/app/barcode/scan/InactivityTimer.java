/*
 * Closes an activity after 300 seconds without a restart. Each restart cancels any pending task
 * and schedules a FinishListener on a single daemon thread, so at most one close is pending at a
 * time; the constructor starts the first countdown. shutdown() cancels the pending task and stops
 * the executor, after which restart() can no longer schedule.
 */
package app.barcode.scan;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

    private final Activity activity;

    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());

    private ScheduledFuture<?> timerFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        restart();
    }

    private void cancelTimer() {
        if (timerFuture != null) {
            timerFuture.cancel(true);
            timerFuture = null;
        }
    }

    public void restart() {
        cancelTimer();
        {
            timerFuture = executor.schedule(new FinishListener(activity),
                    300L,
                    TimeUnit.SECONDS);
        }
    }

    public void shutdown() {
        cancelTimer();
        executor.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // A daemon thread does not by itself keep the process alive while a countdown is
            // waiting.
            thread.setDaemon(true);
            return thread;
        }
    }

}
