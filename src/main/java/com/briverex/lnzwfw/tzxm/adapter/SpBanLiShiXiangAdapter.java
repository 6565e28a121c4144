/*
 * Lists selectable entries from a JSONArray, one plain text row each showing "catalog_name". A
 * row's position is also its array index.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的办理事项（可选审批目录）列表适配器：每行显示 catalog_name，行号即数组下标

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpBanLiShiXiangAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;

    public SpBanLiShiXiangAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // A null array reports zero rows, so the unguarded array calls below are not reached then.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the JSONObject at that index, or null when the entry is not an object.
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so callers can use either one as the array index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_item_text_row, null);
        }
        tv = (TextView) convertView.findViewById(R.id.tv_row_text);
        JSONObject obj = jsonArray.optJSONObject(position);
        // A non-object entry or a missing field shows as an empty row instead of throwing.
        tv.setText(obj == null ? "" : obj.optString("catalog_name"));
        return convertView;
    }
}
