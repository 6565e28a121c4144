/*
 * Feeds a flat list of ConsluteThirdListModel processes, where each row shows the process name
 * with the single-term icon and a detail button. Tapping the button opens
 * ShowDetailWebViewActivity with that row's process key. The list can be replaced with
 * onRefreshDataSource or extended with addDataSource, and both redraw the list.
 */
package com.briverex.lnzwfw.service.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.activity.ShowDetailWebViewActivity;
import com.briverex.lnzwfw.service.model.ConsluteThirdListModel;

import java.util.List;

/**
 *三级列表Adapter
 */
public class ConsluteThirdlistAdapter extends BaseAdapter {

    private List<ConsluteThirdListModel> listData;
    private Context context;

    public ConsluteThirdlistAdapter(Context context, List<ConsluteThirdListModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Replaces the held reference rather than copying, so later calls to addDataSource append into
     * the caller's list.
     */
    public void onRefreshDataSource(List<ConsluteThirdListModel> listData){
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    public void addDataSource(List<ConsluteThirdListModel> list){
        // Appends into the current list in place, so that list must be mutable.
        for(int i = 0;i < list.size();i++)
            listData.add(list.get(i));
        this.notifyDataSetChanged();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conslute_third_list, null);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_content);
            holder.btn_show_detail = (Button)convertView.findViewById(R.id.btn_show_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_title.setText(listData.get(position).getProcessName());
        // Every row uses the same single-term icon, and its bounds are set because
        // setCompoundDrawables draws with them.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_term);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tv_title.setCompoundDrawables(drawable,null,null,null);
        // The button is always visible here, unlike the grouped adapter, where group rows hide it.
        holder.btn_show_detail.setVisibility(View.VISIBLE);
        holder.btn_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ShowDetailWebViewActivity.class);
                // Reads the item at the position bound when the row was drawn. The listener is set
                // again on each bind, so recycled rows stay correct.
                intent.putExtra("data", listData.get(position).getProcessKey());
                ((Activity)context).startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_title;
        Button btn_show_detail;
    }
}
