/*
 * Adapter for the user's evaluations: each row shows the item name, the evaluation time and the
 * py_other_describe text. A tap opens MyEvaluateDetailActivity with that row's model. Callers
 * reset the rows with onRefreshDataSource and append pages with addDataSource, and both methods
 * notify the list.
 */
package com.briverex.lnzwfw.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.MyEvaluateDetailActivity;
import com.briverex.lnzwfw.mine.model.MyEvaluateModel;

import java.util.List;

/**
 * 我的评价列表：事项名称、评价时间、服务态度；点击查看评价详情
 */
public class MyEvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<MyEvaluateModel> listData;

    public MyEvaluateAdapter(Context context, List<MyEvaluateModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    // 刷新数据源
    public void onRefreshDataSource(List<MyEvaluateModel> data) {
        // Swaps in the given list itself, not a copy, so later addDataSource calls append into the
        // caller's list, which must therefore be mutable.
        listData = data;
        notifyDataSetChanged();
    }

    // 添加数据源
    public void addDataSource(List<MyEvaluateModel> data) {
        listData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: the three TextViews are looked up once per inflated row and kept in the
        // view's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_evaluate, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_atittude = (TextView) convertView.findViewById(R.id.tv_atittude);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyEvaluateModel model = listData.get(position);
        holder.tv_name.setText(model.getProcessName());
        holder.tv_date.setText(model.getPy_date());
        holder.tv_atittude.setText(model.getPy_other_describe());
        // The listener is replaced on every bind so that a recycled row opens the model it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putSerializable requires MyEvaluateModel to be Serializable; the detail screen
                // reads it under the key "data".
                bundle.putSerializable("data", model);
                Intent intent = new Intent(context, MyEvaluateDetailActivity.class);
                intent.putExtras(bundle);
                // Needs an Activity context, because starting an activity from any other kind of
                // context without FLAG_ACTIVITY_NEW_TASK fails.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_date;
        TextView tv_atittude;
    }
}
