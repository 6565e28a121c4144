/*
 * Read-only holder for one group of items: the group header fields plus a list of Items. Each item
 * is either something that can be handled or a link to a deeper group. Every class here is
 * Serializable, so a whole group with its nested items can be put in a Bundle.
 */
package com.briverex.lnzwfw.service.model;

// 代替原工程缺失的事项分组模型（/v2/projects/items 的 results 项，Gson 按字段名解析）

import java.io.Serializable;
import java.util.List;

public class ChooseConsluteThingsModel implements Serializable {
    private String sp_name;
    private String sp_type;
    private String department_name;
    /**
     * group_count is a primitive int, so a missing value reads 0.
     */
    private int group_count;
    private List<Items> items;

    public String getSp_name() {
        return sp_name;
    }

    public String getSp_type() {
        return sp_type;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public int getGroup_count() {
        return group_count;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * 分组下的一项：group_id 为空是可办事项，否则是下一级分组
     */
    public static class Items implements Serializable {
        private String group_id;
        private String group_name;
        private String processName;
        private String processKey;
        /**
         * online_handle and sp_object are kept as raw strings, with no parsing here.
         */
        private String online_handle;
        private String sp_object;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getProcessName() {
            return processName;
        }

        public String getProcessKey() {
            return processKey;
        }

        public String getOnline_handle() {
            return online_handle;
        }

        public String getSp_object() {
            return sp_object;
        }
    }
}
