/*
 * Holds a user's id and four integer receive settings, one each for mms, news, price and quote.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class Found_UserSetBean extends BaseEntity {
    public Found_UserSetBean_data data;

    public class Found_UserSetBean_data {
        public long user_id;
        public int receive_mms;
        public int receive_news;
        public int receive_price;
        public int receive_quote;
    }
}
