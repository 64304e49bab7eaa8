package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * BossMsg reply.
 */
public class BossMsg extends BaseEntity {
}
