/*
 * Calls onAdFailed on the main thread for a reply code other than 200 with no cache; run keeps the
 * code but does not pass it on.
 */
package ad.loader;

public final class ErrorCodeCallbackRunnable implements Runnable {

    public AdLoader loader;
    public AdCallback callback;
    public int code;

    public ErrorCodeCallbackRunnable(AdLoader loader, AdCallback callback, int code) {
        this.loader = loader;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        this.callback.onAdFailed();
    }
}
