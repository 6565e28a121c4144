/*
 * Read-only view of the favourite endpoint's reply. results is a string, so it must be compared as
 * text, not as a boolean.
 */
package com.briverex.lnzwfw.homepage.model;

/**
 * 收藏接口的整个应答：error_code、error_msg，results 为 "true"/"false" 等字符串。
 */
public class FavouriteModel {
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
