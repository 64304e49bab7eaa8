/*
 * Reply model for one page of exchanged cards, where paging works by cursor: each page brings its
 * infos together with offset and has_more.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** A page of the business cards the user has exchanged. */
public class BusinessCardList extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String cursor rather than a page number, and nothing here parses or increments it.
         */
        private String offset;
        private boolean has_more;
        private List<InfosBean> infos;

        public String getOffset() { return offset; }
        public boolean isHas_more() { return has_more; }
        public List<InfosBean> getInfos() { return infos; }

        public static class InfosBean {
            private int other_id;
            private String real_name;
            private String remark;
            private String avatar;
            private String company_name;

            public int getOther_id() { return other_id; }
            public String getReal_name() { return real_name; }
            public String getRemark() { return remark; }
            /**
             * remark is the only writable field, so a renamed contact can be updated in the loaded
             * list without fetching the page again.
             */
            public void setRemark(String remark) { this.remark = remark; }
            public String getAvatar() { return avatar; }
            public String getCompany_name() { return company_name; }
        }
    }
}
