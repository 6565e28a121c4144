/*
 * Lists area names from a JSON array and gives each row a radio or checkbox icon chosen by the
 * type string passed at construction. The ListView calls getCount to size the list, then getView
 * for each visible row. getView reuses recycled rows through a ViewHolder kept in the view tag.
 * The type never changes after construction, so every row shows the same icon kind.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目建设地区域列表，根据类型显示单选或多选图标
 */
public class XmjsdAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;
    private String type;

    public XmjsdAdapter(Context context, JSONArray array, String type) {
        this.context = context;
        this.jsonArray = array;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Both branches return the array length; an empty array yields 0 either way.
        if (jsonArray.length() != 0) {
            return jsonArray.length();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the JSON object, so callers must read row data from the array
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Finds the child views once per inflated row and stores them in the tag, so recycled
            // rows skip findViewById.
            convertView = View.inflate(context, R.layout.tzxm_xmjsd_lv_item, null);
            holder = new ViewHolder();
            holder.tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
            holder.img_xuanze = (ImageView) convertView.findViewById(R.id.img_xuanze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            JSONObject obj = jsonArray.getJSONObject(position);
            // Compared case by case: "否", "跨区县单选" and "跨区/县" pick the radio icon, and "跨市" and
            // "跨区县多选" pick the checkbox; any other string leaves whatever image the row already
            // shows.
            if (type.equals("否"))
                holder.img_xuanze.setImageResource(R.mipmap.tzxm_sb_bd_radio);
            else if (type.equals("跨市"))
                holder.img_xuanze.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
            else if (type.equals("跨区县多选"))
                holder.img_xuanze.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
            else if (type.equals("跨区县单选"))
                holder.img_xuanze.setImageResource(R.mipmap.tzxm_sb_bd_radio);
            else if (type.equals("跨区/县"))
                holder.img_xuanze.setImageResource(R.mipmap.tzxm_sb_bd_radio);
            // getString throws JSONException if "area_name" is missing; the catch only prints it,
            // so the row keeps its earlier text.
            holder.tv_area_name.setText(obj.getString("area_name"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_area_name;
        ImageView img_xuanze;
    }
}
