package com.lanlenix.utils;

import android.util.SparseArray;

/**
 * Names shown for the server's type codes.
 */
public class MessageTypes {
    /** A service price's period, by price_type: "¥99/年". */
    public static final SparseArray<String> priceTypeNames = new SparseArray<>();
    public static final SparseArray<String> priceUnits = priceTypeNames;
    /** A product post's quantity unit, by quantity_unit: "¥100/吨". */
    public static final SparseArray<String> quantityUnitNames = new SparseArray<>();
    /** A business member's plan, by vip_type. */
    public static final SparseArray<String> vipTypeNames = new SparseArray<>();

    /** The verification-code purpose sent with an SMS request, by screen: 2 login, 3 register or bind, 4 forgotten password, 5 bind phone, 7 unbind. */
    public static final SparseArray<String> vercodeModes = new SparseArray<>();
    /** A user's sex, by sex: 1 男, 2 女. */
    public static final SparseArray<String> sexNames = new SparseArray<>();
    /** A company's verification state, by company_verify_status. */
    public static final SparseArray<String> companyVerifyStatus = new SparseArray<>();
    /** An express push's kind, by sub_type: "有新价格推送". */
    public static final SparseArray<String> subTypeNames = new SparseArray<>();

    static {
        vercodeModes.put(2, "login");
        vercodeModes.put(3, "register");
        vercodeModes.put(4, "forget");
        vercodeModes.put(5, "bind");
        vercodeModes.put(7, "unbind");
        sexNames.put(1, "男");
        sexNames.put(2, "女");
        subTypeNames.put(1, "价格");
        subTypeNames.put(2, "价格");
        subTypeNames.put(3, "价格");
        subTypeNames.put(4, "资讯");
        subTypeNames.put(5, "提醒");
        subTypeNames.put(6, "期货");
        subTypeNames.put(7, "高级");
        subTypeNames.put(8, "高级");
        companyVerifyStatus.put(-2, "认证失败");
        companyVerifyStatus.put(-1, "未认证");
        companyVerifyStatus.put(0, "审核中");
        companyVerifyStatus.put(1, "已认证");
        priceTypeNames.put(1, "月");
        priceTypeNames.put(2, "季度");
        priceTypeNames.put(3, "半年");
        priceTypeNames.put(4, "年");
        quantityUnitNames.put(1, "吨");
        quantityUnitNames.put(2, "千克");
        quantityUnitNames.put(3, "件");
        vipTypeNames.put(1, "月度会员");
        vipTypeNames.put(2, "年度会员");
    }
}
