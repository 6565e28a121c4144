/*
 * Holds one department entry: its id, full and short name, and icon value, which Gson fills by
 * matching these snake_case field names, plus sortLetters, which the client sets for alphabetical
 * grouping. Implementing Serializable lets instances be passed as Bundle or Intent extras.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的部门模型（/v2/departments/departments 的 results 项，Gson 按字段名解析）

import java.io.Serializable;

public class ContactSortModel implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field names must match the JSON keys exactly; renaming one stops Gson from filling it unless
     * a name annotation is added.
     */
    private String department_id;
    private String department_name;
    private String simple_name;
    private String department_ico;
    // 客户端填写的拼音首字母
    private String sortLetters;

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

    public String getSimple_name() {
        return simple_name;
    }

    public void setSimple_name(String simple_name) {
        this.simple_name = simple_name;
    }

    public String getDepartment_ico() {
        return department_ico;
    }

    public void setDepartment_ico(String department_ico) {
        this.department_ico = department_ico;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
