/*
 * Holds the parsed reply of a rating submission. error_code and error_msg carry the status.
 * results carries the outcome as a string, not a boolean.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

/**
 * 评价提交（/v2/serve/rate）的整个返回：{"error_code":0,"error_msg":"","results":"true"}
 */
public class EvaluateSuccessModel implements Serializable {
    private int error_code;
    private String error_msg;
    private String results;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getResults() {
        return results;
    }
}
