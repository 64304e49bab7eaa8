/*
 * Response entity whose data holds open and close time strings.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class ExchangeTime extends BaseEntity {
    public WorkTime data;
    public class WorkTime{
        public String close_time;
        public String open_time;
    }
}
