/*
 * Shows each approval stage with its step name, a list of required items and a list of optional
 * items the user can toggle. For each row, getView stores the position in a field and calls
 * getarray, which splits the stage's "items" into required and optional arrays. getarray also
 * flags optional items found in handled_items with "sfxz" and defaults their "boolean" to "false".
 * The split arrays hold the same JSONObjects as jsonArray, so these flags and later toggles change
 * the source data. A toggle updates the static SPXiangMuShenBaoActivity.js set of chosen item
 * codes and every item with the same code in all stages, then redraws.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.SPXiangMuShenBaoActivity;
import com.briverex.lnzwfw.tzxm.util.MyListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取项目审批阶段
 *
 * */
public class SpXiangMuShenBaoJieDuanAdapter extends BaseAdapter {

    private BiXuanShenPiXiangMuAdapter bixuanadapter;
    private KeXuanShenPiShiXiangAdapter kexuanadapter;
    private Context context;
    private JSONArray jsonArray,handled_items;
    /**
     * Rebuilt by each getarray call for the row being bound. A listener must capture its own row's
     * array, as getView does, because the next bind replaces this field.
     */
    private JSONArray arrayfalse=new JSONArray();
    private JSONArray arrayTrue=new JSONArray();
    /**
     * Each getarray call appends its new optional array here, so it grows with every row bind.
     */
    private JSONArray required=new JSONArray();
    private int position ;//当前解析的阶段位置
    private int index =0;

