package com.main.edu.project.login.beans;

/**
 * Answer of mobile/user/captcha: the address of the captcha image.
 */
public class ImageCodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
