/*
 * Response whose data is a list of free block entries, each with an Id, a set name and a Sort
 * value.
 */
package com.lanlenix.model.news;

import java.util.ArrayList;

public class FreeBlockResult extends BaseNewsModel {

    public ArrayList<FreeBlockInfo> data;

    public static class FreeBlockInfo {
        public int Id;
        public String SetName;
        public int Sort;
    }

}
