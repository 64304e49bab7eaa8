// Stand-in for Tencent MTA analytics (com.tencent.stat.StatService): page tracking that records nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void trackBeginPage(Context context, String page) {
    }

    public static void trackEndPage(Context context, String page) {
    }
}
