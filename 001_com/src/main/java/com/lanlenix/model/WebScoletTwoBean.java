/*
 * Model for a websocket message payload. Its data holds a structured msg_head and a msg_body kept
 * as a raw JSON string. WebScoketTwoBean_msg_body describes that body, including a nested pricing
 * record, but no code here links it to msg_body, so the string must be parsed into it as a
 * separate step. It extends no base class, so it has no code or msg fields.
 */
package com.lanlenix.model;

public class WebScoletTwoBean {

    /**
     * data : {"msg_head":{"msg_id":"test-5356-1578546511","sub_type":33,"jump_type":"","jump_param":"","sender_uid":5356,"msg_content":"","msg_type":7},"msg_body":"{\"is_buyer\":0,\"msg_str\":\"\",\"bid_sell_id\":183718,\"product_name\":\"钛酸锂试验用\",\"price_unit\":\"\",\"pricing\":{\"id\":13395,\"buyer_user_id\":5356,\"device_type\":\"\",\"now_time\":1578546510,\"status\":0,\"price\":1100,\"order_id\":13395,\"created_time\":1578546510,\"buyer_company_id\":8,\"buyer_company_head\":\"\",\"invalid_time\":1578632910},\"msg_content\":\"\",\"total_price\":1100}"}
     */

    public WebScoketTwoBean_data data;

    /**
     * Non-static inner class; creating it needs an enclosing WebScoletTwoBean instance.
     */
    public class WebScoketTwoBean_data {
        /**
         * msg_head : {"msg_id":"test-5356-1578546511","sub_type":33,"jump_type":"","jump_param":"","sender_uid":5356,"msg_content":"","msg_type":7}
         * msg_body : {"is_buyer":0,"msg_str":"","bid_sell_id":183718,"product_name":"钛酸锂试验用","price_unit":"","pricing":{"id":13395,"buyer_user_id":5356,"device_type":"","now_time":1578546510,"status":0,"price":1100,"order_id":13395,"created_time":1578546510,"buyer_company_id":8,"buyer_company_head":"","invalid_time":1578632910},"msg_content":"","total_price":1100}
         */


        public WebScoketTwoBean_msg_head msg_head;

        /**
         * Typed as String rather than WebScoketTwoBean_msg_body, so reading body fields needs a
         * second parse of this text into that class.
         */
        public String msg_body;    //这是直接转一个json就行了


    }

    /**
     * Header fields come as typed values directly, unlike the body, which stays a string.
     */
    public class WebScoketTwoBean_msg_head {
        /**
         * msg_id : test-5356-1578546511
         * sub_type : 33
         * jump_type :
         * jump_param :
         * sender_uid : 5356
         * msg_content :
         * msg_type : 7
         */

        public String msg_id;
        /**
         * sub_type and msg_type are plain ints that this model does not interpret; reading their
         * meaning is up to the code that handles the message.
         */
        public int sub_type;
        public String jump_type;
        public String jump_param;
        public int sender_uid;
        public String msg_content;
        public int msg_type;

    }

    /**
     * Target type for parsing msg_body. Being a non-static inner class, it needs an enclosing
     * WebScoletTwoBean instance when created.
     */
    public class WebScoketTwoBean_msg_body {
        /**
         * is_buyer : 0
         * msg_str :
         * bid_sell_id : 183718
         * product_name : 钛酸锂试验用
         * price_unit :
         * pricing : {"id":13395,"buyer_user_id":5356,"device_type":"","now_time":1578546510,"status":0,"price":1100,"order_id":13395,"created_time":1578546510,"buyer_company_id":8,"buyer_company_head":"","invalid_time":1578632910}
         * msg_content :
         * total_price : 1100
         */

        public int is_buyer;
        public String msg_str;
        public int bid_sell_id;
        public String product_name;
        public String price_unit;
        public WebScoketTwoBeanPricing pricing;
        public String msg_content;
        /**
         * A float, while pricing.price is a double; the sample value 1100 fits both exactly.
         */
        public float total_price;

        /**
         * Nested inside the body class, so its full name is
         * WebScoletTwoBean.WebScoketTwoBean_msg_body.WebScoketTwoBeanPricing, and creating it
         * needs an enclosing body instance.
         */
        public class WebScoketTwoBeanPricing {
            /**
             * id : 13395
             * buyer_user_id : 5356
             * device_type :
             * now_time : 1578546510
             * status : 0
             * price : 1100
             * order_id : 13395
             * created_time : 1578546510
             * buyer_company_id : 8
             * buyer_company_head :
             * invalid_time : 1578632910
             */

            public int id;
            /**
             * The user, company and order ids and the timestamps are longs, while id and status
             * stay int.
             */
            public long buyer_user_id;
            public String device_type;
            public long now_time;
            public int status;
            public double price;
            public long order_id;
            public long created_time;
            public long buyer_company_id;
            public String buyer_company_head;
            public long invalid_time;

        }
    }
}
