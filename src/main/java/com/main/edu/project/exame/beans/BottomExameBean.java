/*
 * Decodes a page of subjects nested two levels deep, so the item list is reached with
 * getData().getData(). Items carry identity, naming, version, price, discount and a selection
 * flag. Five fields have setters, while discount, price and select are read-only here.
 */
package com.main.edu.project.exame.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A page of exam subjects, shaped {"data":{"data":[...]}}. The items go into Bundles for
 * OrderInfoActivity, so they are Serializable. "price" is the shown price and "subject_price" the
 * price that is ordered.
 */
public class BottomExameBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * This is the inner "data" object, the one that holds the list; the outer bean wraps it under
     * the same key.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * All fields are Strings or a boolean, so default Java serialization covers the item
         * without extra types.
         */
        public static class DataBean implements Serializable {

            private String id;
            private String subject_full_name;
            private String short_name;
            private String version;
            private String subject_price;
            /**
             * Kept as a string, like both prices, and exposed only through a getter.
             */
            private String subject_discount;
            private String price;
            /**
             * Has a getter but no setter in this class, so it stays false unless the decoder fills
             * it.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubject_full_name() {
                return subject_full_name;
            }

            public void setSubject_full_name(String subject_full_name) {
                this.subject_full_name = subject_full_name;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getSubject_price() {
                return subject_price;
            }

            public void setSubject_price(String subject_price) {
                this.subject_price = subject_price;
            }

            public String getSubject_discount() {
                return subject_discount;
            }

            public String getPrice() {
                return price;
            }

            public boolean isSelect() {
                return select;
            }
        }
    }
}
