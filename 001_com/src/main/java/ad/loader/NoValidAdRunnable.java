/*
 * When run, reports to the callback that no usable ad was found. The loader is held but unused.
 */
package ad.loader;

public final class NoValidAdRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public NoValidAdRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A missing callback makes the task do nothing.
        if (this.callback != null) {
            this.callback.onAdFailed();
        }
    }
}
