package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Use to define the DATA variable of this class.
 *
 */
public class SellBuyUserInfoResult  extends BaseEntity{
    public InfosList data;


    /**
     * Wraps the infos list, which is null when the payload leaves it out.
     */
    public class  InfosList {

        public List<BuyUserInfo> infos;
    }

    public class BuyUserInfo {

        /** address of the Buyer's company*/
        public String company_addr;

        /** name of the Buyer's company*/
        public String company_name;

        /** contact phone of the Buyer's company*/
        public String cellphone;

        /**
         * id is 0 and the strings above are null when absent from the payload.
         */
        public int id;
    }
}
