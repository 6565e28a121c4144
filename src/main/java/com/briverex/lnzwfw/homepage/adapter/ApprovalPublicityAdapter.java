/*
 * Binds a list of approval publicity records to a ListView, one row per record. The adapter keeps
 * a reference to the caller's list. onRefreshDataSource swaps in a new list and addDataSource
 * appends to the one held, and both then call notifyDataSetChanged so the list view asks getCount
 * and getView again. getView recycles rows through a holder kept in the view's tag and sets every
 * text field on each call, so no value from an earlier record is left in a reused row.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.ApprovalPublicityModel;

import java.util.List;

public class ApprovalPublicityAdapter extends BaseAdapter {
    private Context context;
    private List<ApprovalPublicityModel> list;

    public ApprovalPublicityAdapter(Context context, List<ApprovalPublicityModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is replaced, so later changes the caller makes to this list object show
     * up on the next redraw.
     */
    public void onRefreshDataSource(List<ApprovalPublicityModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is held now, which is the caller's own list object, so that list
     * must accept add. An empty argument still triggers a redraw.
     */
    public void addDataSource(List<ApprovalPublicityModel> list) {
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same record gets a different id once rows are added or
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row has its child views looked up once and cached in its tag. A recycled
        // convertView reuses that cached holder, which assumes it was inflated from this adapter's
        // layout.
        MyHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_publicity, null);
            holder = new MyHolder();
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tv_declarant = (TextView) convertView.findViewById(R.id.tv_declarant);
            holder.tv_application_number = (TextView) convertView.findViewById(R.id.tv_application_number);
            holder.tv_accept_department = (TextView) convertView.findViewById(R.id.tv_accept_department);
            holder.tv_approval_matters = (TextView) convertView.findViewById(R.id.tv_approval_matters);
            holder.tv_declaration_time = (TextView) convertView.findViewById(R.id.tv_declaration_time);
            holder.tv_approval_time = (TextView) convertView.findViewById(R.id.tv_approval_time);
            holder.tv_time_title = (TextView) convertView.findViewById(R.id.tv_time_title);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Numbering is one-based: position 0 shows NO.1 and position 9 shows NO.10.
        holder.tv_no.setText("NO." + (position + 1));
        holder.tv_declarant.setText(list.get(position).getAppPersonName());
        holder.tv_application_number.setText(list.get(position).getRunnumber());
        holder.tv_accept_department.setText(list.get(position).getDepartment_name());
        holder.tv_approval_matters.setText(list.get(position).getProcessName());
        holder.tv_declaration_time.setText(list.get(position).getStartTime());
        holder.tv_approval_time.setText(list.get(position).getCompleteTime());

        // The label before the completion time depends on the record's state. 不予批准 and 已撤销 each
        // get their own label, and any other state falls back to the approval label. equals is
        // called on the state, so it must not be null.
        if (list.get(position).getInsState().equals("不予批准")) {
            holder.tv_time_title.setText("不予批准时间：");
        } else if (list.get(position).getInsState().equals("已撤销")) {
            holder.tv_time_title.setText("撤销时间：");
        } else {
            holder.tv_time_title.setText("批准时间：");
        }
        return convertView;
    }

    class MyHolder {
        TextView tv_no;//编号
        TextView tv_declarant;//申请人
        TextView tv_application_number;//申请编号
        TextView tv_accept_department;//受理部门
        TextView tv_approval_matters;//审批事项
        TextView tv_declaration_time;//申报时间
        TextView tv_approval_time;//批准时间
        TextView tv_time_title;//不予批准时间：/撤销时间：/批准时间：
    }
}
