/*
 * Turns a list of ThirdListModel rows into list-item views, each showing the row's process name
 * and two buttons that open other screens with fields from that row. The adapter keeps one shared
 * row list that onRefreshDataSource swaps out and addDataSource appends to, and both then ask the
 * list to redraw. getView reuses recycled item views through a ViewHolder stored in the view tag.
 * It shows the apply button only when the row's online handle flag is "1".
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.homepage.model.ThirdListModel;

import java.util.List;

public class ThirdlistAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list and is not copied, so the constructor's list or the last
     * refreshed list must support add(). Otherwise addDataSource throws
     * UnsupportedOperationException.
     */
    private List<ThirdListModel> listData;

    public ThirdlistAdapter(Context context, List<ThirdListModel> listdata) {
        this.context = context;
        this.listData = listdata;
    }

    //刷新
    public void onRefreshDataSource(List<ThirdListModel> list) {
        // Swaps the reference rather than copying, so later appends go into the list passed here.
        listData = list;
        notifyDataSetChanged();
    }

    //加载更多
    public void addDataSource(List<ThirdListModel> list) {
        // Rows are appended in their given order. An empty list adds nothing but still triggers a
        // redraw.
        for (int i = 0; i < list.size(); i++) {
            listData.add(list.get(i));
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
        // The id is just the position, so a row's id changes whenever rows are replaced or
        // shifted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A null convertView means no recycled view is available. Otherwise the recycled view's
        // holder is reused and only its contents are rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_collection, null);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.btn_zn = (Button) view.findViewById(R.id.btn_zn);
            holder.btn_apply = (Button) view.findViewById(R.id.btn_apply);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_content.setText(listData.get(position).getProcessName());
        // equals is called on the flag itself, so a null flag throws NullPointerException here.
        if (!listData.get(position).getOnline_handle().equals("1")) {

            // A recycled view may still hold the previous row's listener. Hiding the button keeps
            // that stale listener from being reached.
            holder.btn_apply.setVisibility(View.GONE);
        } else {
            holder.btn_apply.setVisibility(View.VISIBLE);
            // The listener captures position and reads listData at click time, so it uses whatever
            // row sits at that position when the button is pressed.
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //在线申报
                    Intent intent = new Intent(context, DeclareWebViewActivity.class);
                    // The extras are "webview" set to "zxsb" and "flowkey" set to the row's
                    // process key.
                    intent.putExtra("webview", "zxsb");
                    intent.putExtra("flowkey", listData.get(position).getProcessKey());
                    context.startActivity(intent);
                }
            });
        }
        // This is reassigned on every bind so a recycled view's guide button points at the current
        // position and not an earlier row.
        holder.btn_zn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleTimeSheetActivity.class);
                //带入请求
                intent.putExtra("spName", listData.get(position).getSp_object());
                intent.putExtra("processKey", listData.get(position).getProcessKey());
                // Both values are logged under tag "123" before the screen starts.
                Log.i("123", "spName: " + listData.get(position).getSp_object());
                Log.i("123", "processKey: " + listData.get(position).getProcessKey());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_content;
        Button btn_zn, btn_apply;
    }

}
