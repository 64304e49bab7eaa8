/*
 * Wraps one feed item that is a news profile, an answer entry or an advert, and type records which
 * of the three fields holds it. The news constructor looks up the read record for its own id.
 * fromNewsList builds every item that way, then runs one batch read-state query for all the ids
 * and overwrites each item's flag from the ids it returns.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusNewsData {
    /**
     * Each constructor sets exactly one of newsProfile, ans or ad together with the matching type,
     * so the other two stay null.
     */
    public static final int TYPE_NEWS = 0,
            TYPE_ANS = 1,
            TYPE_AD = 2;
    public int type;

    public Newscenter.NewsProfile newsProfile;
    public Information_AnsBean.DataBean.InfosBean ans;
    public AdBatchList.DataBean.InfoBean.AdvertsBean ad;
    public boolean showAllLive;

    public boolean isNewsReaded;


    public FocusNewsData(Newscenter.NewsProfile newsProfile) {
        this.newsProfile = newsProfile;
        type = TYPE_NEWS;

        // Any read record found for the id, looked up as a string, marks the item as read.
        NewsReaded readInfo = SmmDbManager.getInstance().queryNewsReaded(String.valueOf(newsProfile.getNewsId()));
        isNewsReaded = readInfo != null;
    }

    public FocusNewsData(Information_AnsBean.DataBean.InfosBean infosBean) {
        this.ans = infosBean;
        type = TYPE_ANS;
    }

    public FocusNewsData(AdBatchList.DataBean.InfoBean.AdvertsBean advertsBean) {
        this.ad = advertsBean;
        type = TYPE_AD;
    }

    public static List<FocusNewsData> fromNewsList(List<Newscenter.NewsProfile> newsList) {
        List<FocusNewsData> result = new ArrayList<>();
        // A null or empty input yields an empty list, never null.
        if (newsList != null && !newsList.isEmpty()) {
            List<String> newsIDList = new ArrayList<>();
            for (Newscenter.NewsProfile news : newsList) {
                result.add(new FocusNewsData(news));
                newsIDList.add(String.valueOf(news.getNewsId()));
            }

            List<NewsReaded> newsReadeds = SmmDbManager.getInstance().queryNewsReaded(newsIDList);
            List<String> queryResultIDList = NewsReaded.getIds(newsReadeds);
            // When the batch query returns no ids, every item keeps the flag its constructor set;
            // otherwise each flag is replaced by whether its id is among the returned ids.
            if (ListUtils.isNotEmpty(queryResultIDList)) {
                for (FocusNewsData focusNewsData : result) {
                    String currentNewsID = String.valueOf(focusNewsData.newsProfile.getNewsId());
                    focusNewsData.isNewsReaded = queryResultIDList.contains(currentNewsID);
                }
            }
        }
        return result;
    }


}
