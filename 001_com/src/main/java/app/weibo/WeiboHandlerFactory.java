/*
 * Supplies WeiboHandler instances; each create call builds a new WeiboHandlerImpl for the given
 * context.
 */
package app.weibo;

import android.content.Context;

import app.sdk.WeiboHandlerImpl;

public class WeiboHandlerFactory {

    public static WeiboHandler create(Context context) {
        return new WeiboHandlerImpl(context);
    }
}
