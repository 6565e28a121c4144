/*
 * Wraps a single result string. The flag stays text, so "true" must be compared as a string or
 * parsed before use.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

/**
 * 只带一个结果标志的返回对象：{"result": "true"}
 */
public class SuccessSimpleReslutModel implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
