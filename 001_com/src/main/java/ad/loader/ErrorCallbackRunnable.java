/*
 * Calls onAdFailed on the main thread; handleEmptyResponse posts it when the filled query is empty
 * and no cache exists.
 */
package ad.loader;

public final class ErrorCallbackRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public ErrorCallbackRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAdFailed();
    }
}
