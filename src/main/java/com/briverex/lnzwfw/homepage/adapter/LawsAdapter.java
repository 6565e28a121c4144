/*
 * Supplies law and regulation rows to a ListView from an internal list that starts empty.
 * onRefreshDataSource replaces the list with a copy of the new data, addDataSource appends the
 * next page, and each call notifies the view. Rows are inflated from item_laws and reused through
 * a ViewHolder kept in the view's tag.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.LawsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律法规列表：每行标题、文号和发布时间。
 */
public class LawsAdapter extends BaseAdapter {
    private Context context;
    private List<LawsModel> list = new ArrayList<>();

    public LawsAdapter(Context context) {
        this.context = context;
    }

    //刷新
    public void onRefreshDataSource(List<LawsModel> list) {
        // Copies the list so the adapter's rows stay independent of the caller's list, and later
        // appends only change this copy.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    //加载更多
    public void addDataSource(List<LawsModel> list) {
        // Works because this.list is always a modifiable ArrayList, set either by the field
        // initializer or by a refresh.
        this.list.addAll(list);
        notifyDataSetChanged();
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
        // The position is used as the id, so ids change after a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_laws, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_symbol = (TextView) convertView.findViewById(R.id.tv_symbol);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fetched once and used for all three text views.
        LawsModel model = list.get(position);
        holder.tv_title.setText(model.getC_title());
        holder.tv_symbol.setText(model.getC_symbol());
        holder.tv_time.setText(model.getD_publishTime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_symbol;
        TextView tv_time;
    }
}
