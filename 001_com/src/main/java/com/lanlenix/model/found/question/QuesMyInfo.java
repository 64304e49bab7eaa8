package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

/**
 * My question profile reply.
 */
public class QuesMyInfo extends BaseEntity {
}
