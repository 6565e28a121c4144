/*
 * Feeds a two-level expandable list: each group is a ChooseConsluteThingsModel row showing its
 * name, type and department, and its children are that model's Items. The constructor collects
 * each group's item list once into childList, so childList index i always matches listData index
 * i; groups added to listData later have no entry there. A child row looks different depending on
 * whether its group_id is null. With a null group_id it shows a single process name and a detail
 * button. Otherwise it shows a group name and no button. The detail button opens
 * ShowDetailWebViewActivity with the child's process key.
 */
package com.briverex.lnzwfw.service.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.activity.ShowDetailWebViewActivity;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseConsluteThingsAdapter extends BaseExpandableListAdapter{

    private List<ChooseConsluteThingsModel> listData;
    /**
     * Parallel to listData: entry i holds the Items list of group i.
     */
    private List<List<ChooseConsluteThingsModel.Items>> childList;
    private Context context;

    public ChooseConsluteThingsAdapter(Context context, List<ChooseConsluteThingsModel> listData) {
        this.context = context;
        this.listData = listData;
        childList = new ArrayList<>();
        // Stores references to each model's own list rather than copies.
        for(int i = 0;i < listData.size(); i++){
            childList.add(listData.get(i).getItems());
        }
    }

    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Has no bounds check and relies on childList matching listData in length.
        return childList.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return listData.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this returns null for an out-of-range position instead of
        // throwing.
        if (childList != null && childList.size() > groupPosition && childList.get(groupPosition).size() > childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child position, so the ids repeat across groups. For example, the
        // first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Holder pattern: the child views are looked up once per inflated row and reused through
        // the tag when the row is recycled.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_conslute_things_group, parent, false);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_acceptance_department = (TextView)convertView.findViewById(R.id.tv_acceptance_department);
            holder.tv_project_type = (TextView)convertView.findViewById(R.id.tv_project_type);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }
        holder.tv_title.setText(listData.get(groupPosition).getSp_name());
        holder.tv_project_type.setText(listData.get(groupPosition).getSp_type());
        holder.tv_acceptance_department.setText(listData.get(groupPosition).getDepartment_name());
        // The title's left icon shows an open or closed folder to match the group's expanded
        // state.
        if (isExpanded) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_folder_opened);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon does not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(drawable,null,null,null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_folder_closed);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(drawable,null,null,null);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_conslute_things_child, viewGroup, false);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_content);
            holder.btn_show_detail = (Button)convertView.findViewById(R.id.btn_show_detail);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder)convertView.getTag();
        }
        // A null group_id marks a single process. A non-null one marks a named group of processes,
        // shown with the plural terms icon and no detail button.
        if(childList.get(groupPosition).get(childPosition).getGroup_id() == null){
            holder.tv_title.setText(childList.get(groupPosition).get(childPosition).getProcessName());
            Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_term);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(drawable,null,null,null);
            // Visibility is set in both branches so that a recycled row does not keep the button
            // state of its previous child.
            holder.btn_show_detail.setVisibility(View.VISIBLE);
        }else{
            holder.tv_title.setText(childList.get(groupPosition).get(childPosition).getGroup_name());
            Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_terms);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(drawable,null,null,null);
            holder.btn_show_detail.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it always uses the positions of the child now
        // shown in the row.
        holder.btn_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ShowDetailWebViewActivity.class);
                // Casting context to Activity means this adapter must be built with an Activity
                // context.
                intent.putExtra("data", childList.get(groupPosition).get(childPosition).getProcessKey());
                ((Activity)context).startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class GroupHolder{
        TextView tv_title;
        TextView tv_acceptance_department;
        TextView tv_project_type;
    }

    class ChildHolder{
        TextView tv_title;
        Button btn_show_detail;
    }
}
