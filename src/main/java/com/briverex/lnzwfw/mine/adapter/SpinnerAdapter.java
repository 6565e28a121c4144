/*
 * Feeds a Spinner with AreaModel entries and shows each area_name through the platform's built-in
 * spinner layouts. getView draws the closed spinner and getDropDownView draws each open row. Both
 * go through bind and differ only in the layout it inflates.
 */
package com.briverex.lnzwfw.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.mine.model.AreaModel;

import java.util.List;

/**
 * 省市区下拉框：每项显示地区名称
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<AreaModel> listData;

    public SpinnerAdapter(Context context, List<AreaModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows nothing and never calls getItem or
        // bind.
        return listData == null ? 0 : listData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Both platform layouts hold a TextView with the id android.R.id.text1, which lets one bind
     * serve both; convertView is reused when one is offered.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(listData.get(position).getArea_name());
        return convertView;
    }
}
