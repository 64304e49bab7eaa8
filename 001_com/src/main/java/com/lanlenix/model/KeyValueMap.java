/*
 * Wraps an ArrayMap as a lookup table that falls back to a set value for missing keys; add and
 * setUnKnownValue return the same instance, so a table can be built in one chained expression.
 */
package com.lanlenix.model;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyValueMap<T, R> {
    private Map<T, R> kvMap = new ArrayMap<>();

    private R unKonwnValue;

    public KeyValueMap add(T k , R v) {
        kvMap.put(k, v);
        return this;
    }

    /**
     * Falls back to the value given to setUnKnownValue, which stays null until it is set.
     */
    public R get(T k) {
        return get(k, unKonwnValue);
    }

    public T getKeyByValue(String v) {
        for(Map.Entry<T, R> entry : kvMap.entrySet()){
            // Calls equals on v, so v must not be null; the first matching entry in map iteration
            // order wins, and null means no match.
            if (v.equals(entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;
    }

    public List<R> getList() {
        List<R> list = new ArrayList<>();
        for(Map.Entry<T, R> entry : kvMap.entrySet()){
            list.add(entry.getValue());
        }

        return list;
    }

    public Set<T> keys() {
        return kvMap.keySet();
    }

    public KeyValueMap setUnKnownValue(R unKonwnValue) {
        this.unKonwnValue = unKonwnValue;
        return this;
    }

    public R get(T k , R defaultValue) {
        R r = kvMap.get(k);

        return (r == null ? defaultValue : r);
    }
}
