/*
 * Holds futures quotes: data is an array of Qd_two_Data rows. Each row has instrument identity,
 * session prices, best bid and ask on several markets, open interest and volume, and nested
 * objects for exchange, spread and arbitrage figures. InstrExchange, JgjcInfo and FssCalc are
 * static nested classes and can be created on their own. Qd_two_Data, QD_two_arbitrageInfo and
 * QD_two_arbitrageInfoItem are inner classes tied to an enclosing bean instance.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.List;

//期货main
public class Quotation_details_two_bean extends BaseEntity {

    public Qd_two_Data[] data;

    public class Qd_two_Data {
        public String Itemid;
        public String Productid;
        public String InstrumentID;
        public String Typename;
        public String TradingDay;
        public float PreOpenInterest;
        public float OpenPrice;
        public float HighestPrice;
        public float LowestPrice;
        public float LastPrice;
        public float PreClosePrice;
        public float UpperLimitPrice;
        public float LowerLimitPrice;
        public float PreSettlementPrice;
        public float LastFuturePrice;
        public float ShfeLastPrice;
        public float Volume;
        //成交额
        public double Turnover;
        public float OpenInterest;
        public float SettlementPrice;
        public float BestBidPrice;
        public float BestBidPriceVolume;
        public float BestAskPrice;
        public float BestAskPriceVolume;
        public float LmeBestBidPrice;
        public float LmeBestAskPrice;
        public float LmeBestBidPriceVolume;
        public float LmeBestAskPriceVolume;
        public float NyjcBestBidPrice;
        public float NyjcBestAskPrice;
        //均价
        public float AveragePrice;
        public float Average;
        public float UpDown;
        public float AskPrice1;
        public String UpdateTime;
        public int trade_unit;
        public float quota_price; //参考升贴水
        public float spot_price; //现货价格
        public List<String> trading_time;
        public boolean trading_flag;
        public int delay;
        public int day_type;
        public String action_time;
        /**
         * jgjc_info and nyjc_info share the JgjcInfo shape: a left and a right instrument with
         * their prices, a swap value and an index.
         */
        public JgjcInfo jgjc_info;
        public JgjcInfo nyjc_info;
        public String fss_calc;
        public String price_unit;
        public InstrExchange instr_exchange;
        /**
         * arbi_chb_calc and arbitrage_info share one type, so both carry the same SHFE, LME, SGX
         * and quota price fields and an arbi_item.
         */
        public QD_two_arbitrageInfo arbi_chb_calc;
        public QD_two_arbitrageInfo arbitrage_info;
        public float nyjc_lme_price;
        public float index;
        public float hlb_lme_price;
        public float hlb_shfe_price;
        public int data_precision;

        /**
         * These three fields start with defaults, so a row where they are never assigned reads as
         * a showable price, a multiplier of 1 and a non-main contract.
         */
        public boolean show_flag = true;  //价格可展示标志
        public int avg_div = 1;//均价倍数, 计算时按avg_div倍数计算
        public boolean IsMainInstrumentID = false; //是否期货主力合约

    }


    public static class InstrExchange {
        public String trading_place;
        public String trading_place_name;

    }

    public static class JgjcInfo {
        //帖水信息
        public String left_instr;
        public String right_instr;
        public float left_price;
        public float right_price;
        public float swap;
        public float index;
    }

    public class QD_two_arbitrageInfo {
        public String instr;
        public String sgx_instr;
        public float shfe_price;
        public float lme_price;
        public float sgx_price;
        public String quota_instr;
        public float quota_price;
        public float index;
        public float index_price;
        public QD_two_arbitrageInfoItem arbi_item;
        public String lme_instr;
    }

    /**
     * Pairs a spot reading (product, renew date and time, low, high, average) with a futures
     * reading (time, price, bid and ask prices, integer volumes).
     */
    public static class FssCalc {
        public String spot_renew_date;
        public String spot_renew_time;
        public String spot_product_name;
        public String spot_product_id;
        public double spot_low;
        public double spot_high;
        public double spot_average;

        public String future_time;
        public double future_price;
        public double future_bid_price;
        public double future_ask_price;
        public int future_ask_volume;
        public int future_bid_volume;
    }

    /**
     * Tax and premium figures attached to an arbitrage entry through its arbi_item field.
     */
    public class QD_two_arbitrageInfoItem {
        public float rufax;
        public float fax;
        public float premium;
        public float import_premium;
        public float import_tax;
    }


}
