/*
 * Backs a list of collected processes in which each row shows the process name, a guide button and
 * an apply button shown only for processes that can be handled online. The guide button opens
 * SingleTimeSheetActivity with the process key and sp_object, and the apply button opens
 * DeclareWebViewActivity in "zxsb" mode with the same key. onRefreshDataSource swaps in a new list
 * and addDataSource appends to the current one, both followed by a refresh.
 */
package com.briverex.lnzwfw.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.mine.model.MyCollectionModel;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private List<MyCollectionModel> listData;
    private Context context;

    public MyCollectionAdapter(Context context, List<MyCollectionModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    // 刷新数据源
    public void onRefreshDataSource(List<MyCollectionModel> data) {
        // Keeps the caller's list itself, so a later addDataSource appends into that list, which
        // must therefore be mutable.
        listData = data;
        notifyDataSetChanged();
    }

    // 添加数据源
    public void addDataSource(List<MyCollectionModel> data) {
        // Appends in the order given; an empty list changes nothing but still triggers a refresh.
        for (int i = 0; i < data.size(); i++) {
            listData.add(data.get(i));
        }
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up views only for a new row; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collection, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.btn_zn = (Button) convertView.findViewById(R.id.btn_zn);
            holder.btn_apply = (Button) convertView.findViewById(R.id.btn_apply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_content.setText(listData.get(position).getProcessName());
        // Online handling is enabled only for the exact value "1"; equals is called on the field,
        // so it must not be null.
        if (listData.get(position).getOnline_handle().equals("1")) {
            holder.btn_apply.setVisibility(View.VISIBLE);
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DeclareWebViewActivity.class);
                    intent.putExtra("webview", "zxsb");
                    intent.putExtra("flowkey", listData.get(position).getProcessKey());
                    context.startActivity(intent);
                }
            });
        } else {
            // Hiding it explicitly matters because a recycled row may still show the button from
            // an earlier item.
            holder.btn_apply.setVisibility(View.GONE);
        }
        // Listeners are set on every bind so a recycled row opens the item now at this position.
        holder.btn_zn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleTimeSheetActivity.class);
                intent.putExtra("processKey", listData.get(position).getProcessKey());
                intent.putExtra("spName", listData.get(position).getSp_object());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_content;
        Button btn_zn;
        Button btn_apply;
    }
}
