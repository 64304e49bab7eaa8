/*
 * Groups instruments by trading place: each data entry names a place and lists instruments, and
 * each instrument has a name and a list of ids.
 */
package com.lanlenix.model.found.price_tool;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

/**
 * Description:价格测算尺类
 */
public class PriceToolBean extends BaseEntity {

    public ArrayList<PriceToolBeanData> data;

    /**
     * Non-static inner class, so creating one needs an enclosing PriceToolBean instance.
     */
    public class PriceToolBeanData{
        public String trading_place;
        public ArrayList<PriceToolBeanDataInstrument> instruments;

    }

    public class PriceToolBeanDataInstrument{
        public ArrayList<String> instrument_ids;
        public String instrument_name;
    }

}
