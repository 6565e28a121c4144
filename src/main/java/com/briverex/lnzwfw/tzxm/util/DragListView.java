/*
 * Handles the pull and tap gestures that drive the header and footer. onTouchEvent tracks finger
 * movement in raw screen coordinates. A downward pull at the top grows the header row by dy / 1.8,
 * and releasing past the content's natural height starts a refresh. An upward drag of more than 50
 * dp with the last row visible, or a tap on the footer, starts a load. The refreshing and loading
 * flags block repeat calls until the owner calls stopRefresh or stopLoadMore.
 */
package com.briverex.lnzwfw.tzxm.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down-to-refresh header (list position 0, so data row i is at position i+1)
 * and a pull-up / tap load-more footer. Both are built in code. The owner gets
 * DragListViewListener.onRefresh/onLoadMore and ends them with stopRefresh/stopLoadMore.
 */
public class DragListView extends android.widget.ListView {
    /**
     * Finger travel is divided by this to get header growth; a 90 px drag grows the header by 50
     * px.
     */
    private static final float PULL_RATIO = 1.8f;

    private DragListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * Set when a refresh or load starts and cleared only by stopRefresh or stopLoadMore. While
     * refreshing, pull growth and load-more are both refused.
     */
    private boolean refreshing;
    private boolean loading;

    private LinearLayout header;        // list header; its height is the visible pull distance
    private LinearLayout headerContent;
    private int headerContentHeight;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;

    private LinearLayout footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;

    /**
     * -1 marks that no gesture is being tracked; it is set again on UP or CANCEL.
     */
    private float lastY = -1;
    /**
     * Upward finger travel in pixels, summed while the footer is visible.
     */
    private float pullUpDistance;

    public DragListView(Context context) {
        super(context);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int pad = dp(10);

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setPadding(pad, pad, pad, pad);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        texts.addView(headerHint);
        texts.addView(headerTime);
        headerContent.addView(texts);

        header = new LinearLayout(context);
        // Bottom gravity keeps the content pinned to the header's lower edge, so a short header
        // shows only the content's bottom part.
        header.setGravity(Gravity.BOTTOM);
        header.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header needs AbsListView layout params before setHeaderHeight reads and changes
        // them; height 0 starts it collapsed.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderHeight(0);
        // Added as a non-selectable header, so the list reports no clicks for it and it takes
        // position 0.
        addHeaderView(header, null, false);

        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(pad, pad, pad, pad);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerHint = new TextView(context);
        footerHint.setText("查看更多");
        footerHint.setPadding(pad, 0, 0, 0);
        footerContent.addView(footerProgress);
        footerContent.addView(footerHint);
        // Tapping the footer goes through the same guards as the pull-up gesture.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // A wrapper holds the content, so hiding footerContent collapses the footer while the
        // footer view stays attached to the list.
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    private int dp(int v) {
        // Rounds to the nearest pixel; at density 2.75, dp(10) is 27.5 + 0.5 = 28.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setDragListViewListener(DragListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses any header already pulled open, so it does not stay visible once pulling
            // is off.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            // Clears loading so a later re-enable is not blocked by a load that was still in
            // progress.
            loading = false;
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("下拉刷新");
        // Snaps the header closed with no animation.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerHint.setText("查看更多");
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // The clamp keeps the height at 0 or more when an upward move shrinks the header past
        // closed.
        lp.height = Math.max(0, height);
        // a list measures a row of height 0 by its content: hide the content while nothing is pulled
        headerContent.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
        header.setLayoutParams(lp);
    }

    private int contentHeight() {
        // Measured once and cached, with 0 meaning not measured yet. An unspecified measure gives
        // the content's natural height even while the header row is 0 high.
        if (headerContentHeight == 0) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            headerContent.measure(unspecified, unspecified);
            headerContentHeight = headerContent.getMeasuredHeight();
        }
        return headerContentHeight;
    }

    private void startRefresh() {
        refreshing = true;
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText("正在刷新...");
        // Opens the header to exactly the content height, so the spinner row stays visible during
        // the refresh.
        setHeaderHeight(contentHeight());
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignores requests while disabled, already loading or refreshing, so each load needs its
        // own stopLoadMore.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move that arrives with no tracked DOWN starts from its own position, so its first dy
        // is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep dy unaffected by the list scrolling or the header
                // resizing under the finger.
                lastY = ev.getRawY();
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows or shrinks only when the list is at the top and not refreshing,
                // and only if it is already open or the finger moves down. An upward move on a
                // closed header therefore just scrolls the list.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || dy > 0)) {
                    // With the header at 40 px and dy 18, it grows by 10 to 50 px; a negative dy
                    // shrinks it.
                    setHeaderHeight(headerHeight() + (int) (dy / PULL_RATIO));
                    // The hint changes at the same threshold that ACTION_UP uses to decide on a
                    // refresh.
                    headerHint.setText(headerHeight() > contentHeight() ? "松开刷新数据" : "下拉刷新");
                    setSelection(0); // keep the header in view; super still sees the move
                } else if (getLastVisiblePosition() == getCount() - 1) {
                    pullUpDistance -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // An open header on release either starts a refresh, if pulled past the content
                // height, or collapses. A pull-up is only checked when the header is closed.
                if (!refreshing && headerHeight() > 0) {
                    if (pullRefreshEnable && headerHeight() > contentHeight()) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pullUpDistance > dp(50) && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                pullUpDistance = 0;
                break;
        }
        // super always gets the event too, so normal scrolling and flinging go on alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }
}
