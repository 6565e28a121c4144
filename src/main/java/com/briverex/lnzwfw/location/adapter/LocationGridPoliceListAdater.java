/*
 * RecyclerView adapter that lists department names from a LocationPoliceModel list and reports
 * taps to one optional callback. The adapter itself is the click listener set on every inflated
 * row. It tracks the RecyclerView it is attached to, so a tap can be turned back into an adapter
 * position. Clicks are delivered only while the adapter is attached and a listener has been set
 * through setListener.
 */
package com.briverex.lnzwfw.location.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.mdoel.LocationPoliceModel;

import java.util.List;

public class LocationGridPoliceListAdater extends RecyclerView.Adapter<LocationGridPoliceListAdater.MyHolder> implements View.OnClickListener {
    private Context context;
    private List<LocationPoliceModel> listData;
    private OnItemChildClickListener listener;
    /**
     * This is set in onAttachedToRecyclerView and cleared on detach. onClick depends on it to map
     * a view to its position.
     */
    private RecyclerView recyclerView;

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_list, parent, false);
        // One listener is shared by all rows instead of one per bind, so a recycled row keeps
        // working without being rewired.
        view.setOnClickListener(this);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The size check guards only the empty case; the list is read at the bound position
        // otherwise.
        if (listData.size() > 0)
            holder.tv_content.setText(listData.get(position).getDepartment_name());
    }

    @Override
    public int getItemCount() {
        // listData is stored by reference from the constructor and must not be null, or this
        // throws.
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
        this.recyclerView = null;
    }

    public LocationGridPoliceListAdater(Context context, List<LocationPoliceModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public void onClick(View v) {
        // A tap before attach, after detach, or with no listener set is dropped silently.
        if (recyclerView != null & listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // The view may no longer map to an adapter position, for example while it is being
            // removed. Returning here avoids reading the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemChildClicked(recyclerView, v, position, listData.get(position));
        }
    }


    class MyHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;

        public MyHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * The parent, the clicked row view, its adapter position and the matching model are passed
     * together so the receiver need not look them up again.
     */
    public interface OnItemChildClickListener {
        void onItemChildClicked(RecyclerView parent, View view, int position, LocationPoliceModel data);
    }
}
