/*
 * Response whose data list reuses the meeting entry type nested in MeetingListResult.
 */
package com.lanlenix.model.app;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MyMeetingListResult extends BaseEntity {

    public List<MeetingListResult.DataBean.MeetingListBean> data;

}
