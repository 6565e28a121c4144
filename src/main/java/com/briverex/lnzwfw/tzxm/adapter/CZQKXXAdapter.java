/*
 * Lists an array of investor contributions as rows showing name, amount, ratio, country and
 * contribution mode, each with edit and delete actions. Edit launches WSTZCZQKXXBEditActivity with
 * the element serialized to a string, its position and fixed markers. Delete removes the element
 * from the adapter's array in place. When that element has operate equal to mod, a copy of its
 * fields with operate set to del is first appended to the static
 * WriteInfor_WSActivity.wstzczarray.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.WSTZCZQKXXBEditActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_WSActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//项目外商投资情况-企业在华投资情况 出资情况适配器
public class CZQKXXAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's array reference itself, so removals done here are seen by anyone holding the
     * same reference.
     */
    private JSONArray czqkArray;
    private JSONObject jsonObject;

    public CZQKXXAdapter(Context context, JSONArray czqkArray) {
        this.context = context;
        this.czqkArray = czqkArray;
    }

    @Override
    public int getCount() {
        // Both branches give czqkArray.length(); an empty array shows no rows.
        if (czqkArray.length() == 0) {
            return 0;
        } else {
            return czqkArray.length();
        }
    }

    @Override
    public Object getItem(int item) {
        return item;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    class ViewHolder {
        TextView tv_investment_name;
        TextView tv_contribution_limit;
        TextView tv_contribution_ratio;
        TextView tv_contribution_mode;
        TextView tv_reg_country;
        TextView textSbdajbxxEdit;
        TextView textSbdajbxxDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_lv_czqk_item, null);
            holder = new ViewHolder();
            holder.tv_investment_name = convertView.findViewById(R.id.tv_investment_name);
            holder.tv_reg_country = convertView.findViewById(R.id.tv_reg_country);
            holder.tv_contribution_limit = convertView.findViewById(R.id.tv_contribution_limit);
            holder.tv_contribution_ratio = convertView.findViewById(R.id.tv_contribution_ratio);
            holder.tv_contribution_mode = convertView.findViewById(R.id.tv_contribution_mode);
            holder.textSbdajbxxDelete = convertView.findViewById(R.id.textSbdajbxxDelete);
            holder.textSbdajbxxEdit = convertView.findViewById(R.id.textSbdajbxxEdit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If any of the five keys is missing, getString throws and the remaining fields keep what
        // a recycled view showed before; the catch only logs.
        try {
            jsonObject = czqkArray.getJSONObject(position);
            // Labels are prefixed here in code, while investment_name and reg_country_cn are shown
            // with no prefix.
            holder.tv_investment_name.setText("" + czqkArray.getJSONObject(position).getString("investment_name")); // 转资投资者

            holder.tv_contribution_limit.setText("出资额：" + czqkArray.getJSONObject(position).getString("contribution_limit")); // 出资额

            holder.tv_contribution_ratio.setText("出资比例：" + czqkArray.getJSONObject(position).getString("contribution_ratio")); // 出资比例

            holder.tv_reg_country.setText("" + czqkArray.getJSONObject(position).getString("reg_country_cn")); // 国别地区

            holder.tv_contribution_mode.setText("出资方式：" + czqkArray.getJSONObject(position).getString("contribution_mode_cn")); // 出资方式

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listeners below use the final position captured when this row was bound, not these
        // tags.
        holder.textSbdajbxxDelete.setTag(position);
        holder.textSbdajbxxEdit.setTag(position);

        //编辑操作
        holder.textSbdajbxxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WSTZCZQKXXBEditActivity.class);
                try {
                    // The whole element travels as a JSON string, together with edit=1, type hzws
                    // and the row position.
                    intent.putExtra("object", czqkArray.getJSONObject(position).toString());
                    intent.putExtra("edit", 1);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "hzws");
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //删除操作
        holder.textSbdajbxxDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //投资者返显的数据
                    if (czqkArray.getJSONObject(position).has("operate") && czqkArray.getJSONObject(position).getString("operate").equals("mod")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("investment_name", czqkArray.getJSONObject(position).getString("investment_name"));
                        jsonObject.put("contribution_limit", czqkArray.getJSONObject(position).getString("contribution_limit"));
                        jsonObject.put("contribution_ratio", czqkArray.getJSONObject(position).getString("contribution_ratio"));
                        jsonObject.put("business_type", czqkArray.getJSONObject(position).getString("business_type"));
                        jsonObject.put("reg_country", czqkArray.getJSONObject(position).getString("reg_country"));
                        jsonObject.put("contribution_mode", czqkArray.getJSONObject(position).getString("contribution_mode"));
                        jsonObject.put("reg_country_cn", czqkArray.getJSONObject(position).getString("reg_country_cn"));
                        jsonObject.put("contribution_mode_cn", czqkArray.getJSONObject(position).getString("contribution_mode_cn"));
                        jsonObject.put("id", czqkArray.getJSONObject(position).getString("id"));

                        jsonObject.put("operate", "del");
                        WriteInfor_WSActivity.wstzczarray.put(jsonObject);
                        System.out.println("添加删除字段：---" + WriteInfor_WSActivity.wstzczarray.toString());
                    }

                    //删除选中的投资者
                    czqkArray.remove(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when a JSONException stopped the deletion, in which case the list
                // redraws unchanged.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
