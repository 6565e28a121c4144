/*
 * Serializable record of one declared application as a flat set of String fields with getters and
 * setters. The times (startTime, receviedTime, completeTime, fetchedTime) and the two limits are
 * stored as received text. Nothing here parses, orders or compares them, and any field left unset
 * stays null. The class has no logic of its own, so callers decide how to format or interpret each
 * value.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

public class ThingsInfoModel implements Serializable{

    private String insId;
    private String processName;
    private String appPersonName;
    private String startTime;
    /**
     * A String rather than an enum, so any state value the server sends is kept as it is.
     */
    private String insState;
    private String receviedTime;
    private String completeTime;//办结
    private String fetchedTime;
    /**
     * A String flag rather than a boolean; its text must be interpreted by the caller.
     */
    private String is_rated;//是否做过评价

    private String department_name;
    /**
     * Both limits are free text; no unit or numeric range is enforced here.
     */
    private String legal_limit;
    private String commitment_limit;
    private String runnumber;//申请表编号

    public String getInsId() {
        return insId;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getAppPersonName() {
        return appPersonName;
    }

    public void setAppPersonName(String appPersonName) {
        this.appPersonName = appPersonName;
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

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getFetchedTime() {
        return fetchedTime;
    }

    public void setFetchedTime(String fetchedTime) {
        this.fetchedTime = fetchedTime;
    }

    public String getIs_rated() {
        return is_rated;
    }

    public void setIs_rated(String is_rated) {
        this.is_rated = is_rated;
    }

    public String getInsState() {
        return insState;
    }

    public void setInsState(String insState) {
        this.insState = insState;
    }

    public String getRunnumber() {
        return runnumber;
    }

    public void setRunnumber(String runnumber) {
        this.runnumber = runnumber;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getLegal_limit() {
        return legal_limit;
    }

    public void setLegal_limit(String legal_limit) {
        this.legal_limit = legal_limit;
    }

    public String getCommitment_limit() {
        return commitment_limit;
    }

    public void setCommitment_limit(String commitment_limit) {
        this.commitment_limit = commitment_limit;
    }
}
