/*
 * Holds fixed tables that map the shop's integer server codes to display labels or English tokens,
 * each built by chained add calls. Several tables also have an upper-case or differently named
 * alias field that holds the same map object, so screens that use either name read one table.
 */
package com.lanlenix.utils;

import com.lanlenix.model.KeyValueMap;

/**
 * The shop's code tables: server codes and the labels shown for them. Lists come out in key order.
 */
public class PriceTypes {

    /**
     * Every table except measureUnits passes an empty unknown value to setUnKnownValue.
     */
    public static final KeyValueMap<Integer, String> deliveryTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "自提").add(2, "送货上门").add(3, "过户");
    /**
     * This refers to the same object as deliveryTypes, not a copy, as does each alias below.
     */
    public static final KeyValueMap<Integer, String> DELIVERY_TYPES = deliveryTypes;

    public static final KeyValueMap<Integer, String> deliveryDates = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "当天").add(2, "自定义");
    public static final KeyValueMap<Integer, String> DELIVERY_DATES = deliveryDates;

    /**
     * The keys run from -2 to 1 rather than from 1, so 0 is a valid code here and stands for the
     * third period.
     */
    public static final KeyValueMap<Integer, String> validPeriods = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(-2, "当天").add(-1, "一周").add(0, "两周").add(1, "一个月");
    /**
     * The alias name differs from the field name here, so a search for validPeriods will not find
     * the screens that use EFFECTIVE_TIMES.
     */
    public static final KeyValueMap<Integer, String> EFFECTIVE_TIMES = validPeriods;

    public static final KeyValueMap<Integer, String> invoiceDateTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "当月").add(2, "次月").add(3, "货到开票");
    public static final KeyValueMap<Integer, String> INVOICE_DATE_TYPES = invoiceDateTypes;

    public static final KeyValueMap<Integer, String> payTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "线下支付").add(2, "有色安全支付");
    public static final KeyValueMap<Integer, String> PAY_TYPES = payTypes;

    public static final KeyValueMap<Integer, String> settlementTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "款到发货").add(2, "货到付款");
    public static final KeyValueMap<Integer, String> SETTLEMENT_TYPES = settlementTypes;

    /** Price kinds as the server names them in price_type_v3: fixed, premium (升), flat (平水), discount (贴). */
    public static final KeyValueMap<Integer, String> priceTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "fixed").add(2, "premium").add(3, "flat").add(4, "discount");
    /**
     * The alias is the bare name types.
     */
    public static final KeyValueMap<Integer, String> types = priceTypes;

    /**
     * quotationTypes holds English tokens rather than labels, and has no alias field.
     */
    public static final KeyValueMap<Integer, String> quotationTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "fixed").add(2, "floating");

    /** Trade modes: 1 bargaining online (在线议价), 2 buying online (在线购买). */
    public static final KeyValueMap<Integer, String> tradeModes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "bargain").add(2, "buy");

    /**
     * publicTypes is the second name for these visibility levels.
     */
    public static final KeyValueMap<Integer, String> openLevels = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "全部公开").add(2, "仅白名单可见");
    public static final KeyValueMap<Integer, String> publicTypes = openLevels;

    public static final KeyValueMap<Integer, String> displayTypes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "显示价格").add(2, "电议");

    /**
     * This is the only table given a non-empty unknown value, and that value is the same label as
     * key 1.
     */
    public static final KeyValueMap<Integer, String> measureUnits = new KeyValueMap<Integer, String>()
            .setUnKnownValue("吨").add(1, "吨").add(2, "千克").add(3, "件");

    /**
     * The keys are 0, 2, 3 and 4, so code 1 has no entry and gets the empty unknown value passed
     * above.
     */
    public static final KeyValueMap<Integer, String> statusNames = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(0, "待审核").add(2, "已下架").add(3, "已售罄").add(4, "已过期");

    public static final KeyValueMap<Integer, String> subTypeNames = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "快讯").add(2, "资讯").add(3, "报价");

    public static final KeyValueMap<Integer, String> typeMap = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "铜").add(2, "铝").add(3, "铅").add(4, "锌").add(5, "镍").add(6, "锡");

    /**
     * The values are English tokens, one for each purpose of a verification code, from 1 to 5.
     */
    public static final KeyValueMap<Integer, String> vercodeModes = new KeyValueMap<Integer, String>()
            .setUnKnownValue("").add(1, "register").add(2, "login").add(3, "reset_password")
            .add(4, "check_account").add(5, "bind_cellphone");
}
