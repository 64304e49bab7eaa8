// Stand-in for Tencent XG push's XGPushConfig (push SDK, not served): no push registration here,
// so there is no token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String getToken(Context context) {
        return "";
    }
}
