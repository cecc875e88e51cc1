/*
 * Holds a response envelope decoded from JSON: a type, a numeric code and a message, plus a list
 * of course entries that may each carry a nested subject record. Every field is read and written
 * through a plain getter and setter pair with no checks. A key missing from the JSON leaves its
 * field null, or 0 for code. Apart from code, every value is kept as a String, prices, discounts,
 * flags and timestamps included, so callers must parse it themselves. The nested record repeats
 * most entry keys under X-suffixed fields, and Gson's SerializedName ties each one back to its
 * plain JSON key.
 */
package com.main.edu.project.main.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope. code is the only numeric field and stays 0 when its key is missing, so a
 * real 0 cannot be told apart from an absent code.
 */
public class MainExameBean {

    private String type;
    private int code;
    private String message;
    /**
     * Entries in the order the JSON array gives them. It is null, not empty, when the data key is
     * missing or null.
     */
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course entry. Its field names match the snake_case JSON keys exactly, so with no
     * annotation Gson binds each key by field name. Renaming a field here stops that key from
     * being read, with no error.
     */
    public static class DataBean {

        private String id;
        private String subject_name;
        private String version;
        private String subject_full_name;
        private String short_name;
        private String language;
        /**
         * Kept as text rather than a boolean, so any check against it must compare strings.
         */
        private String is_actived;
        private String subject_type;
        private String subject_type_name;
        /**
         * Price stays a String. Parse it before doing arithmetic, and expect a parse error if the
         * value is not numeric.
         */
        private String subject_price;
        /**
         * The three timestamps are plain strings, and no format is checked or enforced here.
         */
        private String create_time;
        private String update_time;
        private String delete_time;
        /**
         * Declared apart from the other fields, with its accessors placed before subject. Field
         * order has no effect on JSON binding, which goes by name.
         */
        private String subject_discount;

        public String getSubject_discount() {
            return subject_discount;
        }

        public void setSubject_discount(String subject_discount) {
            this.subject_discount = subject_discount;
        }

        /**
         * Nested subject record; it stays null when the entry has no subject object in the JSON.
         */
        private SubjectBean subject;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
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

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getIs_actived() {
            return is_actived;
        }

        public void setIs_actived(String is_actived) {
            this.is_actived = is_actived;
        }

        public String getSubject_type() {
            return subject_type;
        }

        public void setSubject_type(String subject_type) {
            this.subject_type = subject_type;
        }

        public String getSubject_type_name() {
            return subject_type_name;
        }

        public void setSubject_type_name(String subject_type_name) {
            this.subject_type_name = subject_type_name;
        }

        public String getSubject_price() {
            return subject_price;
        }

        public void setSubject_price(String subject_price) {
            this.subject_price = subject_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getDelete_time() {
            return delete_time;
        }

        public void setDelete_time(String delete_time) {
            this.delete_time = delete_time;
        }

        public SubjectBean getSubject() {
            return subject;
        }

        public void setSubject(SubjectBean subject) {
            this.subject = subject;
        }

        /**
         * Nested subject record. The X suffix exists only on the Java side, because each
         * SerializedName maps the field back to the plain key. For example, JSON
         * "subject_price":"99" lands in subject_priceX and is read with getSubject_priceX().
         */
        public static class SubjectBean {

            /**
             * The annotation value, not the field name, decides which JSON key is read, so edit
             * the annotation to rebind a field.
             */
            @SerializedName("id")
            private String idX;
            @SerializedName("subject_name")
            private String subject_nameX;
            @SerializedName("version")
            private String versionX;
            @SerializedName("subject_full_name")
            private String subject_full_nameX;
            @SerializedName("short_name")
            private String short_nameX;
            @SerializedName("language")
            private String languageX;
            @SerializedName("is_actived")
            private String is_activedX;
            @SerializedName("subject_type")
            private String subject_typeX;
            @SerializedName("subject_type_name")
            private String subject_type_nameX;
            @SerializedName("subject_price")
            private String subject_priceX;
            @SerializedName("subject_discount")
            private String subject_discountX;
            /**
             * These two have no annotation, so they bind to subject_institute_name and
             * subject_institute by field name. DataBean has no counterpart for either of them.
             */
            private String subject_institute_name;
            private String subject_institute;
            public String getIdX() {
                return idX;
            }

            public void setIdX(String idX) {
                this.idX = idX;
            }

            public String getSubject_nameX() {
                return subject_nameX;
            }

            public void setSubject_nameX(String subject_nameX) {
                this.subject_nameX = subject_nameX;
            }

            public String getVersionX() {
                return versionX;
            }

            public void setVersionX(String versionX) {
                this.versionX = versionX;
            }

            public String getSubject_full_nameX() {
                return subject_full_nameX;
            }

            public void setSubject_full_nameX(String subject_full_nameX) {
                this.subject_full_nameX = subject_full_nameX;
            }

            public String getShort_nameX() {
                return short_nameX;
            }

            public void setShort_nameX(String short_nameX) {
                this.short_nameX = short_nameX;
            }

            public String getLanguageX() {
                return languageX;
            }

            public void setLanguageX(String languageX) {
                this.languageX = languageX;
            }

            public String getIs_activedX() {
                return is_activedX;
            }

            public void setIs_activedX(String is_activedX) {
                this.is_activedX = is_activedX;
            }

            public String getSubject_typeX() {
                return subject_typeX;
            }

            public void setSubject_typeX(String subject_typeX) {
                this.subject_typeX = subject_typeX;
            }

            public String getSubject_type_nameX() {
                return subject_type_nameX;
            }

            public void setSubject_type_nameX(String subject_type_nameX) {
                this.subject_type_nameX = subject_type_nameX;
            }

            public String getSubject_priceX() {
                return subject_priceX;
            }

            public void setSubject_priceX(String subject_priceX) {
                this.subject_priceX = subject_priceX;
            }

            public String getSubject_institute() {
                return subject_institute;
            }

            public void setSubject_institute(String subject_institute) {
                this.subject_institute = subject_institute;
            }

            public String getSubject_institute_name() {
                return subject_institute_name;
            }

            public void setSubject_institute_name(String subject_institute_name) {
                this.subject_institute_name = subject_institute_name;
            }

            public String getSubject_discountX() {
                return subject_discountX;
            }

            public void setSubject_discountX(String subject_discountX) {
                this.subject_discountX = subject_discountX;
            }
        }
    }
}
