/*
 * Response whose data is an ArrayList of string arrays. The class fixes no length for the inner
 * arrays.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

//所有标题
public class Information_title_bean_two extends BaseEntity {
    public ArrayList<String[]> data;
}
