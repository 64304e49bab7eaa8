package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

/**
 * FuturesInfoResult reply.
 */
public class FuturesInfoResult extends BaseEntity {
}
