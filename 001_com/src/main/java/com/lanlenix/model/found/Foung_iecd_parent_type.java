/*
 * Holds a list of items with an id and a name, plus a chooseNum field that starts at zero.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class Foung_iecd_parent_type extends BaseEntity {
    public ArrayList<Datas> Data;

    public class Datas {
        public int ItemID;
        public String ItemName;
        public int chooseNum = 0;
    }
}
