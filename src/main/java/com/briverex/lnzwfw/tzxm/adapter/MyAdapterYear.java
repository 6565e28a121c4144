/*
 * Supplies a fixed list of 50 consecutive years starting at 2015, holding no data of its own.
 * Position i shows and returns 2015 + i, so the rows run from 2015 to 2064.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的年份列表适配器：50 行，第 i 行为 2015+i 年（调用方按同一规则换算）

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

public class MyAdapterYear extends BaseAdapter {
    private static final int FIRST_YEAR = 2015;
    private static final int YEARS = 50;
    private Context context;

    public MyAdapterYear(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return YEARS;
    }

    @Override
    public Object getItem(int position) {
        // Returns a boxed Integer; position 3 gives 2018.
        return FIRST_YEAR + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept; the single TextView is looked up on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_item_text_row, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_row_text);
        tv.setText(String.valueOf(FIRST_YEAR + position));
        return convertView;
    }
}
