/*
 * Read-only holder for one attachment category and the files already uploaded under it. The outer
 * object describes the category. Each nested Items entry describes one file by id, name and URL.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;
import java.util.List;

/**
 * 办件的一类附件材料（/v2/approvals/attachs 返回的一项）及其下已上传的文件
 */
public class FilesListModel implements Serializable {
    private String menu_id;
    private String name_cn;
    private String type;
    /**
     * required is a primitive boolean, so it reads false when the reply leaves the field out.
     */
    private boolean required;
    private List<Items> items;

    public String getMenu_id() {
        return menu_id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getType() {
        return type;
    }

    public boolean getRequired() {
        return required;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * 一个附件文件
     */
    public static class Items implements Serializable {
        private String attach_id;
        private String real_name;
        private String url;
        /**
         * is_example is a string, not a boolean, so its value stays in the reply's textual form.
         */
        private String is_example;

        public String getAttach_id() {
            return attach_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_example() {
            return is_example;
        }
    }
}
