/*
 * Performs the same top and bottom checks for a plain ListView, which PullToRefreshLayout uses to
 * decide whether a pull down or pull up may begin.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的可下拉/上拉的 ListView，配合 PullToRefreshLayout 使用

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // 没有数据或第一项完全显示在顶部
        if (getCount() == 0) {
            return true;
        }
        // A nonzero count with no children yet, as before the first layout pass, returns false.
        return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        // 没有数据或最后一项完全显示在底部
        if (getCount() == 0) {
            return true;
        }
        // If the last adapter position is not on screen, there is more to scroll, so no pull up.
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // Example: with the first visible position 5, the last 9 and a count of 10, child index 4
        // is the last row.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return last != null && last.getBottom() <= getMeasuredHeight();
    }
}
