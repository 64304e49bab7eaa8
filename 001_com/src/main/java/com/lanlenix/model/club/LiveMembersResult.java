/*
 * Lists entries that pair a user id and a record id with a member card, reusing
 * ClubMembersResult's MembersBean type.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class LiveMembersResult extends BaseEntity
{
    public List<DataBean> data;


    public static class DataBean
    {
        public int user_id;
        public long id;
        public ClubMembersResult.DataBean.MembersBean user_card;

    }
}
