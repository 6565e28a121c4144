/*
 * Lists approval results as rows of project name and processing time, or a single placeholder row
 * when no array was given. getCount returns 1 for a null array so that getView has one row in
 * which to show the textNONE view. For real rows, getView hides that view again, since recycled
 * rows may still show it.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultShowZhuYeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private JSONArray jsonArray;
    private Context context;
    public ResultShowZhuYeAdapter(Context context,JSONArray jsonArray){
        this.context=context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // A null array yields one placeholder row, while an empty array yields none, so the
        // placeholder appears only for null.
        if(jsonArray==null){
            return 1;
        }else{
            return jsonArray.length();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderResultShow holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.tzxm_list_result_show_item,null);
            holder = new ViewHolderResultShow();
            holder.textRusultShowItemContent= (TextView) convertView.findViewById(R.id.textRusultShowItemContent);
            holder.textRusultShowItemTime= (TextView) convertView.findViewById(R.id.textRusultShowItemTime);
            holder.textNONE= (TextView) convertView.findViewById(R.id.textNONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderResultShow) convertView.getTag();
        }
        if(jsonArray==null){
            holder.textNONE.setVisibility(View.VISIBLE);
        }else{
            try {
                holder.textNONE.setVisibility(View.GONE);
                // getString throws when project_name or process_time is missing, and the catch
                // leaves the row's earlier text.
                JSONObject  jsonObject= jsonArray.getJSONObject(position);
                holder.textRusultShowItemContent.setText(""+jsonObject.getString("project_name"));
                holder.textRusultShowItemTime.setText(""+jsonObject.getString("process_time"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
