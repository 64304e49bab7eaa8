/*
 * Runs SdkState.init on an executor thread with the context and key given to initInBackground;
 * waitForInit polls SdkState.isInitialized for it to finish.
 */
package ad.loader;

import android.content.Context;

import ad.common.SdkState;

public final class InitTaskRunnable implements Runnable {

    public AdLoader loader;
    public Context context;
    public String packageKey;

    public InitTaskRunnable(AdLoader loader, Context context, String packageKey) {
        this.loader = loader;
        this.context = context;
        this.packageKey = packageKey;
    }

    @Override
    public final void run() {
        SdkState.init(this.context, this.packageKey);
    }
}
