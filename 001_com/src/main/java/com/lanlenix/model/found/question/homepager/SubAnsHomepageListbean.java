package com.lanlenix.model.found.question.homepager;

import com.lanlenix.model.BaseEntity;

/**
 * SubAnsHomepageListbean reply.
 */
public class SubAnsHomepageListbean extends BaseEntity {
}
