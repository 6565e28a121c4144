/*
 * Flattens a list of ApproveListModel groups into one ListView. Each group contributes a run of
 * rows counted by getItemCount, the first of which is a header. getItemViewType finds headers by
 * walking cumulative group sizes, getItem fetches the text for any flat position, and getIteminfo
 * maps a flat position to the group's Items entry. Clicking an item row opens
 * ProjectDeclareOneHeZhunActivity with the default area and that entry's catalog code.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.ApproveListModel;
import com.briverex.lnzwfw.tzxm.activity.ProjectDeclareOneHeZhunActivity;

import java.util.List;

/**
 * 核准申报-上报项目申报适配器
 */
public class CategoryAdapterNew extends BaseAdapter {
    private List<ApproveListModel> mListData;

    // The list mixes category headers and normal items.
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;

    private LayoutInflater mInflater;

    public CategoryAdapterNew(Context context, List<ApproveListModel> list) {
        this.mListData = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Sum of every group's getItemCount; a null list gives 0.
        int total = 0;
        if (mListData == null) {
            return total;
        }

        for (ApproveListModel it : mListData) {
            total += it.getItemCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getCount()) {
            return null;
        }
        // sum tracks where the current group starts, and the first group with position - sum <
        // count owns the row. With counts 3 and 4, position 5 fails the first group (5 ≥ 3), then
        // sum is 3 and offset 2 < 4, returning the second group's getItem(2).
        int sum = 0;
        for (ApproveListModel it : mListData) {
            int count = it.getItemCount();
            if (position - sum < count) {
                return it.getItem(position - sum);
            }
            sum += count;
        }
        return null;
    }

    public ApproveListModel.Items getIteminfo(int position) {
        if (mListData == null || position < 0 || position > getCount()) {
            return null;
        }
        int sum = 0;

        for (ApproveListModel it : mListData) {

            int count = it.getItemCount();
            if (position - sum < count) {
                // Offset 0 is the header, so item offsets start at 1 and the minus one turns them
                // into getItems() indices. With counts 3 and 4, position 5 gives offset 2 and
                // getItems().get(1).
                return it.getItems().get((position - sum - 1));
            }
            sum += count;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mListData == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        int sum = 0;
        for (ApproveListModel it : mListData) {
            int count = it.getItemCount();
            // A position is a header exactly when it equals some group's starting offset; with
            // counts 3 and 4, the headers are positions 0 and 3.
            if (position - sum == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            sum += count;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getViewTypeCount() {
        // Two view types make ListView keep separate recycle pools, so a header view is never
        // handed back for an item row.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.hezhun_appdiec_list_head, null);
                }
                TextView headerView = convertView.findViewById(R.id.textHeZhunAppDiecListHead);
                // Header and item rows alike cast getItem to String for display.
                headerView.setText("" + (String) getItem(position));
                break;
            case TYPE_ITEM:
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.shenpi_appdiec_list_item, null);
                    holder = new ViewHolder();
                    holder.content = convertView.findViewById(R.id.textShenPiAppDiecItem);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.content.setText("" + (String) getItem(position));

                // A new listener is attached on every bind, capturing this row's position for
                // getIteminfo.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ProjectDeclareOneHeZhunActivity.class);
                        Log.e("area_code", mListData.toString());
                        // area is always the same constant; only code varies per row.
                        intent.putExtra("area", ConstantString.LOCATION_AREA_DEFAULT);
                        intent.putExtra("code", getIteminfo(position).getCatalog_code());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so they take no clicks or selection. areAllItemsEnabled
        // returns false so that ListView asks this per row.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    private class ViewHolder {
        TextView content;
    }

}
