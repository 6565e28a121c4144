/*
 * Holds one police department. The id and name can be set as well as read, while the parent area
 * id p_area_id is read-only.
 */
package com.briverex.lnzwfw.location.mdoel;

// 代替原工程缺失的公安部门模型（/v2/departments/police 的 results 项）

public class LocationPoliceModel {
    private String department_id;
    private String department_name;
    private String p_area_id;

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getP_area_id() {
        return p_area_id;
    }
}
