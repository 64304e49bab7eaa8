package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * Use to define the DATA variable of this class.
 *
 */
public class OrderCount extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        /**
         * count is 0 when the payload leaves it out.
         */
        public int count;
    }
}
