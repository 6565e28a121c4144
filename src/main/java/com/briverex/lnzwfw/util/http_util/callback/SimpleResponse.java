/*
 * Code-and-message reply without results; toBaseModel copies both into a BaseModel whose results
 * stay null.
 */
package com.briverex.lnzwfw.util.http_util.callback;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public int error_code;
    public String error_msg;

    public BaseModel toBaseModel() {
        BaseModel baseModel = new BaseModel<>();
        baseModel.error_code = this.error_code;
        baseModel.error_msg = this.error_msg;
        return baseModel;
    }
}
