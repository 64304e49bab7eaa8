package com.lanlenix.model;

import com.lanlenix.R;

/**
 * 定义维护公共KV对象
 */
public class KVConstant {

    /**
     * 虚拟货币英文标识-中文名称
     */
    public static KeyValueMap<String, String> virtualName = new KeyValueMap<String, String>()
            .setUnKnownValue("")
            .add("BTC", "比特币")
            .add("ETH", "以太坊")
            .add("LTC", "莱特币")
            .add("XRP", "瑞波币");

    /**
     * 虚拟货币英文标识-图标
     */
    public static KeyValueMap<String, Integer> virtualIcon = new KeyValueMap<String, Integer>()
            .setUnKnownValue(0)
            .add("BTC", R.mipmap.btc)
            .add("ETH", R.mipmap.eth)
            .add("LTC", R.mipmap.ltc)
            .add("XRP", R.mipmap.xrp);
}
