/*
 * Shows a list of domestic-style applicant units held in a JSONArray, one row per JSON object, and
 * lets the user edit or delete each row. getView fills a row from the entry's fields, turning the
 * certificate-type and enterprise-nature codes into Chinese labels. Tapping edit opens
 * JW_SBDW_JBXX_EDITActivity for a result through the hosting JW_SBDW_JBXXActivity. Tapping delete
 * removes the entry from the array. If the entry was marked "mod", it first appends a "del" copy
 * to the static WriteInfor_JWActivity.jwsbdwarray.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.JW_SBDW_JBXXActivity;
import com.briverex.lnzwfw.tzxm.activity.JW_SBDW_JBXX_EDITActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_JWActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBDWJBXX_JWAdapter extends BaseAdapter {
    private Context context;


    /**
     * The caller's array object itself is stored, not a copy. Removals made by the delete handler
     * are therefore seen by whoever passed it in.
     */
    private JSONArray jsonArray;


    public SBDWJBXX_JWAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;

    }

    @Override
    public int getCount() {
        // Both branches return the array length, so an empty array simply yields zero rows.
        if (jsonArray.length() == 0) {
            return 0;
        } else {
            return jsonArray.length();
        }

    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the JSON entry. Callers of getItem receive an
        // Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        VIEWHolder holder;
        // A new row layout is inflated only when there is no recycled view. The holder stored in
        // the view's tag caches the findViewById lookups, so a reused row skips them.
        if (view == null) {
            view = View.inflate(context, R.layout.tzxm_list_jw_sbdw_jbxx, null);
            holder = new VIEWHolder();

            holder.textSbdajbxxName = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXName);
            holder.textSbdajbxxType = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXType);
            holder.textSbdajbxxNum = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXNum);
            holder.textSbdajbxxLianName = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXLianName);
            holder.textSbdajbxxTel = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXTel);
            holder.textSbdajbxxEmail = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXEmail);
            holder.textJW_SBDW_JBXXXMDWXZ = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXXMDWXZ);

            holder.textSbdajbxxDelete = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXDelete);
            holder.textSbdajbxxEdit = (TextView) view.findViewById(R.id.textJW_SBDW_JBXXEdit);
            view.setTag(holder);

        } else {
            holder = (VIEWHolder) view.getTag();
        }
        // JSONObject.get throws JSONException on a missing key, and the catch below then skips the
        // remaining fields. The click handlers after it are bound for every row.
        try {
            JSONObject object = jsonArray.getJSONObject(position);

            holder.textSbdajbxxName.setText(""+object.get("enterprise_name"));
            // The code is compared as an Object against string literals. For example, "A05300"
            // shows 统一社会信用代码, and a value that is not one of these seven strings sets no label.
            if (object.get("lerep_certtype").equals("A05100")) {
                holder.textSbdajbxxType.setText("企业营业执照");
            } else if (object.get("lerep_certtype").equals("A05201")) {
                holder.textSbdajbxxType.setText("组织机构代码证—企业法人");
            } else if (object.get("lerep_certtype").equals("A05202")) {
                holder.textSbdajbxxType.setText("组织机构代码证—国家机关法人");
            } else if (object.get("lerep_certtype").equals("A05203")) {
                holder.textSbdajbxxType.setText("组织机构代码证—事业单位法人");
            } else if (object.get("lerep_certtype").equals("A05204")) {
                holder.textSbdajbxxType.setText("组织机构代码证—社会团体法人");
            } else if (object.get("lerep_certtype").equals("A05300")) {
                holder.textSbdajbxxType.setText("统一社会信用代码");
            } else if (object.get("lerep_certtype").equals("A05900")) {
                holder.textSbdajbxxType.setText("其他");
            }
            // Each value is appended after a fixed Chinese caption. A JSON null value comes
            // through as the text "null".
            holder.textSbdajbxxNum.setText("法人证照号码：" + object.get("lerep_certno"));
            holder.textSbdajbxxLianName.setText("联系人姓名：" + object.get("contact_name"));
            holder.textSbdajbxxTel.setText("联系电话：" + object.get("contact_tel"));

            holder.textSbdajbxxEmail.setText(""+object.get("contact_email"));
            // The nature code picks one of six labels. For example, "A00005" shows 外商独资企业.
            if (object.get("enterprise_nature").equals("A00003")) {
                holder.textJW_SBDW_JBXXXMDWXZ.setText("国有及国有控股");
            } else if (object.get("enterprise_nature").equals("A00004")) {
                holder.textJW_SBDW_JBXXXMDWXZ.setText("民营及民营控股企业");
            } else if (object.get("enterprise_nature").equals("A00005")) {
                holder.textJW_SBDW_JBXXXMDWXZ.setText("外商独资企业");
            } else if (object.get("enterprise_nature").equals("A00006")) {
                holder.textJW_SBDW_JBXXXMDWXZ.setText("外商投资合伙企业");
            } else if (object.get("enterprise_nature").equals("A00007")) {
                holder.textJW_SBDW_JBXXXMDWXZ.setText("外商投资企业境内再投资企业");
            } else if (object.get("enterprise_nature").equals("A00008")) {
                holder.textJW_SBDW_JBXXXMDWXZ.setText("其他");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

            // These tags are set for each bind. The handlers below do not read them; they use the
            // position captured by the anonymous classes.
            holder.textSbdajbxxDelete.setTag(position);
            holder.textSbdajbxxEdit.setTag(position);


            // A new listener replaces the old one on every bind, so a recycled row always edits
            // the position it currently shows.
            holder.textSbdajbxxEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, JW_SBDW_JBXX_EDITActivity.class);
                    try {
                        // If reading the entry fails, the intent is still sent without the
                        // "object" extra.
                        intent.putExtra("object", jsonArray.getJSONObject(position).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("edit", "1");
                    // The result comes back under request code 3335 to the hosting activity. The
                    // cast requires the adapter's context to be a JW_SBDW_JBXXActivity.
                    intent.putExtra("position", position);
                    ((JW_SBDW_JBXXActivity) context).startActivityForResult(intent, 3335);
                }
            });

            holder.textSbdajbxxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only entries marked "mod" get a deletion record; other entries simply
                        // leave the list. getString throws when "operate" or a copied
                        // non-contact key is missing, and the entry is still removed below.
                        if (jsonArray.getJSONObject(position).getString("operate").equals("mod")) {
                            JSONObject object = new JSONObject();
                            object.put("id", jsonArray.getJSONObject(position).getString("id"));
                            object.put("enterprise_name", jsonArray.getJSONObject(position).getString("enterprise_name"));
                            object.put("lerep_certtype", jsonArray.getJSONObject(position).getString("lerep_certtype"));
                            object.put("lerep_certno", jsonArray.getJSONObject(position).getString("lerep_certno"));
                            object.put("contact_name", jsonArray.getJSONObject(position).optString("contact_name"));
                            object.put("contact_tel", jsonArray.getJSONObject(position).optString("contact_tel"));
                            object.put("contact_email", jsonArray.getJSONObject(position).optString("contact_email"));
                            object.put("enterprise_nature", jsonArray.getJSONObject(position).getString("enterprise_nature"));


                            object.put("operate", "del");
                            WriteInfor_JWActivity.jwsbdwarray.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Removal shifts later entries down by one. notifyDataSetChanged redraws the
                    // list, and that rebinds each row's listeners with the new positions.
                    jsonArray.remove(position);
                    notifyDataSetChanged();
                }
            });

        return view;
    }


}
