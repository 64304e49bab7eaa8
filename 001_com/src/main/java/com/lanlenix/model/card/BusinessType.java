/*
 * A name with its list of sub-names, on top of the BaseEntity fields.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;


public class BusinessType extends BaseEntity {
    public String name;
    public ArrayList<String> subname;
}
