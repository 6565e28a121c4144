/*
 * Reuses the MsgPublicAdapter rows for work-news items and narrows its click callback to
 * WorkStateModel. setListener wraps the caller's listener in the base listener type and casts each
 * reported model.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briverex.lnzwfw.homepage.model.MsgPublicModel;
import com.briverex.lnzwfw.homepage.model.WorkStateModel;

import java.util.List;

/**
 * 工作动态列表：与信息公开列表同样的行（标题和发布时间），点击交给 OnItemChildClickListener。
 */
public class WorkStateAdapter extends MsgPublicAdapter {

    public WorkStateAdapter(Context context, List<WorkStateModel> data) {
        super(context, data);
    }

    public void setListener(final OnItemChildClickListener listener) {
        super.setListener(new onChildItemClickedListener() {
            @Override
            public void onChildItemClicked(RecyclerView parent, View view, int position, MsgPublicModel model) {
                // The cast relies on the reported model being an element of the WorkStateModel
                // list given to the constructor.
                listener.onItemChildClicked(parent, view, position, (WorkStateModel) model);
            }
        });
    }

    public interface OnItemChildClickListener {
        void onItemChildClicked(RecyclerView parent, View view, int position, WorkStateModel data);
    }
}
