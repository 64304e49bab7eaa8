package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

/**
 * FuturesInfoResult reply: one futures company with the user's account-opening state (status 1:
 * an opening was started and can be continued), the same fields as a company in the list.
 */
public class FuturesInfoResult extends BaseEntity {
    public FuturesListResult.DataBean.ListBean data = new FuturesListResult.DataBean.ListBean();
}
