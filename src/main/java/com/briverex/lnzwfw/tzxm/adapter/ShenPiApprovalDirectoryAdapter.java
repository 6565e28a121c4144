/*
 * Lists directory entries from a JSONArray, one row per entry showing its "catalog_name". It uses
 * the same row layout as the entry rows of CategoryAdapter.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的审批/备案目录列表适配器：每行显示一个目录的 catalog_name（点击由片段处理）

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShenPiApprovalDirectoryAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;

    public ShenPiApprovalDirectoryAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows; getItem and getView do not check for null themselves.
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
            // Without a holder, the TextView is looked up on each bind; row views are inflated
            // only when none is recycled.
            convertView = View.inflate(context, R.layout.shenpi_appdiec_list_item, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.textShenPiAppDiecItem);
        JSONObject obj = jsonArray.optJSONObject(position);
        // A non-object entry shows as empty text, and a missing "catalog_name" shows as "".
        tv.setText(obj == null ? "" : obj.optString("catalog_name"));
        return convertView;
    }
}
