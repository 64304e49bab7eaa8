/*
 * Describes a three-level tree: items in Data, each item's categories in ItemDetails, and each
 * category's entries in CategoryDetails; every level is a non-static Serializable inner class.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class Found_IedBase extends BaseEntity {
    public Found_IedBaseData[] Data;

    public class Found_IedBaseData implements Serializable {
        public int ItemID;
        public String ItemName;
        public Found_IedBaseData_in[] ItemDetails;
    }

    public class Found_IedBaseData_in implements Serializable {
        public String CategoryName;
        public Found_IedBase_tiaomu[] CategoryDetails;
    }

    public class Found_IedBase_tiaomu implements Serializable {

    }
}
