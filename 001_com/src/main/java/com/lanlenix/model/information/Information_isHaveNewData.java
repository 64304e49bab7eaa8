/*
 * Single-field response: data holds the marker id exactly as received, with no parsing here.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

//判断是否有最新数据（提示最新资讯）
public class Information_isHaveNewData extends BaseEntity{
   public String data;    //是否有最新数据的标记id
}
