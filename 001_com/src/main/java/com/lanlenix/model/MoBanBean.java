/*
 * Adds no fields; it carries only the status fields inherited from BaseEntity.
 */
package com.lanlenix.model;

public class MoBanBean extends BaseEntity {
}
