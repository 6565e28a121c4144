/*
 * Flattens one category into rows: row 0 is the category name and rows 1 to n are its items in the
 * order they were added, so an adapter can sum getItemCount across categories.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的分类模型（一个分类名加若干条目，供 tzxm.adapter.CategoryAdapter 平铺显示）

import java.util.ArrayList;
import java.util.List;

public class Category {

    private final String name;
    private final List<String> items = new ArrayList<>();

    public Category(String name) {
        this.name = name;
    }

    public void addItem(String itemName) {
        items.add(itemName);
    }

    public String getName() {
        return name;
    }

    /** 条目数加上分类标题这一行 */
    public int getItemCount() {
        return items.size() + 1;
    }

    /** 0 是分类名，之后依次是条目 */
    public String getItem(int position) {
        // Position 2 returns items.get(1), the second item; a position past the count throws
        // IndexOutOfBoundsException from the list.
        return position == 0 ? name : items.get(position - 1);
    }
}
