/*
 * Response with a message and a data object holding two separate string arrays, metals and types.
 * Nothing here ties their lengths together.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

//搜索左侧标题所有metals(金属全称)，type
public class Information_title_bean extends BaseEntity {
    public Information_title_bean_data data;
    public String message;
    public class Information_title_bean_data{
         public String[] metals;
         public String[] types;
    }
}
