/*
 * Binds the "items" array of one step object to list rows. Each row shows an item's "item_name"
 * and "process_depart", recycling views through a ViewHolder. The name is coloured blue when the
 * item carries a "url" or "processkey" key, and in the normal text colour otherwise.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的办事指南阶段事项适配器：行为 step.items，每行显示审批事项 item_name 和
// 审批部门 process_depart；有 url 或 processkey 的事项以蓝字提示可查看指南（点击由调用方处理）

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectDeclareOneAdapter extends BaseAdapter {
    private Context context;
    private JSONArray items;

    public ProjectDeclareOneAdapter(Context context, JSONObject step) {
        this.context = context;
        // A null step, or an "items" value that is missing or not an array, leaves items null and
        // the list empty.
        this.items = step == null ? null : step.optJSONArray("items");
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        // No null check; getCount returns 0 in that case, so only valid positions reach here.
        return items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_item_project_declare_one, null);
            holder = new ViewHolder();
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_process_depart = (TextView) convertView.findViewById(R.id.tv_process_depart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject obj = items.optJSONObject(position);
        if (obj == null) {
            // A non-object entry becomes an empty object, giving empty texts and the normal
            // colour.
            obj = new JSONObject();
        }
        holder.tv_item_name.setText(obj.optString("item_name"));
        // Only the presence of the key counts, not its value, so a "url" holding "" or JSON null
        // still turns the name blue.
        boolean hasGuide = obj.has("url") || obj.has("processkey");
        // The colour is set on every bind because rows are recycled; otherwise a reused blue row
        // would keep its blue.
        holder.tv_item_name.setTextColor(context.getResources().getColor(
                hasGuide ? R.color.tzxm_blue_font_color : R.color.textcolor));
        holder.tv_process_depart.setText(obj.optString("process_depart"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_process_depart;
    }
}
