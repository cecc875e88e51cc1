package com.main.edu.project.exameinfo.beans;

/**
 * Reply of mobile/exam/startExam: the user exam's id and status ("2" = already ended).
 */
public class StartExamBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
