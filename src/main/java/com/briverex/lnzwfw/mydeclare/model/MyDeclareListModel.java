/*
 * Mutable holder for one row of the user's declaration list. Each getter and setter pair maps one
 * reply field, and field names mix camelCase and underscore forms exactly as the keys appear.
 * Every field is a string, including states, times and the rated flag, so nothing is parsed or
 * validated here. The setters let instances be built or adjusted by hand as well as by a parser.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

/**
 * 我的申报列表中的一项（/v2/personal/items 返回的一项）
 */
public class MyDeclareListModel implements Serializable {
    private String insId;
    private String runnumber;
    private String processName;
    private String processKey;
    private String department_name;
    private String department_id;
    /**
     * insState, startTime and is_rated stay as raw text, so any comparison or date handling
     * happens wherever they are read.
     */
    private String insState;
    private String startTime;
    private String is_rated;

    public String getInsId() {
        return insId;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }

    public String getRunnumber() {
        return runnumber;
    }

    public void setRunnumber(String runnumber) {
        this.runnumber = runnumber;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getInsState() {
        return insState;
    }

    public void setInsState(String insState) {
        this.insState = insState;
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
}
