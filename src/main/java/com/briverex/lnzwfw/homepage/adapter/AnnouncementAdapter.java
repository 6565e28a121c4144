/*
 * Backs a ListView of announcements from an internal list that starts empty. A refresh replaces
 * the rows with a copy of the given list, load-more appends to them, and both notify the view.
 * Each row comes from item_news and shows title and publish time, reusing recycled rows through a
 * ViewHolder kept in the view's tag.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.AnnouncementModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告信息列表：每行标题和发布时间。
 */
public class AnnouncementAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before the first refresh.
     */
    private List<AnnouncementModel> list = new ArrayList<>();

    public AnnouncementAdapter(Context context) {
        this.context = context;
    }

    //刷新
    public void onRefreshDataSource(List<AnnouncementModel> list) {
        // Copies the list so later appends never touch the caller's list, and later changes by the
        // caller do not reach the adapter.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    //加载更多
    public void addDataSource(List<AnnouncementModel> list) {
        // Appends after the existing rows. For example, 10 rows plus a page of 10 gives 20, with
        // the new items at positions 10 to 19.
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
        // The position doubles as the id, so ids change when rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag instead of calling findViewById
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getPublish_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
