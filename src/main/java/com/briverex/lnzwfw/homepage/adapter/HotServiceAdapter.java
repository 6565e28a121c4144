/*
 * Lists popular services as numbered rows and opens a service's detail screen when its row is
 * tapped. The list starts empty, so the adapter can be attached before any data arrives.
 * onRefreshDataSource swaps in a new list and addDataSource appends to the held one, and each then
 * calls notifyDataSetChanged. getView fills in the department, process name and applicant count,
 * then binds a click listener that passes the item's sp_object and processKey to
 * SingleTimeSheetActivity.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.homepage.model.HotServiceModel;

import java.util.ArrayList;
import java.util.List;

public class HotServiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty ArrayList so that getCount returns 0 and addDataSource can append before
     * the first refresh.
     */
    private List<HotServiceModel> list = new ArrayList<>();

    public HotServiceAdapter(Context context) {
        this.context = context;
    }

    public void onRefreshDataSource(List<HotServiceModel> list) {
        // After this, addDataSource appends into the list passed here, so that list must accept
        // add.
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void addDataSource(List<HotServiceModel> list) {
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_service, null);
            holder = new MyHolder();
            holder.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_processName = (TextView) convertView.findViewById(R.id.tv_processName);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The prefix is one-based: position 2 with department name D shows "3.D".
        holder.tv_department_name.setText((position + 1) + "." + list.get(position).getDepartment_name());
        holder.tv_processName.setText(list.get(position).getProcessName());
        // The count is shown before a fixed suffix; a count of 12 gives "12" followed by that
        // suffix.
        holder.tv_num.setText(list.get(position).getNum() + "位申请人申请");
        // A fresh listener is set on every bind, so a recycled row opens the item now at this
        // position and not the one it showed before. position is final so the anonymous listener
        // can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleTimeSheetActivity.class);
                // The activity reads these two extras by the keys spName and processKey. The same
                // keys are used by the guidance button in the themed list.
                intent.putExtra("spName", list.get(position).getSp_object());
                intent.putExtra("processKey", list.get(position).getProcessKey());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class MyHolder {
        TextView tv_department_name;
        TextView tv_num;
        TextView tv_processName;
    }
}
