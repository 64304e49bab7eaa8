/*
 * Wraps any value with a checked flag, which starts false by Java default.
 */
package com.lanlenix.model.other;

/**
 * 类说明：可选有数据
 */

public class CheckableData<T> {
    public T data;
    public boolean isChecked;

    public CheckableData(T data) {
        this.data = data;
    }
}
