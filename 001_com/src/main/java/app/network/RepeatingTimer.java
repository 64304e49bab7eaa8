/*
 * Runs onTick every interval milliseconds on the handler's thread. It calls onTimeout when the
 * countdown has gone timeout milliseconds without being restarted by a tick or extendTimeout.
 * start creates fresh runnables, stop removes and clears them, and each posted callback first
 * checks the shared running flag.
 */
package app.network;

import android.os.Handler;

/**
 * 重复定时器。
 * 支持定时执行与超时双重机制。
 */
public class RepeatingTimer {
    public final Handler handler;
    public final long interval;
    public final long timeout;
    public final Runnable onTick;
    public final Runnable onTimeout;
    public boolean running = false;
    public final String tag;
    public Runnable tickRunnable;
    public Runnable timeoutRunnable;

    /**
     * @param handler  Handler 实例
     * @param interval 定时间隔（毫秒）
     * @param timeout  超时时间（毫秒）
     * @param tag      标签
     * @param onTick   每次定时执行的回调
     * @param onTimeout 超时回调
     */
    public RepeatingTimer(Handler handler, long interval, long timeout, String tag,
                          Runnable onTick, Runnable onTimeout) {
        this.handler = handler;
        this.interval = interval;
        this.timeout = timeout;
        this.tag = tag;
        this.onTick = onTick;
        this.onTimeout = onTimeout;
    }

    private void tick() {
        if (!running) return;
        onTick.run();
        // Each tick pushes the timeout back. With interval 1000 and timeout 3000, onTimeout never
        // fires while ticks keep arriving; with timeout 500, it fires once, 500 ms after each
        // tick.
        restartTimeout();
        handler.postDelayed(tickRunnable, interval);
    }

    private void runTimeout() {
        if (!running) return;
        onTimeout.run();
    }

    /**
     * Does nothing before start or after stop, because timeoutRunnable is null then.
     */
    public final void restartTimeout() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeout);
        }
    }

    /** 重新开始超时计时 */
    public void extendTimeout() {
        if (running) {
            restartTimeout();
        }
    }

    /** 启动定时任务：立即执行一次 onTick，然后定时 */
    public void start() {
        if (running) {
            // Stopping first removes the callbacks still posted for the old runnables before the
            // fields are replaced.
            stop();
        }
        running = true;
        tickRunnable = () -> tick();
        timeoutRunnable = () -> runTimeout();
        // The first tick runs at once on the calling thread, not through the handler.
        onTick.run();
        restartTimeout();
        handler.postDelayed(tickRunnable, interval);
    }

    /** 停止所有回调 */
    public void stop() {
        running = false;
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        tickRunnable = null;
        timeoutRunnable = null;
    }
}
