/*
 * Callback that receives a ScrollView's new and previous scroll offsets on each change.
 */
package com.briverex.lnzwfw.ui;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
