/*
 * A static lookup from verification status code to display label, filled once when the class
 * loads, with entries for codes -1 through 2.
 */
package com.lanlenix.mine.activity.my;

import android.util.SparseArray;

/**
 * Names of the real-name verification states (UserInfo.is_verified).
 */
public class VerifyConstants {
    public static final SparseArray<String> statusNames = new SparseArray<>();

    static {
        statusNames.put(-1, "认证未通过");
        statusNames.put(0, "认证审核中");
        statusNames.put(1, "已认证");
        statusNames.put(2, "未认证");
    }
}
