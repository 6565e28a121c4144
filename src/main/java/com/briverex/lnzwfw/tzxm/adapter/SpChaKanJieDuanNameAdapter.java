/*
 * Lists the steps of an approval, each row showing a step name above a nested list of that step's
 * items. addData swaps in the step array and a rapi_uuid. Every bound row hands its "items" array
 * and that uuid to a fresh SpChaKanJieDuanNeiRongAdapter. addData does not refresh the list, so
 * callers follow it with notifyDataSetChanged.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.util.MyListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpChaKanJieDuanNameAdapter extends BaseAdapter {


    private Context context;
    private JSONArray jsonArray;
    private ViewHolder holder =null;
    /**
     * These are overwritten on each getView, so after a layout pass they hold the last row bound,
     * not any fixed row.
     */
    private JSONArray  itemArray;
    private String rapi_uuid;
    private SpChaKanJieDuanNeiRongAdapter adapter;

    public SpChaKanJieDuanNameAdapter(Context context){
        // Starts empty so getCount returns zero before addData is called.
        jsonArray =new JSONArray();
        this.context = context;
    }
   //赋值
   public void addData(JSONArray jsonArray ,String rapi_uuid){
       this.jsonArray=jsonArray;
       this.rapi_uuid=rapi_uuid;
   }

    @Override
    public int getCount() {
        if(jsonArray.length()!=0){
            return jsonArray.length();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the step object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(context, R.layout.tzxm_lv_chankan_jieduan_item, null);
            holder=new ViewHolder();
            holder.tv_step_name= (TextView) convertView.findViewById(R.id.tv_step_name);
            holder.lv_jieDuan_NeiRong= (MyListView) convertView.findViewById(R.id.lv_jieduan_neirong);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        try {
           JSONObject jsonObject = jsonArray.getJSONObject(position);
            // 审批情况查看的内容设置
             itemArray = jsonObject.getJSONArray("items");

            if(itemArray!=null){
                // A new inner adapter on every bind keeps a recycled row from showing the items of
                // the step it held before.
                adapter=new SpChaKanJieDuanNeiRongAdapter(context);
                adapter.setJsonArray(itemArray,rapi_uuid);
                holder.lv_jieDuan_NeiRong.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // 步骤名称
            holder.tv_step_name.setText(jsonObject.getString("step_name"));
        } catch (JSONException e) {
            // A missing "items" array lands here before the step name is set, so the name text
            // stays as the reused view had it.
            e.printStackTrace();
        }

        return convertView;
    }
    class ViewHolder{

        TextView tv_step_name;
        MyListView lv_jieDuan_NeiRong;

    }
}
