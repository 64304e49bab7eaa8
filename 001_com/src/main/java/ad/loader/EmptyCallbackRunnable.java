/*
 * Calls onAdFailed on the main thread; handleEmptyBody posts it when encoding gave an empty body
 * and no valid cache exists.
 */
package ad.loader;

public final class EmptyCallbackRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public EmptyCallbackRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAdFailed();
    }
}
