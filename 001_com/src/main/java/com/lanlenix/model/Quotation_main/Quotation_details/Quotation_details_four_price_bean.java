/*
 * Decodes a protobuf AveragePriceListResponse into a list of average-price records, each holding a
 * product id, an average and a renewal date. fromBytes parses the bytes and hands the code message
 * to the inherited initProtoCodeMsg. It then logs the whole response and converts each entry in
 * order.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class Quotation_details_four_price_bean extends BaseEntity {

public ArrayList<Quotation_details_four_price_bean_data> data;

    @Override
    public BaseEntity fromBytes(byte[] fromBody) {
        try {
            // Entries go into a temporary list so that data is replaced only after every entry has
            // converted. An exception in the loop leaves data as it was.
            List<Quotation_details_four_price_bean_data> datas = new ArrayList<>();
            Spot.AveragePriceListResponse receive = Spot.AveragePriceListResponse.parseFrom(fromBody);
            initProtoCodeMsg(receive.getCodeMsg());
            Logger.info("现货均价线： "+receive.toString());
            List<Spot.AveragePrice> listData = receive.getAveagePriceListList();//现货均价
            Quotation_details_four_price_bean_data data1;
            if (listData != null && listData.size() > 0) {
                for (Spot.AveragePrice data2 : listData) {
                    data1 = new Quotation_details_four_price_bean_data(data2.getProductId(),data2.getAverage(),data2.getRenewDate());
                    datas.add(data1);
                }
            }
            // A fresh list is made on each call, so repeated fromBytes calls replace the results
            // rather than append to them.
            data = new ArrayList<>();
            data.addAll(datas);
        } catch (Exception e) {
            Logger.errorTagged("protobuf", "解析出错");
            e.printStackTrace();
        }
        return this;
    }

    public class Quotation_details_four_price_bean_data {
        public String ProductID;
        public double Average;
        public String RenewDate;


        public Quotation_details_four_price_bean_data(String productID, double average, String renewDate) {
            ProductID = productID;
            Average = average;
            RenewDate = renewDate;
        }
    }
}
