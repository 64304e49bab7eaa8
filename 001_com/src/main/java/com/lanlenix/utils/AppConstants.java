package com.lanlenix.utils;

import android.graphics.Color;
import android.net.Uri;

import app.network.ApiConfig;

/**
 * App-wide ids, phone numbers and the addresses of the app's web pages. The web pages live under
 * the API host, so they follow ApiConfig.baseUrl.
 */
public class AppConstants {

    /**
     * Mall shop phone and customer service phone; MainActivity replaces them with the server's
     * numbers.
     */
    public static String phone = "021-00000000";
    public static String servicePhone = "021-00000000";

    /**
     * Mall opening hours ("HH:mm"), also replaced from the server.
     */
    public static String openTime = "09:00";
    public static String closeTime = "17:00";

    /**
     * The two news express services; an active membership of either one sets a vip flag.
     */
    public static int firstServiceId = 1;
    public static int secondServiceId = 2;
    public static final String EXPRESS_SERVICE = firstServiceId + "," + secondServiceId;

    public static final int BUSINESS_VIP_SERVICE_ID = 3;
    public static final int BUSINESS_SHOP_VIP_SERVICE_ID = 4;

    /**
     * msg_type of each message tab, by tab index.
     */
    public static final int[] MESSAGE_TYPES = {1, 2, 3};

    /**
     * Tag palette used in rotation; each row is a light fill color and its text color.
     */
    public static final int[][] tagColors = {
            {Color.parseColor("#EAFAEB"), Color.parseColor("#44DC5D")},
            {Color.parseColor("#E9F8FF"), Color.parseColor("#0790EE")},
            {Color.parseColor("#FCE6E6"), Color.parseColor("#D7000F")}
    };

    /**
     * WeChat: the official account opened from the app, and the hosts of links that go to WeChat.
     */
    public static final String WECHAT_TARGET = "gh_000000000000";
    public static final String WECHAT_HOST = "weixin.qq.com";
    public static final String WECHAT_ALT_HOST = "wechat.com";

    /**
     * Markers in hybrid page urls: pages holding EXTERNAL_PAGE_KEY show the header and may leave
     * the page, pages under RESTRICTED_URL_KEY stay on their own links, and loading CLOSE_PAGE_URL
     * closes the page.
     */
    public static final String EXTERNAL_PAGE_KEY = "smm_external=1";
    public static final String RESTRICTED_URL_KEY = "/h5/calendar/";
    public static final String CLOSE_PAGE_URL = buildUrl("/h5/close");

    public static final String FIND_PAGE_PATH = "/h5/find";
    public static final String FIND_PAGE_URL = buildUrl(FIND_PAGE_PATH);
    public static final String CALENDAR_URL = buildUrl("/h5/calendar/index.html");
    public static final String LICAI_URL = buildUrl("/h5/licai");
    public static final String hybridUrl = buildUrl("/h5/business/index.html");
    public static final String mallUrl = buildUrl("/h5/mall/index.html");
    public static final String serviceUrl = buildUrl("/h5/service/agreement");
    public static final String VIP_SERVICE_URL = buildUrl("/h5/vip/service");
    public static final String BUSINESS_VIP_INSTRUCTION_URL = buildUrl("/h5/business/vip");

    /**
     * Share links; the shared item's id is appended.
     */
    public static final String shareBaseUrl = buildUrl("/h5/news/special/");
    public static final String SHOP_SHARE_URL = buildUrl("/h5/business/shop/");
    public static final String PRODUCT_SHARE_URL = buildUrl("/h5/business/product/");
    public static final String POST_SHARE_URL = buildUrl("/h5/business/post/");
    public static final String SPOT_SHARE_URL = buildUrl("/h5/spot/");

    public static String buildUrl(String path) {
        return ApiConfig.baseUrl + path;
    }

    public static String getPrivacyPolicyUrl() {
        return buildUrl("/h5/privacy");
    }

    public static String getLegalStatementUrl() {
        return buildUrl("/h5/legal");
    }

    public static String getPersonalInfoUrl() {
        return buildUrl("/h5/personal-info");
    }

    /**
     * Industry chain chart for comma separated industry ids.
     */
    public static String industryChainUrl(String industryIds) {
        return buildUrl("/h5/chain/industry?ids=") + Uri.encode(industryIds);
    }

    public static String supplyChainUrl(String company) {
        return buildUrl("/h5/chain/supply?company=") + Uri.encode(company);
    }

    /**
     * Map page for an address.
     */
    public static String addressUrl(String address) {
        return buildUrl("/h5/map?address=") + Uri.encode(address);
    }

    /**
     * Mini program path of a meeting; source tells where it was opened from.
     */
    public static String buildMeetingPath(long id, String subId, String source) {
        return "pages/meeting/detail?id=" + id + "&sub_id=" + subId + "&source=" + Uri.encode(source);
    }

    public static String buildSecondTypeMeetingPath(long id, String subId, String source) {
        return "pages/meeting/second?id=" + id + "&sub_id=" + subId + "&source=" + Uri.encode(source);
    }
}
