package com.main.edu.project.exame.beans;

import java.util.List;

/**
 * Reply of mobile/subject/subjectlist: the subjects to choose from.
 */
public class SubjectNameBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String subject_type_name;
        /**
         * Client-side chip selection, not part of the reply.
         */
        private boolean select;

        public String getSubject_type_name() {
            return subject_type_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
