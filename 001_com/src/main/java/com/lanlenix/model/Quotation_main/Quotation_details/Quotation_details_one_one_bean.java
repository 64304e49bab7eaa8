/*
 * Turns a binary Spot.LevelCopperPriceListResponse into a list of dated groups of per-product
 * copper price levels. fromBytes parses the bytes and copies the response code and message into
 * the inherited Code and Message through initProtoCodeMsg. It then builds one Qd_one_one_data for
 * each LevelCopperPrice, each holding an array of Qd_one_one_data_level rows made from that
 * price's level details. The bean returns itself once parsing ends.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * title:现货行情详情
 */

public class Quotation_details_one_one_bean extends BaseEntity {

    /**
     * Rebuilt as a new list on every successful parse, so a second fromBytes call replaces the old
     * groups rather than appending to them.
     */
    public ArrayList<Qd_one_one_data> Data;

    @Override
    public BaseEntity fromBytes(byte[] data) {
        try {
            List<Qd_one_one_data_level> levelList = new ArrayList<>();
            // parseFrom throws on malformed bytes, and the catch below then leaves Code, Message
            // and Data as they were, because none of them is assigned before this line.
            Spot.LevelCopperPriceListResponse messageInfo = Spot.LevelCopperPriceListResponse.parseFrom(data);
            initProtoCodeMsg(messageInfo.getCodeMsg());
            Data = new ArrayList<>();
            // When the response has no level prices, the loop is skipped and Data ends up as an
            // empty list, not null.
            if (messageInfo.getLevelCopperPricesList() != null && messageInfo.getLevelCopperPricesCount() > 0) {
                for (Spot.LevelCopperPrice levelCopperPrice : messageInfo.getLevelCopperPricesList()) {
                    Qd_one_one_data qd_one_one_data = new Qd_one_one_data();
                    qd_one_one_data.RenewDate = levelCopperPrice.getRenewDate();
                    // A fresh list for each date group keeps one group's levels from leaking into
                    // the next; the list made before the loop is replaced here on the first pass.
                    levelList = new ArrayList<>();
                    if (levelCopperPrice.getLevelDetailsList() != null && levelCopperPrice.getLevelDetailsCount() > 0) {
                        for (Spot.LevelCopperPriceBase levelCopperPriceBase : levelCopperPrice.getLevelDetailsList()) {
                            // Arguments go in the constructor's positional order, so after name
                            // and id the twelve values must line up as spot high, low, average,
                            // change and change rate, then the same five for the premium, then
                            // renew date and time.
                            Qd_one_one_data_level qd_one_one_data_level = new Qd_one_one_data_level(
                                    levelCopperPriceBase.getProductName(),
                                    levelCopperPriceBase.getProductId(),
                                    levelCopperPriceBase.getSpotHigh(),
                                    levelCopperPriceBase.getSpotLow(),
                                    levelCopperPriceBase.getSpotAverage(),
                                    levelCopperPriceBase.getSpotVchange(),
                                    levelCopperPriceBase.getSpotVchangeRate(),
                                    levelCopperPriceBase.getPremiumHigh(),
                                    levelCopperPriceBase.getPremiumLow(),
                                    levelCopperPriceBase.getPremiumAverage(),
                                    levelCopperPriceBase.getPremiumVchange(),
                                    levelCopperPriceBase.getPremiumVchangeRate(),
                                    levelCopperPriceBase.getRenewDate(),
                                    levelCopperPriceBase.getRenewTime()
                            );
                            levelList.add(qd_one_one_data_level);
                        }
                    }

                    Qd_one_one_data_level[] LevelDetails = new Qd_one_one_data_level[levelList.size()];
                    // toArray fills an array sized exactly to levelList, so a group with no
                    // details gets a zero-length array rather than null.
                    qd_one_one_data.LevelDetails = levelList.toArray(LevelDetails);
                    Data.add(qd_one_one_data);
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop keeps the groups already added to Data; nothing
            // is rethrown, and the bean is still returned.
            Logger.errorTagged("protobuf", "解析出错");
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void initProtoCodeMsg(Spot.MessageProto messageProto) {
        this.Code = messageProto.getCode();
        this.Message = messageProto.getMsg();
    }

    public class Qd_one_one_data {
        public String RenewDate;
        public Qd_one_one_data_level[] LevelDetails;
    }

    public class Qd_one_one_data_level implements Serializable {
        public boolean isFirst = false;//数据分类显示的是否第一个，添加显示标题
        public String ProductName;
        public String ProductID;
        public double SpotHigh;
        public double SpotLow;
        public double SpotAverage;
        public double SpotVchagne;
        public double SpotVchangeRate;
        public double PremiumHigh;
        public double PremiumLow;
        public double PremiumAverage;
        public double PremiumVchange;
        public double PremiumVchangeRate;
        public String RenewDate;
        public String RenewTime;

        public Qd_one_one_data_level() {
        }

        public Qd_one_one_data_level(String productName, String productID, double spotHigh, double spotLow, double spotAverage, double spotVchagne, double spotVchangeRate, double premiumHigh, double premiumLow, double premiumAverage, double premiumVchange, double premiumVchangeRate, String renewDate, String renewTime) {
            ProductName = productName;
            ProductID = productID;
            SpotHigh = spotHigh;
            SpotLow = spotLow;
            SpotAverage = spotAverage;
            SpotVchagne = spotVchagne;
            SpotVchangeRate = spotVchangeRate;
            PremiumHigh = premiumHigh;
            PremiumLow = premiumLow;
            PremiumAverage = premiumAverage;
            PremiumVchange = premiumVchange;
            PremiumVchangeRate = premiumVchangeRate;
            RenewDate = renewDate;
            RenewTime = renewTime;
        }
    }
}
