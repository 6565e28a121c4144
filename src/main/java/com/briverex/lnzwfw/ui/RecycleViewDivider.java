/*
 * Reserves one pixel after every item except the last and paints a light gray strip in that gap.
 * getItemOffsets adds the space on the right for horizontal lists and at the bottom otherwise, and
 * onDraw fills the same strip for each attached child. Both use the same orientation and SIZE, so
 * the drawn line matches the reserved gap.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的 RecyclerView 分割线

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目之间画一条 1px 的灰线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Thickness in raw pixels rather than dp, so it stays one pixel at every density.
     */
    private static final int SIZE = 1;

    /**
     * Compared only with LinearLayoutManager.HORIZONTAL; any other value is treated as vertical.
     */
    private final int orientation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A null adapter counts as last; a view being removed has position NO_POSITION (-1), which
        // equals count - 1 when the adapter is empty, so it gets no divider.
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            // The last item gets no gap, so no line follows the end of the list.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, SIZE, 0);
        } else {
            outRect.set(0, 0, 0, SIZE);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts after the item's right margin; a child ending at 300 with
                // margin 8 gets a strip from 308 to 309.
                int left = child.getRight() + lp.rightMargin;
                // Spans the parent's height minus its top and bottom padding, so the line stays
                // out of the padding.
                c.drawRect(left, parent.getPaddingTop(), left + SIZE, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // The strip starts below the item's bottom margin; a child ending at 120 with
                // margin 0 gets a strip from 120 to 121, inside its reserved gap.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, paint);
            }
        }
    }
}
