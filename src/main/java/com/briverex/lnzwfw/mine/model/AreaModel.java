/*
 * One area entry pairing a code with its display name; SpinnerAdapter shows the name and
 * MyInforHelper matches on the code.
 */
package com.briverex.lnzwfw.mine.model;

/**
 * 省、市、区（县）：/v2/reg_areas/provinces|cities|districts 返回的一项
 */
public class AreaModel {

    private String area_code;
    private String area_name;

    public String getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }
}
