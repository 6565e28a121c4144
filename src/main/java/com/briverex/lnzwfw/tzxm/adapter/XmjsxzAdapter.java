/*
 * Lists code entries from a JSONArray as plain text rows, showing the field named by key for each
 * entry. A row's position is its array index. Calling iscyjg switches that field between "descr"
 * and "selectvalue" for rows bound afterwards.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的代码选择列表适配器（所属行业、建设性质、证照类型等）：每行显示 descr，
// iscyjg("true") 后改显示产业结构条目的 selectvalue；行号即数组下标

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmjsxzAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;
    /**
     * The field read by getView; it starts as "descr".
     */
    private String key = "descr";

    public XmjsxzAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    /** 产业结构调整指导目录的条目用 selectoption/selectvalue，而不是 code/descr */
    public void iscyjg(String flag) {
        // Any value other than "true", null included, resets the key to "descr". Rows already on
        // screen change only after the list rebinds them, for example after notifyDataSetChanged.
        key = "true".equals(flag) ? "selectvalue" : "descr";
    }

    @Override
    public int getCount() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        return jsonArray.optJSONObject(position);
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
        JSONObject obj = jsonArray.optJSONObject(position);
        // A non-object entry or a missing field shows as empty text.
        tv.setText(obj == null ? "" : obj.optString(key));
        return convertView;
    }
}
