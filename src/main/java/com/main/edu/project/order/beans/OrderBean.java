package com.main.edu.project.order.beans;

/**
 * Answer of mobile/shop/order: the order just created, filled by Gson by field name.
 */
public class OrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orders_no;
        /**
         * "0" = not paid yet.
         */
        private String pay_status;

        public String getOrders_no() {
            return orders_no;
        }

        public String getPay_status() {
            return pay_status;
        }
    }
}
