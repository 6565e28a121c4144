/*
 * Drives a list of a user's projects held as a JSONArray of JSON objects, binding each row and,
 * when the row's tv_gengduo view is tapped, a bottom-sheet menu of up to four actions chosen by
 * project_status, project_type and need_supply. A tap on an action reads the row at the shared
 * position field and either starts a form or detail activity with the project's rapi_uuid, or
 * sends a GET request through Utzxm and branches on the error_code in the JSON reply. Fields such
 * as position, rapi_uuid, need_supply, catalog_code, stepsArray and step_id carry state from one
 * click into the asynchronous callbacks that follow, so the tv_gengduo click has to run before any
 * menu item click. Continuing a status-4 project chains initData, then getJieDuan, then
 * getShenBao.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.BasicInformationActivity;
import com.briverex.lnzwfw.tzxm.activity.RevokeActivity;
import com.briverex.lnzwfw.tzxm.activity.SPXiangMuShenBaoActivity;
import com.briverex.lnzwfw.tzxm.activity.SpShenBaoWanChengActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_JWActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_WSActivity;
import com.briverex.lnzwfw.tzxm.activity.XmxqActivity;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for each row's tv_gengduo view and for the four menu items, and
 * onClick tells them apart by view id.
 */
public class MyProjectAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Rows shown by the list. getView and the click handlers read keys such as rapi_uuid,
	 * project_status, project_type, foreign_abroad_flag, permit_industry, project_name and
	 * apply_date from each entry, and a missing key throws JSONException, which is only logged.
	 */
	private JSONArray jsonArray;
	/**
	 * One menu dialog built in the constructor and reused for every row; getCaoZuo swaps in a
	 * fresh content view each time, and the item handlers hide it after acting.
	 */
	private Dialog dialog;
	/**
	 * Row object bound by the current getView call; nothing outside getView reads it.
	 */
	private JSONObject jsonObject;
	/**
	 * Hint text with a clickable range, rebuilt in getView for rows with status "1" or "2".
	 */
	private SpannableStringBuilder spannable;
	/**
	 * Holder of the row currently being bound, reassigned on every getView call.
	 */
	private ViewHolder holder = null;
	/**
	 * Project id of the row last acted on. The tv_gengduo click and TextClick set it, and each
	 * request URL and activity extra built later reads it.
	 */
	private String rapi_uuid = "";
	/**
	 * Row index captured by the tv_gengduo click. The item handlers and the callbacks of
	 * removeProject and getShenBao read this field rather than an argument, so they act on
	 * whatever row it names when they run.
	 */
	private int position;
	/**
	 * Boxed flag assigned only when the tapped row's status is "3"; getCaoZuo reads it only in its
	 * status "3" branch.
	 */
	private Boolean need_supply;
	/**
	 * Stage picked in the getJieDuan list; getShenBao sends it.
	 */
	private String step_id = "";
	/**
	 * Stages of the first catalog returned by initData; getJieDuan rewrites their names in place.
	 */
	private JSONArray stepsArray = new JSONArray();
	/**
	 * Last reason fetched by dialog1 and shown in its alert.
	 */
	private String revoke_reason = "";
	/**
	 * Catalog code of the first entry returned by initData, sent together with step_id by
	 * getShenBao.
	 */
	private String catalog_code = "";
	/**
	 * Starts with an empty row array and builds the shared menu dialog once, using the
	 * ActionSheetDialogStyle theme.
	 */
	public MyProjectAdapter(Context context) {
		this.context = context;
		jsonArray = new JSONArray();
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
	}
	/**
	 * Appends each object of contnet to the current rows. An entry that is not a JSON object is
	 * logged and skipped while the others still go in, and the caller has to call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void addarray(JSONArray contnet){
		for (int i = 0; i < contnet.length(); i++) {
			try {
				jsonArray.put(contnet.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Replaces the rows with the given array reference itself, so later changes made through
	 * either reference affect the list.
	 */
	public void refresharray(JSONArray contnet){
		jsonArray=contnet;
	}
	
	@Override
	public int getCount() {
		if (jsonArray.length()!=0) {
			return jsonArray.length();
		}else{
			return 0;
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
	
	/**
	 * Fills the shared dialog with actions for the tapped row and shows it pinned to the bottom at
	 * full width. The four items keep the same ids whatever their label, so onClick re-checks the
	 * row's status to decide what each one does. For example, status "3" with need_supply false
	 * and type "A00002" hides item1 and labels items 2 to 4.
	 */
	private void getCaoZuo(String project_status, String project_type) {
		// A new layout is inflated on each call, so items hidden for one row do not stay hidden
		// for the next.
		View layout = LayoutInflater.from(context).inflate(R.layout.tzxm_my_project_dialog, null);
		TextView  tv_qx = (TextView) layout.findViewById(R.id.tv_qx);
		TextView tv_item1 = (TextView) layout.findViewById(R.id.tv_item1);
		TextView tv_item2 = (TextView) layout.findViewById(R.id.tv_item2);
		TextView tv_item3 = (TextView) layout.findViewById(R.id.tv_item3);
		TextView tv_item4 = (TextView) layout.findViewById(R.id.tv_item4);
		// All four items share this adapter as listener, and onClick switches on their ids.
		tv_item1.setOnClickListener(this);
		tv_item2.setOnClickListener(this);
		tv_item3.setOnClickListener(this);
		tv_item4.setOnClickListener(this);
		
		// Each branch labels the items it needs and hides the rest. A status outside -1, 1, 2, 3,
		// 4 and 5 changes nothing, so the layout's own texts show and all four items stay visible.
		if (project_status.equals("-1")) {
			
			// A single action, which onClick maps to dialog1 for status "-1".
			tv_item1.setText("\u67e5\u770b\u64a4\u9500\u539f\u56e0");
			tv_item2.setVisibility(View.GONE);
			tv_item3.setVisibility(View.GONE);
			tv_item4.setVisibility(View.GONE);
			
		}else if (project_status.equals("1")) {
			// Statuses "1" and "2" get two actions; onClick maps item1 to removeProject and item2
			// to reopening the matching form.
			tv_item1.setText("\u5220\u9664\u9879\u76ee");
			tv_item2.setText("\u4fee\u6539\u9879\u76ee");
			tv_item3.setVisibility(View.GONE);
			tv_item4.setVisibility(View.GONE);
			
		}else if(project_status.equals("2")){
			tv_item1.setText("\u5220\u9664\u9879\u76ee");
			tv_item2.setText("\u4fee\u6539\u9879\u76ee");
			tv_item3.setVisibility(View.GONE);
			tv_item4.setVisibility(View.GONE);
			
		}else if(project_status.equals("3")){
			//提交状态
			if (need_supply.equals(true)) {
				// Type A00003 never gets item4 in statuses "3", "4" or "5", so its rows cannot
				// open RevokeActivity from this menu.
				if (project_type.equals("A00003")) {
//					A00003：修改项目信息，项目详情，办理事项
					tv_item1.setText("\u4fee\u6539\u9879\u76ee\u4fe1\u606f");
					tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
					tv_item3.setText("\u529e\u7406\u4e8b\u9879");
					tv_item4.setVisibility(View.GONE);
				}else{
//					其他项目：修改项目信息，项目详情，办理事项，撤销项目
					tv_item1.setText("\u4fee\u6539\u9879\u76ee\u4fe1\u606f");
					tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
					tv_item3.setText("\u529e\u7406\u4e8b\u9879");
					tv_item4.setText("\u64a4\u9500\u9879\u76ee");
				}
				
			}else {
//我的项目中，项目状态为提交，且不需要补齐资料的项目，隐藏修改项目信息
				tv_item1.setVisibility(View.GONE);
				tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
				tv_item3.setText("\u529e\u7406\u4e8b\u9879");
				tv_item4.setText("\u64a4\u9500\u9879\u76ee");
				
			}
			
		}else if (project_status.equals("4")) {
			// For status "4", item1 leads onClick to initData, which starts the stage selection.
			if (project_type.equals("A00003")) {
//					A00003：继续申报，项目详情，办理事项
				tv_item1.setText("\u7ee7\u7eed\u7533\u62a5");
				tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
				tv_item3.setText("\u529e\u7406\u4e8b\u9879");
				tv_item4.setVisibility(View.GONE);
			}else{
//					其他项目：继续申报，项目详情，办理事项，撤销项目
				tv_item1.setText("\u7ee7\u7eed\u7533\u62a5");
				tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
				tv_item3.setText("\u529e\u7406\u4e8b\u9879");
				tv_item4.setText("\u64a4\u9500\u9879\u76ee");
			}
		}else if (project_status.equals("5")) {
			// Status "5" always hides item1, so onClick's item1 branch has no case for it.
			if (project_type.equals("A00003")) {
//					A00003：项目详情，办理事项
				tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
				tv_item3.setText("\u529e\u7406\u4e8b\u9879");
				tv_item1.setVisibility(View.GONE);
				tv_item4.setVisibility(View.GONE);
			}else{
//					其他项目：项目详情，办理事项，撤销项目
				tv_item2.setText("\u9879\u76ee\u8be6\u60c5");
				tv_item3.setText("\u529e\u7406\u4e8b\u9879");
				tv_item1.setVisibility(View.GONE);
				tv_item4.setText("\u64a4\u9500\u9879\u76ee");
			}
		}
		
		// The cancel view closes the menu without taking any action.
		tv_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialog.cancel();
			}
		});
		// Bottom gravity, zero decor padding and match-parent width make the sheet span the
		// screen's bottom edge with its height fitted to the visible items.
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated only when the list has none to recycle; the holder is stored
		// as the tag so later calls skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.tzxm_item_my_project, null);
			holder = new ViewHolder();
			holder.tv_project_code = (TextView) convertView.findViewById(R.id.tv_project_code);
			holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_gengduo = (TextView) convertView.findViewById(R.id.tv_gengduo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			jsonObject = jsonArray.getJSONObject(position);
			// Picks one of two fixed hint messages by status; the status is compared as a string.
			if (jsonArray.getJSONObject(position).getString("project_status").equals("1")) {
				spannable = new SpannableStringBuilder("\u7531\u4e8e\u60a8\u672a\u9009\u62e9\u6295\u8d44\u9879\u76ee\u76ee\u5f55\uff0c\u9879\u76ee\u4ee3\u7801\u6682\u65f6\u672a\u751f\u6210\u3002\u8bf7\u7ee7\u7eed\u529e\u7406\u6295\u8d44\u9879\u76ee\u7533\u62a5\u7684\u540e\u7eed\u73af\u8282\u3002");
			}else if(jsonArray.getJSONObject(position).getString("project_status").equals("2")){
				spannable = new SpannableStringBuilder("\u7531\u4e8e\u60a8\u672a\u9009\u62e9\u9879\u76ee\u5ba1\u6279\u4e8b\u9879\uff0c\u9879\u76ee\u4ee3\u7801\u6682\u65f6\u672a\u751f\u6210\u3002\u8bf7\u7ee7\u7eed\u529e\u7406\u6295\u8d44\u9879\u76ee\u7533\u62a5\u7684\u540e\u7eed\u73af\u8282\u3002");
			}
			// Same status test as above, so spannable is only used after this call has just built
			// it.
			if (jsonArray.getJSONObject(position).getString("project_status").equals("2") || jsonArray.getJSONObject(position).getString("project_status").equals("1")) {
				// Colours characters 24 to 27 of the fixed message, since the end index 28 is
				// exclusive. The indices count UTF-16 chars of that exact text, so editing either
				// message means updating both spans.
				spannable.setSpan(new ForegroundColorSpan(Color.BLUE),24, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Row index kept in the tag so TextClick can find its row from the tapped widget.
				holder.tv_project_code.setTag(position);
				// A TextView only delivers taps to a ClickableSpan when LinkMovementMethod is set.
				holder.tv_project_code.setMovementMethod(LinkMovementMethod.getInstance());
				// The click span covers the same 24 to 28 range as the colour span.
				spannable.setSpan(new TextClick(),24, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定点击的哪几位
				holder.tv_project_code.setText(spannable);
			}else{
				// Other statuses replace any recycled span text with the plain project code.
				holder.tv_project_code.setText(jsonObject.getString("project_code"));
			}
			holder.tv_project_name.setText(jsonObject.getString("project_name"));
				if (jsonObject.getString("project_status").equals("1") || jsonObject.getString("project_status").equals("2")) {
					holder.tv_status.setText("\u672a\u63d0\u4ea4");
				}else if (jsonObject.getString("project_status").equals("3")) {
					// Status "3" with zero submitted items gets the same label as statuses "1" and
					// "2"; the count is compared as the string "0".
					if (jsonObject.getString("submit_item_num").equals("0")) {
						holder.tv_status.setText("\u672a\u63d0\u4ea4");
					}else{
						// Appends the submitted and total counts as given, e.g. submit_item_num
						// "2" and total_item_num "5" give "(2/5)".
						holder.tv_status.setText("\u5df2\u63d0\u4ea4("+jsonObject.getString("submit_item_num")+"/"+jsonObject.getString("total_item_num")+")\n(\u5df2\u63d0\u4ea4\u9879\u76ee\u6570/\u603b\u9879\u76ee\u6570)");
					}
				}else if(jsonObject.getString("project_status").equals("4")){
					holder.tv_status.setText("\u9636\u6bb5\u529e\u7ed3("+jsonObject.getString("submit_item_num")+"/"+jsonObject.getString("total_item_num")+")\n(\u5df2\u63d0\u4ea4\u9879\u76ee\u6570/\u603b\u9879\u76ee\u6570)");
				}else if(jsonObject.getString("project_status").equals("5")){
					holder.tv_status.setText("\u5df2\u529e\u7ed3("+jsonObject.getString("submit_item_num")+"/"+jsonObject.getString("total_item_num")+")\n(\u5df2\u63d0\u4ea4\u9879\u76ee\u6570/\u603b\u9879\u76ee\u6570)");
				}else if(jsonObject.getString("project_status").equals("-1")){
					holder.tv_status.setText("\u5df2\u64a4\u9500");
				}
				
			
			holder.tv_date.setText(jsonObject.getString("apply_date"));
			// onClick reads this tag to learn which row opened the menu.
			holder.tv_gengduo.setTag(position);
			holder.tv_gengduo.setOnClickListener(this);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Caches the five row TextViews so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_project_code;//项目代码
		TextView tv_project_name;//项目名称
		TextView tv_status;//项目状态
		TextView tv_date;//申报时间
		TextView tv_gengduo;//更多
	}
	
	/**
	 * Handles taps on the hint link. For status "1" it opens the form chosen by project_type and
	 * then foreign_abroad_flag or permit_industry; for status "2" it fetches the catalog through
	 * getMuLu. A row whose type, flag or industry matches no branch does nothing.
	 */
	private class TextClick extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			try {
				// The widget is tv_project_code, whose tag getView set to the row index.
				int position = (Integer) widget.getTag();
				// Stored in the shared field because getMuLu builds its URL from it.
				rapi_uuid = jsonArray.getJSONObject(position).getString("rapi_uuid");
				if (jsonArray.getJSONObject(position).getString("project_status").equals("1")) {//未选择目录的项目
					// Type A00001 always opens BasicInformationActivity with type "sp".
					if (jsonArray.getJSONObject(position).getString("project_type").equals("A00001")) {
						Intent intent = new Intent(context, BasicInformationActivity.class);
						System.out.println("\u5883\u5185\u5ba1\u6279------");
						intent.putExtra("type","sp");
						intent.putExtra("name","\u5ba1\u6279\u7c7b");
						intent.putExtra("rapi_uuid",rapi_uuid);
						intent.putExtra("zt","\u4fee\u6539");
						context.startActivity(intent);
					
					}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00002")) {
						// Type A00002 splits on foreign_abroad_flag "0" or "1" between the two
						// form activities.
						if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("0")) {
							Intent intent = new Intent(context,BasicInformationActivity.class);
							System.out.println("\u6838\u51c6\u5883\u5185------");
							intent.putExtra("type","hzjn");
							intent.putExtra("name","\u6838\u51c6\u7c7b--\u5883\u5185\u6295\u8d44\u9879\u76ee");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
							
						}else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("1")) {
							Intent intent = new Intent(context,WriteInfor_WSActivity.class);
							System.out.println("\u6838\u51c6\u5916\u5546------");
							intent.putExtra("type","hzws");
							intent.putExtra("name","\u6838\u51c6\u7c7b--\u5916\u5546\u6295\u8d44\u9879\u76ee");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
						}
					}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00003")) {
						// Type A00003 splits on four permit_industry values: "fagai" and "jingxin"
						// go to BasicInformationActivity, while "wsjx" and "wsfg" go to
						// WriteInfor_WSActivity with the industry value reused as type.
						if (jsonArray.getJSONObject(position).getString("permit_industry").equals("fagai")) {
							Intent intent = new Intent(context,BasicInformationActivity.class);
							intent.putExtra("type","bajnfg");
							intent.putExtra("name","\u5907\u6848\u7c7b--\u5185\u8d44\uff08\u975e\u5de5\u4e1a\u6280\u6539\uff09\u9879\u76ee");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
						} else if (jsonArray.getJSONObject(position).getString("permit_industry").equals("jingxin")) {
							Intent intent = new Intent(context,BasicInformationActivity.class);
							intent.putExtra("type","bajnjx");
							intent.putExtra("name","\u5907\u6848\u7c7b--\u5185\u8d44\uff08\u5de5\u4e1a\u6280\u6539\uff09\u9879\u76ee");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
						}else if (jsonArray.getJSONObject(position).getString("permit_industry").equals("wsjx")) {
							Intent intent = new Intent(context,WriteInfor_WSActivity.class);
							intent.putExtra("type","wsjx");
							intent.putExtra("name","\u5916\u5546\u6295\u8d44\uff08\u5de5\u4e1a\u6280\u6539\uff09\u9879\u76ee\u5907\u6848");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
						}else if (jsonArray.getJSONObject(position).getString("permit_industry").equals("wsfg")) {
							Intent intent = new Intent(context,WriteInfor_WSActivity.class);
							intent.putExtra("type","wsfg");
							intent.putExtra("name","\u5916\u5546\u6295\u8d44\uff08\u975e\u5de5\u4e1a\u6280\u6539\uff09\u9879\u76ee\u5907\u6848");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
						}
					}
				}
				else if (jsonArray.getJSONObject(position).getString("project_status").equals("2")) {//未选择审批事项的项目
					System.out.println("\u70b9\u51fb\u7684positon---" + position + "rapi_uuid---"  + rapi_uuid);
					// Status "2" needs the catalog from the server before its screen can open.
					getMuLu();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE); // 更改字体颜色
			ds.setUnderlineText(true); // 显示下划线
		}
	}
	
	

	/**
	 * Asks the server to delete the project named by rapi_uuid. The row at the position field is
	 * removed from the list only when error_code is "0" and results.result is true. Each known
	 * error code maps to its own toast, and other codes fall through to the generic last branch.
	 */
	private void removeProject() {
		
		Utzxm.showLoadingDialog(context);
		// The token and project id are sent as query parameters of a GET request.
		String url = "http://203.0.113.10:9012/tzxm_service/v1/projects/remove?appkey=YOUR_APP_KEY&access_token="
				+ U.access_token + "&rapi_uuid=" + rapi_uuid;
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The spinner is closed first so that every outcome below ends with it gone.
				Utzxm.closeDialog();
				String result = responseInfo.result;
				try {
					JSONObject json = new JSONObject(result);
					// error_code is read and compared as a string here, e.g. "30101", not as a
					// number.
					String error_code = json.getString("error_code");
					if (error_code.equals("0")) {
				boolean flag = json.getJSONObject("results").getBoolean("result");
						if (flag == true) {
							// The local row is removed only after the server confirms, then the
							// list redraws.
							jsonArray.remove(position);
							notifyDataSetChanged();
							Utzxm.toast(context, "\u5df2\u5220\u9664");
						}else{
							Utzxm.toast(context, "\u5220\u9664\u5931\u8d25");
						}
					}else if (error_code.equals("30101")) {
						Utzxm.toast(context, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else if (error_code.equals("30102")) {
						Utzxm.toast(context, "\u65e0\u6548\u7684\u7528\u6237\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else if (error_code.equals("30103")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else if (error_code.equals("20112")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else if (error_code.equals("30201")) {
						Utzxm.toast(context, "\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09\u4e0d\u5b58\u5728");
					}else if (error_code.equals("30202")) {
						Utzxm.toast(context, "\u4e0d\u662f\u4f60\u7684\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09");
					}else if (error_code.equals("30703")) {
						Utzxm.toast(context, "\u5220\u9664\u5931\u8d25");
					}else{
						Utzxm.toast(context, "\u5220\u9664\u5931\u8d25");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeDialog();
				// A network failure closes the spinner and shows a single connection message.
				Utzxm.toast(context, "\u8bf7\u68c0\u67e5\u7f51\u7edc");
			}
		});

	}

	
	/**
	 * Fetches the approval items already chosen for rapi_uuid. On error_code "0" it opens
	 * SpShenBaoWanChengActivity and passes the results object as a JSON string extra with
	 * rapi_uuid. Codes not listed below show nothing.
	 */
	private void selectItems() {//查看已选择的审批事项列表
		Utzxm.showLoadingDialog(context);
		String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/items?appkey=YOUR_APP_KEY&access_token="
				+U.access_token+"&rapi_uuid="+rapi_uuid;
		System.out.println(" \u67e5\u770b\u5df2\u9009\u62e9\u7684\u5ba1\u6279\u4e8b\u9879\u5217\u8868rapi_uuid="+rapi_uuid);
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeDialog();
				try {
					String result = responseInfo.result;
					System.out.println("\u7533\u62a5\u8fd4\u56de\u7684\u5b57\u7b26\u4e32"+result);
					JSONObject json = new JSONObject(result);
					String error_code = json.getString("error_code");
					System.out.println("error_code:"+error_code);
					if (error_code.equals("0")) {
						JSONObject results = json.getJSONObject("results");
						Intent intent = new Intent(context, SpShenBaoWanChengActivity.class);
						intent.putExtra("results", results.toString());
						intent.putExtra("rapi_uuid", rapi_uuid);
						context.startActivity(intent);
						System.out.println("\u8df3\u9875\u4e86:"+error_code);
					} else if (error_code.equals("30101")) {
						Utzxm.toast(context, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30102")) {
						Utzxm.toast(context, "\u65e0\u6548\u7684\u7528\u6237\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30103")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("20112")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else if (error_code.equals("30702")) {
						// 30702 uses a long Toast directly because its message is longer than the
						// others.
						Toast.makeText(context, "\u5f53\u524d\u9879\u76ee\u5efa\u8bbe\u5730\u6ca1\u6709\u53ef\u9009\u7684\u9879\u76ee\u76ee\u5f55,\u8bf7\u91cd\u65b0\u586b\u5199\u9879\u76ee\u5efa\u8bbe\u5730", Toast.LENGTH_LONG).show();
					} else if (error_code.equals("30201")) {
						Utzxm.toast(context, "\u9879\u76ee\u4e0d\u5b58\u5728");
					}  else if (error_code.equals("30202")) {
						Utzxm.toast(context, "\u4e0d\u662f\u4f60\u7684\u9879\u76ee");
					} else if (error_code.equals("30703")) {
						Utzxm.toast(context, "\u52a0\u8f7d\u5931\u8d25");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeDialog();
				Utzxm.toast(context, "\u8bf7\u68c0\u67e5\u7f51\u7edc");
			}
		});
		
	}
	/**
	 * Fetches the reason for the row named by rapi_uuid and shows it in an AlertDialog. Codes not
	 * listed show the server's error_msg, and a network failure only closes the spinner.
	 */
	protected void dialog1() {
		Utzxm.showLoadingDialog(context);
		String url = "http://203.0.113.10:9012/tzxm_service/v1/projects/revoke_reason?appkey=YOUR_APP_KEY&access_token="
				+U.access_token+"&rapi_uuid="+rapi_uuid;
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				String result = responseInfo.result;
				try {
					JSONObject json = new JSONObject(result);
					System.out.println("\u67e5\u770b\u64a4\u9500\u539f\u56e0-----"+json.toString());
					String error_code = json.getString("error_code");
					if (error_code.equals("0")) {
						AlertDialog.Builder builder=new AlertDialog.Builder(context);
						JSONObject results = json.getJSONObject("results");
						revoke_reason = results.getString("revoke_reason");
						builder.setMessage(revoke_reason);    
						// A null listener means the button just dismisses the alert.
						builder.setPositiveButton("\u786e\u5b9a", null); 
						builder.setIcon(R.mipmap.tzxm_ic_launcher);
						builder.show();    
					} else if (error_code.equals("30101")) {
						Utzxm.toast(context, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30102")) {
						Utzxm.toast(context, "\u65e0\u6548\u7684\u7528\u6237\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30103")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("20112")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30201")) {
						Utzxm.toast(context, "\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09\u4e0d\u5b58\u5728");
					} else if (error_code.equals("30202")) {
						Utzxm.toast(context, "\u4e0d\u662f\u4f60\u7684\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09");
					} else if (error_code.equals("30703")) {
						Utzxm.toast(context, "\u6d41\u7a0b\u9519\u8bef");
					}else{
						Utzxm.toast(context, json.getString("error_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeLoadingDialog();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_gengduo:
//	project_status    3       已提交   -1  已撤销      4 阶段办结   2  未选择审批事项的项目  5  办结  1   未选择目录的项目     
				position = (Integer) v.getTag();
				try {
					rapi_uuid = jsonArray.getJSONObject(position).getString("rapi_uuid");
					if (jsonArray.getJSONObject(position).getString("project_status").equals("3")) {
						// A status "3" row without need_supply throws here, so the menu is not
						// shown for it.
						need_supply = jsonArray.getJSONObject(position).getBoolean("need_supply");
					}
					getCaoZuo(jsonArray.getJSONObject(position).getString("project_status"),jsonArray.getJSONObject(position).getString("project_type"));
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				break;
			// What item1 does depends on the row's status. Status "3" opens the form with a zt
			// value different from the one statuses "1" and "2" use, "-1" calls dialog1, "4" calls
			// initData, and "1" or "2" call removeProject.
			case R.id.tv_item1:
//				修改项目信息
				try {
					if (jsonArray.getJSONObject(position).getString("project_status").equals("3")) {
						if (jsonArray.getJSONObject(position).getString("project_type").equals("A00001")) {
							Intent intent = new Intent(context, BasicInformationActivity.class);// 跳境内
							System.out.println("\u5883\u5185\u5ba1\u6279------");
							intent.putExtra("type","sp");
							intent.putExtra("name","\u5ba1\u6279\u7c7b");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u8865\u6b63");
							context.startActivity(intent);
					
						} else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00002")) {
							if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("0")) {
								Intent intent = new Intent(context, BasicInformationActivity.class);
								System.out.println("\u6838\u51c6\u5883\u5185------");
								intent.putExtra("type","hzjn");
								intent.putExtra("name","\u6838\u51c6\u7c7b--\u5883\u5185\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u8865\u6b63");
								context.startActivity(intent);
								
							}else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("1")) {
								Intent intent = new Intent(context,WriteInfor_WSActivity.class);
								System.out.println("\u6838\u51c6\u5916\u5546------");
								intent.putExtra("type","hzws");
								intent.putExtra("name","\u6838\u51c6\u7c7b--\u5916\u5546\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u8865\u6b63");
								context.startActivity(intent);
							}
							
						}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00003")) {
							// For A00003 the form depends on foreign_abroad_flag: "2" opens
							// WriteInfor_JWActivity, "0" opens BasicInformationActivity, and "1"
							// opens WriteInfor_WSActivity.
							String flag = jsonArray.getJSONObject(position).getString("foreign_abroad_flag");
							if (flag.equals("2")) {
								Intent intent = new Intent(context,WriteInfor_JWActivity.class);
								intent.putExtra("type","bajw");
								intent.putExtra("name","\u5907\u6848\u7c7b--\u5883\u5916\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u8865\u6b63");
								context.startActivity(intent);
							} else if (flag.equals("0")) {
								Intent intent = new Intent(context, BasicInformationActivity.class);// 跳备案
								System.out.println("\u5907\u6848\u5883\u5185------");
								// Any permit_industry other than "jingxin" maps to "bajnfg", e.g.
								// "fagai" gives "bajnfg".
								intent.putExtra("type",jsonArray.getJSONObject(position).getString("permit_industry").equals("jingxin") ? "bajnjx" : "bajnfg");
								intent.putExtra("name","\u5907\u6848\u7c7b--\u5883\u5185\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u8865\u6b63");
								context.startActivity(intent);
							} else if (flag.equals("1")) {
								Intent intent = new Intent(context,WriteInfor_WSActivity.class);
								// The foreign form receives permit_industry unchanged as its type.
								intent.putExtra("type",jsonArray.getJSONObject(position).getString("permit_industry"));
								intent.putExtra("name","\u5907\u6848\u7c7b--\u5916\u5546\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u8865\u6b63");
								context.startActivity(intent);
							}
					
						}
					}else if (jsonArray.getJSONObject(position).getString("project_status").equals("-1")) {
//					 查看撤销原因
						dialog1();
					}else if (jsonArray.getJSONObject(position).getString("project_status").equals("4")) {
//						阶段办结：继续申报
						initData();
						
					}else if(jsonArray.getJSONObject(position).getString("project_status").equals("1")){
//						删除项目  未选择目录的项目 【删除项目】，项目代码暂时未生成的项目
						removeProject();
					}else if(jsonArray.getJSONObject(position).getString("project_status").equals("2")){
//					删除项目  未选择审批事项的项目【删除项目】，项目代码暂时未生成的项目
						removeProject();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// hide leaves the dialog undismissed; the next getCaoZuo call swaps its content
				// and shows it again.
				dialog.hide();
				break;
			// For statuses "1" and "2", item2 reopens the matching form with the same zt value
			// TextClick uses, following the same routing as item1 does for status "3". For
			// statuses "3", "4" and "5" it opens XmxqActivity.
			case R.id.tv_item2:
//						项目详情 / 修改项目
				try {
					if (jsonArray.getJSONObject(position).getString("project_status").equals("1")||jsonArray.getJSONObject(position).getString("project_status").equals("2")) {
						if (jsonArray.getJSONObject(position).getString("project_type").equals("A00001")) {
							
							Intent intent = new Intent(context, BasicInformationActivity.class);// 跳境内
							intent.putExtra("type","sp");
							intent.putExtra("name","\u5ba1\u6279\u7c7b");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u4fee\u6539");
							context.startActivity(intent);
						
						} else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00002")) {
							if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("0")) {
								Intent intent = new Intent(context, BasicInformationActivity.class);
								intent.putExtra("type","hzjn");
								intent.putExtra("name","\u6838\u51c6\u7c7b--\u5883\u5185\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u4fee\u6539");
								context.startActivity(intent);
								
							}else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("1")) {
								Intent intent = new Intent(context,WriteInfor_WSActivity.class);
								intent.putExtra("type","hzws");
								intent.putExtra("name","\u6838\u51c6\u7c7b--\u5916\u5546\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u4fee\u6539");
								context.startActivity(intent);
							}
							
						}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00003")) {
							if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("2")) {
								Intent intent = new Intent(context,WriteInfor_JWActivity.class);
								intent.putExtra("type","bajw");
								intent.putExtra("name","\u5907\u6848\u7c7b--\u5883\u5916\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u4fee\u6539");
								context.startActivity(intent);
							}else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("0")) {
								Intent intent = new Intent(context, BasicInformationActivity.class);// 跳备案
								intent.putExtra("type",jsonArray.getJSONObject(position).getString("permit_industry").equals("jingxin") ? "bajnjx" : "bajnfg");
								intent.putExtra("name","\u5907\u6848\u7c7b--\u5883\u5185\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u4fee\u6539");
								context.startActivity(intent);
								
							} else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("1")) {
								Intent intent = new Intent(context,WriteInfor_WSActivity.class);
								intent.putExtra("type",jsonArray.getJSONObject(position).getString("permit_industry"));
								intent.putExtra("name","\u5907\u6848\u7c7b--\u5916\u5546\u6295\u8d44\u9879\u76ee");
								intent.putExtra("rapi_uuid",rapi_uuid);
								intent.putExtra("zt","\u4fee\u6539");
								context.startActivity(intent);
							}
						}
						
					}else if(jsonArray.getJSONObject(position).getString("project_status").equals("4")||
							jsonArray.getJSONObject(position).getString("project_status").equals("3")||
							jsonArray.getJSONObject(position).getString("project_status").equals("5")){
//					项目详情	个人申报的项目的信息详情
						Intent intent = new Intent(context, XmxqActivity.class);
						// XmxqActivity reads the id under the key "uuid", not "rapi_uuid".
						intent.putExtra("uuid", rapi_uuid);
						context.startActivity(intent);
						

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.hide();
				break;
			case R.id.tv_item3:
//				办理事项
				try {
					// Only statuses "3", "4" and "5" offer item3, and only they trigger the
					// request.
					if (jsonArray.getJSONObject(position).getString("project_status").equals("3")||jsonArray.getJSONObject(position).getString("project_status").equals("4")||
							jsonArray.getJSONObject(position).getString("project_status").equals("5")) {
						selectItems();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.hide();
				break;
			case R.id.tv_item4:
//				撤销项目
				try {
					// Reads rapi_uuid from the row again instead of the field; both come from the
					// same row, the one at position.
					Intent intent = new Intent(context, RevokeActivity.class);// 撤销
					intent.putExtra("uuid", jsonArray.getJSONObject(position).getString("rapi_uuid"));
					context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.hide();
				break;
	
		}
		
	}
	/**
	 * Fetches the project catalog for a status "2" row and, on error_code "0", opens
	 * SPXiangMuShenBaoActivity with the results object as a JSON string under "result". Unlisted
	 * codes and an empty body both show a generic failure toast.
	 */
	private void getMuLu() {
		Utzxm.showLoadingDialog(context);
		String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/catalog?appkey=YOUR_APP_KEY"
				+"&access_token="+U.access_token+"&rapi_uuid="+rapi_uuid;
		System.out.println("url------rapi_uuid="+rapi_uuid);
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				try {
					String result = responseInfo.result;
					System.out.println("\u83b7\u53d6\u5df2\u9009\u62e9\u7684\u9879\u76ee\u76ee\u5f55---"+result);
					// An empty body would make new JSONObject throw, so it is checked first and
					// answered with a toast.
					if (!result.equals("")) {
						JSONObject json = new JSONObject(result);
						String error_code = json.getString("error_code");
						if (error_code.equals("0")) {
							JSONObject results = json.getJSONObject("results");
							String string = results.toString();
							//intent 跳页
							Intent intent = new Intent(context, SPXiangMuShenBaoActivity.class);
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("result",string);
							context.startActivity(intent);
						} else if (error_code.equals("30101")) {
							Utzxm.toast(context, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
						} else if (error_code.equals("30102")) {
							Utzxm.toast(context, "\u65e0\u6548\u7684\u7528\u6237\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
						} else if (error_code.equals("30103")) {
							Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
						}else if (error_code.equals("20112")) {
							Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
						} else if (error_code.equals("30201")) {
							Utzxm.toast(context, "\u83b7\u53d6\u9879\u76ee\u4fe1\u606f\u5931\u8d25\uff0c\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09\u4e0d\u5b58\u5728");
						} else if (error_code.equals("30202")) {
							Utzxm.toast(context, "\u83b7\u53d6\u9879\u76ee\u4fe1\u606f\u5931\u8d25\uff0c\u4e0d\u662f\u4f60\u7684\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09");
						} else if (error_code.equals("30702")) {
							Utzxm.toast(context, "\u83b7\u53d6\u9879\u76ee\u4fe1\u606f\u5931\u8d25\uff0c\u6ca1\u6709\u627e\u5230\u76f8\u5173\u6570\u636e");
						} else if (error_code.equals("30703")) {
							Utzxm.toast(context, "\u83b7\u53d6\u9879\u76ee\u76ee\u5f55\u5931\u8d25");
						}else{
							Utzxm.toast(context, "\u83b7\u53d6\u9879\u76ee\u76ee\u5f55\u5931\u8d25");
						}
					}else{
						Utzxm.toast(context, "\u83b7\u53d6\u9879\u76ee\u76ee\u5f55\u5931\u8d25");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(context, "\u52a0\u8f7d\u5931\u8d25\u8bf7\u68c0\u67e5\u7f51\u7edc");
			}
		});
	
		
	}

	/**
	 * Fetches the catalog steps for rapi_uuid when a status "4" row continues its filing. On
	 * error_code "0" only the first catalog in results is used: its catalog_code and steps are
	 * stored in fields, and then getJieDuan shows them. An empty results array throws at
	 * getJSONObject(0), which is logged, and no dialog appears.
	 */
	private void initData() {
		Utzxm.showLoadingDialog(context);
		String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/catalog_steps?appkey=YOUR_APP_KEY&access_token="
				+U.access_token+"&rapi_uuid="+rapi_uuid;
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Utzxm.closeLoadingDialog();
				try {
					JSONObject json = new JSONObject(result);
					System.out.println("18.\u83b7\u53d6\u5ba1\u6279\u7c7b\u9879\u76ee\u7684\u9636\u6bb5\u4fe1\u606f---"+json.toString());
					String error_code = json.getString("error_code");
					if (error_code.equals("0")) {
						JSONArray results = json.getJSONArray("results");
						// catalog_code has to be stored before getJieDuan, because getShenBao
						// later sends it.
						catalog_code = results.getJSONObject(0).getString("catalog_code");
						JSONObject jo = results.getJSONObject(0);
						stepsArray = jo.getJSONArray("steps");
						getJieDuan();
					} else if (error_code.equals("30101")) {
						Utzxm.toast(context, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30102")) {
						Utzxm.toast(context, "\u65e0\u6548\u7684\u7528\u6237\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30103")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else if (error_code.equals("20112")) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code.equals("30201")) {
						Utzxm.toast(context, "\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09\u4e0d\u5b58\u5728");
					} else if (error_code.equals("30202")) {
						Utzxm.toast(context, "\u4e0d\u662f\u4f60\u7684\u9879\u76ee\uff08\u6216\u5ba1\u6279\u4e8b\u9879\uff09");
					} else if (error_code.equals("30703")) {
						Utzxm.toast(context, "\u83b7\u53d6\u5931\u8d25");
					}else{
						// Unlisted codes show the server's own error_msg text.
						Utzxm.toast(context, json.getString("error_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(context, "\u52a0\u8f7d\u5931\u8d25\uff01");
			}
		});
	}


	/**
	 * Sends the chosen catalog_code and step_id. On success it opens the form for the row at the
	 * position field, chosen by foreign_abroad_flag first and project_type second. Flag "1" with
	 * type A00001 matches no inner branch, so that intent carries only rapi_uuid and zt.
	 */
	private void getShenBao() {
		Utzxm.showLoadingDialog(context);
		String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/select_catalog?appkey=YOUR_APP_KEY&access_token="
				+U.access_token+"&rapi_uuid="+rapi_uuid+"&catalog_code="+catalog_code+"&step_id="+step_id;
		
		Utzxm.get(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utzxm.closeLoadingDialog();
				String result = responseInfo.result;
				System.out.println("\u83b7\u53d6\u9879\u76ee\u7533\u62a5\u8fd4\u56de\u7ed3\u679cresult\uff1a"+result);
				try {
					JSONObject jo = new JSONObject(result);
					// Unlike the other handlers, this one reads error_code with getInt and
					// compares numbers.
					int error_code = jo.getInt("error_code");
					System.out.println("error_code"+error_code);
//					跳页
					if (error_code == 0) {
						
						if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("0")) {
							Intent intent = new Intent(context, BasicInformationActivity.class);
							if (jsonArray.getJSONObject(position).getString("project_type").equals("A00001")) {
								intent.putExtra("type","sp");
								intent.putExtra("name","\u5ba1\u6279\u7c7b");
							}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00002")) {
								intent.putExtra("type","hzjn");
								intent.putExtra("name","\u6838\u51c6\u7c7b");
							}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00003")) {
								// Same mapping as in onClick: "jingxin" gives "bajnjx" and any
								// other industry gives "bajnfg".
								intent.putExtra("type",jsonArray.getJSONObject(position).getString("permit_industry").equals("jingxin") ? "bajnjx" : "bajnfg");
								intent.putExtra("name","\u5907\u6848\u7c7b");
							}
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u7ee7\u7eed\u7533\u62a5");
							context.startActivity(intent);
						}else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("1")) {
							Intent intent = new Intent(context,WriteInfor_WSActivity.class);
							if (jsonArray.getJSONObject(position).getString("project_type").equals("A00002")) {
								intent.putExtra("type","hzws");
								intent.putExtra("name","\u6838\u51c6\u7c7b");
							}else if (jsonArray.getJSONObject(position).getString("project_type").equals("A00003")) {
								// For a foreign A00003 project, permit_industry is passed through
								// unchanged as type.
								intent.putExtra("type",jsonArray.getJSONObject(position).getString("permit_industry"));
								intent.putExtra("name","\u5907\u6848\u7c7b");
							}
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u7ee7\u7eed\u7533\u62a5");
							context.startActivity(intent);
						}else if (jsonArray.getJSONObject(position).getString("foreign_abroad_flag").equals("2")) {
							Intent intent = new Intent(context,WriteInfor_JWActivity.class);
							intent.putExtra("type","bajw");
							intent.putExtra("name","\u5907\u6848\u7c7b");
							intent.putExtra("rapi_uuid",rapi_uuid);
							intent.putExtra("zt","\u7ee7\u7eed\u7533\u62a5");
							context.startActivity(intent);
						}
					} else if (error_code == 30101) {
						Utzxm.toast(context, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					}else  if (error_code == 30102) {
						Utzxm.toast(context, "\u65e0\u6548\u7684\u7528\u6237\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code == 30103) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code == 20112) {
						Utzxm.toast(context, "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
					} else if (error_code == 30702) {
						Toast.makeText(context, "\u5f53\u524d\u9879\u76ee\u5efa\u8bbe\u5730\u6ca1\u6709\u53ef\u9009\u7684\u9879\u76ee\u76ee\u5f55,\u8bf7\u91cd\u65b0\u586b\u5199\u9879\u76ee\u5efa\u8bbe\u5730", Toast.LENGTH_LONG).show();
					} else if (error_code == 30201) {
						Utzxm.toast(context, "\u9879\u76ee\u4e0d\u5b58\u5728");
					} else if (error_code == 30202) {
						Utzxm.toast(context, "\u4e0d\u662f\u4f60\u7684\u9879\u76ee");
					} else if (error_code == 30703) {
						Utzxm.toast(context, "\u8bbf\u95ee\u5931\u8d25");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Utzxm.closeLoadingDialog();
				Utzxm.toast(context, "\u8bbf\u95ee\u5931\u8d25\uff01");
			}
		});
	}


	/**
	 * Shows the stages from stepsArray in a new bottom sheet. Stages whose can_select is false get
	 * a prefix added to step_name, and tapping one only shows a toast. Tapping a selectable stage
	 * stores its step_id and calls getShenBao. The sheet closes after either tap.
	 */
	private void getJieDuan() {
		// This local dialog shadows the field, so the listeners below close the stage list, not
		// the action menu.
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		View layout = LayoutInflater.from(context).inflate(R.layout.tzxm_banlishixiang_dialog, null);
		ListView lv_jieduan = (ListView) layout.findViewById(R.id.lv_jieduan_diaolog);
		TextView tv_qx = (TextView) layout.findViewById(R.id.tv_qx);
		// 不可选（已完成）的阶段在名称前加“您已完成”
		try {
			// Names are rewritten inside stepsArray itself. Each successful initData replaces the
			// array, so each fetch gets the prefix once.
			for (int i = 0; i < stepsArray.length(); i++) {
				if (stepsArray.getJSONObject(i).getBoolean("can_select") == false) {
					String name = "\u60a8\u5df2\u5b8c\u6210" + stepsArray.getJSONObject(i).getString("step_name")+"\u3002";
					stepsArray.getJSONObject(i).put("step_name",name);
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// The adapter is built from stepsArray, so a list index maps directly to a stage in that
		// array.
		SpXuanZeJieDuanAdapter jieDuanAdapter = new SpXuanZeJieDuanAdapter(context,stepsArray);
		lv_jieduan.setAdapter(jieDuanAdapter);
		jieDuanAdapter.notifyDataSetChanged();
		tv_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		lv_jieduan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				try {
					JSONObject object = stepsArray.getJSONObject(index);
					if (!object.getBoolean("can_select")) {
						Utzxm.toast(context, "\u5df2\u5b8c\u6210\u9636\u6bb5\u4e0d\u80fd\u7ee7\u7eed\u7533\u62a5");
						dialog.dismiss();
					} else {
						// step_id must be set before getShenBao builds its URL.
						step_id = object.getString("step_id");
						getShenBao();
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Same window setup as getCaoZuo: pinned to the bottom, no padding, full width, height
		// fitted to the content.
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
}
