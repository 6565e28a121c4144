/*
 * Shows each GridviewFlowModel as one grid cell, its image resource above or beside its name, in
 * list order. Cells are recycled through a ViewHolder stored in the view's tag.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的申报流程适配器：GridView 每格一个步骤图标加步骤名

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.GridviewFlowModel;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {
    private Context context;
    private List<GridviewFlowModel> list;

    public GridviewAdapter(Context context, List<GridviewFlowModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells; getItem and getView then are not reached and have no null
        // check.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // List.get throws for a position outside the list, so this is only valid for positions
        // below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_item_gridview_flow, null);
            holder = new ViewHolder();
            holder.img_flow = (ImageView) convertView.findViewById(R.id.img_flow);
            holder.tv_flow = (TextView) convertView.findViewById(R.id.tv_flow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridviewFlowModel model = list.get(position);
        // getImageId goes straight to setImageResource, so it must hold a drawable resource id.
        holder.img_flow.setImageResource(model.getImageId());
        holder.tv_flow.setText(model.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView img_flow;
        TextView tv_flow;
    }
}
