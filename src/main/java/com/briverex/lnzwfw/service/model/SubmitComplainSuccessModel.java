/*
 * Serializable bean holding the number and password returned once a complaint is submitted; both
 * are plain strings that stay null until their setters run.
 */
package com.briverex.lnzwfw.service.model;

import java.io.Serializable;

public class SubmitComplainSuccessModel implements Serializable {
    private String complaint_num;
    private String complaint_pwd;

    public String getComplaint_num() {
        return complaint_num;
    }

    public void setComplaint_num(String complaint_num) {
        this.complaint_num = complaint_num;
    }

    public String getComplaint_pwd() {
        return complaint_pwd;
    }

    public void setComplaint_pwd(String complaint_pwd) {
        this.complaint_pwd = complaint_pwd;
    }
}
