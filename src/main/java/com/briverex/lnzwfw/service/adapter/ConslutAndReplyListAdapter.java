/*
 * Binds consultation-and-reply records to list rows showing subject, time and reply state. A click
 * sends the whole record as the serializable "data" extra to the detail screen. The owner replaces
 * the list with onRefreshDataSource or appends a page with addDataSource.
 */
package com.briverex.lnzwfw.service.adapter;

// 代替原工程缺失的咨询回复列表适配器：行显示主题、时间、回复状态，点击打开咨询详情

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.activity.ConslutAndReplyDetailActivity;
import com.briverex.lnzwfw.service.model.ConslutAndReplyModel;

import java.util.List;

public class ConslutAndReplyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is shared with the caller and must be non-null, because getCount reads its size. It
     * must also be mutable, because addDataSource appends into it.
     */
    private List<ConslutAndReplyModel> listData;

    public ConslutAndReplyListAdapter(Context context, List<ConslutAndReplyModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void onRefreshDataSource(List<ConslutAndReplyModel> listData) {
        // Replaces the reference rather than copying it, so later changes to the caller's list
        // show up on the next notify.
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addDataSource(List<ConslutAndReplyModel> list) {
        listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. Child views are looked up once and kept in the tag's ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conslut_and_reply_list, parent, false);
            holder = new ViewHolder();
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ConslutAndReplyModel model = listData.get(position);
        // Both branches set every text field, so a recycled row never shows the previous record's
        // subject or date.
        if (model.getConsult() != null) {
            holder.tv_subject.setText(model.getConsult().getSubject());
            holder.tv_date.setText(model.getConsult().getConsult_time());
        } else {
            holder.tv_subject.setText("");
            holder.tv_date.setText("");
        }
        // Shows 已回复 only when a reply exists and is_reply equals "true", ignoring case. A null
        // reply, a null flag or any other text shows 未回复.
        boolean replied = model.getReply() != null && Boolean.parseBoolean(model.getReply().getIs_reply());
        holder.tv_state.setText(replied ? "已回复" : "未回复");
        // A new listener is set on each bind, so a click always uses the record now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole record travels by serialization, so Consult and Reply must stay
                // Serializable.
                bundle.putSerializable("data", model);
                Intent intent = new Intent(context, ConslutAndReplyDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_subject;
        TextView tv_date;
        TextView tv_state;
    }
}
