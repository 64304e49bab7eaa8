/*
 * Result for one steel product's detail: data holds the headline market, price, change values and
 * product identity, a single SpotDetail and a PremiumDetail list of the same SpotDetail type.
 * SpotDetail is a wide flat record in which many values appear both as numbers and as separate
 * *_show strings.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SteelDetailResult extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String market;
        public double price;
        public String material;
        public String product_id;
        public String spec;
        public int price_type;
        public double change_rate;
        public double change_value;
        /**
         * renew_date is a long here, while SpotDetail keeps its dates as strings.
         */
        public long renew_date;
        public String product_name;
        /**
         * The field has the same name as its type; in an expression inside DataBean, a bare
         * SpotDetail means this field, so reaching the type there needs
         * SteelDetailResult.SpotDetail.
         */
        public SpotDetail SpotDetail;
        /**
         * spot_id defaults to an empty string instead of null, so it stays non-null unless
         * explicitly set to null.
         */
        public String spot_id = "";
        public String origin;
        /**
         * Each PremiumDetail entry has the same shape as the single SpotDetail above, so every
         * SpotDetail field applies to these rows too.
         */
        public List<SpotDetail> PremiumDetail;
    }

    public static class SpotDetail {
        public String BrandMark;
        public String Areaname;
        public String NationalStandard;
        public boolean IsApp;
        public int ShowOrder;
        public boolean DisplaySpec;
        public long PremiumID;
        public String Manufacturer;
        public int ProductTypeID;
        public String NoteCn;
        public String ProductAlias;
        /**
         * Average, Highs and Low are doubles; the string fields average_show, high_show and
         * low_show further down are separate fields.
         */
        public double Average;
        public String DefinitionCn;

        public String RenewTime;
        public String AliasName;

        public double Highs;
        public String TaxDescription;
        public String Daily_price_declaration;
        public boolean IsExpress;
        public String PriceDeclaration;
        public String ProductName;
        public long ProductID;
        /**
         * price_state and PriceState further down are two distinct fields that differ only in
         * case, so each must be set and read by its exact name.
         */
        public int price_state;
        public boolean Disable;
        public boolean IsZhuanqu;
        /**
         * RenewDate, RenewTime and the lower renew_time are three independent strings.
         */
        public String RenewDate;
        public double VchangeValue;
        public boolean IsConverted;
        public String Unit;
        public boolean Vip;
        public boolean IsHistory;
        public double Low;
        public double VchangeRate;
        public boolean IsConfirm;

        /**
         * 	HuLun 户伦价格
         */
        public int HuLun;
        /**
         * 	HuLunRenewDate 户伦价格更新时间
         */
        public String HuLunRenewDate;

        /**
         * 产品规格
         */
        public String ProductSpec;

        /**
         * 是否显示规格
         */
        public int is_show_spec = 0;

        public int PriceState;
        public int V1Order;
        public String average_show;
        public String base_index;
        public String category;
        public String category_id;
        public String category_option;
        public String change_rate_show;
        public String change_value_show;
        public String frequency;
        public String futures_type;
        public String high_show;
        public String initial_date;
        /**
         * is_suspend and is_vat_price are ints, while the flags above, such as IsApp and Vip, are
         * booleans.
         */
        public int is_suspend;
        public int is_vat_price;
        public String latest_date;
        public String low_show;
        /**
         * This market is separate from DataBean.market; setting one does not change the other.
         */
        public String market;
        public String object_contract;
        public String product_breed;
        public String product_material;
        public String product_origin;
        public String renew_time;
        public String spot_reference_price;
        public String suspend_time;
        public String vat_rate;
    }
}
