package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

/**
 * The answer to newscenter/news/get_contents (its caller reads no field yet).
 */
public class Information_Landing extends BaseEntity {
}
