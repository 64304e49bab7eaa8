/*
 * Holds the current price, change, volume and amount of a product as text, and derives from the
 * change whether it is rising.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

/**
 * A product's current price for the quotation details header.
 */
public class QuotationDetailsCurrentPriceInfo extends BaseEntity {

    public Info info;

    public static class Info {
        public String price;
        public String change;
        public String volume;
        public String amount;

        /** Rising when the change is positive. */
        public boolean isRise() {
            // "%" is stripped first, so "+1.25%" gives 1.25 and true, while "0.00%" gives false. A
            // null or non-numeric change throws and is caught as false.
            try {
                return Double.parseDouble(change.replace("%", "")) > 0;
            } catch (RuntimeException e) {
                return false;
            }
        }

        public String getPrice() {
            return price;
        }

        public String getChange() {
            return change;
        }

        public String getVolume() {
            return volume;
        }

        public String getAmount() {
            return amount;
        }
    }
}
