package com.lanlenix.model.greendao;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.found.price_tool.PriceToolDataBean;
import com.lanlenix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/** The saved price-spread pairs of the price tool, kept on the device in the order added. */
public class PriceToolManager {

    private static SharedPreferences prefs() {
        return SmmApplication.getInstance().getSharedPreferences("price_tool", Context.MODE_PRIVATE);
    }

    public static List<PriceToolDataBean> loadAll() {
        List<PriceToolDataBean> all = JsonUtils.parseList(prefs().getString("pairs", "[]"), PriceToolDataBean.class);
        return all == null ? new ArrayList<>() : all;
    }

    /** Adds the pair, or replaces the saved one with the same id (a new pair gets an id). */
    public static void add(PriceToolDataBean bean) {
        List<PriceToolDataBean> all = loadAll();
        long nextId = 1;
        for (PriceToolDataBean saved : all) {
            nextId = Math.max(nextId, saved.getId() + 1);
        }
        if (bean.getId() == null) {
            bean.setId(nextId);
        }
        all.removeIf(saved -> saved.getId().equals(bean.getId()));
        all.add(bean);
        prefs().edit().putString("pairs", JsonUtils.toJson(all)).apply();
    }

    public static void delete(PriceToolDataBean bean) {
        List<PriceToolDataBean> all = loadAll();
        all.removeIf(saved -> saved.getId().equals(bean.getId()));
        prefs().edit().putString("pairs", JsonUtils.toJson(all)).apply();
    }
}
