/*
 * Wraps a single list of string entries in the data field.
 */
package com.lanlenix.model.express;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 期货-合约-标的列表
 */
public class ExpressItemList extends BaseEntity{

    public List<String> data;
}
