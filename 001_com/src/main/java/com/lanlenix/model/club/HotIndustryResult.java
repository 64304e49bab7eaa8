/*
 * Holds a list of industries, each just a display name and an int id.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class HotIndustryResult extends BaseEntity
{
    public List<DataBean> data;
    public static class DataBean
    {
        public String name;
        public int id;
    }
}
