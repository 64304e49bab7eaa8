/*
 * Runs onTick on the given Handler every intervalMillis while running, and runs onFinish once
 * timeoutMillis passes without a tick or resetTimeout pushing it back. start calls onTick at once
 * on the caller's thread and then schedules both tasks. stop cancels both and drops the task
 * objects.
 */
package app.api;

import android.os.Handler;

public class CountdownTimer {
    public final Handler handler;
    public final long intervalMillis;
    public final long timeoutMillis;
    public final String tag;
    public final Runnable onTick;
    public final Runnable onFinish;
    public boolean running = false;
    public Runnable tickTask;
    public Runnable finishTask;

    public CountdownTimer(Handler handler, long intervalMillis, long timeoutMillis, String tag, Runnable onTick, Runnable onFinish) {
        this.handler = handler;
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.tag = tag;
        this.onTick = onTick;
        this.onFinish = onFinish;
    }

    /**
     * Each tick moves the finish deadline to timeoutMillis after itself. With interval 1000 and
     * timeout 3000, onFinish stays postponed while ticks arrive; with timeout 500, it runs 500 ms
     * after each tick. finish does not clear running.
     */
    private void tick() {
        if (running) {
            onTick.run();
            scheduleFinish();
            handler.postDelayed(tickTask, intervalMillis);
        }
    }

    private void finish() {
        if (running) {
            onFinish.run();
        }
    }

    public void resetTimeout() {
        if (!running) {
            return;
        }
        scheduleFinish();
    }

    public final void scheduleFinish() {
        if (finishTask != null) {
            handler.removeCallbacks(finishTask);
            handler.postDelayed(finishTask, timeoutMillis);
        }
    }

    public void start() {
        if (running) {
            stop();
        }
        running = true;
        // New runnables on each start let removeCallbacks match only this run's posts. stop nulls
        // them, which makes scheduleFinish a no-op afterwards.
        tickTask = () -> tick();
        finishTask = () -> finish();
        onTick.run();
        scheduleFinish();
        handler.postDelayed(tickTask, intervalMillis);
    }

    public void stop() {
        running = false;
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
        }
        if (finishTask != null) {
            handler.removeCallbacks(finishTask);
        }
        tickTask = null;
        finishTask = null;
    }
}
