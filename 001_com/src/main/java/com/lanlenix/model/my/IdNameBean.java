/*
 * Id-and-name pair exposing its name through WvBaseModel.getName.
 */
package com.lanlenix.model.my;

import com.lanlenix.model.other.WvBaseModel;

public class IdNameBean implements WvBaseModel {
    public int id;
    public String name;
    /**
     * Leaves id at 0 and name null, so getName returns null.
     */
    public IdNameBean(){

    }

    @Override
    public String getName() {
        return name;
    }

    public IdNameBean( int id,String name) {
        this.id = id;
        this.name = name;
    }
}
