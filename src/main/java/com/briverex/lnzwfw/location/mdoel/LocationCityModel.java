/*
 * Plain holder for one city: its name and code, read through getters.
 */
package com.briverex.lnzwfw.location.mdoel;

// 代替原工程缺失的城市模型（tzxm /v1/areas/cities 的 results 项）

public class LocationCityModel {
    private String area_name;
    private String area_code;

    public String getArea_name() {
        return area_name;
    }

    public String getArea_code() {
        return area_code;
    }
}
