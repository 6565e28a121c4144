/*
 * Serializable holder for a single reject_reason string, with a plain getter and setter.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

public class GetAlterReasonModel implements Serializable{
    private String reject_reason;

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }
}
