/*
 * Reply envelope with every field, including code and results, kept as a string.
 */
package com.briverex.lnzwfw.util.http_util.callback;

import java.io.Serializable;

public class ErrorModel implements Serializable {

    public String error_code;
    public String error_msg;
    public String results;
}
