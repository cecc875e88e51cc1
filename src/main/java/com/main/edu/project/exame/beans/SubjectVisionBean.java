package com.main.edu.project.exame.beans;

import java.util.List;

/**
 * Reply of mobile/subject_version/index: the versions to choose from.
 */
public class SubjectVisionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        /**
         * Client-side chip selection, not part of the reply.
         */
        private boolean select;

        public String getVersion() {
            return version;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
