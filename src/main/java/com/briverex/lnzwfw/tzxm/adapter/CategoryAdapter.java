/*
 * Flattens a list of Category groups into one list, treating index 0 of each group as its header
 * row and the rest as its entries. getCount, getItem and getItemViewType each walk the groups and
 * add up getItemCount, so all three agree on where each group starts. Header rows use their own
 * layout and view type and are disabled, so the list reports no clicks for them.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的分组目录适配器：把若干 Category 平铺成“分类标题行 + 条目行”，
// 行序与调用方的 listSHIXIANG 一致（标题行不可点击，点击由调用方处理）

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.ui.Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private ArrayList<Category> mListData;
    private LayoutInflater mInflater;

    public CategoryAdapter(Context context, ArrayList<Category> list) {
        this.mListData = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row total is the sum of the group counts; groups of 3 and 2 give 5.
        int total = 0;
        if (mListData != null) {
            for (Category c : mListData) {
                total += c.getItemCount();
            }
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        if (mListData == null || position < 0) {
            return null;
        }
        // With counts 3 and 2 and position 4: the first group fails 4-0<3 and sum becomes 3, then
        // 4-3=1<2, so the second group's getItem(1) is returned.
        int sum = 0;
        for (Category c : mListData) {
            int count = c.getItemCount();
            if (position - sum < count) {
                return c.getItem(position - sum);
            }
            sum += count;
        }
        // A position past the last group gives null, which getView shows as empty text.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mListData == null) {
            return TYPE_ITEM;
        }
        int sum = 0;
        for (Category c : mListData) {
            // A position equal to a group's running start is a header; with counts 3 and 2 the
            // headers are positions 0 and 3.
            if (position == sum) {
                return TYPE_CATEGORY_ITEM;
            }
            sum += c.getItemCount();
        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle header views only into header rows and item views
        // only into item rows. getView depends on this because it inflates only when convertView
        // is null.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (getItemViewType(position) == TYPE_CATEGORY_ITEM) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.hezhun_appdiec_list_head, parent, false);
            }
            tv = (TextView) convertView.findViewById(R.id.textHeZhunAppDiecListHead);
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shenpi_appdiec_list_item, parent, false);
            }
            tv = (TextView) convertView.findViewById(R.id.textShenPiAppDiecItem);
        }
        Object item = getItem(position);
        // Both row kinds show the item's toString, so the header text is whatever the group
        // returns at index 0.
        tv.setText(item == null ? "" : item.toString());
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled headers are skipped by clicks and selection; entry rows stay enabled.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false whenever isEnabled can return false, so the list checks each position.
        return false;
    }
}
