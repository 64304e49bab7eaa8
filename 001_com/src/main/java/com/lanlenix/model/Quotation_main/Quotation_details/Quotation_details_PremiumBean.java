/*
 * Decodes a protobuf PremiumLatestDataResponse into an array of plain premium records. fromBytes
 * parses the bytes and copies the response code and message through initProtoCodeMsg. It then
 * turns each Spot.PremiumData into a Quotation_details_PremiumBeanData and stores them in Data, in
 * response order.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class Quotation_details_PremiumBean extends BaseEntity {

    public Quotation_details_PremiumBeanData[] Data;

    @Override

    public BaseEntity fromBytes(byte[] data) {
        try {
            // The entries are collected in a list first because the array size is only known after
            // the loop.
            List<Quotation_details_PremiumBeanData> datas = new ArrayList<>();
            Spot.PremiumLatestDataResponse receive = Spot.PremiumLatestDataResponse.parseFrom(data);
            initProtoCodeMsg(receive.getCodeMsg());
            List<Spot.PremiumData> listData = receive.getPremiumDataList();//贴水
            // If the premium list is empty or absent, datas stays empty, so Data becomes a
            // zero-length array rather than null.
            if (listData != null && listData.size() > 0) {
                Quotation_details_PremiumBeanData data1;
                for (Spot.PremiumData data2 : listData) {
                    data1 = new Quotation_details_PremiumBeanData(data2.getPremiumId(), data2.getHighs(), data2.getLow(), data2.getAverage(), data2.getVchange(), data2.getVchangeRate(), data2.getRenewDate(), data2.getRenewTime());
                    datas.add(data1);
                }
            }
            Data = new Quotation_details_PremiumBeanData[datas.size()];
            // toArray fills the presized array in place, so its return value is not needed.
            datas.toArray(Data);
        } catch (Exception e) {
            Logger.errorTagged("protobuf", "解析出错");
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void initProtoCodeMsg(Spot.MessageProto messageProto) {
        Code = messageProto.getCode();
        Message = messageProto.getMsg();
    }


    public class Quotation_details_PremiumBeanData {
        public String PremiumID;
        public double Highs;
        public double Low;
        public double Average;
        public double Vchange;
        public double VchangeRate;
        public String RenewDate;
        public String RenewTime;


        public Quotation_details_PremiumBeanData(String premiumID, double highs, double low, double average, double vchange, double vchangeRate, String renewDate, String renewTime) {
            PremiumID = premiumID;
            Highs = highs;
            Low = low;
            Average = average;
            Vchange = vchange;
            VchangeRate = vchangeRate;
            RenewDate = renewDate;
            RenewTime = renewTime;
        }
    }
}
