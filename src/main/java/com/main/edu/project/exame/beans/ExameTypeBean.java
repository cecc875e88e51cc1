/*
 * A holder that pairs an int type with a subject name bean, a version bean and a subject type
 * bean, so one object can carry any of the three choice lists.
 */
package com.main.edu.project.exame.beans;

public class ExameTypeBean {

    /**
     * Nothing in this class ties the value of type to which of the three beans is set; callers
     * decide that.
     */
    private int type;
    private SubjectNameBean nameBean;
    private SubjectVisionBean visionBean;
    private SubjectTypeBean typeBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SubjectVisionBean getVisionBean() {
        return visionBean;
    }

    public void setVisionBean(SubjectVisionBean visionBean) {
        this.visionBean = visionBean;
    }

    public SubjectNameBean getNameBean() {
        return nameBean;
    }

    public void setNameBean(SubjectNameBean nameBean) {
        this.nameBean = nameBean;
    }

    public SubjectTypeBean getTypeBean() {
        return typeBean;
    }

    public void setTypeBean(SubjectTypeBean typeBean) {
        this.typeBean = typeBean;
    }
}
