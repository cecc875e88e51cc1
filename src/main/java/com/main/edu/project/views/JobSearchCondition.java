/*
 * Holds a set of job-search filter values as a Serializable bean: three nested option objects plus
 * one list per filter category, each reached through a plain getter and setter. The accessors
 * store and return the caller's references unchanged, so later edits to a list that has been set
 * show through the bean. Java serialization writes the whole graph, so each list instance and
 * every element in it must be Serializable at runtime, or writing throws NotSerializableException.
 */
package com.main.edu.project.views;

import java.io.Serializable;
import java.util.List;

public class JobSearchCondition implements Serializable {

    private ContextInfo context;
    private SearchOption add4search;
    private LiveInfo live;
    /**
     * Most categories are untyped List<Object>. Only talEducation declares its element type, so
     * its entries read back as EducationOption without a cast.
     */
    private List<Object> salaryRange;
    private List<Object> userJobStatus;
    private List<EducationOption> talEducation;
    private List<Object> entpNature;
    private List<Object> compStage;
    private List<Object> hrEducation;
    private List<Object> workNature;
    private List<Object> hrWorkExp;
    private List<Object> userSex;
    private List<Object> talWorkExp;
    private List<Object> compScale;
    private List<Object> compWeal;


    public ContextInfo getContext() {
        return context;
    }

    public void setContext(ContextInfo context) {
        this.context = context;
    }

    public SearchOption getAdd4search() {
        return add4search;
    }

    public void setAdd4search(SearchOption add4search) {
        this.add4search = add4search;
    }

    public LiveInfo getLive() {
        return live;
    }

    public void setLive(LiveInfo live) {
        this.live = live;
    }

    public List<Object> getSalaryRange() {
        return salaryRange;
    }

    /**
     * Null is accepted and stored as is, and the getter then returns null.
     */
    public void setSalaryRange(List<Object> salaryRange) {
        this.salaryRange = salaryRange;
    }

    public List<Object> getUserJobStatus() {
        return userJobStatus;
    }

    public void setUserJobStatus(List<Object> userJobStatus) {
        this.userJobStatus = userJobStatus;
    }

    public List<EducationOption> getTalEducation() {
        return talEducation;
    }

    public void setTalEducation(List<EducationOption> talEducation) {
        this.talEducation = talEducation;
    }

    public List<Object> getEntpNature() {
        return entpNature;
    }

    public void setEntpNature(List<Object> entpNature) {
        this.entpNature = entpNature;
    }

    public List<Object> getCompStage() {
        return compStage;
    }

    public void setCompStage(List<Object> compStage) {
        this.compStage = compStage;
    }

    public List<Object> getHrEducation() {
        return hrEducation;
    }

    public void setHrEducation(List<Object> hrEducation) {
        this.hrEducation = hrEducation;
    }

    public List<Object> getWorkNature() {
        return workNature;
    }

    public void setWorkNature(List<Object> workNature) {
        this.workNature = workNature;
    }

    public List<Object> getHrWorkExp() {
        return hrWorkExp;
    }

    public void setHrWorkExp(List<Object> hrWorkExp) {
        this.hrWorkExp = hrWorkExp;
    }

    public List<Object> getUserSex() {
        return userSex;
    }

    public void setUserSex(List<Object> userSex) {
        this.userSex = userSex;
    }

    public List<Object> getTalWorkExp() {
        return talWorkExp;
    }

    public void setTalWorkExp(List<Object> talWorkExp) {
        this.talWorkExp = talWorkExp;
    }

    public List<Object> getCompScale() {
        return compScale;
    }

    public void setCompScale(List<Object> compScale) {
        this.compScale = compScale;
    }

    public List<Object> getCompWeal() {
        return compWeal;
    }

    public void setCompWeal(List<Object> compWeal) {
        this.compWeal = compWeal;
    }

    /**
     * The nested holders declare no fields and implement Serializable so that they can be written
     * along with the outer object.
     */
    public static class ContextInfo implements Serializable {
    }

    public static class SearchOption implements Serializable {
    }

    public static class LiveInfo implements Serializable {
    }

    /**
     * Whether this type can be serialized depends on BaseOption, which it extends.
     */
    public static class EducationOption extends BaseOption {
    }
}
