/*
 * Serializable bean describing the progress of one service instance: instance id, department,
 * process name, start time, rating flag, instance state and run number. Every value, including the
 * time, the flag and the state, is a plain string stored and returned unchanged, so callers must
 * parse or compare it as text. Getters return null for any field that was never set.
 */
package com.briverex.lnzwfw.service.model;

import java.io.Serializable;

public class ServiceProgressModel implements Serializable {
    private String insId;
    private String department_name;
    private String processName;
    private String startTime;
    /**
     * Kept as text, so a check must compare strings rather than test a boolean.
     */
    private String is_rated;
    private String insState;
    private String runnumber;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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
}
