/*
 * Decodes the login reply: account identity fields, the account_status code, and a profile object.
 * UserProfileBean is a sibling nested class of LoginDataBean, not an inner class of DataBean.
 */
package com.main.edu.project.login.beans;

/**
 * Answer of mobile/user/login: the account, its status and its profile (null when it has none).
 */
public class LoginDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String username;
        private String mobile;
        private String email;
        /**
         * id_card also appears in the profile, so two sources can hold it.
         */
        private String id_card;
        /**
         * 0 complete, 1 no password and no phone, 2 no phone, 3 no password.
         */
        private int account_status;
        private UserProfileBean user_profile;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getId_card() {
            return id_card;
        }

        public int getAccount_status() {
            // A plain int defaults to 0, and 0 means complete under the codes above.
            return account_status;
        }

        public UserProfileBean getUser_profile() {
            return user_profile;
        }
    }

    /**
     * Declared at the top level of LoginDataBean, so it is referenced as
     * LoginDataBean.UserProfileBean.
     */
    public static class UserProfileBean {
        private String uid;
        private String user_name;
        private String email;
        private String id_card;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getEmail() {
            return email;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
