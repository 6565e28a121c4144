/*
 * Plain holder for one district: short name, code and full name, with getters only; it has the
 * same shape as LocationTzxmAreaModel.
 */
package com.briverex.lnzwfw.location.mdoel;

// 代替原工程缺失的区县模型（tzxm /v1/areas/districts 的 results 项）

public class LocationAreaModel {
    private String area_name;
    private String area_code;
    private String area_full_name;

    public String getArea_name() {
        return area_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getArea_full_name() {
        return area_full_name;
    }
}
