/*
 * Describes one quotation entry that can be stored through LitePal's DataSupport base class and
 * serialized. An entry combines ids and a display order with an optional SpotDetail, arrays of
 * PremiumDetail and FutureDetail, a collected flag and a Quotation_USSpotDetail. Each nested
 * detail type is a non-static inner class, so creating one directly needs an enclosing
 * Quotation_main_tiaomu, and each has its own readable toString.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.Quotation_main.Quotation_details_SQL.Quotation_USSpotDetail;

import java.io.Serializable;
import java.util.Arrays;

import org.litepal.crud.DataSupport;

public class Quotation_main_tiaomu extends DataSupport implements Serializable {

    public long ProductID;
    /**
     * This is a float, while SpotDetail and PremiumDetail use an int ShowOrder. Mind the types
     * when comparing or sorting across them.
     */
    public float ShowOrder;
    public int ItemID;

    public SpotDetail SpotDetail;

    public int price_type;
    public String specific_contract;
    public PremiumDetail[] PremiumDetail;
    public FutureDetail[] FutureDetail;
    public boolean IsCollected;
    public Quotation_USSpotDetail USSpotDetail;

    @Override
    public String toString() {
        return "Quotation_main_tiaomu{" +
                "ProductID=" + ProductID +
                ", ShowOrder=" + ShowOrder +
                ", ItemID=" + ItemID +
                ", SpotDetail=" + SpotDetail +
                ", PremiumDetail=" + Arrays.toString(PremiumDetail) +
                ", FutureDetail=" + Arrays.toString(FutureDetail) +
                '}';
    }

    /**
     * Spot-price details: product description strings, a premium id, average, high, low and change
     * figures, a renewal date, and display flags.
     */
    public class SpotDetail implements Serializable {
        public String ItemName;
        public String ProductName;
        public long ProductID;
        public String ProductSpec;
        public String BrandMark;
        public String NationalStandard;
        public String PriceDeclaration;
        public String Manufacturer;
        public String Areaname;
        public String Unit;
        public int ProductTypeID;

        public String product_material;

        public String product_origin;

        public String quality_standard;

        public String market;

        public String latest_date;//最新报价时间

        public String initial_date;

        public String TaxDescription;
        public long PremiumID;
        public float Average;
        public float Highs;
        public float HuLun;
        public float Low;
        public float VchangeValue;
        public float VchangeRate;
        public String RenewDate;
        public int ShowOrder;
        public boolean DisplaySpec;

        public String DefinitionCn;

        public String NoteCn;

        public boolean Vip;

        public int PriceState;

        /**
         * Starts as an empty string, so it is non-null unless it is explicitly set to null.
         */
        public String ProductAlias = "";

        @Override
        public String toString() {
            return "SpotDetail{" +
                    "ItemName='" + ItemName + '\'' +
                    ", ProductName='" + ProductName + '\'' +
                    ", ProductID=" + ProductID +
                    ", ProductSpec='" + ProductSpec + '\'' +
                    ", BrandMark='" + BrandMark + '\'' +
                    ", NationalStandard='" + NationalStandard + '\'' +
                    ", PriceDeclaration='" + PriceDeclaration + '\'' +
                    ", Manufacturer='" + Manufacturer + '\'' +
                    ", Areaname='" + Areaname + '\'' +
                    ", Unit='" + Unit + '\'' +
                    ", ProductTypeID=" + ProductTypeID +
                    ", PremiumID=" + PremiumID +
                    ", Average=" + Average +
                    ", Highs=" + Highs +
                    ", HuLun=" + HuLun +
                    ", Low=" + Low +
                    ", VchangeValue=" + VchangeValue +
                    ", VchangeRate=" + VchangeRate +
                    ", RenewDate='" + RenewDate + '\'' +
                    ", ShowOrder=" + ShowOrder +
                    '}';
        }
    }

    /**
     * Premium entry tied to a product by ProductID and to a premium record by PremiumID, with
     * price figures and renewal date and time.
     */
    public class PremiumDetail implements Serializable {
        public long ProductID;
        public String ProductName;
        public long PremiumID;
        public String ProductAlias;

        @Override
        public String toString() {
            return "PremiumDetail{" +
                    "ProductID=" + ProductID +
                    ", ProductName='" + ProductName + '\'' +
                    ", PremiumID=" + PremiumID +
                    ", NationalStandard='" + NationalStandard + '\'' +
                    ", ProductTypeID=" + ProductTypeID +
                    ", Average=" + Average +
                    ", Highs=" + Highs +
                    ", Low=" + Low +
                    ", VchangeValue=" + VchangeValue +
                    ", VchangeRate=" + VchangeRate +
                    ", RenewDate='" + RenewDate + '\'' +
                    ", ShowOrder=" + ShowOrder +
                    '}';
        }

        public String RenewTime;
        public String NationalStandard;
        public int ProductTypeID;
        public float Average;
        public float Highs;
        public float Low;
        public float VchangeValue;
        public float VchangeRate;
        public String RenewDate;
        public int ShowOrder;
    }

    /**
     * Futures entry: contract names and ids; lowest, highest, best ask, best bid and latest
     * prices; change values, volume, open interest and trading day.
     */
    public class FutureDetail implements Serializable {
        public long ProductID;
        public String Futurename;
        public String InstrumentIDs;
        public String FuturenameType;
        public String TypeName;
        public float LowestPrice;
        public float HighestPrice;
        public float BestAskPrice;
        public float BestBidPrice;
        public float LatestPrice;
        public float VchangeValue;
        public float VchangeRate;
        public float Volume;
        public float OpenInterest;
        public String TradingDay;

        @Override
        public String toString() {
            return "FutureDetail{" +
                    "ProductID=" + ProductID +
                    ", Futurename='" + Futurename + '\'' +
                    ", InstrumentIDs='" + InstrumentIDs + '\'' +
                    ", FuturenameType='" + FuturenameType + '\'' +
                    ", TypeName='" + TypeName + '\'' +
                    ", LowestPrice=" + LowestPrice +
                    ", HighestPrice=" + HighestPrice +
                    ", BestAskPrice=" + BestAskPrice +
                    ", BestBidPrice=" + BestBidPrice +
                    ", LatestPrice=" + LatestPrice +
                    ", VchangeValue=" + VchangeValue +
                    ", VchangeRate=" + VchangeRate +
                    ", Volume=" + Volume +
                    ", OpenInterest=" + OpenInterest +
                    ", TradingDay='" + TradingDay + '\'' +
                    '}';
        }
    }

}
