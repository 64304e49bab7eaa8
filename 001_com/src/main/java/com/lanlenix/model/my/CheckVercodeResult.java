/*
 * Response extending BaseEntity that carries verification-code data.
 */
package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

public class CheckVercodeResult extends BaseEntity {

    public VercodeData data;

    /**
     * Non-static, so each instance needs an enclosing CheckVercodeResult.
     */
    public class VercodeData {
        public boolean need_image_code;
        public String captcha;
        public int count_down;
    }
}
