/*
 * Decodes one page of the user's exams nested two levels deep, reached with getData().getData().
 * Each item has an id, the pass and status codes, and a nested subject giving name, short name and
 * version.
 */
package com.main.edu.project.exame.beans;

import java.util.List;

/**
 * Reply of mobile/user_exam/index: one page of the user's exams under data.data.
 */
public class MineExameBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Middle level: the reply's "data" object, which wraps the item list.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One user exam. pass: "0" failed, "1" passed, "2" not graded; status: "0" waiting,
         * "1" started, "2" ended.
         */
        public static class DataBean {
            private String id;
            /**
             * pass and status are strings, so they are compared to values such as "1" with equals,
             * not numerically.
             */
            private String pass;
            private String status;
            /**
             * A nested object, not a flat field, so getSubject() must be non-null before its names
             * are read.
             */
            private SubjectBean subject;

            public String getId() {
                return id;
            }

            public String getPass() {
                return pass;
            }

            public String getStatus() {
                return status;
            }

            public SubjectBean getSubject() {
                return subject;
            }

            public static class SubjectBean {
                private String subject_full_name;
                private String version;
                private String short_name;

                public String getSubject_full_name() {
                    return subject_full_name;
                }

                public String getVersion() {
                    return version;
                }

                public String getShort_name() {
                    return short_name;
                }
            }
        }
    }
}
