/*
 * Binds dishonest-blacklist records to a ListView and chooses which fields each row shows from a
 * subject-type string. That string, sp_object, is set at construction or on refresh and is shared
 * by all rows. When it is 法人, the three business identifier fields are shown and the reason and
 * time fields are hidden; when it is 自然人, the reverse applies. onRefreshDataSource replaces the
 * list and the type together, so rows and field layout change at the same redraw. addDataSource
 * only appends records under the current type.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.DishonestBlacklistModel;

import java.util.List;

public class DishonesBlacklistAdapter extends BaseAdapter {
    private Context context;
    private List<DishonestBlacklistModel> list;
    /**
     * Subject type that decides which optional fields every row shows. It is compared with equals
     * in getView, so it must not be null.
     */
    private String sp_object;

    public DishonesBlacklistAdapter(Context context, List<DishonestBlacklistModel> list, String sp_object) {
        this.context = context;
        this.list = list;
        this.sp_object = sp_object;
    }

    /**
     * Both fields are set before notifying, so the redraw triggered here already draws every row
     * with the new type.
     */
    public void onRefreshDataSource(List<DishonestBlacklistModel> list, String sp_object) {
        this.list = list;
        this.sp_object = sp_object;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place, so that list must accept add. The type stays as it is, so
     * appended records show the same field set as the existing ones.
     */
    public void addDataSource(List<DishonestBlacklistModel> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row and cached in its tag. Recycled rows
        // reuse that holder instead of searching the layout again.
        MyHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dishonest_blacklist, null);
            holder = new MyHolder();
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tv_real_name = (TextView) convertView.findViewById(R.id.tv_real_name);
            holder.tv_id_card = (TextView) convertView.findViewById(R.id.tv_id_card);
            holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.tv_business_code = (TextView) convertView.findViewById(R.id.tv_business_code);
            holder.tv_business_zzcodenumber = (TextView) convertView.findViewById(R.id.tv_business_zzcodenumber);
            holder.tv_approval_blacklist_reason = (TextView) convertView.findViewById(R.id.tv_approval_blacklist_reason);
            holder.tv_completeTime = (TextView) convertView.findViewById(R.id.tv_completeTime);
            holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // One-based numbering: position 4 shows NO.5.
        holder.tv_no.setText("NO." + (position + 1));
        // Name and id number are filled for every row whatever the type; only the fields below
        // depend on sp_object.
        holder.tv_real_name.setText(list.get(position).getReal_name());
        holder.tv_id_card.setText(list.get(position).getId_card());
        // Both branches set the visibility of all six optional fields. A recycled row may have
        // been drawn under the other type before a refresh changed sp_object, so it needs every
        // field reset.
        if (sp_object.equals("法人")) {
            holder.tv_business_name.setVisibility(View.VISIBLE);
            holder.tv_business_code.setVisibility(View.VISIBLE);
            holder.tv_business_zzcodenumber.setVisibility(View.VISIBLE);
            holder.tv_approval_blacklist_reason.setVisibility(View.GONE);
            holder.tv_completeTime.setVisibility(View.GONE);
            holder.tv_startTime.setVisibility(View.GONE);

            holder.tv_business_name.setText(list.get(position).getBusiness_name());
            holder.tv_business_code.setText(list.get(position).getBusiness_code());
            holder.tv_business_zzcodenumber.setText(list.get(position).getBusiness_zzcodenumber());
        } else if (sp_object.equals("自然人")) {
            holder.tv_business_name.setVisibility(View.GONE);
            holder.tv_business_code.setVisibility(View.GONE);
            holder.tv_business_zzcodenumber.setVisibility(View.GONE);
            holder.tv_approval_blacklist_reason.setVisibility(View.VISIBLE);
            holder.tv_completeTime.setVisibility(View.VISIBLE);
            holder.tv_startTime.setVisibility(View.VISIBLE);

            holder.tv_approval_blacklist_reason.setText(list.get(position).getBlacklist_reason());
            holder.tv_completeTime.setText(list.get(position).getCompleteTime());
            holder.tv_startTime.setText(list.get(position).getStartTime());
        }
        return convertView;
    }

    class MyHolder {
        TextView tv_no;//编号
        TextView tv_real_name;//失信主体
        TextView tv_id_card;//证件号码
        TextView tv_business_name;//企业名称
        TextView tv_business_code;//统一社会信用代码
        TextView tv_business_zzcodenumber;//组织机构代码
        TextView tv_approval_blacklist_reason;//失信行为原因
        TextView tv_completeTime;
        TextView tv_startTime;

        LinearLayout ll_business_name;//企业名称
        LinearLayout ll_business_code;//统一社会信用代码
        LinearLayout ll_business_zzcodenumber;//组织机构代码
        LinearLayout ll_blacklist_reason;//失信行为原因
        LinearLayout ll_completeTime;
        LinearLayout ll_startTime;
    }
}
