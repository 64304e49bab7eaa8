/*
 * Carries the reply about the user's company verification: data holds a company name, a license
 * number and an int status, all read through getters, since the class has no setters.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/** The user's last company verification request. */
public class CompanyVerifyHistory extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String license_no;
        private int status;

        public String getName() { return name; }
        public String getLicense_no() { return license_no; }
        public int getStatus() { return status; }
    }
}
