package com.lanlenix.model;

import com.lanlenix.model.BaseEntity;

/**
 * App update reply.
 */
public class Update extends BaseEntity {
}
