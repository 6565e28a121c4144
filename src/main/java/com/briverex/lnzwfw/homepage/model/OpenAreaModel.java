/*
 * Plain holder for one open area: its id, display name, API and web root addresses and a phone
 * number, exposed through getters only.
 */
package com.briverex.lnzwfw.homepage.model;

/**
 * 已开通地区一条（/v2/extra/open_areas 的 results 元素）。
 * appsite 为该地区接口根地址，website 为网页根地址。
 */
public class OpenAreaModel {
    private String area_id;
    private String area_name;
    private String appsite;
    private String website;
    private String phone;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAppsite() {
        return appsite;
    }

    public String getWebsite() {
        return website;
    }

    public String getPhone() {
        return phone;
    }
}
