package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

/**
 * FuturesListResult reply.
 */
public class FuturesListResult extends BaseEntity {
}
