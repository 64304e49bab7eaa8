/*
 * Carries the price-unit reply: data.choices lists the units, each holding only a name, read
 * through getData().getChoices(). The fields are private, with getters and no setters.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** The price units a post can use. */
public class PriceUnit extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChoicesBean> choices;

        public List<ChoicesBean> getChoices() {
            return choices;
        }

        public static class ChoicesBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
