package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.BaseEntity;

/**
 * SubAnsMyAnsweredBean reply.
 */
public class SubAnsMyAnsweredBean extends BaseEntity {
}
