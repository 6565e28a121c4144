/*
 * Serializable holder for one reject_reason string. It has the same shape as GetAlterReasonModel
 * but is a separate type.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

public class ResonModel implements Serializable {
    private String reject_reason;
    public String getReject_reason() {
        return reject_reason;
    }
    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }
}
