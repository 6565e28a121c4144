/*
 * Carries the number and password returned after a consultation is submitted, as a serializable
 * bean; both are null until set.
 */
package com.briverex.lnzwfw.service.model;

import java.io.Serializable;

public class ConsluteSubmitSuccessModel implements Serializable {
    private String consult_num;
    private String consult_pwd;

    public String getConsult_num() {
        return consult_num;
    }

    public void setConsult_num(String consult_num) {
        this.consult_num = consult_num;
    }

    public String getConsult_pwd() {
        return consult_pwd;
    }

    public void setConsult_pwd(String consult_pwd) {
        this.consult_pwd = consult_pwd;
    }
}
