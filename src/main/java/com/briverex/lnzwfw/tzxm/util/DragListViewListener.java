package com.briverex.lnzwfw.tzxm.util;

/** Callbacks of DragListView: pull-down refresh and pull-up load-more. */
public interface DragListViewListener {
    void onRefresh();

    void onLoadMore();
}
