/*
 * Mutable holder for one law entry with four String fields, c_title, c_symbol, url and
 * d_publishTime. Plain accessors keep the underscore names, the publish time is never parsed, and
 * url is stored without any format check.
 */
package com.briverex.lnzwfw.homepage.model;

public class LawsModel {
    private String c_title;
    private String c_symbol;
    private String url;
    private String d_publishTime;

    public String getC_title() {
        return c_title;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public String getC_symbol() {
        return c_symbol;
    }

    public void setC_symbol(String c_symbol) {
        this.c_symbol = c_symbol;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getD_publishTime() {
        return d_publishTime;
    }

    public void setD_publishTime(String d_publishTime) {
        this.d_publishTime = d_publishTime;
    }
}
