package com.main.edu.project.exameinfo.beans;

import java.util.List;

/**
 * Reply of mobile/exam/getExamPart: the exam's parts, each with the seconds left to answer it.
 */
public class ExamPartBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String count_down_time;

        public String getId() {
            return id;
        }

        public String getCount_down_time() {
            return count_down_time;
        }
    }
}
