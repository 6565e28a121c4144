/*
 * RecyclerView adapter for a list of materials. Each row shows a 1-based number, the item's
 * Chinese name and one TextView per attached file, created at bind time; tapping a file name logs
 * its URL and hands it to FileUtils.downLoadFile. Whole-row clicks go to the adapter itself. It
 * keeps the RecyclerView it is attached to so onClick can turn the tapped view back into a
 * position and report that item to the listener given to setListener.
 */
package com.briverex.lnzwfw.mydeclare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.SingleTimeSheetModel;
import com.briverex.lnzwfw.util.FileUtils;

import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.ViewHolder> implements View.OnClickListener {

    private OnChildItemClickedListener listener;
    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; while it is null,
     * onClick reports nothing.
     */
    private RecyclerView recyclerView;
    private List<SingleTimeSheetModel.FilesItems> data;
    private Context context;

    public MaterialListAdapter(List<SingleTimeSheetModel.FilesItems> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_list, parent, false);
        // Every row shares this adapter as its click handler, so the row's position is worked out
        // at click time rather than stored per view.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvContent.setText(data.get(position).getName_cn());
        // Numbering is 1-based: the int sum is computed before the string concatenation, so
        // position 0 shows "1." and position 4 shows "5.".
        holder.tv_num.setText(position + 1 + ".");
        // One params object is shared by all file rows of this bind; the top margin of 15 pixels
        // separates each file name from the one above it.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 15, 0, 0);
        // Recycled holders still carry the file views of their previous position
        holder.ll_items.removeAllViews();
        if (data.get(position).getFiles().size() > 0) {
            holder.ll_items.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.get(position).getFiles().size(); i++) {
                final TextView item = new TextView(context);
                item.setText(data.get(position).getFiles().get(i).getName());
                item.setTextColor(context.getResources().getColor(R.color.textcolor));
                item.setTextSize(16);
                item.setLayoutParams(params);
                // The loop index is copied into a final local so the anonymous handler can capture
                // it; together with the captured position it picks the file whose URL is
                // downloaded.
                final int finalFileIndex = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i("123", "**附件下载地址**: " + data.get(position).getFiles().get(finalFileIndex).getUrl());
                        FileUtils.downLoadFile(context,data.get(position).getFiles().get(finalFileIndex).getUrl());

                    }
                });
                holder.ll_items.addView(item);
            }
        } else {
            // An item with no files hides the container so no empty block takes space in the row.
            holder.ll_items.setVisibility(View.GONE);
        }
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
    public void setListener(OnChildItemClickedListener listener) {
        this.listener = listener;
    }
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && recyclerView != null) {
            // NO_POSITION comes back when the view is no longer tied to an adapter item; returning
            // early keeps data.get from being called with -1.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.OnChildItemClicked(recyclerView, v, position, data.get(position));
        }
    }

    public interface OnChildItemClickedListener {
        void OnChildItemClicked(RecyclerView parent, View view, int position, SingleTimeSheetModel.FilesItems data);
    }

    /**
     * The three fields are filled by the generated binding class through ButterKnife.bind, which
     * needs them to be non-private.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.tv_num)
        TextView tv_num;

        @BindView(R.id.ll_items)
        LinearLayout ll_items;

        //核心方法注入，将上下文的派生类View注入到ViewHodler中；
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
