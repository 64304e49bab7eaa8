package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * SendBossMsgResult reply.
 */
public class SendBossMsgResult extends BaseEntity {
}
