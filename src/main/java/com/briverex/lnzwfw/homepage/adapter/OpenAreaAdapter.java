/*
 * Supplies an AdapterView with one cell per open area, each cell a TextView showing that area's
 * name from the list given at construction.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.OpenAreaModel;

import java.util.List;

/**
 * 切换地市弹窗里的地区宫格，每格显示一个地区名。
 */
public class OpenAreaAdapter extends BaseAdapter {
    private List<OpenAreaModel> list;
    private Context context;

    public OpenAreaAdapter(List<OpenAreaModel> list, Context context) {
        this.list = list;
        this.context = context;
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
        // Ids are just positions; nothing ties an id to a particular area.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only a null convertView is inflated; the name
        // text is set again on every call either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_area, parent, false);
        }
        TextView tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
        tv_area_name.setText(list.get(position).getArea_name());
        return convertView;
    }
}
