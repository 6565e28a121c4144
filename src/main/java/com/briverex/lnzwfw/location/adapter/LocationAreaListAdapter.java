/*
 * Shows district names in a RecyclerView and reports a tapped row together with its district
 * model. Each row view gets the adapter as its click handler. The RecyclerView saved on attach
 * turns the tapped view into a position, and clicks are ignored while the adapter is detached or
 * has no listener.
 */
package com.briverex.lnzwfw.location.adapter;

// 代替原工程缺失的区县列表适配器，按 PopTzxm 的用法重写（行布局 item_area_list）

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.mdoel.LocationTzxmAreaModel;

import java.util.List;

public class LocationAreaListAdapter extends RecyclerView.Adapter<LocationAreaListAdapter.MyHolder> implements View.OnClickListener {
    private Context context;
    private List<LocationTzxmAreaModel> listData;
    private OnItemChildClickListener listener;
    /**
     * Non-null only between attach and detach; onClick depends on it.
     */
    private RecyclerView recyclerView;

    public LocationAreaListAdapter(Context context, List<LocationTzxmAreaModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_list, parent, false);
        // One shared handler for all rows means no listener is rebound in onBindViewHolder, and
        // the position is resolved when the tap happens.
        view.setOnClickListener(this);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tv_content.setText(listData.get(position).getArea_name());
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing it makes clicks that arrive after detaching fall through the null check.
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // Skips taps on rows that have no adapter position, such as rows being removed,
            // instead of calling get(-1).
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemChildClicked(recyclerView, v, position, listData.get(position));
            }
        }
    }

    /**
     * Looks up the row's single text view once, at creation, so binding only sets the text.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        MyHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClicked(RecyclerView parent, View view, int position, LocationTzxmAreaModel data);
    }
}
