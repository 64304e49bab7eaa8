/*
 * Model with a single content string plus inherited status fields.
 */
package com.lanlenix.model;

public class MemberItem extends BaseEntity {

    public String content;
}
