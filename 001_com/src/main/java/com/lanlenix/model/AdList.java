package com.lanlenix.model;

import com.lanlenix.model.BaseEntity;

/**
 * Ad list reply.
 */
public class AdList extends BaseEntity {
}
