package com.lanlenix.model.card.group;

import com.lanlenix.model.BaseEntity;

/**
 * Recognized card reply.
 */
public class RecognitionCard extends BaseEntity {
}
