/*
 * Holds a product template: a list of attribute definitions and a list of quantity units, wrapped
 * in DataBean under a BaseEntity subclass.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.other.WvBaseModel;

import java.util.List;

public class ProductTempResult extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public TemplateBean template;

        public static class TemplateBean {
            public List<AttributeBean> attribute;
            public List<QuantityUnitListBean> quantity_unit_list;

            public static class QuantityUnitListBean implements WvBaseModel {
                /**
                 * As the only declared constructor, it removes the implicit no-argument one.
                 */
                public QuantityUnitListBean(int id, String value) {
                    this.id = id;
                    this.value = value;
                }

                @Override
                public String getName() {
                    return this.value;
                }

                public int id;
                public String value;
            }

            public static class AttributeBean {
                public String name;
                public String attr_options;
                public int id;
                public String attr_unit;
                public int attr_type;
                public int sort_number;
            }
        }
    }
}
