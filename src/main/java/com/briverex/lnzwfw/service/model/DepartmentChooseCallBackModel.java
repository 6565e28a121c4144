/*
 * Serializable bean bundling four strings about a chosen department: its id, a process key, the
 * consultation topic and the department name. Nothing links the fields to each other, so each must
 * be set on its own, and any left unset stays null.
 */
package com.briverex.lnzwfw.service.model;

import java.io.Serializable;

public class DepartmentChooseCallBackModel implements Serializable {
    private String department_id;
    private String processKey;
    private String conslutThings;
    private String department;

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getConslutThings() {
        return conslutThings;
    }

    public void setConslutThings(String conslutThings) {
        this.conslutThings = conslutThings;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
