/*
 * Holds one city: name, code and full name. The code and full name also have setters, so a caller
 * can change them after parsing, while the name stays read-only.
 */
package com.briverex.lnzwfw.location.mdoel;

// 代替原工程缺失的投资项目城市模型（tzxm /v1/areas/cities 的 results 项）

public class LocationTzxmCityModel {
    private String area_name;
    private String area_code;
    private String area_full_name;

    public String getArea_name() {
        return area_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea_full_name() {
        return area_full_name;
    }

    public void setArea_full_name(String area_full_name) {
        this.area_full_name = area_full_name;
    }
}
