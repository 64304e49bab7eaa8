/*
 * Model extending BaseEntity for a paid news set: every field starts at 0, an empty string or
 * false, so a fresh instance holds no null strings.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

public class InfoPaySetInfoBean extends BaseEntity {

    public int id_ = 0;
    public String title_ = "";
    public String describe_ = "";
    public int isValid_ = 0;
    public String url_ = "";
    public int length_ = 0;
    public String creator_ = "";
    public boolean isFree_ = false;

    /**
     * These six fields add charge and status details to the set fields above.
     */
    public int setStatus_ = 0;
    public String littleUrl_ = "";
    public String chargeDescribe_ = "";
    public int serviceId_ = 0;
    public long newsUpdateTime_ = 0L;
    public boolean isCharge_ = false;

}
