/*
 * Shows each approval result in a JSON array as a numbered row with project name, item,
 * department, result and time. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag. It refills every text field from the row's object and prefixes the result and time
 * with fixed labels.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultShowMoreAdapter extends BaseAdapter {
    /**
     * Kept by reference, so getCount and getView see later changes to the caller's array once the
     * list redraws.
     */
    private JSONArray jsonArray;
    private Context context;
    public ResultShowMoreAdapter(Context context,JSONArray jsonArray){
        this.context=context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // Both branches return the array length, so an empty array gives zero rows.
        if(jsonArray.length()==0){
            return 0;
        }else{
            return jsonArray.length();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the row's JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once. Later binds reuse the holder
        // stored in the tag and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_result_show_more_item, null);
            holder = new ViewHolder();
            //编号：
            holder.textNumResultShowMoreItem= (TextView) convertView.findViewById(R.id.textNumResultShowMoreItem);
            //项目名称：
            holder.textXMNameResultShowMoreItem= (TextView) convertView.findViewById(R.id.textXMNameResultShowMoreItem);
            //审批事项：
            holder.textSPSXResultShowMoreItem= (TextView) convertView.findViewById(R.id.textSPSXResultShowMoreItem);
            //实施主体：
            holder.textSPBMResultShowMoreItem= (TextView) convertView.findViewById(R.id.textSPBMResultShowMoreItem);
            //审批结果：
            holder.textSPJGResultShowMoreItem= (TextView) convertView.findViewById(R.id.textSPJGResultShowMoreItem);
            //审批时间：
            holder.textSPSJResultShowMoreItem= (TextView) convertView.findViewById(R.id.textSPSJResultShowMoreItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shown number is one-based: position 0 is labelled with 1.
        int num = position+1;
        try {
            // getJSONObject throws if the element is not an object, and the catch then leaves the
            // recycled row's old text in place.
            JSONObject  jsonObject= jsonArray.getJSONObject(position);
            holder.textNumResultShowMoreItem.setText("No\uff1a"+num);

            // Each optString gives empty text if its key is missing, so every field is
            // rewritten for this row and none keeps the text of the recycled view.
            holder.textXMNameResultShowMoreItem.setText(""+jsonObject.optString("project_name"));
            holder.textSPSXResultShowMoreItem.setText(""+jsonObject.optString("item_name"));
            holder.textSPBMResultShowMoreItem.setText(""+jsonObject.optString("process_depart"));
            holder.textSPJGResultShowMoreItem.setText("\u5ba1\u6279\u7ed3\u679c\uff1a"+jsonObject.optString("process_result"));
            holder.textSPSJResultShowMoreItem.setText("\u5ba1\u6279\u65f6\u95f4\uff1a"+jsonObject.optString("process_time"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder{
        TextView textNumResultShowMoreItem;
        TextView textXMNameResultShowMoreItem;
        TextView textSPSXResultShowMoreItem;
        TextView textSPBMResultShowMoreItem;
        TextView textSPJGResultShowMoreItem;
        TextView textSPSJResultShowMoreItem;
    }
}
