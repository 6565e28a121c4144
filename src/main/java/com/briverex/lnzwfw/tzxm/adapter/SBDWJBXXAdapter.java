/*
 * Shows the applicant unit's legal-person records from a JSON array, one row each with name,
 * certificate type and number, contact details, and edit and delete actions. getView maps each
 * certificate-type code to a fixed label. Edit opens an edit screen for the record through the
 * owning activity's startActivityForResult. Delete removes the entry from that activity's static
 * array. For records marked "mod", it first queues a copy marked "del" in another activity's
 * static array.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.BasicInformationActivity;
import com.briverex.lnzwfw.tzxm.activity.SBDWJBXXActivity;
import com.briverex.lnzwfw.tzxm.activity.SBDWJBXXEditActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBDWJBXXAdapter extends BaseAdapter {
    private Context context;
    /**
     * Overwritten by each getView call for the row being bound; the click listeners do not read
     * it.
     */
    private JSONObject jsonObject;
    private JSONArray faRenArray =new JSONArray();
    public SBDWJBXXAdapter(Context context,JSONArray faRenArray){
        this.context = context;
        this.faRenArray = faRenArray;
    }

    @Override
    public int getCount() {
        if(faRenArray.length()==0){
            return 0;
        }else {
            return faRenArray.length();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int  position, android.view.View convertView,  android.view.ViewGroup parent) {
        ViewHolders holders = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.tzxm_list_sb_dw_jbxx,null);
            holders = new ViewHolders();
            //申报单位法人信息名字
            holders.textSbdajbxxName = (TextView)convertView.findViewById(R.id.textSbdajbxxName);
            //类型
            holders.textSbdajbxxType = (TextView)convertView.findViewById(R.id.textSbdajbxxType);
            //证件号码
            holders.textSbdajbxxNum = (TextView)convertView.findViewById(R.id.textSbdajbxxNum);
            //联系人姓名
            holders.textSbdajbxxLianName = (TextView)convertView.findViewById(R.id.textSbdajbxxLianName);
            //联系电话
            holders.textSbdajbxxTel = (TextView)convertView.findViewById(R.id.textSbdajbxxTel);
            //联系邮箱
            holders.textSbdajbxxEmail = (TextView)convertView.findViewById(R.id.textSbdajbxxEmail);
            //删除
            holders.textSbdajbxxDelete = (TextView)convertView.findViewById(R.id.textSbdajbxxDelete);
            //编辑
            holders.textSbdajbxxEdit = (TextView)convertView.findViewById(R.id.textSbdajbxxEdit);



            convertView.setTag(holders);

        }else {
            holders= (ViewHolders) convertView.getTag();
        }
        try {
            // getString throws on a missing key. That skips every later setter in this block and
            // leaves those fields with a recycled row's text.
            jsonObject = faRenArray.getJSONObject(position);
            holders.textSbdajbxxName.setText(""+jsonObject.getString("enterprise_name"));


            // get returns the stored value as an Object, so this branch matches only a string
            // value; the later branches use getString. A code that matches none of the listed ones
            // leaves the type text as it was.
            if(jsonObject.get("lerep_certtype").equals("A05100")){
                holders.textSbdajbxxType.setText("\u4f01\u4e1a\u8425\u4e1a\u6267\u7167");
            }else if(jsonObject.getString("lerep_certtype").equals("A05201")){
                holders.textSbdajbxxType.setText("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u2014\u4f01\u4e1a\u6cd5\u4eba");
            }else if(jsonObject.getString("lerep_certtype").equals("A05202")){
                holders.textSbdajbxxType.setText("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u2014\u56fd\u5bb6\u673a\u5173\u6cd5\u4eba");
            }else if(jsonObject.getString("lerep_certtype").equals("A05203")){
                holders.textSbdajbxxType.setText("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u2014\u4e8b\u4e1a\u5355\u4f4d\u6cd5\u4eba");
            }else if(jsonObject.getString("lerep_certtype").equals("A05204")){
                holders.textSbdajbxxType.setText("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u2014\u793e\u4f1a\u56e2\u4f53\u6cd5\u4eba");
            }else if(jsonObject.getString("lerep_certtype").equals("A05300")){
                holders.textSbdajbxxType.setText("\u7edf\u4e00\u793e\u4f1a\u4fe1\u7528\u4ee3\u7801");
            }else if(jsonObject.getString("lerep_certtype").equals("A05900")){
                holders.textSbdajbxxType.setText("\u5176\u4ed6");
            }
            holders.textSbdajbxxNum.setText("\u6cd5\u4eba\u8bc1\u7167\u53f7\u7801\uff1a"+jsonObject.getString("lerep_certno"));
            holders.textSbdajbxxLianName.setText("\u8054\u7cfb\u4eba\u59d3\u540d\uff1a"+jsonObject.getString("contact_name"));
            holders.textSbdajbxxTel.setText("\u8054\u7cfb\u7535\u8bdd\uff1a"+jsonObject.getString("contact_tel"));
            // Unlike the fields above, the email is shown without a label prefix.
            holders.textSbdajbxxEmail.setText(""+jsonObject.getString("contact_email"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
       /*
        删除法人信息
        */
        holders.textSbdajbxxDelete.setTag(position);
       // Only the edit listener reads this tag; the delete listener uses the position captured
       // from getView.
       holders.textSbdajbxxEdit.setTag(position);
        holders.textSbdajbxxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag gives the row's current position, because a recycled view's tag is reset
                // at each bind.
                int position =(int)v.getTag();

                // The context must be an SBDWJBXXActivity, because the edit screen is started
                // through that activity with request code 333. If getJSONObject throws, the catch
                // skips the extras and the screen still opens without them.
                Intent intent = new Intent(context, SBDWJBXXEditActivity.class);

                try {
                    intent.putExtra("object",faRenArray.getJSONObject(position).toString());
                    intent.putExtra("edit","1");
                    intent.putExtra("position",position);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                ((SBDWJBXXActivity) context).startActivityForResult(intent,333);
            }
        });
        holders.textSbdajbxxDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only records whose "operate" is "mod" are queued for deletion. The copy keeps
                // id, name, certificate type and number, adds each contact field only when it is
                // non-empty, and sets operate to "del". Records without "operate", or with another
                // value, are simply removed.
                try {if(faRenArray.getJSONObject(position).has("operate")){
                    System.out.println("\u662f\u5426\u6709\u4fee\u6539\u5b57\u6bb5\u5220\u9664\u5b57\u6bb5\uff1a"+"---");
                if(faRenArray.getJSONObject(position).getString("operate").equals("mod")){
                    JSONObject obj = new JSONObject();
                    // getString throws if id or another required key is missing; the catch then
                    // skips queueing, but the removal below still runs.
                    obj.put("id",faRenArray.getJSONObject(position).getString("id"));
                    obj.put("enterprise_name",faRenArray.getJSONObject(position).getString("enterprise_name"));
                    obj.put("lerep_certtype",faRenArray.getJSONObject(position).getString("lerep_certtype"));
                    obj.put("lerep_certno",faRenArray.getJSONObject(position).getString("lerep_certno"));
                    if(!faRenArray.getJSONObject(position).optString("contact_name").equals("")){
                        obj.put("contact_name",faRenArray.getJSONObject(position).optString("contact_name"));
                    }
                    if(!faRenArray.getJSONObject(position).optString("contact_tel").equals("")){
                        obj.put("contact_tel",faRenArray.getJSONObject(position).optString("contact_tel"));
                    }
                    if(!faRenArray.getJSONObject(position).optString("contact_email").equals("")){
                        obj.put("contact_email",faRenArray.getJSONObject(position).optString("contact_email"));
                    }

                    obj.put("operate","del");
                    // frarray is a static field on BasicInformationActivity, so any code reading
                    // it there sees the queued deletion.
                    BasicInformationActivity.frarray.put(obj);
                    System.out.println("\u6dfb\u52a0\u5220\u9664\u5b57\u6bb5\uff1a"+"---"+BasicInformationActivity.frarray.toString());
                }

                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Removal comes after the catch, so it runs even when building the deletion record
                // failed. notifyDataSetChanged then makes the list redraw from faRenArray.
                SBDWJBXXActivity.faRenArray.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
