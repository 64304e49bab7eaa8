/*
 * Base for persisted models via LitePal's DataSupport and Serializable, without the status fields
 * that BaseEntity adds.
 */
package com.lanlenix.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CommonEntity extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1000L;

    @Override
    public String toString() {
        return super.toString();
    }
}
