/*
 * Response whose data lists instruments. Each has an instrument id, a metal type and a main metal,
 * all as strings.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class InstrumentIdList extends BaseEntity {
    public List<InstrumentId> data;

    public class InstrumentId {
        public String instrumentid;
        public String metaltype;
        public String mainmetal;
    }
}
