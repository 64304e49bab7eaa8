/*
 * Response model extending BaseEntity whose data holds a list of question items named infos. Each
 * item carries an id, a title, a deadline, a prize amount and a view amount, two answer counts, a
 * category int, an acceptance flag, image identifiers and a nested replyer profile. Field names
 * match the JSON keys in the sample below, and that naming is how the payload maps onto them.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Information_AnsBean extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public List<InfosBean> infos;


        public static class InfosBean {
            /**
             * id : 325156
             * title : 加紧回购后期货反弹，现货市场需求有望释放 现货市场，各地都消息称现货交易氛围好转，部分新货假日停产或减产，供给渐显不足，将造成行情出现支撑。
             * deadline :
             * prize_money : 0.1
             * answer_count : 10
             * answer_view_count : 11
             * answer_view_money : 0
             * question_cat : 1
             * image_list : ["1489"]
             * has_accepted : false
             * replyer : {"id":3744,"avatar":"2159c84fb7c544f3a3b1c0055cf4d1d9.jpeg","good_at":"最新的市场资讯","description":"第二专家73第三季暗示符浮渣,谁负谁更","is_anonymous":true}
             */

            public int id;
            public String title;
            public String deadline;
            /**
             * Amounts are doubles because they can be fractional, as the sample's 0.1 shows.
             */
            public double prize_money;
            public int answer_count;
            public int answer_view_count;
            public double answer_view_money;
            public int question_cat;
            public boolean has_accepted;
            /**
             * Nested object rather than flat fields, matching the replyer object in the sample.
             */
            public ReplyerBean replyer;
            /**
             * Strings even when the values are numeric, as in the sample's ["1489"].
             */
            public List<String> image_list;

            public static class ReplyerBean {
                /**
                 * id : 3744
                 * avatar : 2159c84fb7c544f3a3b1c0055cf4d1d9.jpeg
                 * good_at : 最新的市场资讯
                 * description : 第二专家73第三季暗示符浮渣,谁负谁更
                 * is_anonymous : true
                 */

                public int id;
                /**
                 * name and allow_ask do not appear in the sample, so they stay null and false
                 * unless the payload sets them.
                 */
                public String name;
                public String avatar;
                public String good_at;
                public String description;
                public boolean is_anonymous;
                public boolean allow_ask;
            }
        }
    }
}
