package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

/**
 * Unread count reply.
 */
public class UnReadSizeResult extends BaseEntity {
}
