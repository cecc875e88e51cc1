/*
 * Getter-only beans that mirror the profile JSON, filled by field name. That is why the fields
 * keep the snake_case keys, and renaming one breaks parsing. Callers walk
 * getData().getUser_profile() and must check each level for null before reading a field.
 */
package com.main.edu.project.main.beans;

/**
 * Answer of mobile/user/getProfile: {"data":{"user_profile":{...}}}. birthday is epoch seconds,
 * gender the display text (男/女/保密); user_profile may be null.
 */
public class UserInfoBean {

    /**
     * Null when the answer has no "data" key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Every profile field below must be read only after this is known to be non-null.
         */
        private UserProfileBean user_profile;

        public UserProfileBean getUser_profile() {
            return user_profile;
        }

        public static class UserProfileBean {

            /**
             * All values are kept as Strings, birthday included, so a caller has to convert a
             * value before doing date or number work on it.
             */
            private String user_name;
            private String user_name_en;
            private String birthday;
            private String gender;
            private String province;
            private String city;
            private String address;
            private String post_code;
            private String fax_num;
            private String vocation;
            private String edu_level;
            private String remark;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_name_en() {
                return user_name_en;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getGender() {
                return gender;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getAddress() {
                return address;
            }

            public String getPost_code() {
                return post_code;
            }

            public String getFax_num() {
                return fax_num;
            }

            public String getVocation() {
                return vocation;
            }

            public String getEdu_level() {
                return edu_level;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
