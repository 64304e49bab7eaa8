/*
 * Parses a binary spot response into an array of Qd_one_two_data rows, reading either product
 * prices or premium prices depending on the type chosen at construction. fromBytes picks the
 * message type, copies the response code and message into the inherited Code and Message, and maps
 * each entry through one of two constructors. Only after that does it publish the rows to Data.
 * The two constructors take the same kinds of arguments except the eighth, and they fill different
 * fields: product rows get ProductID and price_state, premium rows get premium_id and RenewTime.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * title:现货 必读价
 */

public class Quotation_details_one_two_bean extends BaseEntity {

    public Qd_one_two_data[] Data;
    /**
     * Defaults to TYPE_PRODUCT with the no-argument constructor and is set only by the int
     * constructor, so each bean parses one kind of message throughout its life.
     */
    private int type = TYPE_PRODUCT;
    public static final int TYPE_PRODUCT=1;
    public static final int TYPE_PREMIUM=2;

    public Quotation_details_one_two_bean() {

    }

    /**
     * Any value other than TYPE_PRODUCT, not only TYPE_PREMIUM, sends fromBytes into the premium
     * branch; with type 3 it still parses a PremiumDataListResponse.
     */
    public Quotation_details_one_two_bean(int type) {
        this.type = type;
    }

    @Override
    public BaseEntity fromBytes(byte[] datas) {
        try {
            // Rows collect here and reach Data only after the chosen branch finishes, so a parse
            // failure leaves Data as it was.
            List<Qd_one_two_data> temp = new ArrayList<>();
            if (type == TYPE_PRODUCT) {
                Spot.SpotPriceListResponse spotPriceListResponse = Spot.SpotPriceListResponse.parseFrom(datas);
                initProtoCodeMsg(spotPriceListResponse.getCodeMsg());
                List<Spot.SpotPrice> list = spotPriceListResponse.getSpotPriceListList();
                if (list != null && list.size() > 0) {
                    for (Spot.SpotPrice data : list) {
                        // The eighth argument is the int price state, which selects the product
                        // constructor; that constructor stores the id as ProductID.
                        Qd_one_two_data qd_one_two_data_temp = new Qd_one_two_data(data.getProductId(),
                                data.getHighs(),
                                data.getLow(),
                                data.getAverage(),
                                data.getVchangeRate(),
                                data.getVchange(),
                                data.getRenewDate(),
                                data.getPriceState(),
                                data.getHighShow(),
                                data.getLowShow(),
                                data.getAverageShow(),
                                data.getChangeValueShow(),
                                data.getChangeRateShow()
                        );
                        temp.add(qd_one_two_data_temp);
                    }
                }
            } else {
                Spot.PremiumDataListResponse spotPriceListResponse = Spot.PremiumDataListResponse.parseFrom(datas);
                initProtoCodeMsg(spotPriceListResponse.getCodeMsg());
                List<Spot.PremiumData> list = spotPriceListResponse.getPremiumDataListList();
                if (list != null && list.size() > 0) {
                    for (Spot.PremiumData data : list) {
                        // Here the eighth argument is the String renew time, which selects the
                        // premium constructor; the id lands in premium_id and ProductID stays
                        // null.
                        Qd_one_two_data qd_one_two_data_temp = new Qd_one_two_data(data.getPremiumId(),
                                data.getHighs(),
                                data.getLow(),
                                data.getAverage(),
                                data.getVchangeRate(),
                                data.getVchange(),
                                data.getRenewDate(),
                                data.getRenewTime(),
                                data.getHighShow(),
                                data.getLowShow(),
                                data.getAverageShow(),
                                data.getChangeValueShow(),
                                data.getChangeRateShow()
                        );
                        temp.add(qd_one_two_data_temp);
                    }
                }

            }
            Qd_one_two_data[] dateTemp = new Qd_one_two_data[temp.size()];
            // An empty response list gives a zero-length array, not null.
            Data = temp.toArray(dateTemp);
        } catch (Exception e) {
            // Nothing is rethrown, so the caller receives the bean whether or not parsing
            // succeeded.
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

    @Override
    public String toString() {
        // Arrays.toString prints null when Data was never set; otherwise it prints each row
        // through Qd_one_two_data.toString.
        return "Quotation_details_one_two_bean{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Arrays.toString(Data) +
                '}';
    }

    /**
     * Inner row class; the lower-case display fields and point_precision are not set by either
     * constructor.
     */
    public class Qd_one_two_data {
        public String ProductID;
        public double Highs;
        public double Low;
        public double Average;
        public double VchangeRate;
        public double Vchange;
        public String HighsShow;
        public String LowShow;
        public String AverageShow;
        public String VchangeShow;
        public String VchangeRateShow;
        public String high_show;
        public String low_show;
        public String average_show;
        public String change_value_show;
        public String change_rate_show;
        public String RenewDate;
        public String RenewTime;
        public int price_state;
        public String premium_id;
        public int point_precision;


        public Qd_one_two_data() {
        }

        /**
         * This is the only getter; other fields are read directly.
         */
        public String getRenewDate() {
            return RenewDate;
        }

        @Override
        public String toString() {
            // Prints only ProductID, Highs, Low, Average and RenewDate, so premium rows show
            // ProductID=null.
            return "Qd_one_two_data{" +
                    "ProductID=" + ProductID +
                    ", Highs=" + Highs +
                    ", Low=" + Low +
                    ", Average=" + Average +
                    ", RenewDate='" + RenewDate + '\'' +
                    '}';
        }

        /**
         * Product form: keeps the numbers, the five preformatted show strings and price_state, and
         * leaves RenewTime and premium_id null.
         */
        public Qd_one_two_data(String productID, double highs, double low, double average, double vchangeRate, double vchange, String renewDate, int price_state, String high_Show, String low_Show, String average_Show, String vchange_Show, String vchangeRate_Show) {
            ProductID = productID;
            Highs = highs;
            Low = low;
            Average = average;
            VchangeRate = vchangeRate;
            Vchange = vchange;

            HighsShow = high_Show;
            LowShow = low_Show;
            AverageShow = average_Show;
            VchangeShow = vchange_Show;
            VchangeRateShow = vchangeRate_Show;

            RenewDate = renewDate;
            this.price_state = price_state;
        }

        /**
         * Premium form: takes renewTime in the slot where the product form takes price_state, and
         * leaves ProductID null and price_state at 0.
         */
        public Qd_one_two_data(String premium_id, double highs, double low, double average, double vchangeRate, double vchange, String renewDate, String renewTime, String high_Show, String low_Show, String average_Show, String vchange_Show, String vchangeRate_Show) {
            this.premium_id = premium_id;
            Highs = highs;
            Low = low;
            Average = average;
            VchangeRate = vchangeRate;
            Vchange = vchange;

            HighsShow = high_Show;
            LowShow = low_Show;
            AverageShow = average_Show;
            VchangeShow = vchange_Show;
            VchangeRateShow = vchangeRate_Show;

            RenewDate = renewDate;
            RenewTime = renewTime;
        }
    }
}
