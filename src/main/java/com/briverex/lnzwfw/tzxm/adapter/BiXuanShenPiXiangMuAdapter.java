/*
 * Binds a JSONArray of items to list rows that show item_name and process_depart, plus an
 * underlined 办事指南 link when the element has a url or processkey. The link's click handler reads
 * the row index back from the view tag. It then opens WebViewActivity with the url, or
 * SingleTimeSheetActivity with the process key. url is checked first in both places, so an element
 * carrying both keys opens the web page. Rows are recycled through the ViewHolder stored as the
 * row view's tag.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.tzxm.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//项目办事可选择-必须审批事项单页面适配器
public class BiXuanShenPiXiangMuAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty array with the caller's own array reference.
     */
    private JSONArray jsonArray = new JSONArray();

    public BiXuanShenPiXiangMuAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    public int getCount() {
        // Both paths amount to jsonArray.length(), so an empty array shows no rows.
        if (jsonArray.length() != 0) {
            return jsonArray.length();
        }
        return 0;
    }

    /**
     * Returns the position itself, not the JSON element; data is read by indexing jsonArray
     * directly.
     */
    public Object getItem(int item) {
        return item;
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so it is inflated and its subviews are cached in a
        // ViewHolder; recycled rows reuse them without findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_bixuan_shenpishixiang_item, null);
            holder = new ViewHolder();
            holder.item_name = convertView.findViewById(R.id.item_name);
            holder.process_depart = convertView.findViewById(R.id.process_depart);
            holder.tv_banshizhinan = convertView.findViewById(R.id.tv_banshizhinan);
            holder.tv_shenpishixiang = convertView.findViewById(R.id.tv_shenpishixiang);
            holder.tv_shishizhuti = convertView.findViewById(R.id.tv_shishizhuti);
            holder.tv_caozuo = convertView.findViewById(R.id.tv_caozuo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (convertView != null) {
            try {
                JSONObject object = jsonArray.getJSONObject(position);
                // getString throws if the key is missing. That jumps to the outer catch, leaving
                // this row with whatever text a recycled view last held and without a rebound
                // link.
                holder.item_name.setText("" + object.getString("item_name"));
                holder.process_depart.setText("" + object.getString("process_depart"));

                // Only the url branch colours the link blue. In both visible branches, setFlags
                // replaces the whole paint flag set, which is why anti-aliasing is switched back
                // on right after it.
                if (jsonArray.getJSONObject(position).has("url")) {
                    // 包含了url
                    holder.tv_banshizhinan.setVisibility(View.VISIBLE);
                    holder.tv_banshizhinan.setText("办事指南");
                    holder.tv_banshizhinan.setTextColor(context.getResources().getColor(R.color.tzxm_blue_font_color));
                    //文字添加下划线
                    holder.tv_banshizhinan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    //去除下划线锯齿
                    holder.tv_banshizhinan.getPaint().setAntiAlias(true);
                } else if (jsonArray.getJSONObject(position).has("processkey")) {
                    //包含了processkey
                    holder.tv_banshizhinan.setVisibility(View.VISIBLE);
                    holder.tv_banshizhinan.setText("办事指南");
                    //文字添加下划线
                    holder.tv_banshizhinan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    //去除下划线锯齿
                    holder.tv_banshizhinan.getPaint().setAntiAlias(true);
                } else {
                    //都没有
                    holder.tv_banshizhinan.setVisibility(View.GONE);
                }
                // The tag carries the row index to the click handler, because a recycled view may
                // later be bound to a different position.
                holder.tv_banshizhinan.setTag(position);
                holder.tv_banshizhinan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        try {
                            // The keys are checked again at click time. A row with neither key has
                            // its link hidden, so the handler has nothing to open for it.
                            if (jsonArray.getJSONObject(tag).has("url")) {
                                Intent intent = new Intent();
                                intent.putExtra("url", jsonArray.getJSONObject(tag).getString("url"));
                                intent.putExtra("title", "办事指南");
                                intent.setClass(context, WebViewActivity.class);
                                context.startActivity(intent);
                            } else if (jsonArray.getJSONObject(tag).has("processkey")) {
                                Intent intent = new Intent();
                                intent.setClass(context, SingleTimeSheetActivity.class);
                                intent.putExtra("processKey", jsonArray.getJSONObject(tag).getString("processkey"));
                                // spName is always sent as an empty string.
                                intent.putExtra("spName","");
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_name;
        TextView process_depart;
        TextView tv_banshizhinan;
        TextView tv_shenpishixiang;
        TextView tv_shishizhuti;
        TextView tv_caozuo;
    }
}
