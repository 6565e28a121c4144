/*
 * Feeds a two-level ExpandableListView. Each group is a ChooseConsluteThingsModel showing its
 * name, type and department, and its children are the entries in its getItems list. Child and
 * group counts and lookups read listData directly on every call. A child row is either a single
 * service, with a guidance button and an optional online-application button, or a grouping entry
 * that shows only its name. The online button checks login state and a stored user flag before it
 * opens the application web view, and workType decides whether users without that flag are
 * stopped.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;

import java.util.ArrayList;
import java.util.List;

public class ThemeClassifyELAdapter extends BaseExpandableListAdapter {
    /**
     * A single holder field shared by getGroupView and getChildView. Each call reassigns it before
     * use, either to a new holder or to the one in the view's tag.
     */
    ViewHolder viewHolder;
    private Context context;
    private List<List<ChooseConsluteThingsModel.Items>> childList;
    private List<ChooseConsluteThingsModel> listData = new ArrayList<>();
    /**
     * Stays empty unless the three-argument constructor sets it. In the online button handler only
     * the value frbs changes behaviour.
     */
    private String workType = "";

    /**
     * Keeps the caller's list by reference, so a later addArray appends to that same list object.
     */
    public ThemeClassifyELAdapter(Context context, List<ChooseConsluteThingsModel> listData) {
        this.context = context;
        this.listData = listData;
        childList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            childList.add(listData.get(i).getItems());
        }
    }

    public ThemeClassifyELAdapter(Context context, List<ChooseConsluteThingsModel> listData, String workType) {
        this.context = context;
        this.listData = listData;
        this.workType = workType;
        childList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            childList.add(listData.get(i).getItems());
        }
    }

    /**
     * Appends each new group to the held list, which must accept add, then redraws so the new
     * groups appear after the existing ones.
     */
    public void addArray(List<ChooseConsluteThingsModel> listData) {
        childList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            this.listData.add(listData.get(i));
            childList.add(listData.get(i).getItems());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the reference without copying. Counts and rows come from the new list on the
     * redraw.
     */
    public void onRefreshArray(List<ChooseConsluteThingsModel> listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listData.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's items on every call, so a group with an empty items list shows no
        // children. getItems must not return null.
        return listData.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with parent and false takes the parent's layout parameters without
            // attaching the row, since the list view attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theneclassify_group, parent, false);
            viewHolder.tv_group_logo = (TextView) convertView.findViewById(R.id.tv_group_logo);
            viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            viewHolder.tv_project_type = (TextView) convertView.findViewById(R.id.tv_project_type);
            viewHolder.tv_acceptance_department = (TextView) convertView.findViewById(R.id.tv_acceptance_department);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_group.setText(listData.get(groupPosition).getSp_name());
        viewHolder.tv_project_type.setText(listData.get(groupPosition).getSp_type());
        viewHolder.tv_acceptance_department.setText(listData.get(groupPosition).getDepartment_name());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and these shift when groups are added or the list is replaced, so
        // they are reported as unstable.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_themeclassify_child2, parent, false);
            viewHolder.tv_child_logo = (TextView) convertView.findViewById(R.id.tv_child_logo);
            viewHolder.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
            viewHolder.tv_online = (Button) convertView.findViewById(R.id.tv_online);
            viewHolder.tv_guidance = (Button) convertView.findViewById(R.id.tv_guidance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each button is tagged with its child index, and the listener reads that index back from
        // the clicked view. groupPosition is captured instead as a final parameter.
        viewHolder.tv_guidance.setTag(childPosition);
        viewHolder.tv_guidance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Position = (int) v.getTag();
                Intent it = new Intent(context, SingleTimeSheetActivity.class);
                // Opens the guidance screen with the same spName and processKey extras the hot
                // service list uses.
                it.putExtra("spName", listData.get(groupPosition).getItems().get(Position).getSp_object());
                it.putExtra("processKey", listData.get(groupPosition).getItems().get(Position).getProcessKey());
                Log.i("123", "spName: " + listData.get(groupPosition).getItems().get(Position).getSp_object());
                Log.i("123", "processKey: " + listData.get(groupPosition).getItems().get(Position).getProcessKey());
                context.startActivity(it);
            }
        });

        viewHolder.tv_online.setTag(childPosition);
        viewHolder.tv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is read on every click, so a change in the saved user info takes
                // effect without rebuilding the list.
                SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                // A user who is not logged in gets a toast and the login screen. A logged-in user
                // whose flag is 2 always reaches the web view. Any other logged-in user reaches it
                // only when workType is not frbs; for example, flag 1 with workType frbs gets the
                // dialog instead.
                if (U.isLogin()) {
                    if (preferences.getString("flag", "").equals("2")) {
                        int Position = (int) v.getTag();
                        Intent it = new Intent(context, DeclareWebViewActivity.class);
                        // The web view reads zxsb under the key webview, and the process key under
                        // flowkey.
                        it.putExtra("webview", "zxsb");
                        it.putExtra("flowkey", listData.get(groupPosition).getItems().get(Position).getProcessKey());
                        context.startActivity(it);
                    } else {
                        if (workType.equals("frbs")) {
                            new AlertDialog.Builder(context).setTitle("提示").setMessage("公众类型用户无法在线申办法人事项！").setPositiveButton("确定", null).show();
                        } else {
                            int Position = (int) v.getTag();
                            Intent it = new Intent(context, DeclareWebViewActivity.class);
                            it.putExtra("webview", "zxsb");
                            it.putExtra("flowkey", listData.get(groupPosition).getItems().get(Position).getProcessKey());
                            context.startActivity(it);
                        }
                    }
                } else {
                    ToastUtil.showToast("请先登录");
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        // A null group id marks a single service. Any non-null id marks a grouping entry, which
        // shows its group name and no buttons.
        if (listData.get(groupPosition).getItems().get(childPosition).getGroup_id() == null) {

            // The online button is shown only when the online handle equals "1". That value must
            // not be null, because equals is called on it.
            if (listData.get(groupPosition).getItems().get(childPosition).getOnline_handle().equals("1")) {
                viewHolder.tv_online.setVisibility(View.VISIBLE);
                viewHolder.tv_online.setText("在线申办");
            } else {
                viewHolder.tv_online.setVisibility(View.GONE);
            }
            // Every branch sets both buttons' visibility and the icon. A recycled child row may
            // last have shown the other kind of entry, so each setting must be reset.
            viewHolder.tv_guidance.setVisibility(View.VISIBLE);
            viewHolder.tv_child_logo.setBackgroundResource(R.mipmap.bs_term);
            viewHolder.tv_guidance.setText("办事指南");
            viewHolder.tv_child.setText(listData.get(groupPosition).getItems().get(childPosition).getProcessName());
        } else {
            viewHolder.tv_child_logo.setBackgroundResource(R.mipmap.bs_terms);
            viewHolder.tv_online.setVisibility(View.GONE);
            viewHolder.tv_guidance.setVisibility(View.GONE);
            viewHolder.tv_child.setText(listData.get(groupPosition).getItems().get(childPosition).getGroup_name());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list view still delivers child clicks even though
        // each button has its own listener.
        return true;
    }

    class ViewHolder {
        TextView tv_group_logo;
        TextView tv_group;
        TextView tv_project_type;
        TextView tv_acceptance_department;
        TextView tv_child_logo;
        TextView tv_child;
        Button tv_online;
        Button tv_guidance;
    }
}
