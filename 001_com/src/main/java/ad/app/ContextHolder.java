/*
 * Returns the context of the current AdLoader instance, or null while no loader exists.
 */
package ad.app;

import android.content.Context;

import ad.loader.AdLoader;

public class ContextHolder {

    public static Context getContext() {
        return AdLoader.instance == null ? null : AdLoader.instance.context;
    }
}
