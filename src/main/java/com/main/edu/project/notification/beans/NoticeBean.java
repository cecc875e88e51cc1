/*
 * Getter-only beans filled by field name from the notice JSON. A missing "data" key leaves getData
 * null, which MineNotifiActivity treats as no notices. create_time arrives as a String and must be
 * parsed before it is formatted.
 */
package com.main.edu.project.notification.beans;

import java.util.List;

/**
 * Answer of mobile/user/notice: {"data":[{"id","title","content","create_time"}]}, newest first;
 * create_time is epoch seconds.
 */
public class NoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
