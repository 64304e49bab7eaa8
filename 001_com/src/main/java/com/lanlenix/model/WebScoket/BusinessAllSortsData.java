package com.lanlenix.model.WebScoket;

/**
 * Socket message: the home page data of every business sort (its listeners take its data; none
 * reads a field yet).
 */
public class BusinessAllSortsData {

    public DataBean data;

    public static class DataBean {
    }
}
