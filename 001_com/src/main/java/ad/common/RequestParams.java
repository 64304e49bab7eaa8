package ad.common;

import ad.type.AdType;

/** What an ad request asks for (the loader fills only placement, adType and placementId). */
public class RequestParams {

    public String placement;
    public AdType adType;
    public String placementId;

    public RequestParams(String a, String b, String c, String d, String e, String f, String placement, String h, AdType adType, String placementId) {
        this.placement = placement;
        this.adType = adType;
        this.placementId = placementId;
    }
}
