/*
 * Response listing permission entries, each a check_id with an integer permission_state.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class QuotationSpotPermissionBean extends BaseEntity {

    public List<QuotationSpotPermissionBeanData> data;


    public class QuotationSpotPermissionBeanData {
        public String check_id;
        public int permission_state;
    }
}
