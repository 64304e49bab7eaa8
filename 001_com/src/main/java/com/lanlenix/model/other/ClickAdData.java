/*
 * Flattens one advert and its ad position into simple fields, matching the advert by id inside a
 * position's advert list.
 */
package com.lanlenix.model.other;

import com.lanlenix.model.AdBatchList;

public class ClickAdData {
    //广告id
    public int ad_id;
    //广告标题
    public String ad_title;
    //广告类型
    public String ad_type;
    //开始时间
    public String start_date;
    //结束时间
    public String end_date;
    //广告链接
    public String link_url;
    //图片名称
    public String picture_name;
    //图片链接
    public String picture_url;
    //广告位名称
    public String position_name;
    //广告位分类名
    public String position_category_name;
    //广告组名
    public String group_name;

    public ClickAdData() {
    }

    /**
     * ad_id is always set, even when info is null or no advert matches. In that case only the
     * position fields, or nothing more, are filled. Example: adverts with ids 3 and 7 and id 7
     * copies the second one, and the loop stops at the first match.
     */
    public ClickAdData(AdBatchList.DataBean.InfoBean info, int id) {
        ad_id = id;
        if (info != null) {
            position_name = info.name;
            position_category_name = info.classify;
            group_name = info.group_name;
            if (info.adverts != null && info.adverts.size() > 0) {
                for (AdBatchList.DataBean.InfoBean.AdvertsBean advert : info.adverts) {
                    if (advert.id == id) {
                        setAdInfo(advert);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies advert fields, taking link_url from real_link_value and picture_name from the
     * advert's name, and returns this for chaining; info must be non-null.
     */
    public ClickAdData setAdInfo(AdBatchList.DataBean.InfoBean.AdvertsBean info) {
        ad_title = info.title;
        ad_type = info.ad_type;
        start_date = info.start_date;
        end_date = info.end_date;
        link_url = info.real_link_value;
        picture_name = info.name;
        picture_url = info.pic_url;
        return this;
    }
}
