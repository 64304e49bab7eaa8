/*
 * Adds a saved file path to the inherited code; the constructor sets both.
 */
package com.lanlenix.model.jsData;

import com.lanlenix.model.BaseEntity;

public class SaveImgResult extends BaseEntity {
    public String path;

    public SaveImgResult(int code, String path) {
        super();
        this.code = code;
        this.path = path;
    }
}
