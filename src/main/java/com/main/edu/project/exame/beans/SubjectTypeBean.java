/*
 * Decodes the subject category list, where each entry has a name plus a local boolean select that
 * starts as false.
 */
package com.main.edu.project.exame.beans;

import java.util.List;

/**
 * Subject categories: {"data":[{"name":..}]}. select is the client-side choice state.
 */
public class SubjectTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Lets callers replace the whole list, for example after building it locally.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Toggled by the client only. Nothing in this class resets other entries when one is
         * selected.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
