/*
 * Holds the decoded category list, where each category carries a name and its subjects. Field
 * names mirror the reply's keys, and every field has only a getter.
 */
package com.main.edu.project.exame.beans;

import java.util.List;

/**
 * Subjects grouped by category: {"data":[{"name":..,"subject":[{..}]}]}.
 */
public class AcaaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * Each category owns its own subject list. The same subject entry can appear under a
         * category only as the reply sends it.
         */
        private List<SubjectBean> subject;

        public String getName() {
            return name;
        }

        public List<SubjectBean> getSubject() {
            return subject;
        }

        public static class SubjectBean {

            private String id;
            private String subject_full_name;
            private String short_name;
            private String version;
            /**
             * The price stays a string, as the reply gives it, so callers must parse it before
             * doing any arithmetic.
             */
            private String subject_price;

            public String getId() {
                return id;
            }

            public String getSubject_full_name() {
                return subject_full_name;
            }

            public String getShort_name() {
                return short_name;
            }

            public String getVersion() {
                return version;
            }

            public String getSubject_price() {
                return subject_price;
            }
        }
    }
}
