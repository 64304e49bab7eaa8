package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

/**
 * FutureVideoData reply: one page of futures classroom videos.
 */
public class FutureVideoData extends BaseEntity {
    public Data data = new Data();

    public static class Data {
        public ArrayList<FutureVideoInfo> list = new ArrayList<>();
    }
}
