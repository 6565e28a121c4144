/*
 * Generic reply envelope: error code, message, and a typed results payload parsed by JsonCallback.
 */
package com.briverex.lnzwfw.util.http_util.callback;

import java.io.Serializable;

/**
 * 默认用泛型
 *
 */

public class BaseModel<T> implements Serializable {
    public int error_code;
    public String error_msg;
    public T results;
}
