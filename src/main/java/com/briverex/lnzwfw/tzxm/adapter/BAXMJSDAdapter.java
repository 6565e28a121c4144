/*
 * Turns a JSONArray of location entries into list rows, each showing the entry's "descr" text
 * beside a choice icon. Rows are recycled through a ViewHolder kept in the view's tag. When type
 * is "境外非跨国", every row gets the radio icon whatever its state. Otherwise the icon is the ticked
 * or empty checkbox, chosen from the entry's "selected" value. The adapter keeps the caller's
 * array reference, so editing "selected" in that array and calling notifyDataSetChanged redraws
 * the ticks.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的备案项目建设地（国别）列表适配器：每行显示 descr 和选择图标，
// 境外非跨国为单选，跨境、境外跨国为多选（按各行 selected 标记画勾选状态）

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BAXMJSDAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;
    private String type;

    public BAXMJSDAdapter(Context context, JSONArray jsonArray, String type) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null array reports zero rows; getItem and getView have no null check of their own and
        // rely on the list not asking for rows then.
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
        ViewHolder holder;
        if (convertView == null) {
            // A view is inflated only when the list offers none to recycle, and its two child
            // views are looked up once and cached in the holder.
            convertView = View.inflate(context, R.layout.tzxm_xmjsd_lv_item, null);
            holder = new ViewHolder();
            holder.tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
            holder.img_xuanze = (ImageView) convertView.findViewById(R.id.img_xuanze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject obj = jsonArray.optJSONObject(position);
        // Only the text "true" counts as selected. optString also turns a JSON boolean true into
        // "true", while a missing key gives "" and reads as unselected.
        boolean selected = obj != null && "true".equals(obj.optString("selected"));
        // In radio mode the icon is never reset from "selected", so every row looks alike there.
        if ("境外非跨国".equals(type)) {
            holder.img_xuanze.setImageResource(R.mipmap.tzxm_sb_bd_radio);
        } else {
            holder.img_xuanze.setImageResource(selected
                    ? R.mipmap.tzxm_sb_bd_checkbox_pre : R.mipmap.tzxm_sb_bd_checkbox);
        }
        holder.tv_area_name.setText(obj == null ? "" : obj.optString("descr"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_area_name;
        ImageView img_xuanze;
    }
}
