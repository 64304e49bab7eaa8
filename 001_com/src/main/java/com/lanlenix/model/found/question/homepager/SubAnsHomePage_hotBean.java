package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.BaseEntity;

/**
 * SubAnsHomePage_hotBean reply.
 */
public class SubAnsHomePage_hotBean extends BaseEntity {
}
