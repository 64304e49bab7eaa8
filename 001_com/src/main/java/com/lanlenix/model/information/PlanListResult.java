/*
 * Response model extending BaseEntity whose data holds a count and a plan_list. The list elements
 * reuse RecommandPlanListResult.DataBean.PlanListBean, so both responses share one plan type,
 * including its nested service plans and its Serializable support.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class PlanListResult extends BaseEntity {
    public DataBean data;
    public static class DataBean {
        /**
         * count : 1
         * plan_list : [{"plan_id":5,"plan_name":"测试套餐5","plan_describe":"测试数据年享价格","plan_sort_number":9999,"plan_price":36800,"invoice_info":"","soft_patent_content":"","status":1,"created_time":1476671095,"updated_time":1476671595,"currency_unit":0,"allow_use_coupon_code":1,"plans":[{"service_id":1,"app_name":"【操作】专业版","service_name":"涨跌无忧组合（PC）","plan_id":5,"price":12800,"sort_number":1,"price_type":1},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（PC+APP）","plan_id":5,"price":12000,"sort_number":2,"price_type":2},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（APP）","plan_id":5,"price":12000,"sort_number":3,"price_type":3}]}]
         */

        public int count;
        /**
         * Any change to PlanListBean in RecommandPlanListResult also changes how this list is
         * read.
         */
        public List<RecommandPlanListResult.DataBean.PlanListBean> plan_list;
    }
}