    public SpXiangMuShenBaoJieDuanAdapter(Context context, JSONArray jsonArray,JSONArray handled_items) throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        this.jsonArray = jsonArray;
        this.handled_items=handled_items;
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
        Object o = null;
        try {
            o = jsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.tzxm_lv_huoqu_jieduan_item, null);
            holder.tv_step_name = (TextView) convertView.findViewById(R.id.tv_step_name);
            holder.tv_kexuan = (TextView) convertView.findViewById(R.id.tv_kexuan);
            holder.lv_required_true = (MyListView) convertView.findViewById(R.id.lv_required_true);
            holder.lv_required_false = (MyListView) convertView.findViewById(R.id.lv_required_false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (convertView != null) {

            JSONObject jsonObject = null;
            try {
                // Set before getarray runs, since getarray picks its stage from this field rather
                // than from a parameter.
                this.position=position;
                jsonObject = jsonArray.getJSONObject(position);
                holder.tv_step_name.setText(jsonObject.getString("step_name"));
                getarray();//调用方法
                if (arrayTrue != null) {
                    // Each bind creates new inner adapters, so a recycled row never keeps another
                    // stage's items.
                    bixuanadapter = new BiXuanShenPiXiangMuAdapter(context, arrayTrue);
                    holder.lv_required_true.setAdapter(bixuanadapter);
                    bixuanadapter.notifyDataSetChanged();
                }
                if (arrayfalse != null) {
                    // Built empty, it receives its context, the optional items and handled_items
                    // through setJsonArray.
                    kexuanadapter = new KeXuanShenPiShiXiangAdapter();
                    kexuanadapter.setJsonArray(context,arrayfalse,handled_items);
                    holder.lv_required_false.setAdapter(kexuanadapter);
                    kexuanadapter.notifyDataSetChanged();
                }
                // 本阶段的可选项，点击时不能用后面阶段覆盖后的字段
                final JSONArray rowOptional = arrayfalse;
                // The inner position is the tapped item within this stage's rowOptional, not the
                // stage position.
                holder.lv_required_false.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
                        try {
                            System.out.println("点击了未勾选");
                            // A tapped item still at "false" is selected: its code goes into the
                            // static js object as both key and value, unless it is already there.
                            if(rowOptional.getJSONObject(position).getString("boolean").equals("false")){
                                String value=rowOptional.getJSONObject(position).getString("item_code");
                                if(!SPXiangMuShenBaoActivity.js.has(value)){
                                    SPXiangMuShenBaoActivity.js.put(value,value);
                                }
                                // Every stage is scanned because one item_code can appear in
                                // several stages. For example, code A listed in stages 0 and 2 and
                                // tapped in stage 0 becomes "true" in both.
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONArray items=jsonArray.getJSONObject(i).getJSONArray("items");
                                    for(int j=0;j<items.length();j++){
                                        if(items.getJSONObject(j).getString("item_code").equals(value)){
                                            jsonArray.getJSONObject(i).getJSONArray("items").getJSONObject(j).put("boolean","true");
                                        }
                                    }

                                }
                              // The redraw rebuilds each row through getarray, which keeps these
                              // "true" values because it only defaults items that lack "boolean".
                              SpXiangMuShenBaoJieDuanAdapter.this.notifyDataSetChanged();
                            }else if(rowOptional.getJSONObject(position).getString("boolean").equals("true")){
                                // A tapped item at "true" is deselected the same way: its code
                                // leaves js, and every matching item across stages goes back to
                                // "false".
                                String value=rowOptional.getJSONObject(position).getString("item_code");
                                if(SPXiangMuShenBaoActivity.js.has(value)){
                                    SPXiangMuShenBaoActivity.js.remove(value);
                                }
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONArray items=jsonArray.getJSONObject(i).getJSONArray("items");
                                    for(int j=0;j<items.length();j++){
                                        if(items.getJSONObject(j).getString("item_code").equals(value)){
                                            jsonArray.getJSONObject(i).getJSONArray("items").getJSONObject(j).put("boolean","false");
                                        }
                                    }

                                }
                                SpXiangMuShenBaoJieDuanAdapter.this.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                String text="根据建设条件和行业地点，法律法规规定的其他要件，请结合项目具体情况，选择办理(可选项)";
                // The label is found by search, so start is its index and end adds its five
                // characters, covering exactly the suffix that turns red.
                int start=text.indexOf("(可选项)");
                int end=start+"(可选项)".length();
                SpannableStringBuilder builder=new SpannableStringBuilder(text);
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the label would take
                // the red color too.
                builder.setSpan(new ForegroundColorSpan(Color.RED),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_kexuan.setText(builder);
                // The hint is hidden when the stage has no optional items and made visible again
                // when a reused row's stage has some.
                if(arrayfalse.length()==0){
                    holder.tv_kexuan.setVisibility(View.GONE);
                }else{
                    holder.tv_kexuan.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
//解析数据
    public void getarray(){
        try {
            // A stage without "items" throws here before the arrays are reset, so arrayTrue and
            // arrayfalse keep the previous row's contents.
            JSONArray items=jsonArray.getJSONObject(position).getJSONArray("items");
            arrayTrue=new JSONArray();
            arrayfalse=new JSONArray();
            required.put(arrayfalse);
            for(int i=0;i<items.length();i++){

                    // getBoolean accepts a boolean or the strings "true" and "false". Any other
                    // value throws and ends the split for this stage.
                    if ( items.getJSONObject(i).getBoolean("required")){
                        arrayTrue.put(items.getJSONObject(i));
                    }else if(items.getJSONObject(i).getBoolean("required")==false){
                        arrayfalse.put(items.getJSONObject(i));
                    }

            }

            // Each handled item is compared with each optional item of this stage. A matching
            // item_code sets "sfxz" to "true" on the optional item.
            if(handled_items.length()>0){
                for(int j=0;j<handled_items.length();j++){
                    for(int i=0;i<arrayfalse.length();i++){
                        // The try sits inside both loops, so an entry without item_code skips only
                        // that one comparison.
                        try {
                            System.out.println("开始比较----"+i+"---"+j);
                            if(arrayfalse.getJSONObject(i).getString("item_code").equals(handled_items.getJSONObject(j).getString("item_code"))){
                                System.out.println("条件达成----"+i+"----"+arrayfalse.getJSONObject(i).getString("item_code").toString());
                                arrayfalse.getJSONObject(i).put("sfxz","true");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            for(int i=0;i<arrayfalse.length();i++){
                // Only missing flags are set, so a choice made by tapping survives the rebuild on
                // the next bind.
                if(!arrayfalse.getJSONObject(i).has("boolean")){
                    arrayfalse.getJSONObject(i).put("boolean","false");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class ViewHolder{
        TextView tv_step_name,tv_kexuan;//步骤名称,可选项字体
        MyListView lv_required_true,lv_required_false;//条件
    }

}
