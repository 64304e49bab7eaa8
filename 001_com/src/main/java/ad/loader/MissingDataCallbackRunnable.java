/*
 * Calls onAdFailed on the main thread; handleMissingData posts it when the reply lacks a "data"
 * key and no cache exists.
 */
package ad.loader;

public final class MissingDataCallbackRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public MissingDataCallbackRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAdFailed();
    }
}
