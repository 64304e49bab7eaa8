/*
 * Requires only that an implementer can supply a name.
 */
package com.lanlenix.model.other;

public interface WvBaseModel {
    public String getName();
}
