/*
 * Response model extending BaseEntity for purchasable plans: data holds plan_list, and each plan
 * carries a name, a description, prices, a status, timestamps and a nested list of per-service
 * plans. Both plan types implement Serializable, so a plan can be written out whole, for example
 * into an Android Bundle or Intent extra. PlanListResult reuses PlanListBean for its own list.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RecommandPlanListResult extends BaseEntity {

    /**
     * data : {"count":1,"plan_list":[{"plan_id":5,"plan_name":"测试套餐3","plan_describe":"测试数据年享价格","plan_sort_number":9999,"plan_price":36800,"original_price":24800,"invoice_info":"","soft_patent_content":"","status":1,"created_time":1476671094,"updated_time":1476671596,"currency_unit":0,"allow_use_coupon_code":1,"plans":[{"service_id":1,"app_name":"【操作】专业版","service_name":"涨跌无忧组合（PC）","plan_id":5,"price":12800,"sort_number":1,"price_type":1},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（PC+APP）","plan_id":5,"price":12000,"sort_number":2,"price_type":2},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（APP）","plan_id":5,"price":12000,"sort_number":3,"price_type":3}]}]}
     */

    public DataBean data;

    /**
     * The sample's count key has no matching field here, unlike the DataBean in PlanListResult, so
     * only plan_list is kept.
     */
    public static class DataBean {
        /**
         * count : 1
         * plan_list : [{"plan_id":5,"plan_name":"测试套餐3","plan_describe":"测试数据年享价格","plan_sort_number":9999,"plan_price":36800,"original_price":24800,"invoice_info":"","soft_patent_content":"","status":1,"created_time":1476671094,"updated_time":1476671596,"currency_unit":0,"allow_use_coupon_code":1,"plans":[{"service_id":1,"app_name":"【操作】专业版","service_name":"涨跌无忧组合（PC）","plan_id":5,"price":12800,"sort_number":1,"price_type":1},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（PC+APP）","plan_id":5,"price":12000,"sort_number":2,"price_type":2},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（APP）","plan_id":5,"price":12000,"sort_number":3,"price_type":3}]}]
         */

        public List<PlanListBean> plan_list;

        /**
         * Serializable lets a whole plan, including its plans list, travel as one object; this
         * works only because PlansBean is Serializable too.
         */
        public static class PlanListBean implements Serializable{
            /**
             * plan_id : 5
             * plan_name : 测试套餐3
             * plan_describe : 测试数据年享价格
             * plan_sort_number : 9999
             * plan_price : 36800
             * original_price : 24800.0
             * invoice_info :
             * soft_patent_content :
             * status : 1
             * created_time : 1476671094
             * updated_time : 1476671596
             * currency_unit : 0
             * allow_use_coupon_code : 1
             * plans : [{"service_id":1,"app_name":"【操作】专业版","service_name":"涨跌无忧组合（PC）","plan_id":5,"price":12800,"sort_number":1,"price_type":1},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（PC+APP）","plan_id":5,"price":12000,"sort_number":2,"price_type":2},{"service_id":2,"app_name":"【操作】专业版","service_name":"价格计算服务（APP）","plan_id":5,"price":12000,"sort_number":3,"price_type":3}]
             */

            public int plan_id;
            public String plan_name;
            public String plan_describe;
            public int plan_sort_number;
            /**
             * plan_pic, creator_email and operator_email are absent from the sample, so they stay
             * null unless the payload has them.
             */
            public String plan_pic;
            /**
             * Prices are doubles, so whole JSON values such as 36800 and decimals such as 24800.0
             * both fit. In the sample the three service prices 12800 + 12000 + 12000 add up to
             * 36800, but no code here checks that sum.
             */
            public double plan_price;
            public double original_price;
            public String invoice_info;
            public String soft_patent_content;
            public String creator_email;
            public String operator_email;
            public int status;
            public long created_time;
            public long updated_time;
            public int currency_unit;
            public int allow_use_coupon_code;

            public List<PlansBean> plans;

            /**
             * One service within a plan. In the sample its plan_id repeats the parent's plan_id
             * (5), and sort_number runs 1, 2, 3 across the list.
             */
            public static class PlansBean implements Serializable{
                /**
                 * service_id : 1
                 * app_name : 【操作】专业版
                 * service_name : 涨跌无忧组合（PC）
                 * plan_id : 5
                 * price : 12800
                 * sort_number : 1
                 * price_type : 1
                 */

                public int service_id;
                public String app_name;
                public String service_name;
                public int plan_id;
                public double price;
                public int sort_number;
                public int price_type;
            }
        }
    }
}
