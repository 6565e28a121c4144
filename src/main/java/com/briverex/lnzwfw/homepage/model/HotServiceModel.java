/*
 * Plain holder for one popular service: the department, process name and key, sp_object and the
 * applicant count num, all kept as strings with getters only.
 */
package com.briverex.lnzwfw.homepage.model;

/**
 * 热门事项一条（/v2/projects/hot_items 的 results 元素）。num 为申请人数，数字或字符串都按字符串读。
 */
public class HotServiceModel {
    private String department_name;
    private String processName;
    private String num;
    private String sp_object;
    private String processKey;

    public String getDepartment_name() {
        return department_name;
    }

    public String getProcessName() {
        return processName;
    }

    public String getNum() {
        return num;
    }

    public String getSp_object() {
        return sp_object;
    }

    public String getProcessKey() {
        return processKey;
    }
}
