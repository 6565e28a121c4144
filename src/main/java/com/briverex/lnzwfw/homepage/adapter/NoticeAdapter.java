/*
 * Feeds announcement titles to a RecyclerView as an endless loop. It reports a huge row count
 * whenever the list has any entry, and it maps each row back onto the list by remainder, so
 * scrolling never reaches an end.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.AnnouncementModel;

import java.util.List;

/**
 * 首页公告跑马灯（AutoPollRecyclerView）的适配器：公告标题首尾循环，行数取极大值，
 * 第 i 行显示第 i % size 条，滚动起来没有尽头。
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context context;
    private List<AnnouncementModel> list;

    public NoticeAdapter(Context context, List<AnnouncementModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row positions run far past the end of the list, so the remainder picks the entry; with 3
        // announcements, row 7 shows entry 7 % 3 = 1, the second title.
        holder.tv_notice.setText(list.get(position % list.size()).getTitle());
    }

    @Override
    public int getItemCount() {
        // Returning zero rows for an empty list keeps the remainder in onBindViewHolder from
        // dividing by zero.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_notice;

        ViewHolder(View itemView) {
            super(itemView);
            tv_notice = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }
}
