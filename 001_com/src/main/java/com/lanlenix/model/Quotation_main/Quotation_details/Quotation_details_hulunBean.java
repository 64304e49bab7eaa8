/*
 * Decodes a protobuf HulunResponse into a list of name, value and date records. fromBytes resets
 * Data, parses the bytes and stores the code and message. It then logs the response and appends
 * one record for each entry.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class Quotation_details_hulunBean extends BaseEntity {
public List<Quotation_details_hulunBeanData> Data;


    @Override
    public BaseEntity fromBytes(byte[] data) {
        try {
            // Data is reset before parsing. A failed parse therefore leaves an empty list, or the
            // entries added before the failure, rather than older results.
            Data = new ArrayList<>();
            Spot.HulunResponse receive = Spot.HulunResponse.parseFrom(data);
            initProtoCodeMsg(receive.getCodeMsg());


            Logger.info("呼伦比： "+receive.toString());
            List<Spot.Hulun> listData = receive.getHulunListList();
            Quotation_details_hulunBeanData data1;
            if (listData != null && listData.size() > 0) {
                for (Spot.Hulun data2 : listData) {
                    data1 = new Quotation_details_hulunBeanData(data2.getName(),data2.getData(),data2.getRenewDate());
                    Data.add(data1);
                }
            }
        } catch (Exception e) {
            Logger.errorTagged("protobuf", "解析出错");
            e.printStackTrace();
        }
        return this;
    }
    @Override
    public void initProtoCodeMsg(Spot.MessageProto messageProto) {
        Code = messageProto.getCode();
        msg = messageProto.getMsg();
    }
    public class Quotation_details_hulunBeanData {
        public String Name;
        public double Data;
        public String renewDate;


        /**
         * Inside this inner class, Data is the double field, which hides the outer list of the
         * same name.
         */
        public Quotation_details_hulunBeanData(String name, double data, String renewDate) {
            Name = name;
            Data = data;
            this.renewDate = renewDate;
        }
    }
}
