/*
 * Calls onAdFailed on the main thread; handleEmptyData posts it when "data" is empty and no cache
 * exists.
 */
package ad.loader;

public final class NullDataCallbackRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public NullDataCallbackRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAdFailed();
    }
}
