/*
 * Sets the read flag on each zone news item by checking its id against the ids stored in the local
 * read-news table. All ids in the list are sent in one database query, and the items are changed
 * in place.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.news.ZoneNewsListResult;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/** Marks the zone news that the reader has opened before (kept in the local database). */
public class ZoneNewsHelper {

    /**
     * Returns the same list it was given; a null or empty list comes back untouched and no query
     * is made.
     */
    public static List<ZoneNewsListResult.DataBean.NewsListBean> markNewsReaded(List<ZoneNewsListResult.DataBean.NewsListBean> list) {
        if (ListUtils.isNotEmpty(list)) {
            List<String> ids = new ArrayList<>();
            for (ZoneNewsListResult.DataBean.NewsListBean bean : list) {
                ids.add(bean.news_id);
            }
            // One query for the whole page: for 20 items this is one lookup, not 20.
            List<String> readedIds = NewsReaded.getIds(SmmDbManager.getInstance().queryNewsReaded(ids));
            for (ZoneNewsListResult.DataBean.NewsListBean bean : list) {
                // A null result from the database leaves every item unread instead of throwing.
                bean.isNewsReaded = readedIds != null && readedIds.contains(bean.news_id);
            }
        }
        return list;
    }
}
