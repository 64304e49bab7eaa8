/*
 * Calls onAdFailed on the main thread; handleNullAd posts it when parsing returned null and no
 * cache exists.
 */
package ad.loader;

public final class NullAdFallbackRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;

    public NullAdFallbackRunnable(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAdFailed();
    }
}
