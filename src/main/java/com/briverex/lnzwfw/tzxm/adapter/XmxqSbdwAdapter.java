/*
 * Lists applicant companies from a JSON array, one row per company, with name, legal certificate
 * type and number, and contact name, phone and email. getView inflates a row layout once, caches
 * its views in a tagged ViewHolder, and on later calls only rebinds text from the record at that
 * position. JSON errors are printed and do not stop the list.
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
 * 申报单位
 */
public class XmxqSbdwAdapter extends BaseAdapter{

    private Context context;
    /**
     * The empty array is replaced by the constructor argument, so it only lasts until construction
     * ends.
     */
    private JSONArray sbdwarray = new JSONArray();
    /**
     * Shared scratch reference reassigned on each getView; it is not tied to any one row.
     */
    private JSONObject jsonObject;

    public XmxqSbdwAdapter(Context context,JSONArray array){
        this.context = context;
        this.sbdwarray = array;
    }
    @Override
    public int getCount() {
        if (sbdwarray.length() == 0) {
            return 0;
        } else {
            return sbdwarray.length();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself; row data has to be read from sbdwarray.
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
            view = View.inflate(context, R.layout.tzxm_lv_xmxq_sbdw_item, null);
            holder = new ViewHolder();
            holder.tv_qymc = (TextView) view.findViewById(R.id.tv_qymc);//企业名称
            holder.tv_frzzlx = (TextView) view.findViewById(R.id.tv_frzzlx);//法人证照类型
            holder.tv_frzzhm = (TextView) view.findViewById(R.id.tv_frzzhm);//法人证照号码
            holder.tv_lxrxm = (TextView) view.findViewById(R.id.tv_lxrxm);//联系人姓名
            holder.tv_lxdh = (TextView) view.findViewById(R.id.tv_lxdh);//联系人电话
            holder.tv_lxryx = (TextView) view.findViewById(R.id.tv_lxryx);//联系人邮箱
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Fields are read in order, so a missing key such as "lerep_certno" leaves that field
            // and every later one in this row showing recycled text.
            jsonObject = sbdwarray.getJSONObject(i);

            holder.tv_qymc.setText("" + jsonObject.getString("enterprise_name"));//企业名称

            holder.tv_frzzlx.setText("" + jsonObject.getString("lerep_certtype_cn"));//法人证照类型
            holder.tv_frzzhm.setText("" + jsonObject.getString("lerep_certno"));//法人证照号码
            holder.tv_lxrxm.setText("" + jsonObject.getString("contact_name"));//联系人姓名
            holder.tv_lxdh.setText("" + jsonObject.getString("contact_tel"));//联系人电话
            holder.tv_lxryx.setText("" + jsonObject.getString("contact_email"));//联系人邮箱


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        TextView tv_qymc;
        TextView tv_frzzlx;
        TextView tv_frzzhm;
        TextView tv_lxrxm;
        TextView tv_lxdh;
        TextView tv_lxryx;
    }
}
