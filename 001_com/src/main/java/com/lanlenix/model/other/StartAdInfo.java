/*
 * Keeps an advert together with the name, category and group of the position it came from.
 */
package com.lanlenix.model.other;

import com.lanlenix.model.AdBatchList;

public class StartAdInfo {
    public AdBatchList.DataBean.InfoBean.AdvertsBean ad;
    public String position_name;
    public String position_category_name;
    public String group_name;

    /**
     * info must be non-null because its fields are read at once. The ad reference is stored as
     * passed, so later changes to that object show through here.
     */
    public StartAdInfo(AdBatchList.DataBean.InfoBean info, AdBatchList.DataBean.InfoBean.AdvertsBean ad) {
        this.ad = ad;
        position_name = info.name;
        position_category_name = info.classify;
        group_name = info.group_name;
    }
}
