/*
 * Carries a bare list of card entries that reuses CardWallListResult's ListBean type.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CompanyCardListResult extends BaseEntity
{
    public List<CardWallListResult.DataBean.ListBean> data;
}
