/*
 * Shows a list of foreign-invested applicant units from a JSONArray and lets the user edit or
 * delete each one. getView binds the basic fields plus the foreign-specific ones: registered
 * place, mobile, fax, address, share-ratio match and business scope. It maps the certificate-type
 * and enterprise-nature codes to labels. Both buttons get the row index as their view tag and read
 * it back when clicked. Edit starts WS_SBDW_JBXX_EDITActivity for a result through the hosting
 * WS_SBDW_JBXXActivity. Delete removes the entry, first appending a full "del" copy to the static
 * WriteInfor_WSActivity.wssbdwarray when the entry was marked "mod".
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.WS_SBDW_JBXXActivity;
import com.briverex.lnzwfw.tzxm.activity.WS_SBDW_JBXX_EDITActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_WSActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBDWJBXX_WSAdapter extends BaseAdapter {
    private Context context;

    /**
     * The initial empty array is replaced by the constructor argument, which is kept by reference.
     */
    private JSONArray array = new JSONArray();
    /**
     * Holds the entry most recently bound by getView and is overwritten on each call. The delete
     * handler declares its own local object instead of using this one.
     */
    private JSONObject object;


    public SBDWJBXX_WSAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }


    @Override
    public int getCount() {
        // Both branches return the array length, so an empty array yields zero rows.
        if (array.length() == 0) {
            return 0;
        } else {
            return array.length();
        }

    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VIEWHolder_WS holder_ws;
        // A new layout is inflated only when nothing can be recycled. The holder saved in the tag
        // caches all fifteen lookups for later reuse.
        if (view == null) {
            view = View.inflate(context, R.layout.tzxm_list_ws_sbdw_jbxx, null);
            holder_ws = new VIEWHolder_WS();

            holder_ws.textSbdajbxxName = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXName);
            holder_ws.textSbdajbxxType = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXType);
            holder_ws.textSbdajbxxNum = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXNum);
            holder_ws.textSbdajbxxLianName = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXLianName);
            holder_ws.textSbdajbxxTel = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXTel);
            holder_ws.textSbdajbxxEmail = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXEmail);
            holder_ws.textWS_SBDW_JBXXXMDWXZ = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXXMDWXZ);
            holder_ws.textWS_SBDW_JBXXXMDWZCDZ = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXXMDWZCDZ);
            holder_ws.textWS_SBDW_JBXXLXSJ = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXLXSJ);
            holder_ws.textWS_SBDW_JBXXCZ = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXCZ);
            holder_ws.textWS_SBDW_JBXXTXDZ = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXTXDZ);
            holder_ws.textWS_SBDW_JBXXZBJSFXT = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXZBJSFXT);
            holder_ws.textWS_SBDW_JBXXZYJYFW = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXZYJYFW);
            holder_ws.textSbdajbxxDelete = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXDelete);
            holder_ws.textSbdajbxxEdit = (TextView) view.findViewById(R.id.textWS_SBDW_JBXXEdit);
            view.setTag(holder_ws);
        } else {
            holder_ws = (VIEWHolder_WS) view.getTag();
        }
        // Fields are read in order. The first missing key throws JSONException, and the catch then
        // leaves that field and every later field in this block holding whatever text the view had
        // before.
        try {
            object = array.getJSONObject(i);
            holder_ws.textSbdajbxxName.setText("" + object.getString("enterprise_name"));
            // The certificate-type code is read as a string. For example, "A05100" shows 企业营业执照,
            // and a value outside the seven listed codes sets no label.
            if (object.getString("lerep_certtype").equals("A05100")) {
                holder_ws.textSbdajbxxType.setText("企业营业执照");
            } else if (object.getString("lerep_certtype").equals("A05201")) {
                holder_ws.textSbdajbxxType.setText("组织机构代码证—企业法人");
            } else if (object.getString("lerep_certtype").equals("A05202")) {
                holder_ws.textSbdajbxxType.setText("组织机构代码证—国家机关法人");
            } else if (object.getString("lerep_certtype").equals("A05203")) {
                holder_ws.textSbdajbxxType.setText("组织机构代码证—事业单位法人");
            } else if (object.getString("lerep_certtype").equals("A05204")) {
                holder_ws.textSbdajbxxType.setText("组织机构代码证—社会团体法人");
            } else if (object.getString("lerep_certtype").equals("A05300")) {
                holder_ws.textSbdajbxxType.setText("统一社会信用代码");
            } else if (object.getString("lerep_certtype").equals("A05900")) {
                holder_ws.textSbdajbxxType.setText("其他");
            }
            holder_ws.textSbdajbxxNum.setText("法人证照号码：" + object.getString("lerep_certno"));
            holder_ws.textSbdajbxxLianName.setText("联系人姓名：" + object.getString("contact_name"));
            holder_ws.textSbdajbxxTel.setText("联系电话：" + object.getString("contact_tel"));
            holder_ws.textSbdajbxxEmail.setText("" + object.getString("contact_email"));
            // The nature codes accepted here differ from the domestic list: they include "A00001"
            // and "A00002" and leave out "A00003" and "A00004".
            if (object.get("enterprise_nature").equals("A00001")) {
                holder_ws.textWS_SBDW_JBXXXMDWXZ.setText("中外合资企业");
            } else if (object.get("enterprise_nature").equals("A00002")) {
                holder_ws.textWS_SBDW_JBXXXMDWXZ.setText("中外合作企业");
            } else if (object.get("enterprise_nature").equals("A00005")) {
                holder_ws.textWS_SBDW_JBXXXMDWXZ.setText("外商独资企业");
            } else if (object.get("enterprise_nature").equals("A00006")) {
                holder_ws.textWS_SBDW_JBXXXMDWXZ.setText("外商投资合伙企业");
            } else if (object.get("enterprise_nature").equals("A00007")) {
                holder_ws.textWS_SBDW_JBXXXMDWXZ.setText("外商投资企业境内再投资企业");
            } else if (object.get("enterprise_nature").equals("A00008")) {
                holder_ws.textWS_SBDW_JBXXXMDWXZ.setText("其他");
            }

            // get returns the raw value. A JSON null is shown as "null".
            holder_ws.textWS_SBDW_JBXXXMDWZCDZ.setText("" + object.get("enterprise_place"));
            holder_ws.textWS_SBDW_JBXXLXSJ.setText("联系手机：" + object.get("contact_phone"));
            holder_ws.textWS_SBDW_JBXXCZ.setText("传真：" + object.get("contact_fax"));
            holder_ws.textWS_SBDW_JBXXTXDZ.setText("" + object.get("correspondence_address"));
            // The value is compared with equals as an Object. The string "0" gives the 相同 text.
            // Any other value, including "1" or a numeric 0 (an Integer is not equal to "0"),
            // gives 不同.
            if (object.get("china_foreign_share_ratio").equals("0")) {
                holder_ws.textWS_SBDW_JBXXZBJSFXT.setText("项目单位中、外方各股东及持股比例是否与项目资本金相同：相同");
            } else {
                holder_ws.textWS_SBDW_JBXXZBJSFXT.setText("项目单位中、外方各股东及持股比例是否与项目资本金相同：不同");
            }
            holder_ws.textWS_SBDW_JBXXZYJYFW.setText("" + object.get("business_scope"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The edit and delete handlers read these tags when clicked. A recycled row therefore acts
        // on the index set by its latest bind.
        holder_ws.textSbdajbxxDelete.setTag(i);
        holder_ws.textSbdajbxxEdit.setTag(i);


        holder_ws.textSbdajbxxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WS_SBDW_JBXX_EDITActivity.class);
                // The position comes from the clicked view's tag, not from a captured variable, so
                // it matches the row's current binding.
                int position = (int) view.getTag();

                // Unlike the domestic adapter, nothing is started if the entry cannot be read.
                // Every extra and the launch sit inside the try.
                try {
                    intent.putExtra("object", array.getJSONObject(position).toString());
                    intent.putExtra("edit", "1");
                    // The hosting WS_SBDW_JBXXActivity receives the result under request code
                    // 3334. The cast requires the context to be that activity.
                    intent.putExtra("position", position);
                    ((WS_SBDW_JBXXActivity) context).startActivityForResult(intent, 3334);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder_ws.textSbdajbxxDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from the tag, so it must have been set by getView before any
                // click.
                int position = (int) view.getTag();

                try {
                    // Only entries marked "mod" get a deletion record carrying every field; other
                    // entries just leave the list. A missing key other than the contact fields
                    // (read with optString) throws, no record is added, and the entry is still removed.
                    if (array.getJSONObject(position).getString("operate").equals("mod")) {
                        // This local object carries every field of the entry so that the deletion
                        // record describes it completely.
                        JSONObject object = new JSONObject();
                        object.put("id", array.getJSONObject(position).getString("id"));
                        object.put("operate", "del");
                        object.put("enterprise_name", array.getJSONObject(position).getString("enterprise_name"));
                        object.put("lerep_certtype", array.getJSONObject(position).getString("lerep_certtype"));
                        object.put("lerep_certno", array.getJSONObject(position).getString("lerep_certno"));
                        object.put("contact_name", array.getJSONObject(position).optString("contact_name"));
                        object.put("contact_tel", array.getJSONObject(position).optString("contact_tel"));
                        object.put("contact_email", array.getJSONObject(position).optString("contact_email"));
                        object.put("enterprise_place", array.getJSONObject(position).getString("enterprise_place"));
                        object.put("enterprise_nature", array.getJSONObject(position).getString("enterprise_nature"));
                        object.put("contact_phone", array.getJSONObject(position).getString("contact_phone"));
                        object.put("contact_fax", array.getJSONObject(position).getString("contact_fax"));
                        object.put("correspondence_address", array.getJSONObject(position).getString("correspondence_address"));
                        object.put("china_foreign_share_ratio", array.getJSONObject(position).getString("china_foreign_share_ratio"));
                        object.put("business_scope", array.getJSONObject(position).getString("business_scope"));

                        // The record joins the static array owned by WriteInfor_WSActivity, and
                        // the whole array is printed to standard output.
                        WriteInfor_WSActivity.wssbdwarray.put(object);
                        System.out.println("添加删除字段：---" + WriteInfor_WSActivity.wssbdwarray.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Removal happens whether or not a record was added. notifyDataSetChanged then
                // redraws the list and rebinds the tags to the shifted indices.
                array.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

}
