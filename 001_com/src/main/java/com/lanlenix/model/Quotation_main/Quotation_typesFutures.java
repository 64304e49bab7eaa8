/*
 * Response bean grouping futures by trading place. Each group has a code, a name, a show flag and
 * its instruments, and each instrument lists its ids, a main id and id and name info pairs.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Quotation_typesFutures extends BaseEntity {

    public List<Quotation_typesFuturesData> data;

    public static class Quotation_typesFuturesData {
        public String trading_place_code;
        public String trading_place;
        public String show_flag;
        public List<Quotation_typesFuturesInstruments> instruments;
    }

    public static class Quotation_typesFuturesInstruments {
        public String instrument_name;
        public String metal_name;
        public List<String> instrument_ids;
        public String main_instrument_id;
        public List<Quotation_typesFuturesInstruments_info> instrument_infos;
    }

    /**
     * Holds the same id and info lists as an instrument, without the names or the main id.
     */
    public static class Quotation_typesFuturesInstrumentsList {
        public List<String> instrument_ids;
        public List<Quotation_typesFuturesInstruments_info> instrument_infos;
    }

    /**
     * Unlike its siblings this class is not static, so constructing it directly needs an enclosing
     * Quotation_typesFutures instance.
     */
    public class Quotation_typesFuturesInstruments_info
    {
        public String instrument_name;
        public String instrument_id;
    }
}
