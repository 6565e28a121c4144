/*
 * Holds one approval category and flattens it into rows for a grouped list: a header row for the
 * category name, then one row per catalog entry.
 */
package com.briverex.lnzwfw.homepage.model;

import java.util.List;

/**
 * 审批目录的一组：分类名 class_name 和其下的目录项 items。
 * 作为分组列表时，第 0 行是分类名，其后每行是一个目录项的名称。
 */
public class ApproveListModel {
    private String class_name;
    private List<Items> items;

    public String getClass_name() {
        return class_name;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * 分类名一行加上各目录项
     */
    public int getItemCount() {
        // Example: a category with 3 entries gives 4 rows.
        return items.size() + 1;
    }

    /**
     * 0 返回分类名，i 返回第 i-1 个目录项的名称
     */
    public Object getItem(int position) {
        if (position == 0) {
            return class_name;
        }
        // Positions after the header are shifted by one, so getItem(2) returns the name of
        // items[1].
        return items.get(position - 1).getCatalog_name();
    }

    /**
     * 一个目录项：名称和编码
     */
    public static class Items {
        private String catalog_name;
        private String catalog_code;

        public String getCatalog_name() {
            return catalog_name;
        }

        public String getCatalog_code() {
            return catalog_code;
        }
    }
}
