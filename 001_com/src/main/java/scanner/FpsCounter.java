/*
 * Estimates frames per second from wall-clock times of recent recordFrame calls, kept newest
 * first.
 */
package scanner;

import java.util.ArrayDeque;

public class FpsCounter {
    public int maxSamples = 8;

    public ArrayDeque<Long> timestamps;

    public long lastFrameTime = 0;
    public double fps = -1;

    public FpsCounter() {
        timestamps = new ArrayDeque<>(5);
    }

    public void recordFrame() {
        long now = System.currentTimeMillis();
        timestamps.push(now);
        // Trimming stops below maxSamples, so at most seven stamps remain.
        while (timestamps.size() >= maxSamples) {
            timestamps.removeLast();
        }
        long t0 = timestamps.peekFirst();
        t0 = t0 == 0L ? now : t0;
        long t1 = timestamps.peekLast();
        t1 = t0 == 0L ? now : t1;
        // 计算的是fps
        if (timestamps.size() > 1) {
            // Seven stamps spanning 300 ms give a 50 ms interval, so 20 fps; fps stays -1 until
            // two stamps exist.
            fps = 1d / ((t0 - t1) / new Double(timestamps.size() - 1)) * 1_000;
        }
        lastFrameTime = timestamps.getFirst();
    }
}
