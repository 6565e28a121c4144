/*
 * Binds a JSON array of selectable approval items to list rows, each showing the item's name and
 * department, a checkbox image and a guide link. setJsonArray supplies the context and data, and
 * it must run before rows are drawn. getView then reads each row's object and draws the checkbox
 * from its "boolean" flag. Rows whose "sfxz" is "true" are locked, and "boolean" is written back
 * as "true" into the shared array. The guide link opens a web page when the row has "url", or
 * otherwise a sheet screen when it has "processkey". The click reads the row index from the view's
 * tag.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.tzxm.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeXuanShenPiShiXiangAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each getView call overwrites this with the row being bound, and only that call reads it.
     */
    private JSONObject jsonObject;
    /**
     * Starts empty, so getCount returns 0 until setJsonArray replaces it.
     */
    public JSONArray jsonArray = new JSONArray();
    private JSONArray handled_items = new JSONArray();

//    构建接口
    interface onclicktch{
        void onClick();
    }
    /**
     * Callback stored by setListener and returned by getListener; getView does not call it.
     */
    private onclicktch listener;

    public onclicktch getListener() {
        return listener;
    }

    public void setListener(onclicktch listener) {
        this.listener = listener;
    }

    /**
     * context is only assigned here, and getView inflates rows with it, so this must run before
     * the list asks for views. The arrays are kept by reference, and the argument array is
     * returned as passed.
     */
    public JSONArray setJsonArray(Context context, JSONArray jsonArray, JSONArray handled_items){
        this.context=context;
        this.jsonArray = jsonArray;
        this.handled_items = handled_items;
        return jsonArray;
    }

    @Override
    public int getCount() {
        if(jsonArray.length()==0){
            return 0;
        }else{
            return jsonArray.length();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the row's JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_kexuan_shenpishixiang_item, null);
            holder = new ViewHolder();
            holder.item_name= (TextView) convertView.findViewById(R.id.item_name);
            holder.process_depart= (TextView) convertView.findViewById(R.id.process_depart);
            holder.tv_banshizhinan= (TextView)convertView.findViewById(R.id.tv_banshizhinan);
            holder.cb_kexuan = (ImageView) convertView.findViewById(R.id.cb_kexuan);
            holder.tv_shenpishixiang = (TextView) convertView.findViewById(R.id.tv_shenpishixiang);
            holder.tv_shishizhuti = (TextView) convertView.findViewById(R.id.tv_shishizhuti);
            holder.tv_caozuo = (TextView) convertView.findViewById(R.id.tv_caozuo);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // getString throws when item_name, process_depart or boolean is missing, and the catch
            // then skips the rest of this block.
            jsonObject = jsonArray.getJSONObject(position);
            holder.item_name.setText(""+jsonObject.getString("item_name"));
            holder.process_depart.setText(""+jsonObject.getString("process_depart"));

            //自定义选项（因为listView的惯性解决：点击谁就会出现在同样位置的控件属性的变化）
            //第一次初始化默认值，与界面显示一致。
            if (jsonObject.getString("boolean").equals("false")) {
                // A "boolean" value other than "false" or "true" matches neither branch and leaves
                // the image the recycled view last had.
                holder.cb_kexuan.setImageResource(R.mipmap.tzxm_sb_bd_checkbox);
            }else if (jsonObject.getString("boolean").equals("true")){
                holder.cb_kexuan.setImageResource(R.mipmap.tzxm_sb_bd_checkbox_pre);
            }
            //改变view的属性，以记录我们将要进行的操作
            holder.cb_kexuan.setTag(position);

            //当前已经申报的关联事项不可点击
            if (jsonArray.getJSONObject(position).has("sfxz") && jsonObject.getString("sfxz").equals("true")) {
                // Rows with sfxz "true" are shown checked and disabled, whatever their "boolean"
                // flag said.
                holder.cb_kexuan.setImageResource(R.mipmap.tzxm_sb_bd_checkbox_pre);
                holder.cb_kexuan.setEnabled(false);
                // Writing "true" back into the shared array keeps the data matching the locked
                // checkbox for later binds and for any reader of jsonArray.
                jsonArray.getJSONObject(position).put("boolean", "true");
                System.out.println("\u53d8\u4e3a\u4e0d\u53ef\u70b9\u51fb\u4e86");
            } else {
                // Re-enabling is needed because a recycled view may have been disabled for a
                // locked row.
                holder.cb_kexuan.setEnabled(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //办事指南
        try {
            // url is checked before processkey, the same order the click handler uses.
            if (jsonArray.getJSONObject(position).has("url")) {
                holder.tv_banshizhinan.setVisibility(View.VISIBLE);
                holder.tv_banshizhinan.setText("\u529e\u4e8b\u6307\u5357");
                // Only this branch sets the blue color; the processkey branch keeps whatever color
                // the view already has.
                holder.tv_banshizhinan.setTextColor(context.getResources().getColor(R.color.tzxm_blue_font_color));
                // setFlags replaces all paint flags, so anti-aliasing is switched on again on the
                // next line.
                holder.tv_banshizhinan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tv_banshizhinan.getPaint().setAntiAlias(true);//抗锯齿
            } else if (jsonArray.getJSONObject(position).has("processkey")) {
                holder.tv_banshizhinan.setVisibility(View.VISIBLE);
                holder.tv_banshizhinan.setText("\u529e\u4e8b\u6307\u5357");
                holder.tv_banshizhinan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tv_banshizhinan.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                holder.tv_banshizhinan.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener reads the position from this tag, which is reset on every bind, rather than
        // from the captured parameter.
        holder.tv_banshizhinan.setTag(position);
        holder.tv_banshizhinan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                try {
                    if (jsonArray.getJSONObject(pos).has("url")) {
                        Intent intent = new Intent();
                        intent.putExtra("url", jsonArray.getJSONObject(pos).getString("url"));
                        intent.putExtra("title", "\u529e\u4e8b\u6307\u5357");
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (jsonArray.getJSONObject(pos).has("processkey")) {
                        Intent i = new Intent();
                        i.setClass(context, SingleTimeSheetActivity.class);
                        i.putExtra("processKey", jsonArray.getJSONObject(pos).getString("processkey"));
                        // SingleTimeSheetActivity receives the key together with an empty spName.
                        i.putExtra("spName", "");
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView item_name;//审批事项
        TextView process_depart;//实施主体
        TextView tv_banshizhinan;
        ImageView cb_kexuan;//可选
        RelativeLayout rl_kexuan ;//可选
        TextView tv_shenpishixiang ;
        TextView tv_shishizhuti ;
        TextView tv_caozuo ;



    }
}
