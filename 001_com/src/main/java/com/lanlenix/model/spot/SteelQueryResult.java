/*
 * Result for a steel query: each DataBean lists filter options, such as origins, markets, specs,
 * materials and names, plus category groups and table headers. Each SteelCategoryInfo is an
 * expandable item from the BaseRecyclerViewAdapterHelper library and keeps its products in list.
 */
package com.lanlenix.model.spot;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SteelQueryResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public List<String> origin;
        public String product_breed;
        public String product_breed_no;
        public List<String> market;
        public List<String> spec;
        public List<String> product_material;
        public List<String> product_name;
        /**
         * category and header_li start as empty lists rather than null, so a fresh DataBean can be
         * iterated at once.
         */
        public List<SteelCategoryBean> category = new ArrayList<>();
        public List<HeaderBean> header_li = new ArrayList<>();
    }

    public static class SteelCategoryBean implements Serializable {
        public String category_name;
        public List<SteelCategoryInfo> category_list = new ArrayList<>();
    }

    /**
     * getLevel() returns 0 for every category, placing each at the top level, and getItemType()
     * returns 0 for every instance.
     */
    public static class SteelCategoryInfo extends AbstractExpandableItem<SteelListResult.DataBean.ProductsBean> implements MultiItemEntity ,Serializable{
        public int category_id;
        public String category;
        public String category_type;
        public String category_option;
        public ArrayList<SteelListResult.DataBean.ProductsBean> list = new ArrayList<>();
        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * isExpend is a plain public flag; neither overridden method reads it.
         */
        public boolean isExpend;
    }

    public static class HeaderBean implements Serializable{
        public String header_id;
        public int is_show;
        public String header_name;
        public int category_id;
        public int list_order;

        /**
         * Only is_show == 1 counts as shown; 0, 2 or any other value returns false.
         */
        public boolean isShow(){
            return is_show == 1;
        }

    }
}
