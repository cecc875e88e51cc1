/*
 * Nested data goes from the page, to each order (DataBean), to its goods (GoodsBean), to their
 * attributes (GoodsAttrDataBean). The goods types are declared at the top level of this class, and
 * the parser finds them through the declared field types. Any level can be null when its key is
 * absent, so callers check before going down a level.
 */
package com.main.edu.project.order.beans;

import java.util.List;

/**
 * Answer of mobile/shop/orders: one page of the user's orders, filled by Gson by field name.
 * The values travel on as String intent extras, so they are all Strings.
 */
public class MyOrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is the record id; orders_no is a separate order number.
         */
        private String id;
        private String orders_no;
        /**
         * The price stays as the server's text, so no rounding or number parsing happens in this
         * bean.
         */
        private String pay_price;
        /**
         * Epoch seconds.
         */
        private String pay_time;
        /**
         * "0" = not paid, "1" = paid.
         */
        private String pay_status;
        /**
         * Display text to go with pay_status; decisions should use the pay_status code rather than
         * this text.
         */
        private String pay_status_txt;
        private String pay_type_txt;
        /**
         * The goods bought in this order; null when the key is absent.
         */
        private List<GoodsBean> goods;

        public String getId() {
            return id;
        }

        public String getOrders_no() {
            return orders_no;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getPay_status_txt() {
            return pay_status_txt;
        }

        public String getPay_type_txt() {
            return pay_type_txt;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }

    public static class GoodsBean {

        private String goods_name;
        /**
         * A nested object that is null when the key is absent, so check it before reading version
         * or price.
         */
        private GoodsAttrDataBean goods_attr_data;

        public String getGoods_name() {
            return goods_name;
        }

        public GoodsAttrDataBean getGoods_attr_data() {
            return goods_attr_data;
        }
    }

    public static class GoodsAttrDataBean {

        private String version;
        private String subject_type_name;
        /**
         * Price and discount stay as the server's text; turning them into numbers is up to the
         * caller.
         */
        private String subject_price;
        private String subject_discount;

        public String getVersion() {
            return version;
        }

        public String getSubject_type_name() {
            return subject_type_name;
        }

        public String getSubject_price() {
            return subject_price;
        }

        public String getSubject_discount() {
            return subject_discount;
        }
    }
}
