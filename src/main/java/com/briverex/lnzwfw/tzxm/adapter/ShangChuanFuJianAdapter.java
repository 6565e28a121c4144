/*
 * Shows an expandable list of attachment categories kept in one JSONArray, where each group object
 * carries a required file count "num", a label "name_cn", a "menu_id" and an "items" array of
 * files already uploaded. Tapping a group's add icon opens ShangChuanCLActivity for result and
 * asks only for the files still missing. Tapping a child's delete icon stores that file's
 * attach_id in a field, then getDelete sends the removal request. On a zero error_code it removes
 * the entry from the shared array and refreshes the list. The array is read live on every call, so
 * changes to it show once notifyDataSetChanged runs.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.activity.ShangChuanCLActivity;
import com.briverex.lnzwfw.tzxm.activity.WangShangBanLiActivity;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.util.U;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//上传附件的
public class ShangChuanFuJianAdapter extends BaseExpandableListAdapter{
	/**
	 * Must be a WangShangBanLiActivity, because the add handler casts it to start the upload
	 * screen for result.
	 */
	private Context context;
	private String approval_itemid;
	private JSONArray fujianArray;
	/**
	 * Set by a delete click just before getDelete runs, and getDelete builds its request URL from
	 * this field rather than from its arguments.
	 */
	private String attach_id;
	private JSONObject jsonObject;

	public ShangChuanFuJianAdapter(Context context,
			JSONArray fujianArray, String approval_itemid) {
		this.context=context;
		this.fujianArray=fujianArray;
		this.approval_itemid=approval_itemid;
	}
	@Override
	public int getGroupCount() {
		return fujianArray.length();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		int num = 0;
		try {
			// A group without an "items" array throws inside the try and counts as zero children.
			num = fujianArray.getJSONObject(groupPosition).getJSONArray("items").length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return num;
	}
	@Override
	public Object getGroup(int groupPosition) {
		JSONObject jsonObject = null;
		try {
			// An out-of-range position or a non-object entry is caught, and the method returns
			// null.
			jsonObject = fujianArray.getJSONObject(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		JSONObject jsonObject = null;
		try {
			jsonObject = fujianArray.getJSONObject(groupPosition).getJSONArray("items").getJSONObject(childPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so the list cannot match rows across
		// data changes by id.
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Group rows fill only tv_group and iv_add in their holder, and child rows fill the
			// other two fields.
			convertView = View.inflate(context, R.layout.tzxm_item_elv_group, null);
			holder = new ViewHolder();
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			String num = fujianArray.getJSONObject(groupPosition).getString("num");
			holder.tv_group.setText(fujianArray.getJSONObject(groupPosition).getString("name_cn")+"(文件总数："+num+")");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The listener reads the group from the tag set on this bind, so a recycled icon targets
		// the group it currently shows.
		holder.iv_add.setTag(groupPosition);
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Intent intent = new Intent(context,ShangChuanCLActivity.class);
				try {
					int num = Integer.valueOf(fujianArray.getJSONObject(position)
							.getString("num"));
					// The extra "num" is the required count minus the uploaded count. For example,
					// "num" "5" with 3 items passes 2, while 5 or more items only shows the
					// "already enough" toast.
					if(num<=fujianArray.getJSONObject(position).getJSONArray("items").length()){
						Utzxm.toast(context,"您的附件已经足够，不能在上传");
					}else if(num>fujianArray.getJSONObject(position).getJSONArray("items").length()){
						intent.putExtra("num",num-fujianArray.getJSONObject(position).getJSONArray("items").length());
						System.out.println("上传文件总数---"+fujianArray.getJSONObject(position).getString("num"));
						intent.putExtra("approval_itemid",approval_itemid);
						intent.putExtra("menu_id",fujianArray.getJSONObject(position).getString("menu_id"));
						((WangShangBanLiActivity)context).startActivityForResult(intent, 33333);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tzxm_item_elv_child, null);
			holder = new ViewHolder();
			holder.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			if(fujianArray.getJSONObject(groupPosition).getJSONArray("items")!=null){
				holder.tv_child.setText(fujianArray.getJSONObject(groupPosition).getJSONArray("items").getJSONObject(childPosition).getString("real_name"));
			}
			// The listener captures this bind's group and child positions, so a click acts on the
			// entry shown when the row was bound.
			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						attach_id = fujianArray.getJSONObject(groupPosition)
								.getJSONArray("items")
								.getJSONObject(childPosition).getString("attach_id");
						//调用删除附件的接口
						getDelete(groupPosition,childPosition);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	//删除
	public void getDelete(final int groupPosition, final int childPosition){
		// The id is copied before the request, so the success handler matches this request's file
		// even if another delete click overwrites the field in the meantime.
		final String removeId = attach_id;
		// The request carries the global access token, this adapter's approval item id and the
		// attach id, and the callback runs when the response arrives.
		Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/remove_attach?appkey=YOUR_APP_KEY&access_token="+U.access_token+"&approval_itemid="+approval_itemid+"&attach_id="+attach_id,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String error_code = object.getString("error_code");
							if(error_code.equals("0")){
								System.out.println("删除附件成功--------"+responseInfo.result);
								Utzxm.toast(context,"删除附件成功");
								// The entry is found by attach_id rather than childPosition, so
								// the right file is removed even if the list shifted while the
								// request was pending. Only the first match is removed.
								JSONArray items = fujianArray.getJSONObject(groupPosition).getJSONArray("items");
								for (int i = 0; i < items.length(); i++) {
									if (removeId.equals(items.getJSONObject(i).getString("attach_id"))) {
										items.remove(i);
										break;
									}
								}
							}else if(error_code.equals("30201")){
								Utzxm.toast(context,"获取项目信息失败，项目（或审批事项）不存在");
							}else if(error_code.equals("30202")){
								Utzxm.toast(context,"获取项目信息失败，不是你的项目（或审批事项）");
							}else if(error_code.equals("30702")){
								Utzxm.toast(context,"获取项目信息失败，没有找到相关数据");
							}else if(error_code.equals("30703")){
								Utzxm.toast(context,"流程错误");
							}else if(error_code.equals("10501")){
								Utzxm.toast(context,"FTP系统发生错误");
							}else if(error_code.equals("10502")){
								Utzxm.toast(context,"无法连接到FTP系统");
							}else if(error_code.equals("30301")){
								Utzxm.toast(context,"媒体文件不存在");
							}else if(error_code.equals("30302")){
								Utzxm.toast(context,"不是你的媒体文件");
							}else{
								// Any code not listed above shows the server's error_msg text.
								Utzxm.toast(context,"删除失败，错误码："+object.getString("error_msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after every successful HTTP response, whatever its error_code or
						// parse result, so the list redraws even when nothing was removed.
						notifyDataSetChanged();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure leaves the array unchanged and does not redraw.
						Utzxm.toast(context,"无网络");
					}
				});
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Group and child rows share this holder, and each kind sets only its own two fields.
	 */
	class ViewHolder{
		TextView tv_group,tv_child;
		ImageView iv_add,iv_delete;
	}
}
