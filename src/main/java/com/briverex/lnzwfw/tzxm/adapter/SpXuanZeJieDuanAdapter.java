/*
 * Lists step objects from a JSONArray, one text row each showing "step_name". The text colour
 * comes from the step's "can_select" flag: the normal colour when it is true or missing, grey when
 * it is false.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的阶段选择列表适配器：每行显示一个阶段的 step_name，
// can_select 为 false 的阶段（已完成）以灰色显示；点击由调用方处理

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpXuanZeJieDuanAdapter extends BaseAdapter {
    private Context context;
    private JSONArray stepsArray;

    public SpXuanZeJieDuanAdapter(Context context, JSONArray stepsArray) {
        this.context = context;
        this.stepsArray = stepsArray;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows; the other methods do not check for null themselves.
        return stepsArray == null ? 0 : stepsArray.length();
    }

    @Override
    public Object getItem(int position) {
        return stepsArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_item_text_row, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_row_text);
        // optJSONObject yields null for a non-object entry, which is handled just below.
        JSONObject obj = stepsArray.optJSONObject(position);
        if (obj == null) {
            tv.setText("");
            return convertView;
        }
        tv.setText(obj.optString("step_name"));
        tv.setTextColor(context.getResources().getColor(
                obj.optBoolean("can_select", true) ? R.color.textcolor : R.color.grey));
        return convertView;
    }
}
