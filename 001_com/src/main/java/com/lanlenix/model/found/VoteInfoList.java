/*
 * Holds a list of votes with a total. Each vote has an id, a name, two images, a category code, a
 * deadline and a never_expires flag, and all nested classes are static.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class VoteInfoList extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<VoteInfo> list;
        public int total;

        public static class VoteInfo {
            public long id;
            public String name;
            public String cover_image;
            public String list_image;
            public int vote_category;// 类别, 1文章类、2活动类、3视频类
            public long deadline;//投票截至时间, 为时间戳, 0表示页面无结束时间
            public boolean never_expires;//投票是否永不过期
        }
    }
}
