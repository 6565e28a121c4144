/*
 * Plain serializable holder of four strings: instance id, process name, run number and instance
 * state. MyDeclareListHelper uses it as the payload type of the submit_item response. Its success
 * callback never reads these values, so they matter only to other code that inspects the model.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

/**
 * 提交申请的成功返回对象
 */

public class SubmitSuccessModel implements Serializable{

    private String insId;
    private String processName;
    private String runnumber;
    private String insState;

    public String getInsState() {
        return insState;
    }

    public void setInsState(String insState) {
        this.insState = insState;
    }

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
}
