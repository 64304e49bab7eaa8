package com.lanlenix.utils;

import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.quotation.other.ChangeColors;

import java.util.List;

/**
 * Instrument names for quote titles, the lowest of a service's prices and the rise/fall colour.
 */
public class InstrumentUtil {

    /** "沪铜" and "cu2409" give "沪铜2409": the name with the contract month of the code. */
    public static String formatInstrumentName(String typeName, String instrument) {
        String month = instrument == null ? "" : instrument.replaceAll("\\D", "");
        return (typeName == null ? "" : typeName) + month;
    }

    /** An LME code ("LME_CU3M", "lme3_cu") in upper case without separators. */
    public static String formatLmeInstrument(String instrument) {
        return instrument == null ? "" : instrument.replaceAll("[_\\-]", "").toUpperCase();
    }

    public static String toDisplayName(String instrument) {
        return formatLmeInstrument(instrument);
    }

    /** The cheapest price type of a service (the first of equals). */
    public static ServiceListData.DataBean.ServiceListBean.Price getLowestPrice(List<ServiceListData.DataBean.ServiceListBean.Price> prices) {
        ServiceListData.DataBean.ServiceListBean.Price lowest = prices.get(0);
        for (ServiceListData.DataBean.ServiceListBean.Price price : prices) {
            if (price.price < lowest.price) {
                lowest = price;
            }
        }
        return lowest;
    }

    public static ServiceListData.DataBean.ServiceListBean.Price getStartingPrice(List<ServiceListData.DataBean.ServiceListBean.Price> prices) {
        return getLowestPrice(prices);
    }

    public static ServiceListData.DataBean.ServiceListBean.Price selectPrice(List<ServiceListData.DataBean.ServiceListBean.Price> prices) {
        return getLowestPrice(prices);
    }

    public static int getPriceColor(double close, double open) {
        return ChangeColors.getChangeColor(close - open);
    }
}
