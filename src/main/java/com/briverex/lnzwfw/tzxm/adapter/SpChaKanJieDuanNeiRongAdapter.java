/*
 * Binds a JSON array of approval items to list rows. Each row shows the item name, the handling
 * department and the current state, plus up to four clickable text actions whose labels depend on
 * current_state_name. The click listeners get the row index from the view tag, check the same
 * state names again and start the next screen. Screens that must report back are started through
 * startActivityForResult on the hosting SpShenBaoWanChengActivity, with request code 7777 or 6666.
 * Two asynchronous GET requests exist: dialog1 shows a refusal reason, and getData (reached after
 * a confirm dialog) chooses online handling before opening the online form. Fields such as
 * item_code, approval_itemid, position and tv_wangshang_clicked carry values from a click to these
 * callbacks.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.tzxm.activity.ChaKanXiangXiActivity;
import com.briverex.lnzwfw.tzxm.activity.SpShenBaoWanChengActivity;
import com.briverex.lnzwfw.tzxm.activity.WangShangBanLiActivity;
import com.briverex.lnzwfw.tzxm.activity.WebViewActivity;
import com.briverex.lnzwfw.tzxm.activity.XianChangBanLiActivity;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several click paths cast the context to SpShenBaoWanChengActivity, so this adapter must be
 * created with that activity for those paths to work.
 */
public class SpChaKanJieDuanNeiRongAdapter extends BaseAdapter {

    /**
     * Starts as an empty array, so getCount returns 0 until setJsonArray supplies data.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Holds the raw optional_hand_mode string that is split into caozuo; getView and the click
     * handlers both overwrite it on each use.
     */
    private String tv_caozuo;
    /**
     * Holds the modes split on commas; for example "网审平台,abc" gives two entries, and the
     * web-review paths use the last one ("abc") as the flow key.
     */
    private String[] caozuo;
    /**
     * Holds the row currently being bound in getView; the click handlers ignore it and read from
     * jsonArray by the tagged index instead.
     */
    private JSONObject jsonObject;
    /**
     * Used to inflate rows, build dialogs and toasts, and start activities.
     */
    private Context context;
    /**
     * Identifier supplied together with the array; it is forwarded as an intent extra and also
     * sent as a query parameter in getData.
     */
    private String rapi_uuid;
    //点击现场办理跳转到现场办理界面传出的参数
    private String item_code = "";
    /**
     * Reassigned on every getView call to the current row's holder, so it only points at the row
     * bound most recently.
     */
    private ViewHolder holder = null;
    /**
     * Set by a click handler just before it is used; dialog1 reads this field when building its
     * URL, so it must be assigned before dialog1 is called.
     */
    private String approval_itemid = "";
    /**
     * Written only by getData's success callback, from the response.
     */
    private String current_state_name;
    /**
     * Written only by dialog1's success callback and then shown in the reason dialog.
     */
    private String refused_reason;
    /**
     * Row index saved by dialog(j); getData's callback uses it to find the row to mark once the
     * request returns.
     */
    private int position;
    /**
     * The online-handling view that started the confirm flow; its tag is checked again later
     * because the view may have been recycled to another row in the meantime.
     */
    private TextView tv_wangshang_clicked;

    public SpChaKanJieDuanNeiRongAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data and identifier and returns the same array it was given; it does not call
     * notifyDataSetChanged, so the caller has to refresh the list.
     */
    public JSONArray setJsonArray(JSONArray jsonArray, String rapi_uuid) {
        this.jsonArray = jsonArray;
        this.rapi_uuid = rapi_uuid;
        return jsonArray;
    }

