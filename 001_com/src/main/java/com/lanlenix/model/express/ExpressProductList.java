/*
 * Wraps a list of long values, the product tags, in the data field.
 */
package com.lanlenix.model.express;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 原创、热点、点评的产品标签列表
 */
public class ExpressProductList extends BaseEntity {

    public List<Long> data;
}
