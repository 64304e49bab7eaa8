package com.lanlenix.model;

/**
 * Socket message: a subscribed market's push (SGX contracts), its symbol and last price.
 */
public class MarketSubscribe {

    public Body body;

    public static class Body {
        public String symbol;
        public double last;
    }
}
