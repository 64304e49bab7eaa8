package com.lanlenix.utils;

/**
 * AppConstants under the name the card, meeting and wallet screens use, with their own names for
 * its pages.
 */
public class AppConstants2 extends AppConstants {

    public static final String SERVICE_PHONE = servicePhone;
    public static final String HOME_URL = buildUrl("/h5/home");
    public static final String PROTOCOL_URL = serviceUrl;
    public static final String helpUrl = buildUrl("/h5/wallet/token/help");

    /** Express service ids by source. */
    public static final int SERVICE_ID_SOURCE_ONE = firstServiceId;
    public static final int SERVICE_ID_DEFAULT = secondServiceId;

    public static String mapUrl(String address) {
        return addressUrl(address);
    }

    public static String addressMapUrl(String address) {
        return addressUrl(address);
    }

    public static String meetingPath(long id, String subId, String source) {
        return buildMeetingPath(id, subId, source);
    }

    public static String meetingPathForType2(long id, String subId, String source) {
        return buildSecondTypeMeetingPath(id, subId, source);
    }

    public static String buildMeetingUrl(long id, String subId, String source) {
        return buildMeetingPath(id, subId, source);
    }

    /** Mini program path of a business topic. */
    public static String buildTopicUrl(long id, String subId, String source) {
        return "pages/topic/detail?id=" + id + "&sub_id=" + subId + "&source=" + android.net.Uri.encode(source);
    }
}
