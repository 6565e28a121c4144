/*
 * Mutable holder for one approval-publicity row, made of nine String fields. Each getter and
 * setter returns or stores its value exactly as given, with no checks, defaults or conversions.
 * All four time values (startTime, receviedTime, fetchedTime, completeTime) are plain text, so any
 * parsing, formatting or ordering by time must be done by the caller.
 */
package com.briverex.lnzwfw.homepage.model;

public class ApprovalPublicityModel {
    private String runnumber;
    private String appPersonName;
    private String processName;
    /**
     * The underscore form carries into the accessor names getDepartment_name and
     * setDepartment_name, so renaming this field does not rename those methods.
     */
    private String department_name;
    private String startTime;
    private String receviedTime;
    private String fetchedTime;
    private String completeTime;
    /**
     * insState is free text, and no set of allowed states is enforced here.
     */
    private String insState;

    public String getRunnumber() {
        return runnumber;
    }

    public void setRunnumber(String runnumber) {
        this.runnumber = runnumber;
    }

    public String getAppPersonName() {
        return appPersonName;
    }

    public void setAppPersonName(String appPersonName) {
        this.appPersonName = appPersonName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getReceviedTime() {
        return receviedTime;
    }

    public void setReceviedTime(String receviedTime) {
        this.receviedTime = receviedTime;
    }

    public String getFetchedTime() {
        return fetchedTime;
    }

    public void setFetchedTime(String fetchedTime) {
        this.fetchedTime = fetchedTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getInsState() {
        return insState;
    }

    public void setInsState(String insState) {
        this.insState = insState;
    }
}
