/*
 * When run, hands a loaded ad response to a callback, so the delivery can be posted to another
 * thread. The loader field is kept but never read.
 */
package ad.loader;

import ad.model.AdResponse;

public final class EmptyResponseCachedRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;
    public AdResponse ad;

    public EmptyResponseCachedRunnable(AdLoader loader, AdCallback callback, AdResponse ad) {
        this.loader = loader;
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // The callback must be non-null here. A null one throws when the task runs.
        this.callback.onAdLoaded(this.ad);
    }
}
