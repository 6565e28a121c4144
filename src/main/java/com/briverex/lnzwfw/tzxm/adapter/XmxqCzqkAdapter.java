/*
 * Shows capital contribution records from a JSON array, one row per investor. For each row,
 * getView reuses a tagged ViewHolder, reads the record at that index, and fills six text views.
 * The business_type field picks the row heading, and the amount, ratio and mode get fixed Chinese
 * labels in front.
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

/**
 * 资本金出资情况
 */
public class XmxqCzqkAdapter extends BaseAdapter {

    private Context context;
    /**
     * Scratch slot overwritten by each getView call; it holds only the most recently drawn row,
     * not a stable selection.
     */
    private JSONObject jsonObject;
    private JSONArray czqkArray;

    public XmxqCzqkAdapter(Context context,JSONArray czqkArray){
        this.context = context;
        this.czqkArray = czqkArray;
    }

    @Override
    public int getCount() {
        if (czqkArray.length() == 0) {
            return 0;
        }else {
            return czqkArray.length();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself; the record must be read from czqkArray.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.tzxm_lv_xmxq_czqk_item,null);
            holder = new ViewHolder();
            holder.tv_investment_name = (TextView) view.findViewById(R.id.tv_investment_name);
            holder.tv_reg_country = (TextView) view.findViewById(R.id.tv_reg_country);
            holder.tv_cze = (TextView) view.findViewById(R.id.tv_cze);
            holder.tv_czbl = (TextView) view.findViewById(R.id.tv_czbl);
            holder.tv_czfs = (TextView) view.findViewById(R.id.tv_czfs);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // A JSONException from a bad index or a missing key skips every setText after it in
            // this block.
            jsonObject = czqkArray.getJSONObject(i);
            // Only the exact string "0" gives the first heading; any other value, including "00",
            // gives the second.
            if (jsonObject.getString("business_type").equals("0")) {
                holder.tv_type.setText("项目单位中丶外方出资情况");
            }else {
                holder.tv_type.setText("项目资本金出资情况");
            }
            holder.tv_investment_name.setText("" + jsonObject.getString("investment_name"));
            holder.tv_reg_country.setText("" + jsonObject.getString("reg_country_cn"));
            // The label is prefixed to the raw string, so a contribution_limit of "100" shows as
            // "出资额:100".
            holder.tv_cze.setText("出资额:" + jsonObject.getString("contribution_limit"));
            holder.tv_czbl.setText("出资比例:" + jsonObject.getString("contribution_ratio"));
            holder.tv_czfs.setText("出资方式:" + jsonObject.getString("contribution_mode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        TextView tv_investment_name;
        TextView tv_reg_country;
        TextView tv_cze;
        TextView tv_czbl;
        TextView tv_czfs;
        TextView tv_type;
    }
}
