/*
 * When run, reports a failed load to the callback. The loader is unused.
 */
package ad.loader;

public final class FloatNoResponseRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public FloatNoResponseRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null callback is skipped, so posting without a listener does nothing.
        if (this.callback != null) {
            this.callback.onAdFailed();
        }
    }
}
