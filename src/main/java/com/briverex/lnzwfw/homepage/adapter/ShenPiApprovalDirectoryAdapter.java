/*
 * Lists directory items as rows of catalog names and reports a tapped row together with its item.
 * The adapter itself is the click handler on every row view. It needs the RecyclerView remembered
 * while attached to turn the tapped view into an adapter position, and it does nothing when no
 * listener is set.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.ApproveListModel;

import java.util.List;

/**
 * 审批/备案目录列表：每行一个目录名称，点击交给 OnItemChildClickListener。
 */
public class ShenPiApprovalDirectoryAdapter extends RecyclerView.Adapter<ShenPiApprovalDirectoryAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ApproveListModel.Items> data;
    /**
     * Set only while the adapter is attached; onClick uses it to map a row view to its position.
     */
    private RecyclerView recyclerView;
    private OnItemChildClickListener listener;

    public ShenPiApprovalDirectoryAdapter(Context context, List<ApproveListModel.Items> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_approval_directory, parent, false);
        // All rows share this adapter as their click handler, so holders need no per-position
        // listener and positions are looked up at click time.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_catalog_name.setText(data.get(position).getCatalog_name());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference after detaching stops clicks from resolving positions against a
        // view the adapter no longer feeds.
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION comes back for a row that is being removed or is not laid out yet; such
            // taps are ignored rather than indexing the list with -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemChildClicked(recyclerView, v, position, data.get(position));
            }
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClicked(RecyclerView recyclerView, View v, int position, ApproveListModel.Items item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_catalog_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_catalog_name = (TextView) itemView.findViewById(R.id.tv_catalog_name);
        }
    }
}
