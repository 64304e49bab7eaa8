package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

/**
 * FuturesActivitiesResult reply.
 */
public class FuturesActivitiesResult extends BaseEntity {
}
