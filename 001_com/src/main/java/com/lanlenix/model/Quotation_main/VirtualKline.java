package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

/**
 * Virtual kline reply.
 */
public class VirtualKline extends BaseEntity {
}
