package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

/**
 * FuturesInfoResult reply: the user's account-opening state with a futures company.
 */
public class FuturesInfoResult extends BaseEntity {
    public Data data = new Data();

    public static class Data {
        /** 1 when an opening was started and can be continued. */
        public int status;
        public String phone = "";
        public String source = "";
    }
}
