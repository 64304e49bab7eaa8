package com.lanlenix.utils;

import android.util.SparseArray;

/**
 * Labels of the user's statuses as the profile screen shows them: real-name verification
 * (-1 rejected, 0 in review, 1 verified, 2 not verified), company verification (-2 not verified,
 * -1 rejected, 0 in review, 1 verified), sex (1 male, 2 female, else unset) and the info express
 * push sub types.
 */
public class StatusLabels {

    public static final SparseArray<String> verifyLabels = new SparseArray<>();
    public static final SparseArray<String> companyLabels = new SparseArray<>();
    public static final SparseArray<String> sexLabels = new SparseArray<>();
    /** The names of the info express push sub types. */
    public static final SparseArray<String> labels = MessageTypes.subTypeNames;

    static {
        verifyLabels.put(-1, "未通过");
        verifyLabels.put(0, "审核中");
        verifyLabels.put(1, "已认证");
        verifyLabels.put(2, "未认证");
        companyLabels.put(-2, "未认证");
        companyLabels.put(-1, "未通过");
        companyLabels.put(0, "审核中");
        companyLabels.put(1, "已认证");
        sexLabels.put(0, "未设置");
        sexLabels.put(1, "男");
        sexLabels.put(2, "女");
    }
}
