/*
 * Binds MsgPublicModel items to RecyclerView rows and reports row taps. The adapter itself is set
 * as the click listener on each inflated row. On a tap, it asks the attached RecyclerView for that
 * row's adapter position and passes the position and item to the registered listener. The
 * RecyclerView reference is held only between attach and detach.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.MsgPublicModel;

import java.util.List;

/**
 * 信息公开列表：每行标题和发布时间，点击交给 onChildItemClickedListener。
 */
public class MsgPublicAdapter extends RecyclerView.Adapter<MsgPublicAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference; this class never copies or changes it.
     */
    private List<? extends MsgPublicModel> data;
    private RecyclerView recyclerView;
    private onChildItemClickedListener listener;

    public MsgPublicAdapter(Context context, List<? extends MsgPublicModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(onChildItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        // The position is worked out at click time rather than at bind time, so rows that move
        // still report the item they currently show.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(data.get(position).getTitle());
        holder.tv_time.setText(data.get(position).getPublish_time());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can map a tapped view back to its adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set or the adapter is not attached.
        if (listener != null && recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION occurs, for example, for a row that has been removed but is still on
            // screen; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onChildItemClicked(recyclerView, v, position, data.get(position));
            }
        }
    }

    public interface onChildItemClickedListener {
        /**
         * Receives the RecyclerView, the tapped row view, its adapter position and the item at
         * that position.
         */
        void onChildItemClicked(RecyclerView parent, View view, int position, MsgPublicModel model);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;

        /**
         * Looks up the two text views once per created holder, so onBindViewHolder only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