    @Override
    public int getCount() {
        // Gives the same value as jsonArray.length(), including 0 for an empty array.
        return jsonArray.length() != 0 ? jsonArray.length() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the JSON object, so code that needs row data must
        // read jsonArray directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a row and looks up its views only when there is no recycled view; otherwise the
        // holder stored in the tag is reused.
        if (view == null) {
            view = View.inflate(context, R.layout.tzxm_lv_cha_kan_jie_duan_nei_rong_item, null);
            holder = new ViewHolder();
            holder.item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.process_depart = (TextView) view.findViewById(R.id.tv_process_depart);
            holder.tv_ZhuangTaiTwo = (TextView) view.findViewById(R.id.tv_zhuangtaitwo);
            holder.tv_cao_zuo_two = (TextView) view.findViewById(R.id.chakanzhinan);
            holder.tv_shi_shi_zhu_ti = (TextView) view.findViewById(R.id.tv_shi_shi_zhu_ti);
            holder.tv_shen_pi_xiang_mu = (TextView) view.findViewById(R.id.tv_shen_pi_xiang_mu);
            holder.tv_zhuangtaione = (TextView) view.findViewById(R.id.tv_zhuangtaione);
            holder.tv_caozuo = (TextView) view.findViewById(R.id.tv_caozuo);
            holder.tv_wangshang = (TextView) view.findViewById(R.id.tv_wangshang);
            holder.tv_xianchang = (TextView) view.findViewById(R.id.tv_xianchang);
            holder.tv_caozuo3 = (TextView) view.findViewById(R.id.tv_caozuo3);
            // Stores the holder so later getView calls on this recycled view can skip the
            // findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // getString throws JSONException when a key is missing; the catch below only logs it,
            // and the rest of this row's binding is skipped.
            jsonObject = jsonArray.getJSONObject(i);
            holder.item_name.setText(jsonObject.getString("item_name") + "");//赋值事项名称
            holder.process_depart.setText(jsonObject.getString("process_depart") + "");  //赋值实施主体
            holder.tv_ZhuangTaiTwo.setText(jsonObject.getString("current_state_name") + ""); //赋值状态
            // The guide action starts visible and only the "未提交" branch hides it. Each state
            // branch below then assigns labels to the three action views: tv_wangshang,
            // tv_xianchang and tv_caozuo3.
            holder.tv_cao_zuo_two.setVisibility(View.VISIBLE);
            //下面的判断就是显示 ：是否办理，网上办理，现场办理旁边的文字
            if (jsonObject.getString("current_state_name").equals("未提交")) {   //如果如果还是未提交的情况，显示修改
                holder.tv_wangshang.setText("修改");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_cao_zuo_two.setVisibility(View.GONE);
                holder.tv_xianchang.setText("");
                holder.tv_caozuo3.setText("");
            } else if (jsonObject.getString("current_state_name").equals("不予受理")) {  //如果是不予受理，显示重新办理和查看不予受理原因和查看详情
                holder.tv_xianchang.setText("重新办理");
                //在代码中为文本框添加下划线
                holder.tv_xianchang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_xianchang.getPaint().setAntiAlias(true);
                holder.tv_wangshang.setText("查看不予受理原因");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_caozuo3.setText("查看详情");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);

            } else if (jsonObject.getString("current_state_name").equals("不予批准")) {  //如果是不予批准，显示重新办理和查看不予批准原因和查看详情
                holder.tv_xianchang.setText("重新办理");
                //在代码中为文本框添加下划线
                holder.tv_xianchang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_xianchang.getPaint().setAntiAlias(true);
                holder.tv_wangshang.setText("查看不予批准原因");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_caozuo3.setText("查看详情");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);

            } else if (jsonObject.getString("current_state_name").equals("补正")) { //如果是补正，显示查看详细和补正原因及我要补正
                holder.tv_xianchang.setText("查看详细");
                //在代码中为文本框添加下划线
                holder.tv_xianchang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_xianchang.getPaint().setAntiAlias(true);
                holder.tv_wangshang.setText("查看补正原因");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_caozuo3.setText("我要补正");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);
            } else if (jsonArray.getJSONObject(i).getString("current_state_name").equals("未选择")) {
                // optional_hand_mode is a comma-separated list. For example, "投资平台,到部门办理" labels
                // tv_wangshang "网上办理" and tv_xianchang "到现场办理". Modes that match neither case
                // leave those views unchanged.
                tv_caozuo = jsonObject.getString("optional_hand_mode");
                caozuo = tv_caozuo.split(",");
                //判断是否是网上办理、还是现场办理
                for (int j = 0; j < caozuo.length; j++) {
                    if (caozuo[j].equals("投资平台")) {
                        holder.tv_wangshang.setText("网上办理");
                        //在代码中为文本框添加下划线
                        holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        holder.tv_wangshang.getPaint().setAntiAlias(true);
                    } else if (caozuo[j].equals("到部门办理")) {
                        holder.tv_xianchang.setText("到现场办理");
                        //在代码中为文本Ctextview添加下划线
                        holder.tv_xianchang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        // //使文本textview带有抗锯齿特效
                        holder.tv_xianchang.getPaint().setAntiAlias(true);
                    } else if (caozuo[j].equals("网审平台")) {
                        holder.tv_wangshang.setText("网上办理");
                        //在代码中为文本框添加下划线
                        holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        holder.tv_wangshang.getPaint().setAntiAlias(true);
                    }
                }
                // This state offers no third action, so that label is cleared.
                holder.tv_caozuo3.setText("");
            } else if (jsonObject.getString("current_state_name").equals("延期")) {
                holder.tv_wangshang.setText("查看延期原因");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_caozuo3.setText("查看详情");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);
            } else if (jsonObject.getString("current_state_name").equals("暂停")) {
                holder.tv_wangshang.setText("查看暂停原因");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_caozuo3.setText("查看详情");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);
            } else if (jsonObject.getString("current_state_name").equals("无需受理")) {
                holder.tv_wangshang.setText("查看无需受理原因");
                //在代码中为文本框添加下划线
                holder.tv_wangshang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_wangshang.getPaint().setAntiAlias(true);
                holder.tv_caozuo3.setText("查看详情");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);
            } else if (jsonObject.getString("current_state_name").equals("接件") || jsonObject.getString("current_state_name").equals("待接件") ||
                    jsonObject.getString("current_state_name").equals("补正反馈") || jsonObject.getString("current_state_name").equals("受理") ||
                    jsonObject.getString("current_state_name").equals("批准") || jsonObject.getString("current_state_name").equals("委托评估") ||
                    jsonObject.getString("current_state_name").equals("转发")) {
                // In these in-progress states only the details action remains, so the other three
                // labels are blanked.
                holder.tv_cao_zuo_two.setText(""); //文字置空
                holder.tv_xianchang.setText(""); //文字置空
                holder.tv_wangshang.setText(""); //文字置空
                holder.tv_caozuo3.setText("查看详情");
                //在代码中为文本框添加下划线
                holder.tv_caozuo3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_caozuo3.getPaint().setAntiAlias(true);
            }
            // Either an url or a processkey entry makes the guide label appear; both checks set
            // the same text, so a row with both keys still shows one label.
            if (jsonArray.getJSONObject(i).has("url")) {
                //横空查看指南
                holder.tv_cao_zuo_two.setText("查看指南");
                //在代码中为文本框添加下划线
                holder.tv_cao_zuo_two.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_cao_zuo_two.getPaint().setAntiAlias(true);
            }
            if (jsonArray.getJSONObject(i).has("processkey")) {
                //横空查看指南
                holder.tv_cao_zuo_two.setText("查看指南");
                //在代码中为文本框添加下划线
                holder.tv_cao_zuo_two.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_cao_zuo_two.getPaint().setAntiAlias(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //点现场办理
        holder.tv_xianchang.setTag(i);
        // The row index travels in the view tag set just above, so the handler reads the row this
        // view is bound to at click time.
        holder.tv_xianchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int j = (int) view.getTag();
                System.out.println("点击了:" + j);
                try {
                    // In "未选择" the on-site screen is opened with request code 7777, passing
                    // rapi_uuid and the row's item_code.
                    if (jsonArray.getJSONObject(j).getString("current_state_name").equals("未选择")) {
                        Intent intent = new Intent(context, XianChangBanLiActivity.class);
                        intent.putExtra("rapi_uuid", rapi_uuid);
                        item_code = jsonArray.getJSONObject(j).getString("item_code");
                        intent.putExtra("item_code", item_code);
                        // startActivityForResult sends the result back to the hosting activity;
                        // any other context type throws ClassCastException here.
                        SpShenBaoWanChengActivity activity = (SpShenBaoWanChengActivity) context;
                        activity.startActivityForResult(intent, 7777);
                    } else if (jsonArray.getJSONObject(j).getString("current_state_name").equals("不予受理")) {
                        // For "不予受理" the item is handled again through the mode it was submitted
                        // with, which is read from hand_mode.
                        approval_itemid = jsonArray.getJSONObject(j).getString("approval_itemid");
                        String hand_mode = jsonArray.getJSONObject(j).getString("hand_mode");
                        item_code = jsonArray.getJSONObject(j).getString("item_code");
                        tv_caozuo = jsonArray.getJSONObject(j).getString("optional_hand_mode");
                        caozuo = tv_caozuo.split(",");
                        // Web-review items open the declaration web view with the last optional
                        // mode as the flow key; this is not started for a result.
                        if (hand_mode.equals("网审平台")) {
                            String flowKey = caozuo[caozuo.length - 1];
                            Intent intent = new Intent(context, DeclareWebViewActivity.class);
                            intent.putExtra("webview", "tzxmbl");
                            intent.putExtra("flowkey", flowKey);
                            context.startActivity(intent);
                        } else {
                            Intent intent = null;
                            // On-site or online form is chosen by hand_mode, and both receive the
                            // same extras below, with xiugai set to "wsbl" and an empty bzzt.
                            if (hand_mode.equals("到部门办理")) {
                                intent = new Intent(context, XianChangBanLiActivity.class);
                            } else if (hand_mode.equals("投资平台")) {
                                intent = new Intent(context, WangShangBanLiActivity.class);
                            }
                            intent.putExtra("rapi_uuid", rapi_uuid);
                            intent.putExtra("item_code", item_code);
                            intent.putExtra("bzzt", "");
                            intent.putExtra("approval_itemid", approval_itemid);
                            intent.putExtra("hand_mode", hand_mode);
                            intent.putExtra("xiugai", "wsbl");
                            SpShenBaoWanChengActivity activity = (SpShenBaoWanChengActivity) context;
                            activity.startActivityForResult(intent, 6666);
                        }
                    } else if (jsonArray.getJSONObject(j).getString("current_state_name").equals("不予批准")) {
                        // Same steps as the "不予受理" branch, applied to "不予批准".
                        approval_itemid = jsonArray.getJSONObject(j).getString("approval_itemid");
                        String hand_mode = jsonArray.getJSONObject(j).getString("hand_mode");
                        item_code = jsonArray.getJSONObject(j).getString("item_code");
                        tv_caozuo = jsonArray.getJSONObject(j).getString("optional_hand_mode");
                        caozuo = tv_caozuo.split(",");
                        if (hand_mode.equals("网审平台")) {
                            String flowKey = caozuo[caozuo.length - 1];
                            Intent intent = new Intent(context, DeclareWebViewActivity.class);
                            intent.putExtra("webview", "tzxmbl");
                            intent.putExtra("flowkey", flowKey);
                            context.startActivity(intent);
                        } else {
                            Intent intent = null;
                            if (hand_mode.equals("到部门办理")) {
                                intent = new Intent(context, XianChangBanLiActivity.class);
                            } else if (hand_mode.equals("投资平台")) {
                                intent = new Intent(context, WangShangBanLiActivity.class);
                            }
                            intent.putExtra("rapi_uuid", rapi_uuid);
                            intent.putExtra("item_code", item_code);
                            intent.putExtra("bzzt", "");
                            intent.putExtra("approval_itemid", approval_itemid);
                            intent.putExtra("hand_mode", hand_mode);
                            intent.putExtra("xiugai", "wsbl");
                            SpShenBaoWanChengActivity activity = (SpShenBaoWanChengActivity) context;
                            activity.startActivityForResult(intent, 6666);
                        }
                    } else if (jsonArray.getJSONObject(j).getString("current_state_name").equals("补正")) {
                        // In "补正" this view is labelled as viewing details, so it opens the detail
                        // screen for approval_itemid.
                        approval_itemid = jsonArray.getJSONObject(j).getString("approval_itemid");
                        Intent intent = new Intent(context, ChaKanXiangXiActivity.class);
                        intent.putExtra("approval_itemid", approval_itemid);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //点网上办理
        holder.tv_wangshang.setTag(i);
        // Handles the tv_wangshang action, whose meaning depends on the state: edit, view a
        // reason, or choose online handling.
        holder.tv_wangshang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int j = (int) view.getTag();
                try {
                    // An unsubmitted item reopens the online form in edit mode, with xiugai set to
                    // "xiugai" and an empty bzzt, using request code 6666.
                    if (jsonArray.getJSONObject(j).getString("current_state_name").equals("未提交")) {
                        String hand_mode = jsonArray.getJSONObject(j).getString("hand_mode");
                        approval_itemid = jsonArray.getJSONObject(j).getString("approval_itemid");
                        item_code = jsonArray.getJSONObject(j).getString("item_code");
                        Intent intent = new Intent(context, WangShangBanLiActivity.class);
                        intent.putExtra("rapi_uuid", rapi_uuid);
                        intent.putExtra("item_code", item_code);
                        intent.putExtra("approval_itemid", approval_itemid);
                        intent.putExtra("hand_mode", hand_mode);
                        intent.putExtra("xiugai", "xiugai");
                        intent.putExtra("bzzt", "");
                        SpShenBaoWanChengActivity activity = (SpShenBaoWanChengActivity) context;
                        activity.startActivityForResult(intent, 6666);
                    } else if (jsonArray.getJSONObject(j).getString("current_state_name").equals("不予受理") ||
                            jsonArray.getJSONObject(j).getString("current_state_name").equals("不予批准") ||
                            jsonArray.getJSONObject(j).getString("current_state_name").equals("补正") ||
                            jsonArray.getJSONObject(j).getString("current_state_name").equals("延期") ||
                            jsonArray.getJSONObject(j).getString("current_state_name").equals("暂停") ||
                            jsonArray.getJSONObject(j).getString("current_state_name").equals("无需受理")) {
                        // Every state whose label reads as viewing a reason fetches that reason
                        // from the server; approval_itemid is set first because dialog1 reads it
                        // from the field.
                        approval_itemid = jsonArray.getJSONObject(j).getString("approval_itemid");
                        dialog1();
                    } else if (jsonArray.getJSONObject(j).getString("current_state_name").equals("未选择")) {
                        // Scans the modes in order and acts on the first one matched. With
                        // "投资平台,网审平台" the confirm dialog wins; with "网审平台,xyz" the web view opens
                        // with flow key "xyz". A list with neither mode does nothing.
                        tv_caozuo = jsonArray.getJSONObject(j).getString("optional_hand_mode");
                        caozuo = tv_caozuo.split(",");
                        for (int i = 0; i < caozuo.length; i++) {
                            if (caozuo[i].equals("网审平台")) {
                                String flowKey = caozuo[caozuo.length - 1];
                                Intent inth = new Intent(context, DeclareWebViewActivity.class);
                                inth.putExtra("webview", "tzxmbl");
                                inth.putExtra("flowkey", flowKey);
                                context.startActivity(inth);
                                break;
                            } else if (caozuo[i].equals("投资平台")) {
                                item_code = jsonArray.getJSONObject(j).getString("item_code");
                                System.out.println("点击的当前状态" + jsonArray.getJSONObject(j).getString("current_state_name"));
                                // The clicked view and item_code are saved in fields because
                                // getData runs later, after the user confirms the dialog.
                                tv_wangshang_clicked = (TextView) view;
                                dialog(j);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("点击了:" + j);
            }
        });

        //我要补正
        holder.tv_caozuo3.setTag(i);
        // Handles the third action; its label in getView is "查看详情" in most states and "我要补正" only
        // in "补正".
        holder.tv_caozuo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = (int) view.getTag();
                try {
                    // For refused items this action shows the details screen.
                    if (jsonArray.getJSONObject(i).getString("current_state_name").equals("不予受理") || jsonArray.getJSONObject(i).getString("current_state_name").equals("不予批准")) {
                        approval_itemid = jsonArray.getJSONObject(i).getString("approval_itemid");
                        Intent intent = new Intent(context, ChaKanXiangXiActivity.class);
                        intent.putExtra("approval_itemid", approval_itemid);
                        context.startActivity(intent);
                    } else if (jsonArray.getJSONObject(i).getString("current_state_name").equals("补正")) {
                        // A correction reopens either the web-review page or the online form; the
                        // form gets bzzt "补正" so it knows a correction is being made.
                        String hand_mode = jsonArray.getJSONObject(i).getString("hand_mode");
                        approval_itemid = jsonArray.getJSONObject(i).getString("approval_itemid");
                        item_code = jsonArray.getJSONObject(i).getString("item_code");
                        if (hand_mode.equals("网审平台")) {
                            caozuo = jsonArray.getJSONObject(i).getString("optional_hand_mode").split(",");
                            String flowKey = caozuo[caozuo.length - 1];
                            Intent inth = new Intent(context, DeclareWebViewActivity.class);
                            inth.putExtra("webview", "tzxmbl");
                            inth.putExtra("flowkey", flowKey);
                            context.startActivity(inth);
                        } else {
                            Intent intentwa = new Intent(context, WangShangBanLiActivity.class);
                            intentwa.putExtra("rapi_uuid", rapi_uuid);
                            intentwa.putExtra("item_code", item_code);
                            intentwa.putExtra("approval_itemid", approval_itemid);
                            intentwa.putExtra("hand_mode", hand_mode);
                            intentwa.putExtra("bzzt", "补正");
                            intentwa.putExtra("xiugai", "xiugai");
                            SpShenBaoWanChengActivity activity = (SpShenBaoWanChengActivity) context;
                            activity.startActivityForResult(intentwa, 6666);
                        }
                    } else {
                        // Every other state lands here and opens details, including states whose
                        // third label was cleared but whose view still has this listener.
                        approval_itemid = jsonArray.getJSONObject(i).getString("approval_itemid");
                        Intent intent = new Intent(context, ChaKanXiangXiActivity.class);
                        intent.putExtra("approval_itemid", approval_itemid);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //查看指南
        holder.tv_cao_zuo_two.setTag(i);
        // Opens the guide; processkey is checked before url, so a row with both opens the
        // time-sheet screen.
        holder.tv_cao_zuo_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent starts with no component; it only gets one if one of the keys below
                // is present.
                Intent intent = new Intent();
                int i = (int) view.getTag();

                try {
                    if (jsonArray.getJSONObject(i).has("processkey")) {
                        intent.setClass(context, SingleTimeSheetActivity.class);
                        String processKey = jsonArray.getJSONObject(i).getString("processkey");
                        intent.putExtra("processKey", processKey);
                        intent.putExtra("spName", "");
                    } else if (jsonArray.getJSONObject(i).has("url")) {
                        intent.setClass(context, WebViewActivity.class);
                        String url = jsonArray.getJSONObject(i).getString("url");
                        intent.putExtra("url", url);
                        intent.putExtra("title", "查看指南");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Nothing is started when neither key exists or reading the JSON failed, because
                // no class was set on the intent.
                if (intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * 弹出对话框
     */
    private void dialog(int j) {
        // Saves the row so getData's asynchronous callback can update it after the user confirms.
        position = j;
        // Confirm dismisses the dialog and sends the selection request; cancel only dismisses it,
        // so nothing is changed.
        DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        d.dismiss();
                        getData();
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        d.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle("提示");
        ab.setMessage("确定网上办理？办理之后不可更改");
        ab.setPositiveButton("确认", dialog);
        ab.setNegativeButton("取消", dialog);
        ab.create().show();
    }

    /**
     * Shows the loading dialog, requests the refusal reason for the approval_itemid field and
     * shows the result asynchronously.
     */
    protected void dialog1() {
        Utzxm.showLoadingDialog(context);
        // The query carries the shared access token from U and the approval_itemid stored by the
        // click handler.
        String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/item_refused_reason?appkey=YOUR_APP_KEY&access_token=" + U.access_token + "&approval_itemid=" + approval_itemid;
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading dialog is closed first in both callbacks, so it never stays on
                // screen after a response or a failure.
                Utzxm.closeLoadingDialog();
                String s = responseInfo.result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    System.out.println("查看原因-----" + jsonObject.toString());
                    // error_code is read as a string here and compared with "0", unlike getData,
                    // which reads it as an int.
                    String result = jsonObject.getString("error_code");
                    if (result.equals("0")) {
                        // On success the reason from results.refused_reason is shown in a simple
                        // dialog with one button.
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("results");
                        refused_reason = jsonObject1.getString("refused_reason");
                        alterDiaglog.setMessage(refused_reason);
                        alterDiaglog.setPositiveButton("确定", null);
                        alterDiaglog.setIcon(R.mipmap.tzxm_ic_launcher);
                        alterDiaglog.show();
                    } else if (result.equals("30201")) {
                        Utzxm.toast(context, "项目（或审批事项）不存在");
                    } else if (result.equals("30202")) {
                        Utzxm.toast(context, "不是你的项目（或审批事项）");
                    } else if (result.equals("30703")) {
                        Utzxm.toast(context, "流程错误");
                    } else {
                        Utzxm.toast(context, jsonObject.getString("error_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; no state is changed.
                Utzxm.closeLoadingDialog();
                Utzxm.toast(context, "网络请求失败");
            }
        });
    }

    /**
     * Asks the server to set the handling mode to "投资平台" for rapi_uuid and the item_code saved by
     * the click, then opens the online form.
     */
    private void getData() {
        Utzxm.showLoadingDialog(context);
        String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/select_hand_mode?appkey=YOUR_APP_KEY&access_token=" + U.access_token + "&rapi_uuid=" + rapi_uuid + "&item_code=" + item_code + "&hand_mode=投资平台";
        Utzxm.get(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utzxm.closeLoadingDialog();
                String s = responseInfo.result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    System.out.println("选择办理方式-----" + jsonObject.toString());
                    // Unlike dialog1, the code is read with getInt, so a non-numeric error_code
                    // throws and is only logged.
                    int result = jsonObject.getInt("error_code");
                    if (result == 0) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("results");
                        // The response supplies the approval_itemid and hand_mode that the next
                        // screen needs, replacing any earlier values.
                        current_state_name = jsonObject2.getString("current_state_name");   //状态
                        approval_itemid = jsonObject2.getString("approval_itemid");   //这个approval_itemid是去下一个Activity中所需要传递的
                        // Writes a "zhuangtai" entry into the shared row object at position,
                        // changing the adapter's data in place.
                        jsonArray.getJSONObject(position).put("zhuangtai", "2222");
                        String hand_mode = jsonObject2.getString("hand_mode");
                        // Updates the clicked view only if its tag still equals position, which
                        // prevents changing a recycled view that now shows another row.
                        if (tv_wangshang_clicked != null && (int) tv_wangshang_clicked.getTag() == position) {
                            tv_wangshang_clicked.setText(jsonArray.getJSONObject(position).getString("zhuangtai"));
                        }
                        // Triggers getView for the visible rows before leaving for the online
                        // form.
                        notifyDataSetChanged();
                        // Opens the online form for the selected item with request code 6666,
                        // xiugai "wsbl" and an empty bzzt.
                        Intent intent = new Intent(context, WangShangBanLiActivity.class);
                        intent.putExtra("rapi_uuid", rapi_uuid);  //办件唯一标识
                        intent.putExtra("item_code", item_code);
                        intent.putExtra("approval_itemid", approval_itemid); //相当于id
                        intent.putExtra("hand_mode", hand_mode);  //办理方式
                        intent.putExtra("bzzt", "");
                        intent.putExtra("xiugai", "wsbl");
                        SpShenBaoWanChengActivity activity = (SpShenBaoWanChengActivity) context;
                        activity.startActivityForResult(intent, 6666);
                    } else if (result == 30702) {
                        Toast.makeText(context, "当前项目建设地没有可选的项目目录,请重新填写项目建设地", Toast.LENGTH_SHORT).show();
                    } else if (result == 30201) {
                        Utzxm.toast(context, "项目不存在");
                    } else if (result == 30202) {
                        Utzxm.toast(context, "不是你的项目");
                    } else if (result == 30703) {
                        Utzxm.toast(context, "流程错误");
                    } else {
                        Utzxm.toast(context, jsonObject.getString("error_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the loading dialog and shows a toast.
                Utzxm.closeLoadingDialog();
                Utzxm.toast(context, "网络请求失败");
            }
        });
    }


    /**
     * Caches one row's view lookups; each inflated row keeps one instance in its tag.
     */
    class ViewHolder {
        TextView item_name;
        TextView process_depart;
        TextView tv_ZhuangTaiTwo;
        TextView tv_cao_zuo_two;
        TextView tv_shi_shi_zhu_ti;
        TextView tv_shen_pi_xiang_mu;
        TextView tv_zhuangtaione;
        TextView tv_caozuo;
        TextView tv_wangshang;
        TextView tv_xianchang;
        TextView tv_caozuo3;
    }
}
