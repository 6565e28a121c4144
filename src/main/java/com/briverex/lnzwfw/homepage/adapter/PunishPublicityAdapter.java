/*
 * Binds penalty publicity records to a ListView as numbered rows showing each penalty's number,
 * object and date. The adapter holds the caller's list by reference. onRefreshDataSource replaces
 * it and addDataSource appends to it, and each then calls notifyDataSetChanged. Rows are recycled
 * through a holder kept in the view's tag.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.PunishPublicityModel;

import java.util.List;

public class PunishPublicityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list object itself, not a copy, so appends go straight into it.
     */
    private List<PunishPublicityModel> list;

    public PunishPublicityAdapter(Context context, List<PunishPublicityModel> list) {
        this.context = context;
        this.list = list;
    }

    public void onRefreshDataSource(List<PunishPublicityModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place, so the held list must accept add. An empty argument still causes a redraw.
     */
    public void addDataSource(List<PunishPublicityModel> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated. A recycled row gets them
        // back from its tag.
        MyHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_punish_publicity, null);
            holder = new MyHolder();
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tv_penalty_number = (TextView) convertView.findViewById(R.id.tv_penalty_number);
            holder.tv_penalty_object = (TextView) convertView.findViewById(R.id.tv_penalty_object);
            holder.tv_penalty_date = (TextView) convertView.findViewById(R.id.tv_penalty_date);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // position 0 shows NO.1.
        holder.tv_no.setText("NO." + (position + 1));
        holder.tv_penalty_number.setText(list.get(position).getPunish_code());//编号
        holder.tv_penalty_object.setText(list.get(position).getPunish_obj());//对象
        holder.tv_penalty_date.setText(list.get(position).getPunish_date());//日期
        return convertView;
    }

    class MyHolder {
        TextView tv_no;//编号
        TextView tv_penalty_number;
        TextView tv_penalty_object;
        TextView tv_penalty_date;
    }
}
