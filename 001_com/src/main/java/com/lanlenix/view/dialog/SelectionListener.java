/*
 * Callback interface that reports a picked item by its position.
 */
package com.lanlenix.view.dialog;

/**
 * 选择监听的通用接口
 */
public interface SelectionListener {
    void onItemSelected(int position);
}
