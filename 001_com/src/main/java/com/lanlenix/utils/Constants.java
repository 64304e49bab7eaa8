package com.lanlenix.utils;

import com.lanlenix.model.KeyValueMap;

/**
 * AppConstants under the name the mall, wallet and found screens use, with the few values only
 * they read.
 */
public class Constants extends AppConstants {

    public static final String APP_NAME = "示例应用";
    public static final String APP_VERSION = "1.0";

    public static final String SERVICE_PHONE = servicePhone;
    public static final String SERVICE_CONTACT = servicePhone;
    public static final String QUOTATION_PHONE = phone;

    /** Opening hours of the mall quotation desk. */
    public static final String quotationStartTime = openTime;
    public static final String quotationEndTime = closeTime;
    public static final String QUOTATION_START_TIME = openTime;
    public static final String QUOTATION_END_TIME = closeTime;

    public static final KeyValueMap<Integer, String> priceTypes = PriceTypes.priceTypes;
    public static final int[] messageTypes = MESSAGE_TYPES;

    /** Unit shown after spot price titles. */
    public static final String UNIT_SUFFIX = "(元/吨)";

    /** The news express services. */
    public static final String EXPRESS_SERVICE_TYPE = EXPRESS_SERVICE;
    public static final int SERVICE_TYPE_1 = firstServiceId;
    public static final int SERVICE_TYPE_2 = secondServiceId;

    public static final String URL_TOKEN_HELP = buildUrl("/h5/wallet/token/help");
    public static final String URL_ANHUIDA_INFO = buildUrl("/h5/wallet/anhuida");
    public static final String PRICE_WEB_URL = buildUrl("/h5/price");
    public static final String FINANCE_URL = LICAI_URL;
    public static final String FINANCE_SERVICE_URL = buildUrl("/h5/finance/service");
    public static final String BOSS_SHARE_URL = buildUrl("/h5/boss/");
}
